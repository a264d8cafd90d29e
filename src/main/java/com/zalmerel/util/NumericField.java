package com.zalmerel.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericField extends JTextField {
	public NumericField(int size) {
		super(size);
	}

	protected Document createDefaultModel() {
		return new NumericDocument();
	}

	// This document only allows integer valued strings to be entered. If a
	// non-numeric string is passed to insertString, a zero is substituted in
	// its place allowing the operation to proceed uninterrupted.

	static class NumericDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {

			// A null insert changes nothing.
			if (str == null)
				return;

			// Each inserted chunk is parsed whole. For "12a", "", or a value past int range, a
			// single "0" is inserted instead, while "-5" passes as is.
			try {
				Integer.parseInt(str);
				super.insertString(offs, str, a);
			} catch (NumberFormatException e) {
				super.insertString(offs, "0", a);
			}
		}

	}

}
