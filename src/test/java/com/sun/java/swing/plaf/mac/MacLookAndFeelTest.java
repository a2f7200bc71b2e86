/*
 * Checks the Mac look and feel's wiring and painting: the delegates and borders components
 * receive, how the text field paints focus, which image the check box and radio button icons pick
 * for each state, and how the editor pane handles typed text and keys. The icon tests first fill
 * every image in the icon's state table with a numbered solid colour through colorImages. They
 * then read the painted pixel back from an off screen image, or, for the radio button, from the
 * screen with a Robot.
 */
package com.sun.java.swing.plaf.mac;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.java.swing.plaf.basic.BasicSpinnerUI;
import com.sun.java.swing.plaf.basic.BasicTreeUI;
import com.sun.java.swing.plaf.basic.Spinner;
import com.sun.java.swing.plaf.basic.StringSpinner;

public class MacLookAndFeelTest {

    @BeforeClass
    public static void setLookAndFeel() throws Exception {
	UIManager.setLookAndFeel(new MacLookAndFeel());
    }

    @Test
    public void componentsGetTheProjectsDelegates() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    JComboBox<String> combo = new JComboBox<>(new String[] { "a" });
	    assertTrue(combo.getUI() instanceof MacComboBoxUI);
	    // A combo popup item is built here directly, for entry 0, to check that it takes its own
	    // delegate.
	    MacComboBoxUI.ComboBoxMenuItem item = new MacComboBoxUI.ComboBoxMenuItem((MacComboBoxUI)combo.getUI(), 0);
	    assertTrue(item.getUI() instanceof MacComboBoxMenuItemUI);
	    assertTrue(new JTabbedPane().getUI() instanceof MacTabbedPaneUI);
	    assertTrue(new JEditorPane().getUI() instanceof MacEditorPaneUI);
	    assertTrue(new JRadioButton().getUI() instanceof MacRadioButtonUI);
	    assertTrue(new Spinner(1).getUI() instanceof BasicSpinnerUI);
	    assertTrue(new StringSpinner(0, null, new String[] { "x" }).getUI() instanceof BasicSpinnerUI);
	    assertTrue(new JTree().getUI() instanceof BasicTreeUI);
	    assertTrue(new JTextField().getBorder() instanceof MacFieldBorder);
	    // Two lookups of the renderer key give different objects, so each lookup gets its own
	    // renderer.
	    assertNotSame(UIManager.get("ComboBox.renderer"), UIManager.get("ComboBox.renderer"));
	});
    }

    static BufferedImage paint(JComponent c) {
	// Paints c into an off screen image of c's own size, with no frame, so c must already have a
	// non-zero size.
	BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
	Graphics g = image.getGraphics();
	c.paint(g);
	g.dispose();
	return image;
    }

    @Test
    public void textFieldShowsFocusWithTheSameInsets() throws Exception {
	boolean[] focused = { false };
	// Overriding hasFocus lets the test paint both states without a window or real focus.
	JTextField field = new JTextField("text") {
	    public boolean hasFocus() {
		return focused[0];
	    }
	};
	field.setSize(100, 30);
	BufferedImage without = paint(field);
	focused[0] = true;
	BufferedImage with = paint(field);
	// The two paints must differ in some pixel, and the insets taken while focused must match
	// those taken after focus is dropped.
	assertFalse(Arrays.equals(without.getRGB(0, 0, 100, 30, null, 0, 100), with.getRGB(0, 0, 100, 30, null, 0, 100)));
	Insets insets = field.getInsets();
	focused[0] = false;
	assertEquals(insets, field.getInsets());
    }

    /**
     * Gives each image of the icon's table its own color: state * 2 + value + 1.
     */
    static Icon colorImages(String key) throws Exception {
	Icon icon = UIManager.getIcon(key);
	// The icon's class must have a public getIcon(int, int) that returns an ImageIcon;
	// setAccessible is needed when that class itself is not public.
	Method getIcon = icon.getClass().getMethod("getIcon", int.class, int.class);
	getIcon.setAccessible(true);
	// Three states by two values give six colours, numbered 1 to 6, none of them the black of a
	// blank image.
	for (int state = 0; state < 3; state++) {
	    for (int value = 0; value < 2; value++) {
		BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(state * 2 + value + 1));
		g.fillRect(0, 0, 12, 12);
		((ImageIcon)getIcon.invoke(icon, state, value)).setImage(image);
	    }
	}
	return icon;
    }

    @Test
    public void checkBoxIconPaintsTheImageOfItsState() throws Exception {
	JCheckBox box = new JCheckBox();
	Icon icon = colorImages("CheckBox.icon");
	// Enabled and unselected picks state 0, value 0, colour 1; selected picks colour 2.
	assertEquals(1, paintedColor(icon, box));
	box.setSelected(true);
	assertEquals(2, paintedColor(icon, box));
	box.getModel().setArmed(true);
	box.getModel().setPressed(true);
	// Armed and pressed together pick state 1, so while selected the colour is 1 * 2 + 1 + 1 = 4.
	assertEquals(4, paintedColor(icon, box));
	box.getModel().setArmed(false);
	box.getModel().setPressed(false);
	box.setEnabled(false);
	// Disabled picks state 2: colour 6 when selected, 5 when not.
	assertEquals(6, paintedColor(icon, box));
	box.setSelected(false);
	assertEquals(5, paintedColor(icon, box));
    }

    /**
     * The radio button is not focusable, so that no focus change repaints it: only the look and
     * feel's repaint on activation brings its window's state to the screen.
     */
    @Test
    public void radioButtonFollowsTheActivationOfItsWindow() throws Exception {
	// Colour 1 is state 0 and colour 5 is state 2, both unselected; the test expects state 2 on
	// screen once the radio's window is no longer active.
	colorImages("RadioButton.icon");
	JFrame[] frames = { new JFrame(), new JFrame() };
	JRadioButton radio = new JRadioButton();
	radio.setFocusable(false);
	frames[0].add(radio);
	frames[0].setBounds(0, 0, 100, 60);
	// The second frame sits beside the first, so showing it takes activation without covering the
	// radio.
	frames[1].setBounds(200, 0, 100, 60);
	try {
	    SwingUtilities.invokeAndWait(() -> frames[0].setVisible(true));
	    assertScreenColor(radio, frames[0], 1);
	    SwingUtilities.invokeAndWait(() -> frames[1].setVisible(true));
	    assertScreenColor(radio, frames[1], 5);
	} finally {
	    SwingUtilities.invokeAndWait(() -> Arrays.stream(frames).forEach(JFrame::dispose));
	}
    }

    /**
     * Waits for active to be the active window, then for the middle of c's icon to show rgb.
     */
    static void assertScreenColor(JComponent c, JFrame active, int rgb) throws Exception {
	Robot robot = new Robot();
	Point p = c.getLocationOnScreen();
	// 6 pixels past the left inset and halfway down the button lands inside the 12 by 12 icon.
	p.translate(c.getInsets().left + 6, c.getHeight() / 2);
	// Polls up to 50 times, 100 ms apart, about five seconds in all, until the window is active
	// and the pixel matches; only the low 24 bits are compared, dropping alpha.
	for (int i = 0; i < 50 && (!active.isActive() || (robot.getPixelColor(p.x, p.y).getRGB() & 0xffffff) != rgb); i++) {
	    Thread.sleep(100);
	}
	assertTrue(active.isActive());
	assertEquals(rgb, robot.getPixelColor(p.x, p.y).getRGB() & 0xffffff);
    }

    static int paintedColor(Icon icon, JCheckBox box) {
	BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
	icon.paintIcon(box, image.getGraphics(), 0, 0);
	// The pixel near the middle of the 12 by 12 image, without its alpha byte.
	return image.getRGB(5, 5) & 0xffffff;
    }

    @Test
    public void editorPaneTakesTypedTextAndKeys() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    JEditorPane editor = new JEditorPane();
	    // The pane uses the delegate's own keymap, whose default action inserts the event's
	    // command string as typed text.
	    assertEquals(MacEditorPaneUI.KeymapName, editor.getKeymap().getName());
	    editor.getKeymap().getDefaultAction().actionPerformed(new ActionEvent(editor, 0, "x"));
	    assertEquals("x", editor.getText());
	    // Backspace is looked up through the input map and then the action map, and deletes the
	    // one typed character.
	    Object backSpace = editor.getInputMap().get(KeyStroke.getKeyStroke("BACK_SPACE"));
	    editor.getActionMap().get(backSpace).actionPerformed(new ActionEvent(editor, 0, null));
	    assertEquals("", editor.getText());
	});
    }
}
