package com.sun.java.swing.plaf.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree UI of the look and feel. It keeps the rows of its JTree as VisibleTreeNodes, paints
 * each shown row with the tree's cell renderer, indented by its level, and draws a triangle left
 * of every node that is not a leaf: a click on the triangle opens or closes the node, a click
 * elsewhere on a row selects it. Expansions go both ways between the nodes and the JTree.
 */
public class BasicTreeUI extends AbstractTreeUI
   {
   /**
    * Width of one level of indentation; the expand control fills the last one left of a row.
    */
   protected int indent = 16;
   protected JTree tree;
   protected CellRendererPane rendererPane;
   protected Handler handler = new Handler();

   public static ComponentUI createUI(JComponent c)
      {
      return new BasicTreeUI();
      }

   public void installUI(JComponent c)
      {
      tree = (JTree)c;
      LookAndFeel.installColorsAndFont(tree, "Tree.background", "Tree.foreground", "Tree.font");
      LookAndFeel.installProperty(tree, "opaque", Boolean.TRUE);
      if (tree.getCellRenderer() == null)
	 tree.setCellRenderer(new DefaultTreeCellRenderer());
      rendererPane = new CellRendererPane();
      tree.add(rendererPane);
      if (getSelectionModel() != null)
	 getSelectionModel().setRowMapper(this);
      tree.addPropertyChangeListener(handler);
      if (getModel() != null)
	 getModel().addTreeModelListener(handler);
      tree.addTreeExpansionListener(handler);
      tree.addTreeSelectionListener(handler);
      tree.addMouseListener(handler);
      rebuild();
      }

   public void uninstallUI(JComponent c)
      {
      tree.removePropertyChangeListener(handler);
      if (getModel() != null)
	 getModel().removeTreeModelListener(handler);
      tree.removeTreeExpansionListener(handler);
      tree.removeTreeSelectionListener(handler);
      tree.removeMouseListener(handler);
      tree.remove(rendererPane);
      if (getSelectionModel() != null && getSelectionModel().getRowMapper() == this)
	 getSelectionModel().setRowMapper(null);
      visibleNodes.removeAllElements();
      treeCacheRoot = null;
      tree = null;
      }

   public TreeModel getModel()
      {
      return tree.getModel();
      }

   public TreeSelectionModel getSelectionModel()
      {
      return tree.getSelectionModel();
      }

   public boolean isRootVisible()
      {
      return tree.isRootVisible();
      }

   public boolean isFixedRowHeight()
      {
      return tree.isFixedRowHeight();
      }

   public int getRowHeight()
      {
      return tree.getRowHeight();
      }

   /**
    * Makes the cache anew from the model: the root node, expanded, and below it the paths that
    * the tree has expanded.
    */
   protected void rebuild()
      {
      TreeModel model = getModel();

      visibleNodes.removeAllElements();
      treeCacheRoot = null;
      if (model != null && model.getRoot() != null)
	 {
	 treeCacheRoot = createNodeForValue(model.getRoot(), 0);
	 if (isRootVisible())
	    visibleNodes.addElement(treeCacheRoot);
	 treeCacheRoot.expand();
	 // The tree lists its expanded paths in no order; each is expanded from the root down.
	 Enumeration paths = tree.getExpandedDescendants(new TreePath(model.getRoot()));
	 while (paths != null && paths.hasMoreElements())
	    ensurePathExpanded((TreePath)paths.nextElement());
	 }
      if (getSelectionModel() != null)
	 getSelectionModel().resetRowSelection();
      visibleNodesChanged();
      }

   protected Dimension getSizeOfNode(VisibleTreeNode node, int row)
      {
      Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node.getValue(),
	 isSelectedIndex(row), node.isExpanded(), node.isLeaf(), row, false);
      return new Dimension(c.getPreferredSize());
      }

   protected int getXOriginOfNode(VisibleTreeNode node)
      {
      return (node.getVisibleLevel() + 1) * indent;
      }

   protected void visibleNodesChanged()
      {
      tree.revalidate();
      tree.repaint();
      }

   protected void pathWasExpanded(TreePath path)
      {
      tree.expandPath(path);
      }

   protected void pathWasCollapsed(TreePath path)
      {
      tree.collapsePath(path);
      }

   public Dimension getPreferredSize(JComponent c)
      {
      Dimension size = new Dimension(0, 0);

      validateSizes();
      for (int row = 0; row < getRowCount(); row++)
	 {
	 Rectangle bounds = getNode(row).getNodeBounds();
	 size.width = Math.max(size.width, bounds.x + bounds.width);
	 size.height = Math.max(size.height, bounds.y + bounds.height);
	 }
      return size;
      }

   public void paint(Graphics g, JComponent c)
      {
      Rectangle clip = g.getClipBounds();

      validateSizes();
      for (int row = 0; row < getRowCount(); row++)
	 {
	 VisibleTreeNode node = getNode(row);
	 Rectangle bounds = node.getNodeBounds();
	 if (clip != null && (bounds.y >= clip.y + clip.height || bounds.y + bounds.height <= clip.y))
	    continue;
	 Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, node.getValue(),
	    isSelectedIndex(row), node.isExpanded(), node.isLeaf(), row, false);
	 rendererPane.paintComponent(g, renderer, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
	 if (!node.isLeaf())
	    paintExpandControl(g, node, bounds);
	 }
      }

   /**
    * A triangle centred in the indent left of the row: pointing right while the node is closed,
    * down while it is open.
    */
   protected void paintExpandControl(Graphics g, VisibleTreeNode node, Rectangle bounds)
      {
      int x = bounds.x - indent / 2;
      int y = bounds.y + bounds.height / 2;

      g.setColor(tree.getForeground());
      if (node.isExpanded())
	 g.fillPolygon(new int[] {x - 4, x + 5, x}, new int[] {y - 2, y - 2, y + 3}, 3);
      else
	 g.fillPolygon(new int[] {x - 2, x - 2, x + 3}, new int[] {y - 5, y + 4, y}, 3);
      }

   /**
    * Listens to the tree: mouse presses, expansions, selection changes and the properties that
    * the rows depend on; and to the tree's model, whose every change makes the rows anew.
    */
   protected class Handler extends MouseAdapter implements PropertyChangeListener, TreeExpansionListener, TreeSelectionListener, TreeModelListener
      {
      public void mousePressed(MouseEvent e)
	 {
	 VisibleTreeNode node = getNode(getClosestRowForY(e.getY()));
	 if (node == null || !tree.isEnabled())
	    return;
	 Rectangle bounds = node.getNodeBounds();
	 if (e.getY() < bounds.y || e.getY() >= bounds.y + bounds.height)
	    return;
	 if (!node.isLeaf() && e.getX() >= bounds.x - indent && e.getX() < bounds.x)
	    node.toggleExpanded();
	 else
	    tree.setSelectionPath(node.getTreePath());
	 }

      public void propertyChange(PropertyChangeEvent e)
	 {
	 String name = e.getPropertyName();
	 if (name.equals(JTree.SELECTION_MODEL_PROPERTY))
	    {
	    if (getSelectionModel() != null)
	       {
	       getSelectionModel().setRowMapper(BasicTreeUI.this);
	       getSelectionModel().resetRowSelection();
	       }
	    tree.repaint();
	    }
	 else if (name.equals(JTree.TREE_MODEL_PROPERTY))
	    {
	    if (e.getOldValue() != null)
	       ((TreeModel)e.getOldValue()).removeTreeModelListener(this);
	    if (e.getNewValue() != null)
	       ((TreeModel)e.getNewValue()).addTreeModelListener(this);
	    rebuild();
	    }
	 else if (name.equals(JTree.ROOT_VISIBLE_PROPERTY) || name.equals(JTree.ROW_HEIGHT_PROPERTY) ||
		  name.equals(JTree.CELL_RENDERER_PROPERTY))
	    rebuild();
	 }

      public void treeExpanded(TreeExpansionEvent e)
	 {
	 ensurePathExpanded(e.getPath());
	 }

      public void treeCollapsed(TreeExpansionEvent e)
	 {
	 VisibleTreeNode node = getNodeForPath(e.getPath(), false);
	 if (node != null)
	    node.collapse();
	 }

      public void valueChanged(TreeSelectionEvent e)
	 {
	 tree.repaint();
	 }

      public void treeNodesChanged(TreeModelEvent e)
	 {
	 rebuild();
	 }

      public void treeNodesInserted(TreeModelEvent e)
	 {
	 rebuild();
	 }

      public void treeNodesRemoved(TreeModelEvent e)
	 {
	 rebuild();
	 }

      public void treeStructureChanged(TreeModelEvent e)
	 {
	 rebuild();
	 }
      }
   }
