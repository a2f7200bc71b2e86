/*
 * Builds a Swing look and feel on top of BasicLookAndFeel's tables. initClassDefaults points five
 * UI class IDs at delegates in this package, and points the spinner and tree IDs at delegates in
 * com.sun.java.swing.plaf.basic. initComponentDefaults adds greys, tab colours, lazily loaded
 * icons, a field border and text key bindings. initialize adds two static listeners to the current
 * KeyboardFocusManager and uninitialize removes them. One repaints field borders when focus moves
 * and the other repaints radio buttons when a window is activated or deactivated.
 */
package com.sun.java.swing.plaf.mac;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.text.DefaultEditorKit;

/**
 * The Mac look and feel: the basic defaults, with the delegates of this package and of
 * com.sun.java.swing.plaf.basic, and the colors and images that they read.
 */
public class MacLookAndFeel extends BasicLookAndFeel {

    public String getName() {
	return "Mac";
    }

    public String getID() {
	return "Mac";
    }

    public String getDescription() {
	return "The Mac look and feel";
    }

    public boolean isNativeLookAndFeel() {
	return false;
    }

    /**
     * Returning true lets UIManager.setLookAndFeel install it on any platform instead of rejecting
     * it as unsupported.
     */
    public boolean isSupportedLookAndFeel() {
	return true;
    }

    /**
     * Repaints a text field that gains or loses focus, so that its focus border follows.
     */
    static PropertyChangeListener focusRepainter = e -> {
	// Both the component losing focus and the one gaining it are repainted, so each border shows
	// its new focus state. Either value may be null, and instanceof skips it.
	for (Object c : new Object[] { e.getOldValue(), e.getNewValue() }) {
	    if (c instanceof JComponent && ((JComponent)c).getBorder() instanceof MacFieldBorder) {
		((JComponent)c).repaint();
	    }
	}
    };

    /**
     * Repaints the radio buttons of a window that becomes active or inactive, so that their icons
     * follow MacRadioButtonUI.isActive().
     */
    static PropertyChangeListener activeRepainter = e -> {
	// The old value is the window being deactivated and the new value is the window being
	// activated. A null, when no window is active, fails instanceof.
	for (Object w : new Object[] { e.getOldValue(), e.getNewValue() }) {
	    if (w instanceof Container) {
		repaintRadioButtons((Container)w);
	    }
	}
    };

    /**
     * Walks the tree depth first. A matched button is repainted and not searched further, while
     * any other container is searched, including a button with another delegate.
     */
    static void repaintRadioButtons(Container parent) {
	for (Component c : parent.getComponents()) {
	    // Buttons are picked by delegate, not by class, so any AbstractButton using
	    // MacRadioButtonUI is repainted and a JRadioButton with another delegate is not.
	    if (c instanceof AbstractButton && ((AbstractButton)c).getUI() instanceof MacRadioButtonUI) {
		c.repaint();
	    } else if (c instanceof Container) {
		repaintRadioButtons((Container)c);
	    }
	}
    }

    public void initialize() {
	super.initialize();
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", focusRepainter);
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("activeWindow", activeRepainter);
    }

    public void uninitialize() {
	// The static fields hold the same listener objects that initialize added, so these calls find
	// and remove exactly those, before super.uninitialize, in the reverse order of initialize.
	KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", focusRepainter);
	KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("activeWindow", activeRepainter);
	super.uninitialize();
    }

    protected void initClassDefaults(UIDefaults table) {
	super.initClassDefaults(table);

	// Both prefixes end in a dot so a simple class name can be appended. The basic prefix names
	// this project's package, not javax.swing.plaf.basic.
	String macPackage = "com.sun.java.swing.plaf.mac.";
	String basicPackage = "com.sun.java.swing.plaf.basic.";
	Object[] uiDefaults = {
	    "ComboBoxUI", macPackage + "MacComboBoxUI",
	    "ComboBoxMenuItemUI", macPackage + "MacComboBoxMenuItemUI",
	    "TabbedPaneUI", macPackage + "MacTabbedPaneUI",
	    "EditorPaneUI", macPackage + "MacEditorPaneUI",
	    "RadioButtonUI", macPackage + "MacRadioButtonUI",
	    "SpinnerUI", basicPackage + "BasicSpinnerUI",
	    "TreeUI", basicPackage + "BasicTreeUI",
	};

	// Called after super.initClassDefaults, so entries here replace any basic entry with the same
	// UI class ID.
	table.putDefaults(uiDefaults);
    }

