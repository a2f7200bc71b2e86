/*
 * A numeric spinner component that holds an int value inside [minValue, maxValue], lets the user
 * edit it with the arrow keys and typed digits, and reports changes to registered
 * AdjustmentListeners. Both constructors go through init, which stores the text and starting
 * value, registers the component as its own focus, mouse and key listener, and installs the
 * look-and-feel delegate. Key handling, the bound setters and adjustmentValueChanged all change
 * the value through setValue. setValue clamps or wraps the value, repaints, and fires an event
 * only when the stored value really changes. The focus handlers and keyPressed share digitsTyped,
 * so gaining focus restarts digit entry.
 */
package com.sun.java.swing.plaf.basic;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.SpinnerUI;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Spinner extends JComponent implements Adjustable, AdjustmentListener, FocusListener, KeyListener, MouseListener
   {
   protected String txt;
   protected Dimension d;
   protected int ascent;
   protected int value;
   protected boolean haveFocus = false;
   protected int minValue = 0;
   /**
    * The default upper bound is 2^23 - 1, that is 8388607.
    */
   protected int maxValue = (1<<23)-1;
   protected FontMetrics fm;
   /**
    * Caps how many digits keyPressed accepts since focus was gained.
    */
   protected int nDigits = 4;
   /**
    * Digits accepted since focus was gained; while zero, the next digit replaces the value instead
    * of extending it.
    */
   protected int digitsTyped = 0;
   protected boolean wraps = false;
   protected boolean borderPainted = false;
   protected java.awt.Color backgroundColor = java.awt.Color.white;
   /**
    * Starts at -1; this class only stores and returns it.
    */
   protected int leadingPad = -1;
   /**
    * setValue updates this only when wrapping is on: it is true when the requested value lay
    * outside the range, and otherwise false.
    */
   public boolean wrapped = false;


   /**
    * The start value is stored by init without a range check, so it may lie outside the default
    * bounds until the next setValue.
    */
   public Spinner(int startValue)
      {
      init(startValue, null);
      }
   public Spinner(int startValue, String t)
      {
      init(startValue, t);
      }
   public void addAdjustmentListener(AdjustmentListener l)
      {
      listenerList.add(AdjustmentListener.class, l);
      }
   public void adjustmentValueChanged(AdjustmentEvent e)
       {
       setValue(e.getValue());
       }
   /**
    * The listener list holds (class, listener) pairs, so the loop steps back by two and calls only
    * AdjustmentListener entries; the most recently added listener is notified first.
    */
   protected void fireAdjustmentValueChanged(AdjustmentEvent e)
      {
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==AdjustmentListener.class) {
          ((AdjustmentListener)listeners[i+1]).adjustmentValueChanged(e);
        }
      }
      }
   public void focusGained(FocusEvent e)
       {
       haveFocus = true;
       digitsTyped = 0;
       repaint();
       }
   public void focusLost(FocusEvent e)
       {
       haveFocus = false;
       repaint();
       }
   public java.awt.Color getBackgroundColor()
       {
       return backgroundColor;
       }
   /**
    * The block increment, unit increment and visible amount are all fixed at 1, matching the
    * one-step arrow keys.
    */
   public int getBlockIncrement()
       {
       return 1;
       }
   public int getDigits()
       {
       return nDigits;
       }
   public int getLeadingPad()
       {
       return leadingPad;
       }
   public int getMaximum()
       {
       return maxValue;
       }
   public int getMinimum()
       {
       return minValue;
       }
   public int getOrientation()
       {
       return HORIZONTAL;
       }
   public String getText()
       {
       return txt;
       }
   public SpinnerUI getUI()
       {
       return (SpinnerUI)ui;
       }
   public String getUIClassID()
       {
       return "SpinnerUI";
       }
   public int getUnitIncrement()
       {
       return 1;
       }
   public int getValue()
       {
       return value;
       }
   public int getVisibleAmount()
       {
       return 1;
       }
   public boolean getWrap()
       {
       return wraps;
       }
   /**
    * Answers from the flag kept by focusGained and focusLost rather than from the focus system.
    */
   public boolean hasFocus()
       {
       return haveFocus;
       }
   /**
    * The value is assigned directly here, so no AdjustmentEvent fires for the start value.
    */
   private void init(int startValue, String t)
       {
       txt = t;
       value = startValue;
       addFocusListener(this);
       addMouseListener(this);
       addKeyListener(this);
       updateUI();
       }
   public boolean isBorderPainted()
       {
       return borderPainted;
       }
   @Override
