package com.sun.java.swing.text.html;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Parses an external style sheet and reports it through the callback. A rule is one or more
 * selectors separated by commas, then declarations "name: value" separated by ';' inside braces.
 * A selector is a tag with .class and :pseudo parts, or several of those separated by white space
 * (a contextual selector). Comments are skipped.
 */
class style32 {
	private Reader reader;

	private HTMLStyleCallbackDefault callback = new HTMLStyleCallbackDefault();

	private String text;

	private int pos;

	public style32(Reader r) {
		reader = r;
	}

	public void setCallback(HTMLStyleCallbackDefault cb) {
		callback = cb;
	}

	/**
	 * For each selector of a rule it calls tagAction for each tag, depTagAction between the tags
	 * of a contextual selector and classAction or pseudoclassAction after the tag they belong to,
	 * then propertyAction and valueAction for each declaration of the rule.
	 */
	public void extstylesheet() throws ParseException {
		read();
		while (skip()) {
			Vector selectors = new Vector();
			selectors.addElement(selector());
			while (next(',')) {
				selectors.addElement(selector());
			}
			expect('{');
			Vector decls = new Vector();
			while (!next('}')) {
				if (!skip()) {
					error("'}'");
				}
				if (!next(';')) {
					decls.addElement(ident());
					expect(':');
					decls.addElement(value());
				}
			}
			// StyleReader ends a selector's path only at a declaration, so a rule without one is
			// not reported.
			if (decls.isEmpty()) {
				continue;
			}
			for (int i = 0; i < selectors.size(); i++) {
				Vector items = (Vector) selectors.elementAt(i);
				for (int j = 0; j < items.size(); j++) {
					String item = (String) items.elementAt(j);
					String arg = item.substring(1);
					switch (item.charAt(0)) {
					case ' ':
						callback.depTagAction();
						break;
					case '.':
						callback.classAction(arg);
						break;
					case ':':
						callback.pseudoclassAction(arg);
						break;
					default:
						callback.tagAction(arg);
					}
				}
				for (int j = 0; j < decls.size(); j += 2) {
					callback.propertyAction((String) decls.elementAt(j));
					callback.valueAction((String) decls.elementAt(j + 1));
				}
			}
		}
	}

	/**
	 * Reads the whole sheet into text, with each comment blanked out but its line breaks kept.
	 */
	private void read() throws ParseException {
		StringBuffer sb = new StringBuffer();
		try {
			int c;
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
		} catch (IOException e) {
			throw new ParseException(e.toString());
		}
		text = sb.toString();
		pos = 0;
		for (int i = sb.indexOf("/*"); i >= 0; i = sb.indexOf("/*", i)) {
			int end = sb.indexOf("*/", i + 2);
			if (end < 0) {
				pos = i;
				error("'*/'");
			}
			for (; i < end + 2; i++) {
				if (sb.charAt(i) != '\n') {
					sb.setCharAt(i, ' ');
				}
			}
		}
		text = sb.toString();
	}

	/**
	 * Each item is a String whose first character tells its kind: 't' a tag, '.' a class, ':' a
	 * pseudo class and ' ' the step between two tags.
	 */
	private Vector selector() throws ParseException {
		Vector items = new Vector();
		do {
			if (!items.isEmpty()) {
				items.addElement(" ");
			}
			items.addElement("t" + ident());
			while (pos < text.length() && ".:".indexOf(text.charAt(pos)) >= 0) {
				char kind = text.charAt(pos++);
				items.addElement(kind + ident());
			}
		} while (skip() && ",{".indexOf(text.charAt(pos)) < 0);
		return items;
	}

	private String ident() throws ParseException {
		skip();
		int begin = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') {
				break;
			}
			pos++;
		}
		if (pos == begin) {
			error("name");
		}
		return text.substring(begin, pos);
	}

	private String value() throws ParseException {
		int begin = pos;
		while (pos < text.length() && ";}".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String v = text.substring(begin, pos).trim();
		if (v.length() == 0) {
			error("value");
		}
		return v;
	}

	/**
	 * Skips white space and returns whether any text is left.
	 */
	private boolean skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos < text.length();
	}

	private boolean next(char c) {
		if (skip() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) throws ParseException {
		if (!next(c)) {
			error("'" + c + "'");
		}
	}

	private void error(String expected) throws ParseException {
		int line = 1;
		for (int i = 0; i < pos; i++) {
			if (text.charAt(i) == '\n') {
				line++;
			}
		}
		throw new ParseException("line " + line + ": " + expected + " expected");
	}
}
