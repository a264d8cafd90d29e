/*
 * Shows a dialog listing the given strings and records which one the user picks, by
 * double-clicking a row or pressing Okay. It also records when the user backs out with Cancel or
 * the window's close box. The constructor builds the list, the button panel and the window
 * listener, then shows the dialog itself; when modal, that call blocks, so the caller reads
 * getSelection and getSelectedIndex after the constructor returns. Each way out sets the shared
 * fields choice, item and wasCancelled and then disposes the dialog.
 */
package com.zalmerel.giserver;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class FPSelectList extends JDialog{

JList list = null;
JButton okayButton,
		cancelButton;
String choice = null;
/**
 * -1 means no selection, the same value JList reports when no row is selected.
 */
int    item = -1;

boolean wasCancelled = false;

	public FPSelectList(Frame parent, boolean modal, String headerMsg, String[] choices) {
		super(parent, headerMsg, modal);
		list = new JList(choices);		
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    MouseAdapter listMouseListener = new MouseAdapter() {
	        public void mouseClicked(MouseEvent e) {
	            // The first click of a double-click has already selected the row under the
	            // pointer, so the current selection is the clicked entry.
	            if (e.getClickCount() == 2) {
	                list.locationToIndex(e.getPoint());
	                choice = (String)list.getSelectedValue();
	                item   = list.getSelectedIndex();
	                wasCancelled = false;
		    		setVisible(false);	                
		    		dispose();
	            }
	        }
	    };
		list.addMouseListener(listMouseListener);	    
		JScrollPane listScroller = new JScrollPane(list);
		
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					choice = null;
					wasCancelled = true;
					dispose();
				}
			}
		);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(listScroller, BorderLayout.CENTER);
		// buildButtonPanel creates okayButton and cancelButton, so it must run before they are
		// enabled below.
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
		okayButton.setEnabled(true);
		cancelButton.setEnabled(true);
		pack();
		setVisible(true);
	}
	
	private JPanel buildButtonPanel() {
		JPanel temp = new JPanel();
		okayButton = new JButton("Okay");
		okayButton.setMnemonic('O');
		okayButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okayButton);
		okayButton.addActionListener(	
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// With no row selected this yields null and -1, so pressing Okay then looks
					// like a cancel to a caller of getSelection.
					choice = (String)list.getSelectedValue();
					item = list.getSelectedIndex();
					wasCancelled = false;
		    		setVisible(false);
		    		dispose();
				}
			}
		);
		temp.add(okayButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('C');
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					choice = null;
					item	= -1;
					wasCancelled = true;
		    		setVisible(false);
		    		dispose();
				}
			}
		);
		temp.add(cancelButton);
		return temp;
	}
	
	public String getSelection() {
		return choice;
	}
	
	public int getSelectedIndex() {
		return item;
	}
	
	
	public static void main(String[] args) {
		String[] choices = { "one", "two", "three", "four" };
		FPSelectList selectList = new FPSelectList (null, true,
			"Selection Test", choices);
		String selection = selectList.getSelection();
		if (selection == null) {
			System.out.println("Cancelled out of dialog");
		}
		else {
			System.out.println("Selected choice: " + selection);
		}
	}
	
}
