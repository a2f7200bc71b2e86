/*
 * Tests Spinner and StringSpinner from this package with MacLookAndFeel installed once before all
 * tests. Each test runs its body through invokeAndWait and calls keyPressed and focusGained
 * directly, then checks values, adjustment events, preferred sizes or painted pixels.
 */
package com.sun.java.swing.plaf.basic;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.java.swing.plaf.mac.MacLookAndFeel;

/**
 * Spinner and StringSpinner with their delegate under the Mac look and feel, driven by key
 * events on the event dispatch thread.
 */
public class SpinnerTest
   {
   /**
    * JUnit builds a new instance for each test, so this list starts empty every time; listen
    * appends each adjustment value in order.
    */
   List<Integer> events = new ArrayList<>();

   @BeforeClass
   public static void setLookAndFeel() throws Exception
      {
      UIManager.setLookAndFeel(new MacLookAndFeel());
      }
   Spinner listen(Spinner s)
      {
      s.addAdjustmentListener(e -> events.add(e.getValue()));
      return s;
      }
   /**
    * Presses a key for each character: arrows for the arrow characters, else the character.
    */
   static void type(Spinner s, String keys)
      {
      // Arrow characters send VK_UP or VK_DOWN with CHAR_UNDEFINED. Any other character, "\b"
      // included, is sent as its own key char with VK_UNDEFINED.
      for (char c : keys.toCharArray())
	 s.keyPressed(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0,
	   c == '↑' ? KeyEvent.VK_UP : c == '↓' ? KeyEvent.VK_DOWN : KeyEvent.VK_UNDEFINED,
	   c == '↑' || c == '↓' ? KeyEvent.CHAR_UNDEFINED : c));
      }
   static int[] paint(Spinner s)
      {
      BufferedImage i = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
      // The size is set first so the spinner paints into the full 60 by 20 image, whose pixels are
      // returned row by row.
      s.setSize(60, 20);
      s.paint(i.getGraphics());
      return i.getRGB(0, 0, 60, 20, null, 0, 60);
      }

   @Test
   public void arrowsClampOrWrapAndFireOnlyOnChange() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 Spinner s = listen(new Spinner(8));
	 s.setMaximum(9);
	 // From 8 with maximum 9, the first up fires 9 and the second stays at 9 with no event. With
	 // wrap on, up gives 0 and down gives 9 again.
	 type(s, "↑↑");
	 s.setWrap(true);
	 type(s, "↑↓");
	 assertEquals(Arrays.asList(9, 0, 9), events);
	 });
      }
   @Test
   public void digitsStartAfreshThenAppendWithinRange() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 Spinner s = listen(new Spinner(42));
	 s.setMaximum(150);
	 type(s, "0");
	 s.focusGained(null);
	 // After focus, 1 and 16 are accepted, but 169 exceeds the maximum of 150, so no event fires
	 // and the value stays 16.
	 type(s, "169");
	 assertEquals(Arrays.asList(0, 1, 16), events);
	 });
      }
   @Test
   public void backspaceAndMinus() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 Spinner s = new Spinner(42);
	 s.setMinimum(-100);
	 type(s, "12\b3");
	 assertEquals(13, s.getValue());
	 s.focusGained(null);
	 type(s, "\b56-");
	 assertEquals(-56, s.getValue());
	 type(s, "-");
	 s.setMinimum(0);
	 type(s, "-");
	 assertEquals(0, s.getValue());
	 });
      }
   @Test
   public void stringSpinnerSelectsByTypedPrefix() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 StringSpinner s = new StringSpinner(5, null, new String[] { "Jan", "Feb", "Mar", "May" });
	 // The requested index 5 reads back as 3, the last index of the four names.
	 assertEquals(3, s.getValue());
	 type(s, "ma");
	 assertEquals("Mar", s.getValueName());
	 // "mayx" matches no name, so the x is dropped and the typed string stays "may".
	 type(s, "yx");
	 assertEquals("may", s.getTypedString());
	 assertEquals("May", s.getValueName());
	 type(s, "\b");
	 assertEquals("Mar", s.getValueName());
	 s.focusGained(null);
	 // J selects Jan. The test then expects down to reach May and up to return to Jan.
	 type(s, "Jx↓");
	 assertEquals("May", s.getValueName());
	 type(s, "↑");
	 assertEquals("Jan", s.getValueName());
	 });
      }
   @Test
   public void preferredSizeFollowsFontAndLongestName() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 StringSpinner n = new StringSpinner(0, null, new String[] { "a", "February" });
	 // The expected width has no padding beyond the longest name.
	 assertEquals(n.getFontMetrics(n.getFont()).stringWidth("February"), n.getPreferredSize().width);
	 Spinner s = new Spinner(1, " x");
	 Dimension a = s.getPreferredSize();
	 s.setFont(s.getFont().deriveFont(30f));
	 Dimension b = s.getPreferredSize();
	 assertTrue(b.width > a.width && b.height > a.height);
	 });
      }
   @Test
   public void paintsPaddedValueAndTextAndShowsFocusAndPrefix() throws Exception
      {
      SwingUtilities.invokeAndWait(() ->
	 {
	 Spinner s = new Spinner(7, " x");
	 s.setDigits(3);
	 s.setLeadingPad('0');
	 StringSpinner n = new StringSpinner(0, " x", new String[] { "007" });
	 int[] padded = paint(s);
	 // Value 7 padded to three zero-filled digits must paint exactly like the name "007" with the
	 // same text.
	 assertArrayEquals(paint(n), padded);
	 assertFalse(Arrays.equals(padded, paint(new StringSpinner(0, null, new String[] { "007" }))));
	 s.focusGained(null);
	 n.focusGained(null);
	 int[] focused = paint(s);
	 assertFalse(Arrays.equals(padded, focused));
	 assertArrayEquals(focused, paint(n));
	 type(n, "0");
	 assertFalse(Arrays.equals(focused, paint(n)));
	 });
      }
   }
