/*
 * Tests the Mac tabbed pane delegate with nine long titled tabs in a 400 by 300 frame, which wrap
 * into more than one row. The tests check where rows sit against the delegate's getRunIndent and
 * ROW_INDENT_SLOP, selection by press and release, hit testing at the tab corners, and the bounds
 * of the selected page. setUp installs the look and feel and builds the frame on the event thread,
 * and tearDown disposes of it.
 */
package com.sun.java.swing.plaf.mac;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MacTabbedPaneUITest {

    JFrame frame;
    JTabbedPane pane;

    @Before
    public void setUp() throws Exception {
	UIManager.setLookAndFeel(new MacLookAndFeel());
	SwingUtilities.invokeAndWait(() -> {
	    pane = new JTabbedPane();
	    for (int i = 0; i < 9; i++) {
		pane.addTab("Tab number " + i, new JLabel("Page " + i));
	    }
	    frame = new JFrame();
	    frame.getContentPane().add(pane);
	    frame.setSize(400, 300);
	    frame.setVisible(true);
	    // validate lays out the pane, so tab bounds are ready when a test starts.
	    frame.validate();
	});
    }

    @After
    public void tearDown() throws Exception {
	SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    void mouse(int id, Rectangle tab) {
	// A press or release with no modifiers at the centre of the given tab, sent straight to the
	// pane.
	pane.dispatchEvent(new MouseEvent(pane, id, 0, 0, (int)tab.getCenterX(), (int)tab.getCenterY(), 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Run i, counted from the front row up, starts at getRunIndent(i), and the selected tab's run
     * is the front row, lowest on the pane.
     */
    void assertRows() {
	MacTabbedPaneUI ui = (MacTabbedPaneUI)pane.getUI();
	// The selected tab's y is that of the lowest row, and no tab may lie below it.
	int bottom = pane.getBoundsAt(pane.getSelectedIndex()).y;
	for (int run = 0; run < pane.getTabRunCount(); run++) {
	    int rowY = -1, rowX = Integer.MAX_VALUE;
	    for (int i = 0; i < pane.getTabCount(); i++) {
		Rectangle r = pane.getBoundsAt(i);
		assertTrue(r.y <= bottom);
		// Rows overlap by ROW_INDENT_SLOP, so run n sits n * (height - slop) above the front row;
		// for example, with tabs 20 high and a slop of 2, run 2 sits 36 above.
		if (r.y == bottom - run * (r.height - MacTabbedPaneUI.ROW_INDENT_SLOP)) {
		    rowY = r.y;
		    rowX = Math.min(rowX, r.x);
		}
	    }
	    // Each run needs at least one tab at its expected y, and its leftmost tab must start at
	    // that run's indent.
	    assertTrue(rowY >= 0);
	    assertEquals(ui.getRunIndent(run), rowX);
	}
    }

    @Test
    public void tabsWrapIntoRowsWithTheSelectedRowInFront() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    assertTrue(pane.getTabRunCount() > 1);
	    assertRows();
	    // Selecting the last tab moves its row to the front; doLayout applies this before the
	    // second check.
	    pane.setSelectedIndex(pane.getTabCount() - 1);
	    pane.doLayout();
	    assertRows();
	});
    }

    @Test
    public void pressAndReleaseOnOneTabSelectsIt() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    Rectangle one = pane.getBoundsAt(1), two = pane.getBoundsAt(2);
	    mouse(MouseEvent.MOUSE_PRESSED, one);
	    // A release over a tab other than the pressed one selects nothing, and a press alone
	    // changes nothing; only a release over the pressed tab selects it.
	    mouse(MouseEvent.MOUSE_RELEASED, two);
	    assertEquals(0, pane.getSelectedIndex());
	    mouse(MouseEvent.MOUSE_PRESSED, two);
	    assertEquals(0, pane.getSelectedIndex());
	    mouse(MouseEvent.MOUSE_RELEASED, two);
	    assertEquals(2, pane.getSelectedIndex());
	});
    }

    @Test
    public void cutOffCornersAreOutsideTheTab() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    Rectangle r = pane.getBoundsAt(1);
	    // The top left and top right corner pixels are cut off, while the middle of the top edge
	    // and the bottom left corner still hit tab 1.
	    assertEquals(-1, pane.indexAtLocation(r.x, r.y));
	    assertEquals(-1, pane.indexAtLocation(r.x + r.width - 1, r.y + 1));
	    assertEquals(1, pane.indexAtLocation(r.x + r.width / 2, r.y));
	    assertEquals(1, pane.indexAtLocation(r.x, r.y + r.height - 1));
	});
    }

    @Test
    public void selectedPageGetsTheContentArea() throws Exception {
	SwingUtilities.invokeAndWait(() -> {
	    pane.setSelectedIndex(4);
	    pane.doLayout();
	    Rectangle tab = pane.getBoundsAt(4);
	    int tabsHeight = tab.y + tab.height;
	    // The page fills the area below the tab rows, less a 3 pixel margin on each side.
	    assertEquals(new Rectangle(3, tabsHeight + 3, pane.getWidth() - 6, pane.getHeight() - tabsHeight - 6),
			 pane.getComponentAt(4).getBounds());
	    assertTrue(pane.getComponentAt(4).isVisible());
	    assertFalse(pane.getComponentAt(0).isVisible());
	});
    }
}
