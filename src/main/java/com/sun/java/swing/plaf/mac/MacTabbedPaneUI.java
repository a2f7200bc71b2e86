/*
 * Lays a Swing tabbed pane's tabs out in stacked, indented rows above the content, and draws each
 * tab with slanted sides made from square slices of a border image plus filled color bands.
 * calculateLayoutInfo first calls maxTabHeight, which rounds the label height up to whole middle
 * segments and stores numMidSegments. tabWidth, getTopSegmentIndent and every paint and hit-test
 * method derive their geometry from that count, so layout must run before painting. paint sets
 * paintingPaneState and paintTab sets paintingTabState, and the background, border and row-border
 * helpers pick colors from the shared static tables by those states. The inner mouse handler,
 * installed in place of the base one, tracks a pressed tab, shows it pressed while the pointer
 * stays on it, and selects it on release.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.basic.BasicTabbedPaneUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

public class MacTabbedPaneUI extends BasicTabbedPaneUI 
{
    /**
     * Segment and side indexes into the geometry tables below: a tab has one top segment,
     * numMidSegments middle segments and one bottom segment, each with a left and a right piece.
     */
    static final int TAB_TOP_SEGMENT = 0;
    static final int TAB_MIDDLE_SEGMENT = 1;
    static final int TAB_BOTTOM_SEGMENT = 2;
    static final int TAB_LEFT_SIDE = 0;
    static final int TAB_RIGHT_SIDE = 1;

    /**
     * Per segment, tabBorderSize is the edge of a square slice in pixels (top 5, middle 3, bottom
     * 4), tabBorderY is the slice's row in the border image, and tabBorderX is its column for the
     * left and the right piece; paintTabBorder copies exactly these squares.
     */
    static final int[] tabBorderSize = { 5, 3, 4 };
    static final int[] tabBorderY = { 0, 5, 8 };
    static final int[][] tabBorderX = { { 3, 8 }, { 2, 11 }, { 0, 12 } };
    
    static final int TOP_BORDER_HEIGHT = 3;
    /**
     * Extra gap used in run indents and row borders; the constructor also makes it the vertical
     * overlap between stacked runs.
     */
    static final int ROW_INDENT_SLOP = 6;
    
    /**
     * Paint states, used as the first index into tabColor, paneColor and tabBorder; paneColor has
     * rows only for ENABLED and DISABLED, while FRONT and PRESSED apply to single tabs.
     */
    private static final int ENABLED = 0;
    private static final int DISABLED = 1;
    private static final int FRONT = 2;
    private static final int PRESSED = 3;
    
    /**
     * Second index into tabColor: fill color, label color, and the two highlight lines drawn just
     * under a tab's top edge.
     */
    private static final int TAB_BACKGROUND = 0;
    private static final int TAB_FOREGROUND = 1;
    private static final int TAB_HILITE1 = 2;
    private static final int TAB_HILITE2 = 3;
    
    /**
     * Second index into paneColor; ACCENT3 is filled only for ENABLED and is read only when
     * painting the selected tab.
     */
    private static final int PANE_BACKGROUND = 0;
    private static final int PANE_BORDER = 1;
    private static final int PANE_BEVEL_HILITE1 = 2;
    private static final int PANE_BEVEL_HILITE2 = 3;
    private static final int PANE_BEVEL_SHADOW1 = 4;
    private static final int PANE_BEVEL_SHADOW2 = 5;
    private static final int PANE_BEVEL_ACCENT1 = 6;
    private static final int PANE_BEVEL_ACCENT2 = 7;
    private static final int PANE_BEVEL_ACCENT3 = 8;
    
    private static Insets contentBorderInsets = new Insets(3, 3, 3, 3);
    /**
     * Static, so shared by every instance; installDefaults fills the ENABLED and FRONT entries
     * once, and the DISABLED and PRESSED entries are loaded on first use by paint and
     * mousePressed.
     */
    private static Color[][] tabColor = null;
    private static Color[][] paneColor = null;
    private static ImageIcon[] tabBorder = null;

    /**
     * Number of 3-pixel middle segments per tab, written by maxTabHeight and read by all geometry
     * code; each extra segment moves the top corners one pixel further in.
     */
    protected int numMidSegments;
    /**
     * Index of the tab drawn in the PRESSED state, or -1; written by the mouse handler and read by
     * paintTab.
     */
    protected int mouseHiliteTab = -1;
    /**
     * States of the pane and of the tab being painted, set by paint and paintTab before the
     * helpers that read them run.
     */
    protected int paintingPaneState = ENABLED;
    protected int paintingTabState = ENABLED;
    
    protected MacTabbedPaneUI.MacTabbedPaneMouseGetter macTabbedPaneMouseGetter = new MacTabbedPaneUI.MacTabbedPaneMouseGetter();

    /**
     * Places tabs left to right in runs that wrap at returnAt, then stacks the runs downward,
     * indenting each by getRunIndent. tabRuns[r] holds the first tab index of run r, and runCount
     * the number of runs; both are rebuilt here.
     */
    protected void arrangeTabs(int paddingExemptRun, int maxTabHeight, int overlay, Font font, int maxX, int returnAt, int tabCount, JTabbedPane pane) {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
		Insets insets = pane.getInsets();
		int currentY = insets.top;
		int selectedRun = -1;

		runCount = 0;

		// Now, start laying out all the tabs
		for (int i = 0; i < tabCount; i++) {
		    Rectangle rect = rects[i];

		    if (i > 0) {
				rect.x = rects[i - 1].x + rects[i - 1].width;
		    } else {
				tabRuns[0] = 0;
				runCount = 1;
				rect.x = insets.left;
		    }

		    // Calculate this tab's width and start a new run if it
		    // would extend past returnAt.
		    rect.width = tabWidth(pane, i, metrics);

		    // A tab wraps only if it is not already at the row start, so a tab wider than returnAt
		    // sits alone on its row instead of opening an empty run.
		    if (rect.x != insets.left &&
			rect.x + rect.width > returnAt) {
				// Grows tabRuns when the next run index would fall past its end.
				if (runCount > tabRuns.length - 1) {
				    expandTabRunsArray();
				}
				tabRuns[runCount] = i;
				runCount++;
				rect.x = insets.left;
		    }
	
		    // Calculate this tab's height
		    rect.y = currentY;
		    rect.height = maxTabHeight;

		    // Remembers the selected tab's run for rotateTabRuns.
		    if (i == pane.getSelectedIndex()) {
				selectedRun = runCount - 1;
		    }
		}

		// rotateTabRuns may reorder tabRuns, so each run's start and end below are read from the
		// array after this call.
		rotateTabRuns(pane, pane.getTabPlacement(), selectedRun);

		// Position each run vertically and indent it
		for (int i = runCount - 1; i >= 0; i--) {
		    int start = tabRuns[i];
		    // A run ends one tab before the next run's start; the last run looks at tabRuns[0],
		    // and a next start of 0 means the run reaches the final tab.
		    int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
		    int end = (next != 0 ? next - 1 : tabCount - 1);
		    int j;

		    for (j = start; j <= end; j++) {
				Rectangle rect = rects[j];

				rect.y = currentY;
				// With numMidSegments 5, getTopSegmentIndent is 7, so run 0 shifts right by 6 and
				// run 1 by (7 + 5 + 6) * 1 + 6 = 24.
				rect.x += getRunIndent(i);
		    }
			// Padding runs
	
			if (i != paddingExemptRun || runCount > 1) {
			    padRun(start, end, maxX);
			}
	
			// Rows step by maxTabHeight minus overlay, which the constructor sets to 6, so each
			// row overlaps the one above it by 6 pixels.
			currentY += maxTabHeight - overlay;
		}
	}

    /**
     * The tab height is computed first because it sets numMidSegments, which tabWidth and
     * getRunIndent inside arrangeTabs depend on; runs wrap at the pane's inner right edge.
     */
    protected  void calculateLayoutInfo(JTabbedPane pane)
	{
		Insets insets = pane.getInsets();
		int paddingExemptRun = 0;

		maxTabHeight = maxTabHeight (pane);
		Font font = pane.getFont();
		int maxX;
		maxX = pane.getSize().width - insets.right;

		int returnAt = maxX;
		int tabCount = pane.getTabCount();
		// Ensures rects has an entry for every tab before arrangeTabs writes into them.
		assureRectsCreated(tabCount);

		arrangeTabs(paddingExemptRun, maxTabHeight, overlay, font, maxX, returnAt, tabCount, pane);
		padSelectedTab(pane);
	}

    /**
     * Tabs are never shifted vertically, selected or not.
     */
    protected int calculateYNudge(JTabbedPane pane, int tabPlacement, int tabIndex, boolean isSelected)
    {
        return 0;
    }

    public static ComponentUI createUI(JComponent tabbedPane)
    {
        return new MacTabbedPaneUI();
    }

    /**
     * Every pane gets the same static Insets object.
     */
    protected Insets getContentBorderInsets(JTabbedPane pane)
    {
        return contentBorderInsets;
    }

    /**
     * Each run is indented further than the run below it by the top corner's indent, the top slice
     * width and the slop; run 0 gets only ROW_INDENT_SLOP.
     */
    protected int getRunIndent(int run)
    {
        return (getTopSegmentIndent() + tabBorderSize[TAB_TOP_SEGMENT] + ROW_INDENT_SLOP) * run + ROW_INDENT_SLOP;
    }

    /**
     * Left x of the top corner slice, 3 + numMidSegments - 1; for 5 segments that is 7, and the
     * middle slices then step out one pixel per row to x 2, with the bottom slice at x 0.
     */
    private int getTopSegmentIndent()
    {
        return tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE] + numMidSegments - 1;
    }

    /**
     * Called from paint the first time a disabled pane is drawn; PANE_BEVEL_ACCENT3 gets no
     * disabled value.
     */
    protected void initDisabledColors()
    {
        tabColor[DISABLED][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.disabledTabBackground");
        tabColor[DISABLED][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.disabledTabForeground");
        tabColor[DISABLED][TAB_HILITE1] = UIManager.getColor("TabbedPane.disabledTabHilite1");
        tabColor[DISABLED][TAB_HILITE2] = UIManager.getColor("TabbedPane.disabledTabHilite2");
        
        paneColor[DISABLED][PANE_BACKGROUND] = UIManager.getColor("TabbedPane.disabledPaneBackground");
        paneColor[DISABLED][PANE_BORDER] = UIManager.getColor("TabbedPane.disabledPaneBorder");
        paneColor[DISABLED][PANE_BEVEL_HILITE1] = UIManager.getColor("TabbedPane.disabledPaneBevelHilite1");
        paneColor[DISABLED][PANE_BEVEL_HILITE2] = UIManager.getColor("TabbedPane.disabledPaneBevelHilite2");
        paneColor[DISABLED][PANE_BEVEL_SHADOW1] = UIManager.getColor("TabbedPane.disabledPaneBevelShadow1");
        paneColor[DISABLED][PANE_BEVEL_SHADOW2] = UIManager.getColor("TabbedPane.disabledPaneBevelShadow2");
        paneColor[DISABLED][PANE_BEVEL_ACCENT1] = UIManager.getColor("TabbedPane.disabledPaneBevelAccent1");
        paneColor[DISABLED][PANE_BEVEL_ACCENT2] = UIManager.getColor("TabbedPane.disabledPaneBevelAccent2");
        
        // The value must be an ImageIcon, because paintTabBorder calls getImage on it; any other
        // Icon type fails this cast.
        tabBorder[DISABLED] = (ImageIcon)UIManager.getIcon("TabbedPane.disabledTabBorder");
    }

    /**
     * Called from mousePressed the first time a tab is pressed; the pressed border image is
     * already loaded by installDefaults.
     */
    protected void initPressedTabColors()
    {
        tabColor[PRESSED][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.pressedTabBackground");
        tabColor[PRESSED][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.pressedTabForeground");
        tabColor[PRESSED][TAB_HILITE1] = UIManager.getColor("TabbedPane.pressedTabHilite1");
        tabColor[PRESSED][TAB_HILITE2] = UIManager.getColor("TabbedPane.pressedTabHilite2");
    }

    /**
     * Guarded by tabColor being null, so the shared tables are filled once, and later calls never
     * reload them even if the UIManager values change.
     */
    protected void installDefaults(JComponent c)
    {
        if (tabColor == null)
        {
            tabColor = new Color[4][5];
            tabColor[ENABLED][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.enabledTabBackground");
            tabColor[ENABLED][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.enabledTabForeground");
            tabColor[ENABLED][TAB_HILITE1] = UIManager.getColor("TabbedPane.enabledTabHilite1");
            tabColor[ENABLED][TAB_HILITE2] = UIManager.getColor("TabbedPane.enabledTabHilite2");
            
            tabColor[FRONT][TAB_BACKGROUND] = UIManager.getColor("TabbedPane.selectedTabBackground");
            tabColor[FRONT][TAB_FOREGROUND] = UIManager.getColor("TabbedPane.selectedTabForeground");
            tabColor[FRONT][TAB_HILITE1] = UIManager.getColor("TabbedPane.selectedTabHilite1");
            tabColor[FRONT][TAB_HILITE2] = UIManager.getColor("TabbedPane.selectedTabHilite2");
            
            paneColor = new Color[2][9];
            paneColor[ENABLED][PANE_BACKGROUND] = UIManager.getColor("TabbedPane.enabledPaneBackground");
            paneColor[ENABLED][PANE_BORDER] = UIManager.getColor("TabbedPane.enabledPaneBorder");
            paneColor[ENABLED][PANE_BEVEL_HILITE1] = UIManager.getColor("TabbedPane.enabledPaneBevelHilite1");
            paneColor[ENABLED][PANE_BEVEL_HILITE2] = UIManager.getColor("TabbedPane.enabledPaneBevelHilite2");
            paneColor[ENABLED][PANE_BEVEL_SHADOW1] = UIManager.getColor("TabbedPane.enabledPaneBevelShadow1");
            paneColor[ENABLED][PANE_BEVEL_SHADOW2] = UIManager.getColor("TabbedPane.enabledPaneBevelShadow2");
            paneColor[ENABLED][PANE_BEVEL_ACCENT1] = UIManager.getColor("TabbedPane.enabledPaneBevelAccent1");
            paneColor[ENABLED][PANE_BEVEL_ACCENT2] = UIManager.getColor("TabbedPane.enabledPaneBevelAccent2");
            paneColor[ENABLED][PANE_BEVEL_ACCENT3] = UIManager.getColor("TabbedPane.enabledPaneBevelAccent3");
            
            tabBorder = new ImageIcon[4];
            tabBorder[ENABLED] = (ImageIcon)UIManager.getIcon("TabbedPane.enabledTabBorder");
            tabBorder[FRONT] = (ImageIcon)UIManager.getIcon("TabbedPane.selectedTabBorder");
            tabBorder[PRESSED] = (ImageIcon)UIManager.getIcon("TabbedPane.pressedTabBorder");
        }
    }

    /**
     * Calls super.installUI first, then swaps the base mouseGetter for this class's handler,
     * registered for both button and motion events so drags can be tracked.
     */
    public void installUI(JComponent container)
    {
        super.installUI(container);
        container.removeMouseListener(mouseGetter);
        container.addMouseListener(macTabbedPaneMouseGetter);
        container.addMouseMotionListener(macTabbedPaneMouseGetter);
    }

    /**
     * Starts from the font's line height, raises it to the tallest tab icon, and rounds up to a
     * multiple of 3; as a side effect it stores numMidSegments and the maxTabHeight field.
     * Example: height 16 rounds to 18, giving 5 middle segments and 5 + 15 + 4 = 24.
     */
    protected int maxTabHeight(JTabbedPane pane)
    {
        int count = pane.getTabCount();
        Font font = pane.getFont();
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int height = metrics.getHeight();

        while (count-- > 0)
        {
            Icon icon = pane.getIconAt(count);

            if (icon != null)
            {
                int iconHeight = icon.getIconHeight();
                if (iconHeight > height)
                {
                    height = iconHeight;
                }
            }
        }

        int rem = height % tabBorderSize[TAB_MIDDLE_SEGMENT];

        if (rem > 0)
        {
            height += (tabBorderSize[TAB_MIDDLE_SEGMENT] - rem);
        }

        // Because one middle segment is dropped, the result is always the rounded height plus 6 (5
        // + 4 - 3), e.g. 18 becomes 24.
        numMidSegments = (height / tabBorderSize[TAB_MIDDLE_SEGMENT]) - 1;
        maxTabHeight = tabBorderSize[TAB_TOP_SEGMENT] + (numMidSegments * tabBorderSize[TAB_MIDDLE_SEGMENT]) + tabBorderSize[TAB_BOTTOM_SEGMENT];

        return maxTabHeight;
    }

    /**
     * Left empty: runs keep their natural widths.
     */
    protected void padRun(int start, int end, int maxX)
    {
    }

    /**
     * Left empty, so the selected tab keeps the same rectangle as the others.
     */
    protected void padSelectedTab(JTabbedPane pane)
    {
    }

    /**
     * Chooses the pane state, then for each run draws the row border and the visible tabs, and
     * finally frames the content area below all runs.
     */
    public void paint(Graphics g, JComponent container) {
		JTabbedPane pane = (JTabbedPane)container;
		int selectedIndex = pane.getSelectedIndex();
		int tabCount = pane.getTabCount();

		// Recalculate the layout if the number of tabs has changed
		if (tabCount != rects.length)
		{
			calculateLayoutInfo(pane);
		}

		Rectangle bounds = pane.getBounds();
		Insets insets = pane.getInsets();
		int height = bounds.height;
		int width = bounds.width;
		int tabHeight = totalTabHeight(pane, pane.getTabPlacement(), runCount);

		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Rectangle clipRect = g.getClipBounds();

		if (pane.isEnabled())
	    {
			paintingPaneState = ENABLED;
	    }
		else
	    {
			// Disabled colors load lazily, keyed on the disabled tab background still being null;
			// if the UIManager has no value for it, they are reloaded on every disabled paint.
			if (tabColor[DISABLED][TAB_BACKGROUND] == null)
		    {
				initDisabledColors();
		    }
		
			paintingPaneState = DISABLED;
	    }
	
		// All coordinates below are taken from the inset corner; the translation is undone at the
		// end.
		g.translate(insets.left, insets.top);

		// Paint runs in reverse order
		for (int i = runCount - 1; i >= 0; i--) {
		    int start = tabRuns[i];
		    int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
		    int end = (next != 0 ? next - 1 : tabCount - 1);
	
		    // The row border begins one pixel left of the run's slop and runs to the pane's right
		    // edge, just below the run's tabs; a selected tab later paints over its own part of
		    // it.
		    int rowBorderStart = rects[start].x - ROW_INDENT_SLOP - 1;
		    int rowBorderY = rects[start].y + rects[start].height;

		    // paint row border
		    paintTabRowBorder(g, rowBorderStart, rowBorderY, width - rowBorderStart);

		    // paint tabs in this row
		    for (int j = start; j <= end; j++) {
				// Tabs outside the clip are skipped, but the row border is always drawn.
				if (rects[j].intersects(clipRect)) {
				    paintTab(g, pane, rects, j, iconRect, textRect);
				}
		    }
		}

		// Now paint content border at top of pane
		paintContentBorderTop(g, selectedIndex, tabHeight, width);

		// Frames from the bottom of the tab area down to the pane's bottom; the top edge is left
		// to paintContentBorderTop, which draws nothing here.
		paintContentBorderSidesAndBottom(g, 0, tabHeight, width, height - tabHeight);
	
		g.translate(-insets.left, -insets.top);
	}

    /**
     * After decrementing w and h to the last pixel coordinates, draws a one-pixel border on the
     * left, right and bottom, two highlight lines inside the left edge, and two shadow lines
     * inside the right and bottom edges, with single accent pixels where highlight and shadow
     * meet.
     */
    protected void paintContentBorderSidesAndBottom(Graphics g, int x, int y, int w, int h)
    {
    	g.translate(x, y);
    	h--;
    	w--;
    	g.setColor(paneColor[paintingPaneState][PANE_BORDER]);
    	g.drawLine(0, 0, 0, h);
    	g.drawLine(w, 0, w, h);
    	g.drawLine(1, h, w - 1, h);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE1]);
    	g.drawLine(1, 1, 1, h - 2);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE2]);
    	g.drawLine(2, 1, 2, h - 3);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT1]);
    	g.drawLine(w - 1, 1, w - 1, 1);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW1]);
    	g.drawLine(w - 1, 2, w - 1, h - 1);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT2]);
    	g.drawLine(w - 2, 2, w - 2, 2);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW2]);
    	g.drawLine(w - 2, 3, w - 2, h - 2);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT1]);
    	g.drawLine(1, h - 1, 1, h - 1);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW1]);
    	g.drawLine(2, h - 1, w - 2, h - 1);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_ACCENT2]);
    	g.drawLine(2, h - 2, 2, h - 2);
    	g.setColor(paneColor[paintingPaneState][PANE_BEVEL_SHADOW2]);
    	g.drawLine(3, h - 2, w - 3, h - 2);
    	g.translate(-x, -y);
    }

    protected void paintContentBorderTop(Graphics g, int selectedIndex, int tabHeight, int width)
    {
    }

    protected void paintFocusIndicator(Graphics g, JTabbedPane pane, Rectangle[] rects, int i, Rectangle iconRect, Rectangle textRect)
    {
    }

    /**
     * A disabled pane paints every tab DISABLED; otherwise the selected tab is FRONT, the pressed
     * tab PRESSED and the rest ENABLED. The fill is drawn before the border so the image slices
     * lie on top, then the label and icon.
     */
    protected void paintTab(Graphics g, JTabbedPane pane, Rectangle[] rects, int i, Rectangle iconRect, Rectangle textRect)
    {
        paintingTabState = paintingPaneState;
        
        if (paintingTabState == ENABLED)
        {
            if (i == pane.getSelectedIndex())
            {
                paintingTabState = FRONT;
            }
            else if (i == mouseHiliteTab)
            {
                paintingTabState = PRESSED;
            }
        }

        Rectangle tabRect = rects[i];
        int selectedIndex = pane.getSelectedIndex();
        int tabPlacement = pane.getTabPlacement();
        boolean isSelected = selectedIndex == i;
        // xNudge and yNudge are base fields read by the label painting calls below; the y nudge is
        // always 0 here.
        xNudge = calculateXNudge(pane, tabPlacement, i, isSelected);
        yNudge = calculateYNudge(pane, tabPlacement, i, isSelected);

        paintTabBackground(g, pane, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        paintTabBorder(g, pane, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

        String title = pane.getTitleAt(i);
        Font font = pane.getFont();
        FontMetrics metrics = g.getFontMetrics(font);
        Icon icon = pane.getIconAt(i);

        // Labels are laid out as for tabs on top whatever getTabPlacement returns.
        layoutLabel(SwingConstants.TOP, metrics, title, icon, tabRect, iconRect, textRect, isSelected);
        paintText(g, pane, SwingConstants.TOP, font, metrics, i, title, textRect, isSelected);
        paintIcon(g, pane, SwingConstants.TOP, i, icon, iconRect, isSelected);
        paintFocusIndicator(g, pane, rects, i, iconRect, textRect);
    }

    /**
     * Fills the interior in bands that step one pixel outward per middle segment, each starting
     * just right of the border slice at the same height. With 5 segments the top band (rows 3 and
     * 4) starts at x 12 with width w - 23, middle bands go from x 9, width w - 17, to x 5, width w
     * - 9, and the bottom band is at x 4 with width w - 7.
     */
    protected void paintTabBackground(Graphics g, JTabbedPane pane, int x, int y, int w, int h, boolean isSelected)
    {
        g.translate(x, y);
        g.setColor(tabColor[paintingTabState][TAB_BACKGROUND]);
        
        int hIndent = getTopSegmentIndent() + tabBorderSize[TAB_TOP_SEGMENT];
        g.fillRect(hIndent, 3, w - (2 * hIndent) + 1, tabBorderSize[TAB_TOP_SEGMENT] - 3);
        
        int vOffset = tabBorderSize[TAB_TOP_SEGMENT];
        hIndent = tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + numMidSegments - 1 + tabBorderSize[TAB_MIDDLE_SEGMENT];
        int segmentWidth = w - (2 * hIndent) + 1;

        for (int midSegment = 0; midSegment < numMidSegments; ++midSegment)
        {
            g.fillRect(hIndent, vOffset, segmentWidth, tabBorderSize[TAB_MIDDLE_SEGMENT]);
            vOffset += tabBorderSize[TAB_MIDDLE_SEGMENT];
            --hIndent;
            segmentWidth += 2;
        }
        
        g.fillRect(hIndent, vOffset, segmentWidth, tabBorderSize[TAB_BOTTOM_SEGMENT]);
        g.translate(-x, -y);
    }

    /**
     * Copies 5-pixel corner squares at topIndent on both sides, draws the top edge between them as
     * three lines (pane border, then two highlights), then 3-pixel slices stepping one pixel
     * outward per row, then 4-pixel bottom slices at the tab's far left and right. With 5 segments
     * and width 54, the corners sit at x 7 and 42 and the left middle slices run from x 6 to 2.
     */
    protected void paintTabBorder(Graphics g, JTabbedPane pane, int x, int y, int w, int h, boolean isSelected)
    {
        // The DISABLED image is loaded only by initDisabledColors, which paint calls before any
        // disabled tab is drawn.
        Image tabBorderImage = tabBorder[paintingTabState].getImage();
        g.translate(x, y);

        int hIndent = getTopSegmentIndent();
        g.drawImage(tabBorderImage, hIndent, 0, hIndent + tabBorderSize[TAB_TOP_SEGMENT], tabBorderSize[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_TOP_SEGMENT], 
                    tabBorderX[TAB_TOP_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_TOP_SEGMENT], tabBorderY[TAB_TOP_SEGMENT] + tabBorderSize[TAB_TOP_SEGMENT], pane);
        int dx1 = hIndent + tabBorderSize[TAB_TOP_SEGMENT];
        int dx2 = w - (hIndent + tabBorderSize[TAB_TOP_SEGMENT]);
        g.setColor(paneColor[paintingPaneState][PANE_BORDER]);
        g.drawLine(dx1, 0, dx2, 0);
        g.setColor(tabColor[paintingTabState][TAB_HILITE1]);
        g.drawLine(dx1, 1, dx2, 1);
        g.setColor(tabColor[paintingTabState][TAB_HILITE2]);
        g.drawLine(dx1, 2, dx2, 2);
        g.drawImage(tabBorderImage, w - (hIndent + tabBorderSize[TAB_TOP_SEGMENT]), 0, w - hIndent, tabBorderSize[TAB_TOP_SEGMENT], tabBorderX[TAB_TOP_SEGMENT][TAB_RIGHT_SIDE], tabBorderY[TAB_TOP_SEGMENT], 
                    tabBorderX[TAB_TOP_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_TOP_SEGMENT], tabBorderY[TAB_TOP_SEGMENT] + tabBorderSize[TAB_TOP_SEGMENT], pane);
        int vOffset = tabBorderSize[TAB_TOP_SEGMENT];
        hIndent = tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + numMidSegments;

        for (int midSegment = 0; midSegment < numMidSegments; ++midSegment)
        {
            hIndent--;
            
            g.drawImage(tabBorderImage, hIndent, vOffset, hIndent + tabBorderSize[TAB_MIDDLE_SEGMENT], vOffset + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_MIDDLE_SEGMENT],
                        tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderY[TAB_MIDDLE_SEGMENT] + tabBorderSize[TAB_MIDDLE_SEGMENT], pane);
            
            g.drawImage(tabBorderImage, w - (hIndent + tabBorderSize[TAB_MIDDLE_SEGMENT]), vOffset, w - hIndent, vOffset + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_RIGHT_SIDE],
                        tabBorderY[TAB_MIDDLE_SEGMENT], tabBorderX[TAB_MIDDLE_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_MIDDLE_SEGMENT], tabBorderY[TAB_MIDDLE_SEGMENT] + tabBorderSize[TAB_MIDDLE_SEGMENT], pane);
            vOffset += tabBorderSize[TAB_MIDDLE_SEGMENT];
        }

        g.drawImage(tabBorderImage, 0, vOffset, tabBorderSize[TAB_BOTTOM_SEGMENT], vOffset + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_LEFT_SIDE], tabBorderY[TAB_BOTTOM_SEGMENT], 
                    tabBorderX[TAB_BOTTOM_SEGMENT][TAB_LEFT_SIDE] + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderY[TAB_BOTTOM_SEGMENT] + tabBorderSize[TAB_BOTTOM_SEGMENT], pane);
        g.drawImage(tabBorderImage, w - tabBorderSize[TAB_BOTTOM_SEGMENT], vOffset, w, vOffset + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderX[TAB_BOTTOM_SEGMENT][TAB_RIGHT_SIDE], tabBorderY[TAB_BOTTOM_SEGMENT],
                    tabBorderX[TAB_BOTTOM_SEGMENT][TAB_RIGHT_SIDE] + tabBorderSize[TAB_BOTTOM_SEGMENT], tabBorderY[TAB_BOTTOM_SEGMENT] + tabBorderSize[TAB_BOTTOM_SEGMENT], pane);

        // For the selected tab only, vOffset now equals the tab height, where paintTabRowBorder
        // drew its three lines; these are overpainted with the tab fill, leaving bevel pixels at
        // each end so the tab opens into the content. ENABLED pane colors are correct because
        // FRONT is chosen only when the pane is enabled.
        if (paintingTabState == FRONT)
        {
            vOffset += tabBorderSize[TAB_BOTTOM_SEGMENT];
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BORDER], null, 0, vOffset, w);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE1], paneColor[ENABLED][PANE_BEVEL_ACCENT3], 1, vOffset, w);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], paneColor[ENABLED][PANE_BACKGROUND], 2, vOffset, w);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(3, vOffset, w - 3, vOffset);
            ++vOffset;
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE1], null, 0, vOffset, w);
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], paneColor[ENABLED][PANE_BEVEL_HILITE1], 1, vOffset, w);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(2, vOffset, w - 2, vOffset);
            ++vOffset;
            paintTabBorderPixel(g, paneColor[ENABLED][PANE_BEVEL_HILITE2], null, 0, vOffset, w);
            g.setColor(tabColor[FRONT][TAB_BACKGROUND]);
            g.drawLine(1, vOffset, w - 1, vOffset);
        }

        g.translate(-x, -y);
    }

    /**
     * Sets pixel x and its mirror at tabWidth - x, using the lolite color for the mirror when one
     * is given; e.g. x 1 and width 54 set pixels 1 and 53.
     */
    private void paintTabBorderPixel(Graphics g, Color hilitePixelColor, Color lolitePixelColor, int x, int y, int tabWidth)
    {
    	g.setColor(hilitePixelColor);
    	g.drawLine(x, y, x, y);

    	if (lolitePixelColor != null)
    	{
    		g.setColor(lolitePixelColor);
    	}

    	g.drawLine(tabWidth - x, y, tabWidth - x, y);
    }

    /**
     * Draws three lines w + 1 pixels long: pane border, then the two bevel highlights.
     */
    protected void paintTabRowBorder(Graphics g, int x, int y, int w)
    {
        g.translate(x, y);
        g.setColor(paneColor[paintingPaneState][PANE_BORDER]);
        g.drawLine(0, 0, w, 0);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE1]);
        g.drawLine(0, 1, w, 1);
        g.setColor(paneColor[paintingPaneState][PANE_BEVEL_HILITE2]);
        g.drawLine(0, 2, w, 2);
        g.translate(-x, -y);
    }

    private void repaintTab(JTabbedPane pane, int tab)
    {
        pane.repaint(rects[tab]);
    }

    /**
     * Refines the base hit test so points in the empty slanted corners around a tab count as no
     * tab, returning -1 there.
     */
    public int tabForCoordinate(JTabbedPane pane, int x, int y)
    {
        int theTab = super.tabForCoordinate(pane, x, y);

        if (theTab >= 0)
        {
            int relativeX = x - rects[theTab].x;
            int relativeY = y - rects[theTab].y;
            int topIndent = getTopSegmentIndent();

            // Points in the right slant are mirrored onto the left: with width 54 and topIndent 7,
            // x 50 becomes 4; points between the two indents lie in the straight body and hit at
            // once.
            if (relativeX > rects[theTab].width - topIndent)
            {
                relativeX = rects[theTab].width - relativeX;
            }
            else if (relativeX > topIndent)
            {
                return theTab;
            }

            // In the top band, with topIndent 7, x 0 to 2 misses; y exactly 5 still counts as top
            // band.
            if (relativeY <= tabBorderSize[TAB_TOP_SEGMENT])
            {
                if (relativeX <= topIndent - tabBorderSize[TAB_TOP_SEGMENT])
                {
                    return -1;
                }
            }
            else if (relativeY < maxTabHeight - tabBorderSize[TAB_BOTTOM_SEGMENT])
            {
                // With 5 segments, y 6 is section 0 and x 6 or less misses; y 19 is section 4 and
                // x 2 or less misses. Points in the bottom band, from maxTabHeight - 4 down, hit
                // across the full width.
                int theMidSection = (relativeY - tabBorderSize[TAB_TOP_SEGMENT]) / tabBorderSize[TAB_MIDDLE_SEGMENT];

                if (relativeX <= numMidSegments - 1 - theMidSection + tabBorderX[TAB_MIDDLE_SEGMENT][TAB_LEFT_SIDE])
                {
                    return -1;
                }
            }
        }

        return theTab;
    }

    /**
     * Width is both top indents plus any icon with spacing plus the title's width; e.g. indent 7,
     * no icon and a 40-pixel title give 54.
     */
    protected int tabWidth(JTabbedPane pane, int index, FontMetrics metrics)
    {
        int hIndent = getTopSegmentIndent();
        String title = pane.getTitleAt(index);
        Icon icon = pane.getIconAt(index);
        int width = 2 * hIndent;

        if (icon != null)
        {
            width += icon.getIconWidth() + BasicTabbedPaneUI.iconSpacingWidth;
        }

        width += metrics.stringWidth(title);
        return width;
    }

    /**
     * Removes only this class's handler; the base mouseGetter was already removed in installUI.
     */
    public void uninstallUI(JComponent container)
    {
        super.uninstallUI(container);
        container.removeMouseListener(macTabbedPaneMouseGetter);
        container.removeMouseMotionListener(macTabbedPaneMouseGetter);
    }

    /**
     * Setting overlay makes arrangeTabs overlap stacked runs by ROW_INDENT_SLOP pixels.
     */
    public MacTabbedPaneUI()
    {
        overlay = ROW_INDENT_SLOP;
    }

    /**
     * Inner class, so it reads and writes the outer mouseHiliteTab; mousePressedTab is the tab
     * armed by the last press, or -1.
     */
    class MacTabbedPaneMouseGetter implements MouseListener, MouseMotionListener, Serializable {
		int mousePressedTab = -1;

		public void mousePressed(MouseEvent e) {
		    mouseHiliteTab = -1;
	
		    JTabbedPane pane = (JTabbedPane)e.getSource();
	
		    mousePressedTab = tabForCoordinate(pane, e.getX(), e.getY());
		    // Pressing the selected tab arms nothing, so no pressed look is drawn and release does
		    // not reselect it.
		    if (mousePressedTab == pane.getSelectedIndex())
		    {
			mousePressedTab = -1;
	    }
		else if (mousePressedTab >= 0)
		{
			if (tabColor[PRESSED][TAB_BACKGROUND] == null)
			{
			    initPressedTabColors();
			}
		
			mouseHiliteTab = mousePressedTab;
			repaintTab(pane, mouseHiliteTab);
		}
	}

	/**
	 * Selects the armed tab only when the release lands on that same tab.
	 */
	public void mouseReleased(MouseEvent e) {
	    mouseHiliteTab = -1;
	    if (mousePressedTab >= 0) {
		JTabbedPane pane = (JTabbedPane)e.getSource();
		if (mousePressedTab == tabForCoordinate(pane, e.getX(), e.getY())) {
		    pane.setSelectedIndex(mousePressedTab);
		}
	    }
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * While dragging, the pressed look follows whether the pointer is over the armed tab; the old
	 * and new highlighted tabs are repainted only when that changes.
	 */
	public void mouseDragged(MouseEvent e) {
	    if (mousePressedTab >= 0) {
		JTabbedPane pane = (JTabbedPane)e.getSource();
		int newMouseHiliteTab;
		if (mousePressedTab == tabForCoordinate(pane, e.getX(),
							e.getY()))
		    newMouseHiliteTab = mousePressedTab;
		else
		    newMouseHiliteTab = -1;
		if (mouseHiliteTab != newMouseHiliteTab) {
		    if (mouseHiliteTab != -1)
			repaintTab(pane, mouseHiliteTab);
		    mouseHiliteTab = newMouseHiliteTab;
		    if (mouseHiliteTab != -1)
			repaintTab(pane, mouseHiliteTab);
		}
	    }
	}
	public void mouseMoved(MouseEvent e) {
	}
    }
}
