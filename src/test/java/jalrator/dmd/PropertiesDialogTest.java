/*
 * Tests PropertiesDialog against the flag list that DisplayModeDialog.getProperties supplies: the
 * enable-all box, the compatibility, defaults and performance presets, and when a flag reports a
 * value. A flag's value is null until its editor is built and the flag enabled; after that it is
 * the editor's state as text.
 */
package jalrator.dmd;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PropertiesDialogTest {
    private final Frame frame = new Frame();
    private final DisplayModeDialog owner = new DisplayModeDialog(frame, null);
    private final PropertyFlag[] flags = owner.getProperties();
    private final PropertiesDialog dialog = new PropertiesDialog(owner, flags);

    @After
    public void tearDown() {
        frame.dispose();
    }

    @Test
    public void enableAllSwitchesEveryFlagOnlyWhenTicked() {
        dialog.enableAll.doClick();
        for (PropertyFlag flag : flags) {
            assertTrue(flag.getName(), flag.isEnabled());
        }
        dialog.enableAll.doClick();
        for (PropertyFlag flag : flags) {
            assertFalse(flag.getName(), flag.isEnabled());
        }

        flags[0].setEnabled(true);
        flags[2].setEnabled(true);
        // Rollover fires model change events but no selection change, so the two flags enabled by
        // hand keep their state instead of being reset by enable-all.
        dialog.enableAll.getModel().setRollover(true);
        dialog.enableAll.getModel().setRollover(false);
        // Flag 0 reports its integer default as "1", flag 2 its unticked box as "false", and the
        // still disabled flag 1 gives null.
        assertEquals("1", flags[0].getValue());
        assertEquals("false", flags[2].getValue());
        assertNull(flags[1].getValue());
    }

    private List<PropertyFlag.Boolean> booleans() {
        List<PropertyFlag.Boolean> list = new ArrayList<>();
        for (PropertyFlag flag : flags) {
            if (flag instanceof PropertyFlag.Boolean) {
                list.add((PropertyFlag.Boolean) flag);
            }
        }
        return list;
    }

    @Test
    public void presetsSetEachBooleanFlag() {
        // Each preset sets every boolean editor to that flag's compatValue, defaultValue or
        // optimalValue.
        dialog.compatibility.doClick();
        for (PropertyFlag.Boolean b : booleans()) {
            assertEquals(b.name, b.compatValue, b.editor.isSelected());
        }
        dialog.defaults.doClick();
        for (PropertyFlag.Boolean b : booleans()) {
            assertEquals(b.name, b.defaultValue, b.editor.isSelected());
        }
        dialog.performance.doClick();
        for (PropertyFlag.Boolean b : booleans()) {
            assertEquals(b.name, b.optimalValue, b.editor.isSelected());
        }
    }

    @Test
    public void defaultsRestoreIntegerStringAndStringSetFlags() {
        PropertyFlag.Integer threshold = (PropertyFlag.Integer) flags[0];
        PropertyFlag.StringSet reftype = (PropertyFlag.StringSet) flags[19];
        PropertyFlag.String text = new PropertyFlag.String("a.string", "", "plain");
        // The string flag is not in the owner's list, so it gets its own dialog, which builds its
        // editor and lets defaults reach it.
        PropertiesDialog other = new PropertiesDialog(frame, new PropertyFlag[]{text});
        threshold.editor.setValue(5);
        reftype.editor.setSelectedIndex(0);
        text.editor.setText("changed");
        dialog.defaults.doClick();
        other.defaults.doClick();
        // Defaults put the integer back to 1 and the string set back to phantom.
        assertEquals(1, threshold.editor.getValue());
        assertEquals("phantom", reftype.editor.getSelectedItem());
        // getValue stays null until the flag is enabled, so it is enabled before reading.
        text.setEnabled(true);
        assertEquals("plain", text.getValue());
    }

    @Test
    public void valueIsNullUnlessTheFlagIsBuiltAndEnabled() {
        PropertyFlag.Boolean unbuilt = new PropertyFlag.Boolean("a.flag", "", true, true, true);
        unbuilt.setEnabled(true);
        // Enabled but not yet built, so there is no value.
        assertNull(unbuilt.getValue());
        // The state set before building becomes the enabled box's initial selection.
        unbuilt.getComponent();
        assertEquals("true", unbuilt.getValue());
        flags[19].setEnabled(true);
        assertEquals("phantom", flags[19].getValue());
        // Disabling drops the value back to null.
        flags[19].setEnabled(false);
        assertNull(flags[19].getValue());
    }

    @Test(expected = IllegalArgumentException.class)
    public void integerDefaultOutsideItsBoundsFailsWhenBuilt() {
        // A default of 10 lies outside the 0 to 9 range, so building the dialog throws.
        new PropertiesDialog(frame, new PropertyFlag[]{new PropertyFlag.Integer("a.int", "", 10, 0, 9)});
    }
}
