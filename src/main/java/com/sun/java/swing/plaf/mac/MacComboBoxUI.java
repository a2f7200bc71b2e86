/*
 * Look-and-feel delegate for a JComboBox that shows its choices as a JPopupMenu of
 * ComboBoxMenuItem entries instead of a scrolling list. The arrow button sits at the right edge,
 * and when the combo is editable an editor component fills the rest. installUI adds the arrow, the
 * renderer pane, a custom layout and the listeners. The property listener swaps the editor in or
 * out and enables or disables the children, and the item listener refreshes the shown value after
 * each selection. A mouse press toggles the popup: showPopup rebuilds one menu item per model
 * index and selects the current one through the shared MenuSelectionManager, choosing an item sets
 * the selected index, and hidePopup empties the menu again.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class MacComboBoxUI extends ComboBoxUI implements Serializable {
    // MacControlColors
    static Color pressedBackground = UIManager.getColor("Control.pressedBackground");
    static Color pressedForeground = UIManager.getColor("Control.pressedForeground");
    static Color disabledBackground = UIManager.getColor("Control.disabledBackground");
    static Color disabledForeground = UIManager.getColor("Control.disabledForeground");
    static Color enabledBackground = UIManager.getColor("MenuItem.background");

    // Fallback size used when there is no renderer or the model is empty.
    static Dimension defaultSize = new Dimension(100, 20);

    /**
     * Set by installUI and cleared by uninstallUI; the listeners, size methods and paint all read
     * it, so they expect the UI to be installed.
     */
    protected JComboBox comboBox = null;                            

    /**
     * Holds renderer components only while they are measured or painted, so they are never added
     * to the combo as lasting children.
     */
    protected CellRendererPane currentValuePane = new CellRendererPane();
    protected JButton arrowButton;
    /**
     * Non-null only while the combo is editable; itemStateChanged and the layout choose their
     * branch on it.
     */
    protected Component editor;
    /**
     * Created by the first showPopup and then reused; its items are rebuilt on every show and
     * removed on every hide.
     */
    protected JPopupMenu menu = null;

    /**
     * Created lazily by validateList and never replaced afterwards.
     */
    protected JList listBox = null;
    protected ActionListener actionListener = new ComboBoxMenuItemListener();
    /**
     * This one instance is added to both the combo and the arrow button, so a press on either one
     * toggles the popup.
     */
    protected MouseListener mouseListener = new ComboBoxMouseListener(this);
    protected ItemListener itemListener = new ComboBoxItemListener();
    protected PropertyChangeListener propertyChangeListener = new ComboBoxPropertyChangeListener();

    /**
     * Mouse listener for handling combo box actions.
     *
     */
    static class ComboBoxMouseListener extends MouseAdapter {

	MacComboBoxUI comboBoxUI;

	/**
	 * A disabled combo ignores the press; otherwise the press opens a closed popup or closes an
	 * open one.
	 */
	public void mousePressed(MouseEvent e) { 

	    if (!comboBoxUI.comboBox.isEnabled()) {
		return;
	    }

	    if (comboBoxUI.popupIsVisible()) {
		comboBoxUI.hidePopup();
	    } 
	    else {
		comboBoxUI.showPopup();
	    }
	}

	/**
	 * While the popup is open, release, enter and exit events go to the MenuSelectionManager, so a
	 * press on the combo, a drag and a release over an item can make a choice.
	 */
	public void mouseReleased(MouseEvent e) { 

	    if (comboBoxUI.popupIsVisible()) {
		MenuSelectionManager.defaultManager().processMouseEvent(e);
	    }
	}

	public void mouseEntered(MouseEvent e) {

	    if (comboBoxUI.popupIsVisible()) {
		MenuSelectionManager.defaultManager().processMouseEvent(e);
	    }
	}

	public void mouseExited(MouseEvent e) { 

	    if (comboBoxUI.popupIsVisible()) {
		MenuSelectionManager.defaultManager().processMouseEvent(e);
	    }
	}

	ComboBoxMouseListener(MacComboBoxUI comboBoxUI) {

	    super();
	    this.comboBoxUI = comboBoxUI;
	}
    }

    /**
     * An editable combo gets the new item loaded into its editor; a non-editable one repaints only
     * its value area.
     */
    class ComboBoxItemListener implements ItemListener {

	public void itemStateChanged(ItemEvent e) {

	    // Update the component (editable combo or render) after a selection change.
	    Object v = comboBox.getModel().getSelectedItem();
	    
	    if (editor != null) {
		comboBox.configureEditor(comboBox.getEditor(), v);
	    } 
	    else {
		comboBox.repaint(rectangleForCurrentValue());
	    }
	}
    }

    /**
     * Only the editable, enabled and maximumRowCount properties have an effect; any other property
     * name is ignored.
     */
    class ComboBoxPropertyChangeListener implements PropertyChangeListener {

	public void propertyChange(PropertyChangeEvent e) {

	    String propertyName = e.getPropertyName();

	    if (propertyName.equals("editable")) {
		editablePropertyChanged();
	    }
	    else if (propertyName.equals("enabled")) {
		enablePropertyChanged();
	    }
	    else if (propertyName.equals("maximumRowCount")) {
		maximumRowCountChanged();
	    }
	}
    }

    /**
     * The source is always a ComboBoxMenuItem, because validateMenu adds this listener only to
     * those items; the selection change then reaches ComboBoxItemListener.
     */
    class ComboBoxMenuItemListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	    comboBox.setSelectedIndex(((ComboBoxMenuItem)e.getSource()).getItemIndex());
	}
    }

    /**
     * Size queries go back to the combo, and only layoutContainer actually places the children.
     */
    class ComboBoxLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Unless a size has been set on the combo, JComponent asks its UI for it, so this ends up in
	 * getPreferredSize below and does not loop back into the layout.
	 */
	public Dimension preferredLayoutSize(Container parent) {
	    return ((JComboBox)parent).getPreferredSize();
	}
	
	public Dimension minimumLayoutSize(Container parent) {
	    return ((JComboBox)parent).getMinimumSize();
	}

	/**
	 * An editable combo keeps the arrow at its preferred height, centred vertically; otherwise the
	 * arrow spans the full height. Example: a 120x24 combo with an 18x16 arrow gives (102, 4, 18,
	 * 16) when editable and (102, 0, 18, 24) when not.
	 */
	public void layoutContainer(Container parent) {

	    if (arrowButton != null) {
		Dimension cbSize = comboBox.getSize();
		Dimension arrowSize = arrowButton.getPreferredSize();

		if (comboBox.isEditable()) {
		    arrowButton.setBounds(cbSize.width - arrowSize.width,
					  (cbSize.height - arrowSize.height) / 2,
					  arrowSize.width, arrowSize.height);
		}
		else {
		    arrowButton.setBounds(cbSize.width - arrowSize.width, 0,
					  arrowSize.width, cbSize.height);
		}
	    }

	    // This must come after the arrow is placed, because rectangleForCurrentValue subtracts the
	    // arrow's current width.
	    if (editor != null) {
		editor.setBounds(rectangleForCurrentValue());
	    }
	}
    }	

    /**
     * The index is fixed when the item is created, so the menu has to be rebuilt on each show to
     * match the model.
     */
    static class ComboBoxMenuItem extends JMenuItem {

	MacComboBoxUI comboBoxUI;
	int itemIndex;
	
	/**
	 * itemIndex is the model index this item selects.
	 */
	public ComboBoxMenuItem(MacComboBoxUI comboBoxUI, int itemIndex) {

	    super();

	    this.comboBoxUI = comboBoxUI;
	    this.itemIndex = itemIndex;
	}

	JComboBox getComboBox() {
	    return comboBoxUI.comboBox;
	}

	int getItemIndex() {
	    return itemIndex;
	}

	/**
	 * updateUI looks this ID up in UIManager, so the look and feel must map ComboBoxMenuItemUI to
	 * a delegate.
	 */
	public String getUIClassID() { 
	    return "ComboBoxMenuItemUI"; 
	}
    }

    /**
     * Repaints the combo shortly after the popup hides; showing or cancelling the popup does
     * nothing here.
     */
    class ComboBoxRepaintRequester implements ActionListener, PopupMenuListener {

	Timer timer = null;

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	/**
	 * A new 200 ms timer repaints the combo after the menu hides. actionPerformed stops it, so it
	 * fires once; a hide before it fires stops it and starts another.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	    startTimer();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/**
	 * Stopping the pending timer first leaves at most one repaint waiting when hides come in quick
	 * succession.
	 */
	private void startTimer() {
	    if (timer != null) {
		timer.stop();
	    }
	    timer = new Timer(200, this);
	    timer.start();
	}

	public void actionPerformed(ActionEvent e) {

	    if (timer != null) {
		timer.stop();
		timer = null;
	    }

	    // The whole combo is repainted, so the arrow is redrawn too, and its pressed look follows
	    // whether the popup is visible.
	    comboBox.repaint();
	}
    }

    /**
     * Its armed and pressed states also read true while the popup is open, so the arrow is drawn
     * pressed for as long as the menu shows.
     */
    static class ComboBoxButtonModel extends DefaultButtonModel {

	MacComboBoxUI comboBoxUI;

	/**
	 * Used by MACL&F to ensure button depression correctly represents the state of the menu.
	 */
	public boolean isArmed() { 

	    if (super.isArmed() || comboBoxUI.popupIsVisible()) {
		return true; 
	    } 
	    else {
		return false;
	    }
	}

	/**
	 * Used by MACL&F to ensure button depression correctly represents the state of the menu.
	 */
	public boolean isPressed() { 

	    if (super.isPressed() || comboBoxUI.popupIsVisible()) {
		return true; 
	    } 
	    else {
		return false; 	    
	    }
	}

	ComboBoxButtonModel(MacComboBoxUI comboBoxUI) {
	    super();

	    this.comboBoxUI = comboBoxUI;
	}
    }

    /**
     * The border is dropped only if the UI installed it; a border set by the application stays.
     * Any old editor component is taken out before the current one is added.
     * editablePropertyChanged calls this, and installUI calls that once.
     */
    void addEditor() {  

	if (comboBox.getBorder() instanceof UIResource) {
	    comboBox.setBorder(null);
	}

	if (arrowButton != null) {
	    arrowButton.setBorder(MacBorderFactory.getEditableComboBoxArrowBorder());
	}

	if (editor != null) {
	    comboBox.remove(editor);
	    editor = null;
	}

	if (comboBox.getEditor() == null) {
	    comboBox.setEditor ((ComboBoxEditor)UIManager.get("ComboBox.editor"));
	}
      
	editor = comboBox.getEditor().getEditorComponent();
    
	// Once added, the editor is placed by ComboBoxLayout; the font is copied because the editor
	// component keeps its own.
	comboBox.add(editor);

        editor.setFont(comboBox.getFont());
	comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
    }

    /**
     * Each combo gets a new instance, because the fields hold state for one combo.
     */
    public static ComponentUI createUI(JComponent c) { 
	return new MacComboBoxUI(); 
    }

    public void editablePropertyChanged() {

	if (comboBox.isEditable()) {
	    addEditor();
	} 
	else {
	    removeEditor();
	}
    }

    public void enablePropertyChanged() {

	if (comboBox.isEnabled()) {

	    if (editor != null) {
		editor.setEnabled(true);
	    }

	    if (arrowButton != null) {
		arrowButton.setEnabled(true);
	    }
	}
	else {

	    if (editor != null) {
		editor.setEnabled(false);
	    }

	    if (arrowButton != null) {
		arrowButton.setEnabled(false);
	    }
	}

	// The repaint lets paint choose the enabled or disabled colours for the value area.
	comboBox.repaint();
    }

    public JList getList() {
	return listBox;
    }

    /**
     * Only the height is measured: the tallest item's minimum height, the editor's maximum height
     * when editable, and the arrow's maximum height. Insets are not added, and the width is left
     * unbounded at Short.MAX_VALUE.
     */
    public Dimension getMaximumSize(JComponent c) {

	validateList();

	Dimension maximumSize = new Dimension();
	ListCellRenderer renderer = comboBox.getRenderer();
	ComboBoxModel model = comboBox.getModel();
	Dimension testSize;
    
	if (renderer != null && model.getSize() > 0) {

	    int numElements = model.getSize();

	    for (int i = 0; i < numElements; i++) {

		// Each renderer component is placed in currentValuePane, given the combo font, measured
		// and then removed at once, so the renderer can be reused for the next element.
		Component cpn = renderer.getListCellRendererComponent(listBox, model.getElementAt(i), -1, false, false);
		currentValuePane.add(cpn);
		cpn.setFont(comboBox.getFont());
		testSize = cpn.getMinimumSize();
		currentValuePane.remove(cpn);

		maximumSize.height = Math.max(maximumSize.height, testSize.height);
	    }

	    if (comboBox.isEditable()) {
		testSize = editor.getMaximumSize();
		maximumSize.height = Math.max(maximumSize.height, testSize.height);
	    }

	}
	else {
	    maximumSize.height = defaultSize.height;
	}

	if (arrowButton != null) {
	    testSize = arrowButton.getMaximumSize();
	    maximumSize.height = Math.max(maximumSize.height, testSize.height);
	}

	maximumSize.width = Short.MAX_VALUE;
    
	return maximumSize;
    }

    /**
     * Width is the widest item plus the left inset and the arrow width, height the tallest item plus
     * the top and bottom insets, as rectangleForCurrentValue takes them off: with insets of 1, items
     * up to 80 wide and an 18-wide arrow give 99. With an empty model or no renderer it starts from
     * 100 x 20, so the same arrow gives 119.
     */
    public Dimension getMinimumSize(JComponent c) {

	validateList();

	Dimension minimumSize = new Dimension();
	ListCellRenderer renderer = comboBox.getRenderer();
	ComboBoxModel model = comboBox.getModel();
	Dimension testSize;
    
	if (renderer != null && model.getSize() > 0) {

	    int numElements = model.getSize();

	    for (int i = 0; i < numElements; i++) {

		Component cpn = renderer.getListCellRendererComponent(listBox, model.getElementAt(i), -1, false, false);
		currentValuePane.add(cpn);
		cpn.setFont(comboBox.getFont());
		testSize = cpn.getMinimumSize();
		currentValuePane.remove(cpn);

		minimumSize.width = Math.max(minimumSize.width, testSize.width);
		minimumSize.height = Math.max(minimumSize.height, testSize.height);
	    }

	    // editor is only read when the combo is editable, because that is when addEditor has set
	    // it.
	    if (comboBox.isEditable()) {
		testSize = editor.getMinimumSize();
		minimumSize.width = Math.max(minimumSize.width, testSize.width);
		minimumSize.height = Math.max(minimumSize.height, testSize.height);
	    }
	}
	else {
	    minimumSize.width = defaultSize.width;
	    minimumSize.height = defaultSize.height;
	}

	Insets insets = comboBox.getInsets();
	minimumSize.width += insets.left;
	minimumSize.height += insets.top + insets.bottom;
    
	if (arrowButton != null) {
	    testSize = arrowButton.getMinimumSize();
	    minimumSize.width += testSize.width;
	    minimumSize.height = Math.max(minimumSize.height, testSize.height);
	}

	return minimumSize;
    }

    /**
     * Same sum as getMinimumSize but using preferred sizes. Example: items up to 90x16, insets of
     * 2 and a 20x24 arrow give 90 + 2 + 20 = 112 wide, and 16 + 4 = 20 raised to the arrow's 24
     * high.
     */
    public Dimension getPreferredSize(JComponent c) { 

	validateList();

	Dimension preferredSize = new Dimension();
	ListCellRenderer renderer = comboBox.getRenderer();
	ComboBoxModel model = comboBox.getModel();
	Dimension testSize;

	if (renderer != null && model.getSize() > 0) {

	    int numElements = model.getSize();

	    for (int i = 0; i < numElements; i++) {

		Component cpn = renderer.getListCellRendererComponent(listBox, model.getElementAt(i), -1, false, false);
		currentValuePane.add(cpn);
		cpn.setFont(comboBox.getFont());
		testSize = cpn.getPreferredSize();
		currentValuePane.remove(cpn);

		preferredSize.width = Math.max(preferredSize.width, testSize.width);
		preferredSize.height = Math.max(preferredSize.height, testSize.height);
	    }

	    if (comboBox.isEditable()) {
		testSize = editor.getPreferredSize();
		preferredSize.width = Math.max(preferredSize.width, testSize.width);
		preferredSize.height = Math.max(preferredSize.height, testSize.height);
	    }
	}
	else {
	    preferredSize.width = defaultSize.width;
	    preferredSize.height = defaultSize.height;
	}

	Insets insets = comboBox.getInsets();
	// Only the left inset is added across, because rectangleForCurrentValue lets the arrow take
	// the place of the right inset.
	preferredSize.width += insets.left;
	preferredSize.height += insets.top + insets.bottom;
    
	if (arrowButton != null) {
	    testSize = arrowButton.getPreferredSize();
	    preferredSize.width += testSize.width;
	    preferredSize.height = Math.max(preferredSize.height, testSize.height);
	}

	return preferredSize;
    }

    /**
     * Returns at once when no popup shows, so uninstallUI and maximumRowCountChanged can call it
     * in any state. Focus goes back to an editable combo's editor, and resetMenu then empties the
     * menu.
     */
    public void hidePopup() {

	if (!popupIsVisible()) {
	    return;
	}

	menu.setVisible(false);
	comboBox.repaint();

	if (comboBox.isEditable()) {
	    editor.requestFocus();
        }

	resetMenu();
    }

    /**
     * Order matters here: comboBox is set before anything reads it, and the renderer and editor
     * defaults are filled in before editablePropertyChanged either adds the editor or sets the
     * non-editable borders.
     */
    public void installUI(JComponent c) {

	comboBox = (JComboBox)c;
	
	// The arrow uses ComboBoxButtonModel, so it looks pressed while the menu is open, and a click
	// on it does not take focus.
	arrowButton = new JButton(MacMenuUtilities.getComboBoxPopupArrowIcon()) {
		{
		    setModel(new ComboBoxButtonModel(MacComboBoxUI.this));
		    setMargin(new Insets (2, 2, 2, 2));
		    setRequestFocusEnabled(false);
		}
	    };
    
	arrowButton.addMouseListener(mouseListener);
    
	comboBox.add(arrowButton);       
	comboBox.add(currentValuePane);
	comboBox.setLayout(new ComboBoxLayout());
	comboBox.addItemListener(itemListener);
	comboBox.addMouseListener(mouseListener);
	comboBox.addPropertyChangeListener(propertyChangeListener);

	if (comboBox.getRenderer() == null) {
	    comboBox.setRenderer((ListCellRenderer)UIManager.get("ComboBox.renderer"));
	}            

	// JComboBox hands the selected item to the editor even when it is not editable.
	if (comboBox.getEditor() == null) {
	    comboBox.setEditor((ComboBoxEditor)UIManager.get("ComboBox.editor"));
	}

	LookAndFeel.installColorsAndFont(comboBox, "ComboBox.background", "ComboBox.foreground", "ComboBox.font");

	editablePropertyChanged();

	c.setRequestFocusEnabled(false);
    }

    /** Overridden to eliminate the possiblity of this widget taking focus via the TAB key on macs.
     *  (On windows focus can be traversed to a combo box.)  Under MACL&F, focus must be acquired 
     *  explicitly via a mouse click.
     */
    public boolean isFocusTraversable() { 
	return false;
    }

    /**
     * The ComboBoxUI form of the query just forwards to the no-argument form above.
     */
    public boolean isFocusTraversable(JComboBox c) {
	return isFocusTraversable();
    }

    public boolean isPopupVisible(JComboBox c) {
	return popupIsVisible();
    }

    /**
     * An open popup is hidden and shown again, so it is rebuilt; a closed popup is left alone.
     */
    public void maximumRowCountChanged() { 

	if (popupIsVisible()) {
	    hidePopup();
	    showPopup();
	}
    }

    /**
     * Only a non-editable combo is painted here; an editable one shows its editor component
     * instead. The fill colour follows the state in this order: popup open, then enabled, then
     * disabled.
     */
    public void paint(Graphics g, JComponent c) {

	if (!comboBox.isEditable()) {

	    Rectangle bounds = rectangleForCurrentValue();
	    Color bgColor, fgColor;

	    // Clear the background
	    Color t = g.getColor();

	    if (popupIsVisible()) {
		bgColor = pressedBackground;
		fgColor = pressedForeground;
	    }
	    else if (c.isEnabled()) {
		bgColor = enabledBackground;
		fgColor = comboBox.getForeground();
	    }
	    else {
		bgColor = disabledBackground;
		fgColor = disabledForeground;
	    }

	    g.setColor(bgColor);
	    g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
	    // Restoring the caller's colour keeps the fill colour out of any painting that follows.
	    g.setColor(t);

	    // paint the selected item with the renderer.
	    ListCellRenderer renderer = comboBox.getRenderer();           
	    // validateList must run first, because the renderer is given listBox. The list colours are
	    // set so that renderers which copy colours from the list also match the state.
	    validateList();
	    listBox.setFont(comboBox.getFont());
	    listBox.setForeground(fgColor);
	    listBox.setBackground(bgColor);

	    Component rendererComponent = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
	    rendererComponent.setFont(comboBox.getFont());
	    rendererComponent.setForeground(fgColor);
	    rendererComponent.setBackground(bgColor);
	    // Index -1 tells the renderer this is the shown value, not a row; currentValuePane paints
	    // the component into bounds without keeping it.
	    currentValuePane.paintComponent(g, rendererComponent, comboBox, bounds);
	}
    }
    
    /**
     * Returns false until the first showPopup has created the menu.
     */
    public boolean popupIsVisible() {

	if (menu == null) {
	    return false;
	}

	return menu.isVisible();
    }

    /**
     * When an arrow exists, its width is subtracted in place of the right inset. Example: a 120x24
     * combo with insets of 2 and an 18-wide arrow gives (2, 2, 100, 20). Before the first layout
     * the arrow's size is 0 x 0, so nothing is taken off for it.
     */
    Rectangle rectangleForCurrentValue() {

	Dimension cbSize = comboBox.getSize();
	Insets insets = comboBox.getInsets();
	Rectangle r = new Rectangle(insets.left, insets.top,
				    cbSize.width - insets.left,
				    cbSize.height - (insets.top + insets.bottom));

	if (arrowButton != null) {
	    r.width -= arrowButton.getSize().width;
	}
	else {
	    r.width -= insets.right;
	}

	return r;
    }

    /**
     * A missing border or one installed by the UI is replaced with the combo border, while one set
     * by the application is kept.
     */
    void removeEditor() {

	if (editor != null) {
	    comboBox.remove(editor);
	    editor = null;
	}

	if (comboBox.getBorder() == null || comboBox.getBorder() instanceof UIResource) {
	    comboBox.setBorder(MacBorderFactory.getComboBoxBorder());
	}

	if (arrowButton != null) {
	    arrowButton.setBorder(MacBorderFactory.getComboBoxArrowBorder());
	}
    }
    

    /**
     * The selection path is cleared first. Each item then loses actionListener before all items
     * are removed. menu must already exist: callers are hidePopup, after its visibility check, and
     * validateMenu when a menu is present.
     */
    void resetMenu() {

	MenuSelectionManager.defaultManager().clearSelectedPath();

	Component[] components = menu.getComponents();
	int numItems = components.length;

	if (numItems > 0) {

	    for (int anItem = 0; anItem < numItems; anItem++) {
		// The cast holds because validateMenu adds only ComboBoxMenuItem entries.
		JMenuItem mi = (JMenuItem)components[anItem];
		mi.removeActionListener(actionListener);
	    }
	    
	    menu.removeAll();
	}
    }

    public void setPopupVisible(JComboBox c, boolean v) {

	if (v) {
	    showPopup();
	}
	else {
	    hidePopup();
	}
    }

    /**
     * The menu's top-left corner goes at the combo's origin, or at the arrow's location when
     * editable.
     */
    public void showPopup() {

	validateMenu();           
	validateList();           

	// Display a new menu under the combo box.

	Point menuPt;

	if (comboBox.isEditable() && arrowButton != null) {
	    menuPt = arrowButton.getLocation();
	}
	else {
	    menuPt = new Point(0,0);
	}

	// -1 means nothing is selected; the selection path then holds only the menu.
	int selectedIndex = comboBox.getSelectedIndex();

	menu.show(comboBox, menuPt.x, menuPt.y);
	menu.requestFocus();
	comboBox.repaint();

	MenuElement[] me;

	// Position i is the item for model index i, because validateMenu adds the items in index
	// order. Example: a selected index of 2 gives the path [menu, third item].
	if (selectedIndex >= 0) {
	    me = new MenuElement[2];
	    me[1] = (MenuElement)menu.getComponentAtIndex(selectedIndex);
	}
	else {
	    me = new MenuElement[1];
	}

	me[0] = menu;

	MenuSelectionManager.defaultManager().setSelectedPath(me);
    }

    /**
     * Reverses installUI. Only a renderer, editor or border that is a UIResource is cleared, so
     * ones set by the application survive. comboBox is cleared last because every step above reads
     * it.
     */
    public void uninstallUI(JComponent c) {

	hidePopup();
	removeEditor();

	if (arrowButton != null) {
	    comboBox.remove(arrowButton);
	    arrowButton.removeMouseListener(mouseListener);
	    arrowButton = null;
	}

	comboBox.setLayout(null);
	comboBox.removeItemListener(itemListener);
	comboBox.removeMouseListener(mouseListener);
	comboBox.removePropertyChangeListener(propertyChangeListener);
	comboBox.remove(currentValuePane);

	if (comboBox.getRenderer() instanceof UIResource) {
	    comboBox.setRenderer(null);
	}

	if (comboBox.getEditor() instanceof UIResource) {
	    comboBox.setEditor(null);
	}

	if (comboBox.getBorder() instanceof UIResource) {
	    comboBox.setBorder(null);
	}

	comboBox = null;
    }

    /**
     * The list gets the model and renderer present on the first call; a later setModel or
     * setRenderer on the combo does not reach it.
     */
    void validateList() {

	// Make the list box if necessary.

	if (listBox == null) {
	    listBox = new JList(comboBox.getModel());
	    listBox.setCellRenderer(comboBox.getRenderer());
	}
    }

    /**
     * The first call creates the popup with the repaint requester and the combo as its invoker;
     * later calls only clear the old items. One item per model element is then added, each with
     * the shared actionListener, so an empty model gives an empty menu.
     */
    void validateMenu() {

	// Validate the tracking (popup menu) structure for this combo box.

	if (menu == null) {
	    menu = new JPopupMenu();	   
	    menu.addPopupMenuListener(new ComboBoxRepaintRequester());
	    menu.setDoubleBuffered(true);
	    menu.setInvoker(comboBox);
	}
	else {
	    resetMenu();
	}

	int numItems = comboBox.getModel().getSize();

	for (int anItem = 0; anItem < numItems; anItem++) {
	    JMenuItem mi = menu.add(new ComboBoxMenuItem(this, anItem));
	    mi.addActionListener(actionListener);
	}
    }
}
