/*
 * Stacks two bordered single-line text rows above a horizontal row of option buttons. The User1
 * and User2 accessors read and write the text rows, and setOptions replaces the whole button row.
 * main shows the panel in a frame with a statusPanel below it.
 */
package com.zalmerel.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class showPanel extends JPanel {
	private JPanel User1 = new JPanel();
	private JPanel User2 = new JPanel();
	private JPanel Options = new JPanel();
	/**
	 * The labels start as a single space, and the clear methods set them back to one. This keeps
	 * each label one text line high instead of collapsing as it would with empty text.
	 */
	private JLabel U1Label = new JLabel(" ");
	private JLabel U2Label = new JLabel(" ");

	public showPanel() {
		super();
		User1.setBorder(BorderFactory.createEtchedBorder());
		User1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		User1.add(U1Label);
		U1Label.setHorizontalAlignment(SwingConstants.CENTER);
		User2.setBorder(BorderFactory.createEtchedBorder());
		User2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		User2.add(U2Label);
		U2Label.setHorizontalAlignment(SwingConstants.CENTER);

		Options.setLayout(new BoxLayout(Options , BoxLayout.X_AXIS));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(User1);
		this.add(User2);
		this.add(Options);
	}

	public void clearUser1() {
		U1Label.setText(" ");
	}

	public void clearUser2() {
		U2Label.setText(" ");
	}

	public void setUser1(String text) {
		U1Label.setText(text);
	}

	public void setUser2(String text) {
		U2Label.setText(text);
	}

	public String getUser1() {
		return U1Label.getText();
	}

	public String getUser2() {
		return U2Label.getText();
	}


	public void clearOptions() {
		Options.removeAll();
	}

	/**
	 * Removes the existing buttons, then puts glue before each button and after the last, so spare
	 * width is shared evenly; two buttons give glue, button, glue, button, glue. A null array
	 * throws on b.length, and an empty one leaves a single glue.
	 */
	public void setOptions( JButton [] b ) {
		int nButtons = b.length;
		Options.removeAll();
		for(int i = 0; i < nButtons; i++) {
			Options.add(Box.createGlue());
			Options.add(b[i]);
		}
		Options.add(Box.createGlue());
	}

	public static void main(String [] whatever) {

		showPanel sp = new showPanel();
		statusPanel st = new statusPanel();
		JFrame f = new JFrame();
		f.setBounds(100, 100, 300, 250);
		f.getContentPane().add(sp, BorderLayout.CENTER);
		f.getContentPane().add(st, BorderLayout.SOUTH);
		sp.setUser1("This is the first user panel");
		sp.setUser2("This is the second user panel");

		st.setEast("East");
		st.setCenter("Center");
		st.setWest("West");

		f.setVisible(true);
		// Closing disposes the frame, which fires windowClosed and ends the program through the
		// listener below.
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		f.addWindowListener (
			new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					System.exit(0);
				}
			}
		);

	}

}
