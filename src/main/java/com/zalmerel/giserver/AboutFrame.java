package com.zalmerel.giserver;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shows the about image in a frame with the GIServer icon.
 */
public class AboutFrame extends JFrame {

	public AboutFrame(Image iconImage, Image aboutImage) {
		super("About GIServer");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(iconImage);
		getContentPane().add(new JLabel(new ImageIcon(aboutImage)));
		pack();
		setVisible(true);
	}
}
