/*
 * Shows a modal dialog for one graphics device, with its ID string, the accelerated memory it
 * reports, and a button to query that memory again. updateMem stores the figure in lastMem, and
 * updateMemLabel formats it. Refreshing re-reads the device. Pressing the memory label only cycles
 * the unit among bytes, kb and mb over the cached number. Both constructors differ only in the
 * owner type and run the same setup.
 */
package jalrator.dmd;

import jalrator.util.DragManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DeviceDialog extends JDialog implements ActionListener,
		MouseListener {
	private JButton refresh = new JButton("refresh");
	private JLabel memLabel = new JLabel();
	/**
	 * Indexed by memUnits, so its length sets how many units the label cycles through.
	 */
	private static final String[] unitNames = new String[] { " bytes", " kb",
			" mb" };
	private int lastMem;
	/**
	 * Starts at 1, so the first reading shows kb.
	 */
	private int memUnits = 1;
	public final GraphicsDevice device;

	public DeviceDialog(Dialog owner, GraphicsDevice d) {
		super(owner, "Device Properties", true);
		this.device = d;
		init();
	}

	public DeviceDialog(Frame owner, GraphicsDevice d) {
		super(owner, "Device Properties", true);
		this.device = d;
		init();
	}

	private void init() {
		DragManager.add(this);
		final Container parent = getContentPane();

		refresh.addActionListener(this);
		memLabel.addMouseListener(this);

		final GridBagLayout layout = new GridBagLayout();
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		parent.setLayout(layout);

		final JLabel l = new JLabel("Device ID: "
				+ device.getIDstring());
		l.setHorizontalAlignment(JLabel.CENTER);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		layout.setConstraints(l, c);
		parent.add(l);

		memLabel.setHorizontalAlignment(JLabel.CENTER);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		layout.setConstraints(memLabel, c);
		parent.add(memLabel);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		layout.setConstraints(refresh, c);
		parent.add(refresh);

		setSize(400, 200);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// This synthetic event has refresh as its source, so it reaches the refresh branch and the
		// dialog opens with a reading instead of an empty label.
		actionPerformed(new ActionEvent(refresh, 0,
				null));
	}

	private void updateMem() {
		lastMem = device.getAvailableAcceleratedMemory();
	}

	private void updateMemLabel() {
		// Divides by 2 to the power 10*memUnits using integer division, so fractions are dropped.
		// For example, 268435456 shows as 262144 kb at unit 1 or 256 mb at unit 2, and 1500 bytes
		// shows as 1 kb.
		memLabel.setText("VRAM available: " + (lastMem / (1 << (10 * memUnits)))
				+ unitNames[memUnits]);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == refresh) {
			updateMem();
			updateMemLabel();
		}

	}

	public void mousePressed(MouseEvent e) {
		if (e.getSource() == memLabel) {
			// Wraps 0, 1, 2 back to 0. No device query happens here; only the cached value is
			// reformatted.
			memUnits = (memUnits + 1) % unitNames.length;
			updateMemLabel();
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}
}
