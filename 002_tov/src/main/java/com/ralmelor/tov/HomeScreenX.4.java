package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class HomeScreenX implements Screen {
	final SevenSages game;
	float stateTime;
	private Stage notesUI;
	private Sound beep, error, flameout, page, openbook, lightup, click, saveSound;
	private Texture spriteSheet;
	private Sprite black, pointer, keyPointer;
	private TextureRegion[] playerFrames;
	private int player, direction, atCandle, atShelf, keyid, dialogueLength, pointerFocus, bookToTransfer, shelfSlot,
			showBook, keypointerFocus, whichText, pageturn, notesCurrentPage, notesTotalPages, yesNoFocus, minPlayed,
			hoursPlayed, secPlayed, thoughts;
	/**
	 * bookSlot[1] and [2] are the two carried books. currentPage[0] is for book 1, [1] for book 2
	 * and [2] for the journal.
	 */
	private int[] bookSlot, currentPage, locks;
	/**
	 * keySetTo[keyid][position] holds the value, from 0 to 26, set on each lock position.
	 */
	private int[][] shelfContents, keySetTo;
	private Sprite[] sprites;
	private float x, y, textY;
	private float[] lockNav;
	private boolean stopmovement, showingnotes, showingLock, viewingText, buttonpressed, paused, lanternon, showInventory,
			exittext, demo, showShelf, tooDark, panelShowing, transferringBook, cutscene, lock1, lock2, notesHint,
			deleteConfirm, showMenu, quitConfirm, saveMenu, loadMenu, overwriteConfirm, loadConfirm, settingsMenu,
			settingsChanged, setGamma, setMusicVolume, setFxVolume, fadeMusic, showPainting, wifeLock, wifeJournal,
			lockSolved;
	private boolean[] candlelit, checkpoint;
	private Vector2[] inventoryMenu, menuMenu;
	private Text text;
	private String[] notePages;
	/**
	 * Turned off while paused and back on when resuming.
	 */
	private boolean lightOscillate = true;

	// Keyboard input for menus, books, shelves, candles, the lock and the settings
	public class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {

			// Pause
			if (keycode == Keys.SPACE && stateTime > 3.5 && !cutscene && !showMenu) {
				if (paused == false) {
					paused = true;
					lightOscillate = false;
					black.setAlpha(0.5f);
				} else if (paused == true) {
					paused = false;
					lightOscillate = true;
					black.setAlpha(0.0f);
				}
			}

			// Show player X/Y
			if (keycode == Keys.P && !showingnotes) {
				// Prints the player position to the console.
				System.out.println(sprites[player].getX() + " - " + sprites[player].getY());
			}

			// Toggle Lantern
			if (keycode == Keys.F && !paused && !showingnotes && showBook == 0 && !cutscene) {
				if (!showShelf) {
					if (lanternon == false) {
						// There are 22 frames, each 7x12 px. The lit row starts at y 48 and the
						// unlit row at y 36; frame 3 starts at x 21, so the sheet must be at least
						// 154 px wide.
						for (int i = 0; i < 22; i++) {
							playerFrames[i] = new TextureRegion(spriteSheet, (0 + i * 7), 48, 7, 12);
						}
						lanternon = true;
						// Settings keep volumes from 0 to 100, while Sound.play takes 0 to 1;
						// fxVolume 60 plays at 0.6.
						lightup.play(game.settings.fxVolume / 100.0F);
					} else if (lanternon == true) {
						for (int i = 0; i < 22; i++) {
							playerFrames[i] = new TextureRegion(spriteSheet, (0 + i * 7), 36, 7, 12);
						}
						lanternon = false;
						flameout.play(game.settings.fxVolume / 100.0F);
					}
				} // end if shelf
				// Pressing F also clears the too-dark message, even at a shelf where the lantern
				// is not toggled.
				if (tooDark) {
					tooDark = false;
					notesHint = false;
					dialogueLength = 0;
					stopmovement = false;
					panelShowing = false;
				}
			} // end lantern

			// Toggle Inventory
			if (keycode == Keys.W && !paused && !showingnotes && !showShelf && showBook == 0 && !cutscene
					&& dialogueLength == 0 && !demo) {
				if (showInventory == false) {
					showInventory = true;
					stopmovement = true;
					panelShowing = true;
				} else if (showInventory == true) {
					showInventory = false;
					stopmovement = false;
					panelShowing = false;
				}
			}

			// Interact key
			if (keycode == Keys.D && ((!paused && (!showingnotes || deleteConfirm) && showBook == 0) || showMenu)
					&& !cutscene) {

				// Any D press first clears demo.
				if (demo) {
					demo = false;
				}
				// The shelf panel and book transfer take D through shelfActions.
				if (!showShelf && !transferringBook) {
					// Thoughts 5, 16 and 21 end in a yes/no prompt, so D answers them through
					// yesNoSelect instead of advancing dialogue.
					if (((deleteConfirm || thoughts == 5 || thoughts == 16 || thoughts == 21) && !showMenu) || quitConfirm
							|| overwriteConfirm || loadConfirm) {
						// Confirmation menus
						yesNoSelect();
					} else {
						// Menu selection
						if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
							// Main menu entries: 1 continue, 2 save, 3 load, 4 settings; 5 and 6
							// both quit.
							if (pointerFocus == 1) {
								// Continue
								showMenu = false;
								paused = false;
								black.setAlpha(0.0f);
								if (showingnotes) {
									// While notes are showing, closing the menu hands input back
									// to the notes stage, and this handler stops receiving keys.
									Gdx.input.setInputProcessor(notesUI);
								}
							} else if (pointerFocus == 2) {
								// Save Menu
								buttonpressed = true;
								saveMenu = true;
								// The save and load menus shift every entry to x 420. Each way out
								// resets them to 390; a new exit path must do the same or the main
								// menu is drawn shifted.
								menuMenu[1].x = game.settings.x(420);
								menuMenu[2].x = game.settings.x(420);
								menuMenu[3].x = game.settings.x(420);
								menuMenu[4].x = game.settings.x(420);
								menuMenu[5].x = game.settings.x(420);
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								// In the save, load and settings menus, focus 2 is Back and 3 to 6
								// are the entries, so focus never returns to 1 until the menu
								// closes.
								pointerFocus = 2;
							} else if (pointerFocus == 3) {
								// Load Menu
								loadMenu = true;
								menuMenu[1].x = game.settings.x(420);
								menuMenu[2].x = game.settings.x(420);
								menuMenu[3].x = game.settings.x(420);
								menuMenu[4].x = game.settings.x(420);
								menuMenu[5].x = game.settings.x(420);
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								pointerFocus = 2;
							} else if (pointerFocus == 4) {
								// Settings Menu
								settingsMenu = true;
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								pointerFocus = 2;
							} else if (pointerFocus == 5 || pointerFocus == 6) {
								// Quit
								quitConfirm = true;
								yesNoFocus = 1;
							}
						} else if (saveMenu && !overwriteConfirm) {
							// Save game slots
							if (pointerFocus == 2) {
								saveMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								menuMenu[1].x = game.settings.x(390);
								menuMenu[2].x = game.settings.x(390);
								menuMenu[3].x = game.settings.x(390);
								menuMenu[4].x = game.settings.x(390);
								menuMenu[5].x = game.settings.x(390);
							} else if (pointerFocus > 2) {
								// A slot counts as empty when its time stamp contains "Empty".
								// Focus 3 to 6 maps to timeStamp index 0 to 3; focus 5 uses slot
								// 2.
								if (!game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
									// A save is already in this slot, confirm overwrite
									overwriteConfirm = true;
									yesNoFocus = 1;
								} else {
									// Slot is empty, save the current game to it
									game.settings.playerSlot = pointerFocus - 3;
									// setSettings runs after every save, apart from the
									// settingsChanged check below.
									game.settings.saveGame(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages,
											notesCurrentPage, notePages, bookSlot, shelfContents, candlelit, lanternon,
											checkpoint);
									game.settings.setSettings();
									saveSound.play(game.settings.fxVolume / 100.0F);
									// saveMenu is still true here, so the x reset always runs.
									if (saveMenu || loadMenu) {
										menuMenu[1].x = game.settings.x(390);
										menuMenu[2].x = game.settings.x(390);
										menuMenu[3].x = game.settings.x(390);
										menuMenu[4].x = game.settings.x(390);
										menuMenu[5].x = game.settings.x(390);
									}
									showMenu = false;
									saveMenu = false;
									loadMenu = false;
									settingsMenu = false;
									quitConfirm = false;
									overwriteConfirm = false;
									loadConfirm = false;
									if (settingsChanged) {
										game.settings.setSettings();
										settingsChanged = false;
									}
									paused = false;
									black.setAlpha(0.0f);
								}
							}
						} else if (loadMenu && !loadConfirm) {
							// Load Game Menu
							if (pointerFocus == 2) {
								loadMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								menuMenu[1].x = game.settings.x(390);
								menuMenu[2].x = game.settings.x(390);
								menuMenu[3].x = game.settings.x(390);
								menuMenu[4].x = game.settings.x(390);
								menuMenu[5].x = game.settings.x(390);
							} else if (pointerFocus > 2) {
								if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
									// Nothing saved in this slot
									error.play(game.settings.fxVolume / 100.0F);
								} else {
									// Save found, confirm loading
									loadConfirm = true;
									yesNoFocus = 1;
								}
							}
						} else if (settingsMenu) {
							// Settings Menu
							if (pointerFocus == 2) {
								// Back
								if (settingsChanged) {
									game.settings.setSettings();
									settingsChanged = false;
								}
								settingsMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
							}
							if (pointerFocus == 3) {
								// Fullscreen toggle
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(false);
								} else {
									game.settings.fullscreen = true;
									game.settings.fullscreenOnOff = "ON";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(true);
								}
								settingsChanged = true;
							}
						} else if (dialogueLength > 0) {
							// Advance dialogue
							dialogueLength--;
							if (dialogueLength == 0) {
								tooDark = false;
								notesHint = false;
								// Thoughts 5 and 16 keep movement stopped and the panel up,
								// because a yes/no prompt follows.
								if (thoughts != 5 && thoughts != 16) {
									stopmovement = false;
									panelShowing = false;
									thoughts = 0;
								}
							}
						} else if (atCandle > 0) {
							// Light candles
							for (int i = 1; i <= 6; i++) {
								if (atCandle == i) {
									if (candlelit[i] == false) {
										candlelit[i] = true;
										lightup.play(game.settings.fxVolume / 100.0F);
									} else if (candlelit[i] == true) {
										candlelit[i] = false;
										flameout.play(game.settings.fxVolume / 100.0F);
									}
								}
							}
						} else if (atShelf > 0 && !panelShowing && whichText == 0) {
							// At Bookshelf
							if (!lanternon && (!(atShelf == 15 && candlelit[6]))) {
								tooDark = true;
								// A dialogue length of 1 lets a single D or S press dismiss the
								// message.
								dialogueLength = 1;
							} else {
								showShelf = true;
								pointerFocus = 1;
							}
							stopmovement = true;
							panelShowing = true;
						} else if (showInventory && !transferringBook) {
							// Inventory: swap the two carried books
							bookToTransfer = bookSlot[1];
							bookSlot[1] = bookSlot[2];
							bookSlot[2] = bookToTransfer;
						} else if (!paused && !cutscene && (thoughts == 0)) {
							// Interactable Item Menus
							if (x >= game.settings.x(198) && x <= game.settings.x(258) && y >= game.settings.y(668)
									&& y <= game.settings.y(672) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 1;
							}
							if (x >= game.settings.x(284) && x <= game.settings.x(308) && y >= game.settings.y(672)
									&& y <= game.settings.y(676) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 2;
							}
							if (x >= game.settings.x(304) && x <= game.settings.x(308) && y >= game.settings.y(654)
									&& y <= game.settings.y(676) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 3;
							}
							if (x >= game.settings.x(449) && x <= game.settings.x(482) && y >= game.settings.y(668)
									&& y <= game.settings.y(672) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 4;
							}
							if (x >= game.settings.x(220) && x <= game.settings.x(234) && y >= game.settings.y(552)
									&& y <= game.settings.y(556) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false && wifeJournal == false && wifeLock == false) {
								// The condition is true only when neither checkpoint is set;
								// checkpoint 9 is checked before 10.
								if ((checkpoint[9] || checkpoint[10]) == false) {
									thoughts = 5;
								} else if (checkpoint[9]) {
									thoughts = 22;
								} else if (checkpoint[10]) {
									wifeJournal = true;
									stopmovement = true;
								}
							}
							if (x >= game.settings.x(220) && x <= game.settings.x(234) && y >= 603 && y <= 608
									&& direction == 1 && !panelShowing && showBook == 0 && notesHint == false) {
								if ((checkpoint[9] || checkpoint[10]) == false) {
									thoughts = 5;
								} else if (checkpoint[9]) {
									thoughts = 22;
								} else if (checkpoint[10]) {
									wifeJournal = true;
									stopmovement = true;
								}
							}
							if (x >= game.settings.x(316) && x <= game.settings.x(393) && y >= game.settings.y(552)
									&& y <= game.settings.y(556) && direction == 1 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 6;
							}
							if (x >= game.settings.x(456) && x <= game.settings.x(460) && y >= game.settings.y(554)
									&& y <= game.settings.y(605) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 7;
							}
							if (x >= game.settings.x(460) && x <= game.settings.x(464) && y >= game.settings.y(373)
									&& y <= game.settings.y(390) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 8;
							}
							if (x >= game.settings.x(193) && x <= game.settings.x(263) && y >= game.settings.y(404)
									&& y <= game.settings.y(408) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 9;
							}
							if (x >= game.settings.x(309) && x <= game.settings.x(323) && y >= game.settings.y(408)
									&& y <= game.settings.y(412) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 10;
							}
							if (x >= game.settings.x(336) && x <= game.settings.x(352) && y >= game.settings.y(412)
									&& y <= game.settings.y(416) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 11;
							}
							if (x >= game.settings.x(515) && x <= game.settings.x(537) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 12;
							}
							if (x >= game.settings.x(552) && x <= game.settings.x(577) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 13;
							}
							if (x >= game.settings.x(603) && x <= game.settings.x(612) && y >= game.settings.y(268)
									&& y <= game.settings.y(272) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 14;
							}
							if (x >= game.settings.x(645) && x <= game.settings.x(660) && y >= game.settings.y(272)
									&& y <= game.settings.y(276) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 15;
							}
							// The painting hotspot is off while the painting is being viewed.
							if (x >= game.settings.x(676) && x <= game.settings.x(710) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false && showPainting == false) {
								thoughts = 16;
							}
							if (x >= game.settings.x(710) && x <= game.settings.x(804) && y >= game.settings.y(232)
									&& y <= game.settings.y(236) && direction == 1 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 17;
							}
							if (x >= game.settings.x(788) && x <= game.settings.x(807) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 18;
							}
							if (x >= game.settings.x(628) && x <= game.settings.x(641) && y >= game.settings.y(676)
									&& y <= game.settings.y(680) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 19;
							}
							if (x >= game.settings.x(667) && x <= game.settings.x(703) && y >= game.settings.y(672)
									&& y <= game.settings.y(676) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 20;
							}
						}
					}
				} else {
					// Shelf actions
					shelfActions();
				} // end if shelf
			} // end interact

			// Show book 1
			if (keycode == Keys.Q && (viewingText
					|| textY < game.settings.y(-14)) && !paused && !showingnotes && !showShelf && !cutscene && !exittext
					&& dialogueLength == 0 && !wifeJournal) {
				if (text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
					error.play(game.settings.fxVolume / 100.0F);
				} else if (!(lanternon) && // Disable text if too dark
						!(candlelit[1] && x >= game.settings.x(368) && x <= game.settings.x(460) && y >= game.settings.y(644)
								&& y <= game.settings.y(676))
						&& !(candlelit[2] && x >= game.settings.x(252) && x <= game.settings.x(356)
								&& y >= game.settings.y(524) && y <= game.settings.y(594))
						&& !(candlelit[3] && x >= game.settings.x(192) && x <= game.settings.x(272)
								&& y >= game.settings.y(524) && y <= game.settings.y(612))
						&& !(candlelit[4] && x >= game.settings.x(248) && x <= game.settings.x(348)
								&& y >= game.settings.y(380) && y <= game.settings.y(416))
						&& !(candlelit[5] && x >= game.settings.x(568) && x <= game.settings.x(672)
								&& y >= game.settings.y(248) && y <= game.settings.y(284))
						&& !(candlelit[6] && x >= game.settings.x(720) && x <= game.settings.x(808)
								&& y >= game.settings.y(604) && y <= game.settings.y(660))
						&& !(x >= game.settings.x(192) && x <= game.settings.x(307) && y >= game.settings.y(600)
								&& y <= game.settings.y(676))) {
					// A second Q press while the too-dark message is showing dismisses it.
					if (tooDark) {
						tooDark = false;
						dialogueLength = 0;
						stopmovement = false;
						panelShowing = false;
					} else {
						// Slot value 0 means no book, so an empty slot shows no darkness message.
						if (bookSlot[1] != 0) {
							tooDark = true;
							stopmovement = true;
							dialogueLength = 1;
							if (showInventory) {
								showInventory = false;
								panelShowing = false;
							}
						}
					}
				} else {
					if (demo) {
						demo = false;
					} else {
						// Books 2 to 7 only open here when this slot is already the one shown.
						// Otherwise they set demo, and not while the inventory is open; the next
						// press clears demo.
						if (whichText == 1 || ((bookSlot[1] < 2 || bookSlot[1] > 7))
								|| text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
							// Pressing Q again on the book already shown neither re-arms the lock
							// nor replays the opening sound.
							if (whichText != 1 && text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") == false) {
								lock1 = false;
								// locks holds 8 book ids, one per key. The first unsolved key
								// guarding this book opens its lock, and lock1 records that.
								for (int i = 0; i < 8; i++) {
									if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
										setLock(bookSlot[1]);
										lock1 = true;
										keypointerFocus = 0;
										break;
									}
								}
								// The opening sound plays only when no lock was raised and no text
								// was showing before.
								if (!lock1 && whichText == 0) {
									openbook.play(game.settings.fxVolume / 100.0F);
								}
								whichText = 1;
								stopmovement = true;
								if (showInventory || showShelf) {
									showInventory = false;
									showShelf = false;
									panelShowing = false;
								}
							} else if (bookSlot[1] == 0) {
								error.play(game.settings.fxVolume / 100.0F);
							}
						} else if (!showInventory) {
							demo = true;
						}
					}
				}
			} // End book 1

			// Show book 2
			if (keycode == Keys.E && (viewingText
					|| textY < game.settings.y(-14)) && !paused && !showingnotes && !showShelf && !cutscene && !exittext
					&& dialogueLength == 0 && !wifeJournal) {
				if (text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
					error.play(game.settings.fxVolume / 100.0F);
				} else if (!(lanternon) && // disable text if too dark
						!(candlelit[1] && x >= game.settings.x(368) && x <= game.settings.x(460) && y >= game.settings.y(644)
								&& y <= game.settings.y(676))
						&& !(candlelit[2] && x >= game.settings.x(252) && x <= game.settings.x(356)
								&& y >= game.settings.y(524) && y <= game.settings.y(594))
						&& !(candlelit[3] && x >= game.settings.x(192) && x <= game.settings.x(272)
								&& y >= game.settings.y(524) && y <= game.settings.y(612))
						&& !(candlelit[4] && x >= game.settings.x(248) && x <= game.settings.x(348)
								&& y >= game.settings.y(380) && y <= game.settings.y(416))
						&& !(candlelit[5] && x >= game.settings.x(568) && x <= game.settings.x(672)
								&& y >= game.settings.y(248) && y <= game.settings.y(284))
						&& !(candlelit[6] && x >= game.settings.x(720) && x <= game.settings.x(808)
								&& y >= game.settings.y(604) && y <= game.settings.y(660))
						&& !(x >= game.settings.x(192) && x <= game.settings.x(307) && y >= game.settings.y(600)
								&& y <= game.settings.y(676))) {
					if (tooDark) {
						tooDark = false;
						dialogueLength = 0;
						stopmovement = false;
						panelShowing = false;
					} else {
						if (bookSlot[2] != 0) {
							tooDark = true;
							stopmovement = true;
							dialogueLength = 1;
							if (showInventory) {
								showInventory = false;
								panelShowing = false;
							}
						}
					}
				} else {
					if (demo) {
						demo = false;
					} else {
						if (whichText == 2 || ((bookSlot[2] < 2 || bookSlot[2] > 7))
								|| text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
							if (whichText != 2 && text.bookText[bookSlot[2]][0].contains("noBookEmptyNone") == false) {
								lock2 = false;
								for (int i = 0; i < 8; i++) {
									if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
										setLock(bookSlot[2]);
										lock2 = true;
										keypointerFocus = 0;
										break;
									}
								}
								if (!lock2 && whichText == 0) {
									openbook.play(game.settings.fxVolume / 100.0F);
								}
								whichText = 2;
								stopmovement = true;
								if (showInventory) {
									showInventory = false;
									panelShowing = false;
								}
							}
						} else if (!showInventory) {
							demo = true;
						}
					}
				}
			} // End book 2

			// Close Panel 1
			if (keycode == Keys.S && ((!paused || showMenu) && (!showingnotes || deleteConfirm)) && !cutscene) {
				if (demo) {
					demo = false;
				}

				// In a confirmation, S acts as "No". Overwrite and load confirmations leave the
				// pointer on the current slot; every other confirmation sends it back to main menu
				// item 1.
				if (((deleteConfirm || thoughts == 5 || thoughts == 16) && !paused) || quitConfirm || overwriteConfirm
						|| loadConfirm) {
					if (!loadConfirm && !overwriteConfirm) {
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						pointerFocus = 1;
					} else {
						// menuMenu is zero-based while pointerFocus counts from 1, so focus 4 sits
						// at menuMenu[3].
						pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					}
					overwriteConfirm = false;
					loadConfirm = false;
					quitConfirm = false;
					deleteConfirm = false;
					if (thoughts > 0) {
						dialogueLength--;
						stopmovement = false;
						panelShowing = false;
						thoughts = 0;
					}
				} else {
					// Stop displaying speech bubble

					if (dialogueLength > 0 && !showMenu) {
						dialogueLength--;
						if (dialogueLength == 0) {
							tooDark = false;
							notesHint = false;
							if (thoughts != 5 && thoughts != 16) {
								stopmovement = false;
								panelShowing = false;
								thoughts = 0;
							}
						}
					}
					// Close Menu
					else if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
						showMenu = false;
						paused = false;
						black.setAlpha(0.0f);
						if (showingnotes) {
							Gdx.input.setInputProcessor(notesUI);
						}
					}
					// Close saveMenu
					else if (saveMenu && !overwriteConfirm) {
						saveMenu = false;
						pointerFocus = 1;
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						menuMenu[1].x = game.settings.x(390);
						menuMenu[2].x = game.settings.x(390);
						menuMenu[3].x = game.settings.x(390);
						menuMenu[4].x = game.settings.x(390);
						menuMenu[5].x = game.settings.x(390);
					}
					// Close loadMenu
					else if (loadMenu && !loadConfirm) {
						loadMenu = false;
						pointerFocus = 1;
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						menuMenu[1].x = game.settings.x(390);
						menuMenu[2].x = game.settings.x(390);
						menuMenu[3].x = game.settings.x(390);
						menuMenu[4].x = game.settings.x(390);
						menuMenu[5].x = game.settings.x(390);
					}
					// Close settingsMenu
					else if (settingsMenu) {
						// While a value is being adjusted, S only leaves adjust mode and moves the
						// entry back to x 382; a second S closes the menu.
						if (setGamma) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setGamma = false;
						} else if (setMusicVolume) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setMusicVolume = false;
						} else if (setFxVolume) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setFxVolume = false;
						} else {
							if (settingsChanged) {
								game.settings.setSettings();
								settingsChanged = false;
							}
							// Pending setting changes are written with setSettings before the menu
							// closes.
							settingsMenu = false;
							pointerFocus = 1;
							pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						}
					}
					// Close bookshelf panel
					else if (showShelf) {
						showShelf = false;
						stopmovement = false;
						panelShowing = false;
					}
					// Close inventory panel
					else if (showInventory && !transferringBook) {
						showInventory = false;
						stopmovement = false;
						panelShowing = false;
					}
					// Close text popup
					else if (showBook > 0) {
						if (!showingLock) {
							openbook.play(game.settings.fxVolume / 100.0F);
						}
						// exittext stays set after closing, and Q and E are refused while it is
						// set.
						exittext = true;
						whichText = 0;
						black.setAlpha(0.0f);
						showBook = 0;
						stopmovement = false;
					}
					// Close transfer popup
					else if (transferringBook) {
						// Cancelling a transfer returns to the shelf with the pointer on the slot
						// that was being moved, which is focus shelfSlot + 1.
						transferringBook = false;
						showInventory = false;
						showShelf = true;
						pointerFocus = shelfSlot + 1;
						inventoryMenu[0].x = game.settings.x(216);
						inventoryMenu[1].x = game.settings.x(216);
					}
					// Close painting view
					else if (showPainting) {
						stopmovement = false;
						showPainting = false;
						fadeMusic = true;
					}
					// Close wifeLock
					else if (wifeLock) {
						stopmovement = false;
						wifeLock = false;
						keypointerFocus = 0;
						showingLock = false;
					} else if (wifeJournal) {
						stopmovement = false;
						wifeJournal = false;
					}
				}
			} // End close panel 1

			// Process control inputs
			if (!paused && (viewingText || wifeJournal) && pageturn == 0 && !showingLock && !deleteConfirm) {
				// Page Turning

				if (keycode == Keys.RIGHT) {
					if (showBook == 1 && text.bookText[bookSlot[1]][currentPage[0] + 2] != null
							&& text.bookText[61][currentPage[2] + 2] != null) {
						currentPage[0] = currentPage[0] + 2;
						pageturn = 1;
						// The page sound plays at 30% of the effect volume; fxVolume 50 gives
						// 0.15.
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (showBook == 2 && text.bookText[bookSlot[2]][currentPage[1] + 2] != null) {
						currentPage[1] = currentPage[1] + 2;
						pageturn = 1;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (wifeJournal && text.bookText[61][currentPage[2] + 2] != null) {
						currentPage[2] = currentPage[2] + 2;
						pageturn = 1;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					}
				}

				if (keycode == Keys.LEFT) {
					// Back stops once the index is 2 or lower, so index 1 or 2 is the first
					// spread.
					if (showBook == 1 && currentPage[0] > 2) {
						currentPage[0] = currentPage[0] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (showBook == 2 && currentPage[1] > 2) {
						currentPage[1] = currentPage[1] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (wifeJournal && currentPage[2] > 2) {
						currentPage[2] = currentPage[2] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					}
				}
			} // End Page Turn
			else if ((deleteConfirm || thoughts == 5 || thoughts == 16 || thoughts == 21) && !paused || quitConfirm
					|| overwriteConfirm || loadConfirm) {
				// Confirmation menus
				if (keycode == Keys.RIGHT) {
					// The yes/no focus only ever holds 1 or 2, so either arrow toggles it.
					if (yesNoFocus == 2) {
						yesNoFocus = 1;
					} else {
						yesNoFocus++;
					}
				}
				if (keycode == Keys.LEFT) {
					if (yesNoFocus == 1) {
						yesNoFocus = 2;
					} else {
						yesNoFocus--;
					}
				}
			} else if (showingLock && lockSolved == false) {
				if (keycode == Keys.RIGHT && !paused) {
					if (keypointerFocus == (text.keyLength[keyid] - 1)) {
						keypointerFocus = 0;
					} else {
						keypointerFocus++;
					}
					// lockNav gives the x of each position; y is fixed at settings.y(554).
					keyPointer.setPosition(lockNav[keypointerFocus], game.settings.y(554));
				}
				if (keycode == Keys.LEFT && !paused) {
					if (keypointerFocus == 0) {
						keypointerFocus = (text.keyLength[keyid] - 1);
					} else {
						keypointerFocus--;
					}
					keyPointer.setPosition(lockNav[keypointerFocus], game.settings.y(554));
				}

				if (keycode == Keys.DOWN && !paused) {
					if (keySetTo[keyid][keypointerFocus] == 26) {
						keySetTo[keyid][keypointerFocus] = 0;
					} else {
						keySetTo[keyid][keypointerFocus]++;
					}
					click.play(game.settings.fxVolume / 100.0F);
				}

				if (keycode == Keys.UP && !paused) {
					if (keySetTo[keyid][keypointerFocus] == 0) {
						keySetTo[keyid][keypointerFocus] = 26;
					} else {
						keySetTo[keyid][keypointerFocus]--;
					}
					click.play(game.settings.fxVolume / 100.0F);
				}
			}

			// Menu movement
			if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					// Menu beeps play at 60% of the effect volume.
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 1) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);

					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if ((saveMenu || loadMenu) && !overwriteConfirm && !loadConfirm) {
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 2;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 2) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);

					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if (settingsMenu && !setGamma && !setMusicVolume && !setFxVolume) {
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 2;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 2) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if (showShelf) {
				if (keycode == Keys.DOWN && !paused) {
					if (pointerFocus == 4) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
				}
				if (keycode == Keys.UP && !paused) {
					if (pointerFocus == 1) {
						pointerFocus = 4;
					} else {
						pointerFocus--;
					}
				}
			} else if (transferringBook) {
				if (keycode == Keys.DOWN && !paused) {
					if (pointerFocus == 2) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
					inventoryMenu[pointerFocus - 1].x = game.settings.x(216);
					pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);
				}
				if (keycode == Keys.UP && !paused) {
					if (pointerFocus == 1) {
						pointerFocus = 2;
					} else {
						pointerFocus--;
					}
					inventoryMenu[pointerFocus - 1].x = game.settings.x(216);
					pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);
				}
			}

			// Left and Right both toggle fullscreen on entry 3. Gamma moves in steps of 0.1
			// between 0 and 2, and the volumes move in steps of 5; each bound is checked before
			// the step.
			if (settingsMenu == true) {
				if (keycode == Keys.RIGHT) {
					if (pointerFocus == 3) {
						if (game.settings.fullscreen) {
							game.settings.fullscreen = false;
							game.settings.fullscreenOnOff = "OFF";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(false);
						} else {
							game.settings.fullscreen = true;
							game.settings.fullscreenOnOff = "ON";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(true);
						}
						// settingsChanged makes the settings get written with setSettings when the
						// menu is left.
						settingsChanged = true;
					}
					if (pointerFocus == 4) {
						if (game.settings.gamma < 2.0f) {
							game.settings.gamma += 0.1f;
						}
						settingsChanged = true;
					} else if (pointerFocus == 5) {
						if (game.settings.musicVolume < 100) {
							game.settings.musicVolume += 5;
						}
						settingsChanged = true;
					} else if (pointerFocus == 6) {
						if (game.settings.fxVolume < 100) {
							game.settings.fxVolume += 5;
						}
						settingsChanged = true;
					}
				}

				if (keycode == Keys.LEFT && settingsMenu) {
					if (pointerFocus == 3) {
						if (game.settings.fullscreen) {
							game.settings.fullscreen = false;
							game.settings.fullscreenOnOff = "OFF";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(false);
						} else {
							game.settings.fullscreen = true;
							game.settings.fullscreenOnOff = "ON";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(true);
						}
						settingsChanged = true;
					}
					if (pointerFocus == 4) {
						if (game.settings.gamma > 0.0f) {
							game.settings.gamma -= 0.1f;
						}
						settingsChanged = true;
					} else if (pointerFocus == 5) {
						if (game.settings.musicVolume > 0) {
							game.settings.musicVolume -= 5;
						}
						settingsChanged = true;
					} else if (pointerFocus == 6) {
						if (game.settings.fxVolume > 0) {
							game.settings.fxVolume -= 5;
						}
						settingsChanged = true;
					}
				}
			}

			// The key is never reported as handled, so a processor after this one still receives
			// it.
			return false;
		} // end keydown
	} // end inputprocessor

} // end homescreen
