/*
 * Collects a server's name, address and port, filled from the given ServerLocation when one is
 * passed. The constructor builds three labelled rows and an OK/Cancel row in a GridBagLayout, then
 * packs and shows itself, so with modal true it only returns once the dialog is closed. okPressed
 * accepts the entry only when the port text parses as an int. After a Cancel or a window close the
 * getters still give null, null and 0, which lets a caller tell a confirmed entry from an
 * abandoned one.
 */
package com.zalmerel.giserver;

import com.zalmerel.util.NumericField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Asks for the name, address and port of a server for lib/servers,
 * filled from the given ServerLocation when there is one.
 */
public class AddServerDialog
	extends JDialog
{

	public AddServerDialog(Frame parent, boolean modal, String inID,
			       ServerLocation server) {
		// inID becomes the window title; the tests find the dialog by it, as "Add Server" or "Edit
		// Server".
		super (parent, inID, modal);

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					dispose();
				}
			}
		);
		// The three fields are set up in their declarations, which run before this body, so they
		// can be filled here; the port goes in as text, so server.getPort() yields a String.
		if (server != null) {
			nameField.setText(server.getName());
			addressField.setText(server.getLocation());
			portField.setText(server.getPort());
		}

		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		// All three rows share one constraints object, and addRow resets gridx, gridy, weightx and
		// anchor on each call.
		addRow(c, 0, "Name", nameField);
		addRow(c, 1, "Address", addressField);
		addRow(c, 2, "Port", portField);

		c.gridx = 0;
		c.gridy = 3;
		c.weightx = 1.0;
		// The button row spans both columns and stretches across them; it sets every field that
		// addRow changed, because the constraints object is shared.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		JPanel temp = new JPanel();
		temp.add((okButton = new JButton("OK")));
		okButton.setMnemonic('o');
		// As the default button, OK also runs okPressed when Enter is pressed in any field.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					okPressed();
				}
			}
		);
		temp.add((cancelButton = new JButton("Cancel")));
		cancelButton.setMnemonic('c');
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Cancel stores nothing, so serverName, serverAddress and serverPort keep
					// null, null and 0.
					setVisible(false);
					dispose();
				}
			}
		);
		getContentPane().add(temp, c);

		pack();
		setVisible(true);
	}

	/**
	 * Puts a right-aligned label in column 0, anchored east with no extra width, and the field in
	 * column 1, which takes all the extra width (weightx 1).
	 */
	private void addRow(GridBagConstraints c, int row, String text,
			    JTextField field) {
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 0;
		c.anchor = GridBagConstraints.EAST;
		getContentPane().add(new JLabel(text, SwingConstants.RIGHT), c);

		c.gridx = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		getContentPane().add(field, c);
	}

	public void okPressed() {
		try {
			// "4460" gives 4460; empty or non-numeric text throws, and name and address are then
			// left unstored too, so a failed try changes none of the three results.
			serverPort = Integer.parseInt(portField.getText());
		} catch (NumberFormatException e) {
			// no port: the dialog stays open for one
			portField.requestFocus();
			return;
		}
		serverName    = nameField.getText();
		serverAddress = addressField.getText();
		setVisible(false);
		dispose();
	}

	public String getName() {
		return serverName;
	}

	public String getAddress() {
		return serverAddress;
	}

	public int getPort() {
		return serverPort;
	}

	/**
	 * These are the dialog's results, written only by okPressed after a port parses.
	 */
	String  serverName = null;
	String  serverAddress = null;
	int     serverPort = 0;
	JTextField   nameField    = new JTextField (20);
	JTextField   addressField = new JTextField (20);
	NumericField portField    = new NumericField (6);
	/**
	 * These are package-private so that tests can fill the fields and press the buttons directly.
	 */
	JButton 	okButton,
				cancelButton;

}
