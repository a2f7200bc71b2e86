package com.sun.java.swing.text.html;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

// SKELETON: to be written (HTML kit issue).
class HTMLBoxView extends BoxView {
	public HTMLBoxView(Element elem, int axis) {
		super(elem, axis);
	}
}
