/*
 * Keeps one shared popup arrow icon for combo boxes, which getComboBoxPopupArrowIcon hands out.
 * The icon paints in the component's foreground when it is enabled and in a darkened background
 * otherwise.
 */
package com.sun.java.swing.plaf.mac;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

public class MacMenuUtilities {

    static Icon comboBoxPopupArrowIcon = new PopupArrowIcon();

    public static Icon getComboBoxPopupArrowIcon() {
	return comboBoxPopupArrowIcon;
    }

    /**
     * A small downward arrow: lines one pixel shorter on each side than the line above.
     */
    static class PopupArrowIcon implements Icon, UIResource {

	public void paintIcon(Component c, Graphics g, int x, int y) {
	    g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());

	    // Row i spans x+i to x+8-i, so the five rows are 9, 7, 5, 3 and 1 pixels wide.
	    for (int i = 0; i < getIconHeight(); i++) {
		g.drawLine(x + i, y + i, x + getIconWidth() - 1 - i, y + i);
	    }
	}

	public int getIconWidth() {
	    return 9;
	}

	public int getIconHeight() {
	    return 5;
	}
    }
}
