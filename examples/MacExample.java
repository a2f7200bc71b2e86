/*
 * Builds one window that shows Swing controls under the Mac look and feel: a column of simple
 * controls on the left, and on the right a tabbed pane above a tree and an HTML pane. The look and
 * feel is installed first; the window is then built on the event dispatch thread.
 */
import com.sun.java.swing.plaf.basic.Spinner;
import com.sun.java.swing.plaf.basic.StringSpinner;
import com.sun.java.swing.plaf.mac.MacLookAndFeel;
import com.sun.java.swing.text.html.HTMLEditorKit;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the controls of the Mac look and feel in one window.
 */
public class MacExample {

    public static void main(String[] args) throws Exception {
	// Set before any component exists, so each component picks up its Mac UI delegate when it is
	// constructed.
	UIManager.setLookAndFeel(new MacLookAndFeel());
	// Swing components should be created and shown on the event dispatch thread, not the main
	// thread.
	SwingUtilities.invokeLater(MacExample::show);
    }

    static void show() {
	JPanel controls = new JPanel(new GridLayout(0, 1, 4, 4));
	controls.add(new JComboBox<>(new String[] { "Apples", "Oranges", "Pears", "Plums" }));
	JComboBox<String> editable = new JComboBox<>(new String[] { "Red", "Green", "Blue" });
	editable.setEditable(true);
	controls.add(editable);
	controls.add(new Spinner(42, " items"));
	controls.add(new StringSpinner(0, null, new String[] { "January", "February", "March", "April" }));
	controls.add(new JCheckBox("Check box"));
	controls.add(new JCheckBox("Checked", true));
	ButtonGroup group = new ButtonGroup();
	// Only "First" starts selected, and the button group lets just one radio button be on at a
	// time.
	for (String name : new String[] { "First", "Second" }) {
	    JRadioButton radio = new JRadioButton(name, name.equals("First"));
	    group.add(radio);
	    controls.add(radio);
	}
	controls.add(new JTextField("Text field"));

	JTabbedPane tabs = new JTabbedPane();
	// Twelve tabs, which the tabbed pane's layout may wrap into several rows of tabs when they do
	// not fit the width.
	String[] names = { "General", "Appearance", "Sound", "Network", "Keyboard", "Mouse", "Printers", "Date & Time",
	    "Startup", "Memory", "Monitors", "Sharing" };
	for (String name : names) {
	    tabs.addTab(name, new JLabel("The " + name + " page", JLabel.CENTER));
	}

	// Builds the root "Fruit" with two branches, each holding three leaves, such as "Apples 1"
	// through "Apples 3".
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fruit");
	for (String kind : new String[] { "Apples", "Citrus" }) {
	    DefaultMutableTreeNode node = new DefaultMutableTreeNode(kind);
	    for (int i = 1; i <= 3; i++) {
		node.add(new DefaultMutableTreeNode(kind + " " + i));
	    }
	    root.add(node);
	}

	JEditorPane html = new JEditorPane();
	html.setEditorKit(new HTMLEditorKit());
	// The lists try out numbered, lettered (starting at 3) and Roman-numeral ordered lists, and a
	// square-bullet list nested in a disc list.
	html.setText("<html><body>"
	    + "<ol><li>One<li>Two</ol>"
	    + "<ol type=\"A\" start=\"3\"><li>Third letter<li>Fourth letter</ol>"
	    + "<ol type=\"i\"><li>Roman<li>Numerals<li>Three</ol>"
	    + "<ul><li>Disc<li>Nested<ul type=\"square\"><li>Square<li>Square</ul></ul>"
	    + "</body></html>");

	JPanel views = new JPanel(new GridLayout(1, 2, 4, 4));
	views.add(new JScrollPane(new JTree(root)));
	views.add(new JScrollPane(html));
	// The tabs take the top half and the tree and HTML pane share the bottom half.
	JPanel center = new JPanel(new GridLayout(2, 1, 4, 4));
	center.add(tabs);
	center.add(views);

	JFrame frame = new JFrame("Mac look and feel");
	frame.getContentPane().add(controls, BorderLayout.WEST);
	frame.getContentPane().add(center, BorderLayout.CENTER);
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.setSize(760, 560);
	frame.setVisible(true);
    }
}
