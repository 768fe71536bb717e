/*
 * Both overrides apply the edit to a copy of the current text first and pass it on only if the
 * result has at most five characters. An oversized edit is dropped whole rather than trimmed.
 */
package com.license4j.licensemanager;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Limits the document to five characters and converts typed text to upper case.
 */
final class UpperCaseDocumentFilter extends DocumentFilter {
    
	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String text,
			AttributeSet attr) throws BadLocationException {
 
		Document doc = fb.getDocument();
		String       currentText = doc.getText(0, doc.getLength());
		StringBuilder before     = new StringBuilder(currentText);

		before.insert(offset, text);   
		// The length is checked on the text as given, before upper-casing. Typing "ab" into "CDE"
		// gives 5 and stores AB, while pasting "xyz" into "CDE" gives 6 and inserts nothing.
		if (before.toString().length() <= 5)
			   fb.insertString(offset, text.toUpperCase(), attr);
	}
 
	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) 
		throws BadLocationException {
 
		Document doc = fb.getDocument();
		String       currentText    = doc.getText(0, doc.getLength());
		StringBuilder before        = new StringBuilder(currentText);

		// The selected range is removed in the copy before the length test. Replacing two selected
		// characters of "ABCDE" with "xy" gives 5 and is accepted as XY.
		before.replace(offset, offset + length, text);
		if (before.toString().length() <= 5)
			fb.replace(offset, length, text.toUpperCase(), attrs);

	}
}
