package com.sun.java.swing.plaf.mac;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Radio button UI for this look and feel. There is one instance per button, so that the icon
 * can ask it whether the button's window is active.
 */
public class MacRadioButtonUI extends BasicRadioButtonUI {

    protected AbstractButton button;

    public static ComponentUI createUI(JComponent c) {
	return new MacRadioButtonUI();
    }

    public void installUI(JComponent c) {
	button = (AbstractButton)c;
	super.installUI(c);
    }

    public boolean isActive() {
	Window w = SwingUtilities.getWindowAncestor(button);
	return w != null && w.isActive();
    }
}
