/*
 * Runs the main methods of several dialogs and of FPSplitPane, and checks what they print or show.
 * Before each test System.out is swapped for a buffer; afterwards it is restored and all windows
 * are disposed. printed runs a main on its own thread while the test thread plays the user, then
 * joins that thread and returns the trimmed buffer.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalmerel.util.ChangePassword;
import com.zalmerel.util.FPSplitPane;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The components' own mains. */
public class ComponentMainsTest {
	/**
	 * Like Runnable but allowed to throw checked exceptions, so lambdas can call mains and Gui
	 * helpers that declare throws Exception.
	 */
	interface Main {
		void run() throws Exception;
	}

	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit 4 makes a new instance for each test, so this holds the System.out in effect before
	 * that test's capture.
	 */
	PrintStream savedOut = System.out;

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() throws Exception {
		System.setOut(savedOut);
		Gui.closeAll();
	}

	/** What a main printed; it runs on its own thread, as its modal dialog blocks it. */
	String printed(Main main, Main user) throws Exception {
		// The reset makes each call return only its own main's output.
		out.reset();
		Thread t = new Thread(() -> {
			try {
				main.run();
			} catch (Exception e) {
				// The wrapped exception ends only the main's thread, so the test thread sees it
				// only as missing or incomplete output.
				throw new RuntimeException(e);
			}
		});
		t.start();
		user.run();
		// The join is bounded by TIMEOUT, and the buffer is read even if the main is still
		// blocked.
		t.join(Gui.TIMEOUT);
		return out.toString().trim();
	}

	@Test
	public void serverPropertiesDialogPrintsTheDefaultsItSaves() throws Exception {
		String printed = printed(() -> RemoteServerPropertiesDialog.main(new String[0]), () -> {
			// Through its own main this dialog's title is "fPserver Properties", not the admin's
			// "GIserver Properties".
			RemoteServerPropertiesDialog d = (RemoteServerPropertiesDialog) Gui.window("fPserver Properties");
			d.serverNameField.setText("Main Server");
			Gui.click(d.saveButton);
		});
		assertTrue(printed, printed.startsWith("giserver.cfg") && printed.contains("serverName=Main Server")
				&& printed.contains("port=4350") && printed.contains("remoteShutdown=false"));
	}

	@Test
	public void dialogsPrintWhatWasEntered() throws Exception {
		assertEquals("Name: admin Password: secret", printed(() -> LoginDialog.main(new String[0]), () -> {
			LoginDialog d = (LoginDialog) Gui.window("Server Login");
			d.nameField.setText("admin");
			d.passwordField.setText("secret");
			Gui.click(d.okButton);
		}));
		assertEquals("Selected choice: three", printed(() -> FPSelectList.main(new String[0]), () -> AdminTest.pick("Selection Test", 2)));
		assertEquals("We have a new password. It is ***** newpw *****", printed(() -> ChangePassword.main(new String[0]), 
				() -> AdminConfigTest.changePassword(Gui.window("Add/Change Password"), "madison", "newpw", "newpw")));
	}

	@Test
	public void splitPaneShowsItsPanels() throws Exception {
		FPSplitPane.main(new String[0]);
		FPSplitPane pane = null;
		// The frame is found by the type of its content pane rather than by a title; the last
		// showing match wins.
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getContentPane() instanceof FPSplitPane) {
				pane = (FPSplitPane) ((JFrame) w).getContentPane();
			}
		}
		assertNotNull(pane);
		assertTrue(pane.getWidth() > 0 && pane.getHeight() > 0);
		assertTrue(pane.getTopComponent().isShowing() && pane.getBottomComponent().isShowing());
	}
}
