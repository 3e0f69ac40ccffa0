/*
 * Drives HomeScreen through the Harness: each test opens the room with home(x, y, lantern, book),
 * which saves slot 0 at that spot and loads it through the main menu, then sends presses, held
 * keys or typed characters and checks the screen's private fields by reflection. Most keys come
 * from game.settings, so the tests follow whatever bindings the settings hold; saves and settings
 * go to the temporary file the Harness sets as pref. Arrays read once with field() are the
 * screen's own, so later asserts see its changes without reading them again.
 */
package com.ralmelor.tov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import org.junit.Test;

public class HomeScreenTest extends Harness {

	private HomeScreen home;

	/**
	 * Returns the current value on each call, so a test reads it before and after a hold to
	 * measure movement.
	 */
	private float x() {
		return field(home, "x");
	}

	private void type(String text) {
		// Taken once, so every character of the string goes to the processor active when typing
		// began, which must be the notes text area's.
		InputProcessor notes = processor();
		for (char c : text.toCharArray())
			notes.keyTyped(c);
	}

	/** Takes the first book of the shelf in front of the player into hand slot 1. */
	private void takeFirstBookFromShelf() {
		// The same presses put the book back when hand slot 1 already holds one, as the second
		// call in the shelf test shows.
		press(game.settings.keyExamine, game.settings.keyExamine, game.settings.keyExamine);
		seconds(1);
	}

	@Test
	public void walkingMovesThePlayerRunningMovesFasterAndAWallStopsBoth() {
		home = home(224, 604, false, 0);
		float start = x();
		hold(0.4f, game.settings.keyRight);
		// The distance walked in 0.4 seconds is the baseline for the running check below.
		float walked = x() - start;
		assertTrue(walked > 0);

		start = x();
		hold(0.4f, game.settings.keyRight, game.settings.keyRun);
		// Running must cover strictly more than twice the walking distance in the same time.
		assertTrue(x() - start > 2 * walked);

		// The room's left wall ends at x = 196, and the player's feet start 4 to the right of x.
		hold(3, game.settings.keyLeft, game.settings.keyRun);
		assertEquals(192, x(), 0.5f);
		// Moving left only must leave y exactly at its saved 604.
		assertEquals(604f, field(home, "y"), 0);
	}

	@Test
	public void aResizeReleasesTheLightBufferItReplaces() {
		home = home(224, 604, false, 0);
		// The old buffer is kept so that, after the resize, its texture handle can be checked: the
		// mocked glGen calls hand out 1, so a handle of 0 means its texture was deleted.
		FrameBuffer before = field(home, "fbo");
		game.resize(1280, 800);
		assertNotSame(before, field(home, "fbo"));
		assertEquals(0, before.getColorBufferTexture().getTextureObjectHandle());
	}

	@Test
	public void theLanternAndACandleAreLitAndPutOut() {
		// Starting at x 200 puts the player where examine reaches candle 3; the lantern is
		// switched on first.
		home = home(200, 604, false, 0);
		boolean[] candlelit = field(home, "candlelit");
		press(game.settings.keyLantern);
		assertTrue(field(home, "lanternon"));
		press(game.settings.keyExamine);
		assertTrue(candlelit[3]);
		// A second examine puts the same candle out, and the lantern key then turns the lantern
		// off.
		press(game.settings.keyExamine, game.settings.keyLantern);
		assertFalse(candlelit[3]);
		assertFalse(field(home, "lanternon"));
	}

	@Test
	public void aBookIsTakenFromTheShelfIntoAHandAndPutBack() {
		// From this spot, one frame of Up faces the shelf whose first place is shelves[1][0].
		home = home(556, 671, true, 0);
		hold(Harness.STEP, game.settings.keyUp);
		int[][] shelves = field(home, "shelfContents");
		takeFirstBookFromShelf();
		// Taking moves book 1 into hand slot 1 and leaves 0 on the shelf; putting it back swaps
		// both values again.
		assertEquals(1, ((int[]) field(home, "bookSlot"))[1]);
		assertEquals(0, shelves[1][0]);

		takeFirstBookFromShelf();
		assertEquals(0, ((int[]) field(home, "bookSlot"))[1]);
		assertEquals(1, shelves[1][0]);
	}

	@Test
	public void aBookInHandTurnsItsPagesUpToItsLastSpread() {
		home = home(224, 604, true, 10);
		// Opening book 10 from hand slot 1 shows its first spread, page 2.
		press(game.settings.keySlot1);
		seconds(0.2f);
		int[] currentPage = field(home, "currentPage");
		assertEquals(2, currentPage[0]);
		// A right press plus half a second of turning moves one spread, 2 to 4; a further press
		// stays at 4, the last spread of this book.
		press(game.settings.keyRight);
		seconds(0.5f);
		assertEquals(4, currentPage[0]);
		press(game.settings.keyRight);
		seconds(0.5f);
		assertEquals(4, currentPage[0]);
		press(game.settings.keyLeft);
		// The left press takes effect before any frame is rendered.
		assertEquals(2, currentPage[0]);
	}

