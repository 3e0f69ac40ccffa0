package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Holds the whole in-game state as flat fields. InputHandler changes them directly, and each menu
 * or panel is a combination of flags rather than one mode value.
 */
public class HomeScreen implements Screen {

    final SevenSages game;

    private Stage notesUI; // Input processor used while the notes are shown

    // Some simple UI stuff
    private Texture spriteSheet;
    private Sprite black;
    private Sprite pointer;
    private Sprite keyPointer;

    private Sound beep;
    private Sound error;
    private Sound flameout;
    private Sound lightup;
    private Sound page;
    private Sound openbook;
    private Sound click;
    private Sound saveSound;

    private TextureRegion[] playerFrames;

    float stateTime;

    private int shelfContents[][];
    /**
     * The handler only reads indexes 1 and 2 (the two slots); each holds a bookText index.
     */
    private int bookSlot[];
    /**
     * Index 0 tracks the book in slot 1, index 1 the book in slot 2, and index 2 the journal
     * (bookText entry 61).
     */
    private int currentPage[];
    private int dialogueLength;
    /**
     * keySetTo[lock][letter] holds the wheel value, 0 to 26, for each letter of a lock.
     */
    private int keySetTo[][];
    private int notesTotalPages;
    private int notesCurrentPage;
    private int hoursPlayed;
    private int minPlayed;
    private int secPlayed;
    private int locks[];
    /**
     * 0 when no book is open, otherwise 1 or 2 for the slot being read.
     */
    private int whichText;
	private int direction;

	private int shelfSlot;
    private int atShelf;
    private int showBook;
    /**
     * 1-based. Menu arrays are read at pointerFocus - 1.
     */
    private int pointerFocus;   // the currently selected menu entry
    private int pageturn;
    private int keyid;
    private int atCandle;   // the candle (1-6) the player is standing at, 0 if none
    private int keypointerFocus;
    private int thoughts;   // if the player is standing in front of some object, it'll tell a different MC speech line
    /**
     * 1 or 2.
     */
    private int yesNoFocus;
    /**
     * 0 when not capturing; otherwise the config row waiting for a key.
     */
    private int configuring;

	private String notePages[];

	private float x;
	private float y;
	private float textY;
	private float lockNav[];

	private boolean stopmovement;
	private boolean viewingText;
	private boolean buttonpressed;
	private boolean paused;
	private boolean lanternon;
	private boolean showInventory;
	private boolean exittext;
	private boolean invalidNotes;
	private boolean wrongPassword;
	private boolean showShelf;
	private boolean tooDark;
	private boolean panelShowing;
	private boolean transferringBook;
	private boolean cutscene;
	private boolean invalid;    // flag if invalid key was pressed when configuring keys

	private boolean deleteConfirm;
	private boolean showMenu;
	private boolean overwriteConfirm;
	private boolean loadConfirm;
	private boolean quitConfirm;
	private boolean settingsMenu;
	private boolean configureKeys;
	private boolean settingsChanged;
	private boolean setGamma;
	private boolean setMusicVolume;
	private boolean setFxVolume;
	private boolean fadeMusic;
	private boolean showPainting;

	private boolean wifeLock;
	private boolean wifeJournal;
	private boolean lockSolved;
	private boolean hint;
	/**
	 * Indexed 1 to 6 by candle number.
	 */
	private boolean[] candlelit;    // array to determine what candles are lit at the moment
	private boolean[] checkpoint;

	private Vector2[] inventoryMenu;
	private Vector2[] menuMenu;
	private Vector2[] configMenu;

	private Text text;

    private boolean saveMenu;
    private boolean conflict;
    private boolean showingnotes;
    private boolean showingLock;
    private boolean bookSwitched;
    private boolean tryLock;
    private boolean lock1;
    private boolean lock2;
    private boolean loadMenu;
	private boolean ending;
    private boolean notesHint;
	private boolean lightOscillate = true;

