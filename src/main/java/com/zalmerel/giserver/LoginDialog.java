/*
 * Asks for a name and password in a dialog and keeps them for the caller to read after the dialog
 * closes. The constructor lays out a two-row form and an OK/Cancel row with GridBagLayout, then
 * shows the dialog; with modal true, that call blocks until OK, Cancel or the close box ends it.
 * OK copies both fields into serverLogin and serverPassword through okPressed. Cancel and closing
 * leave them null, so a null login name means the user backed out.
 */
package com.zalmerel.giserver;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LoginDialog
	extends JDialog
{


	/**
	 * The fields declared at the end of the class are initialised before this body runs, so
	 * nameField and passwordField already exist when labels are tied to them.
	 */
	public LoginDialog(Frame parent,  boolean modal, String inID) {
		super (parent, inID, modal);

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					passwordField.setText("");
					dispose();
				}
			}
		);
		
		getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		// RELATIVE puts the label in the next free row; as the first component it lands in row 0,
		// level with the name field set explicitly to row 0.
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(2,2,2,2);					
		c.anchor = GridBagConstraints.EAST;
		JLabel label;
		getContentPane().add((label = new JLabel("Name", SwingConstants.RIGHT)), c);
		label.setDisplayedMnemonic('n');
		label.setLabelFor(nameField);

		c.gridx = 1;
		c.gridy = 0;
		// weightx 1.0 lets the field column take any extra width when the dialog is resized.
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		getContentPane().add(nameField, c);		
		
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(2,2,2,2);					
		c.anchor = GridBagConstraints.EAST;
		getContentPane().add((label = new JLabel("Password", SwingConstants.RIGHT)), c);
		label.setDisplayedMnemonic('p');
		label.setLabelFor(passwordField);

		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		getContentPane().add(passwordField, c);
		
		c.gridx = 0;
		c.gridy = 3;
		c.weighty = 0;
		c.weightx = 1.0;
		// REMAINDER with horizontal fill makes the button panel span both columns, with its
		// buttons centred.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		JPanel temp = new JPanel();
		temp.add((okButton = new JButton("OK")));
		okButton.setMnemonic('o');
		okButton.setDefaultCapable(true);
		// Pressing Enter anywhere in the dialog fires OK, which runs okPressed.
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
					// Both results are cleared so that getLoginName returns null after a cancel,
					// which is how main tells a cancel from a login.
					weCanceled = true;
					passwordField.setText("");
					serverLogin = null;
					serverPassword = null;
					setVisible(false);
					dispose();
				}
			}
		);		
		getContentPane().add(temp, c);
		
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		pack();
		setVisible(true);
		
	}

	public void okPressed() {
		serverLogin    = nameField.getText();
		// getPassword on the field returns a char array, copied here into the String that this
		// class's getPassword hands out.
		serverPassword = new String(passwordField.getPassword());
		setVisible(false);
		dispose();
	}

	public String getPassword() {
		return serverPassword;
	}

	public String getLoginName() {
		return serverLogin;
	}


		
	public static void main(String args[]) {
		JFrame frame = new JFrame ("Test Change Password Dialog");
		frame.setSize(500,500);
		frame.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					System.exit(0);
				}
			}
		);
		frame.setVisible(true);
		LoginDialog loginDialog =
			new LoginDialog(null, true, "Server Login");
		
		String name = loginDialog.getLoginName();
		String password = loginDialog.getPassword();
		if (name != null) {
			System.out.println ("Name: " + name +
				" Password: " + password);
		}
		else {
			System.out.println("We canceled out of the dialog");
		}
	}
	
    String  serverPassword = null;
    String  serverLogin = null;
	boolean isOkay = false;
	boolean weCanceled = false;
    /**
     * Used as the column count of both text fields, which sets their preferred width rather than
     * capping how much text they accept.
     */
    public static int MAXPWLEN = 20;
    JPasswordField passwordField = new JPasswordField (MAXPWLEN);
    JTextField     nameField     = new JTextField (MAXPWLEN);
	JButton 	okButton,
				cancelButton;
	
}
