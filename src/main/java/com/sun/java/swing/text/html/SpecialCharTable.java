/*
 * Each instance builds a fixed list of 100 character-and-name entries and answers lookups in
 * either direction by scanning that list up to ts. getName returns null when nothing matches, and
 * getSymbol returns character 0.
 */
package com.sun.java.swing.text.html;

/**
 * Maps between characters and their HTML entity names. Both directions scan the table linearly and
 * return the first match in table order, a name of the same case before one that differs in case.
 */
class SpecialCharTable {

	/**
	 * Capacity 100 is exactly the number of entries the constructor adds: four markup characters
	 * plus 96 code points from U+00A0 to U+00FF. Adding another entry needs a larger array, or the
	 * store throws ArrayIndexOutOfBoundsException.
	 */
	SpecialChar specialCharTable[] = new SpecialChar[100];

	/**
	 * Count of filled slots and also the next free index; both lookups scan only below it.
	 */
	int ts = 0;

	public SpecialCharTable() {
		// Each entry is stored at ts, and ts then advances. The markup characters come first,
		// followed by every code point from U+00A0 to U+00FF in ascending order, so each symbol
		// appears exactly once.
		specialCharTable[ts] = new SpecialChar('\"',"quot");
		ts++;
		specialCharTable[ts] = new SpecialChar('&',"amp");
		ts++;
		specialCharTable[ts] = new SpecialChar('<',"lt");
		ts++;
		specialCharTable[ts] = new SpecialChar('>',"gt");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a0',"nbsp");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a1',"iexcl");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a2',"cent");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a3',"pound");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a4',"curren");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a5',"yen");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a6',"brvbar");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a7',"sect");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a8',"uml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00a9',"copy");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00aa',"ordf");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ab',"laquo");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ac',"not");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ad',"shy");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ae',"reg");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00af',"macr");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b0',"deg");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b1',"plusmn");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b2',"sup2");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b3',"sup3");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b4',"acute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b5',"micro");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b6',"para");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b7',"middot");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b8',"cedil");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00b9',"sup1");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ba',"ordm");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00bb',"raquo");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00bc',"frac14");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00bd',"frac12");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00be',"frac34");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00bf',"iquest");
		ts++;
		// Capitalised names such as "Agrave" and "ETH" come before their lower-case counterparts
		// "agrave" and "eth", so a case-insensitive lookup of "AGRAVE" resolves to U+00C0 and not
		// U+00E0.
		specialCharTable[ts] = new SpecialChar('\u00c0',"Agrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c1',"Aacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c2',"Acirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c3',"Atilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c4',"Auml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c5',"Aring");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c6',"AElig");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c7',"Ccedil");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c8',"Egrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00c9',"Eacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ca',"Ecirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00cb',"Euml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00cc',"Igrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00cd',"Iacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ce',"Icirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00cf',"Iuml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d0',"ETH");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d1',"Ntilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d2',"Ograve");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d3',"Oacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d4',"Ocirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d5',"Otilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d6',"Ouml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d7',"times");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d8',"Oslash");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00d9',"Ugrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00da',"Uacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00db',"Ucirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00dc',"Uuml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00dd',"Yacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00de',"THORN");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00df',"szlig");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e0',"agrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e1',"aacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e2',"acirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e3',"atilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e4',"auml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e5',"aring");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e6',"aelig");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e7',"ccedil");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e8',"egrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00e9',"eacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ea',"ecirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00eb',"euml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ec',"igrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ed',"iacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ee',"icirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ef',"iuml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f0',"eth");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f1',"ntilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f2',"ograve");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f3',"oacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f4',"ocirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f5',"otilde");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f6',"ouml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f7',"divide");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f8',"oslash");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00f9',"ugrave");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00fa',"uacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00fb',"ucirc");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00fc',"uuml");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00fd',"yacute");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00fe',"thorn");
		ts++;
		specialCharTable[ts] = new SpecialChar('\u00ff',"yuml");
		ts++;
	}

	String getName(char sym) {
		// Every symbol is listed once, so the first hit is its only name; a character outside the
		// table, such as 'a' or an apostrophe, gives null.
		for (int i = 0; i < ts; i++) {
			if (sym == specialCharTable[i].getSymbol()) {
				return specialCharTable[i].getName();
			}
		}
		return null;
	}

	char getSymbol(String name) {
		// 0 doubles as the not-found result, which works because no entry holds character 0.
		char symbol = 0;
		for (int i = 0; i < ts; i++) {
			// An exact match wins; otherwise the earliest name that matches ignoring case does.
			if (name.equals(specialCharTable[i].getName())) {
				return specialCharTable[i].getSymbol();
			}
			// For "agrave", the "Agrave" entry matches only when case is ignored and is remembered
			// as U+00C0, but the later exact "agrave" entry returns U+00E0. For "AGRAVE" no entry
			// matches exactly, so the remembered U+00C0 is returned. A null name throws
			// NullPointerException on the first comparison.
			if (symbol == 0 && name.equalsIgnoreCase(specialCharTable[i].getName())) {
				symbol = specialCharTable[i].getSymbol();
			}
		}
		return symbol;
	}
}
