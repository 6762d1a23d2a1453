/*
 * Shows a modal Swing dialog where the user picks one of a graphics device's display modes and
 * some rendering options, which callers read through getters after it closes. The selected
 * device's modes are sorted and grouped into a three-level Node tree of resolution, bit depth and
 * refresh rate. Three sliders each index one level of that tree, and moving a higher slider
 * re-ranges and relabels the sliders below it. A preview panel draws an image, or a black
 * rectangle, sized by the chosen resolution against the largest one available. Start, Exit or
 * closing the window disposes the dialog and records whether it was cancelled; Advanced and
 * Properties open further dialogs.
 */
package jalrator.dmd;

import jalrator.util.DragManager;
import jalrator.util.Node;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own listener for slider changes, button clicks, window events and item
 * changes, so each handler tells its events apart by comparing the event source with the fields
 * below.
 */
public class DisplayModeDialog extends JDialog implements ChangeListener, ActionListener, WindowListener, ItemListener {

    /**
     * Preview panel: updateComponents resets its mode, and the resolution slider moves it.
     */
    private ScreenRatioComponent screenRatio;
    /**
     * Created on the first Advanced click and reused on later clicks, so those clicks show the
     * same instance.
     */
    private PropertiesDialog pd;

    /**
     * Passed to PropertiesDialog when Advanced is first pressed and returned by getProperties.
     * Each entry names a system property key and carries a description.
     */
    PropertyFlag[] supportedProperties = new PropertyFlag[]{
        new PropertyFlag.Integer("sun.java2d.accthreshold", "Controls the number of times an image must be drawn before it will be cached in VRAM", 1, 0, 9),
        new PropertyFlag.Boolean("sun.java2d.translaccel", "Set this flag to enable D3D hardware accelerated translucent image rendering (if available)", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.opengl", "Set this flag to enable the accelerated opengl rendering pipeline (if available)", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.d3d", "Unset this flag to prevent the use of Direct3D accelerated rendering", true, true, false),
        new PropertyFlag.Boolean("sun.java2d.noddraw", "Set this flag to prevent the use of DirectDraw accelerated rendering", false, false, true),
        new PropertyFlag.Boolean("sun.java2d.ddscale", "Set this flag to enable DirectDraw hardware accelerated image scaling (if available)", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.ddblit", "Unset this flag to prevent DirectDraw accelerated blitting", true, true, false),
        new PropertyFlag.Boolean("sun.java2d.gdiBlit", "Unset this flag to prevent Windows GDI accelerated blitting", true, true, false),
        new PropertyFlag.Boolean("sun.java2d.ddoffscreen", "Unset this flag to prevent DirectDraw acceleration when rendering to offscreen images", true, true, false),
        new PropertyFlag.Boolean("sun.java2d.ddlock", "Set this flag if you are a tweak phreak! I have no idea what it does!", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.forceddvram", "Set this flag to force DirectDraw images into VRAM, (behaves as if accthreshold=0)", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.allowrastersteal", "Setting this flag may give a performance boost, no idea how or why though :P", false, true, false),
        new PropertyFlag.Boolean("sun.java2d.offscreenSharing", "Setting his flag may give a performance boost, no idea how or why though :P", false, true, false),
        new PropertyFlag.Boolean("javax.accessibility.screen_magnifier_present", "Setting this flag prevents D3D acceleration, beyond that I have no idea what it's for", false, false, false),
        new PropertyFlag.Boolean("sun.java2d.debugfonts", "When set, this flag causes debug messages to be displayed when a 'bad font' is encoutnered during font loading", false, false, false),
        new PropertyFlag.Boolean("sun.java2d.accelReset", "No idea what this flag does, or if it does anything at all!", false, false, false),
        new PropertyFlag.Boolean("sun.java2d.checkRegistry", "No idea what this flag does, or if it does anything at all!", false, false, false),
        new PropertyFlag.Boolean("sun.java2d.disableRegistry", "No idea what this flag does, or if it does anything at all!", false, false, false),
        new PropertyFlag.Boolean("sun.java2d.managedimages", "This flag appears to be unused atm, though I'd guess it controls managedImages...", true, true, false),
        new PropertyFlag.StringSet("sun.java2d.reftype", "Controls the type of references used by the Java2D Disposer", new String[]{"weak", "phantom"}, 1),
        new PropertyFlag.StringSet("sun.java2d.d3dtexbpp", "Controls the bpp of images rendered through D3D", new String[]{"16", "32"}, 1),
    };

    //UI fields
    private JComboBox deviceCombo;
    /**
     * Each slider's value is a child index at its level of rootNode, not a pixel, bit or hertz
     * value; the matching label shows that child node's text.
     */
    private JSlider resSlider, bitSlider, htzSlider;
    private JLabel resLabel, bitLabel, htzLabel;
    private JButton ok = new JButton("Start");
    private JButton advanced = new JButton("Advanced");
    private JButton properties = new JButton("Properties");
    private JButton cancel = new JButton("Exit");
    private JCheckBox fullscreen;
    private JComboBox buffers;
    private JCheckBox antialias;
    private JCheckBox vsync;

    /**
     * Root of the mode tree: its children are resolutions, their children are bit depths, and
     * theirs are refresh rates. It is rebuilt on every device reload.
     */
    private Node rootNode;
    /**
     * Modes of the current device, sorted with dmc; getDisplayModeIndex depends on that order.
     */
    private DisplayMode[] dms;
    private DisplayModeComparator dmc;

    /**
     * Set only by actionPerformed and windowClosing, so it reads false until the dialog has been
     * closed.
     */
    private boolean cancelled;
    /**
     * Device whose modes fill the sliders; itemStateChanged replaces it from deviceCombo.
     */
    private GraphicsDevice device;

    /**
     * Both constructors make the dialog modal, so showing it blocks the caller until dispose. The
     * image may be null, in which case the preview draws a black rectangle.
     */
    public DisplayModeDialog(Dialog parent, Image image) {
        super(parent, "Display Mode Selection", true);
        init(image);
    }

    public DisplayModeDialog(Frame parent, Image image) {
        super(parent, "Display Mode Selection", true);
        init(image);
    }

    /**
     * Every component is built before the device is first read at the end, because
     * updateComponents touches the sliders, labels, fullscreen box and preview.
     */
    private void init(Image image) {
        addWindowListener(this);
        DragManager.add(this);

        // Tick spacing of one with snapping keeps each slider on whole child indices.
        resSlider = new JSlider();
        resSlider.setMajorTickSpacing(1);
        resSlider.setMinorTickSpacing(1);
        resSlider.setSnapToTicks(true);
        resSlider.setPaintTicks(true);
        resSlider.addChangeListener(this);

        resLabel = new JLabel();
        resLabel.setHorizontalAlignment(JLabel.CENTER);

        bitSlider = new JSlider();
        bitSlider.setMajorTickSpacing(1);
        bitSlider.setMinorTickSpacing(1);
        bitSlider.setSnapToTicks(true);
        bitSlider.setPaintTicks(true);
        bitSlider.addChangeListener(this);

        bitLabel = new JLabel();
        bitLabel.setHorizontalAlignment(JLabel.CENTER);

        htzSlider = new JSlider();
        htzSlider.setMajorTickSpacing(1);
        htzSlider.setMinorTickSpacing(1);
        htzSlider.setSnapToTicks(true);
        htzSlider.setPaintTicks(true);
        htzSlider.addChangeListener(this);

        htzLabel = new JLabel();
        htzLabel.setHorizontalAlignment(JLabel.CENTER);

        screenRatio = new ScreenRatioComponent(image);

        JPanel main = new JPanel();
        main.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        getContentPane().add(main);

        GridBagLayout layout = new GridBagLayout();
        main.setLayout(layout);
        // One constraints object is shared by all the layouts below, so every field is set again
        // before each use; a value left from the previous component would otherwise carry into the
        // next one.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        JPanel deviceSelection = new JPanel();
        deviceSelection.setBorder(new TitledBorder("Device"));
        GridBagLayout deviceLayout = new GridBagLayout();
        deviceSelection.setLayout(deviceLayout);

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gds = ge.getScreenDevices();
        deviceCombo = new JComboBox(gds);
        // With a single device the box is disabled and gets no listener, so the device never
        // changes after init.
        if (gds.length == 1) {
            deviceCombo.setEnabled(false);
        } else {
            for (int i = 0; i < gds.length; i++) {
                // Identity comparison picks the entry that is the environment's default screen
                // device.
                if (gds[i] == ge.getDefaultScreenDevice()) {
                    deviceCombo.setSelectedIndex(i);
                    break;
                }
            }
            deviceCombo.addItemListener(this);
        }

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        deviceLayout.setConstraints(deviceCombo, c);
        deviceSelection.add(deviceCombo);

        properties.addActionListener(this);
        c.fill = GridBagConstraints.NONE;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        deviceLayout.setConstraints(properties, c);
        deviceSelection.add(properties);

        // Main grid: row 0 device, row 1 preview, row 2 resolution, row 3 colour depth and refresh
        // rate side by side, row 4 settings, row 5 buttons.
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        layout.setConstraints(deviceSelection, c);
        main.add(deviceSelection);

        setBackground(screenRatio.getBackground());
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1;
        // Only the preview has a nonzero weighty, so it takes all extra height when the dialog
        // grows.
        c.weighty = 1;
        layout.setConstraints(screenRatio, c);
        main.add(screenRatio);

        JPanel resolution = new JPanel();
        resolution.setBorder(new TitledBorder("Resolution"));
        GridBagLayout resLayout = new GridBagLayout();
        resolution.setLayout(resLayout);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        resLayout.setConstraints(resSlider, c);
        resolution.add(resSlider);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        resLayout.setConstraints(resLabel, c);
        resolution.add(resLabel);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        layout.setConstraints(resolution, c);
        main.add(resolution);

        JPanel bitDepth = new JPanel();
        bitDepth.setBorder(new TitledBorder("Color Depth"));
        GridBagLayout bitLayout = new GridBagLayout();
        bitDepth.setLayout(bitLayout);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        bitLayout.setConstraints(bitSlider, c);
        bitDepth.add(bitSlider);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        bitLayout.setConstraints(bitLabel, c);
        bitDepth.add(bitLabel);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        // A weight of 7 here and 3 on the refresh panel splits spare width 7 to 3 between the two
        // panels of row 3.
        c.weightx = 7;
        c.weighty = 0;
        layout.setConstraints(bitDepth, c);
        main.add(bitDepth);

        JPanel refreshRate = new JPanel();
        refreshRate.setBorder(new TitledBorder("Refresh Rate"));
        GridBagLayout htzLayout = new GridBagLayout();
        refreshRate.setLayout(htzLayout);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        htzLayout.setConstraints(htzSlider, c);
        refreshRate.add(htzSlider);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        htzLayout.setConstraints(htzLabel, c);
        refreshRate.add(htzLabel);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 3;
        c.weighty = 0;
        layout.setConstraints(refreshRate, c);
        main.add(refreshRate);

        JPanel settings = new JPanel();
        settings.setBorder(new TitledBorder("Settings"));
        GridBagLayout settingsLayout = new GridBagLayout();
        settings.setLayout(settingsLayout);

        fullscreen = new JCheckBox("FullScreen");
        // Listening on this box lets itemStateChanged tie vsync to the fullscreen choice.
        fullscreen.addItemListener(this);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        settingsLayout.setConstraints(fullscreen, c);
        settings.add(fullscreen);

        // getBuffers returns the selected index, so the order of these strings fixes the values
        // callers see: 0 for no backbuffer up to 3 for triple. The default is 3.
        buffers = new JComboBox(new String[]{"No backbuffer", "Software backbuffer", "Double BufferStrategy", "Triple BufferStrategy"});
        buffers.setSelectedIndex(3);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        settingsLayout.setConstraints(buffers, c);
        settings.add(buffers);

        vsync = new JCheckBox("Attempt Vsync", true);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        settingsLayout.setConstraints(vsync, c);
        settings.add(vsync);

        antialias = new JCheckBox("Anti-aliasing", false);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        settingsLayout.setConstraints(antialias, c);
        settings.add(antialias);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        layout.setConstraints(settings, c);
        main.add(settings);

        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        advanced.addActionListener(this);
        ok.addActionListener(this);
        cancel.addActionListener(this);

        buttons.add(advanced);
        buttons.add(ok);
        buttons.add(cancel);

        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        layout.setConstraints(buttons, c);
        main.add(buttons);

        // This call with null reads the initially selected device and fills every slider before
        // the dialog is shown. itemStateChanged reads a null event as a device change.
        itemStateChanged(null);
        setSize(370, 600);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Rebuilds the mode tree for the current device and sets the sliders to the device's present
     * mode. It must run after init has created every component it touches.
     */
    private void updateComponents() {
        //Check if device supports fullscreen, and default it to true
        if (device.isFullScreenSupported()) {
            fullscreen.setEnabled(true);
            fullscreen.setSelected(true);
        } else {
            fullscreen.setSelected(false);
            fullscreen.setEnabled(false);
        }

        //Get and sort the available DisplayModes
        dms = device.getDisplayModes();
        DisplayMode current = device.getDisplayMode();
        // The comparator instance is kept in dmc so getDisplayModeIndex searches with the same
        // order.
        Arrays.sort(dms, dmc = new DisplayModeComparator());

        //build the tree 
        Resolution res = null;
        BitDepth bits = null;
        RefreshRate htz = null;
        rootNode = new Node();

        int resIndex = 0, bitIndex = 0, htzIndex = 0;
        int resChild = 0, bitChild = 0, htzChild = 0;

        // A node is added only when a value differs from the previous mode, so modes merge
        // correctly only if the sort places equal resolutions together and, within them, equal bit
        // depths. Example: 800x600 16 bit 60, 800x600 32 bit 60, 800x600 32 bit 75, 1024x768 32
        // bit 60 gives two resolution nodes. The first has 16 and 32 bit children, and its 32 bit
        // node has 60 and 75 hertz children.
        for (int i = 0; i < dms.length; i++) {
            // A new resolution also starts a fresh bit depth and refresh node, because those must
            // hang under the new parent.
            if (res == null || !res.equals(dms[i])) {
                res = new Resolution(dms[i]);
                resChild = rootNode.addChild(res);
                bits = new BitDepth(dms[i]);
                bitChild = res.addChild(bits);
                htz = new RefreshRate(dms[i]);
                htzChild = bits.addChild(htz);
            } else if (!bits.equals(dms[i])) {
                bits = new BitDepth(dms[i]);
                bitChild = res.addChild(bits);
                htz = new RefreshRate(dms[i]);
                htzChild = bits.addChild(htz);
            } else if (!htz.equals(dms[i])) {
                htz = new RefreshRate(dms[i]);
                htzChild = bits.addChild(htz);
            }
            // DisplayMode.equals compares width, height, depth and rate, so only the device's
            // exact current mode records the child indices the sliders start at. If none matches,
            // all three stay 0.
            if (dms[i].equals(current)) {
                resIndex = resChild;
                bitIndex = bitChild;
                htzIndex = htzChild;
            }
        }

        //Set the resolution slider and call all the slider state change listeners
        Node n = rootNode;
        // setMaximum and setValue may fire stateChanged, which cascades through the lower sliders.
        // The explicit settings that follow set each lower slider from the current mode anyway.
        resSlider.setMinimum(0);
        resSlider.setMaximum(n.numChildren() - 1);
        resSlider.setValue(resIndex);
        // A level with only one choice leaves its slider disabled.
        resSlider.setEnabled(n.numChildren() != 1);
        resLabel.setText(n.getChild(resIndex).toString());

        n = n.getChild(resIndex);
        bitSlider.setMinimum(0);
        bitSlider.setMaximum(n.numChildren() - 1);
        bitSlider.setValue(bitIndex);
        bitSlider.setEnabled(n.numChildren() != 1);
        bitLabel.setText(n.getChild(bitIndex).toString());

        n = n.getChild(bitIndex);
        htzSlider.setMinimum(0);
        htzSlider.setMaximum(n.numChildren() - 1);
        htzSlider.setValue(htzIndex);
        htzSlider.setEnabled(n.numChildren() != 1);
        htzLabel.setText(n.getChild(htzIndex).toString());
        // Called last so the preview shows the device's current mode, replacing any mode the
        // slider cascade passed to setDisplayMode, and so its scale matches this device's modes.
        screenRatio.init(dms, current);
    }

    /**
     * Returns the sorted array itself, not a copy.
     */
    public DisplayMode[] getDisplayModes() {
        return dms;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == advanced) {
            if (pd == null) {
                pd = new PropertiesDialog(this, supportedProperties);
            }
            pd.setVisible(true);
        } else if (e.getSource() == properties) {
            new DeviceDialog(this, device).setVisible(true);
        } else {
            // Any other source reaching here is Start or Exit; only Start leaves cancelled false.
            cancelled = e.getSource() != ok;
            dispose();
        }
    }

    /**
     * A null event (the call from init) or a device box event reloads everything from the selected
     * device.
     */
    public void itemStateChanged(ItemEvent e) {
        // Item events fire only when a selection changes, not on rollover or press.
        if (e != null && e.getSource() == fullscreen) {
            // Vsync is usable only in full screen: turning full screen on also ticks vsync, and
            // turning it off clears and disables it.
            vsync.setEnabled(fullscreen.isSelected());
            vsync.setSelected(fullscreen.isSelected());
            return;
        }
        device = (GraphicsDevice) deviceCombo.getSelectedItem();
        updateComponents();
    }

    /**
     * Walks the tree by the three slider values and returns the DisplayMode stored in that leaf,
     * so the result is one of the modes the device reported.
     */
    public DisplayMode getDisplayMode() {
        return ((RefreshRate) rootNode.getChild(resSlider.getValue()).getChild(bitSlider.getValue()).getChild(htzSlider.getValue())).source;
    }

    /**
     * Uses the same comparator that dms was sorted with. Arrays.binarySearch returns a negative
     * number when the mode is absent.
     */
    public int getDisplayModeIndex(DisplayMode mode) {
        return Arrays.binarySearch(dms, mode, dmc);
    }

    public boolean dialogCancelled() {
        return cancelled;
    }

    public boolean getFullScreen() {
        return fullscreen.isSelected();
    }

    public void setFullScreen(boolean fullscreen) {
        this.fullscreen.setSelected(fullscreen);
    }

    public void setFullScreenEnabled(boolean enabled) {
        fullscreen.setEnabled(enabled);
    }

    public int getBuffers() {
        return buffers.getSelectedIndex();
    }

    public void setBuffers(int buffers) {
        this.buffers.setSelectedIndex(buffers);
    }

    public void setBuffersEnabled(boolean enabled) {
        buffers.setEnabled(enabled);
    }

    public boolean getAntiAlias() {
        return antialias.isSelected();
    }

    public void setAntiAlias(boolean antialias) {
        this.antialias.setSelected(antialias);
    }

    public void setAntiAliasEnabled(boolean enabled) {
        antialias.setEnabled(enabled);
    }

    public boolean getVsync() {
        return vsync.isSelected();
    }

    public void setVsync(boolean vsync) {
        this.vsync.setSelected(vsync);
    }

    public void setVsyncEnabled(boolean enabled) {
        vsync.setEnabled(enabled);
    }

    /**
     * Returns the same array that is handed to PropertiesDialog.
     */
    public PropertyFlag[] getProperties() {
        return supportedProperties;
    }
    /**
     * Set when the resolution slider moves and cleared once the refresh handler has pushed the new
     * mode to the preview, so a depth or rate change alone does not repaint it.
     */
    private boolean resolutionChanged = false;

    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == resSlider) {
            resolutionChanged = true;
            Node n = rootNode.getChild(resSlider.getValue());
            resLabel.setText(n.toString());
            bitSlider.setMaximum(n.numChildren() - 1);
            bitSlider.setEnabled(n.numChildren() != 1);
            stateChanged(new ChangeEvent(bitSlider));
        } else if (e.getSource() == bitSlider) {
            Node n = rootNode.getChild(resSlider.getValue()).getChild(bitSlider.getValue());
            bitLabel.setText(n.toString());
            htzSlider.setMaximum(n.numChildren() - 1);
            htzSlider.setEnabled(n.numChildren() != 1);
            stateChanged(new ChangeEvent(htzSlider));
        } else if (e.getSource() == htzSlider) {

            // getDisplayMode reads all three sliders, so this runs only after the depth and rate
            // ranges above have been updated.
            if (resolutionChanged) {
                screenRatio.setDisplayMode(getDisplayMode());
                resolutionChanged = false;
            }

            Node n = rootNode.getChild(resSlider.getValue()).getChild(bitSlider.getValue()).getChild(htzSlider.getValue());
            htzLabel.setText(n.toString());
        }
    }

    /**
     * Leaf of the mode tree; it keeps the DisplayMode it was made from so getDisplayMode can
     * return it.
     */
    class RefreshRate extends Node {

        int refreshRate;
        public final DisplayMode source;

        public RefreshRate(DisplayMode mode) {
            this.source = mode;
            this.refreshRate = mode.getRefreshRate();
        }

        @Override
        public boolean equals(Object o) {
            // Matches a DisplayMode or another RefreshRate on refresh rate alone; the tree builder
            // uses the DisplayMode form against the next sorted mode.
            if (o instanceof DisplayMode) {
                return this.refreshRate == ((DisplayMode) o).getRefreshRate();
            } else if (o instanceof RefreshRate) {
                return this.refreshRate == ((RefreshRate) o).refreshRate;
            }
            return false;
        }

        @Override
        public String toString() {
            // DisplayMode.REFRESH_RATE_UNKNOWN is shown as text instead of its number.
            if (refreshRate == DisplayMode.REFRESH_RATE_UNKNOWN) {
                return "Unknown\n";
            } else {
                return refreshRate + "htz\n";
            }
        }
    }

    /**
     * Middle level of the tree; it holds only the depth and no mode.
     */
    class BitDepth extends Node {

        int bitDepth;

        public BitDepth(DisplayMode mode) {
            this.bitDepth = mode.getBitDepth();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DisplayMode) {
                return this.bitDepth == ((DisplayMode) o).getBitDepth();
            } else if (o instanceof BitDepth) {
                return this.bitDepth == ((BitDepth) o).bitDepth;
            }
            return false;
        }

        @Override
        public String toString() {
            // DisplayMode.BIT_DEPTH_MULTI is shown as text instead of its number.
            if (bitDepth == DisplayMode.BIT_DEPTH_MULTI) {
                return "Multi bit\n";
            } else {
                return bitDepth + " bit\n";
            }
        }
    }

    /**
     * Top level of the tree; two modes share a node only when both width and height match.
     */
    class Resolution extends Node {

        int width;
        int height;

        public Resolution(DisplayMode mode) {
            this.width = mode.getWidth();
            this.height = mode.getHeight();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DisplayMode) {
                DisplayMode m = (DisplayMode) o;
                return (m.getWidth() == width && m.getHeight() == height);
            } else if (o instanceof Resolution) {
                Resolution res = (Resolution) o;
                return (width == res.width && height == res.height);
            }
            return false;
        }

        @Override
        public String toString() {
            return width + "x" + height + "\n";
        }
    }

    /**
     * Draws a rectangle whose share of the panel follows the chosen resolution against the largest
     * width and height found by init.
     */
    class ScreenRatioComponent extends JPanel {

        int scaleX;
        int scaleY;
        final Image image;
        DisplayMode currentMode;

        public ScreenRatioComponent(Image screen) {
            this.image = screen;
        }

        /**
         * The width and height maxima are found separately, so they may come from different modes.
         * The largest of each maps to the full drawing area.
         */
        public void init(DisplayMode[] dms, DisplayMode current) {
            this.currentMode = current;
            int maxX = 0;
            int maxY = 0;
            for (int i = dms.length - 1; i >= 0; i--) {
                if (dms[i].getWidth() > maxX) {
                    maxX = dms[i].getWidth();
                }
                if (dms[i].getHeight() > maxY) {
                    maxY = dms[i].getHeight();
                }
            }
            scaleX = maxX;
            scaleY = maxY;
        }

        /**
         * Repaints at once so the preview follows the sliders.
         */
        public void setDisplayMode(DisplayMode mode) {
            this.currentMode = mode;
            repaint();
        }

        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            // Returning false once ALLBITS is set tells the image producer that no further updates
            // are needed. Earlier calls return true to keep receiving updates, and the final call
            // triggers the repaint that shows the whole image.
            if ((infoflags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {
                repaint();
                return false;
            }
            return true;
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // A tenth of each side is kept as margin. Example: a 300x200 panel gives margins of 30
            // and 20 and a 240x160 area. An 800x600 mode against maxima of 1600x1200 gives a
            // 120x80 rectangle at x 90, y 60.
            int centreOffsetX = (int) (getWidth() * 0.1);
            int centreOffsetY = (int) (getHeight() * 0.1);

            int areaWidth = getWidth() - centreOffsetX * 2;
            int areaHeight = getHeight() - centreOffsetY * 2;

            // Multiplying before dividing keeps the int result from truncating to zero for modes
            // smaller than the maximum.
            int screenWidth = areaWidth * currentMode.getWidth() / scaleX;
            int screenHeight = areaHeight * currentMode.getHeight() / scaleY;

            // With no image, the same rectangle is filled black.
            if (image != null) {
                g.drawImage(image, centreOffsetX + (areaWidth - screenWidth) / 2, centreOffsetY + (areaHeight - screenHeight) / 2, screenWidth, screenHeight, this);
            } else {
                g.setColor(Color.black);
                g.fillRect(centreOffsetX + (areaWidth - screenWidth) / 2, centreOffsetY + (areaHeight - screenHeight) / 2, screenWidth, screenHeight);
            }
        }
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing from the title bar counts as a cancel, like Exit.
        cancelled = true;
        dispose();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Stand-alone run: it shows the dialog over a hidden frame and prints the chosen mode, the
     * window choice and the buffer index.
     */
    public static void main(String[] args) {
        try {
            // A failure to set the system look and feel is ignored, leaving the default.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        Frame frame = new Frame();
        BufferedImage img;
        try {
            img = ImageIO.read(DisplayModeDialog.class.getResource("/jalrator/dmd/DisplayModeDialog.gif"));
        } catch (Exception e) {
            System.out.println("Failed loading image for ScreenRatioComponent");
            img = null;
        }
        DisplayModeDialog dialog = new DisplayModeDialog(frame, img);
        // show blocks here because the dialog is modal, so the lines after it read the result only
        // once the dialog has been disposed.
        dialog.show();
        if (dialog.dialogCancelled()) {
            System.out.println("no selection made, quitting");
        } else {
            DisplayMode mode = dialog.getDisplayMode();
            System.out.println(mode.getWidth() + "x" + mode.getHeight() + "x" + mode.getBitDepth() + "@" + mode.getRefreshRate());
            System.out.println(dialog.getFullScreen() ? "FullScreen" : "Windowed");
            System.out.println(dialog.getBuffers());
        }
        frame.dispose();
    }


}
