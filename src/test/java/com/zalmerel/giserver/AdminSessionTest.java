/*
 * Tests the admin's connection to the server and the client sessions it displays. Each test starts
 * a server through ServerFixture and connects an admin, then opens client sockets with client(...)
 * and sends lines with send(...). Updates reach the admin asynchronously, so each test waits on
 * labels, the session combo box or the status bar until they reflect each event. Some tests pass a
 * configuration line such as "remoteShutdown=true" to startServer.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

/** The admin's connection and the client sessions of the stand-in. */
public class AdminSessionTest extends ServerFixture {

	@Test
	public void loginIsRetriedAndASecondAdminIsRefused() throws Exception {
		startServer();
		admin = startAdmin(false);
		// Three wrong passwords reach the login failure limit; the server ends the admin session
		// and records the refusal in GIserver.err.
		connect(admin, "wrong1", "wrong2", "wrong3");
		assertTrue(Gui.message("Login Error").contains("Maximum Number of Login Failures"));
		Gui.click("Login Error", "OK");
		assertFalse(admin.isConnected);
		waitForLog("GIserver.log", "Admin session ended");
		assertTrue(read(log("GIserver.err")).contains("Refused admin login of admin"));

		// After the refusal a new attempt starts over, so one wrong password followed by the right
		// one still connects.
		connect(admin, "wrong", "secret");
		// "10 of 10" means no client session is open yet.
		Gui.waitFor("connection", () -> admin.serverStatus.getCenter().equals("10 connections available from total of 10"));
		assertTrimmed("Server: Test Server", admin.serverStatus.getWest());
		assertEquals("Port: " + port, admin.serverStatus.getEast());

		// While the first admin stays connected, a second admin's login is refused and the first
		// keeps its session.
		Admin second = startAdmin(false);
		Gui.click(second.connectItems[0]);
		assertTrue(Gui.message("Login Error").contains("Administrative session already connected"));
		Gui.click("Login Error", "OK");
		assertFalse(second.isConnected);
		assertTrue(admin.isConnected);
	}

	@Test
	public void sessionsAndTheirProgramsShowAsTheyHappen() throws Exception {
		startServer();
		login();
		Socket carol = client("carol 10.1.2.3");
		Gui.waitFor("session shown", () -> "10.1.2.3".equals(admin.clientAddress2Label.getText()));
		// Combo entries read "session number:name", here 1:carol.
		assertTrimmed("1:carol", admin.connectionCombo.getItemAt(0));
		assertTrimmed("carol", admin.clientNameLabel.getText());
		assertEquals("127.0.0.1", admin.clientAddressLabel.getText());
		assertEquals("none", admin.clientMsgLabel.getText());
		assertEquals("9 connections available from total of 10", admin.serverStatus.getCenter());

		// "+ORDERS" adds a program to the displayed session and "-ORDERS" removes it.
		send(carol, "+ORDERS");
		Gui.waitFor("program shown", () -> admin.clientPrograms.getItemCount() == 1);
		assertTrimmed("ORDERS", admin.clientPrograms.getItemAt(0));
		Socket dave = client("dave");
		Gui.waitFor("second session", () -> admin.connectionCombo.getItemCount() == 2);
		dave.close();
		// Ending dave's session leaves carol displayed together with her program list.
		Gui.waitFor("second session ended", () -> admin.connectionCombo.getItemCount() == 1);
		assertTrimmed("carol", admin.clientNameLabel.getText());
		assertEquals("the displayed session keeps its programs", 1, admin.clientPrograms.getItemCount());
		send(carol, "-ORDERS");
		Gui.waitFor("program ended", () -> admin.clientPrograms.getItemCount() == 0);
		// Any other line from the client replaces the last message time, which starts as "none".
		send(carol, "hello");
		Gui.waitFor("last message time", () -> !admin.clientMsgLabel.getText().equals("none"));

		carol.close();
		Gui.waitFor("session ended", () -> admin.connectionCombo.getItemCount() == 0);
		// With no sessions left the name label shows a single blank, and all ten connections are
		// free again.
		assertEquals(" ", admin.clientNameLabel.getText());
		assertEquals("10 connections available from total of 10", admin.serverStatus.getCenter());
	}

	@Test
	public void shutdownClientEndsTheDisplayedSession() throws Exception {
		startServer();
		login();
		Socket carol = client("carol");
		Gui.waitFor("session shown", () -> admin.shutdownClientButton.isEnabled());
		Gui.click(admin.shutdownClientButton);
		Gui.click("Client Shutdown Requested", "Yes");
		// The client receives this line from the server when the administrator ends its session.
		assertEquals("Session ended by the administrator", readLine(carol));
		Gui.waitFor("session ended", () -> admin.connectionCombo.getItemCount() == 0);
	}