	@Test
	public void lockedBookAsksForItsPasswordAndOpensOnlyToIt() {
		// The same spot as the shelf test, so book 1 ends up in hand slot 1 and opens on its lock.
		home = home(556, 671, true, 0);
		hold(Harness.STEP, game.settings.keyUp);
		takeFirstBookFromShelf();
		press(game.settings.keySlot1);
		seconds(0.2f);
		assertTrue(field(home, "showingLock"));

		// Examine with the dial untouched leaves the lock showing and checkpoint[1] unset.
		press(game.settings.keyExamine);
		seconds(0.5f);
		boolean[] checkpoint = field(home, "checkpoint");
		assertTrue(field(home, "showingLock"));
		assertFalse(checkpoint[1]);

		// The hint sets the first letter of the placeholder password "page"; the rest is dialled in.
		press(Keys.H);
		for (int letter : new int[] {1, 7, 5}) {
			press(game.settings.keyRight);
			for (int i = 0; i < letter; i++)
				press(game.settings.keyDown);
		}
		// Two seconds of frames let the unlock finish before checkpoint[1] is read.
		press(game.settings.keyExamine);
		seconds(2);
		assertFalse(field(home, "showingLock"));
		assertTrue(checkpoint[1]);
	}

	@Test
	public void notesGetANewPageAndLoseItAfterTheDeleteIsConfirmed() {
		home = home(730, 658, true, 0);
		hold(Harness.STEP, game.settings.keyUp);
		tap(game.settings.keyNotes);
		assertTrue(field(home, "showingnotes"));
		// While notes show, typed characters reach the notes text area through the active
		// processor.
		type("first");
		// F3 adds a page, making two, and "second" is typed onto the new page.
		tap(Keys.F3);
		assertEquals(2, (int) field(home, "notesTotalPages"));
		type("second");

		// F4 asks to delete the current page and examine confirms; one page remains, holding
		// "first", and the text area shows it.
		tap(Keys.F4);
		press(game.settings.keyExamine);
		assertEquals(1, (int) field(home, "notesTotalPages"));
		assertEquals("first", ((String[]) field(home, "notePages"))[0]);
		assertEquals("first", ((TextArea) field(home, "textarea")).getText());
	}

	@Test
	public void theGameIsSavedToASlotFromThePauseMenuAndLoadedBack() {
		home = home(224, 604, false, 0);
		tap(game.settings.keyMenu);
		// Save Game, then slot 1, which holds the game loaded and asks before it is overwritten.
		press(game.settings.keyDown, game.settings.keyExamine, game.settings.keyDown, game.settings.keyExamine);
		assertTrue(field(home, "overwriteConfirm"));
		// Confirming the overwrite saves and closes the pause menu.
		press(game.settings.keyExamine);
		assertFalse(field(home, "showMenu"));
		// A separate Settings read from the same file shows the slot the game was loaded from as
		// no longer empty.
		Settings written = new Settings();
		written.pref = pref;
		written.getSettings();
		assertFalse(written.timeStamp[0].contains("Empty"));

		// Walking away from x 224 and then loading that slot from the pause menu must put the
		// player back at 224.
		hold(0.4f, game.settings.keyRight);
		assertNotEquals(224f, x(), 0);
		tap(game.settings.keyMenu);
		press(game.settings.keyDown, game.settings.keyDown, game.settings.keyExamine, game.settings.keyDown,
				game.settings.keyExamine, game.settings.keyExamine);
		assertEquals(224f, x(), 0);
	}

	@Test
	public void settingsChangeTheMusicVolumeAndRebindAndRestoreKeys() {
		home = home(224, 604, false, 0);
		// The game's live settings, so volume and key changes are seen without reading the file.
		Settings s = game.settings;
		tap(s.keyMenu);
		press(s.keyDown, s.keyDown, s.keyDown, s.keyExamine);
		// One left step on the music row lowers the volume to 95.
		press(s.keyDown, s.keyDown, s.keyDown, s.keyLeft);
		assertEquals(95, s.musicVolume);

		// Key Config, then the Up row, which takes the next key pressed.
		press(s.keyDown, s.keyDown, s.keyExamine, s.keyDown, s.keyExamine, Keys.I);
		assertEquals(Keys.I, s.keyUp);
		// Up (now I) to Back, left to Reset to default.
		press(Keys.I, s.keyLeft, s.keyExamine);
		assertEquals(Keys.UP, s.keyUp);

		// Back to the settings, whose Back writes the settings file.
		press(s.keyLeft, s.keyExamine, s.keyExamine);
		// Reading the file back shows that Back wrote both the changed volume and the restored Up
		// key.
		Settings written = new Settings();
		written.pref = pref;
		written.getSettings();
		assertEquals(95, written.musicVolume);
		assertEquals(Keys.UP, written.keyUp);
	}

	@Test
	public void theSeventhBookUnlockedPlaysTheEndingAndTheCreditsReturnToTheSavedState() {
		// Book 7 in hand slot 1 with the lantern on; unlocking it starts the ending.
		home = home(224, 604, true, 7);
		press(game.settings.keySlot1);
		seconds(0.2f);
		// The placeholder password of book 7 is "night"; the hint gives its first letter.
		press(Keys.H);
		for (int letter : new int[] {9, 7, 8, 20}) {
			press(game.settings.keyRight);
			for (int i = 0; i < letter; i++)
				press(game.settings.keyDown);
		}
		press(game.settings.keyExamine);
		// Up to 400 seconds of frames are allowed for the ending to reach Credits; savedState is
		// set meanwhile.
		until(Credits.class, 400);
		assertTrue(game.settings.savedState);

		seconds(3);
		// Skipping the credits returns to HomeScreen at the saved x 224 with book 7 in hand,
		// checkpoint[7] set and savedState cleared.
		press(Keys.SPACE);
		home = until(HomeScreen.class, 5);
		assertEquals(224f, x(), 0);
		assertEquals(7, ((int[]) field(home, "bookSlot"))[1]);
		assertTrue(((boolean[]) field(home, "checkpoint"))[7]);
		assertFalse(game.settings.savedState);
	}
}
