package com.sun.java.swing.text.html;

import java.io.Reader;

// SKELETON: to be written (style sheet issue).
class style32 {
	public style32(Reader r) {
	}

	public void setCallback(HTMLStyleCallbackDefault cb) {
	}

	public void extstylesheet() throws ParseException {
	}
}
