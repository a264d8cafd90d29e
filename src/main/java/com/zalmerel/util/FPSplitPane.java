/*
 * Extends JSplitPane with a setup step that names the pane and gives it an initial 160 by 191
 * size; any throwable from that step goes to a handler that drops it. Only the no-argument
 * constructor and the orientation-with-two-components constructor run that step, and the others
 * behave as a plain JSplitPane. main shows a vertical split of two empty panels in a frame.
 */
package com.zalmerel.util;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class FPSplitPane extends JSplitPane {
	public FPSplitPane() {
		super();
		initialize();
	}

	public FPSplitPane(int newOrientation) {
		super(newOrientation);
	}

	public FPSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
		initialize();
	}

	public FPSplitPane(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);
	}

	public FPSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
	}

	private void handleException(Throwable exception) {
		// Exceptions are ignored.
	}

	private void initialize() {
		try {
			setName("FPSplitPane");
			setSize(160, 191);
		}
		catch (Throwable exception) {
			handleException(exception);
		}
	}

	public static void main(java.lang.String[] args) {
		try {
			JFrame frame;
			Insets insets;

			frame = new JFrame();
			JPanel one = new JPanel();
			JPanel two = new JPanel();
			FPSplitPane content = new FPSplitPane(JSplitPane.VERTICAL_SPLIT, one, two);
			content.setOneTouchExpandable(true);
			frame.setContentPane(content);

			// Starts the frame at the pane's 160 by 191 size.
			frame.setSize(content.getSize());

			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent windowEvent) {
					System.exit(0);
				}
			});
			frame.show();
			// The insets are read after show, once the frame has its decorations, and added so the
			// content area keeps the pane's size; for example, 4-pixel side insets make the width
			// 168.
			insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable e) {
			System.err.println("Exception occurred in main() of com.zalmerel.util.FPSplitPane");
			e.printStackTrace(System.out);
		}
	}
}
