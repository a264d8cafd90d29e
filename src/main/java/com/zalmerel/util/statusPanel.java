/*
 * Lays out three bordered text labels in one line, in the order west, center and east. Each label
 * starts as a single space and is cleared back to one. Each label has its own set, get and clear
 * methods, and the three hold independent text.
 */
package com.zalmerel.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class statusPanel extends JPanel {
	private JPanel West = new JPanel();
	private JPanel East;
	private JPanel Center;
	private JLabel WestLabel = new JLabel(" ");
	private JLabel EastLabel;
	private JLabel CenterLabel;

	public statusPanel() {
		super();
		West.setBorder(BorderFactory.createEtchedBorder());
		West.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		WestLabel.setHorizontalAlignment(SwingConstants.CENTER);
		West.add(WestLabel);
		East = new JPanel();
		EastLabel = new JLabel(" ");
		East.setBorder(BorderFactory.createEtchedBorder());
		East.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		EastLabel.setHorizontalAlignment(SwingConstants.CENTER);
		East.add(EastLabel);
		Center = new JPanel();
		CenterLabel = new JLabel(" ");
		Center.setBorder(BorderFactory.createEtchedBorder());
		Center.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		CenterLabel.setHorizontalAlignment(SwingConstants.CENTER);
		Center.add(CenterLabel);
		// BorderLayout gives the west and east panels their preferred widths and stretches the
		// center panel across the width that remains.
		this.setLayout(new BorderLayout());
		this.add(West, BorderLayout.WEST);
		this.add(East, BorderLayout.EAST);
		this.add(Center, BorderLayout.CENTER);
	}

	public void clearWest() {
		WestLabel.setText(" ");
	}

	public void setWest(String text) {
		WestLabel.setText(text);
	}

	public String getWest() {
		return WestLabel.getText();
	}

	public void clearEast() {
		EastLabel.setText(" ");
	}

	public void setEast(String text) {
		EastLabel.setText(text);
	}

	public String getEast() {
		return EastLabel.getText();
	}

	public void clearCenter() {
		CenterLabel.setText(" ");
	}

	public void setCenter(String text) {
		CenterLabel.setText(text);
	}

	public String getCenter() {
		return CenterLabel.getText();
	}
}
