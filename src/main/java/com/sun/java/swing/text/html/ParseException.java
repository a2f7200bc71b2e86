package com.sun.java.swing.text.html;

// SKELETON: to be written (style sheet issue).
public class ParseException extends Exception {
}
