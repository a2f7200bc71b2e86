package com.sun.java.swing.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;

/**
 * Base of the tabbed pane UIs. rects holds one rectangle per tab, and the tabs are laid out in
 * runCount runs (rows): tabRuns[i] is the index of the first tab of run i. Run 0 is the front
 * row, next to the content. A subclass lays out the tabs in calculateLayoutInfo and paints them;
 * this class places the selected page below the rows.
 */
public abstract class BasicTabbedPaneUI extends TabbedPaneUI implements Serializable
   {
   /**
    * Gap between a tab's icon and its title.
    */
   public static int iconSpacingWidth = 4;

   protected Rectangle[] rects = new Rectangle[0];
   protected int[] tabRuns = new int[10];
   protected int runCount = 0;
   protected int maxTabHeight;
   /**
    * How far each run overlaps the run in front of it.
    */
   protected int overlay = 0;
   /**
    * Offsets of the label of the tab being painted.
    */
   protected int xNudge;
   protected int yNudge;
   /**
    * Selects the tab under a mouse press.
    */
   protected MouseListener mouseGetter = new MouseAdapter()
      {
      public void mousePressed(MouseEvent e)
	 {
	 JTabbedPane pane = (JTabbedPane)e.getSource();
	 int tab = tabForCoordinate(pane, e.getX(), e.getY());
	 if (tab >= 0 && pane.isEnabledAt(tab))
	    pane.setSelectedIndex(tab);
	 }
      };
   protected ChangeListener changeListener = new ChangeListener()
      {
      public void stateChanged(ChangeEvent e)
	 {
	 // Another selected tab can bring another run to the front, so the whole pane is laid out
	 // and painted again.
	 JTabbedPane pane = (JTabbedPane)e.getSource();
	 pane.revalidate();
	 pane.repaint();
	 }
      };

   protected abstract void calculateLayoutInfo(JTabbedPane pane);

   /**
    * Keeps exactly one rectangle per tab, reusing the ones there are.
    */
   protected void assureRectsCreated(int tabCount)
      {
      if (rects.length != tabCount)
	 {
	 Rectangle[] newRects = new Rectangle[tabCount];
	 System.arraycopy(rects, 0, newRects, 0, Math.min(rects.length, tabCount));
	 for (int i = rects.length; i < tabCount; i++)
	    newRects[i] = new Rectangle();
	 rects = newRects;
	 }
      }

   protected int calculateXNudge(JTabbedPane pane, int tabPlacement, int tabIndex, boolean isSelected)
      {
      return 0;
      }

   /**
    * The label of the selected tab sits one pixel higher, the others one pixel lower.
    */
   protected int calculateYNudge(JTabbedPane pane, int tabPlacement, int tabIndex, boolean isSelected)
      {
      return isSelected ? -1 : 1;
      }

   protected void expandTabRunsArray()
      {
      int[] newTabRuns = new int[tabRuns.length + 10];
      System.arraycopy(tabRuns, 0, newTabRuns, 0, runCount);
      tabRuns = newTabRuns;
      }

   protected Insets getContentBorderInsets(JTabbedPane pane)
      {
      return new Insets(2, 2, 2, 2);
      }

   public Rectangle getTabBounds(JTabbedPane pane, int i)
      {
      return new Rectangle(rects[i]);
      }

   public int getTabRunCount(JTabbedPane pane)
      {
      return runCount;
      }

   protected void installDefaults(JComponent c)
      {
      LookAndFeel.installColorsAndFont(c, "TabbedPane.background", "TabbedPane.foreground", "TabbedPane.font");
      }

   public void installUI(JComponent c)
      {
      installDefaults(c);
      c.addMouseListener(mouseGetter);
      c.setLayout(new TabbedPaneLayout());
      ((JTabbedPane)c).addChangeListener(changeListener);
      }

   /**
    * Centres the icon and title in tabRect, then moves both by the current nudges.
    */
   protected void layoutLabel(int tabPlacement, FontMetrics metrics, String title, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected)
      {
      textRect.x = textRect.y = iconRect.x = iconRect.y = 0;
      SwingUtilities.layoutCompoundLabel(metrics, title, icon, SwingConstants.CENTER, SwingConstants.CENTER,
	 SwingConstants.CENTER, SwingConstants.TRAILING, tabRect, iconRect, textRect, iconSpacingWidth);
      iconRect.x += xNudge;
      iconRect.y += yNudge;
      textRect.x += xNudge;
      textRect.y += yNudge;
      }

   protected void paintIcon(Graphics g, JTabbedPane pane, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected)
      {
      if (icon != null)
	 icon.paintIcon(pane, g, iconRect.x, iconRect.y);
      }

   protected void paintText(Graphics g, JTabbedPane pane, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected)
      {
      g.setFont(font);
      if (pane.isEnabled() && pane.isEnabledAt(tabIndex))
	 g.setColor(pane.getForegroundAt(tabIndex));
      else
	 g.setColor(pane.getBackgroundAt(tabIndex).darker());
      g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
      }

   /**
    * Turns the runs so that selectedRun becomes run 0 and the runs keep their cyclic order: with
    * runs starting at tabs 0, 3 and 6, selecting run 1 leaves 3, 6, 0.
    */
   protected void rotateTabRuns(JTabbedPane pane, int tabPlacement, int selectedRun)
      {
      for (int i = 0; i < selectedRun; i++)
	 {
	 int save = tabRuns[0];
	 for (int j = 1; j < runCount; j++)
	    tabRuns[j - 1] = tabRuns[j];
	 tabRuns[runCount - 1] = save;
	 }
      }

   /**
    * The tab whose rectangle holds the point, else -1.
    */
   public int tabForCoordinate(JTabbedPane pane, int x, int y)
      {
      int tabCount = Math.min(pane.getTabCount(), rects.length);
      for (int i = 0; i < tabCount; i++)
	 if (rects[i].contains(x, y))
	    return i;
      return -1;
      }

   /**
    * Every run after the first overlaps the one before it by overlay.
    */
   protected int totalTabHeight(JTabbedPane pane, int tabPlacement, int runCount)
      {
      if (runCount == 0)
	 return 0;
      return runCount * (maxTabHeight - overlay) + overlay;
      }

   public void uninstallUI(JComponent c)
      {
      c.removeMouseListener(mouseGetter);
      c.setLayout(null);
      ((JTabbedPane)c).removeChangeListener(changeListener);
      }

   /**
    * Lays out the tabs, then gives the selected page the content area: below the tab rows and
    * inside the content border insets.
    */
   class TabbedPaneLayout implements LayoutManager, Serializable
      {
      public void addLayoutComponent(String name, Component comp) {}
      public void removeLayoutComponent(Component comp) {}
      public Dimension minimumLayoutSize(Container parent)
	 {
	 return preferredLayoutSize(parent);
	 }
      /**
       * The largest page, with the tab rows as they wrap at the pane's current width.
       */
      public Dimension preferredLayoutSize(Container parent)
	 {
	 JTabbedPane pane = (JTabbedPane)parent;
	 Dimension size = new Dimension();
	 for (int i = 0; i < pane.getTabCount(); i++)
	    {
	    Component page = pane.getComponentAt(i);
	    if (page != null)
	       {
	       Dimension pageSize = page.getPreferredSize();
	       size.width = Math.max(size.width, pageSize.width);
	       size.height = Math.max(size.height, pageSize.height);
	       }
	    }
	 calculateLayoutInfo(pane);
	 Insets insets = pane.getInsets();
	 Insets contentInsets = getContentBorderInsets(pane);
	 size.width += insets.left + insets.right + contentInsets.left + contentInsets.right;
	 size.height += insets.top + insets.bottom + contentInsets.top + contentInsets.bottom +
	    totalTabHeight(pane, pane.getTabPlacement(), runCount);
	 return size;
	 }
      public void layoutContainer(Container parent)
	 {
	 JTabbedPane pane = (JTabbedPane)parent;
	 calculateLayoutInfo(pane);
	 int selectedIndex = pane.getSelectedIndex();
	 Component page = selectedIndex >= 0 ? pane.getComponentAt(selectedIndex) : null;
	 if (page != null)
	    {
	    Insets insets = pane.getInsets();
	    Insets contentInsets = getContentBorderInsets(pane);
	    int x = insets.left + contentInsets.left;
	    int y = insets.top + totalTabHeight(pane, pane.getTabPlacement(), runCount) + contentInsets.top;
	    page.setBounds(x, y, pane.getWidth() - x - insets.right - contentInsets.right,
	       pane.getHeight() - y - insets.bottom - contentInsets.bottom);
	    }
	 }
      }
   }