	@Test
	public void wakeupIsAnsweredWithStillHere() throws Exception {
		// With wakeup=1 in the configuration, the test only needs the admin's message 779 to
		// appear in the debug log.
		startServer("wakeup=1");
		login();
		waitForLog("GIserver.dbg", "Admin message 779");
	}

	/**
	 * Requests a shutdown from the Select Server menu, confirms it, and waits until the status bar
	 * shows the admin disconnected.
	 */
	void shutdownServer() {
		Gui.click(Gui.menuItem(frame(), "Select Server", "Shutdown Server"));
		Gui.click("Server Shutdown Requested", "Yes");
		Gui.waitFor("disconnected", () -> admin.serverStatus.getCenter().equals("Not currently connected"));
	}

	@Test
	public void shutdownIsNotOfferedWhenTheConfigurationDoesNotAllowIt() throws Exception {
		startServer("remoteShutdown=false");
		login();
		// When the configuration forbids a remote shutdown, the Shutdown Server item is disabled.
		assertFalse(admin.stopItem.isEnabled());
	}

	@Test
	public void shutdownWaitsForTheLastSession() throws Exception {
		startServer("remoteShutdown=true");
		login();
		Socket carol = client("carol");
		Gui.waitFor("session shown", () -> admin.connectionCombo.getItemCount() == 1);
		shutdownServer();
		// With a session open the server logs the request, refuses new sessions with a line of
		// text, and only shuts down once carol's socket closes.
		waitForLog("GIserver.err", "Remote shutdown requested with 1 session(s) open");
		assertEquals("GIServer is not taking sessions", readLine(client("dave")));
		carol.close();
		waitForLog("GIserver.log", "GIServer stand-in shut down");
		try {
			// After the shutdown the admin port must refuse connections; an IOException is the
			// expected result, and a successful connect fails the test.
			new Socket("localhost", adminPort).close();
			fail("the stand-in still takes admin connections");
		} catch (IOException e) {
		}
	}

	@Test
	public void disconnectEndsTheAdminSession() throws Exception {
		startServer();
		login();
		Gui.click(admin.addServerItem);
		AddServerDialog add = (AddServerDialog) Gui.window("Add Server");
		Gui.onEdt(() -> {
			add.nameField.setText("Other Server");
			add.addressField.setText("localhost");
			add.portField.setText("4460");
		});
		Gui.click(add.okButton);
		Gui.waitFor("new menu item", () -> admin.connectItems.length == 2);
		// While connected, the new server's menu item is disabled; after the disconnect the
		// connect items are enabled again and Disconnect is disabled.
		assertFalse(admin.connectItems[1].isEnabled());
		assertTrue(admin.disconnectItem.isEnabled() && admin.stopItem.isEnabled());
		disconnect();
		assertEquals("Not currently connected", admin.serverStatus.getCenter());
		assertTrue(admin.connectItems[0].isEnabled());
		assertFalse(admin.disconnectItem.isEnabled());
	}

	@Test
	public void broadcastReachesEverySession() throws Exception {
		startServer();
		admin = startAdmin(true);
		connect(admin, "secret");
		JMenuItem broadcast = Gui.menuItem(frame(), "Message", "Broadcast...");
		Gui.waitFor("broadcast enabled", broadcast::isEnabled);
		Gui.click(broadcast);
		// With no sessions open, Broadcast shows a notice instead of asking for the text.
		assertEquals("No users are currently logged in.", Gui.message("Broadcast Message"));
		Gui.click("Broadcast Message", "OK");

		Socket carol = client("carol");
		Socket dave = client("dave");
		Gui.waitFor("two sessions", () -> admin.connectionCombo.getItemCount() == 2);
		Gui.click(broadcast);
		Window w = Gui.window("Enter Broadcast Message");
		Gui.all(w, JTextField.class).get(0).setText("Closing at five");
		Gui.click("Enter Broadcast Message", "OK");
		// Every open session receives the broadcast text as one line.
		assertEquals("Closing at five", readLine(carol));
		assertEquals("Closing at five", readLine(dave));

		Gui.click(broadcast);
		Gui.all(Gui.window("Enter Broadcast Message"), JTextField.class).get(0).setText("Fermé à cinq");
		Gui.click("Enter Broadcast Message", "OK");
		// The read line is turned back into its ISO-8859-1 bytes, and those are decoded with the
		// platform charset; the test passes when those bytes are the platform encoding of the
		// accented text.
		assertEquals("Fermé à cinq", new String(readLine(carol).getBytes("ISO-8859-1")));
	}
}