		public class InputHandler extends InputAdapter {
			public boolean keyDown(int keycode)
			{
				// Toggle pause menu
				if (configuring == 0) {
					// The blocks below are separate ifs checked in order for the same key, so
					// state set by an earlier block (paused, for example) is already seen by later
					// ones. Pausing only works once stateTime passes 3.5.
					if (keycode == game.settings.keyPause && stateTime > 3.5 && !cutscene
							&& !showMenu && !ending && !bookSwitched) {
						if (!paused) {
							paused = true;
							lightOscillate = false;
							black.setAlpha(0.5f);
						} else if (paused) {
							paused = false;
							lightOscillate = true;
							black.setAlpha(0f);
							// The first unpause marks checkpoint 0, and nothing here clears it
							// again.
							if (!checkpoint[0]) checkpoint[0] = true;
						}
					}

					// Toggle lantern
					if (keycode == game.settings.keyLantern && !paused && !showingnotes &&
							!showInventory && !showShelf &&
							showBook == 0 && !cutscene && !bookSwitched && !transferringBook) {
						if (!showShelf) {
							if (!lanternon) {
								// The 22 player frames are 7x12 cells cut left to right. Row y=48
								// holds the lantern frames and y=36 the plain ones; frame 3, for
								// example, starts at x=21.
								for (int i = 0; i < 22; i++) {
									playerFrames[i] = new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
								}
								lanternon = true;
								lightup.play(game.settings.fxVolume / 100f);
							} else if (lanternon) {
								for (int i = 0; i < 22; i++) {
									playerFrames[i] = new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
								}
								lanternon = false;
								flameout.play(game.settings.fxVolume / 100f);
							}
						}
						// Clear dialogue if looking at a dark shelf
						if (tooDark) {
							tooDark = false;
							notesHint = false;
							dialogueLength = 0;
							stopmovement = false;
							panelShowing = false;
						}
					}

					// Check item
					if (keycode == game.settings.keyExamine && (!paused &&
							(!showingnotes || deleteConfirm) &&
							(showBook == 0 || showingLock) || showMenu) && !cutscene && !bookSwitched) {
						// Reached either outside the pause state or from the pause menu, because
						// the showMenu alternative bypasses the paused test. Cutscene and
						// bookSwitched block it in every case.
						if (!showShelf && !transferringBook) {
							// Pending confirmations and dialogue lines 5, 16 and 21 send the key
							// to yesNoSelect instead. An open menu overrides the dialogue test but
							// not a confirmation.
							if ((!(deleteConfirm || thoughts == 5 || thoughts == 16 ||
									thoughts == 21) || showMenu) && !quitConfirm && !overwriteConfirm &&
									!loadConfirm) {
								if (showMenu && !quitConfirm && !saveMenu && !loadMenu &&
										!settingsMenu && !configureKeys) {
									// Main menu rows by pointerFocus: 1 resume, 2 save, 3 load, 4
									// settings, 5 and 6 quit. pointerFocus is 1-based while
									// menuMenu is 0-based.
									if (pointerFocus == 1) { // Resume game
										showMenu = false;
										paused = false;
										black.setAlpha(0f);
										// Closing the menu over open notes hands input back to the
										// notes stage.
										if (showingnotes) Gdx.input.setInputProcessor(notesUI);
									} else if (pointerFocus == 2) { // Open save menu
										buttonpressed = true;
										saveMenu = true;
										// The save and load lists shift rows 1 to 5 right to
										// x=420, and every way out of them puts the rows back at
										// 390. Focus 2 is the cancel row.
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 420;
										}
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 3) { // Open load menu
										loadMenu = true;
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 420;
										}
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 4) { // Open settings menu
										settingsMenu = true;
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 5 || pointerFocus == 6) { // Quit
										quitConfirm = true;
										yesNoFocus = 1;
									}
								} else if (saveMenu && !overwriteConfirm) {
									if (pointerFocus == 2) { // Cancel save game
										saveMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 390;
										}
									} else {
										// Slots are rows 3 to 6 and map to timeStamp[0..3], so
										// focus 5 writes slot 2. An empty slot is written at once;
										// an occupied one asks to overwrite first.
										if (pointerFocus > 2) {
											if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
												game.settings.playerSlot = pointerFocus - 3;
												game.settings.saveGame(hoursPlayed, minPlayed, secPlayed, x, y,
														notesTotalPages, notesCurrentPage, notePages, bookSlot,
														shelfContents, candlelit, lanternon, checkpoint);
												game.settings.setSettings();
												saveSound.play(game.settings.fxVolume / 100f);
												if (saveMenu || loadMenu) {
													for (int i = 1; i < 6; i++) {
														menuMenu[i].x = 390;
													}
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
												black.setAlpha(0f);
											} else {
												overwriteConfirm = true;
												yesNoFocus = 1;
											}
										}
									}
								} else if (loadMenu && !loadConfirm) {
									if (pointerFocus == 2) {
										loadMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 390;
										}
									} else if (pointerFocus > 2) {
										// Choosing an empty slot only plays the error sound. An
										// occupied slot asks for confirmation before loading.
										if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
											error.play(game.settings.fxVolume / 100f);
										} else {
											loadConfirm = true;
											yesNoFocus = 1;
										}
									}
								} else if (settingsMenu) {
									// Settings rows: 2 exit, 3 fullscreen, 4 gamma, 5 music
									// volume, 6 effects volume, 7 key configuration. Settings are
									// written once on exit, and only if something changed.
									if (pointerFocus == 2) { // exit menu + save settings
										if (settingsChanged) {
											game.settings.setSettings();
											settingsChanged = false;
										}
										settingsMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
									}
									// Exit has already set focus to 1, so none of these checks can
									// also fire on the same press. Fullscreen catches the cursor
									// and windowed mode releases it.
									if (pointerFocus == 3) { // Fullscreen toggle
										if (game.settings.fullscreen) {
											game.settings.fullscreen = false;
											game.settings.fullscreenOnOff = "OFF";
											game.settings.setWindowed();
											Gdx.input.setCursorCatched(false);
										} else {
											game.settings.fullscreen = true;
											game.settings.fullscreenOnOff = "ON";
											game.settings.setFullScreen();
											Gdx.input.setCursorCatched(true);
										}
										settingsChanged = true;
									}
									if (pointerFocus == 7) { // Opens configkeys menu
										settingsMenu = false;
										configureKeys = true;
										pointerFocus = 1;
										pointer.setPosition(configMenu[pointerFocus - 1].x,
												configMenu[pointerFocus - 1].y);
									}
								} else if (configureKeys) {
									// Key configuration rows: 1 exit, 2 to 15 one action each
									// (same order as the switch below), 16 restore defaults.
									if (pointerFocus == 1) { // Exit menu
										configureKeys = false;
										settingsMenu = true;
										// The position is read before pointerFocus changes. With
										// focus still 1 this is menuMenu[1], the row that focus 2
										// refers to.
										pointer.setPosition(menuMenu[pointerFocus].x,
												menuMenu[pointerFocus].y);
										pointerFocus = 2;
									} else if (pointerFocus == 16) { // set default
										// The defaults only change memory. settingsChanged makes
										// the settings exit path write them.
										game.settings.keyUp = Input.Keys.UP;
										game.settings.keyDown = Input.Keys.DOWN;
										game.settings.keyLeft = Input.Keys.LEFT;
										game.settings.keyRight = Input.Keys.RIGHT;
										game.settings.keyExamine = Input.Keys.D;
										game.settings.keyCancel = Input.Keys.S;
										game.settings.keyRun = Input.Keys.A;
										game.settings.keyLantern = Input.Keys.F;
										game.settings.keyBooks = Input.Keys.W;
										game.settings.keySlot1 = Input.Keys.Q;
										game.settings.keySlot2 = Input.Keys.E;
										game.settings.keyMenu = Input.Keys.ESCAPE;
										game.settings.keyNotes = Input.Keys.TAB;
										game.settings.keyPause = Input.Keys.SPACE;
										settingsChanged = true;
									} else { // configure a key
										// Starts capture mode, so the next key press goes to the
										// configuring branch at the bottom.
										configuring = pointerFocus;
									}
								} else if (dialogueLength > 0) { // Zap through dialogue quickly
									// Each press uses up one dialogue line. Lines 5 and 16 keep
									// the panel and the movement lock when they run out, since
									// they are answered through yesNoSelect.
									dialogueLength--;
									if (dialogueLength == 0) {
										tooDark = false;
										notesHint = false;
										if (!(thoughts == 5 || thoughts == 16)) {
											stopmovement = false;
											panelShowing = false;
											thoughts = 0;
										}
									}
								} else if (atCandle > 0) { // Turn candle on or off on keypress
									// atCandle runs from 1 to 6 and indexes candlelit directly;
									// index 0 is never touched here.
									for (int i = 1; i <= 6; i++) {
										if (atCandle == i) {
											if (!candlelit[i]) {
												candlelit[i] = true;
												lightup.play(game.settings.fxVolume / 100f);
											} else if (candlelit[i]) {
												candlelit[i] = false;
												flameout.play(game.settings.fxVolume / 100f);
											}
										}
									}
								} else if (atShelf > 0 && !panelShowing && whichText == 0) {
									// A shelf can be read by lantern light, and shelf 15 also by
									// candle 6. Both outcomes lock movement and mark a panel as
									// showing.
									if (lanternon || atShelf == 15 && candlelit[6]) {
										showShelf = true;
										pointerFocus = 1;
									} else {
										tooDark = true;
										dialogueLength = 1;
									}
									stopmovement = true;
									panelShowing = true;
								} else if (showingLock && !ending && !wrongPassword) {
									tryLock = true;
								} else if (!paused && !cutscene && thoughts == 0) {
									// Proximity checks for the MC's remarks on nearby objects
									if (x >= 198 && x <= 258 && y >= 664 && y <= 670 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 1;
									}
									if (x >= 284 && x <= 308 && y >= 672 && y <= 676 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 2;
									}
									if (x >= 304 && x <= 308 && y >= 654 && y <= 676 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 3;
									}
									if (x >= 449 && x <= 482 && y >= 668 && y <= 672 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 4;
									}
									if (x >= 220 && x <= 234 && y >= 552 && y <= 556 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint && !wifeJournal &&
											!wifeLock) {
										// The response here depends on progress: with neither
										// checkpoint 9 nor 10 it is line 5, with 9 it is line 22,
										// and only 10 alone opens the journal.
										if (!(checkpoint[9] || checkpoint[10])) {
											thoughts = 5;
										} else {
											if (checkpoint[9]) {
												thoughts = 22;
											} else {
												if (checkpoint[10]) {
													wifeJournal = true;
													stopmovement = true;
												}
											}
										}
									}
									if (x >= 220 && x <= 234 && y >= 603 && y <= 608 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint && !wifeJournal &&
											!wifeLock) {
										if (!(checkpoint[9] || checkpoint[10])) {
											thoughts = 5;
										} else if (checkpoint[9]) {
											thoughts = 22;
										} else if (checkpoint[10]) {
											wifeJournal = true;
											openbook.play(game.settings.fxVolume / 100f);
											stopmovement = true;
										}
									}
									if (x >= 316 && x <= 393 && y >= 552 && y <= 556 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 6;
									}
									if (x >= 456 && x <= 460 && y >= 554 && y <= 605 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 7;
									}
									if (x >= 460 && x <= 464 && y >= 373 && y <= 390 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 8;
									}
									if (x >= 193 && x <= 263 && y >= 404 && y <= 408 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 9;
									}

									if (x >= 309 && x <= 323 && y >= 408 && y <= 412 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 10;
									}
									if (x >= 336 && x <= 352 && y >= 412 && y <= 416 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 11;
									}
									if (x >= 515 && x <= 537 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 12;
									}
									if (x >= 552 && x <= 577 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 13;
									}
									if (x >= 603 && x <= 612 && y >= 268 && y <= 272 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 14;
									}
									if (x >= 645 && x <= 660 && y >= 272 && y <= 276 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 15;
									}
									if (x >= 676 && x <= 710 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint &&
											!showPainting) {
										thoughts = 16;
									}
									if (x >= 710 && x <= 804 && y >= 232 && y <= 236 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 17;
									}
									if (x >= 788 && x <= 807 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 18;
									}
									if (x >= 628 && x <= 641 && y >= 676 && y <= 680 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 19;
									}
									if (x >= 667 && x <= 703 && y >= 672 && y <= 676 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 20;
									}
								}
							} else {
								yesNoSelect();
							}
						} else {
							shelfActions();
						}
					}

					if (keycode == game.settings.keySlot1 &&
							(viewingText || textY < -14) && !paused && !showingnotes &&
							!showShelf && !cutscene && !exittext && dialogueLength == 0 &&
							!wifeJournal && !bookSwitched && !transferringBook) {
						// Trying to read book in slot 1: check if book is empty and if there is enough light
						if (!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
							// Reading needs light: the lantern, the lit area of one of the six
							// candles, or the region x 192-307, y 600-676, which needs no light
							// source.
							if (!lanternon && !(candlelit[1] && x >= 368 && x <= 460 && y >= 644 && y <= 676) &&
									!(candlelit[2] && x >= 252 && x <= 356 && y >= 524 && y <= 594) &&
									!(candlelit[3] && x >= 192 && x <= 272 && y >= 524 && y <= 612) &&
									!(candlelit[4] && x >= 248 && x <= 348 && y >= 380 && y <= 416) &&
									!(candlelit[5] && x >= 568 && x <= 672 && y >= 248 && y <= 284) &&
									!(candlelit[6] && x >= 720 && x <= 808 && y >= 604 && y <= 660) &&
									!(x >= 192 && x <= 307 && y >= 600 && y <= 676)) {
								// Too dark message
								if (tooDark) {
									// A second press while the message is up dismisses it. A slot
									// value of 0 never gets the message.
									tooDark = false;
									dialogueLength = 0;
									stopmovement = false;
									panelShowing = false;
								} else {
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
								if (whichText != 1) {
									lock1 = false;
									// The first of the eight locks that matches this book and is
									// still unsolved opens the lock view in place of the text, and
									// then no open sound plays.
									for (int i = 0; i < 8; i++) {
										if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
											setLock(bookSlot[1]);
											lock1 = true;
											keypointerFocus = 0;
											break;
										}
									}
									if (!lock1) {
										// The open sound plays only when no book was open before.
										// Switching from the other slot is silent.
										if (whichText == 0) {
											openbook.play(game.settings.fxVolume / 100f);
										}
									}
									whichText = 1;
									stopmovement = true;
									if (showInventory || showShelf) {
										showInventory = false;
										showShelf = false;
										panelShowing = false;
									}
								} else if (bookSlot[1] == 0) {
									error.play(game.settings.fxVolume / 100f);
								}
							}
						} else {
							error.play(game.settings.fxVolume / 100f);
						}
					}
					if (keycode == game.settings.keySlot2 &&
							(viewingText || textY < -14) &&
							!paused && !showingnotes && !showShelf && !cutscene && !exittext && dialogueLength == 0 &&
							!wifeJournal && !bookSwitched && !transferringBook) {
						if (!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
							if (!lanternon && !(candlelit[1] && x >= 368 && x <= 460 && y >= 644 && y <= 676) &&
									!(candlelit[2] && x >= 252 && x <= 356 && y >= 524 && y <= 594) &&
									!(candlelit[3] && x >= 192 && x <= 272 && y >= 524 && y <= 612) &&
									!(candlelit[4] && x >= 248 && x <= 348 && y >= 380 && y <= 416) &&
									!(candlelit[5] && x >= 568 && x <= 672 && y >= 248 && y <= 284) &&
									!(candlelit[6] && x >= 720 && x <= 808 && y >= 604 && y <= 660) &&
									!(x >= 192 && x <= 307 && y >= 600 && y <= 676)) {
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
								if (whichText != 2) {
									lock2 = false;
									for (int i = 0; i < 8; i++) {
										if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
											setLock(bookSlot[2]);
											lock2 = true;
											keypointerFocus = 0;
											break;
										}
									}
									if (!lock2) {
										if (whichText == 0) {
											openbook.play(game.settings.fxVolume / 100f);
										}
									}
									whichText = 2;
									stopmovement = true;
									if (showInventory) {
										showInventory = false;
										panelShowing = false;
									}
								}
							}
						} else {
							error.play(game.settings.fxVolume / 100f);
						}
					}

					// Close book
					if (keycode == game.settings.keyCancel && (!paused || showMenu)
							&& (!showingnotes || deleteConfirm) && !cutscene && !configureKeys && configuring == 0
							&& !bookSwitched) {
						// Same gating as the examine key. Pending confirmations are answered "no"
						// in the else branch below.
						if (((!deleteConfirm && thoughts != 5 && thoughts != 16) || paused) && !quitConfirm
								&& !overwriteConfirm && !loadConfirm) {
							// Only one action per press, in this priority: dialogue, menu, save
							// list, load list, settings, shelf, book, transfer, painting, lock,
							// journal.
							if (dialogueLength > 0 && !showMenu) {
								dialogueLength--;
								if (dialogueLength == 0) {
									tooDark = false;
									notesHint = false;
									if (!(thoughts == 5 || thoughts == 16)) {
										stopmovement = false;
										panelShowing = false;
										thoughts = 0;
									}
								}
							} else if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
								showMenu = false;
								paused = false;
								black.setAlpha(0f);
								if (showingnotes) Gdx.input.setInputProcessor(notesUI);
							} else if (saveMenu && !overwriteConfirm) {
								saveMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								for (int i = 1; i < 6; i++) {
									menuMenu[i].x = 390;
								}
							} else if (loadMenu && !loadConfirm) {
								loadMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								for (int i = 1; i < 6; i++) {
									menuMenu[i].x = 390;
								}
							} else if (settingsMenu) {
								// While a slider is being adjusted, cancel only ends that edit by
								// moving its row back to x=382.
								if (setGamma) {
									menuMenu[pointerFocus - 1].x = 382;
									setGamma = false;
								} else if (setMusicVolume) {
									menuMenu[pointerFocus - 1].x = 382;
									setMusicVolume = false;
								} else if (setFxVolume) {
									menuMenu[pointerFocus - 1].x = 382;
									setFxVolume = false;
								} else {
									if (settingsChanged) {
										game.settings.setSettings();
										settingsChanged = false;
									}
									settingsMenu = false;
									pointerFocus = 1;
									pointer.setPosition(menuMenu[pointerFocus - 1].x,
											menuMenu[pointerFocus - 1].y);
								}
							} else if (showShelf) {
								showShelf = false;
								stopmovement = false;
								panelShowing = false;
							} else if (showBook > 0) {
								if (!showingLock) {
									openbook.play(game.settings.fxVolume / 100f);
								}
								// The slot keys above ignore input while exittext is set.
								exittext = true;
								whichText = 0;
								black.setAlpha(0f);
								showBook = 0;
								stopmovement = false;
								hint = false;
							} else if (transferringBook) {
								// Cancelling a transfer returns to the shelf with the pointer on
								// the slot it came from. shelfSlot is 0-based and the focus is
								// 1-based.
								transferringBook = false;
								showInventory = false;
								showShelf = true;
								pointerFocus = shelfSlot + 1;
								inventoryMenu[0].x = 216;
								inventoryMenu[1].x = 216;
							} else if (showPainting) {
								stopmovement = false;
								showPainting = false;
								fadeMusic = true;
							} else if (wifeLock) {
								stopmovement = false;
								wifeLock = false;
								keypointerFocus = 0;
								showingLock = false;
								hint = false;
							} else if (wifeJournal){
								stopmovement = false;
								wifeJournal = false;
							}
						} else {
							// Answer "no" to a pending confirmation
							if (!loadConfirm && !overwriteConfirm) {
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								pointerFocus = 1;
							} else {
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
							}
							overwriteConfirm = false;
							loadConfirm = false;
							quitConfirm = false;
							deleteConfirm = false;
							// Answering no to a dialogue question also uses up its line and frees
							// movement.
							if (thoughts > 0) {
								dialogueLength--;
								stopmovement = false;
								panelShowing = false;
								thoughts = 0;
							}
						}
					}

					// Show the first letter of the lock solution as a hint
					if (keycode == Input.Keys.H && (showBook > 0 || wifeLock) && showingLock &&
							!lockSolved && !paused && !hint) {
						click.play(game.settings.fxVolume / 100f);
						// Writes a fixed value into the first letter of the current lock, chosen
						// by the book id in the open slot; wifeLock has its own value. hint blocks
						// a second use until the book or lock is closed.
						if (bookSlot[showBook] == 1) {
							keySetTo[keyid][0] = 16;
						} else if (bookSlot[showBook] == 2) {
							keySetTo[keyid][0] = 3;
						} else if (bookSlot[showBook] == 3) {
							keySetTo[keyid][0] = 3;
						} else if (bookSlot[showBook] == 4) {
							keySetTo[keyid][0] = 20;
						} else if (bookSlot[showBook] == 5) {
							keySetTo[keyid][0] = 6;
						} else if (bookSlot[showBook] == 6) {
							keySetTo[keyid][0] = 13;
						} else if (bookSlot[showBook] == 7) {
							keySetTo[keyid][0] = 14;
						} else if (wifeLock) {
							keySetTo[keyid][0] = 20;
						}
						hint = true;
					}

					if (!paused && (viewingText || wifeJournal)&&
							pageturn == 0 && !showingLock && !deleteConfirm) {
						// Pages are shown two at a time, so the index moves by 2. A forward turn
						// needs the page two ahead to exist.
						if (keycode == game.settings.keyRight) { // Turn page
							if (showBook == 1 && text.bookText[bookSlot[1]][currentPage[0] + 2] != null &&
									text.bookText[61][currentPage[2] + 2] != null) {
								currentPage[0] = currentPage[0] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (showBook == 2 && text.bookText[bookSlot[2]][currentPage[1] + 2] != null) {
								currentPage[1] = currentPage[1] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (wifeJournal && text.bookText[61][currentPage[2] + 2] != null) {
								currentPage[2] = currentPage[2] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							}
						}

						if (keycode == game.settings.keyLeft) { // Turn back page
							// Back turns stop once the index is 2 or less. pageturn records the
							// direction (1 forward, 2 back), and new turns are accepted only while
							// it is 0.
							if (showBook == 1 && currentPage[0] > 2) {
								currentPage[0] = currentPage[0] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (showBook == 2 && currentPage[1] > 2) {
								currentPage[1] = currentPage[1] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (wifeJournal && currentPage[2] > 2) {
								currentPage[2] = currentPage[2] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							}
						}

					} else if (((!deleteConfirm && thoughts != 5 && thoughts != 16 && thoughts != 21) || paused)
							&& !quitConfirm && !overwriteConfirm && !loadConfirm) {
						if (showingLock && !lockSolved && !wrongPassword) {
							if (keycode == game.settings.keyRight && !paused) {
								// The cursor wraps across the keyLength letters of the current
								// lock. Its row is fixed at y=554.
								if (keypointerFocus == text.keyLength[keyid] - 1) {
									keypointerFocus = 0;
								} else {
									keypointerFocus++;
								}
								keyPointer.setPosition(lockNav[keypointerFocus], 554);
							}
							if (keycode == game.settings.keyLeft && !paused) {
								if (keypointerFocus == 0) {
									keypointerFocus = text.keyLength[keyid] - 1;
								} else {
									keypointerFocus--;
								}
								keyPointer.setPosition(lockNav[keypointerFocus], 554);
							}
							if (keycode == game.settings.keyDown && !paused) {
								// Each letter wheel has 27 positions, 0 to 26, and wraps at both
								// ends.
								if (keySetTo[keyid][keypointerFocus] == 26) {
									keySetTo[keyid][keypointerFocus] = 0;
								} else {
									keySetTo[keyid][keypointerFocus]++;
								}
								click.play(game.settings.fxVolume / 100f);
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (keySetTo[keyid][keypointerFocus] == 0) {
									keySetTo[keyid][keypointerFocus] = 26;
								} else {
									keySetTo[keyid][keypointerFocus]--;
								}
								click.play(game.settings.fxVolume / 100f);
							}
						}
					} else {
						// Move between yes and no of a confirmation
						if (keycode == game.settings.keyRight) {
							// yesNoFocus only takes 1 and 2, so either arrow just flips it.
							if (yesNoFocus == 2) {
								yesNoFocus = 1;
							} else {
								yesNoFocus++;
							}
						}
						if (keycode == game.settings.keyLeft) {
							if (yesNoFocus == 1) {
								yesNoFocus = 2;
							} else {
								yesNoFocus--;
							}
						}
					}

					if (showMenu && !quitConfirm && !saveMenu && !loadMenu &&
							!settingsMenu && !configureKeys) {
						if (keycode == game.settings.keyDown) {
							// Main menu focus wraps within 1 to 6.
							if (pointerFocus == 6) {
								pointerFocus = 1;
							} else {
								pointerFocus++;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
						if (keycode == game.settings.keyUp) {
							if (pointerFocus == 1) {
								pointerFocus = 6;
							} else {
								pointerFocus--;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
					} else if ((!saveMenu && !loadMenu) || overwriteConfirm || loadConfirm) {
						if (settingsMenu && !setGamma && !setMusicVolume && !setFxVolume) {
							if (keycode == game.settings.keyDown) {
								// Settings focus wraps within 2 to 7; row 1 is never selectable
								// here.
								if (pointerFocus == 7) {
									pointerFocus = 2;
								} else {
									pointerFocus++;
								}
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyUp) {
								if (pointerFocus == 2) {
									pointerFocus = 7;
								} else {
									pointerFocus--;
								}
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
						} else if (configureKeys) {
							// Navigation through the key configuration entries
							if (keycode == game.settings.keyDown) {
								// Config rows form two columns: 1 to 8 on the left, 9 to 15 and
								// then 16 on the right. Down from 8 wraps to 1, and down from 16
								// wraps to 9.
								if (pointerFocus != 8) {
									if (pointerFocus == 15) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 9;
										} else {
											pointerFocus++;
										}
									}
								} else {
									pointerFocus = 1;
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyUp) {
								if (pointerFocus != 1) {
									if (pointerFocus == 9) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 15;
										} else {
											pointerFocus--;
										}
									}
								} else {
									pointerFocus = 8;
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							// Left and right jump 7 rows between columns, for example 3 and 10,
							// while 1 and 16 swap with each other. Left from 8 gives 1, right from
							// 8 gives 15.
							if (keycode == game.settings.keyLeft) {
								if (pointerFocus < 8 && pointerFocus != 1) {
									pointerFocus += 7;
								} else {
									if (pointerFocus == 1) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 1;
										} else {
											pointerFocus -= 7;
										}
									}
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyRight) {
								if (pointerFocus > 8 && pointerFocus != 16) {
									pointerFocus -= 7;
								} else {
									if (pointerFocus == 1) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 1;
										} else {
											pointerFocus += 7;
										}
									}
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
						} else if (showShelf) {
							if (keycode == game.settings.keyDown && !paused) {
								// Shelf focus wraps within 1 to 4; only the index changes here.
								if (pointerFocus == 4) {
									pointerFocus = 1;
								} else {
									pointerFocus++;
								}
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (pointerFocus == 1) {
									pointerFocus = 4;
								} else {
									pointerFocus--;
								}
							}
						} else if (transferringBook) {
							if (keycode == game.settings.keyDown && !paused) {  // move inventory sprite pointer to slot
								// Transfer focus toggles between the two inventory slots. The row
								// is reset to x=216 before the pointer moves onto it.
								if (pointerFocus == 2) {
									pointerFocus = 1;
								} else {
									pointerFocus++;
								}
								inventoryMenu[pointerFocus - 1].x = 216;
								pointer.setPosition(inventoryMenu[pointerFocus -
										1].x, inventoryMenu[pointerFocus - 1].y);
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (pointerFocus == 1) {
									pointerFocus = 2;
								} else {
									pointerFocus--;
								}
								inventoryMenu[pointerFocus - 1].x = 216;
								pointer.setPosition(inventoryMenu[pointerFocus -
										1].x, inventoryMenu[pointerFocus - 1].y);
							}
						}
					} else {
						// Save/load slot selection
						if (keycode == game.settings.keyDown) {
							// Slot list focus wraps within 2 to 6: the cancel row plus four slots.
							if (pointerFocus == 6) {
								pointerFocus = 2;
							} else {
								pointerFocus++;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
						if (keycode == game.settings.keyUp) {
							if (pointerFocus == 2) {
								pointerFocus = 6;
							} else {
								pointerFocus--;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
					}
					if (settingsMenu) {
						if (keycode == game.settings.keyRight) {
							// Left and right toggle fullscreen the same way the examine key does.
							if (pointerFocus == 3) { // Fullscreen toggle
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setWindowed();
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
								// The bound is checked before the step, so gamma can pass 2 or 0
								// by up to one step, and repeated 0.1f steps accumulate float
								// rounding. Volumes move in steps of 5 and stay within 0 to 100 as
								// long as they start on a multiple of 5.
								if (game.settings.gamma < 2) game.settings.gamma += 0.1f;
								settingsChanged = true;
							} else if (pointerFocus == 5) {
								if (game.settings.musicVolume < 100) game.settings.musicVolume += 5;
								settingsChanged = true;
							} else if (pointerFocus == 6) {
								if (game.settings.fxVolume < 100) game.settings.fxVolume += 5;
								settingsChanged = true;
							}
						}
						if (keycode == game.settings.keyLeft && settingsMenu) {
							if (pointerFocus == 3) {
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setWindowed();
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
								if (game.settings.gamma > 0) game.settings.gamma -= 0.1f;
								settingsChanged = true;
							} else if (pointerFocus == 5) {
								if (game.settings.musicVolume > 0) game.settings.musicVolume -= 5;
								settingsChanged = true;
							} else if (pointerFocus == 6) {
								if (game.settings.fxVolume > 0) game.settings.fxVolume -= 5;
								settingsChanged = true;
							}
						}
					}
				} else if (configuring > 0) { // User is configuring a key
					conflict = false;
					invalid = false;
					invalidNotes = false;
					// F1 to F4 can never be bound.
					if (keycode == Input.Keys.F1 || keycode == Input.Keys.F2
							|| keycode == Input.Keys.F3 || keycode == Input.Keys.F4) {
						error.play(game.settings.fxVolume / 100f);
						invalid = true;
					} else {
						// Check for conflicts with other keys; don't save if key is already in use or a notes shortcut
						if ((configuring == 2 || keycode != game.settings.keyUp) && (
								configuring == 3 || keycode != game.settings.keyDown) && (
								configuring == 4 || keycode != game.settings.keyLeft) && (
								configuring == 5 || keycode != game.settings.keyRight) && (
								configuring == 6 || keycode != game.settings.keyMenu) && (
								configuring == 7 || keycode != game.settings.keyNotes) && (
								configuring == 8 || keycode != game.settings.keyPause) && (
								configuring == 9 || keycode != game.settings.keyExamine) && (
								configuring == 10 || keycode != game.settings.keyCancel) && (
								configuring == 11 || keycode != game.settings.keyRun) && (
								configuring == 12 || keycode != game.settings.keyLantern) && (
								configuring == 13 || keycode != game.settings.keyBooks) && (
								configuring == 14 || keycode != game.settings.keySlot1) && (
								configuring == 15 || keycode != game.settings.keySlot2)) {
							// For the notes key (entry 7) only, these raw keycodes are refused as
							// well. configuring stays set, so the next press is tried again.
							if (configuring == 7 && (((keycode >= 29 && keycode <= 54) ||
									(keycode >= 7 && keycode <= 16) ||
									(keycode >= 144 && keycode <= 153)) || keycode == 19 ||
									keycode == 20 || keycode == 21 || keycode == 22 ||
									keycode == 59 || keycode == 60 || keycode == 129 ||
									keycode == 130 || keycode == 75 || keycode == 73 ||
									keycode == 67 || keycode == 55 || keycode == 67 ||
									keycode == 123 || keycode == 70 || keycode == 3 ||
									keycode == 124 || keycode == 71 || keycode == 72 ||
									keycode == 69 || keycode == 93 || keycode == 92 ||
									keycode == 56 || keycode == 74 || keycode == 76 || keycode == 62)) {
								error.play(game.settings.fxVolume / 100f);
								invalidNotes = true;
							} else {
								// The entry number selects the action. Entries 2 to 15 match the
								// rows of the config menu.
								switch (configuring) {
									case 2:
										game.settings.keyUp = keycode;
										break;
									case 3:
										game.settings.keyDown = keycode;
										break;
									case 4:
										game.settings.keyLeft = keycode;
										break;
									case 5:
										game.settings.keyRight = keycode;
										break;
									case 6:
										game.settings.keyMenu = keycode;
										break;
									case 7:
										game.settings.keyNotes = keycode;
										break;
									case 8:
										game.settings.keyPause = keycode;
										break;
									case 9:
										game.settings.keyExamine = keycode;
										break;
									case 10:
										game.settings.keyCancel = keycode;
										break;
									case 11:
										game.settings.keyRun = keycode;
										break;
									case 12:
										game.settings.keyLantern = keycode;
										break;
									case 13:
										game.settings.keyBooks = keycode;
										break;
									case 14:
										game.settings.keySlot1 = keycode;
										break;
									case 15:
										game.settings.keySlot2 = keycode;
										break;
								}
								settingsChanged = true;
								configuring = 0;
							}
						} else {
							conflict = true;
							error.play(game.settings.fxVolume / 100f);
						}
					}
				}
				// Always returns false, so the event is never reported as handled and any later
				// processor in a chain still receives it.
				return false;
			}
		}

}
