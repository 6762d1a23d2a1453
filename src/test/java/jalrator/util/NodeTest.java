/*
 * Checks Node child indexing and its text display.
 */
package jalrator.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeTest {
    @Test
    public void childrenAreIndexedAndDisplayedOncePerLevel() {
        Node root = new Node();
        Node first = new Node();
        Node grandchild = new Node();
        // addChild returns the child's index within that parent, counting from 0.
        assertEquals(0, root.addChild(first));
        assertEquals(1, root.addChild(new Node()));
        assertEquals(0, first.addChild(grandchild));
        assertSame(first, root.getChild(0));
        assertSame(grandchild, root.getChild(0).getChild(0));
        // Each node prints ROOT on its own line, indented one space per depth, parent before
        // children.
        assertEquals("ROOT\n ROOT\n  ROOT\n ROOT\n", root.display());
    }
}
