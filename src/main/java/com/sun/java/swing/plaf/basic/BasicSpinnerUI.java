package com.sun.java.swing.plaf.basic;

import javax.swing.plaf.SpinnerUI;

// SKELETON: to be written (spinner issue).
public class BasicSpinnerUI extends SpinnerUI
   {
   }
