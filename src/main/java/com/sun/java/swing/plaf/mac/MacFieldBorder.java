/*
 * Text field border in three layers: the focus border outermost, then a lowered bevel, then a
 * 3-pixel margin on every side next to the content.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;

import java.awt.Insets;

class MacFieldBorder extends CompoundBorder implements UIResource {

    public MacFieldBorder() {

        super(MacBorderFactory.getFocusBorder(), 
	      new CompoundBorder(MacBorderFactory.getLoweredBevelBorder(), new MacMarginBorder(new Insets(3, 3, 3, 3))));
    }
}
