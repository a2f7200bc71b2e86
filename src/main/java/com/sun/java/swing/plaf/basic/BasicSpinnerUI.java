package com.sun.java.swing.plaf.basic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SpinnerUI;

/**
 * Delegate of Spinner and StringSpinner. It paints the value (a StringSpinner: the value's name)
 * on the spinner's background color, followed by its text, and inverts the value while the
 * spinner has focus. One instance serves every spinner: the sizes are kept in the spinner's
 * fields d, fm and ascent.
 */
public class BasicSpinnerUI extends SpinnerUI
   {
   private static final BasicSpinnerUI spinnerUI = new BasicSpinnerUI();

   public static ComponentUI createUI(JComponent c)
      {
      return spinnerUI;
      }
   public void installUI(JComponent c)
      {
      // The text is drawn in the foreground color of a text field.
      LookAndFeel.installColorsAndFont(c, "TextField.background", "TextField.foreground",
	"Spinner.font");
      }
   /**
    * The size of the value and the text, cached in d; the border's insets are added while the
    * border is painted.
    */
   public Dimension getPreferredSize(JComponent c)
      {
      Spinner s = (Spinner)c;
      if (s.d == null)
	 {
	 s.fm = s.getFontMetrics(s.getFont());
	 s.ascent = s.fm.getAscent();
	 int w = s.getDigits() * s.fm.charWidth('0');
	 // Before its names are set, a StringSpinner is measured as a number.
	 String[] names = s instanceof StringSpinner ? ((StringSpinner)s).getNameArray() : null;
	 if (names != null)
	    {
	    w = 0;
	    for (int i = 0; i < names.length; i++)
	       w = Math.max(w, s.fm.stringWidth(names[i]));
	    }
	 if (s.getText() != null)
	    w += s.fm.stringWidth(s.getText());
	 s.d = new Dimension(w, s.fm.getHeight());
	 }
      Insets in = insets(s);
      return new Dimension(s.d.width + in.left + in.right, s.d.height + in.top + in.bottom);
      }
   public void paint(Graphics g, JComponent c)
      {
      Spinner s = (Spinner)c;
      getPreferredSize(s);
      String v, t = s.getText(), typed = null;
      if (s instanceof StringSpinner)
	 {
	 v = ((StringSpinner)s).getValueName();
	 typed = ((StringSpinner)s).getTypedString();
	 }
      else
	 {
	 v = String.valueOf(s.getValue());
	 if (s.getLeadingPad() != -1)
	    while (v.length() < s.getDigits())
	       v = (char)s.getLeadingPad() + v;
	 }
      Insets in = insets(s);
      int vw = Math.max(s.d.width - (t == null ? 0 : s.fm.stringWidth(t)), s.fm.stringWidth(v));
      int x = in.left, top = in.top + (s.getHeight() - in.top - in.bottom - s.d.height) / 2;
      int y = top + s.ascent;
      Color bg = s.getBackgroundColor(), fg = s.getForeground();
      g.setColor(bg);
      g.fillRect(0, 0, s.getWidth(), s.getHeight());
      g.setColor(fg);
      if (s.hasFocus())
	 {
	 g.fillRect(x, top, vw, s.d.height);
	 g.setColor(bg);
	 // The typed prefix is underlined while it starts the name shown.
	 if (typed != null && v.regionMatches(true, 0, typed, 0, typed.length()))
	    g.drawLine(x, y + 1, x + s.fm.stringWidth(v.substring(0, typed.length())) - 1, y + 1);
	 }
      g.drawString(v, x, y);
      g.setColor(fg);
      if (t != null)
	 g.drawString(t, x + vw, y);
      }
   private static Insets insets(Spinner s)
      {
      return s.isBorderPainted() ? s.getInsets() : new Insets(0, 0, 0, 0);
      }
   }
