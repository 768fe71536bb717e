/*
 * Limits a Swing text document to whole numbers from 0 to 255. Insert and replace both strip every
 * non-digit, parse what is left, and hand it to PlainDocument only when the value fits. Edits that
 * cannot be parsed, including digit runs too long for an int, are dropped without change.
 */
package com.license4j.licensemanager.generationsettings;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class ByteRangeDocument extends PlainDocument {

	public ByteRangeDocument() {
		super();
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		if(str == null){
			super.insertString(offs, str, a);
			return;
		}

		String digitsOnlyString = digitsOnly(str);

		try {
			// The range check places the new digits at offs within the current text.
			String intermediateText = super.getText(0, offs) + digitsOnlyString
					+ super.getText(offs, super.getLength() - offs);
			// With "25" present, "5" at offset 2 gives 255 and is kept, "6" gives 256 and is
			// dropped, and "7" at offset 0 gives 725 and is dropped.
			int intermediate = Integer.parseInt(intermediateText);
			if(intermediate <= 255){
				super.insertString(offs, digitsOnlyString, a);
			}
		} catch (Exception ex){
			// input that is not a number is ignored
		}
	}

	@Override
	public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {

		if(text == null){
			super.replace(offset, length, text, attrs);
			return;
		}

		String digitsOnlyString = digitsOnly(text);

		// An empty filtered string still goes to super.replace, so a selection is removed when it
		// is deleted or typed over with letters.
		if(digitsOnlyString.isEmpty()){
			super.replace(offset, length, digitsOnlyString, attrs);
			return;
		}

		try {
			// Only the filtered replacement digits are range-checked here, not the text around
			// offset.
			int intermediate = Integer.parseInt(digitsOnlyString);
			if(intermediate <= 255){
				super.replace(offset, length, digitsOnlyString, attrs);
			}
		} catch (Exception ex){
			// input that is not a number is ignored
		}

	}

	private static String digitsOnly(CharSequence cs) {
		StringBuilder sb = new StringBuilder(cs.length());
		for (int i = 0; i < cs.length(); i++) {
			char c = cs.charAt(i);
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
