/*
 * Tests the basic tree delegate under the Mac look and feel. It builds a fixed tree of six nodes,
 * shows it in a packed frame on the event thread, and then expands, collapses, clicks and edits
 * the model. Each test hands its checks to run, which builds the tree and the frame before the
 * body runs, and dispose closes the frame after each test. assertRows compares the visible rows,
 * in order, with the expected nodes, and path turns a node into the TreePath the tree reports.
 */
package com.sun.java.swing.plaf.basic;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tree UI of the Mac look and feel, driven through a shown JTree: rows of expanded and
 * collapsed nodes, their y origins, selection across a collapse, and a hidden root.
 */
public class TreeUITest
   {
   /**
    * Each node's Integer user object is the height its row gets once a renderer reads it, which
    * only rowsOfVaryingHeightMoveByTheInsertedHeight does; the other tests assert a fixed row
    * height of 16.
    */
   DefaultMutableTreeNode r = node(10), a = node(12), a1 = node(14), a2 = node(16), b = node(18), b1 = node(20);
   JFrame frame;
   JTree tree;

   @BeforeClass
   public static void setLookAndFeel() throws Exception
      {
      // Installed once for the class, so every JTree built in run gets this look and feel's
      // delegates.
      UIManager.setLookAndFeel(new com.sun.java.swing.plaf.mac.MacLookAndFeel());
      }

   static DefaultMutableTreeNode node(int height)
      {
      return new DefaultMutableTreeNode(height);
      }

   static TreePath path(DefaultMutableTreeNode node)
      {
      return new TreePath(node.getPath());
      }

   /**
    * Runs body on the event thread in a shown frame holding a tree of r: a (a1, a2), b (b1).
    */
   void run(Runnable body) throws Throwable
      {
      // JUnit makes a fresh instance for each test, so these nodes are new and unlinked each time
      // run links them.
      r.add(a);
      a.add(a1);
      a.add(a2);
      r.add(b);
      b.add(b1);
      try
	 {
	 // invokeAndWait runs the body on the event thread and blocks until it ends; an assertion
	 // failing inside arrives wrapped in InvocationTargetException.
	 SwingUtilities.invokeAndWait(() ->
	    {
	    tree = new JTree(r);
	    frame = new JFrame();
	    frame.add(tree);
	    frame.pack();
	    frame.setVisible(true);
	    // Fails early if the installed delegate is not a BasicTreeUI.
	    assertTrue(tree.getUI() instanceof BasicTreeUI);
	    body.run();
	    });
	 }
      catch (InvocationTargetException e)
	 {
	 // Rethrowing the cause makes JUnit report the original AssertionError instead of the wrapper.
	 throw e.getCause();
	 }
      }

   @After
   public void dispose() throws Exception
      {
      // Runs after every test, a failing one too, so shown frames do not pile up.
      SwingUtilities.invokeAndWait(() -> frame.dispose());
      }

   void assertRows(DefaultMutableTreeNode... nodes)
      {
      // The count is checked first, so a tree with extra trailing rows fails even when the listed
      // rows match.
      assertEquals(nodes.length, tree.getRowCount());
      for (int i = 0; i < nodes.length; i++)
	 assertEquals(path(nodes[i]), tree.getPathForRow(i));
      }

   void press(int x, int y)
      {
      // A single left press with no modifiers at tree coordinates; no release or click follows,
      // and the tests expect the press alone to toggle or select.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
      }

   @Test
   public void expandingAndCollapsingChangeRows() throws Throwable
      {
      run(() ->
	 {
	 // At first only the root is expanded, so a and b are rows 1 and 2.
	 assertRows(r, a, b);
	 tree.expandRow(1);
	 assertRows(r, a, a1, a2, b);
	 // With rows 16 high, b at row 4 starts at 64, and five rows give a preferred height of 80.
	 assertEquals(4 * 16, tree.getRowBounds(4).y);
	 assertEquals(5 * 16, tree.getPreferredSize().height);
	 // b is row 4 while a is open; after a collapses, b1 is row 3 at y 48.
	 tree.expandRow(4);
	 tree.collapseRow(1);
	 assertRows(r, a, b, b1);
	 assertEquals(3 * 16, tree.getRowBounds(3).y);
	 DefaultMutableTreeNode c = node(30), c1 = node(32);
	 c.add(c1);
	 // The new model's rows replace the old ones, and its root shows its child c1.
	 tree.setModel(new DefaultTreeModel(c));
	 assertRows(c, c1);
	 });
      }

   @Test
   public void rowsFollowInsertsAndRemovalsInTheModel() throws Throwable
      {
      run(() ->
	 {
	 DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
	 DefaultMutableTreeNode a3 = node(22);
	 // Opening a puts its children among the rows; b, selected next, is then row 4.
	 tree.expandRow(1);
	 tree.setSelectionPath(path(b));
	 // Index 2 puts a3 after a2, which moves b to row 5; its selection follows the path, not the
	 // row number.
	 model.insertNodeInto(a3, a, 2);
	 assertRows(r, a, a1, a2, a3, b);
	 assertEquals(5, tree.getSelectionRows()[0]);
	 // Removing a1 moves every later row up by one, and a stays expanded.
	 model.removeNodeFromParent(a1);
	 assertRows(r, a, a2, a3, b);
	 assertTrue(tree.isExpanded(path(a)));
	 assertEquals(4, tree.getSelectionRows()[0]);
	 });
      }

   @Test
   public void rowsOfVaryingHeightMoveByTheInsertedHeight() throws Throwable
      {
      run(() ->
	 {
	 // A one-element array lets the lambda renderer count its calls.
	 int[] sized = {0};
	 // A row height of zero makes the tree ask the renderer for the height of each row.
	 tree.setRowHeight(0);
	 tree.setCellRenderer((t, value, sel, exp, leaf, row, focus) ->
	    {
	    sized[0]++;
	    JLabel label = new JLabel();
	    // Each label is 40 wide and as tall as its node's Integer: r 10, a 12, b 18.
	    label.setPreferredSize(new Dimension(40, (Integer)((DefaultMutableTreeNode)value).getUserObject()));
	    return label;
	    });
	 // r is at x 16; b is one level deeper at x 32, below r (10) and a (12) at y 22.
	 assertEquals(new Rectangle(16, 0, 40, 10), tree.getPathBounds(path(r)));
	 assertEquals(new Rectangle(32, 22, 40, 18), tree.getPathBounds(path(b)));
	 sized[0] = 0;
	 tree.expandRow(1);
	 // a1 and a2 are sized once each, as they are made; their sizes are not taken again.
	 assertEquals(2, sized[0]);
	 // a1 starts at 22, so a2, two levels deep at x 48, starts at 22 + 14 = 36 and is 16 high.
	 assertEquals(new Rectangle(48, 22 + 14, 40, 16), tree.getPathBounds(path(a2)));
	 // b, now row 4, follows a2 at 36 + 16 = 52.
	 assertEquals(22 + 14 + 16, tree.getRowBounds(4).y);
	 tree.expandRow(4);
	 // b1 follows b's 18 pixels at 70; collapsing a removes a1 and a2's 30 pixels, leaving b1 at
	 // 40.
	 assertEquals(52 + 18, tree.getPathBounds(path(b1)).y);
	 tree.collapseRow(1);
	 assertEquals(22 + 18, tree.getPathBounds(path(b1)).y);
	 });
      }

   @Test
   public void clicksToggleAndSelect() throws Throwable
      {
      run(() ->
	 {
	 Rectangle bounds = tree.getRowBounds(1);
	 // A point 8 left of a's row and 8 down hits its expand handle; since a's row does not move,
	 // the same point later collapses it.
	 press(bounds.x - 8, bounds.y + 8);
	 assertRows(r, a, a1, a2, b);
	 assertTrue(tree.isExpanded(path(a)));
	 tree.setSelectionPaths(new TreePath[] {path(a2), path(b)});
	 // Collapsing a moves the selection of the hidden a2 to a, and b keeps its selection on its
	 // new row.
	 press(bounds.x - 8, bounds.y + 8);
	 assertRows(r, a, b);
	 assertFalse(tree.isExpanded(path(a)));
	 assertEquals(Arrays.asList(path(b), path(a)), Arrays.asList(tree.getSelectionPaths()));
	 // getSelectionRows promises no order, so the rows are sorted before being compared with a at
	 // 1 and b at 2.
	 int[] rows = tree.getSelectionRows();
	 Arrays.sort(rows);
	 assertArrayEquals(new int[] {1, 2}, rows);
	 // A press inside b's row replaces the two-path selection with b alone.
	 press(bounds.x + 4, tree.getRowBounds(2).y + 8);
	 assertEquals(path(b), tree.getSelectionPath());
	 });
      }

   @Test
   public void hiddenRoot() throws Throwable
      {
      run(() ->
	 {
	 tree.expandRow(1);
	 // Hiding the root moves every row up by one: a becomes row 0 and r has no row.
	 tree.setRootVisible(false);
	 assertRows(a, a1, a2, b);
	 assertEquals(-1, tree.getRowForPath(path(r)));
	 // Row 0 keeps the x of a first-level node, 16, and the fixed height of 16.
	 assertEquals(new Rectangle(16, 0, tree.getRowBounds(0).width, 16), tree.getRowBounds(0));
	 tree.collapseRow(0);
	 assertRows(a, b);
	 });
      }
   }
