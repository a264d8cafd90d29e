/*
 * Tests the admin module's configuration editing against a server started through ServerFixture:
 * the server configuration, new, edited and deleted user configurations, and the log viewers.
 * Before each test a fresh server runs and the admin is logged in with its user list loaded. The
 * tests drive the dialogs through Gui, then read the written .cfg files back with Config. They
 * check the stored values, and that a new password comes back from Config while its plain text is
 * absent from the file.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Server and user configurations and logs through the stand-in. */
public class AdminConfigTest extends ServerFixture {

	@Before
	public void loginToTheStandIn() throws Exception {
		startServer();
		login();
		// The user list must have arrived before the Edit menu actions that pick a user can be
		// tried.
		Gui.waitFor("user list", () -> admin.clientList != null);
	}

	void edit(String item) {
		// Gui.click only posts the click, so callers wait for the window that the menu item opens.
		Gui.click(Gui.menuItem(frame(), "Edit", item));
	}

	/** Answers a ChangePassword dialog and clicks its OK. */
	static void changePassword(Window w, String current, String password, String confirm) throws Exception {
		// Relies on the dialog holding its three password fields in the order current, new,
		// confirm, as Gui.all returns them in component-tree order.
		List<JPasswordField> fields = Gui.all(w, JPasswordField.class);
		Gui.onEdt(() -> {
			fields.get(0).setText(current);
			fields.get(1).setText(password);
			fields.get(2).setText(confirm);
		});
		Gui.click(Gui.button(w, "OK"));
	}

	@Test
	public void serverConfigurationIsEditedAndStored() throws Exception {
		edit("Edit Server Configuration");
		RemoteServerPropertiesDialog d = (RemoteServerPropertiesDialog) Gui.window("GIserver Properties");
		assertEquals("Test Server", d.serverNameField.getText());
		assertTrue(d.remoteOn.isSelected());
		Gui.onEdt(() -> {
			d.idleField.setText("15");
			d.licensePortField.setText("40000");
		});
		Gui.click(d.passwordButton);
		// The administrative password dialog takes "secret" as the current password.
		changePassword(Gui.window("Change Administrative Password"), "secret", "newpass7", "newpass7");
		// Saving only after this dialog has closed makes the new password part of what Save sends.
		Gui.waitFor("password changed", () -> Gui.showing("Change Administrative Password") == null);
		Gui.click(d.saveButton);

		// The save goes to the server over the admin connection, so the file is checked only once
		// the server has logged the store.
		waitForLog("GIserver.log", "Stored the server configuration");
		File cfg = new File(folder, "giserver.cfg");
		Properties p = Config.readConfigFileIntoProperties(cfg);
		assertEquals("15", p.getProperty("idleout"));
		assertEquals("40000", p.getProperty("licensePort"));
		assertEquals("newpass7", p.getProperty("password"));
		// Config reads the password back as newpass7 while the raw file text lacks it, so the
		// password is stored in an encoded form.
		assertFalse(read(cfg).contains("newpass7"));

		disconnect();
		// The old password is offered first and the new one second; the status only shows the
		// connection count when one of them is accepted.
		connect(admin, "secret", "newpass7");
		Gui.waitFor("connection", () -> admin.isConnected && admin.serverStatus.getCenter().contains("from total"));
	}

	/** New User Configuration, saved under the name given, or cancelled at the name. */
	void newUser(String name) throws Exception {
		edit("New User Configuration");
		RemoteClientPropertiesDialog d = (RemoteClientPropertiesDialog) Gui.window("User Configuration Editor - New User");
		Gui.onEdt(() -> d.userTextArea.setText("PFDIR=/appl/" + name));
		Gui.click(Gui.button(d, "Save"));
		// With a null name the text area gets "PFDIR=/appl/null", but cancelling at the name
		// prompt stores nothing, as the users/null.cfg check below confirms.
		if (name == null) {
			Gui.click("Input", "Cancel");
		} else {
			Gui.all(Gui.window("Input"), JTextField.class).get(0).setText(name);
			Gui.click("Input", "OK");
		}
		// In both cases the editor closes, including after a cancel at the name prompt.
		Gui.waitFor("editor closed", () -> !d.isShowing());
	}

