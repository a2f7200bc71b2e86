package com.sun.java.swing.text.html;

/**
 * The callbacks style32 makes while it parses a style sheet, each doing nothing. Subclasses such
 * as StyleReader override the ones they need.
 */
class HTMLStyleCallbackDefault {
	public void tagAction(String tag) {
	}

	public void depTagAction() {
	}

	public void classAction(String regclass) {
	}

	public void pseudoclassAction(String pseudoclass) {
	}

	public void propertyAction(String property) {
	}

	public void valueAction(String value) {
	}
}
