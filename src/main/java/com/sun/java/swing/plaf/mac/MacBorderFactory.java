package com.sun.java.swing.plaf.mac;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

/**
 * The borders of the Mac controls. Each is a UIResource, so a control can tell it from one that
 * the application set.
 */
public class MacBorderFactory {

    static Border comboBoxBorder = new BorderUIResource.LineBorderUIResource(Color.black);
    static Border comboBoxArrowBorder = new BorderUIResource.LineBorderUIResource(Color.black);
    static Border editableComboBoxArrowBorder = new BorderUIResource.EmptyBorderUIResource(1, 1, 1, 1);
    static Border focusBorder = new FocusBorder();

    public static Border getComboBoxBorder() {
	return comboBoxBorder;
    }

    public static Border getComboBoxArrowBorder() {
	return comboBoxArrowBorder;
    }

    public static Border getEditableComboBoxArrowBorder() {
	return editableComboBoxArrowBorder;
    }

    /**
     * A two pixel ring around a component that has focus. Without focus it paints nothing, but
     * keeps the same insets, so the component does not move when focus comes and goes.
     */
    public static Border getFocusBorder() {
	return focusBorder;
    }

    public static Border getLoweredBevelBorder() {
	return BorderUIResource.getLoweredBevelBorderUIResource();
    }

    static class FocusBorder extends AbstractBorder implements UIResource {

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

	    if (c.hasFocus()) {
		g.setColor(Color.darkGray);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	    }
	}

	public Insets getBorderInsets(Component c, Insets insets) {
	    insets.top = insets.left = insets.bottom = insets.right = 2;
	    return insets;
	}
    }
}
