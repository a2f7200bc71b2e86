package com.sun.java.swing.plaf.mac;

import com.sun.java.swing.JComponent;
import com.sun.java.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Editor pane UI for this look and feel; all behaviour comes from BasicEditorPaneUI.
 */
public class MacEditorPaneUI extends BasicEditorPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new MacEditorPaneUI();
    }

    /**
     * Name of the keymap used by this editor pane.
     */
    public static final String KeymapName = "MacEditorPane";
}
