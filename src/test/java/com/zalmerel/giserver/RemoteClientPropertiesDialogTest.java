/*
 * Writes a user configuration carol.cfg to the working folder with Config, reads it back as
 * FPProperties, and opens RemoteClientPropertiesDialog on it from a separate thread, because the
 * constructor only returns after Save. The test checks the controls and text shown, appends two
 * lines, and saves with line.separator set to CR LF. It then compares the dialog's new properties
 * with the written ones plus the two added lines.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** A user configuration file whose password is stored encoded, edited as the dialog's main does. */
public class RemoteClientPropertiesDialogTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void userFileIsShownAndGivenBack() throws Exception {
		File f = new File("carol.cfg");
		Properties p = new Properties();
		p.setProperty("password", "carol9");
		p.setProperty("log", "true");
		p.setProperty("debuglog", "false");
		p.setProperty("PFDIR", "/appl/carol");
		Config.writeProperties(f, p);
		FPProperties props = Config.readConfigFileIntoFPProperties(f, null);

		// A one-element array lets the lambda hand the constructed dialog back to the test thread.
		RemoteClientPropertiesDialog[] dialog = new RemoteClientPropertiesDialog[1];
		Thread t = new Thread(() -> dialog[0] = new RemoteClientPropertiesDialog(props));
		t.start();
		RemoteClientPropertiesDialog d = (RemoteClientPropertiesDialog) Gui.window("User Configuration Editor - carol");
		assertTrue(d.logOn.isSelected());
		// debuglog=false shows as messageLogOff selected.
		assertTrue(d.messageLogOff.isSelected());
		// Only PFDIR appears as text; password, log and debuglog are held by the dialog's other
		// controls.
		assertEquals("PFDIR=/appl/carol", d.userTextArea.getText().trim());
		Gui.onEdt(() -> d.userTextArea.append("EXTRA=1\nOTHER=2"));
		// the editor's lines end in '\n' on every platform, also where the line separator is CR LF
		String separator = System.getProperty("line.separator");
		System.setProperty("line.separator", "\r\n");
		try {
			Gui.click(Gui.button(d, "Save"));
			// The join waits until the constructor has returned after Save, so dialog[0] is set
			// before it is read.
			t.join(Gui.TIMEOUT);
		} finally {
			// Restoring in finally gives later tests the platform separator even if the save
			// fails.
			System.setProperty("line.separator", separator);
		}

		FPProperties saved = dialog[0].getNewFPProperties();
		assertEquals("carol.cfg", saved.getFilename());
		p.setProperty("EXTRA", "1");
		p.setProperty("OTHER", "2");
		// The whole Properties must be equal: carol9, log and debuglog as written, EXTRA and OTHER
		// added, with no stray "\r" in any value.
		assertEquals(p, saved.getProperties());
	}
}
