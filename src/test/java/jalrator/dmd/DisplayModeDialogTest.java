/*
 * Drives DisplayModeDialog through its private widgets, read by reflection, and checks what its
 * getters report: the opening mode, how the resolution slider narrows the depth and rate sliders,
 * confirm and cancel, the full-screen and vsync link, switching screens and looking up modes. Each
 * test builds a fresh frame and dialog and disposes the frame afterwards. The mode indexes and
 * labels expected here hold only under the display setup described below.
 */
package jalrator.dmd;

import static org.junit.Assert.*;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Runs under the display that .ci/run sets up: two screens, screen 0 with 800x600 at two refresh
 * rates, 1024x768 and 1280x1024.
 */
public class DisplayModeDialogTest {
    private final Frame frame = new Frame();
    private final DisplayModeDialog dialog = new DisplayModeDialog(frame, null);

    /** Reads a private field, such as one of the dialog's widgets. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields declared on the owner's runtime class, so a field
        // inherited from a superclass is not found; DeviceDialogTest reuses this helper.
        Field f = owner.getClass().getDeclaredField(name);
        // Needed because the widgets are private; without it get throws IllegalAccessException.
        f.setAccessible(true);
        return f.get(owner);
    }

    private JSlider slider(String name) throws Exception {
        return (JSlider) field(dialog, name);
    }

    private String label(String name) throws Exception {
        return ((JLabel) field(dialog, name)).getText();
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    @Test
    public void opensOnTheDefaultDevicesCurrentMode() throws Exception {
        DisplayMode current = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
        assertEquals(current, dialog.getDisplayMode());
        // The resolution label carries a trailing newline, as the label checks in this class
        // expect.
        assertEquals(current.getWidth() + "x" + current.getHeight() + "\n", label("resLabel"));
    }

    @Test
    public void resolutionSliderRelimitsTheLowerSliders() throws Exception {
        DisplayMode[] dms = dialog.getDisplayModes();
        // Index 0 is 800x600, which has one bit depth and two refresh rates, so the depth slider
        // tops out at 0 and the rate slider at 1.
        slider("resSlider").setValue(0);
        assertEquals("800x600\n", label("resLabel"));
        assertEquals(0, slider("bitSlider").getMaximum());
        assertEquals(1, slider("htzSlider").getMaximum());
        assertTrue(slider("htzSlider").isEnabled());
        // The ratio preview follows the slider choice too.
        assertEquals(dms[0], ((DisplayModeDialog.ScreenRatioComponent) field(dialog, "screenRatio")).currentMode);

        slider("htzSlider").setValue(1);
        assertEquals(dms[1], dialog.getDisplayMode());
        assertEquals(dms[1].getRefreshRate() + "htz\n", label("htzLabel"));

        // 1024x768 offers one rate, so the rate slider shrinks to 0 and is disabled, and the
        // chosen mode moves to dms[2].
        slider("resSlider").setValue(1);
        assertEquals("1024x768\n", label("resLabel"));
        assertEquals(0, slider("htzSlider").getMaximum());
        assertFalse(slider("htzSlider").isEnabled());
        assertEquals(dms[2], dialog.getDisplayMode());
        assertEquals(dms[2], ((DisplayModeDialog.ScreenRatioComponent) field(dialog, "screenRatio")).currentMode);
    }

    @Test
    public void startConfirmsWhileExitAndClosingCancel() throws Exception {
        ((AbstractButton) field(dialog, "ok")).doClick();
        assertFalse(dialog.dialogCancelled());
        ((AbstractButton) field(dialog, "cancel")).doClick();
        assertTrue(dialog.dialogCancelled());
        ((AbstractButton) field(dialog, "ok")).doClick();
        // Closing the window counts as cancel even right after Start.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertTrue(dialog.dialogCancelled());
    }

    @Test
    public void fullScreenDrivesVsyncOnlyWhenItsSelectionChanges() throws Exception {
        JCheckBox fullscreen = (JCheckBox) field(dialog, "fullscreen");
        JCheckBox vsync = (JCheckBox) field(dialog, "vsync");
        // Full screen starts ticked; unticking it disables vsync and turns it off, and ticking it
        // again re-enables and reselects vsync.
        fullscreen.doClick();
        assertFalse(dialog.getFullScreen());
        assertFalse(vsync.isEnabled());
        assertFalse(dialog.getVsync());
        fullscreen.doClick();
        assertTrue(vsync.isEnabled());
        assertTrue(dialog.getVsync());

        vsync.doClick();
        // Rollover changes fire model change events without changing selection, so vsync stays as
        // the user left it.
        fullscreen.getModel().setRollover(true);
        fullscreen.getModel().setRollover(false);
        assertFalse(dialog.getVsync());

        ((JComboBox) field(dialog, "buffers")).setSelectedIndex(1);
        ((JCheckBox) field(dialog, "antialias")).doClick();
        // The buffer count follows the combo index, and antialias starts unticked.
        assertEquals(1, dialog.getBuffers());
        assertTrue(dialog.getAntiAlias());
    }

    @Test
    public void choosingTheSecondScreenRereadsThatDevice() throws Exception {
        GraphicsDevice second = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[1];
        JComboBox combo = (JComboBox) field(dialog, "deviceCombo");
        assertTrue(combo.isEnabled());
        combo.setSelectedIndex(1);
        // Picking screen 1 reloads the modes from that device, so the dialog now reports its
        // current mode.
        assertEquals(second.getDisplayMode(), dialog.getDisplayMode());

        // The Properties dialog is modal, so it is opened on the event thread and found here.
        final AbstractButton properties = (AbstractButton) field(dialog, "properties");
        SwingUtilities.invokeLater(properties::doClick);
        DeviceDialog shown = null;
        // Polls up to 100 times, 50 ms apart, about five seconds, for a showing DeviceDialog.
        for (int i = 0; shown == null && i < 100; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof DeviceDialog && w.isShowing()) {
                    shown = (DeviceDialog) w;
                }
            }
        }
        assertNotNull(shown);
        // Disposed before the asserts so a failure does not leave the modal dialog open.
        shown.dispose();
        assertSame(second, shown.device);
        // Its ID label ends in .1, matching the second screen under this display.
        assertTrue(((JLabel) shown.getContentPane().getComponent(0)).getText().endsWith(".1"));
    }

    @Test
    public void modeIndexFindsListedModesOnly() {
        DisplayMode[] dms = dialog.getDisplayModes();
        // The index is the mode's position in getDisplayModes; a mode not listed gives a negative
        // value.
        assertEquals(2, dialog.getDisplayModeIndex(dms[2]));
        assertTrue(dialog.getDisplayModeIndex(new DisplayMode(123, 45, 8, 1)) < 0);
    }
}
