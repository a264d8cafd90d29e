/*
 * Shows a dialog that asks for the current password, a new password and a confirmation of it, and
 * records whether a new password was accepted. The constructor builds the dialog and shows it.
 * When the dialog is modal, setVisible blocks, so the caller reads isNewPassword and
 * getNewPassword only after the constructor returns. The OK button runs okPressed, which checks
 * the current entry with matchCurrent, then the two new entries with matchNew, then asks for
 * confirmation if the new password is empty. Cancel and the window's close button set weCanceled
 * and dispose without accepting, and three wrong current-password entries close the dialog the
 * same way.
 */
package com.zalmerel.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class ChangePassword extends JDialog {
	/**
	 * Set true by both constructor branches and read back by getOkayState and checkButtons.
	 */
	boolean isOkay = false;
	/**
	 * True when a non-blank current password was given; it keeps the current-password row enabled
	 * and decides which check matchCurrent applies.
	 */
	boolean isCurrentPassword = false;
	boolean confirmationReceived = false;
	boolean newPasswordAccepted = false;
	boolean weCausedTheFocusLoss = false;
	boolean weCanceled = false;
	String currentPassword;
	/**
	 * A second password that matchCurrent accepts in place of the current one; it may be null.
	 */
	String adminPassword;
	/**
	 * Number of failed current-password attempts; okPressed closes the dialog once it reaches 3.
	 */
	int count = 0;
	/**
	 * Column count passed to each JPasswordField.
	 */
	public static int DISPLEN = 40;
	String currentText = "    Current password";
	String newPwdText = "        New password";
	String confirmText = "Confirm new password";
	JPasswordField passwordField;
	JPasswordField newPasswordField;
	JPasswordField confirmNewField;
	JButton okButton;
	JButton cancelButton;
	boolean okState = false;

	public ChangePassword(Frame frame, boolean modal, String title,
	                      String current, String adminPassword) {
		// current == null or current.trim().length() == 0
		// means that there is currently no password in place

		super( frame, title, modal );
		this.adminPassword = adminPassword;
		passwordField = new JPasswordField(DISPLEN);
		newPasswordField = new JPasswordField(DISPLEN);
		confirmNewField = new JPasswordField(DISPLEN);

		// A null or blank argument means there is no password yet; a non-blank one is stored
		// trimmed, so " abc " is compared as "abc".
		if(current == null || current.trim().length() == 0) {
			currentPassword = null;
			isCurrentPassword = false;
			isOkay = true;
		}
		else {
			currentPassword = current.trim();
			isCurrentPassword = true;
			isOkay = true;
		}

		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				// if user closes directly via the X, we just exit
				weCanceled = true;
				dispose();
				// Clears the current-password entry once the dialog is disposed.
				passwordField.setText("");
			}
		} );

		Container cp = getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

		JPanel currentPasswordPanel = new JPanel();
		currentPasswordPanel.setLayout(new GridLayout(0,2));
		JLabel currentLabel = new JLabel(currentText);
		currentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currentPasswordPanel.add(currentLabel);
		Box rightPanel = Box.createHorizontalBox();
		passwordField.setMaximumSize(new Dimension(80, 20));
		rightPanel.add(Box.createRigidArea(new Dimension(20,1)));
		rightPanel.add(passwordField);
		currentPasswordPanel.add(rightPanel);
		cp.add(currentPasswordPanel);

		// With no current password the first row is disabled, so its field stays empty, which is
		// the only entry matchCurrent then accepts.
		if(!isCurrentPassword) {
			currentLabel.setEnabled(false);
			passwordField.setEnabled(false);
		}

		JPanel newPasswordPanel = new JPanel();
		newPasswordPanel.setLayout(new GridLayout(0,2));
		JLabel newPassLabel = new JLabel(newPwdText);
		newPassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		newPasswordPanel.add(newPassLabel);
		rightPanel = Box.createHorizontalBox();
		newPasswordField.setMaximumSize(new Dimension(80, 20));
		rightPanel.add(Box.createRigidArea(new Dimension(20,1)));
		rightPanel.add(newPasswordField);
		newPasswordPanel.add(rightPanel);
		cp.add(newPasswordPanel);

		JPanel confirmPasswordPanel = new JPanel();
		confirmPasswordPanel.setLayout(new GridLayout(0,2));
		JLabel confirmLabel = new JLabel(confirmText);
		confirmLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		confirmPasswordPanel.add(confirmLabel);
		rightPanel = Box.createHorizontalBox();
		confirmNewField.setMaximumSize(new Dimension(80, 20));
		rightPanel.add(Box.createRigidArea(new Dimension(20,1)));
		rightPanel.add(confirmNewField);
		confirmPasswordPanel.add(rightPanel);
		cp.add(confirmPasswordPanel);

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(okButton = new JButton("OK"));
		okButton.setMnemonic('o');
		okButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				okPressed();
			}
        } );
		bottomPanel.add(cancelButton = new JButton("Cancel"));
		cancelButton.setMnemonic('c');

		cancelButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// if user hits cancel, we just exit, even
				// though we may have an incomplete transaction
				weCanceled = true;
				passwordField.setText("");
				setVisible(false);
				dispose();
			}
		} );
		cp.add(bottomPanel);
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);

		pack();
		// Replaces the packed size with a fixed 300 by 150 window at 100,100.
		setBounds(100, 100, 300, 150);

		setResizable(false);
		// Must come last: for a modal dialog this call blocks until the dialog is hidden or
		// disposed, and only then does the constructor return.
		setVisible(true);
	}

	/**
	 * Compares the trimmed current-password entry. With a current password, an empty entry fails,
	 * and a match with either the current or the admin password passes; without one, only an empty
	 * entry passes.
	 */
	private boolean matchCurrent() {
		boolean retval = false;
		String currentPasswordEntry = new String(passwordField.getPassword()).trim();
		if(isCurrentPassword) {
			// if no password present, punt right away
			if(currentPasswordEntry.length() == 0)
				retval = false;
			else if(currentPasswordEntry.equals(currentPassword))
				retval = true;
			else if((adminPassword != null) && currentPasswordEntry.equals(adminPassword)) {
				// we may have used the primary admin password.
				retval = true;
			}
			else
				retval = false;
		}
		else {
			// there is no current password
			// so if the field has non-whitespace, there is an error condition
			if(currentPasswordEntry.length() != 0)
				retval = false;
			else
				retval = true;
		}
		return retval;
	}

	/**
	 * Compares the trimmed new and confirmation entries. Both empty passes, and unequal lengths
	 * fail at once, e.g. "abc" against "ab". Equal nonzero lengths pass only when the strings are
	 * equal, so "abc" against "abd" fails. Whitespace around either entry is ignored.
	 */
	private boolean matchNew() {
		boolean retval = false;
		String newPasswordNotTrimmed = new String(newPasswordField.getPassword());
		String confirmNewPasswordNotTrimmed = new String(confirmNewField.getPassword());
		String newPassword = newPasswordNotTrimmed.trim();
		String confirmNewPassword = confirmNewPasswordNotTrimmed.trim();
		int npLength = newPassword.length();
		int cnpLength = confirmNewPassword.length();

		// null password is OK as long as it is on both
		if(npLength == 0 && cnpLength == 0)
			retval = true;

		// otherwise, if one is NULL and the other is not,
		// we have a fail
		if(npLength != cnpLength)
			retval = false;
		else {
			// otherwise, if they are both non-NULL, they better be equal
			if(npLength != 0) {
				if(!newPassword.equals(confirmNewPassword))
					retval = false;
				else
					retval = true;
			}
		}
		return retval;
	}

	/**
	 * Checks in a fixed order and returns at the first failure, leaving the dialog open for
	 * another try; only when every check passes does it set newPasswordAccepted and close the
	 * dialog.
	 */
	public void okPressed() {

		if(matchCurrent() == false) {
			// we blew the current password. Advise and return.
			count++;
			passwordField.requestFocus();
			// The first and second failures show a retry message; the third (count 3) shows an
			// exit message and closes with no new password accepted.
			if(count < 3)
				JOptionPane.showMessageDialog(null, "Please enter correct current password",
		                                      "Incorrect Current Password",
		                                      JOptionPane.ERROR_MESSAGE);
			else {
				JOptionPane.showMessageDialog(null, "Exiting with three incorrect password entries",
		                                      "Incorrect Current Password",
		                                      JOptionPane.ERROR_MESSAGE);
				setVisible(false);
				dispose();
			}
			return;
		}

		// if we get this far we matched the current password ok
		if(matchNew() == false) {

			JOptionPane.showMessageDialog(confirmNewField,
				"The new password entries do not match.",
		                                  "Password match failure" ,
		                                  JOptionPane.ERROR_MESSAGE
			);

			newPasswordField.requestFocus();
			return;
		}

		// otherwise the new entries match
		// we must decide whether the new password is empty
		String newPassword = new String(newPasswordField.getPassword()).trim();
		String title = null;
		// This text becomes the confirmation prompt's message, worded by whether a password is
		// being removed or never existed.
		if(isCurrentPassword)
			title = "Remove current password";
		else
			title = "Confirm no password desired";

		// An empty new password is accepted only after the user answers Yes; any other answer,
		// including closing the prompt, returns focus to the new-password field.
		if( newPassword.trim().length() == 0 ) {
			// if user choose not to set a password, let's confirm that
			if(JOptionPane.YES_OPTION !=
			   JOptionPane.showConfirmDialog(confirmNewField,
			                                 title,
			                                 "Empty Password confirmation",
			                                 JOptionPane.YES_NO_OPTION,
			                                 JOptionPane.QUESTION_MESSAGE)) {
				newPasswordField.requestFocus();
				return;
			}
		}

		// if we get to here, we have a new good password that we can exit with.
		newPasswordAccepted = true;
		setVisible(false);
		dispose();
	}

	public boolean getOkayState() {
		return isOkay;
	}

	public void checkButtons() {
		// True only when both isOkay and confirmationReceived are true; the value is stored in
		// okState, while the OK button is enabled either way.
		boolean okState = true && isOkay && confirmationReceived;

		okButton.setEnabled(true);
		this.okState = okState;
	}

	public boolean isNewPassword() {
		return newPasswordAccepted;
	}

	/**
	 * Returns null unless okPressed accepted a password, otherwise the trimmed new entry; an
	 * accepted empty password comes back as "", so callers can tell removal from no change.
	 */
	public String getNewPassword() {
		String result = null;
		if(newPasswordAccepted)
			result = new String(newPasswordField.getPassword()).trim();
		return result;
	}

	private String getCurrentPassword() {
		return currentPassword;
	}

	public static void main(String[] args) {
		// Runs the dialog modally with both a current and an admin password set; the constructor
		// returns only once the dialog closes, so the checks below see the final result.
		ChangePassword pwd = new ChangePassword(null, true, "Add/Change Password", "madison", "hoover");
		if(pwd.isNewPassword()) {
			System.out.println("We have a new password. It is ***** " +
			                   pwd.getNewPassword() + " *****");
		}
		else {
			System.out.println("We do not have a new password.");
		}
	}
}
