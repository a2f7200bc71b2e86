package com.sun.java.swing.text.html;

import javax.swing.text.Style;

/**
 * A style sheet read by StyleReader. It holds the root of the style hierarchy and finds the style
 * for a tag through the root's "SH" + tag entry and that entry's child style.
 */
class StyleSheet {
	private Style root;

	public StyleSheet() {
	}

	public StyleSheet(Style root) {
		this.root = root;
	}

	/**
	 * Returns null when the sheet is empty or has no rule for the tag.
	 */
	public Style getStyle(String tag) {
		if (root == null) {
			return null;
		}
		Style sh = (Style) root.getAttribute("SH" + tag);
		if (sh == null) {
			return null;
		}
		return (Style) sh.getAttribute(StyleReader.CHILD_STYLE);
	}
}
