package com.sun.java.swing.text.html;

import javax.swing.text.Style;

// SKELETON: to be written (style sheet issue).
class StyleXlater {
	static void translateProperty(StyleSheet ss, Style s, String name, String value) {
	}
}
