/*
 * Lays out an HTML list's items vertically and paints a marker to the left of each one. The
 * constructor picks the marker kind once from the element's attributes, in this order: an explicit
 * "type", then a list-style image or "none", then decimal for "ol", then list-style-type, then
 * list-style, and finally "disc". It also reads the bullet gap and the start number. At paint time
 * paintChild lets a child's own "type" replace that choice, draws the marker through drawShape,
 * drawLetter or drawIcon, and then paints the child. drawLetter builds its label with
 * formatItemNum, which sends the number to the alphabetic or roman formatter.
 */
package com.sun.java.swing.text.html;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

class ListView extends HTMLBoxView {

	// list types
	private String type = null;

	/**
	 * Number shown on the first child; drawLetter labels child index i as start + i, so start 3
	 * gives 3., 4., 5.
	 */
	private int start = 1;

	URL imageurl;

	/**
	 * Assigned only together with type "html-image", when the image URL parses; drawIcon paints
	 * it.
	 */
	Icon img = null;

	/**
	 * Pixels between a marker's right edge and the item's left edge; "-bullet-gap" overrides it,
	 * and an unparsable value restores 5.
	 */
	private int bulletgap = 5;

	/**
	 * One row per decimal power, from units to thousands. Column 0 holds the one-symbol and column
	 * 1 the five-symbol; formatRomanDigit reads row level or row level+1.
	 */
	protected static final char romanChars[][] = { { 'i', 'v' },
			{ 'x', 'l' }, { 'c', 'd' }, { 'm', '?' } };

	public ListView(Element elem) {
		super(elem, View.Y_AXIS);

		setParagraphInsets(elem.getAttributes());
		AttributeSet attr = elem.getAttributes();
		if (attr != null) {
			String bgstr = (String) attr
					.getAttribute("-bullet-gap");
			if (bgstr != null) {
				try {
					bulletgap = Integer.valueOf(bgstr).intValue();
				} catch (NumberFormatException e) {
					bulletgap = 5;
				}
			}

			// check to see if the bullet is an image
			String imgstr = (String) attr.getAttribute("list-style-image");
			// The image property wins; the list-style shorthand is the fallback and may hold a
			// plain keyword instead of an image.
			if (imgstr == null) {
				imgstr = (String) attr.getAttribute("list-style");
			}

			if (imgstr == null) {
				type = null;
			} else {
				if (imgstr.equalsIgnoreCase("none")) {
					type = new String("none");
				} else {
					try {
						String tmpstr = null;
						StringTokenizer st = new StringTokenizer(imgstr, "()");
						if (st.hasMoreTokens()) {
							tmpstr = st.nextToken();
						}
						if (st.hasMoreTokens()) {
							tmpstr = st.nextToken();
						}

						URL u = new URL(tmpstr);
						img = new ImageIcon(u);
						type = new String("html-image");
					} catch (MalformedURLException e) {
						// A keyword such as "square" has no protocol, so URL parsing fails and
						// type stays null for the fallbacks below to decide.
						type = null;
					}

				}
			}

			// If the tag was an OL or UL, and there is a type, use it
			String typestr = (String) attr.getAttribute("type");
			// An explicit type attribute replaces whatever was chosen above, including an image or
			// "none".
			if (typestr != null && typestr != "#DEFAULT") {
				type = typestr;
			} else if (type == null) {
				String nm = elem.getName();
				// Ordered lists default to decimal; other lists try list-style-type, then
				// list-style, and then settle on a filled disc.
				if (nm != null && nm.equalsIgnoreCase("ol")) {
					type = new String("1");
				} else {
					type = (String) attr
							.getAttribute("list-style-type");
					if (type == null || type == "#DEFAULT") {
						type = (String) attr.getAttribute("list-style");
						if (type == null || type == "#DEFAULT") {
							type = new String("disc");
						}
					}
				}
			}

			String startstr = (String) attr
					.getAttribute("start");
			// An unparsable start value is ignored, which leaves the default 1.
			if (startstr != null) {
				try {
					start = Integer.valueOf(startstr).intValue();
				} catch (NumberFormatException e) {
				}
			}
		}

	}

	protected void drawIcon(Graphics g, int ax, int ay, int ah, float align) {
		g.setColor(Color.black);

		// The icon's right edge sits bulletgap pixels left of ax. Its top is at the alignment
		// fraction of the height less 3, so ah 20 and align 0.5 give ay + 7.
		int x = ax - img.getIconWidth() - bulletgap;
		int y = ay + (int) (ah * align) - 3;
		img.paintIcon(getContainer(), g, x, y);
	}

	protected void drawLetter(Graphics g, char letter, int ax, int ay, int ah,
			int index) {
		g.setColor(Color.black);
		// Child index 2 with start 1 and letter 'i' gives "iii.". The label is right-aligned
		// against the gap, with its baseline one ascent plus leading below ay.
		String str = formatItemNum((index + start), letter) + ".";
		FontMetrics fm = g.getFontMetrics();
		int stringwidth = fm.stringWidth(str);
		int x = ax - stringwidth - bulletgap;
		int y = ay + fm.getAscent() + fm.getLeading();
		g.drawString(str, x, y);
	}

	protected void drawShape(Graphics g, String type, int ax, int ay, int ah,
			float align) {
		g.setColor(Color.black);

		// Draws a 7-pixel box ending bulletgap pixels left of ax, placed vertically as in
		// drawIcon. Any type other than square or circle gets a filled disc.
		int x = ax - bulletgap - 7;
		int y = ay + (int) (ah * align) - 3;
		if (type.equalsIgnoreCase("square")) {
			g.drawRect(x, y, 7, 7);
		} else if (type.equalsIgnoreCase("circle")) {
			g.drawOval(x, y, 7, 7);
		} else {
			g.fillOval(x, y, 7, 7);
		}
	}

