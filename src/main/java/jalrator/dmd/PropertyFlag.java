/*
 * Models one optional setting that the user can switch on and edit in a small row panel. There are
 * four concrete kinds: a boolean, free text, a bounded or unbounded integer, and a choice from a
 * fixed list of strings. Each kind builds its row lazily in getComponent, with an enable checkbox
 * followed by the editor. The kind listens to its own checkbox, so stateChanged greys the editor
 * out when the box is unticked. setEnabled stores the wanted state in active before the row exists
 * and ticks the checkbox afterwards. getValue returns null unless the row is built and ticked, and
 * the preset setters do nothing before the row exists.
 */
package jalrator.dmd;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class PropertyFlag implements ChangeListener {
    /**
     * Initial tick state for the enable checkbox. It is read only when getComponent builds the
     * row; after that, the checkbox itself holds the state.
     */
    boolean active = false;

    abstract void setComponentToDefault();

    abstract void setComponentToOptimal();

    abstract void setComponentToCompatible();

    abstract Component getComponent();

    /**
     * The nested kinds reuse the names Boolean, String and Integer, so java.lang types in this
     * file are written with their full names.
     */
    public static class Boolean extends PropertyFlag {
        JCheckBox enabled;
        JPanel jp;
        JCheckBox editor;
        java.lang.String name;
        java.lang.String popup;
        /**
         * Three presets, each written to the editor box by the matching setComponentTo method.
         */
        boolean defaultValue;
        boolean optimalValue;
        boolean compatValue;

        public Boolean(java.lang.String name, java.lang.String popup, boolean defaultValue, boolean optimalValue, boolean compatValue) {
            this.name = name;
            this.popup = popup;
            this.defaultValue = defaultValue;
            this.optimalValue = optimalValue;
            this.compatValue = compatValue;
        }

        /**
         * Returns early until getComponent has created the editor, so a preset chosen before the
         * row is built is lost rather than remembered.
         */
        void setComponentToDefault() {
            if (editor == null) {
                return;
            }
            editor.setSelected(defaultValue);
        }

        void setComponentToOptimal() {
            if (editor == null) {
                return;
            }
            editor.setSelected(optimalValue);
        }

        void setComponentToCompatible() {
            if (editor == null) {
                return;
            }
            editor.setSelected(compatValue);
        }

        /**
         * The panel is cached: the first call builds it and later calls return the same one.
         * stateChanged is called last because it reads enabled and editor, which must both exist
         * by then.
         */
        Component getComponent() {
            if (jp != null) {
                return jp;
            }
            jp = new JPanel();
            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            jp.setLayout(l);
            // Takes its initial tick from active, so a setEnabled call made before the row was
            // built still shows here.
            enabled = new JCheckBox((java.lang.String) null, active);
            enabled.addChangeListener(this);
            {
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                l.setConstraints(enabled, c);
                jp.add(enabled);
            }
            // Starts at defaultValue, with its label drawn before the box and right-aligned.
            editor = new JCheckBox(name, defaultValue);
            editor.setHorizontalAlignment(SwingConstants.RIGHT);
            editor.setHorizontalTextPosition(SwingConstants.LEADING);
            editor.setToolTipText(popup);
            {
                c.gridx = 1;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                l.setConstraints(editor, c);
                jp.add(editor);
            }
            // Passing null works because stateChanged never reads its event.
            stateChanged(null);
            return jp;
        }

        /**
         * super stores the state in case the row is not built yet. Once the row is built, ticking
         * the checkbox fires its change listener, which runs stateChanged and sets the editor's
         * enabled state.
         */
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            if (jp == null) {
                return;
            }
            enabled.setSelected(b);
        }

        /**
         * Returns false until the row is built, even if setEnabled(true) was called earlier.
         */
        public boolean isEnabled() {
            if (jp == null) {
                return false;
            }
            return enabled.isSelected();
        }

        public java.lang.String getName() {
            return name;
        }

        /**
         * Returns "true" or "false" from the editor box only while the flag is enabled; null means
         * the flag is left unset.
         */
        public java.lang.String getValue() {
            if (isEnabled()) {
                return java.lang.Boolean.toString(editor.isSelected());
            }
            return null;
        }

        /**
         * The checkbox also reports rollover and press changes, but this method only copies the
         * current selection, so repeated calls are harmless.
         */
        public void stateChanged(ChangeEvent e) {
            editor.setEnabled(enabled.isSelected());
        }
    }

    public static class String extends PropertyFlag {
        JCheckBox enabled;
        java.lang.String name;
        java.lang.String popup;
        java.lang.String defaultValue;
        JPanel jp;
        JLabel jn;
        JTextField editor;

        public String(java.lang.String name, java.lang.String popup, java.lang.String defaultValue) {
            this.name = name;
            this.popup = popup;
            this.defaultValue = defaultValue;
        }

        void setComponentToDefault() {
            if (editor == null) {
                return;
            }
            editor.setText(defaultValue);
        }

        /**
         * Empty for this kind, so the Performance and Compatibility presets leave text flags
         * unchanged and only Defaults resets them.
         */
        void setComponentToOptimal() {
        }

        void setComponentToCompatible() {
        }

        Component getComponent() {
            if (jp != null) {
                return jp;
            }
            jp = new JPanel();
            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            jp.setLayout(l);
            enabled = new JCheckBox((java.lang.String) null, active);
            enabled.addChangeListener(this);
            {
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                l.setConstraints(enabled, c);
                jp.add(enabled);
            }
            jn = new JLabel(name);
            jn.setToolTipText(popup);
            {
                c.gridx = 1;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                l.setConstraints(jn, c);
                jp.add(jn);
            }
            editor = new JTextField(defaultValue);
            editor.setToolTipText(popup);
            {
                c.gridx = 2;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                l.setConstraints(editor, c);
                jp.add(editor);
            }
            stateChanged(null);
            return jp;
        }

        public void setEnabled(boolean b) {
            super.setEnabled(b);
            if (jp == null) {
                return;
            }
            enabled.setSelected(b);
        }

        public boolean isEnabled() {
            if (jp == null) {
                return false;
            }
            return enabled.isSelected();
        }

        public java.lang.String getName() {
            return name;
        }

        public java.lang.String getValue() {
            if (isEnabled()) {
                return editor.getText();
            }
            return null;
        }

        public void stateChanged(ChangeEvent e) {
            // Unlike Boolean, this reads through isEnabled. It first runs from getComponent after
            // jp is set, so it reflects the checkbox.
            boolean b = isEnabled();
            jn.setEnabled(b);
            editor.setEnabled(b);
        }
    }

    public static class Integer extends PropertyFlag {
        JCheckBox enabled;
        java.lang.String name;
        java.lang.String popup;
        java.lang.Integer defaultValue;
        java.lang.Integer minValue;
        java.lang.Integer maxValue;
        JPanel jp;
        JLabel jn;
        JSpinner editor;

        public Integer(java.lang.String name, java.lang.String popup, int defaultValue) {
            // Passes null bounds, which SpinnerNumberModel treats as no minimum and no maximum.
            this(name, popup, new java.lang.Integer(defaultValue), null, null);
        }

        public Integer(java.lang.String name, java.lang.String popup, int defaultValue, int minValue, int maxValue) {
            // Boxes the ints so that one constructor serves both bounded and unbounded flags.
            this(name, popup, new java.lang.Integer(defaultValue), new java.lang.Integer(minValue),
                    new java.lang.Integer(maxValue));
        }

        public Integer(java.lang.String name, java.lang.String popup, java.lang.Integer defaultValue,
                       java.lang.Integer minValue, java.lang.Integer maxValue) {
            this.name = name;
            this.popup = popup;
            this.defaultValue = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        void setComponentToDefault() {
            if (editor == null) {
                return;
            }
            editor.setValue(defaultValue);
        }

        /**
         * Empty as in String, so Defaults is the only preset that changes the spinner.
         */
        void setComponentToOptimal() {
        }

        void setComponentToCompatible() {
        }

        Component getComponent() {
            if (jp != null) {
                return jp;
            }
            jp = new JPanel();
            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            jp.setLayout(l);
            enabled = new JCheckBox((java.lang.String) null, active);
            enabled.addChangeListener(this);
            {
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                l.setConstraints(enabled, c);
                jp.add(enabled);
            }
            jn = new JLabel(name, SwingConstants.RIGHT);
            jn.setToolTipText(popup);
            {
                // Sets a 3-pixel right inset, which the spinner also keeps because c is reused.
                // The label's weight of 2 against the spinner's 1 splits spare width two to one.
                c.insets.right = 3;
                c.gridx = 1;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 2;
                l.setConstraints(jn, c);
                jp.add(jn);
            }
            // SpinnerNumberModel throws IllegalArgumentException when the default lies outside
            // minValue..maxValue, so given bounds must enclose the default. The step is 1.
            editor = new JSpinner(new SpinnerNumberModel(defaultValue, minValue,
                    maxValue, new java.lang.Integer(1)));
            editor.setToolTipText(popup);
            {
                c.gridx = 2;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                l.setConstraints(editor, c);
                jp.add(editor);
            }
            stateChanged(null);
            return jp;
        }

        public void setEnabled(boolean b) {
            super.setEnabled(b);
            if (jp == null) {
                return;
            }
            enabled.setSelected(b);
        }

        public boolean isEnabled() {
            if (jp == null) {
                return false;
            }
            return enabled.isSelected();
        }

        public java.lang.String getName() {
            return name;
        }

        public java.lang.String getValue() {
            if (isEnabled()) {
                // Returns the toString of the spinner's number, for example "42".
                return editor.getValue().toString();
            }
            return null;
        }

        public void stateChanged(ChangeEvent e) {
            boolean b = isEnabled();
            jn.setEnabled(b);
            editor.setEnabled(b);
        }
    }

    public static class StringSet extends PropertyFlag {
        JCheckBox enabled;
        java.lang.String name;
        java.lang.String popup;
        java.lang.String[] valueSet;
        int defaultIndex;
        JPanel jp;
        JLabel jn;
        JComboBox editor;

        /**
         * defaultIndex must be a valid index into valueSet, because getComponent selects it and
         * the Defaults preset selects it again.
         */
        public StringSet(java.lang.String name, java.lang.String popup, java.lang.String[] valueSet, int defaultIndex) {
            this.name = name;
            this.popup = popup;
            this.valueSet = valueSet;
            this.defaultIndex = defaultIndex;
        }

        void setComponentToDefault() {
            if (editor == null) {
                return;
            }
            editor.setSelectedIndex(defaultIndex);
        }

        /**
         * Empty, so only Defaults changes the chosen entry.
         */
        void setComponentToOptimal() {
        }

        void setComponentToCompatible() {
        }

        Component getComponent() {
            if (jp != null) {
                return jp;
            }
            jp = new JPanel();
            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            jp.setLayout(l);
            enabled = new JCheckBox((java.lang.String) null, active);
            enabled.addChangeListener(this);
            {
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                l.setConstraints(enabled, c);
                jp.add(enabled);
            }
            jn = new JLabel(name, SwingConstants.RIGHT);
            jn.setToolTipText(popup);
            {
                c.insets.right = 3;
                c.gridx = 1;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 2;
                l.setConstraints(jn, c);
                jp.add(jn);
            }
            //noinspection unchecked
            editor = new JComboBox(valueSet);
            editor.setToolTipText(popup);
            // Selects the default before stateChanged runs, so the box shows it even while
            // disabled.
            editor.setSelectedIndex(defaultIndex);
            {
                c.gridx = 2;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                l.setConstraints(editor, c);
                jp.add(editor);
            }
            stateChanged(null);
            return jp;
        }

        public void setEnabled(boolean b) {
            super.setEnabled(b);
            if (jp == null) {
                return;
            }
            enabled.setSelected(b);
        }

        public boolean isEnabled() {
            if (jp == null) {
                return false;
            }
            return enabled.isSelected();
        }

        public java.lang.String getName() {
            return name;
        }

        public java.lang.String getValue() {
            if (isEnabled()) {
                // The cast relies on the combo box items coming from the String array valueSet.
                return (java.lang.String) editor.getSelectedItem();
            }
            return null;
        }

        public void stateChanged(ChangeEvent e) {
            boolean b = isEnabled();
            jn.setEnabled(b);
            editor.setEnabled(b);
        }

    }

    public abstract boolean isEnabled();

    public abstract java.lang.String getName();

    public abstract java.lang.String getValue();

    /**
     * Only records the state. Each kind overrides this to also tick its checkbox once the row is
     * built.
     */
    public void setEnabled(boolean b) {
        active = b;
    }
}
