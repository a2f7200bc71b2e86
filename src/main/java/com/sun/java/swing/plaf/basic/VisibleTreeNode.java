/*
 * A cached tree row that mirrors a TreeModel node, holding its user object, preferred size, y
 * origin and expansion state for a tree UI. Children are built from the model lazily, on the first
 * expand or on getLoadedChildren(true). expand and collapse keep treeUI.visibleNodes, the shared
 * list of visible rows in display order, in step by inserting or removing descendants in preorder.
 * When row heights vary, they shift the stored y origins of later rows and then update the
 * selection model. With a fixed row height, y origins come from the row index instead of the
 * stored field, and detaching a node marks its whole subtree invalid.
 */
package com.sun.java.swing.plaf.basic;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public class VisibleTreeNode extends DefaultMutableTreeNode
   {
   protected AbstractTreeUI treeUI;
   protected Dimension preferredSize;
   /**
    * Used only when row heights vary; getYOrigin computes the origin from the row when the height
    * is fixed.
    */
   protected int yOrigin;
   protected boolean expanded;
   /**
    * True once the children have been created from the model; later expansions reuse them.
    */
   protected boolean hasBeenExpanded;
   /**
    * Cleared by markInvalid when the node or an ancestor is detached.
    */
   protected boolean isValid;
   public static final Dimension EMPTY_SIZE = new Dimension(0, 0);
   /**
    * index is a row hint passed to the size query; nodes created under an invisible parent get -1.
    */
   public VisibleTreeNode(AbstractTreeUI treeUI, Object value, int index)
      {
      super(value);
      this.treeUI = treeUI;
      isValid = true;
      updatePreferredSize(index);
      }
   /**
    * The preorder enumerations used by expand, collapse and visibleChildCount walk children(), so
    * they skip everything below collapsed nodes.
    */
   @Override
public Enumeration children()
      {
      if (!isExpanded())
	 return EMPTY_ENUMERATION;
      else
	 return super.children();
      }
   public void collapse()
      {
      collapse(true);
      }
   /**
    * Each visible descendant is removed from visibleNodes in preorder. The selection model still
    * holds the pre-collapse rows, so the k-th removed descendant is checked at row myRow + k.
    */
   protected void collapse(boolean adjustTree)
      {
      if (isExpanded())
	 {
	 Enumeration cursor;
	 int counter, maxCounter, diff;
	 int startYEnd, lastYEnd;
	 Vector selectedPaths = null;
	 TreeSelectionModel treeSelectionModel;
	 int rowsDeleted;
	 Vector visibleNodes;
	 int myRow;
	 boolean isFixed;
	 
	 cursor = preorderEnumeration();
	 cursor.nextElement(); // remove 'this' from Enumeration
	 rowsDeleted = 0;
	 /* Assuming it is all contiguous (should be if everything was
	    ok. Compute the last yEnd, and the last y origin, this is
	    the old end. */
	 isFixed = treeUI.isFixedRowHeight();
	 if (isFixed)
	    lastYEnd = startYEnd = 0;
	 else
	    {
	    // lastYEnd starts at this node's bottom and moves to the bottom of each removed
	    // descendant. If this node ends at 100 and its last descendant at 160, diff is -60, and
	    // later rows move up by 60.
	    lastYEnd = getPreferredSize().height + getYOrigin();
	    startYEnd = lastYEnd;
	    }
	 myRow = getRow();
	 visibleNodes = getVisibleNodes();
	 treeSelectionModel = treeUI.getSelectionModel();
	 if (!isFixed)
	    {
	    while (cursor.hasMoreElements())
	       {
	       VisibleTreeNode node = (VisibleTreeNode)cursor.nextElement();
	       if (visibleNodes.contains(node))
		  {
		  rowsDeleted++;
		  if (treeSelectionModel != null && treeSelectionModel.isRowSelected(rowsDeleted + myRow))
		     {
		     if (selectedPaths == null)
			selectedPaths = new Vector();
		     selectedPaths.addElement(node.getTreePath());
		     }
		  visibleNodes.removeElement(node);
		  lastYEnd = node.getYOrigin() +
			     node.getPreferredSize().height;
		  }
	       }
	    }
	 else
	    {
	    while (cursor.hasMoreElements())
	       {
	       VisibleTreeNode node = (VisibleTreeNode)cursor.nextElement();
	       if (visibleNodes.contains(node))
		  {
		  rowsDeleted++;
		  if (treeSelectionModel != null && treeSelectionModel.isRowSelected(rowsDeleted + myRow))
		     {
		     if (selectedPaths == null)
			selectedPaths = new Vector();
		     selectedPaths.addElement(node.getTreePath());
		     }
		  visibleNodes.removeElement(node);
		  }
	       }
	    }
	 
	 if (rowsDeleted > 0 && adjustTree && myRow != -1)
	    {
	    // Adjust following nodes yOrigins.
	    if (!isFixed && myRow + 1 < treeUI.getRowCount() &&
		startYEnd != lastYEnd)
	       {
	       diff = startYEnd - lastYEnd;
	       // After the removal, the entries past myRow are the rows that followed the collapsed
	       // subtree.
	       for (counter = myRow + 1, maxCounter = visibleNodes.size();
		    counter < maxCounter; counter++)
		  ((VisibleTreeNode)visibleNodes.elementAt(counter)).
			      shiftYOriginBy(diff);
	       }
	    expanded = false;
	    didAdjustTree();
	    treeUI.visibleNodesChanged();
	    }
	 else
	    expanded = false;
	 // The UI is told of the collapse even when rows were not adjusted.
	 treeUI.pathWasCollapsed(getTreePath());
	 
	 if (treeSelectionModel != null && rowsDeleted > 0 &&
	     myRow != -1)
	    {
	    // If selected descendants were hidden, their paths are deselected and this node is
	    // selected in their place; otherwise row numbers have shifted, so the row selection is
	    // rebuilt.
	    if (selectedPaths != null)
	       {
	       TreePath[] treePaths = new TreePath[maxCounter = selectedPaths.size()];
	       selectedPaths.copyInto(treePaths);
	       treeSelectionModel.removeSelectionPaths(treePaths);
	       treeSelectionModel.addSelectionPath(getTreePath());
	       }
	    else
	       treeSelectionModel.resetRowSelection();
	    }
	 }
      }
   protected void didAdjustTree()
      {
      }
   public void expand()
      {
      expand(true);
      }
   /**
    * Inserts the visible descendants in preorder right after this node's row. With variable
    * heights, each one gets a consecutive y origin starting at this node's bottom, or at 0 when
    * this is the hidden root.
    */
   protected void expand(boolean adjustTree)
      {
      if (!isExpanded() && !isLeaf())
	 {
	 Vector visibleNodes = getVisibleNodes();
	 Enumeration cursor;
	 Object realNode;
	 TreeModel treeModel;
	 int originalRow, endRow, i, count, newYOrigin;
	 VisibleTreeNode aNode;
	 boolean isFixed = treeUI.isFixedRowHeight();
	 
	 expanded = true;
	 originalRow = getRow();
	 if (!hasBeenExpanded)
	    { // Load up the children.
	    realNode = getValue();
	    treeModel = treeUI.getModel();
	    count = treeModel.getChildCount(realNode);
	    hasBeenExpanded = true;
	    if (originalRow == -1) // This node is currently invisible.
	       for (i = 0; i < count; i++)
		  {
		  aNode = treeUI.createNodeForValue(treeModel.
			getChild(realNode, i), -1);
		  add(aNode);
		  }
	    else
	       for (i = 0, newYOrigin = originalRow + 1;
		    i < count; i++)
		  {
		  aNode = treeUI.createNodeForValue(treeModel.
			getChild(realNode, i), newYOrigin++);
		  add(aNode);
		  }
	    }
	 
	 cursor = preorderEnumeration();
	 cursor.nextElement(); // Skip this node.
       /* Compute from where to start setting the yOrigins. */
	 endRow = i = originalRow;
	 if (isFixed)
	    newYOrigin = 0;
	 else if (this == treeUI.treeCacheRoot && !treeUI.isRootVisible())
	    newYOrigin = 0; // So root's children will be drawn.
	 else
	    newYOrigin = getYOrigin() + getPreferredSize().height;
	 if (!isFixed)
	    {
	    boolean updateNodeSizes = treeUI.updateNodeSizes;
	    
	    while (cursor.hasMoreElements())
	       {
	       aNode = (VisibleTreeNode)cursor.nextElement();
	       // A size is computed here only when the UI is not already set to recompute sizes and
	       // this node lacks one; i + 1 is the row the node is about to occupy.
	       if (!updateNodeSizes && !aNode.hasValidSize())
		  aNode.updatePreferredSize(i + 1);
	       aNode.setYOrigin(newYOrigin);
	       newYOrigin += aNode.getPreferredSize().height;
	       i++;
	       visibleNodes.insertElementAt(aNode, i);
	       }
	    }
	 else
	    {
	    while (cursor.hasMoreElements())
	       {
	       aNode = (VisibleTreeNode)cursor.nextElement();
	       i++;
	       visibleNodes.insertElementAt(aNode, i);
	       }
	    }
	 endRow = i;
	 
	 if (originalRow != endRow && adjustTree)
	    {
	    // Adjust following nodes yOrigins.
	    if (!isFixed && getChildCount() > 0)
	       {
	       int diff;
	       
	       i++;
	       if (i < treeUI.getRowCount())
		  {
		  // diff is the total height of the inserted rows: a bottom at 100 with three 20-pixel
		  // children gives a newYOrigin of 160 and a diff of 60, so the later rows move down by
		  // 60.
		  diff = newYOrigin - (getYOrigin() + getPreferredSize().
			       height);
		  for (i = visibleNodes.size() - 1; i > endRow; i--)
		     ((VisibleTreeNode)visibleNodes.elementAt(i)).
				 shiftYOriginBy(diff);
		  }
	       }
	    didAdjustTree();
	    treeUI.visibleNodesChanged();
	    }
	 
	 treeUI.pathWasExpanded(getTreePath());
	 
	 TreeSelectionModel treeSelectionModel = treeUI.getSelectionModel();
	 if (treeSelectionModel != null)
	    {
	    // When this row and the row after it are both selected, every newly shown descendant, rows
	    // endRow down to originalRow + 1, is added to the selection; otherwise the row selection
	    // is rebuilt.
	    if (originalRow != -1 && originalRow < endRow &&
		treeSelectionModel.isRowSelected(originalRow) &&
		treeSelectionModel.isRowSelected(originalRow + 1))
	       {
	       TreePath[] toSelect = new TreePath[endRow - originalRow];
	       for (i = endRow; i > originalRow; i--)
		  toSelect[endRow - i] = treeUI.getNode(i).getTreePath();
	       treeSelectionModel.addSelectionPaths(toSelect);
	       }
	    else
	       treeSelectionModel.resetRowSelection();
	    }
	 }
      }
   /**
    * Follows the last child only while nodes are expanded, which gives the bottom-most visible row
    * of this subtree.
    */
   public VisibleTreeNode getLastVisibleNode()
      {
      VisibleTreeNode node = this;

      while (node.isExpanded() && node.getChildCount() > 0)
	 node = (VisibleTreeNode)node.getLastChild();
      return node;
      }
   /**
    * Loads the children the way expand does but leaves the expansion state and visibleNodes
    * untouched, and returns super.children() so the result is not empty while collapsed.
    */
   public Enumeration getLoadedChildren(boolean createIfNeeded)
      {
      if (createIfNeeded && !hasBeenExpanded)
	 { // Load up the children.
	 Object realNode = getValue();
	 TreeModel treeModel = treeUI.getModel();
	 int i, count;
	 VisibleTreeNode aNode;
	 
	 count = treeModel.getChildCount(realNode);
	 hasBeenExpanded = true;
	 int childRow = getRow();
	 if (childRow == -1) // This node is currently invisible.
	    for (i = 0; i < count; i++)
	       {
	       aNode = treeUI.createNodeForValue(treeModel.
		     getChild(realNode, i), -1);
	       add(aNode);
	       }
	 else
	    for (i = 0, childRow++; i < count; i++)
	       {
	       aNode = treeUI.createNodeForValue(treeModel.
		     getChild(realNode, i), childRow++);
	       add(aNode);
	       }
	 return super.children();
	 }
      else
	 return super.children();
      }
   /**
    * Once the children are loaded, their cached count is used; before that, the model is asked.
    */
   public int getModelChildCount()
      {
      if (hasBeenExpanded)
	 return super.getChildCount();
      return treeUI.getModel().getChildCount(getValue());
      }
   public java.awt.Rectangle getNodeBounds()
      {
      Dimension pSize = getPreferredSize();
      return new java.awt.Rectangle(treeUI.getXOriginOfNode(this),
	 getYOrigin(), pSize.width, pSize.height);
      }
   public Dimension getPreferredSize()
      {
      return preferredSize;
      }
   /**
    * A linear search of the shared visible list; -1 means the node is not shown.
    */
   public int getRow()
      {
      return treeUI.visibleNodes.indexOf(this);
      }
   protected TreePath getTreePath()
      {
      return treeUI.createTreePathFor(this);
      }
   public Object getValue()
      {
      return getUserObject();
      }
   /**
    * Subtracts one level when the root is hidden, so the root's children count as level 0.
    */
   public int getVisibleLevel()
      {
      if (treeUI.isRootVisible())
	 return getLevel();
      return getLevel() - 1;
      }
   protected Vector getVisibleNodes()
      {
      return treeUI.visibleNodes;
      }
   /**
    * With a fixed row height, row 3 at height 16 gives 48; a node that is not visible gives -1.
    */
   public int getYOrigin()
      {
      if (treeUI.isFixedRowHeight())
	 {
	 int aRow = getRow();
	 if (aRow == -1)
	    return -1;
	 return treeUI.getRowHeight() * aRow;
	 }
      return yOrigin;
      }
   public boolean hasBeenExpanded()
      {
      return hasBeenExpanded;
      }
   /**
    * A null size or zero height counts as invalid, which makes expand recompute it.
    */
   public boolean hasValidSize()
      {
      if (preferredSize == null || preferredSize.height == 0)
	 return false;
      return true;
      }
   public boolean isExpanded()
      {
      return expanded;
      }
   public boolean isLeaf()
      {
      return treeUI.getModel().isLeaf(getValue());
      }
   public boolean isSelected()
      {
      return treeUI.isSelectedIndex(getRow());
      }
   public boolean isVisible()
      {
      return treeUI.visibleNodes.contains(this);
      }
   /**
    * Recurses over the children vector directly, not children(), so collapsed subtrees are marked
    * too.
    */
   void markInvalid()
      {
      isValid = false;
      if (children != null)
	 for (int counter = children.size() - 1; counter >= 0; counter--)
	    ((VisibleTreeNode)children.elementAt(counter)).markInvalid();
      }
   public void modelChildCountChanged()
      {
      }
   /**
    * Detaching the node, with a null parent, invalidates the whole subtree.
    */
   @Override
public void setParent(MutableTreeNode newParent)
      {
      super.setParent(newParent);
      if (newParent == null)
	 markInvalid();
      }
   protected void setYOrigin(int newYOrigin)
      {
      yOrigin = newYOrigin;
      }
   /**
    * Changes only the stored field, which getYOrigin ignores when the row height is fixed.
    */
   protected void shiftYOriginBy(int offset)
      {
      yOrigin += offset;
      }
   public void toggleExpanded()
      {
      if (isExpanded())
	 collapse();
      else
	 expand();
      }
   public void updatePreferredSize()
      {
      updatePreferredSize(-1);
      }
   protected void updatePreferredSize(int index)
      {
      // A null size falls back to a copy of EMPTY_SIZE. A null size or zero height flags treeUI
      // to update node sizes. A positive row height then overrides the height.
      preferredSize = treeUI.getSizeOfNode(this, index);
      if (preferredSize == null)
	 {
	 preferredSize = new Dimension(EMPTY_SIZE);
	 treeUI.updateNodeSizes = true;
	 }
      else if (preferredSize.height == 0)
	 treeUI.updateNodeSizes = true;
      
      int rh = treeUI.getRowHeight();
      if (rh > 0)
	   preferredSize.height = rh;
      }
   protected void updateTreeYLocationsFrom(int row)
      {
      treeUI.updateYLocationsFrom(row);
      }
   /**
    * Starts at -1 to leave this node out of the preorder count; an expanded node with two
    * collapsed children gives 2.
    */
   public int visibleChildCount()
      {
      int childCount = -1;
      for (Enumeration cursor = preorderEnumeration(); cursor.hasMoreElements(); childCount++)
	 cursor.nextElement();
      return childCount;
      }
   }