public boolean isFocusTraversable()
       {
       return true;
       }
   /**
    * Up and down step through setValue, so stepping past a bound clamps or wraps; other keys edit
    * the value as digits, backspace, delete or a minus sign.
    */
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
	   if ('0' <= c && c <= '9')
	       {
	       if (digitsTyped < nDigits)
		   {
		   // Appends the digit: value 12 and '3' give 123; the first digit starts from 0. A digit
		   // that would leave the range is dropped and not counted.
		   int nv = (digitsTyped == 0 ? 0 : value) * 10 + c - '0';
		   if (nv <= maxValue && nv >= minValue)
		       {
		       setValue(nv);
		       digitsTyped++;
		       }
		   }
	       }
	   else switch (c)
	       {
	       // Backspace and delete drop the last digit by integer division: 123 becomes 12.
	       case KeyEvent.VK_BACK_SPACE:
	       case KeyEvent.VK_DELETE: setValue(value/10);
					// If this brings the count back to zero, the next digit starts a new number
					// from 0.
					if (digitsTyped > 0) digitsTyped--;
					break;
	       // The minus sign negates through setValue, so with minValue 0 a value of 5 clamps to 0
	       // unless wrapping is on.
	       case '-':	setValue(-value);
			break;
	       } // switch
	   } // else
       }
   public void keyReleased(KeyEvent e) {}
   public void keyTyped(KeyEvent e) {}
   public void mouseClicked(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   /**
    * Clicking takes the keyboard focus, so later keys reach keyPressed.
    */
   public void mousePressed(MouseEvent e)
       {
       requestFocus();
       }
   public void mouseReleased(MouseEvent e) {}
   @Override
protected void paintBorder(java.awt.Graphics g)
      {
      if (isBorderPainted()) super.paintBorder(g);
      }
   public void removeAdjustmentListener(AdjustmentListener l)
      {
      listenerList.remove(AdjustmentListener.class, l);
      }
   public void setBackgroundColor(java.awt.Color newColor)
       {
       backgroundColor = newColor;
       }
   public void setBlockIncrement(int b)
       {
       }
   /**
    * invalidate marks the layout stale, since a border can change the component's size.
    */
   public void setBorderPainted(boolean b)
       {
       borderPainted = b;
       invalidate();
       }
   public void setDigits(int n)
       {
       nDigits = n;
       }
   @Override
   public void setFont(java.awt.Font f)
      {
      // Only a different font clears the cached size d and invalidates the layout.
      if (f != getFont())
	 {
	 super.setFont(f);
	 d = null;
	 invalidate();
	 }
      }
   public void setLeadingPad(int newPad)
       {
       leadingPad = newPad;
       }
   /**
    * setValue runs again so the current value is moved into the new range. With wrapping on and a
    * minimum of 0, lowering the maximum to 9 turns 12 into 0 - 1 + 12 - 9 = 2.
    */
   public void setMaximum(int max)
       {
       maxValue = max;
       setValue(value);
       }
   public void setMinimum(int min)
       {
       minValue = min;
       setValue(value);
       }
   public void setText(String s)
       {
       txt = s;
       if (isShowing()) repaint(20);
       }
   public void setUI(SpinnerUI ui)
      {
      super.setUI(ui);
      }
   public void setUnitIncrement(
      int u)
      {
      }
   /**
    * Wrapping adds or removes one span of (maxValue + 1 - minValue) per loop pass; without
    * wrapping, the value is clamped to the nearer bound. With a range of 0..9, -1 wraps to 9 and
    * 25 wraps to 15 and then 5.
    */
   public void setValue(int v)
       {
       if (wraps)
	  {
	  if (v < minValue || v > maxValue)
	     wrapped = true;
	  else
	     wrapped = false;
	  }
       
       while (v < minValue)
	  if (wraps)
	     v += (maxValue + 1 - minValue);
	  else
	     v = minValue;
	  
       while (v > maxValue)
	  if (wraps)
	     v = minValue - 1 + v - maxValue;
	  else
	     v = maxValue;
       if (value!=v)
	  {
	  value = v;
	  // The repaint is requested only while the component is on screen, with at most 20 ms delay;
	  // the event fires either way.
	  if (isShowing()) repaint(20);
	  fireAdjustmentValueChanged(new AdjustmentEvent(this, 0,
	    AdjustmentEvent.ADJUSTMENT_FIRST, v));
	  }
       }
   public void setVisibleAmount(int v)
      {
      }
   public void setWrap(boolean w)
       {
       wraps = w;
       }
   /**
    * UIManager picks the delegate registered under the ID that getUIClassID returns.
    */
   public void updateUI()
      {
      setUI((SpinnerUI)UIManager.getUI(this));
      }
   }