    protected void initComponentDefaults(UIDefaults table) {
	super.initComponentDefaults(table);

	// ColorUIResource marks these as look-and-feel values, so they are replaced when the look and
	// feel changes, while colours an application sets itself are kept.
	Object white = new ColorUIResource(255, 255, 255);
	Object lightGray = new ColorUIResource(221, 221, 221);
	Object gray = new ColorUIResource(187, 187, 187);
	Object mediumGray = new ColorUIResource(153, 153, 153);
	Object darkGray = new ColorUIResource(102, 102, 102);
	Object black = new ColorUIResource(0, 0, 0);

	// The basic defaults bind no keys in text components.
	Object[] fieldKeys = {
	    "ctrl C", DefaultEditorKit.copyAction,
	    "ctrl V", DefaultEditorKit.pasteAction,
	    "ctrl X", DefaultEditorKit.cutAction,
	    "ctrl A", DefaultEditorKit.selectAllAction,
	    "BACK_SPACE", DefaultEditorKit.deletePrevCharAction,
	    "DELETE", DefaultEditorKit.deleteNextCharAction,
	    "LEFT", DefaultEditorKit.backwardAction,
	    "RIGHT", DefaultEditorKit.forwardAction,
	    "shift LEFT", DefaultEditorKit.selectionBackwardAction,
	    "shift RIGHT", DefaultEditorKit.selectionForwardAction,
	    "HOME", DefaultEditorKit.beginLineAction,
	    "END", DefaultEditorKit.endLineAction,
	};
	// Multi-line bindings, appended to fieldKeys for editor panes only. A text field binds ENTER
	// to notifyAction instead.
	Object[] paneKeys = {
	    "UP", DefaultEditorKit.upAction,
	    "DOWN", DefaultEditorKit.downAction,
	    "shift UP", DefaultEditorKit.selectionUpAction,
	    "shift DOWN", DefaultEditorKit.selectionDownAction,
	    "ENTER", DefaultEditorKit.insertBreakAction,
	    "TAB", DefaultEditorKit.insertTabAction,
	};

	// Alternating keys and values. An ActiveValue is evaluated on every lookup, so each combo box
	// gets its own renderer and editor. A LazyValue is evaluated only on the first lookup and the
	// table then keeps its result, so each icon is loaded once and all text fields share one
	// MacFieldBorder.
	Object[] defaults = {
	    "Control.pressedBackground", darkGray,
	    "Control.pressedForeground", white,
	    "Control.disabledBackground", lightGray,
	    "Control.disabledForeground", mediumGray,

	    // A new renderer and editor for each combo box.
	    "ComboBox.renderer", (UIDefaults.ActiveValue)t -> new BasicComboBoxRenderer.UIResource(),
	    "ComboBox.editor", (UIDefaults.ActiveValue)t -> new BasicComboBoxEditor.UIResource(),

	    "TabbedPane.enabledTabBackground", lightGray,
	    "TabbedPane.enabledTabForeground", black,
	    "TabbedPane.enabledTabHilite1", white,
	    "TabbedPane.enabledTabHilite2", white,
	    "TabbedPane.selectedTabBackground", gray,
	    "TabbedPane.selectedTabForeground", black,
	    "TabbedPane.selectedTabHilite1", white,
	    "TabbedPane.selectedTabHilite2", lightGray,
	    "TabbedPane.pressedTabBackground", darkGray,
	    "TabbedPane.pressedTabForeground", white,
	    "TabbedPane.pressedTabHilite1", mediumGray,
	    "TabbedPane.pressedTabHilite2", mediumGray,
	    "TabbedPane.disabledTabBackground", lightGray,
	    "TabbedPane.disabledTabForeground", mediumGray,
	    "TabbedPane.disabledTabHilite1", lightGray,
	    "TabbedPane.disabledTabHilite2", lightGray,
	    "TabbedPane.enabledPaneBackground", gray,
	    "TabbedPane.enabledPaneBorder", black,
	    "TabbedPane.enabledPaneBevelHilite1", white,
	    "TabbedPane.enabledPaneBevelHilite2", lightGray,
	    "TabbedPane.enabledPaneBevelShadow1", darkGray,
	    "TabbedPane.enabledPaneBevelShadow2", mediumGray,
	    "TabbedPane.enabledPaneBevelAccent1", gray,
	    "TabbedPane.enabledPaneBevelAccent2", gray,
	    "TabbedPane.enabledPaneBevelAccent3", lightGray,
	    "TabbedPane.disabledPaneBackground", lightGray,
	    "TabbedPane.disabledPaneBorder", mediumGray,
	    "TabbedPane.disabledPaneBevelHilite1", lightGray,
	    "TabbedPane.disabledPaneBevelHilite2", lightGray,
	    "TabbedPane.disabledPaneBevelShadow1", gray,
	    "TabbedPane.disabledPaneBevelShadow2", gray,
	    "TabbedPane.disabledPaneBevelAccent1", lightGray,
	    "TabbedPane.disabledPaneBevelAccent2", lightGray,
	    "TabbedPane.enabledTabBorder", image("TabbedPane.enabledTabBorder"),
	    "TabbedPane.selectedTabBorder", image("TabbedPane.selectedTabBorder"),
	    "TabbedPane.pressedTabBorder", image("TabbedPane.pressedTabBorder"),
	    "TabbedPane.disabledTabBorder", image("TabbedPane.disabledTabBorder"),

	    "RadioButton.enabledOff", image("RadioButton.enabledOff"),
	    "RadioButton.enabledOn", image("RadioButton.enabledOn"),
	    "RadioButton.pressedOff", image("RadioButton.pressedOff"),
	    "RadioButton.pressedOn", image("RadioButton.pressedOn"),
	    "RadioButton.disabledOff", image("RadioButton.disabledOff"),
	    "RadioButton.disabledOn", image("RadioButton.disabledOn"),
	    "RadioButton.icon", (UIDefaults.LazyValue)t -> MacIconFactory.getRadioButtonIcon(),

	    "CheckBox.enabledOff", image("CheckBox.enabledOff"),
	    "CheckBox.enabledOn", image("CheckBox.enabledOn"),
	    "CheckBox.pressedOff", image("CheckBox.pressedOff"),
	    "CheckBox.pressedOn", image("CheckBox.pressedOn"),
	    "CheckBox.disabledOff", image("CheckBox.disabledOff"),
	    "CheckBox.disabledOn", image("CheckBox.disabledOn"),
	    "CheckBox.icon", (UIDefaults.LazyValue)t -> MacIconFactory.getCheckBoxIcon(),

	    "TextField.border", (UIDefaults.LazyValue)t -> new MacFieldBorder(),
	    "TextField.focusInputMap", new UIDefaults.LazyInputMap(concat(fieldKeys, "ENTER", JTextField.notifyAction)),
	    "EditorPane.focusInputMap", new UIDefaults.LazyInputMap(concat(fieldKeys, paneKeys)),
	};

	table.putDefaults(defaults);
    }

    /**
     * Returns a new array of first followed by second. The varargs let a single pair be written
     * inline: concat(fieldKeys, "ENTER", notifyAction) turns fieldKeys' 24 elements into 26. Both
     * parts need an even length to keep keys and actions paired.
     */
    static Object[] concat(Object[] first, Object... second) {
	return Stream.concat(Arrays.stream(first), Arrays.stream(second)).toArray();
    }

    /**
     * The icon of a key, loaded on first use from the image named after the key in the icons
     * folder beside this class.
     */
    static Object image(String key) {
	// The path is relative to this class's package, so a key such as "CheckBox.enabledOn" resolves
	// to icons/CheckBox.enabledOn.png under com/sun/java/swing/plaf/mac.
	return (UIDefaults.LazyValue)t -> new ImageIcon(MacLookAndFeel.class.getResource("icons/" + key + ".png"));
    }
}
