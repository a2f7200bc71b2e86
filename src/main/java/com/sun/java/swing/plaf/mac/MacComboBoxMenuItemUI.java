package com.sun.java.swing.plaf.mac;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI for the items of a combo box popup. Each item shows its entry of the combo's model
 * through the combo's renderer, highlighted while armed.
 */
public class MacComboBoxMenuItemUI extends BasicMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
	return new MacComboBoxMenuItemUI();
    }

    /**
     * The renderer's component for this item's entry, in the item's colors, or the selection
     * colors when isSelected.
     */
    Component getRendererComponent(JComponent c, boolean isSelected) {
	MacComboBoxUI.ComboBoxMenuItem item = (MacComboBoxUI.ComboBoxMenuItem)c;
	JComboBox comboBox = item.getComboBox();
	Object value = comboBox.getModel().getElementAt(item.getItemIndex());
	Component cpn = comboBox.getRenderer().getListCellRendererComponent(((MacComboBoxUI)comboBox.getUI()).getList(), value, item.getItemIndex(), isSelected, false);
	cpn.setFont(comboBox.getFont());
	cpn.setBackground(isSelected ? selectionBackground : c.getBackground());
	cpn.setForeground(isSelected ? selectionForeground : c.getForeground());
	return cpn;
    }

    public void paint(Graphics g, JComponent c) {
	Component cpn = getRendererComponent(c, ((MacComboBoxUI.ComboBoxMenuItem)c).isArmed());
	SwingUtilities.paintComponent(g, cpn, c, 0, 0, c.getWidth(), c.getHeight());
    }

    public Dimension getPreferredSize(JComponent c) {
	return getRendererComponent(c, false).getPreferredSize();
    }
}
