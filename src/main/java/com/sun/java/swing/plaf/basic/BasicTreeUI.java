package com.sun.java.swing.plaf.basic;

// SKELETON: to be written (tree issue).
public abstract class BasicTreeUI extends AbstractTreeUI
   {
   }
