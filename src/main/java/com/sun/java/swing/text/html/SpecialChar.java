/*
 * Pairs one character with its entity name for table lookups.
 */
package com.sun.java.swing.text.html;

class SpecialChar {
	char symbol;

	String name;

	public SpecialChar(char sym, String nm) {
		symbol = sym;
		name = nm;
	}

	String getName() {
		return name;
	}

	char getSymbol() {
		return symbol;
	}

}
