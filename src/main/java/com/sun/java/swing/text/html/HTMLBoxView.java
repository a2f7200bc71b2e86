package com.sun.java.swing.text.html;

import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The box view that the HTML views of this package, such as ListView, build on. Its attributes
 * are the view attributes of the document's style sheet, so that the JDK's views inside it (the
 * list items) inherit the font and colour of the views around it. It paints each child with that
 * font set, as ListView draws its labels in the font of the Graphics.
 */
class HTMLBoxView extends BoxView {
	private AttributeSet attr;

	private Font font;

	public HTMLBoxView(Element elem, int axis) {
		super(elem, axis);
	}

	public AttributeSet getAttributes() {
		return (attr != null) ? attr : super.getAttributes();
	}

	public void setParent(View parent) {
		super.setParent(parent);
		if (parent != null) {
			javax.swing.text.html.StyleSheet ss = ((HTMLDocument) getDocument()).getStyleSheet();
			attr = ss.getViewAttributes(this);
			font = ss.getFont(attr);
		}
	}

	public void paint(Graphics g, Shape allocation) {
		g.setFont(font);
		super.paint(g, allocation);
	}

	/**
	 * A child leaves the font of its last text in the Graphics, so the font is set again for the
	 * next one.
	 */
	protected void paintChild(Graphics g, Rectangle alloc, int index) {
		super.paintChild(g, alloc, index);
		g.setFont(font);
	}
}
