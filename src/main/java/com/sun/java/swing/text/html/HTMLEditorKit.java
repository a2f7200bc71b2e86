package com.sun.java.swing.text.html;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/**
 * The HTML editor kit. It draws each ul and ol with a ListView and writes the characters that
 * SpecialCharTable names as their entities; parsing and the other views are those of the JDK's
 * kit, and so is the document, but for elements that answer ListView's names. Its default style
 * sheet, default.css beside this class, is read once through StyleReader.
 */
public class HTMLEditorKit extends javax.swing.text.html.HTMLEditorKit {

	private static final StyleSheet defaultStyles = readDefaultStyles();

	private static final SpecialCharTable specialChars = new SpecialCharTable();

	private static final ViewFactory factory = new ListFactory();

	private static StyleSheet readDefaultStyles() {
		StyleContext sc = new StyleContext();
		InputStream is = HTMLEditorKit.class.getResourceAsStream("default.css");
		new StyleReader(sc).read(sc, 0, is);
		try {
			is.close();
		} catch (IOException e) {
		}
		// Kept here, as the next StyleReader replaces the one it holds.
		return StyleReader.getStyleSheet();
	}

	public ViewFactory getViewFactory() {
		return factory;
	}

	/**
	 * The JDK kit's document, set up as that kit sets it up, but with ListDocument's elements.
	 */
	public Document createDefaultDocument() {
		HTMLDocument jdkDoc = (HTMLDocument) super.createDefaultDocument();
		HTMLDocument doc = new ListDocument(jdkDoc.getStyleSheet());
		doc.setParser(jdkDoc.getParser());
		doc.setAsynchronousLoadPriority(jdkDoc.getAsynchronousLoadPriority());
		doc.setTokenThreshold(jdkDoc.getTokenThreshold());
		return doc;
	}

	public void write(Writer out, Document doc, int pos, int len)
			throws IOException, BadLocationException {
		if (doc instanceof HTMLDocument) {
			new EntityWriter(out, (HTMLDocument) doc, pos, len).write();
		} else {
			super.write(out, doc, pos, len);
		}
	}

	/**
	 * The JDK kit's view factory, but for a ListView for each ul and ol.
	 */
	static class ListFactory extends HTMLFactory {
		public View create(Element elem) {
			Object tag = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
			if (tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
				return new ListView(elem);
			}
			return super.create(elem);
		}
	}

	/**
	 * An HTMLDocument whose branch elements answer the names ListView asks for: an HTML attribute
	 * by its name ("type", "start"), a property of the element's style attribute by its name
	 * ("list-style-type"), and what the default style sheet says for the element's tag, under a
	 * property name or as a paragraph attribute (the margins).
	 */
	static class ListDocument extends HTMLDocument {
		ListDocument(javax.swing.text.html.StyleSheet styles) {
			super(styles);
		}

		protected Element createBranchElement(Element parent, AttributeSet a) {
			return new ListElement(parent, a);
		}

		class ListElement extends BlockElement {
			ListElement(Element parent, AttributeSet a) {
				super(parent, a);
			}

			public Object getAttribute(Object name) {
				if (name instanceof String && HTML.getAttributeKey((String) name) != null) {
					// Only this element's own, as the JDK's element would answer with an
					// enclosing list's type or start.
					Object key = HTML.getAttributeKey((String) name);
					return isDefined(key) ? super.getAttribute(key) : null;
				}
				if (name instanceof String && CSS.getAttribute((String) name) != null) {
					// What this element's style attribute says, before the default style sheet.
					Object key = CSS.getAttribute((String) name);
					if (isDefined(key)) {
						return super.getAttribute(key).toString();
					}
				}
				if (name instanceof String || name instanceof AttributeSet.ParagraphAttribute) {
					Style s = defaultStyles.getStyle(getName());
					// Only what the rule says, not the name or parent of the style.
					if (s != null && s.isDefined(name)) {
						return s.getAttribute(name);
					}
				}
				return super.getAttribute(name);
			}
		}
	}

	/**
	 * Writes a non-ASCII character that SpecialCharTable names as its entity. The JDK's writer
	 * already writes the ASCII ones (&lt; &amp; ...) as entities in text, and output also carries
	 * the markup, so those are left to it, as are the characters the table does not name.
	 */
	static class EntityWriter extends HTMLWriter {
		EntityWriter(Writer w, HTMLDocument doc, int pos, int len) {
			super(w, doc, pos, len);
		}

		protected void output(char[] chars, int start, int length) throws IOException {
			int last = start;
			for (int i = start; i < start + length; i++) {
				String name = (chars[i] > 127) ? specialChars.getName(chars[i]) : null;
				if (name != null) {
					super.output(chars, last, i - last);
					// Straight to the writer, as output would write its '&' as "&amp;".
					getWriter().write("&" + name + ";");
					last = i + 1;
				}
			}
			super.output(chars, last, start + length - last);
		}
	}
}
