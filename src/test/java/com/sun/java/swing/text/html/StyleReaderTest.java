/*
 * Feeds CSS text to StyleReader and checks the styles it builds, both in the StyleSheet from
 * StyleReader.getStyleSheet and in the StyleContext passed to read. read wraps the CSS in a byte
 * stream and requires a return of 0, so even the broken sheets must read to the end, printing
 * their errors to standard output.
 */
package com.sun.java.swing.text.html;

import static org.junit.Assert.*;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Reads style sheets through StyleReader, style32, StyleXlater and StyleSheet.
 */
public class StyleReaderTest {

	private StyleContext read(String css) {
		StyleContext sc = new StyleContext();
		assertEquals(0, new StyleReader(sc).read(sc, 0, new ByteArrayInputStream(css.getBytes())));
		return sc;
	}

	@Test
	public void readsRulesIntoTheStyleHierarchy() {
		StyleContext sc = read("ul { list-style-type: square; margin-left: 30pt }\n"
				+ "/* a comment */ ul li, p { color: #ff0000 }");
		StyleSheet ss = StyleReader.getStyleSheet();
		Style ul = ss.getStyle("ul");
		assertEquals("square", ul.getAttribute("list-style-type"));
		// A margin-left of 30pt becomes a left indent of 30.
		assertEquals(30f, StyleConstants.getLeftIndent(ul), 0f);
		assertEquals(Color.red, StyleConstants.getForeground(ss.getStyle("p")));
		// li appears only in the contextual selector ul li, so it gets no top level style.
		assertNull(ss.getStyle("li"));
		// The contextual selector hangs under ul's entry and resolves to ul's style.
		Style shli = (Style) sc.getStyle("SHul").getAttribute("SHli");
		Style li = (Style) shli.getAttribute(StyleReader.CHILD_STYLE);
		assertEquals("ul li", li.getName());
		assertEquals("#ff0000", li.getAttribute("color"));
		assertEquals("square", li.getAttribute("list-style-type"));
	}

	@Test
	public void brokenSheetsPrintTheParseError() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Standard output goes to an autoflushing buffer and is restored in finally, even if read
		// fails.
		System.setOut(new PrintStream(bytes, true));
		try {
			read("ul { color red }");
			read("p { color: red; }\nul { margin-left: 3");
		} finally {
			System.setOut(out);
		}
		String printed = bytes.toString();
		// The output starts with the error header, and each message names the line of its error.
		assertTrue(printed, printed.startsWith("Style Parse Error"));
		assertTrue(printed, printed.contains("line 1: ':' expected"));
		assertTrue(printed, printed.contains("line 2: '}' expected"));
	}
}
