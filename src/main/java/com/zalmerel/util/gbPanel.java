package com.zalmerel.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * GridBagLayout panel of rows by cols cells, plus one guide column at index gbCols and one guide
 * row at index gbRows.
 */
public class gbPanel extends JPanel {
	private static String w = "W";
	int gbRows;
	int gbCols;
	Color gbBackground;

	public gbPanel(int rows, int cols, Color bg) {
		super();
		gbRows = rows;
		gbCols = cols;
		gbBackground = bg;
		this.setLayout(new GridBagLayout());
		this.setBackground(gbBackground);
		fillBorderCells();
	}

	public void fillBorderCells() {

		// First, we fill the right-most column of the grid with invisible
		// labels. This serves as a guide so we know where the right side of the
		// grid is

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;

		// Runs rows+1 times so the guide column also fills the corner cell (gbCols, gbRows).
		for (int i = 0; i < gbRows + 1; i++) {
			JLabel l = new JLabel("X");
			// Foreground matches the background, so labels are invisible but still take space.
			// With weight 1.0 each, rows and columns share space evenly.
			l.setForeground(gbBackground);
			l.setBackground(gbBackground);
			l.setFont(new Font("Dialog", Font.PLAIN, 10));

			c.gridx = gbCols;
			c.gridy = i;
			c.gridwidth = 1;
			c.gridheight = 1;
			this.add(l, c);
		}

		// Next, we fill the bottom row of the grid with some stuff to keep the
		// widths of the columns on the screen in their desired ratios.

		for (int i = 0; i < gbCols; i++) {
			// For rows=3 and cols=4, "X" labels go at (4,0) through (4,3) and "M" labels at (0,3)
			// through (3,3).
			JLabel l = new JLabel("M");
			l.setForeground(gbBackground);
			l.setBackground(gbBackground);
			l.setFont(new Font("Dialog", Font.PLAIN, 10));

			c.gridx = i;
			c.gridy = gbRows;
			c.gridwidth = 1;
			c.gridheight = 1;
			this.add(l, c);

		}
	}

	public int getRows() {
		return gbRows;
	}

	public int getCols() {
		return gbCols;
	}

	public Color getBGColor() {
		return gbBackground;
	}

}
