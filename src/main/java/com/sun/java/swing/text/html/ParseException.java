package com.sun.java.swing.text.html;

/**
 * Thrown by style32 when a style sheet does not follow its grammar. The message tells what was
 * expected and on which line.
 */
public class ParseException extends Exception {
	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
