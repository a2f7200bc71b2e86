package com.sun.java.swing.text.html;

import javax.swing.text.Style;

// SKELETON: to be written (style sheet issue).
class StyleSheet {
	public StyleSheet() {
	}

	public StyleSheet(Style root) {
	}
}
