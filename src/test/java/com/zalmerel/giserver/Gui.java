/*
 * Test helpers that find showing windows by title and act on them as a user would. Windows and
 * updates appear asynchronously on the Swing event thread, so lookups poll through waitFor. click
 * posts its action with invokeLater, so that a modal dialog it opens cannot block the test thread,
 * while onEdt runs code on the event thread and waits for it to finish.
 */
package com.zalmerel.giserver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds the showing windows and drives them as a user would. */
class Gui {
	/**
	 * Milliseconds, so 15 seconds for every wait and join.
	 */
	static final long TIMEOUT = 15000;

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition is checked on the calling thread every 50 ms until it holds; past TIMEOUT
		// an AssertionError names what was awaited.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static String title(Window w) {
		// Only dialogs and frames carry a title; any other window gives null, which no title
		// string equals.
		return w instanceof Dialog ? ((Dialog) w).getTitle()
			: w instanceof Frame ? ((Frame) w).getTitle() : null;
	}

	static Window showing(String title) {
		for (Window w : Window.getWindows()) {
			// Returns the first showing window whose title matches exactly, or null if none does.
			if (w.isShowing() && title.equals(title(w))) return w;
		}
		return null;
	}

	static Window window(String title) {
		waitFor("window " + title, () -> showing(title) != null);
		return showing(title);
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Walks depth-first in getComponents order, adding a matching parent before its children.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		throw new AssertionError("No button " + text);
	}

	static JMenuItem menuItem(JFrame f, String menu, String text) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			JMenu m = f.getJMenuBar().getMenu(i);
			// Only menus whose text equals menu are searched; null separator items are skipped,
			// and null is returned when nothing matches.
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) return m.getItem(j);
			}
		}
		return null;
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks a button that closes its window, and waits until it is closed. */
	static void click(String window, String button) {
		Window w = window(window);
		click(button(w, button));
		// Waiting for the window to close stops the next lookup from finding the same window
		// again.
		waitFor(window + " closed", () -> !w.isShowing());
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The message of the option pane in the given window. */
	static String message(String window) {
		// Takes the first JOptionPane inside the window and returns its message as text.
		return all(window(window), JOptionPane.class).get(0).getMessage().toString();
	}

	static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Hidden but displayable windows are disposed too, so none carries over into the
				// next test.
				if (w.isDisplayable()) w.dispose();
			}
		});
	}
}
