/*
 * Makes registered components draggable with one shared listener: a press records where the cursor
 * sits in the component, and each drag moves the component so that point stays under the cursor.
 */
package jalrator.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DragManager implements MouseListener, MouseMotionListener {
    private static DragManager instance = new DragManager();

    Point drag;

    private DragManager() {}

    public void mousePressed(MouseEvent me) {
        drag = me.getPoint();
    }

    public void mouseDragged(MouseEvent me) {
        Component c = (Component)me.getSource();
        // Event points are relative to the component, so a component at x=100 pressed at x=10 and
        // dragged to x=15 moves to 105.
        c.setLocation(c.getX()+me.getX()-drag.x, c.getY()+me.getY()-drag.y);
    }

    public void mouseMoved(MouseEvent me) {}
    public void mouseClicked(MouseEvent me) {}
    public void mouseEntered(MouseEvent me) {}
    public void mouseExited(MouseEvent me) {}
    public void mouseReleased(MouseEvent me) {}

    public static void add(Component c) {
        c.addMouseListener(instance);
        c.addMouseMotionListener(instance);
    }
    public static void remove(Component c) {
        c.removeMouseListener(instance);
        c.removeMouseMotionListener(instance);
    }
}
