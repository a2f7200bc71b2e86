package com.sun.java.swing.plaf.basic;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// SKELETON: to be written (tree issue).
public abstract class AbstractTreeUI extends TreeUI
   {
   protected Vector visibleNodes = new Vector();
   protected VisibleTreeNode treeCacheRoot;
   protected boolean updateNodeSizes;
   public abstract TreeModel getModel();
   public abstract TreeSelectionModel getSelectionModel();
   public abstract boolean isRootVisible();
   public abstract boolean isFixedRowHeight();
   public abstract int getRowHeight();
   public abstract int getRowCount();
   public abstract VisibleTreeNode getNode(int row);
   public abstract boolean isSelectedIndex(int row);
   protected abstract VisibleTreeNode createNodeForValue(Object value, int index);
   protected abstract TreePath createTreePathFor(VisibleTreeNode node);
   protected abstract Dimension getSizeOfNode(VisibleTreeNode node, int row);
   protected abstract int getXOriginOfNode(VisibleTreeNode node);
   protected abstract void visibleNodesChanged();
   protected abstract void pathWasExpanded(TreePath path);
   protected abstract void pathWasCollapsed(TreePath path);
   protected abstract void updateYLocationsFrom(int row);
   }
