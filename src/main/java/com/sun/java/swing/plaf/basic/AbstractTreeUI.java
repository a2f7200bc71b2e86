package com.sun.java.swing.plaf.basic;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Base of the tree UIs that cache their rows as VisibleTreeNodes. treeCacheRoot is the node of the
 * model's root, and visibleNodes holds the shown nodes in row order. Rows, paths and bounds are
 * answered from that cache, which also maps paths to rows for the selection model. There is no
 * editing.
 */
public abstract class AbstractTreeUI extends TreeUI implements RowMapper
   {
   protected Vector visibleNodes = new Vector();
   protected VisibleTreeNode treeCacheRoot;
   /**
    * Set when a node got no size; every shown row is measured again in validateSizes.
    */
   protected boolean updateNodeSizes;

   public abstract TreeModel getModel();
   public abstract TreeSelectionModel getSelectionModel();
   public abstract boolean isRootVisible();
   public abstract boolean isFixedRowHeight();
   public abstract int getRowHeight();
   protected abstract Dimension getSizeOfNode(VisibleTreeNode node, int row);
   protected abstract int getXOriginOfNode(VisibleTreeNode node);
   protected abstract void visibleNodesChanged();
   protected abstract void pathWasExpanded(TreePath path);
   protected abstract void pathWasCollapsed(TreePath path);

   public int getRowCount()
      {
      return visibleNodes.size();
      }

   public VisibleTreeNode getNode(int row)
      {
      if (row < 0 || row >= visibleNodes.size())
	 return null;
      return (VisibleTreeNode)visibleNodes.elementAt(row);
      }

   public boolean isSelectedIndex(int row)
      {
      TreeSelectionModel selectionModel = getSelectionModel();
      return selectionModel != null && selectionModel.isRowSelected(row);
      }

   protected VisibleTreeNode createNodeForValue(Object value, int index)
      {
      return new VisibleTreeNode(this, value, index);
      }

   protected TreePath createTreePathFor(VisibleTreeNode node)
      {
      return new TreePath(node.getUserObjectPath());
      }

   /**
    * The cached node of path, or null. With createIfNeeded the children along the path are loaded
    * from the model; the nodes found need not be shown.
    */
   protected VisibleTreeNode getNodeForPath(TreePath path, boolean createIfNeeded)
      {
      if (path == null || treeCacheRoot == null)
	 return null;
      Object[] values = path.getPath();
      VisibleTreeNode node = values[0].equals(treeCacheRoot.getValue()) ? treeCacheRoot : null;
      for (int i = 1; node != null && i < values.length; i++)
	 {
	 Enumeration cursor = node.getLoadedChildren(createIfNeeded);
	 node = null;
	 while (node == null && cursor.hasMoreElements())
	    {
	    VisibleTreeNode child = (VisibleTreeNode)cursor.nextElement();
	    if (values[i].equals(child.getValue()))
	       node = child;
	    }
	 }
      return node;
      }

   /**
    * Expands the nodes of path from the root down, so that each one is shown when it expands.
    */
   protected void ensurePathExpanded(TreePath path)
      {
      if (path.getParentPath() != null)
	 ensurePathExpanded(path.getParentPath());
      VisibleTreeNode node = getNodeForPath(path, true);
      if (node != null)
	 node.expand();
      }

   /**
    * Lays out the rows from row down, each below the one before it. With a fixed row height the
    * nodes compute their y origins from their rows.
    */
   protected void updateYLocationsFrom(int row)
      {
      if (!isFixedRowHeight() && row >= 0 && row < getRowCount())
	 {
	 VisibleTreeNode node = getNode(row - 1);
	 int y = node == null ? 0 : node.getYOrigin() + node.getPreferredSize().height;
	 for (; row < getRowCount(); row++)
	    {
	    node = getNode(row);
	    node.setYOrigin(y);
	    y += node.getPreferredSize().height;
	    }
	 }
      }

   protected void validateSizes()
      {
      if (updateNodeSizes)
	 {
	 updateNodeSizes = false;
	 for (int row = 0; row < getRowCount(); row++)
	    getNode(row).updatePreferredSize(row);
	 updateYLocationsFrom(0);
	 }
      }

   /**
    * The row that holds y, or the first or last row when y lies above or below them all; -1
    * without rows.
    */
   protected int getClosestRowForY(int y)
      {
      int row = 0;
      while (row < getRowCount() - 1 && getNode(row + 1).getYOrigin() <= y)
	 row++;
      return row < getRowCount() ? row : -1;
      }

   public int[] getRowsForPaths(TreePath[] paths)
      {
      if (paths == null)
	 return null;
      int[] rows = new int[paths.length];
      for (int i = 0; i < paths.length; i++)
	 rows[i] = getRowForPath(null, paths[i]);
      return rows;
      }

   public Rectangle getPathBounds(JTree tree, TreePath path)
      {
      VisibleTreeNode node = getNodeForPath(path, false);
      if (node == null || !node.isVisible())
	 return null;
      return node.getNodeBounds();
      }

   public TreePath getPathForRow(JTree tree, int row)
      {
      VisibleTreeNode node = getNode(row);
      return node == null ? null : node.getTreePath();
      }

   public int getRowForPath(JTree tree, TreePath path)
      {
      VisibleTreeNode node = getNodeForPath(path, false);
      return node == null ? -1 : node.getRow();
      }

   public int getRowCount(JTree tree)
      {
      return getRowCount();
      }

   public TreePath getClosestPathForLocation(JTree tree, int x, int y)
      {
      return getPathForRow(tree, getClosestRowForY(y));
      }

   public boolean isEditing(JTree tree)
      {
      return false;
      }

   public boolean stopEditing(JTree tree)
      {
      return true;
      }

   public void cancelEditing(JTree tree)
      {
      }

   public void startEditingAtPath(JTree tree, TreePath path)
      {
      }

   public TreePath getEditingPath(JTree tree)
      {
      return null;
      }
   }