	protected String formatAlphaNumerals(int itemNum) {
		String result = "";
		// if number is greater than 26 it needs two digits
		// so call formatAlphaNumerals recursively
		if (itemNum > 26) {
			// Works as base 26 with no zero digit, and subtracting 1 before dividing keeps z at
			// 26: 27 gives "aa", 52 gives "az", 53 gives "ba".
			result = formatAlphaNumerals((itemNum - 1) / 26)
					+ formatAlphaNumerals((itemNum - 1) % 26 + 1);
		} else {
			result = String.valueOf((char) (itemNum - 1 + 'a'));
		}
		return result;
	}

	protected String formatItemNum(int itemNum, char type) {
		boolean uppercase = false;
		String formattedNum;
		// The upper-case codes set the flag and fall through to their lower-case cases, so one
		// formatter serves both and the result is upper-cased at the end. Any other code, such as
		// '1', gives decimal.
		switch (type) {
		case 'A':
			uppercase = true;
		case 'a':
			formattedNum = formatAlphaNumerals(itemNum);
			break;
		case 'I':
			uppercase = true;
		case 'i':
			formattedNum = formatRomanNumerals(itemNum);
			break;
		default:
			formattedNum = String.valueOf(itemNum);
			break;
		}

		if (uppercase) {
			formattedNum = formattedNum.toUpperCase();
		}
		return formattedNum;
	}

	protected String formatRomanDigit(int level, int digit) {
		String result = "";

		// digit is a single decimal digit from 0 to 9 at power level. 9 pairs this level's
		// one-symbol with the next level's (ix), 4 pairs the one-symbol with the five-symbol (iv),
		// 5 to 8 put ones after the five (viii), and 0 gives an empty string.
		if (digit == 9) {
			result += romanChars[level + 0][0];
			result += romanChars[level + 1][0];
			return result;
		}
		if (digit == 4) {
			result += romanChars[level + 0][0];
			result += romanChars[level + 0][1];
			return result;
		}
		if (digit >= 5) {
			result += romanChars[level + 0][1];
			digit -= 5;
		}
		for (int i = 0; i < digit; i++) {
			result += romanChars[level + 0][0];
		}
		return result;
	}

	protected String formatRomanNumerals(int num) {
		return formatRomanNumerals(0, num);
	}

	protected String formatRomanNumerals(int level, int num) {
		// The recursion peels off the lowest digit and raises the level for the rest, so 1994
		// yields m, cm, xc and iv, joined as "mcmxciv". A level past the four rows, reached from
		// 10000 up or by a thousands digit of 9, throws ArrayIndexOutOfBoundsException.
		if (num < 10)
			return formatRomanDigit(level, num);
		return formatRomanNumerals(level + 1, num / 10)
				+ formatRomanDigit(level, num % 10);
	}

	public float getAlignment(int axis) {
		// Centered on both axes; any other axis value throws.
		switch (axis) {
		case View.X_AXIS:
			return 0.5f;
		case View.Y_AXIS:
			return 0.5f;
		}
		throw new IllegalArgumentException("Invalid axis: " + axis);
	}

	protected void paintChild(Graphics g, Rectangle alloc, int index) {
		View v = getView(index);
		AttributeSet a = v.getElement().getAttributes();
		// if a list item have more prior spesifications
		// it will override the list's type
		String childtype = (String) a.getAttribute("type");
		if (childtype == null) {
			childtype = type;
		}
		// Letter codes "a", "A", "i" and "I" are compared case-sensitively because their case
		// picks lower or upper output, while keywords and "1" ignore case. Unrecognised types,
		// "disc" included, reach the last branch and get drawShape's filled disc.
		if (childtype.equalsIgnoreCase("square")) {
			drawShape(g, childtype, alloc.x, alloc.y, alloc.height, v
					.getAlignment(View.Y_AXIS));
		} else if (childtype.equalsIgnoreCase("circle")) {
			drawShape(g, childtype, alloc.x, alloc.y, alloc.height, v
					.getAlignment(View.Y_AXIS));
		} else if (childtype.equalsIgnoreCase("1")
				|| childtype.equalsIgnoreCase("decimal")) {
			drawLetter(g, '1', alloc.x, alloc.y, alloc.height, index);
		} else if (childtype.equals("a") || childtype.equalsIgnoreCase("lower-alpha")) {
			drawLetter(g, 'a', alloc.x, alloc.y, alloc.height, index);
		} else if (childtype.equals("A") || childtype.equalsIgnoreCase("upper-alpha")) {
			drawLetter(g, 'A', alloc.x, alloc.y, alloc.height, index);
		} else if (childtype.equals("i") || childtype.equalsIgnoreCase("lower-roman")) {
			drawLetter(g, 'i', alloc.x, alloc.y, alloc.height, index);
		} else if (childtype.equals("I") || childtype.equalsIgnoreCase("upper-roman")) {
			drawLetter(g, 'I', alloc.x, alloc.y, alloc.height, index);
		} else if (childtype.equalsIgnoreCase("html-image")) {
			drawIcon(g, alloc.x, alloc.y, alloc.height, v
					.getAlignment(View.Y_AXIS));
		} else if (childtype.equals("none")) {
			// don't draw anything
		} else {
			// default type is filled circle
			drawShape(g, childtype, alloc.x, alloc.y, alloc.height, v
					.getAlignment(View.Y_AXIS));
		}
		// The marker is painted first, then the child itself, into the same allocation.
		super.paintChild(g, alloc, index);

	}
}
