/*
 * Filters text typed or pasted into a Swing text component: each insertion and replacement goes
 * through a character filter chosen by filterMode, then is cut to maxLength characters before
 * PlainDocument stores it. insertString and replace use the same mode-to-filter table, so both
 * paths accept the same characters. Each filter is a static helper that walks the input once and
 * copies only its allowed characters, in order, into a new string. A mode outside 0 to 21 matches
 * no case, so the text is left unfiltered but still length-limited.
 */
package com.license4j.licensemanager;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class FilteredPlainDocument extends PlainDocument {
    /**
     * Selects the filter in insertString and replace; a value outside 0 to 21 lets every character
     * through.
     */
    private final int filterMode;
    /**
     * Caps each inserted or replacing chunk, not the document's total length: two pastes of 200
     * characters under the 255 limit both go in whole, giving 400.
     */
    private final int maxLength;

    public FilteredPlainDocument(int filterMode) {
        this.filterMode = filterMode;
        this.maxLength = 255;
    }

    // the byte argument only selects the larger length limit
    public FilteredPlainDocument(int filterMode, byte marker) {
        this.filterMode = filterMode;
        // A pasted 70000-character string is cut here to its first 65536 characters instead of
        // 255.
        this.maxLength = 65536;
    }

    public final void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        // Null skips filtering and goes to the superclass unchanged; the filters and the length
        // check call length() and would throw on null.
        if (text != null) {
            // For example in mode 9 an insert of 12-ab3 becomes 123, while in mode 3 it becomes
            // 12ab3.
            switch (this.filterMode) {
                case 0:
                    text = stripSpecialChars(text);
                    break;
                case 1:
                    text = removeLineBreaksAndEquals(text);
                    break;
                case 2:
                    text = removeLineBreaksAndParens(text);
                    break;
                case 3:
                    text = keepAlphanumeric(text);
                    break;
                case 4:
                    text = keepEmailChars(text);
                    break;
                case 5:
                    text = keepEmailCharsWithSemicolon(text);
                    break;
                case 6:
                    text = keepIdentifierChars(text);
                    break;
                case 7:
                    text = keepAlphanumericDashAmpPipe(text);
                    break;
                case 8:
                    text = keepLetters(text);
                    break;
                case 9:
                    text = keepDigits(text);
                    break;
                case 10:
                    text = removeLineBreaks(text);
                    break;
                case 11:
                    text = keepAlphanumericDash(text);
                    break;
                case 12:
                    text = keepDigitsAndSpaces(text);
                    break;
                case 13:
                    text = keepDigitsAndDots(text);
                    break;
                case 14:
                    text = keepSignedDigits(text);
                    break;
                case 15:
                    text = keepDigitsAndMinus(text);
                    break;
                case 16:
                    text = keepKeyChars(text);
                    break;
                case 17:
                    text = keepAlphanumericDotDash(text);
                    break;
                case 18:
                    text = keepDigitsAndCommas(text);
                    break;
                case 19:
                    text = keepDecimalDigits(text);
                    break;
                case 20:
                    text = keepVersionChars(text);
                    break;
                case 21:
                    text = stripSpecialCharsWithSemicolon(text);
            }

            // Truncation comes after filtering, so removed characters do not count: 300 characters
            // of which 60 are tabs shrink to 240 under mode 10 and fit under 255.
            if (text.length() > this.maxLength) {
                text = text.substring(0, this.maxLength);
            }
        }

        // Still called when filtering empties the text; AbstractDocument then inserts nothing for
        // an empty string.
        super.insertString(offset, text, attributes);
    }

    /**
     * Filters and trims the replacing text with the same mode table as insertString; removing
     * length characters at offset is left to the superclass.
     */
    public final void replace(int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
        // A null replacement only removes the given range, so it goes straight to the superclass
        // unfiltered.
        if (text == null) {
            super.replace(offset, length, text, attributes);
            return;
        }
        switch (this.filterMode) {
            case 0:
                text = stripSpecialChars(text);
                break;
            case 1:
                text = removeLineBreaksAndEquals(text);
                break;
            case 2:
                text = removeLineBreaksAndParens(text);
                break;
            case 3:
                text = keepAlphanumeric(text);
                break;
            case 4:
                text = keepEmailChars(text);
                break;
            case 5:
                text = keepEmailCharsWithSemicolon(text);
                break;
            case 6:
                text = keepIdentifierChars(text);
                break;
            case 7:
                text = keepAlphanumericDashAmpPipe(text);
                break;
            case 8:
                text = keepLetters(text);
                break;
            case 9:
                text = keepDigits(text);
                break;
            case 10:
                text = removeLineBreaks(text);
                break;
            case 11:
                text = keepAlphanumericDash(text);
                break;
            case 12:
                text = keepDigitsAndSpaces(text);
                break;
            case 13:
                text = keepDigitsAndDots(text);
                break;
            case 14:
                text = keepSignedDigits(text);
                break;
            case 15:
                text = keepDigitsAndMinus(text);
                break;
            case 16:
                text = keepKeyChars(text);
                break;
            case 17:
                text = keepAlphanumericDotDash(text);
                break;
            case 18:
                text = keepDigitsAndCommas(text);
                break;
            case 19:
                text = keepDecimalDigits(text);
                break;
            case 20:
                text = keepVersionChars(text);
                break;
            case 21:
                text = stripSpecialCharsWithSemicolon(text);
        }

        if (text.length() > this.maxLength) {
            text = text.substring(0, this.maxLength);
        }

        super.replace(offset, length, text, attributes);
    }

    /**
     * Mode 0: drops newline, carriage return, tab, form feed, backslash and '='; spaces and all
     * other characters are kept, so a=b, tab, c becomes abc.
     */
    private static String stripSpecialChars(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((c = input.charAt(i)) != '\n') && (c != '\r') && (c != '\t') && (c != '\f') && (c != '\\') && (c != '=')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 21: the mode 0 set plus ';', so x;y=z becomes xyz.
     */
    private static String stripSpecialCharsWithSemicolon(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((c = input.charAt(i)) != '\n') && (c != '\r') && (c != '\t') && (c != '\f') && (c != '\\') && (c != '=') && (c != ';')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 18: Character.isDigit also accepts non-ASCII Unicode digits, so the result is not
     * limited to 0 to 9; 1, 2 ,3 becomes 1,2,3.
     */
    private static String keepDigitsAndCommas(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == ',')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 1: like mode 0 except that backslashes are kept; a=b becomes ab.
     */
    private static String removeLineBreaksAndEquals(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((c = input.charAt(i)) != '\n') && (c != '\r') && (c != '\t') && (c != '\f') && (c != '=')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 10: removes only newline, carriage return, tab and form feed, so a multi-line paste
     * collapses into one line while spaces remain.
     */
    private static String removeLineBreaks(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((c = input.charAt(i)) != '\n') && (c != '\r') && (c != '\t') && (c != '\f')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 2: the mode 0 set plus both parentheses, so f(x)=1 becomes fx1.
     */
    private static String removeLineBreaksAndParens(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((c = input.charAt(i)) != '\n') && (c != '\r') && (c != '\t') && (c != '\f') && (c != '\\') && (c != '=') && (c != '(') && (c != ')')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 3: Character.isLetterOrDigit accepts Unicode letters such as accented ones, not only
     * ASCII.
     */
    private static String keepAlphanumeric(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isLetterOrDigit(c = input.charAt(i)))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 6: letters, digits, '-' and '_', so my id-1! becomes myid-1.
     */
    private static String keepIdentifierChars(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '-') || (c == '_'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 17: the mode 6 set plus '.', so v1.2_a b becomes v1.2_ab.
     */
    private static String keepAlphanumericDotDash(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '-') || (c == '_') || (c == '.'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 11: letters, digits and '-' only; underscores are dropped, unlike mode 6.
     */
    private static String keepAlphanumericDash(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '-'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    private static String keepEmailChars(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '@') || (c == '.') || (c == '_') || (c == '-'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    private static String keepEmailCharsWithSemicolon(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '@') || (c == ';') || (c == '.') || (c == '_') || (c == '-'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 16: the mode 5 set plus '+' and '=', so ab+c== stays whole while a/b becomes ab.
     */
    private static String keepKeyChars(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '@') || (c == ';') || (c == '.') || (c == '_') || (c == '-') || (c == '+') || (c == '='))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 7: letters, digits, '-', '&' and '|'; spaces go, so a & b becomes a&b.
     */
    private static String keepAlphanumericDashAmpPipe(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if (((Character.isLetterOrDigit(c = input.charAt(i))) || (c == '-') || (c == '&') || (c == '|'))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 8: Character.isLetter only, so ab12 becomes ab.
     */
    private static String keepLetters(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isLetter(c = input.charAt(i)))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 9: digits only, so any sign or decimal point is dropped as well.
     */
    private static String keepDigits(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i)))) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 12: digits and the plain space character; tabs are not matched and are removed.
     */
    private static String keepDigitsAndSpaces(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == ' ')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 13: digits and every dot, wherever they stand, so 1.2.3x becomes 1.2.3.
     */
    private static String keepDigitsAndDots(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == '.')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 14: digits, '+' and '-' at any position, so +1-2a becomes +1-2.
     */
    private static String keepSignedDigits(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == '+') || (c == '-')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 15: digits and '-' only, so -12.5 becomes -125.
     */
    private static String keepDigitsAndMinus(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == '-')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 19: keeps the same character set as mode 13, digits and '.'.
     */
    private static String keepDecimalDigits(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == '.')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Mode 20: digits, '.', space and '/', so 1.0 / 2.a becomes 1.0 / 2. with the final letter
     * dropped.
     */
    private static String keepVersionChars(CharSequence input) {
        StringBuilder builder = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); ++i) {
            char c;
            if ((Character.isDigit(c = input.charAt(i))) || (c == '.') || (c == ' ') || (c == '/')) {
                builder.append(c);
            }
        }

        return builder.toString();
    }
}
