package com.ralmelor.tov;

import com.badlogic.gdx.utils.Align;

/**
 * The books' texts and the locks' passwords. The real texts and passwords are missing: every book
 * holds placeholder pages, and the passwords of locks 1 to 7 are placeholders (see README).
 */
public class Text {

	// Row 0 is the empty hand, 1 to 60 the shelf books, 61 the wife's journal. A page is null past
	// a book's last page.
	public String[][] bookText = new String[63][50];
	public int[] alignment = new int[63];
	// '0' means no drop cap; firstPage is the page that has it.
	public char[] firstLetter = new char[63];
	public int[] firstPage = new int[63];
	// 0 to 5 picks a cover sprite, 7 means none.
	public int[] coverColor = new int[63];

	// Lock 0 is the wife's journal, locks 1 to 7 belong to books 1 to 7. Letters are 1 to 26 for A
	// to Z, as the password wheels count them.
	public int[] keyLength = new int[8];
	public int[][] lockKeys = new int[8][7];
	public boolean[] keySolved = new boolean[8];

	public Text() {
		bookText[0][0] = "noBookEmptyNone";
		bookText[0][1] = "";
		coverColor[0] = 7;
		firstLetter[0] = '0';
		for (int i = 1; i < 63; i++) {
			bookText[i][0] = "Book " + i;
			bookText[i][1] = "placeholder";
			bookText[i][2] = "";
			bookText[i][3] = "\n\n\n\n\n\nPlaceholder text, page 3 of book " + i + ".";
			bookText[i][4] = "Placeholder text, page 4 of book " + i + ".";
			bookText[i][5] = "Placeholder text, page 5 of book " + i + ".";
			alignment[i] = Align.left;
			firstLetter[i] = '0';
			coverColor[i] = i % 6;
		}

		setKey(0, "trust");
		setKey(1, "page");
		setKey(2, "candle");
		setKey(3, "clock");
		setKey(4, "tower");
		setKey(5, "flame");
		setKey(6, "moon");
		setKey(7, "night");
	}

	private void setKey(int lock, String password) {
		keyLength[lock] = password.length();
		for (int i = 0; i < password.length(); i++)
			lockKeys[lock][i] = password.charAt(i) - 'a' + 1;
	}
}
