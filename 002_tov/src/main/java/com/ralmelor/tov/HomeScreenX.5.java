package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import java.awt.Rectangle;

// Input and menu handling for button presses, shelf book transfers and yes/no confirmations,
// plus save/load state restoration, idle animation setup and the bounding boxes of the scene's objects.
// Members used here but declared elsewhere in the class:
//   public void dispose()
public class HomeScreenX implements Screen {
	final SevenSages game;

	private Stage notesUI;

	private Sprite black;
	private Sprite pointer;

	Animation playerAnimation;
	private TextureRegion[] playerFrames;

	private Sound crumple;
	private Sound saveSound;

	private Texture spriteSheet;

	private Sprite[] sprites;

	private int player;

	private int dialogueLength;

	private int yesNoFocus;

	private Vector2[] menuMenu;
	private Vector2[] inventoryMenu;

	private int shelfSlot;
	private int atShelf;
	private boolean transferringBook;

	private int keyid;

	private int pointerFocus;

	private int bookToTransfer;
	private int[] bookSlot;
	private int[] currentPage;

	private int[][] shelfContents;
	private int notesCurrentPage;

	private String[] notePages;

	private int notesTotalPages;
	private Rectangle[] rectangles;
	private boolean stopmovement;

	private boolean buttonpressed;
	private float timeholder;
	private boolean stoppress;
	private int keypointerFocus;

	private boolean saveMenu;
	private boolean overwriteConfirm;
	private boolean showPainting;

	private float x;

	private float y;
	private boolean wifeLock;

	private int direction;

	private boolean lanternon;

	private int hoursPlayed;

	private boolean paused;
	float stateTime;

	private int minPlayed;

	private int secPlayed;

	private boolean[] checkpoint;

	private boolean[] candlelit;

	private boolean panelShowing;
	private boolean stopped;

	private int thoughts;

	private boolean loadMenu;

	private boolean loadConfirm;

	private boolean quitConfirm;

	private Text text;
	private boolean settingsMenu;
	private boolean showInventory;

	private boolean showShelf;

	private boolean cutscene;

	private boolean wifeCutscene;

	private boolean showMenu;
	private boolean deleteConfirm;
	private boolean settingsChanged;

	private boolean wifeJournal;

	private TextArea textarea;

	/**
	 * Press debounce. While a press is latched, stoppress holds for the first 0.3 of timeholder.
	 * Once timeholder exceeds 0.3, the latch and timer clear. At exactly 0.3 neither branch runs.
	 * Nothing here advances timeholder.
	 */
	private void pressCheck() {
		if (buttonpressed) {
			if (timeholder >= 0 && timeholder < 0.3f) {
				stoppress = true;
			}
			if (timeholder > 0.3f) {
				stoppress = false;
				timeholder = 0;
				buttonpressed = false;
			}
		}
	}

