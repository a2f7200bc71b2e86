package com.sun.java.swing.text.html;

// SKELETON: to be written (style sheet issue).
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
