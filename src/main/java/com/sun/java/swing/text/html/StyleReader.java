/*
 * Receives callbacks from the style32 CSS parser that read starts on a stream: tagAction for each
 * selector tag, propertyAction for the property name and valueAction for its value, in that order.
 * tagAction builds a chain of "SH"-prefixed hierarchy styles, each holding a CHILD_STYLE that
 * resolves through the enclosing selector's child style. valueAction translates the property into
 * the current child style through StyleXlater and resets the selector state. The static sheet ss
 * is shared by all instances.
 */
package com.sun.java.swing.text.html;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

class StyleReader extends HTMLStyleCallbackDefault {
	public static final String DEFAULT_STYLE_HIERARCHY = "default-hierarchy";

	public static final String CHILD_STYLE = "child-style";

	private style32 styleParser;

	private StyleContext styleContext;

	private Style _newStyle;

	private Style _parentStyle;

	private String _name;

	private Vector tags;

	/**
	 * Replaced by each constructor, so getStyleSheet returns the sheet of the most recently built
	 * reader.
	 */
	protected static StyleSheet ss = new StyleSheet();

	public StyleReader(StyleContext sc) {
		styleContext = sc;
		// Root of the hierarchy; its CHILD_STYLE is the context's "default" style, where body
		// rules and top-level inheritance end.
		Style shStyle = styleContext.addStyle(DEFAULT_STYLE_HIERARCHY, null);
		shStyle.addAttribute(CHILD_STYLE, styleContext.getStyle("default"));

		// Now set the hierarchy to be this new style.
		ss = new StyleSheet(styleContext.getStyle(DEFAULT_STYLE_HIERARCHY));
		tags = new Vector();
		_parentStyle = styleContext.getStyle(DEFAULT_STYLE_HIERARCHY);
	}

	public void classAction(String regclass) {
	}

	public void depTagAction() {
	}

	private void dumpStyles(Style s, String indent) {
		Enumeration e = s.getAttributeNames();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = s.getAttribute(key);
			// Skipping the resolve parent keeps the recursion moving down; following it would
			// climb back to a parent that links to this style again.
			if (!key.equals(StyleConstants.ResolveAttribute)) {
				System.out.println(indent + key.toString() + " = "
						+ value.toString());
				if (value instanceof Style) {
					dumpStyles((Style) value, indent + "  ");
				}
			}
		}
	}

	public static StyleSheet getStyleSheet() {
		return ss;
	}

	private String makePName(String styleName) {
		String pName = null;
		if (styleName.equals("p")) {
			pName = "impliedp";
		} else {
			// "div p" becomes "div impliedp", and a bare "p" becomes "impliedp".
			pName = styleName.substring(0, styleName.length() - 1);
			pName += "impliedp";
		}
		return pName;
	}

	private String makeStyleName() {
		// Joins the collected tags with spaces, so ["ul", "li"] gives "ul li". tags must not be
		// empty, which tagAction ensures by adding a tag before calling.
		int length = tags.size();
		String styleName = new String();
		String tag = (String) tags.elementAt(0);
		styleName += tag;
		for (int i = 1; i < length; i++) {
			tag = (String) tags.elementAt(i);
			styleName += " " + tag;
		}
		return styleName;
	}

	public void propertyAction(String property) {
		_name = property;
	}

	public void pseudoclassAction(String pseudoclass) {
	}

	// can throw errors and exceptions
	public int read(StyleContext sc, int offset, InputStream is) {
		styleParser = new style32(new InputStreamReader(is));
		styleParser.setCallback(this);
		try {
			// The parser drives the callbacks; a parse error is printed, and the method returns 0
			// either way.
			styleParser.extstylesheet();
		} catch (ParseException e) {
			System.out.println("Style Parse Error");
			System.out.println(e);
		}
		return 0;
	}

	public void tagAction(String tag) {
		// body restarts the chain at the root and makes the root current, so its properties go
		// into the "default" style.
		if (tag.equals("body")) {
			_parentStyle = styleContext.getStyle(DEFAULT_STYLE_HIERARCHY);
		}
		tags.addElement(tag);
		String styleName = makeStyleName();
		Style childStyle = null;
		if (tag.equals("body")) {
			_newStyle = _parentStyle;
		} else {
			// first check if the style already exists
			_newStyle = styleContext.getStyle("SH" + styleName);
			// Make the style
			if (_newStyle == null) {
				_newStyle = styleContext.addStyle("SH" + styleName, null);
				Style parentChildStyle = (Style) _parentStyle
						.getAttribute(CHILD_STYLE);
				// The child style resolves through the parent's child style, so for "ul li" the
				// properties of "ul" apply unless they are overridden.
				childStyle = styleContext.addStyle(styleName, parentChildStyle);

				// Let the style know it has a child associated with it.
				_newStyle.addAttribute(CHILD_STYLE, childStyle);

				// Set the parent hierachy
				_newStyle.addAttribute(StyleConstants.ResolveAttribute,
						_parentStyle);

				// Connect the parent to this style.
				_parentStyle.addAttribute("SH" + tag, _newStyle);
			}
		}
		// The next tag of the same selector nests under this one.
		_parentStyle = _newStyle;
	}

	public void valueAction(String value) {
		// For "ul li { color: red }" the colour lands in the style named "ul li". The tags and the
		// parent are then reset so the next tagAction starts a fresh selector from the root, while
		// _newStyle is left as it is.
		Style childStyle = (Style) _newStyle.getAttribute(CHILD_STYLE);
		StyleXlater.translateProperty(ss, childStyle, _name, value);
		tags.removeAllElements();
		_parentStyle = styleContext.getStyle(DEFAULT_STYLE_HIERARCHY);
	}
}
