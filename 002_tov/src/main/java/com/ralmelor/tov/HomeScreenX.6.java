package com.ralmelor.tov;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

/**
 * Home screen that draws two open books side by side, a notes pad, password locks and text panels.
 * The horizontal scroll textX places book 1 at textX, book 2 one screen width to the right and the
 * notes pad one screen width to the left.
 */
public class HomeScreenX implements Screen {
	final SevenSages game;

	private Sprite book1, pageflip1, book2, pageflip2, coverColor[], bookIllus[], passKey[][], keyPointer;
	private Sprite papers, f1Key, f2Key, f3Key, f4Key;
	private Sprite panelcorner1, panelcorner2, panelcorner3, panelcorner4, paneltop, panelbottom, panelleft, panelright, panelcenter, thought;
	private int keyid, keypointerFocus, notesCurrentPage, notesTotalPages;
	private int bookSlot[], currentPage[], keySetTo[][];
	private float passkeyX, textY, textX, lockNav[];
	private boolean showingLock, exittext, lock1, lock2, fadeMusic, playingMusic;
	private Text text;
	private TextArea textarea;

	/**
	 * Draws both books, their drop capitals, cover overlays and illustrations, then the notes pad.
	 * Slot 1 uses currentPage[0] and lock1; slot 2 uses currentPage[1] and lock2.
	 */
	private void showText() {
		// While exiting, textY keeps the value set by exitText, so the books are drawn off screen
		// instead of at their resting height.
		if (!exittext) {
			textY = -14;
		}
		book1.setPosition(textX, textY);
		book2.setPosition(textX + game.settings.screenWidth, textY);
		pageflip1.setPosition(textX, textY);
		pageflip2.setPosition(textX + game.settings.screenWidth, textY);
		// A book is drawn only if it is not locked, its entry 0 lacks the "noBookEmptyNone" marker
		// and its entry 2 lacks the "demoDemodemo" marker.
		if (!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") && !lock1
				&& !text.bookText[bookSlot[1]][2].contains("demoDemodemo")) {
			book1.draw(game.batch);
			// Book slot 58 is set in glyph1; every other book uses writing1.
			if (bookSlot[1] == 58) {
				game.glyph1.drawWrapped(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]]);
				game.glyph1.drawWrapped(game.batch, text.bookText[bookSlot[1]][currentPage[0] + 1], textX + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]]);
			} else {
				// Entry 0 is drawn as a large centred heading on the spread side that shows page
				// 3. That is the left side at currentPage 3 and the right side at currentPage 2.
				if (currentPage[0] == 3 && text.bookText[bookSlot[1]][2] == "") {
					game.writingbig.drawWrapped(game.batch, text.bookText[bookSlot[1]][0], textX + game.settings.x(110), textY + game.settings.y(654), game.settings.x(366), BitmapFont.HAlignment.CENTER);
				} else if (currentPage[0] + 1 == 3 && text.bookText[bookSlot[1]][2] == "") {
					game.writingbig.drawWrapped(game.batch, text.bookText[bookSlot[1]][0], textX + game.settings.x(556), textY + game.settings.y(654), game.settings.x(366), BitmapFont.HAlignment.CENTER);
				}
				// currentPage[0] is the left page and currentPage[0] + 1 the right page, so it
				// must stay one below the last page index. Both columns are 366 wide, at x 110 and
				// 556.
				game.writing1.drawWrapped(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]]);
				game.writing1.drawWrapped(game.batch, text.bookText[bookSlot[1]][currentPage[0] + 1], textX + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]]);
			}
		}
		if (!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone") && !lock2
				&& !text.bookText[bookSlot[2]][2].contains("demoDemodemo")) {
			book2.draw(game.batch);
			if (bookSlot[2] == 58) {
				game.glyph1.drawWrapped(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]]);
				game.glyph1.drawWrapped(game.batch, text.bookText[bookSlot[2]][currentPage[1] + 1], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]]);
			} else {
				if (currentPage[1] == 3 && text.bookText[bookSlot[2]][2] == "") {
					game.writingbig.drawWrapped(game.batch, text.bookText[bookSlot[2]][0], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(654), game.settings.x(366), BitmapFont.HAlignment.CENTER);
				} else if (currentPage[1] + 1 == 3 && text.bookText[bookSlot[2]][2] == "") {
					game.writingbig.drawWrapped(game.batch, text.bookText[bookSlot[2]][0], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(654), game.settings.x(366), BitmapFont.HAlignment.CENTER);
				}
				game.writing1.drawWrapped(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]]);
				game.writing1.drawWrapped(game.batch, text.bookText[bookSlot[2]][currentPage[1] + 1], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]]);
			}
		}
		// Drop capital: move down one line per leading line break, skipping @-delimited titles and ~ * _ markers
        float lineDown1 = 0, indent1 = 0;
		// A firstLetter of '0' means the book has no drop capital. Slot 0 and locked books are
		// skipped as well.
		if (text.firstLetter[bookSlot[1]] != '0' && !lock1 && bookSlot[1] != 0) {
            if (currentPage[0] == text.firstPage[bookSlot[1]]) {
                boolean title = false;
                // Only the first 200 characters are scanned, so the page text must reach a letter
                // within them. For example, two leading line breaks lower the capital by two y(25)
                // steps.
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '\n') {
                        lineDown1 = lineDown1 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '~' || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '*' || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '_')) {
						break;
					}
				}
                // A backtick anywhere on the page shifts the capital right by x(33).
                if (text.bookText[bookSlot[1]][currentPage[0]].contains("`")) {indent1 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[1]]), textX + game.settings.x(116 + indent1), textY + game.settings.y(737 - lineDown1));
            } else if (currentPage[0] + 1 == text.firstPage[bookSlot[1]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '\n') {
                        lineDown1 = lineDown1 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '~' || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '*' || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[1]][currentPage[0] + 1].contains("`")) {indent1 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[1]]), textX + game.settings.x(562 + indent1), textY + game.settings.y(737 - lineDown1));
            }
        }
        float lineDown2 = 0, indent2 = 0;
		if (text.firstLetter[bookSlot[2]] != '0' && !lock2 && bookSlot[2] != 0) {
            if (currentPage[1] == text.firstPage[bookSlot[2]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '\n') {
                        lineDown2 = lineDown2 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '~' || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '*' || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[2]][currentPage[1]].contains("`")) {indent2 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[2]]), textX + game.settings.screenWidth + game.settings.x(116 + indent2), textY + game.settings.y(736 - lineDown2));
            } else if (currentPage[1] + 1 == text.firstPage[bookSlot[2]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '\n') {
                        lineDown2 = lineDown2 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '~' || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '*' || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[2]][currentPage[1] + 1].contains("`")) {indent2 = 33;}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[2]]), textX + game.settings.screenWidth + game.settings.x(562 + indent2), textY + game.settings.y(736 - lineDown2));
			}
		}
		// Cover index 7 draws no overlay. Any other value indexes the coverColor sprite array.
		if (text.coverColor[bookSlot[1]] != 7 && !lock1 && bookSlot[1] != 0) {
			coverColor[text.coverColor[bookSlot[1]]].setPosition(textX, textY);
			coverColor[text.coverColor[bookSlot[1]]].draw(game.batch);
		}
		if (text.coverColor[bookSlot[2]] != 7 && !lock2 && bookSlot[2] != 0) {
			coverColor[text.coverColor[bookSlot[2]]].setPosition(textX + game.settings.screenWidth, textY);
			coverColor[text.coverColor[bookSlot[2]]].draw(game.batch);
		}
		// Full-page illustrations are tied to fixed book and page pairs: slot 34 at page 10, slot
		// 15 at page 6 and slot 59 at page 2.
		if (bookSlot[1] == 34 && currentPage[0] == 10) {
			bookIllus[1].setPosition(textX, textY);
			bookIllus[1].draw(game.batch);
		}
		if (bookSlot[2] == 34 && currentPage[1] == 10) {
			bookIllus[1].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[1].draw(game.batch);
		}
		if (bookSlot[1] == 15 && currentPage[0] == 6) {
			bookIllus[0].setPosition(textX, textY);
			bookIllus[0].draw(game.batch);
		}
		if (bookSlot[2] == 15 && currentPage[1] == 6) {
			bookIllus[0].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[0].draw(game.batch);
		}
		if (bookSlot[1] == 59 && currentPage[0] == 2) {
			bookIllus[2].setPosition(textX, textY);
			bookIllus[2].draw(game.batch);
		}
		if (bookSlot[2] == 59 && currentPage[1] == 2) {
			bookIllus[2].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[2].draw(game.batch);
		}

		papers.setPosition(textX - game.settings.screenWidth - 1, textY - 144);
		papers.draw(game.batch);
		// font2 is scaled to 2 for the notes labels. At a screen width of 1440 the scale is 2, and
		// at 720 it is 1.
		game.font2.setScale(game.settings.screenWidth / 1440f * 2);
		// The label is centred on x 512 using the width of "Page1/1", not of the actual label, so
		// long page counts sit slightly off centre.
		game.font2.draw(game.batch, "Page " + notesCurrentPage + "/" + notesTotalPages, textX - game.settings.screenWidth + game.settings.x(512 - game.font2.getBounds("Page1/1").width / 2), textY + game.settings.y(180));
		game.font2.draw(game.batch, "Prev Page\t\t\t\tNext Page\t\t\t\tNew Page\t\t\t\tDelete Page", textX - game.settings.screenWidth + game.settings.x(131), textY + game.settings.y(127));
		// Restores font2 to the 3× scale for the other text drawn after this method.
		game.font2.setScale(game.settings.screenWidth / 1440f * 3);
		f1Key.setPosition(textX - game.settings.screenWidth + game.settings.x(231), textY + game.settings.y(140));
		f1Key.draw(game.batch);
		f2Key.setPosition(textX - game.settings.screenWidth + game.settings.x(443), textY + game.settings.y(140));
		f2Key.draw(game.batch);
		f3Key.setPosition(textX - game.settings.screenWidth + game.settings.x(649), textY + game.settings.y(140));
		f3Key.draw(game.batch);
		f4Key.setPosition(textX - game.settings.screenWidth + game.settings.x(872), textY + game.settings.y(140));
		f4Key.draw(game.batch);
		textarea.setPosition(textX - game.settings.screenWidth + game.settings.x(284), textY + game.settings.y(266));
		textarea.draw(game.batch, 1);
	}

	/**
	 * Moves the books one screen height below their resting y of -14 and ends the exit state.
	 */
	private void exitText() {
		textY = game.settings.y(-14) - game.settings.screenHeight;

		if (textY == game.settings.y(-14) - game.settings.screenHeight) {
			exittext = false;
			// Leaving a lock clears both lock flags and returns the key pointer to the first key.
			if (showingLock) {
				keypointerFocus = 0;
				showingLock = false;
				lock1 = false;
				lock2 = false;
			}
		}

		// Only requests a fade; the music is left playing here.
		if (playingMusic) {
			fadeMusic = true;
		}
	}

	/**
	 * Maps slots 1 to 7 to the key of the same number. Any other value leaves keyid unchanged.
	 */
	private void setLock(int bookslot) {
		if (bookslot == 1) {keyid = 1;} else if (bookslot == 2) {keyid = 2;} else if (bookslot == 3) {keyid = 3;} else if (bookslot == 4) {keyid = 4;} else if (bookslot == 5) {keyid = 5;} else if (bookslot == 6) {keyid = 6;} else if (bookslot == 7) {keyid = 7;}
	}

	/**
	 * Slot 1 draws the lock over the left book; any other value draws it over the right book.
	 */
	private void showLock(int slot) {
		if (slot == 1) {
			// Centres the key row on x 512 at 48 per key. For 4 keys the row starts at 512 - 96 =
			// 416.
			passkeyX = textX + game.settings.x(512 - text.keyLength[keyid] * 48 / 2);
			game.font2white.draw(game.batch, "Enter Password", textX + game.settings.x(428), textY + game.settings.y(414));
		} else {
			passkeyX = textX + game.settings.screenWidth + game.settings.x(512 - text.keyLength[keyid] * 48 / 2);
			game.font2white.draw(game.batch, "Enter Password", textX + game.settings.screenWidth + game.settings.x(428), textY + game.settings.y(414));
		}
		// Each key i shows the glyph chosen by keySetTo[keyid][i], spaced 52 apart.
		for (int i = 0; i < text.keyLength[keyid]; i++) {
			passKey[i][keySetTo[keyid][i]].setPosition(passkeyX + i * game.settings.x(52), textY + game.settings.y(494));
			passKey[i][keySetTo[keyid][i]].draw(game.batch);
			// lockNav holds the pointer x for each key, 16 in from its left edge. It is refilled
			// every frame, so keypointerFocus must stay below keyLength.
			lockNav[i] = passkeyX + game.settings.x(16 + 52 * i);
		}
		keyPointer.setPosition(lockNav[keypointerFocus], textY + game.settings.y(568));
		keyPointer.draw(game.batch);
	}

	/**
	 * Draws a nine-slice panel centred on xpos, with 12-unit corners and edges around a w × h
	 * body. Type 2 adds a thought tail underneath.
	 */
	private void showPanel(float xpos, float ypos, float w, float h, int type, String text) {
		// A zero height or width is measured from the text with 8 units of padding. Width is
		// measured unwrapped, and height is wrapped to the given width.
		if (h == 0) {
			h = game.font2.getWrappedBounds(text, w).height + 8;
		}
		if (w == 0) {
			w = game.font2.getBounds(text).width + 8;
		}

		panelcorner1.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(92 + h));
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(92 + h));
		panelcorner2.draw(game.batch);

		panelcorner3.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(80));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(80));
		panelcorner4.draw(game.batch);

		paneltop.setSize(game.settings.x(w), game.settings.y(12));
		paneltop.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(92 + h));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12));
		panelbottom.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(80));
		panelbottom.draw(game.batch);

		panelleft.setSize(game.settings.x(12), game.settings.y(h));
		panelleft.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(92));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12), game.settings.y(h));
		panelright.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(92));
		panelright.draw(game.batch);

		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(92));
		panelcenter.draw(game.batch);

		if (type == 2) {
			thought.setPosition(xpos - game.settings.x(32), ypos + game.settings.y(52));
			thought.draw(game.batch);
		}
		// The text is inset 4 from the panel body's left edge and wrapped to its width.
		game.font2.drawWrapped(game.batch, text, xpos - game.settings.x(w / 2 - 4), ypos + game.settings.y(92 + h - 54), game.settings.x(w));
	}
}
