/*
 * Checks that DeviceDialog, built on the default screen, labels the device ID and shows free
 * accelerated memory, which each mouse press on the memory label cycles through units and the
 * refresh button rewrites in kilobytes.
 */
package jalrator.dmd;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

public class DeviceDialogTest {
    @Test
    public void showsIdAndCyclesMemoryUnits() throws Exception {
        Frame frame = new Frame();
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        DeviceDialog dialog = new DeviceDialog(frame, device);
        assertEquals("Device ID: " + device.getIDstring(), ((JLabel) dialog.getContentPane().getComponent(0)).getText());

        JLabel mem = (JLabel) DisplayModeDialogTest.field(dialog, "memLabel");
        int bytes = device.getAvailableAcceleratedMemory();
        assertEquals("VRAM available: " + bytes / 1024 + " kb", mem.getText());
        // Presses cycle kb, then mb, then bytes, then back to kb, each by integer division;
        // 3,145,728 bytes reads 3072 kb, then 3 mb.
        String[] next = {bytes / (1 << 20) + " mb", bytes + " bytes", bytes / 1024 + " kb"};
        for (String text : next) {
            mem.dispatchEvent(new MouseEvent(mem, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            assertEquals("VRAM available: " + text, mem.getText());
        }

        // Clearing the text first shows that the refresh button itself rewrites the label.
        mem.setText(null);
        ((AbstractButton) DisplayModeDialogTest.field(dialog, "refresh")).doClick();
        assertEquals("VRAM available: " + device.getAvailableAcceleratedMemory() / 1024 + " kb", mem.getText());
        frame.dispose();
    }
}
