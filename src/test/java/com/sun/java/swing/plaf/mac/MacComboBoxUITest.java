/*
 * Tests the Mac combo box delegate through a three-item combo at the top of a shown frame. It
 * drives the combo with synthetic mouse events and inspects the delegate's menu, arrow button,
 * list and value rectangle. setUp builds the combo on the event thread before each test, and
 * tearDown closes the frame. The menu test splits its steps over separate invokeAndWait calls, so
 * events posted during one step are handled before the next step begins.
 */
package com.sun.java.swing.plaf.mac;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MacComboBoxUITest {

    JFrame frame;
    JComboBox<String> combo;

    @Before
    public void setUp() throws Exception {
	// Set before each test, ahead of building the combo, so the combo gets this look and feel's
	// delegate.
	UIManager.setLookAndFeel(new MacLookAndFeel());
	SwingUtilities.invokeAndWait(() -> {
	    combo = new JComboBox<>(new String[] { "Apples", "Oranges", "Pears" });
	    frame = new JFrame();
	    // The North area of the content pane's BorderLayout gives the combo its preferred height
	    // and the frame's full width.
	    frame.getContentPane().add(combo, "North");
	    frame.setSize(200, 200);
	    frame.setVisible(true);
	});
    }

    @After
    public void tearDown() throws Exception {
	SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    void mouse(Component c, int id, Point p) {
	// Each event carries the button 1 down mask and the current time, and goes straight to c
	// rather than through the event queue.
	c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    JPopupMenu menu() {
	// Reads the delegate's menu field directly: the popup whose items the tests count and point
	// at.
	return ((MacComboBoxUI)combo.getUI()).menu;
    }

    @Test
    public void pressOpensMenuAndReleaseOnItemSelectsIt() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    // A press near the top left corner opens the menu with one item per entry in the model.
	    mouse(combo, MouseEvent.MOUSE_PRESSED, new Point(10, 5));
	    assertTrue(combo.isPopupVisible());
	    assertEquals(3, menu().getComponentCount());
	});
	SwingUtilities.invokeAndWait(() -> {
	    Component pears = menu().getComponent(2);
	    // Both events are sent to the combo, not to the menu item, so the third item's point is
	    // converted into combo coordinates.
	    Point p = SwingUtilities.convertPoint(pears, 5, 5, combo);
	    mouse(combo, MouseEvent.MOUSE_DRAGGED, p);
	    mouse(combo, MouseEvent.MOUSE_RELEASED, p);
	});
	SwingUtilities.invokeAndWait(() -> {
	    // Releasing over Pears selects index 2 and closes the menu.
	    assertEquals(2, combo.getSelectedIndex());
	    assertFalse(combo.isPopupVisible());
	});
    }

    @Test
    public void disabledComboIgnoresPresses() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    combo.setEnabled(false);
	    mouse(combo, MouseEvent.MOUSE_PRESSED, new Point(10, 5));
	    assertFalse(combo.isPopupVisible());
	});
    }

    @Test
    public void editablePropertyAddsAndRemovesTheEditor() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    // The editor component is fetched before the combo turns editable; the same component must
	    // then be added to the combo and later removed from it.
	    Component editor = combo.getEditor().getEditorComponent();
	    combo.setEditable(true);
	    assertSame(combo, editor.getParent());
	    // The editor starts with the selected item, Apples.
	    assertEquals("Apples", combo.getEditor().getItem());
	    combo.setEnabled(false);
	    assertFalse(editor.isEnabled());
	    combo.setEditable(false);
	    assertNull(editor.getParent());
	    // After the switch back the border is a UIResource, so a later look and feel change may
	    // replace it.
	    assertTrue(combo.getBorder() instanceof javax.swing.plaf.UIResource);
	});
    }

    @Test
    public void sizeRules() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    MacComboBoxUI ui = (MacComboBoxUI)combo.getUI();
	    Dimension arrow = ui.arrowButton.getPreferredSize();
	    Dimension full = combo.getPreferredSize();
	    Insets insets = combo.getInsets();
	    // A maximum width of Short.MAX_VALUE lets layouts stretch the combo.
	    assertEquals(Short.MAX_VALUE, combo.getMaximumSize().width);

	    // At the preferred size the widest entry fits in the value area.
	    combo.setSize(full);
	    combo.doLayout();
	    // Renders Oranges, the longest of the three entries, as the list would and in the combo's
	    // font, to measure it.
	    Component widest = combo.getRenderer().getListCellRendererComponent(ui.listBox, "Oranges", -1, false, false);
	    widest.setFont(combo.getFont());
	    Rectangle room = ui.rectangleForCurrentValue();
	    assertTrue(room.width >= widest.getPreferredSize().width && room.height >= widest.getPreferredSize().height);

	    // An empty model starts from 100 x 20, plus the insets and the arrow's width.
	    combo.removeAllItems();
	    Dimension empty = combo.getPreferredSize();
	    // Only the left inset is added to the width: with a left inset of 3 and an arrow 16 wide,
	    // the empty width would be 119.
	    assertEquals(100 + insets.left + arrow.width, empty.width);
	    // The height is the larger of the value's 20 plus its top and bottom insets, and the
	    // arrow's height.
	    assertEquals(Math.max(20 + insets.top + insets.bottom, arrow.height), empty.height);
	    // The filled model's width differs from the empty one's, so the width depends on the
	    // items.
	    assertTrue(full.width > arrow.width && full.width != empty.width);

	    // The value area stops at the arrow.
	    combo.setSize(120, 24);
	    combo.doLayout();
	    // At 120 by 24, the value area is as wide as what is left after the left inset and the
	    // arrow button's laid out width.
	    assertEquals(combo.getWidth() - combo.getInsets().left - ui.arrowButton.getWidth(), ui.rectangleForCurrentValue().width);
	});
    }
}
