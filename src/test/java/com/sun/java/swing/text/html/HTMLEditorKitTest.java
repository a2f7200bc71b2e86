/*
 * Renders HTML in a JEditorPane with this package's HTMLEditorKit under the Mac look and feel,
 * recording where list markers are painted so their place can be checked against the laid out item
 * text. show paints the pane once through a Graphics whose drawing calls store each marker's right
 * end and y in markers. assertMarker then compares those with the item's position from
 * modelToView. The other tests check the HTML that getText writes and the entity lookups in
 * SpecialCharTable.
 */
package com.sun.java.swing.text.html;

import static org.junit.Assert.*;

import javax.imageio.ImageIO;
import javax.swing.DebugGraphics;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.java.swing.plaf.mac.MacLookAndFeel;

/**
 * Shows and writes HTML through a JEditorPane with the kit, as a program does.
 */
public class HTMLEditorKitTest {
	private JEditorPane pane;

	/** The right edge, y and font size of each marker painted, by its text or shape. */
	private Map<String, int[]> markers = new HashMap<String, int[]>();

	private void show(final String html) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// The look and feel is set inside the event thread task, before the pane is
					// made, so the pane gets its delegate.
					UIManager.setLookAndFeel(new MacLookAndFeel());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				pane = new JEditorPane();
				pane.setEditorKit(new HTMLEditorKit());
				pane.setText(html);
				pane.setSize(300, 400);
				// A 300 by 400 image with a matching clip gives the views the pane's whole area to
				// paint.
				Graphics g = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
				g.setClip(0, 0, 300, 400);
				// The overrides record instead of drawing, and each shape keeps one key, so a
				// later paint of the same marker overwrites an earlier one.
				pane.getUI().paint(new DebugGraphics(g) {
					public void drawString(String s, int x, int y) {
						// Text markers are keyed by their string, storing x plus the string's
						// width as the right end and the font size as the third value.
						markers.put(s, new int[] { x + getFontMetrics().stringWidth(s), y, getFont().getSize() });
					}

					public void drawRect(int x, int y, int w, int h) {
						markers.put("square", new int[] { x + w, y });
					}

					public void drawOval(int x, int y, int w, int h) {
						markers.put("circle", new int[] { x + w, y });
					}

					public void fillOval(int x, int y, int w, int h) {
						markers.put("disc", new int[] { x + w, y });
					}

					public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
						// An image records x plus its width from getWidth(null), which is -1 while
						// that width is not yet known.
						markers.put("image", new int[] { x + img.getWidth(null), y });
						return true;
					}
				}, pane);
			}
		});
	}

	private Rectangle textAt(String item) throws Exception {
		// Uses the first occurrence of item in the document text, so each item string must be
		// unique in the page.
		String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		return pane.modelToView(text.indexOf(item));
	}

	/** The marker ends the default sheet's bullet gap, 5, left of the item, on its line. */
	private void assertMarker(String marker, String item) throws Exception {
		Rectangle r = textAt(item);
		int[] m = markers.get(marker);
		assertNotNull(marker + " not drawn: " + markers.keySet(), m);
		// m[0] must end exactly 5 left of the item, and m[1] must fall strictly inside the item's
		// line box.
		assertEquals(marker, r.x - 5, m[0]);
		assertTrue(marker, m[1] > r.y && m[1] < r.y + r.height);
	}

	@Test
	public void listsDrawTheirMarkersLeftOfTheItems() throws Exception {
		show("<p>para</p><h1>head</h1><ol type=\"A\" start=\"3\"><li>gamma</li><li>delta</li></ol>"
				+ "<ul type=\"square\"><li>box<ol type=\"i\"><li>one</li><li>two</li></ol>"
				+ "<ul><li>dot</li></ul></li><li type=\"circle\">ring</li></ul>");
		// Type A with a start of 3 numbers the items C and D.
		assertMarker("C.", "gamma");
		assertMarker("D.", "delta");
		assertMarker("square", "box");
		assertMarker("circle", "ring");
		// The nested list of type i uses lower case roman numerals.
		assertMarker("i.", "one");
		assertMarker("ii.", "two");
		// A plain ul nested inside the square list draws discs.
		assertMarker("disc", "dot");
		// The items keep the font of the text around the list, and the labels the list's font.
		assertEquals(textAt("para").height, textAt("gamma").height);
		assertEquals(markers.get("D.")[2], markers.get("C.")[2]);
		// The default sheet's left margin makes room for the markers, at each level.
		assertEquals(40, textAt("one").x - textAt("box").x);
	}

	@Test
	public void listsTakeTheirMarkerFromTheStyleAttribute() throws Exception {
		File dot = File.createTempFile("dot", ".png");
		// A 6 by 6 black PNG in a temporary file serves as the list image, referenced by its file
		// URL.
		dot.deleteOnExit();
		ImageIO.write(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), "png", dot);
		show("<ul style=\"list-style-image: url(" + dot.toURI().toURL() + ")\"><li>picture</li></ul>"
				+ "<ul style=\"list-style-type: circle\"><li>ring</li></ul>");
		assertMarker("image", "picture");
		assertMarker("circle", "ring");
		// The circle type replaces the default disc, so no disc is drawn.
		assertFalse(markers.containsKey("disc"));
		// markers keeps its entries from one show to the next, so it is cleared before checking
		// that list-style none paints nothing.
		markers.clear();
		show("<ul style=\"list-style: none\"><li>nothing</li></ul>");
		assertTrue(markers.keySet().toString(), markers.isEmpty());
	}

	@Test
	public void writesTheNamedEntities() throws Exception {
		show("<p>caf\u00e9 \u0101 &lt; x</p>");
		String html = pane.getText();
		assertTrue(html, html.contains("<p>"));
		// é is written by name, ā as a numeric reference, and < stays escaped.
		assertTrue(html, html.contains("caf&eacute; &#257; &lt; x"));
	}

	@Test
	public void namesThatDifferInCaseStandForDifferentLetters() {
		SpecialCharTable table = new SpecialCharTable();
		// The lower and upper case names give different letters, and the upper case name AMP maps
		// to the ampersand.
		assertEquals('\u00e0', table.getSymbol("agrave"));
		assertEquals('\u00c0', table.getSymbol("Agrave"));
		assertEquals('&', table.getSymbol("AMP"));
	}
}