	/**
	 * Two-step book swap. The first call picks a shelf slot and opens the inventory. The second
	 * call exchanges that slot with the chosen inventory slot. When neither flag is set, this does
	 * nothing.
	 */
	private void shelfActions() {
		if (showShelf) {
			// pointerFocus is 1-based, so focus 1 selects shelf slot 0.
			shelfSlot = pointerFocus - 1;
			bookToTransfer = shelfContents[atShelf][shelfSlot];
			showShelf = false;
			showInventory = true;
			transferringBook = true;
			pointerFocus = 1;
			pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
		} else if (transferringBook) {

			// Order matters: the shelf slot takes the carried book before that slot is overwritten
			// with the shelf book, so swapping these two lines would lose a book. Book slots are
			// indexed by pointerFocus itself, while page counters use pointerFocus - 1.
			shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus];
			bookSlot[pointerFocus] = bookToTransfer;
			currentPage[pointerFocus - 1] = 2;
			transferringBook = false;
			inventoryMenu[0].x = game.settings.x(216);
			inventoryMenu[1].x = game.settings.x(216);
		}
	}

	/**
	 * yesNoFocus 1 means "yes". Only the first matching dialog is handled, in the order written,
	 * and every branch resets the focus to 1 so the next dialog opens on "yes".
	 */
	private void yesNoSelect() {
		if (deleteConfirm) {
			if (yesNoFocus == 1) {
				// Pages are 1-based. Pages after the current one shift down one place; for
				// example, deleting page 2 of 4 moves pages 3 and 4 into slots 2 and 3. The old
				// last slot keeps its text, but it falls outside notesTotalPages.
				for (int i = notesCurrentPage; i < notesTotalPages; i++) {
					notePages[i - 1] = notePages[i];
				}
				// The count never drops below 1. Deleting the only page blanks it instead of
				// removing it.
				if (notesTotalPages > 1) {
					notesTotalPages--;
				} else {
					notePages[notesCurrentPage - 1] = "";

				}
				// Deleting the last page moves the view back one page. For example, page 3 of 3
				// becomes page 2 of 2.
				if (notesCurrentPage > notesTotalPages) {
					notesCurrentPage--;
				}
				textarea.setText(notePages[notesCurrentPage - 1]);
				crumple.play(game.settings.fxVolume / 100.0f);
			}
			Gdx.input.setInputProcessor(notesUI);
			deleteConfirm = false;
			yesNoFocus = 1;

		} else if (overwriteConfirm) {
			if (yesNoFocus == 1) {
				// Save slots start at menu focus 4, so focus 4 maps to slot 1.
				game.settings.playerSlot = pointerFocus - 3;
				game.settings.saveGame(
					hoursPlayed,
					minPlayed,
					secPlayed,
					x,
					y,
					notesTotalPages,
					notesCurrentPage,
					notePages,
					bookSlot,
					shelfContents,
					candlelit,
					lanternon,
					checkpoint
				);
				game.settings.setSettings();
				saveSound.play(game.settings.fxVolume / 100.0f);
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
				black.setAlpha(0);
			}
			// Runs whether or not the save went ahead, so the pointer returns to the entry it was
			// on.
			pointer.setPosition(
				menuMenu[pointerFocus - 1].x,
				menuMenu[pointerFocus - 1].y
			);
			overwriteConfirm = false;
			yesNoFocus = 1;
		} else if (loadConfirm) {
			if (yesNoFocus == 1) {
				game.settings.playerSlot = pointerFocus - 3;
				loadGameData();
				loadConfirm = false;
				loadMenu = false;
				showMenu = false;
				paused = false;
				black.setAlpha(0);
				menuMenu[1].x = game.settings.x(390);
				menuMenu[2].x = game.settings.x(390);
				menuMenu[3].x = game.settings.x(390);
				menuMenu[4].x = game.settings.x(390);
				menuMenu[5].x = game.settings.x(390);
			} else {
				loadConfirm = false;
				pointer.setPosition(
					menuMenu[pointerFocus - 1].x,
					menuMenu[pointerFocus - 1].y
				);
			}
			yesNoFocus = 1;
		} else if (quitConfirm) {
			if (yesNoFocus == 1) {
				// Focus 5 returns to the loading screen and disposes this one. Focus 6 exits the
				// application.
				if (pointerFocus == 5) {
					Assets.clear();
					game.setScreen(new BlankLoad(game));
					dispose();
				}
				if (pointerFocus == 6) {
					Gdx.app.exit();
				}
			} else {
				quitConfirm = false;
				pointerFocus = 1;
				pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
			}
			yesNoFocus = 1;
		} else if (thoughts == 5 && !showMenu) {
			if (yesNoFocus == 1) {
				keyid = 0;
				keypointerFocus = 0;
				wifeLock = true;
				showingLock = true;
			} else {
				stopmovement = false;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 21 && !showMenu) {
			// "Yes" sets checkpoint 10 and "no" sets checkpoint 9. Loading treats either one as
			// solving key 0.
			if (yesNoFocus == 1) {
				wifeJournal = true;
				checkpoint[10] = true;
			} else {
				checkpoint[9] = true;
				stopmovement = false;
				cutscene = true;
				wifeCutscene = true;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 16 && !showMenu){
			if (yesNoFocus == 1) {
				showPainting = true;
			} else {
				stopmovement = false;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		}
	}

	private boolean showingLock;

	/**
	 * Replaces the walk cycle with a single still frame for directions 1 to 4. Any other direction
	 * keeps the current animation.
	 */
	private void stopAnimation() {
		if (stopped) {
			if (direction == 1) {
				playerAnimation = new Animation(0.16f, playerFrames[0]);
			} else if (direction == 2) {
				playerAnimation = new Animation(0.16f, playerFrames[16]);
			} else if (direction == 3) {
				playerAnimation = new Animation(0.16f, playerFrames[5]);
			} else if (direction == 4) {
				playerAnimation = new Animation(0.16f, playerFrames[10]);
			}
		}
	}

	/**
	 * Reads the chosen slot from storage, then applies it. loadStateData applies the same fields
	 * without reading first, so the two bodies must be kept in step.
	 */
	private void loadGameData() {
		game.settings.loadGame();
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		// Saved seconds are restored into stateTime.
		stateTime = game.settings.secPlayedT;
		x = game.settings.xT;
		y = game.settings.yT;
		sprites[player].setPosition(x, y);
		direction = 1;
		notesTotalPages = game.settings.notesTotalPagesT;
		notesCurrentPage = game.settings.notesCurrentPageT;
		// Only the first notesTotalPages entries are copied. A null page becomes "" so the text
		// area always receives a string.
		for (int i = 0; i < notesTotalPages; i++) {
			if (game.settings.notePagesT[i] == null) {
				notePages[i] = "";
			} else {
				notePages[i] = game.settings.notePagesT[i];
			}
		}
		// These assignments share the arrays held in game.settings rather than copying them, so
		// later shelf swaps and candle changes also alter the settings' copies.
		bookSlot = game.settings.bookSlotT;
		shelfContents = game.settings.shelfContentsT;
		candlelit = game.settings.candlelitT;
		lanternon = game.settings.lanternonT;
		// The sprite sheet holds 22 frames, each 7x12, laid side by side. For example, frame 3
		// starts at x = 21. The lantern-lit row is at y = 48 and the unlit row at y = 36.
		if (lanternon) {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
			}
		}
		checkpoint = game.settings.checkpointT;
		// Solved flags are only ever set, never cleared, so keys solved earlier in the session
		// stay solved after a load.
		for (int i = 1; i <= 7; i++) {
			if (checkpoint[i]) {
				text.keySolved[i] = true;
			}
		}
		if (checkpoint[9] || checkpoint[10]) {
			text.keySolved[0] = true;
		}
	}

	/**
	 * Applies whatever the *T fields in game.settings already hold. It performs no load of its
	 * own.
	 */
	private void loadStateData() {
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		stateTime = game.settings.secPlayedT;
		x = game.settings.xT;
		y = game.settings.yT;
		sprites[player].setPosition(x, y);
		direction = 1;
		notesTotalPages = game.settings.notesTotalPagesT;
		notesCurrentPage = game.settings.notesCurrentPageT;
		for (int i = 0; i < notesTotalPages; i++) {
			if (game.settings.notePagesT[i] == null) {
				notePages[i] = "";
			} else {
				notePages[i] = game.settings.notePagesT[i];
			}
		}
		bookSlot = game.settings.bookSlotT;
		shelfContents = game.settings.shelfContentsT;
		candlelit = game.settings.candlelitT;
		lanternon = game.settings.lanternonT;
		if (lanternon) {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
			}
		}
		checkpoint = game.settings.checkpointT;
		for (int i = 1; i <= 7; i++) {
			if (checkpoint[i]) {
				text.keySolved[i] = true;
			}
		}
		if (checkpoint[9] || checkpoint[10]) {
			text.keySolved[0] = true;
		}
	}

	// Bounding boxes (x, y, width, height) of the scene's objects, scaled to the screen.
	private void positionObjects() {
		rectangles[0] =
			new Rectangle(
				(int) (game.settings.x(192)),
				(int) (game.settings.y(180)),
				(int) (game.settings.x(188)),
				(int) (game.settings.y(24))
			);

		rectangles[1] =
			new Rectangle(
				(int) (game.settings.x(172)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(308))
			);

		rectangles[2] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(424)),
				(int) (game.settings.x(88)),
				(int) (game.settings.y(24))
			);

		rectangles[3] =
			new Rectangle(
				(int) (game.settings.x(284)),
				(int) (game.settings.y(428)),
				(int) (game.settings.x(56)),
				(int) (game.settings.y(24))
			);

		rectangles[4] =
			new Rectangle(
				(int) (game.settings.x(192)),
				(int) (game.settings.y(432)),
				(int) (game.settings.x(180)),
				(int) (game.settings.y(92))
			);

		rectangles[5] =
			new Rectangle(
				(int) (game.settings.x(376)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(28))
			);

		rectangles[6] =
			new Rectangle(
				(int) (game.settings.x(376)),
				(int) (game.settings.y(264)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(196))
			);

		rectangles[7] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(52))
			);

		rectangles[8] =
			new Rectangle(
				(int) (game.settings.x(236)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(44))
			);

		rectangles[9] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(72)),
				(int) (game.settings.y(44))
			);

		rectangles[10] =
			new Rectangle(
				(int) (game.settings.x(412)),
				(int) (game.settings.y(180)),
				(int) (game.settings.x(424)),
				(int) (game.settings.y(24))
			);

		rectangles[11] =
			new Rectangle(
				(int) (game.settings.x(716)),
				(int) (game.settings.y(204)),
				(int) (game.settings.x(116)),
				(int) (game.settings.y(28))
			);

		rectangles[12] =
			new Rectangle(
				(int) (game.settings.x(832)),
				(int) (game.settings.y(216)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(492))
			);

		rectangles[13] =
			new Rectangle(
				(int) (game.settings.x(508)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(240)),
				(int) (game.settings.y(84))
			);

		rectangles[14] =
			new Rectangle(
				(int) (game.settings.x(604)),
				(int) (game.settings.y(288)),
				(int) (game.settings.x(44)),
				(int) (game.settings.y(12))
			);

		rectangles[15] =
			new Rectangle(
				(int) (game.settings.x(660)),
				(int) (game.settings.y(292)),
				(int) (game.settings.x(16)),
				(int) (game.settings.y(8))
			);

		rectangles[16] =
			new Rectangle(
				(int) (game.settings.x(784)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(48)),
				(int) (game.settings.y(84))
			);

		rectangles[17] =
			new Rectangle(
				(int) (game.settings.x(488)),
				(int) (game.settings.y(332)),
				(int) (game.settings.x(20)),
				(int) (game.settings.y(60))
			);

		rectangles[18] =
			new Rectangle(
				(int) (game.settings.x(508)),
				(int) (game.settings.y(372)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(408))
			);

		rectangles[19] =
			new Rectangle(
				(int) (game.settings.x(416)),
				(int) (game.settings.y(440)),
				(int) (game.settings.x(28)),
				(int) (game.settings.y(92))
			);

		rectangles[20] =
			new Rectangle(
				(int) (game.settings.x(480)),
				(int) (game.settings.y(440)),
				(int) (game.settings.x(28)),
				(int) (game.settings.y(92))
			);

		rectangles[21] =
			new Rectangle(
				(int) (game.settings.x(296)),
				(int) (game.settings.y(524)),
				(int) (game.settings.x(128)),
				(int) (game.settings.y(28))
			);

		rectangles[22] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(572)),
				(int) (game.settings.x(80)),
				(int) (game.settings.y(32))
			);

		rectangles[23] =
			new Rectangle(
				(int) (game.settings.x(172)),
				(int) (game.settings.y(524)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(172))
			);

		rectangles[24] =
			new Rectangle(
				(int) (game.settings.x(204)),
				(int) (game.settings.y(684)),
				(int) (game.settings.x(76)),
				(int) (game.settings.y(20))
			);

		rectangles[25] =
			new Rectangle(
				(int) (game.settings.x(292)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(36)),
				(int) (game.settings.y(12))
			);

		rectangles[26] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(628)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(40))
			);

		rectangles[27] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(672)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(8))
			);

		rectangles[28] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(684)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(20))
			);

		rectangles[29] =
			new Rectangle(
				(int) (game.settings.x(404)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(36)),
				(int) (game.settings.y(12))
			);

		rectangles[30] =
			new Rectangle(
				(int) (game.settings.x(452)),
				(int) (game.settings.y(688)),
				(int) (game.settings.x(56)),
				(int) (game.settings.y(16))
			);

		rectangles[31] =
			new Rectangle(
				(int) (game.settings.x(484)),
				(int) (game.settings.y(556)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(56))
			);

		rectangles[32] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(688)),
				(int) (game.settings.x(84)),
				(int) (game.settings.y(16))
			);

		rectangles[33] =
			new Rectangle(
				(int) (game.settings.x(640)),
				(int) (game.settings.y(696)),
				(int) (game.settings.x(16)),
				(int) (game.settings.y(12))
			);

		rectangles[34] =
			new Rectangle(
				(int) (game.settings.x(676)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(44)),
				(int) (game.settings.y(12))
			);

		rectangles[35] =
			new Rectangle(
				(int) (game.settings.x(728)),
				(int) (game.settings.y(676)),
				(int) (game.settings.x(92)),
				(int) (game.settings.y(28))
			);

		rectangles[36] =
			new Rectangle(
				(int) (game.settings.x(656)),
				(int) (game.settings.y(704)),
				(int) (game.settings.x(20)),
				(int) (game.settings.y(24))
			);

		rectangles[37] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(436)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);

		rectangles[38] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(516)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);

		rectangles[39] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(596)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);
		rectangles[40] =
				new Rectangle(
					(int) (game.settings.x(344)),
					(int) (game.settings.y(628)),
					(int) (game.settings.x(44)),
					(int) (game.settings.y(20))
				);
		rectangles[41] =
				new Rectangle(
					(int) (game.settings.x(228)),
					(int) (game.settings.y(543)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(8))
				);
		rectangles[42] =
				new Rectangle(
					(int) (game.settings.x(228)),
					(int) (game.settings.y(624)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(4))
				);
		rectangles[43] =
				new Rectangle(
					(int) (game.settings.x(764)),
					(int) (game.settings.y(651)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(8))
				);
		rectangles[44] =
				new Rectangle(
					(int) (game.settings.x(332)),
					(int) (game.settings.y(688)),
					(int) (game.settings.x(68)),
					(int) (game.settings.y(28))
				);
	}
}