	@Test
	public void newUserConfigurationIsStored() throws Exception {
		newUser(null);
		newUser("dave");
		// Starting from alice and bob, the stored dave becomes the third entry; entries may be
		// padded, hence assertTrimmed.
		Gui.waitFor("user list", () -> admin.clientList.length == 3);
		assertTrimmed("dave", admin.clientList[2]);
		Properties p = Config.readConfigFileIntoProperties(new File(folder, "users/dave.cfg"));
		assertEquals("/appl/dave", p.getProperty("PFDIR"));
		assertFalse(new File(folder, "users/null.cfg").exists());

		// A directory named eve.cfg stops the file from being written, and the server's failure
		// comes back as an error message in the admin.
		new File(folder, "users/eve.cfg").mkdir();
		newUser("eve");
		assertEquals("Could not write eve.cfg", Gui.message("Error Creating User Configuration File"));
	}

	@Test
	public void userConfigurationIsEditedAndItsPasswordChanged() throws Exception {
		edit("Edit User Configuration");
		// Index 0 of the user list is alice.
		AdminTest.pick("Select User", 0);
		RemoteClientPropertiesDialog d = (RemoteClientPropertiesDialog) Gui.window("User Configuration Editor - alice");
		assertTrue(d.logOn.isSelected());
		assertEquals("PFDIR=/appl/fpdata", d.userTextArea.getText().trim());
		Gui.onEdt(() -> {
			d.logOff.doClick();
			d.userTextArea.append("EXTRA=1\n");
		});

		Gui.click(d.passwordButton);
		Window w = Gui.window("Change User Password");
		// The same dialog window takes three tries: a wrong current password, then a mismatched
		// confirmation, then a valid change; it stays open after each rejection.
		changePassword(w, "wrong", "alice2", "alice2");
		assertEquals("Please enter correct current password", Gui.message("Incorrect Current Password"));
		Gui.click("Incorrect Current Password", "OK");
		changePassword(w, "alice1", "alice2", "other");
		assertEquals("The new password entries do not match.", Gui.message("Password match failure"));
		Gui.click("Password match failure", "OK");
		changePassword(w, "alice1", "alice2", "alice2");
		Gui.waitFor("password changed", () -> !w.isShowing());
		Gui.click(Gui.button(d, "Save"));

		waitForLog("GIserver.log", "Stored user configuration alice.cfg");
		File cfg = new File(folder, "users/alice.cfg");
		Properties p = Config.readConfigFileIntoProperties(cfg);
		// Choosing logOff in the editor is stored as log=false.
		assertEquals("false", p.getProperty("log"));
		assertEquals("1", p.getProperty("EXTRA"));
		assertEquals("alice2", p.getProperty("password"));
		assertFalse(read(cfg).contains("alice2"));
	}

	@Test
	public void userConfigurationIsDeleted() throws Exception {
		edit("Delete User Configuration");
		// Index 1 is bob, so the list shrinks to alice alone and bob.cfg is removed.
		AdminTest.pick("Delete User", 1);
		Gui.waitFor("user list", () -> admin.clientList.length == 1);
		assertTrimmed("alice", admin.clientList[0]);
		assertFalse(new File(folder, "users/bob.cfg").exists());
	}

	@Test
	public void missingUserConfigurationIsReported() throws Exception {
		// The file is removed behind the server's back while alice is still in the admin's list.
		new File(folder, "users/alice.cfg").delete();
		edit("Edit User Configuration");
		AdminTest.pick("Select User", 0);
		assertEquals("Could not find alice.cfg", Gui.message("User Configuration File Not Found"));
	}

	@Test
	public void logsOpenWithTheirTextAndFollowTheServer() throws Exception {
		Gui.click(Gui.menuItem(frame(), "View", "Server Log"));
		Gui.window("GIserver.log");
		// The log window opens with the server log's existing text, then appends new lines while
		// it stays open.
		assertTrue(admin.logArea.getText().contains("GIServer stand-in started"));
		Socket alice = client("alice");
		Gui.waitFor("appended server log", () -> admin.logArea.getText().contains("Session 1:alice started"));

		// The user text log item becomes enabled once a session exists, while the debug log item
		// stays disabled for this session.
		Gui.waitFor("user log enabled", admin.clientTextLogItem::isEnabled);
		assertFalse(admin.clientDebugLogItem.isEnabled());
		Gui.click(admin.clientTextLogItem);
		Gui.window("client session server-side log");
		assertTrue(admin.logArea.getText().contains("Session 1:alice started from 127.0.0.1"));
		// A line from the client must show up in the open user log.
		send(alice, "+ORDERS");
		Gui.waitFor("appended user log", () -> admin.logArea.getText().contains("Started ORDERS"));
	}
}
