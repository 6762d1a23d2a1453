/*
 * Checks that dragging a DisplayModeDialog moves it by the pointer's travel since the press.
 */
package jalrator.util;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import jalrator.dmd.DisplayModeDialog;

import org.junit.Test;

public class DragManagerTest {
    @Test
    public void dragMovesTheDialogByThePointersShift() {
        Frame frame = new Frame();
        DisplayModeDialog dialog = new DisplayModeDialog(frame, null);
        Point start = dialog.getLocation();
        // A press at (5,5) and a drag to (12,9) shift the pointer by (7,4), so the dialog moves
        // the same amount.
        dialog.dispatchEvent(new MouseEvent(dialog, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        dialog.dispatchEvent(new MouseEvent(dialog, MouseEvent.MOUSE_DRAGGED, 0, 0, 12, 9, 0, false));
        assertEquals(new Point(start.x + 7, start.y + 4), dialog.getLocation());
        frame.dispose();
    }
}
