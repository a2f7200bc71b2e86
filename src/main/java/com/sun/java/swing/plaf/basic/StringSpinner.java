/*
 * A Spinner whose value is an index into an array of names, bounded to 0..names.length-1, with
 * wrapping on. The arrow keys step through the names. Printable characters build a typed prefix,
 * and resynctyped matches it case-insensitively against the names to select the first name that
 * fits. Backspace and delete shorten the prefix, and any focus change clears it.
 */
package com.sun.java.swing.plaf.basic;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

public class StringSpinner extends Spinner
   {
   private String[] names;
   private String typed = null;
   /**
    * The superclass constructor runs updateUI before names exists; the second call comes after the
    * names and range are set. setMinimum and setMaximum move the initial index into range before
    * wrapping is turned on, so they clamp it.
    */
   public StringSpinner(int init, String t, String[] names)
      {
      super(init, t);
      this.names = names;
      setMinimum(0);
      setMaximum(names.length-1);
      setWrap(true);
      updateUI();
      }
   @Override
public void focusGained(FocusEvent e)
      {
      typed = null;
      repaint();
      super.focusGained(e);
      }
   @Override
public void focusLost(FocusEvent e)
      {
      typed = null;
      repaint();
      super.focusLost(e);
      }
   public String[] getNameArray()
      {
      return names;
      }
   public String getTypedString()
      {
      return typed;
      }
   /**
    * value stays within 0..names.length-1 through setValue's range handling, so it serves directly
    * as the array index.
    */
   public String getValueName()
      {
      return names[value];
      }
   @Override
public void keyPressed(KeyEvent e)
      {
      if (e.isActionKey())
	 {
	 switch (e.getKeyCode())
	    {
	    case KeyEvent.VK_UP: setValue(value + 1); break;
	    case KeyEvent.VK_DOWN: setValue(value - 1); break;
	    }
	 }
       else
	 {
	 int c = e.getKeyChar();
	 // Accepts printable ASCII from '!' to '~'; the space character is excluded.
	 if (' ' < c && c < 127)
	    {
	    typed = typed != null ? typed+(char)c : String.valueOf((char)c);
	    resynctyped();
	    }
	 else
	    {
	    switch (c)
	       {
	       case KeyEvent.VK_BACK_SPACE:
	       case KeyEvent.VK_DELETE: if (typed != null)
					   {
					   // Dropping the only character leaves null, not an empty
					   // prefix.
					   if (typed.length() <= 1)
					      typed = null;
					   else
					      typed = typed.substring(0, typed.length() - 1);
					   }
					resynctyped();
					break;
	       } // switch
	    } // else
	 }
       }
   /**
    * Tries the prefix against the names in order and selects the first case-insensitive match. On
    * no match it drops the last character and retries, so an unmatched keystroke is discarded.
    * With names {"Mon","Tue"}, the prefix "Tx" fails, becomes "T", and selects Tue.
    */
   private void resynctyped()
      {
      if (typed != null)
	 {
	 int i, len = typed.length();
	 for (i = 0; i < names.length; i++)
	    if (typed.regionMatches(true, 0, names[i], 0, len))
	       {
	       setValue(i);
	       repaint();
	       return;
	       }

	 if (len > 1)
	    typed = typed.substring(0, len - 1); // chop off last one
	 else
	    typed = null;
	 resynctyped();
	 }
      }
   
   }
