/*
 * Builds a tree of nodes, each holding an ordered list of children, and renders it as text with
 * one line per node, indented one space per depth level.
 */
package jalrator.util;

import java.util.Enumeration;
import java.util.Vector;

public class Node {
    private Vector children;

    public Node() {
        children = new Vector();
    }

    public boolean hasChild(Node child) {
        return children.contains(child);
    }

    /**
     * Returns the new child's index; nothing stops the same node being added twice.
     */
    public int addChild(Node child) {
        children.add(child);
        return numChildren()-1;
    }

    public Node[] getChildren() {
        Node[] nodes = new Node[numChildren()];
        children.toArray(nodes);
        return nodes;
    }

    public Node getChild(int idx) {
        return (Node)children.get(idx);
    }

    public int numChildren() {
        return children.size();
    }

    public String toString() {
        return "ROOT\n";
    }

    public String display() {
        return display(new StringBuffer());
    }

    private String display(StringBuffer tabs) {
        StringBuffer sb = new StringBuffer();
        sb.append(tabs.toString());
        sb.append(toString());
        // One indent buffer is shared through the recursion, so the space added here is trimmed
        // afterwards to keep siblings at equal depth.
        tabs.append(' ');
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            Node curr = (Node)e.nextElement();
            sb.append(curr.display(tabs));
        }
        tabs.setLength(tabs.length() - 1);
        return sb.toString();
    }

}
