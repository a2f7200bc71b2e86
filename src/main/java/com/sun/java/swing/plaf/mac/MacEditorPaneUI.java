/*
 * Editor pane delegate that keeps the basic behaviour but names its keymap MacEditorPane, so key
 * bindings registered under that name apply to it.
 */
package com.sun.java.swing.plaf.mac;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

public class MacEditorPaneUI extends BasicEditorPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new MacEditorPaneUI();
    }

    /**
     * Name of the keymap used by this editor pane.
     */
    public static final String KeymapName = "MacEditorPane";

    protected String getKeymapName() {
        return KeymapName;
    }
}
