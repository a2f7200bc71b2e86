package com.sun.java.swing.text.html;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Puts a style sheet declaration into a style: always under its own name as the value string, and
 * for the font, colour, alignment and margin properties also as the StyleConstants attribute.
 */
class StyleXlater {
	/** Used only to read colours: names, #rgb and #rrggbb. */
	private static final javax.swing.text.html.StyleSheet colors = new javax.swing.text.html.StyleSheet();

	static void translateProperty(StyleSheet ss, Style s, String name, String value) {
		s.addAttribute(name, value);
		String v = value.toLowerCase();
		try {
			if (name.equals("font-family")) {
				// Only the first family of the list is kept.
				String family = value.split(",")[0].trim();
				StyleConstants.setFontFamily(s, family.replace("\"", "").replace("'", ""));
			} else if (name.equals("font-size")) {
				StyleConstants.setFontSize(s, (int) length(v));
			} else if (name.equals("font-weight")) {
				StyleConstants.setBold(s, v.startsWith("bold") || v.matches("[6-9]00"));
			} else if (name.equals("font-style")) {
				StyleConstants.setItalic(s, v.equals("italic") || v.equals("oblique"));
			} else if (name.equals("color") && colors.stringToColor(v) != null) {
				StyleConstants.setForeground(s, colors.stringToColor(v));
			} else if (name.equals("background-color") && colors.stringToColor(v) != null) {
				StyleConstants.setBackground(s, colors.stringToColor(v));
			} else if (name.equals("text-align")) {
				int align = v.equals("center") ? StyleConstants.ALIGN_CENTER
						: v.equals("right") ? StyleConstants.ALIGN_RIGHT
						: v.equals("justify") ? StyleConstants.ALIGN_JUSTIFIED
						: StyleConstants.ALIGN_LEFT;
				StyleConstants.setAlignment(s, align);
			} else if (name.equals("margin-left")) {
				StyleConstants.setLeftIndent(s, length(v));
			} else if (name.equals("margin-right")) {
				StyleConstants.setRightIndent(s, length(v));
			} else if (name.equals("margin-top")) {
				StyleConstants.setSpaceAbove(s, length(v));
			} else if (name.equals("margin-bottom")) {
				StyleConstants.setSpaceBelow(s, length(v));
			}
		} catch (NumberFormatException e) {
			// A length that does not parse, such as "1.5em", stays only as its string.
		}
	}

	/**
	 * A length in points or pixels, taken as the same; "12pt", "12px" and "12" all give 12.
	 */
	private static float length(String v) {
		if (v.endsWith("pt") || v.endsWith("px")) {
			v = v.substring(0, v.length() - 2);
		}
		return Float.parseFloat(v);
	}
}
