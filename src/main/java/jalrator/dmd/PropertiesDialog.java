/*
 * Builds a modal dialog with a column of property flag editors above a panel of preset controls,
 * and forwards user actions to every flag. Each flag supplies its own panel through getComponent,
 * and the dialog places one panel per grid row. The Compatibility, Defaults and Performance
 * buttons push the matching preset into every flag's editor, and the enableAll box turns every
 * flag on or off at once. All handlers share the flags array, so init replaces a null array before
 * any handler can run.
 */
package jalrator.dmd;

import jalrator.util.DragManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PropertiesDialog extends JDialog implements ActionListener, ItemListener {
    /**
     * Starts unticked. Its state reaches the flags only when it changes, through itemStateChanged.
     */
    JCheckBox enableAll = new JCheckBox((String) null, false);
    JButton compatibility = new JButton("Compatibility");
    JButton defaults = new JButton("Defaults");
    JButton performance = new JButton("Performance");
    /**
     * Never null after init. A null argument becomes an empty array, so the loops and the size
     * calculation run with zero rows.
     */
    private PropertyFlag[] properties;

    public PropertiesDialog(Dialog owner, PropertyFlag[] props) {
        super(owner, "Advanced Property Settings.", true);
        properties = props;
        init();
    }

    public PropertiesDialog(Frame owner, PropertyFlag[] props) {
        super(owner, "Advanced Property Settings", true);
        properties = props;
        init();
    }


    private void init() {
        DragManager.add(this);
        final Container parent = getContentPane();
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();

        parent.setLayout(layout);

        c.fill = GridBagConstraints.BOTH;

        {
            final JPanel attributes = new JPanel();
            // The panel title shows the running Java version, read from the java.version system
            // property.
            attributes.setBorder(new TitledBorder("Java Version: " + System.getProperty("java.version")));
            final GridBagLayout lay = new GridBagLayout();
            attributes.setLayout(lay);
            final GridBagConstraints attrConstraints = new GridBagConstraints();
            attrConstraints.anchor = GridBagConstraints.EAST;
            attrConstraints.fill = GridBagConstraints.BOTH;
            attrConstraints.gridheight = 1;
            attrConstraints.weightx = 1;
            attrConstraints.weighty = 1;


            if (properties == null) {
                properties = new PropertyFlag[0];
            }
            // getComponent builds each flag's panel on its first call. After that, setEnabled on
            // that flag also ticks the flag's own checkbox.
            for (int i = 0; i < properties.length; ++i) {
                attrConstraints.gridy = i;
                attrConstraints.gridx = 0;
                final Component comp = properties[i].getComponent();
                lay.setConstraints(comp, attrConstraints);
                attributes.add(comp);
            }

            c.gridx = 0;
            c.gridy = 0;
            // Takes five grid rows whatever the number of flags, and the presets panel starts
            // below them at row 5.
            c.gridheight = 5;
            layout.setConstraints(attributes, c);
            parent.add(attributes);
        }
        {
            final JPanel options = new JPanel();
            options.setBorder(new TitledBorder("Presets"));
            final GridBagLayout lay = new GridBagLayout();
            final GridBagConstraints buttonConstraints = new GridBagConstraints();
            options.setLayout(lay);
            {
                enableAll.addItemListener(this);
                lay.setConstraints(enableAll, buttonConstraints);
                options.add(enableAll);
            }
            {
                buttonConstraints.gridx = 1;
                compatibility.addActionListener(this);
                lay.setConstraints(compatibility, buttonConstraints);
                options.add(compatibility);
            }
            {
                buttonConstraints.gridx = 2;
                defaults.addActionListener(this);
                lay.setConstraints(defaults, buttonConstraints);
                options.add(defaults);
            }
            {
                buttonConstraints.gridx = 3;
                performance.addActionListener(this);
                lay.setConstraints(performance, buttonConstraints);
                options.add(performance);
            }
            {
                c.gridx = 0;
                c.gridy = 5;
                c.gridheight = 2;
                layout.setConstraints(options, c);
                parent.add(options);
            }
        }

        // The height grows by 24 pixels per flag, so five flags give 320 by 260 and no flags give
        // 320 by 140.
        setSize(320, 140 + properties.length * 24);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Each preset only changes what the editors show. Flags whose preset method is empty, and
     * editors that are not yet built, stay as they are.
     */
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == compatibility) {
            for (int i = 0; i < properties.length; ++i) {
                properties[i].setComponentToCompatible();
            }
        } else if (ev.getSource() == defaults) {
            for (int i = 0; i < properties.length; ++i) {
                properties[i].setComponentToDefault();
            }
        } else if (ev.getSource() == performance) {
            for (int i = 0; i < properties.length; ++i) {
                properties[i].setComponentToOptimal();
            }
        }
    }

    /**
     * Fires only when enableAll's selection changes, not on rollover or pressing, so flags set one
     * by one keep their state until the box is ticked or unticked.
     */
    public void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < properties.length; ++i) {
            properties[i].setEnabled(enableAll.isSelected());
        }
    }
}
