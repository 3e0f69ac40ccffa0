/*
 * Walks the main menu from the logo screen to each screen it opens, checking every transition by
 * rendering until the expected screen class shows. Loading, new game, loading a saved slot, the
 * credits and quitting from the pause menu are each covered.
 */
package com.ralmelor.tov;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

public class MainMenuScreenTest extends Harness {

	@Test
	public void theLogoScreenLoadsEverythingAndOpensTheMenuByItself() throws InterruptedException {
		// afterLoading sleeps between frames so the asset thread can finish with no key pressed.
		afterLoading(MainMenuScreen.class);
	}

	@Test
	public void newGamePlaysTheIntroductionWhichSkippedOpensHomeScreen() {
		menu();
		press(game.settings.keyExamine);
		until(Introduction.class, 0);
		seconds(5);
		press(Keys.SPACE);
		HomeScreen home = until(HomeScreen.class, 10);
		// A new game skipped past the introduction starts the player at x 368.
		assertEquals(368f, field(home, "x"), 0);
	}

	@Test
	public void loadGameRefusesAnEmptySlotAndOpensASavedOneAtItsPosition() {
		menu();
		Settings s = game.settings;
		s.playerSlot = 1;
		s.saveGame(0, 3, 20, 600, 300, 1, 1, s.notePagesT, s.bookSlotT, s.shelfContentsT, s.candlelitT, false,
				s.checkpointT);
		// The first slot was never saved, so choosing it leaves the main menu showing.
		press(s.keyDown, s.keyExamine, s.keyExamine);
		until(MainMenuScreen.class, 0);

		// One step down reaches the saved slot, which opens at its saved x, y and minutes played.
		press(s.keyDown, s.keyExamine);
		HomeScreen home = until(HomeScreen.class, 0);
		assertEquals(600f, field(home, "x"), 0);
		assertEquals(300f, field(home, "y"), 0);
		assertEquals(3, (int) field(home, "minPlayed"));
	}

	@Test
	public void creditsReturnToTheMenu() {
		menu();
		press(game.settings.keyDown, game.settings.keyDown, game.settings.keyExamine);
		until(Credits.class, 0);
		seconds(3);
		press(Keys.SPACE);
		until(MainMenuScreen.class, 5);
	}

	@Test
	public void quitToMainMenuGoesThroughBlankLoad() throws InterruptedException {
		home(224, 604, false, 0);
		tap(game.settings.keyMenu);
		for (int i = 0; i < 4; i++)
			press(game.settings.keyDown);
		press(game.settings.keyExamine, game.settings.keyExamine);
		// Quitting passes through BlankLoad, and afterLoading then waits for the menu to come
		// back.
		until(BlankLoad.class, 0);
		afterLoading(MainMenuScreen.class);
	}
}
