/*
 * Tests the admin module's own window, started in the working folder with no server connected.
 * Before each test lib/servers is rewritten with two entries and lib/servers.bak is deleted, so
 * every test sees the same list and a backup exists only when an edit makes one; after each test
 * all windows are disposed. The tests cover the menus and status bar, logs/giadmin.log, adding,
 * editing and deleting server definitions as written back to lib/servers, startup without that
 * file, the Help menu, and the -ver option run in a separate JVM.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The admin started in its run folder with two servers in lib/servers. */
public class AdminTest {
	static final File SERVERS = new File("lib/servers");
	/**
	 * Each line holds an address, a port, and a menu name that may contain spaces.
	 */
	static final String TWO_SERVERS = "localhost 4450 Local GIServer\nlocalhost 4451 Second Server\n";

	Admin admin;

	@Before
	public void start() throws Exception {
		ServerFixture.write(SERVERS, TWO_SERVERS);
		new File("lib/servers.bak").delete();
		admin = new Admin();
		// admin() builds and shows the main window; onEdt waits for it, so serverFrame is set when
		// the test starts.
		Gui.onEdt(admin::admin);
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	static List<String> items(JMenu menu) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			// Separators come back from getItem as null and are listed as "-".
			names.add(item == null ? "-" : item.getText());
		}
		return names;
	}

	@Test
	public void versionOptionPrintsTheVersion() throws Exception {
		// The child JVM runs with the folder or jar that holds the compiled Admin as its
		// classpath; stderr is merged into stdout, so error output would also show up in the
		// compared text.
		String classes = new File(Admin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
				"com.zalmerel.giserver.Admin", "-ver").redirectErrorStream(true).start();
		assertEquals("GIadmin 3.0.31", new String(p.getInputStream().readAllBytes()).trim());
		assertEquals(0, p.waitFor());
	}

	@Test
	public void startShowsTheServersMenusAndStatusAndWritesTheLog() throws Exception {
		JFrame f = admin.serverFrame;
		assertEquals("GIServer Administrative Module", f.getTitle());
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			menus.add(f.getJMenuBar().getMenu(i).getText());
		}
		assertEquals(Arrays.asList("Select Server", "Edit", "View", "Help"), menus);
		assertEquals(Arrays.asList("Local GIServer", "Second Server", "Disconnect", "Shutdown Server", "-",
				"Exit Administration Module"), items(admin.serverMenu));
		assertEquals("Server: N/A", admin.serverStatus.getWest());
		assertEquals("Not currently connected", admin.serverStatus.getCenter());
		assertEquals("Port: N/A", admin.serverStatus.getEast());
		String log = ServerFixture.read(new File("logs/giadmin.log"));
		assertTrue(log, log.contains("GIadmin started.") && log.contains("Number of connectable servers: 2"));
	}

	@Test
	public void serverDefinitionsAreAddedEditedAndDeleted() throws Exception {
		Gui.click(admin.addServerItem);
		Gui.click("Add Server", "Cancel");
		Gui.click(admin.addServerItem);
		AddServerDialog add = (AddServerDialog) Gui.window("Add Server");
		// Inside onEdt, doClick runs okPressed at once; with the port empty it returns early and
		// leaves the dialog showing.
		Gui.onEdt(() -> {
			add.nameField.setText("Third Server");
			add.addressField.setText("127.0.0.1");
			add.okButton.doClick();
		});
		assertTrue("a server needs a port", add.isShowing());
		Gui.onEdt(() -> add.portField.setText("44600"));
		Gui.click(add.okButton);
		Gui.waitFor("new menu item", () -> items(admin.serverMenu).contains("Third Server"));
		// The new entry is appended to the file as "address port name".
		String three = TWO_SERVERS + "127.0.0.1 44600 Third Server\n";
		assertEquals(three, ServerFixture.read(SERVERS));

		Gui.click(admin.editServerEntry);
		// Index 1 selects Second Server, and the Edit dialog opens filled with its entry.
		pick("Select Server", 1);
		AddServerDialog edit = (AddServerDialog) Gui.window("Edit Server");
		assertEquals("Second Server", edit.nameField.getText());
		assertEquals("localhost", edit.addressField.getText());
		assertEquals("4451", edit.portField.getText());
		Gui.onEdt(() -> edit.portField.setText("4452"));
		Gui.click(edit.okButton);
		String edited = three.replace("4451", "4452");
		Gui.waitFor("edited servers", () -> ServerFixture.read(SERVERS).equals(edited));
		// An edit saves the previous contents to lib/servers.bak.
		assertEquals(three, ServerFixture.read(new File("lib/servers.bak")));

		Gui.click(admin.deleteServerEntry);
		pick("Select Server", 0);
		Gui.waitFor("deleted server", () -> !items(admin.serverMenu).contains("Local GIServer"));
		// Deleting index 0 removes the file's first line.
		assertEquals(edited.substring(edited.indexOf('\n') + 1), ServerFixture.read(SERVERS));
		assertEquals(Arrays.asList("Second Server", "Third Server", "Disconnect", "Shutdown Server", "-",
				"Exit Administration Module"), items(admin.serverMenu));

		for (int left = 2; left > 0; left--) {
			Gui.click(admin.deleteServerEntry);
			pick("Select Server", 0);
			// The menu keeps four fixed items after the servers. With 2 servers left, one deletion
			// leaves 1 + 4 = 5 = 2 + 3; with 1 left, 0 + 4 = 4 = 1 + 3.
			int count = left + 3;
			Gui.waitFor("deleted server", () -> items(admin.serverMenu).size() == count);
		}
		assertEquals("", ServerFixture.read(SERVERS));
	}

	@Test
	public void startWithoutServersFileShowsTheErrorAndTheWindow() throws Exception {
		// The title of the error dialog uses File.separator so it matches on every platform;
		// invokeLater keeps that modal dialog from blocking the test thread.
		SERVERS.delete();
		Admin second = new Admin();
		SwingUtilities.invokeLater(second::admin);
		Gui.click("Fatal Error: lib" + File.separator + "servers file not found", "OK");
		Gui.waitFor("main window", () -> second.serverFrame != null && second.serverFrame.isShowing());
		assertEquals(Arrays.asList("Disconnect", "Shutdown Server", "-", "Exit Administration Module"),
				items(second.serverMenu));
	}

	/**
	 * Selects an index in an FPSelectList window and presses its OK; AdminConfigTest and
	 * ComponentMainsTest use it too.
	 */
	static void pick(String title, int index) throws Exception {
		FPSelectList list = (FPSelectList) Gui.window(title);
		Gui.onEdt(() -> list.list.setSelectedIndex(index));
		Gui.click(list.okayButton);
	}

	@Test
	public void helpMenuShowsAboutVersionAndCredits() throws Exception {
		JFrame f = admin.serverFrame;
		Gui.click(Gui.menuItem(f, "Help", "About"));
		assertNotNull(((AboutFrame) Gui.window("About GIServer")).getIconImage());
		Gui.click(Gui.menuItem(f, "Help", "Version"));
		assertEquals("GIServer: 0.0\nAdministrative Module: 3.0.31", Gui.message("GIServer"));
		Gui.click("GIServer", "OK");
		Gui.click(Gui.menuItem(f, "Help", "Credits"));
		assertTrue(Gui.message("Credits").contains("Sapphire encryption"));
	}
}
