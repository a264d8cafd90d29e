/*
 * Base class for GIadmin tests that run against GIServerStub. startServer must run first: it fills
 * a scratch folder from the sample files with two free ports, starts the stub and writes
 * lib/servers. login, connect and startAdmin then drive an Admin through its Swing windows with
 * the Gui helpers, and client opens raw sessions on the server port. The fields folder, port,
 * server and admin are shared with the subclass, and stopAll runs after each test to disconnect,
 * stop the stub and close all windows.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JFrame;

import org.junit.After;

/**
 * The GIServer stand-in started on free ports in a scratch copy of its sample
 * folder, and admins started with lib/servers pointing at it.
 */
abstract class ServerFixture {
	/**
	 * Resolved against the basedir system property, or two folders up when that property is not
	 * set.
	 */
	static final File SAMPLE = new File(System.getProperty("basedir", "../.."), "stubs/giserver/sample");

	File folder;
	int port;
	int adminPort;
	GIServerStub server;
	Admin admin;

	/**
	 * Tries random ports from 20000 to 31999 until one binds, then closes the probe socket and
	 * returns that port.
	 */
	static int freePort() {
		Random random = new Random();
		while (true) {
			int p = 20000 + random.nextInt(12000);
			try (ServerSocket s = new ServerSocket(p)) {
				return p;
			} catch (IOException e) {
			}
		}
	}

	static String read(File f) {
		try {
			// A missing file reads as an empty string. ISO-8859-1 maps each byte to one character,
			// so the bytes are kept unchanged.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void write(File f, String text) throws IOException {
		// Creates the parent folders first, for example users/ in the scratch folder or lib/ for
		// lib/servers.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
	}

	/** Starts the stand-in; each setting is a key=value line added to the sample giserver.cfg. */
	void startServer(String... settings) throws Exception {
		folder = Files.createTempDirectory("giserver").toFile();
		port = freePort();
		adminPort = freePort();
		StringBuilder cfg = new StringBuilder(read(new File(SAMPLE, "giserver.cfg")));
		// Added after the sample's own lines, followed by each extra setting on its own line.
		cfg.append("serverName=Test Server\nport=" + port + "\nadminPort=" + adminPort + "\n");
		for (String s : settings) {
			cfg.append(s).append('\n');
		}
		write(new File(folder, "giserver.cfg"), cfg.toString());
		// Only the alice and bob user configurations are copied.
		for (String user : new String[] {"alice", "bob"}) {
			write(new File(folder, "users/" + user + ".cfg"), read(new File(SAMPLE, "users/" + user + ".cfg")));
		}
		server = new GIServerStub(folder);
		server.start();
		// Written relative to the working directory, with one line of host, admin port and server
		// name.
		write(new File("lib/servers"), "localhost " + adminPort + " Test Server\n");
	}

	Admin startAdmin(boolean allowBroadcast) throws Exception {
		Admin a = new Admin();
		a.allowBroadcast = allowBroadcast;
		Gui.onEdt(a::admin);
		return a;
	}

	JFrame frame() {
		return admin.serverFrame;
	}

	/** Select Server > Test Server and the login dialog, answered with the given passwords in turn. */
	void connect(Admin a, String... passwords) {
		Gui.click(a.connectItems[0]);
		String title = "Server Login";
		for (String password : passwords) {
			// The first dialog has the title "Server Login"; each later password answers the retry
			// dialog.
			LoginDialog d = (LoginDialog) Gui.window(title);
			d.nameField.setText("admin");
			d.passwordField.setText(password);
			Gui.click(d.okButton);
			// Waits for this dialog to close, so the next lookup by title cannot find the old
			// dialog.
			Gui.waitFor("login dialog closed", () -> !d.isShowing());
			title = "IncorrectLogin. Please Retry.";
		}
	}

	/** A client session of the stand-in, as a GI client would open it. */
	Socket client(String firstLine) throws IOException {
		Socket s = new Socket("localhost", port);
		// Reads time out after Gui.TIMEOUT, so readLine throws instead of blocking.
		s.setSoTimeout((int) Gui.TIMEOUT);
		send(s, firstLine);
		return s;
	}

	static void send(Socket s, String line) throws IOException {
		s.getOutputStream().write((line + "\n").getBytes("ISO-8859-1"));
		s.getOutputStream().flush();
	}

	static String readLine(Socket s) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		// Reads one byte at a time up to LF, which is dropped; a CR is kept, and at end of stream
		// the line read so far is returned.
		while ((c = s.getInputStream().read()) != -1 && c != '\n') {
			line.append((char) c);
		}
		return line.toString();
	}

	void disconnect() throws Exception {
		Gui.onEdt(admin.disconnectItem::doClick);
		Gui.waitFor("admin session ended", () -> {
			// Locks the stub itself, because the stub clears its admin field while holding that
			// lock.
			synchronized (server) {
				return server.admin == null;
			}
		});
	}

	void login() throws Exception {
		admin = startAdmin(false);
		connect(admin, "secret");
		// Logged in once the status text ends with the client total, 10 here.
		Gui.waitFor("connection", () -> admin.serverStatus.getCenter().endsWith("from total of 10"));
	}

	File log(String name) {
		return new File(folder, "logs/" + name);
	}

	void waitForLog(String name, String text) {
		Gui.waitFor(text + " in " + name, () -> read(log(name)).contains(text));
	}

	@After
	public void stopAll() throws Exception {
		// Disconnects only a connected admin, so the stub's admin session ends before stop closes
		// its sockets.
		if (admin != null && admin.isConnected) {
			disconnect();
		}
		if (server != null) {
			server.stop();
		}
		Gui.closeAll();
	}

	static void assertTrimmed(String expected, Object actual) {
		// null stays null; anything else is compared by its trimmed toString, so padded strings
		// match.
		assertEquals(expected, actual == null ? null : actual.toString().trim());
	}
}
