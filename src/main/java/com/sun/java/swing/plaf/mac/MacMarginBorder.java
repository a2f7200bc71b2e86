package com.sun.java.swing.plaf.mac;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * An empty margin of the given insets.
 */
class MacMarginBorder extends EmptyBorder implements UIResource {

    public MacMarginBorder(Insets insets) {
	super(insets);
    }
}
