/*
 * Supplies check box and radio button icons that pick one of six UIManager images from the
 * button's state. Each icon type loads its images into a static 3 x 2 table when it is first
 * constructed. The table is indexed by state (enabled, pressed, disabled) and value (off, on), and
 * paintIcon chooses the cell from the button model on every paint. Width and height come from the
 * enabled-off image, so the images in a table are expected to share one size.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

public class MacIconFactory implements Serializable {
    /**
     * NUM_STATES and NUM_VALUES size the image tables, so the state constants must stay within
     * 0..2 and the value constants within 0..1.
     */
    private interface MacControlInterface {
	int ENABLED_STATE = 0;
	int PRESSED_STATE = 1;
	int DISABLED_STATE = 2;
	int NUM_STATES = 3;
	int OFF = 0;
	int ON = 1;
	int NUM_VALUES = 2;
	
	public Icon getIcon(int state, int value);
    }
    private abstract static class MacControlIcon implements MacControlInterface, Icon, UIResource, Serializable {
	
	/**
	 * c must be an AbstractButton. The pressed image appears only when the model is both pressed
	 * and armed. A radio button whose UI reports inactive gets the disabled image even when
	 * enabled. Example: selected, enabled and not pressed gives getIcon(ENABLED_STATE, ON).
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    boolean isActive = true;
	    ButtonModel model = ((AbstractButton)c).getModel();
	    ComponentUI ui = ((AbstractButton)c).getUI();
	    Icon img;
	    if (ui instanceof MacRadioButtonUI) {
		isActive = ((MacRadioButtonUI)ui).isActive();
	    }
	    int isOn = model.isSelected()? MacControlInterface.ON :
		MacControlInterface.OFF;
	    if ( model.isEnabled() && isActive ) {
		if (model.isPressed() && model.isArmed()) {
		    img = getIcon(PRESSED_STATE, isOn);
		}
		else {
		    img = getIcon(ENABLED_STATE, isOn);
		}
	    }
	    else {
		img = getIcon(DISABLED_STATE, isOn);
	    }
	    img.paintIcon(c,g,x,y);
	}
	/**
	 * These read the table that each subclass constructor fills, so they hold only for constructed
	 * icons.
	 */
	public int getIconWidth() {
	    return getIcon(ENABLED_STATE, MacControlInterface.OFF)
		.getIconWidth();
	}
	
	public int getIconHeight() {
	    return getIcon(ENABLED_STATE, MacControlInterface.OFF)
		.getIconHeight();
	}

	MacControlIcon() {
	}
	
	public abstract Icon getIcon(int state, int value);
    }
    private static class MacRadioButtonIcon extends MacControlIcon {
        /**
         * Static, so all radio button icons share one table; the check on the enabled-off cell
         * loads the six images only while that cell is still null.
         */
        protected static Icon[][] imageIcons = new Icon[NUM_STATES][NUM_VALUES];
	MacRadioButtonIcon() {
	    if (imageIcons[ENABLED_STATE][OFF]==null) {
		imageIcons[ENABLED_STATE][OFF] = UIManager.getIcon("RadioButton.enabledOff");
		imageIcons[ENABLED_STATE][ON] = UIManager.getIcon("RadioButton.enabledOn");
		imageIcons[PRESSED_STATE][OFF] = UIManager.getIcon("RadioButton.pressedOff");
		imageIcons[PRESSED_STATE][ON] = UIManager.getIcon("RadioButton.pressedOn");
		imageIcons[DISABLED_STATE][OFF] = UIManager.getIcon("RadioButton.disabledOff");
		imageIcons[DISABLED_STATE][ON] = UIManager.getIcon("RadioButton.disabledOn");
	    }
	}
	public Icon getIcon(int state, int value) {
	    return imageIcons[state][value];
	}
    }
    
    private static class MacCheckboxIcon extends MacControlIcon {
        /**
         * This table is separate from the radio button one and is filled from the CheckBox keys.
         */
        protected static Icon[][] imageIcons = new Icon[NUM_STATES][NUM_VALUES];
	MacCheckboxIcon() {
	    if (imageIcons[ENABLED_STATE][OFF]==null) {
		imageIcons[ENABLED_STATE][OFF] = UIManager.getIcon("CheckBox.enabledOff");
		imageIcons[ENABLED_STATE][ON] = UIManager.getIcon("CheckBox.enabledOn");
		imageIcons[PRESSED_STATE][OFF] = UIManager.getIcon("CheckBox.pressedOff");
		imageIcons[PRESSED_STATE][ON] = UIManager.getIcon("CheckBox.pressedOn");
		imageIcons[DISABLED_STATE][OFF] = UIManager.getIcon("CheckBox.disabledOff");
		imageIcons[DISABLED_STATE][ON] = UIManager.getIcon("CheckBox.disabledOn");
	    }
	}
	public Icon getIcon(int state, int value) {
	    return imageIcons[state][value];
	}
    }
    /**
     * Each call returns a new icon object, but the images behind it come from the shared static
     * table.
     */
    public static Icon getCheckBoxIcon() {
	return new MacCheckboxIcon();
    }
    public static Icon getRadioButtonIcon() {
	return new MacRadioButtonIcon();
    }
}
