/*
 * Checks that Settings round-trips through its XML file and that loadGame hands out fresh arrays.
 * saved() gives a Settings a file, changes some slot state and calls saveGame with slot 2 as
 * playerSlot. The first test writes settings too and reads everything with a second Settings; the
 * second reloads one instance twice.
 */
package com.ralmelor.tov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import java.io.File;

import org.junit.Test;

public class SettingsTest {

	private Settings saved(File pref) {
		Settings settings = new Settings();
		settings.pref = pref;
		settings.playerSlot = 2;
		settings.bookSlotT[1] = 7;
		settings.shelfContentsT[2][1] = 0;
		settings.candlelitT[3] = true;
		settings.checkpointT[0] = true;
		// A newline, leading spaces and the characters <, & and > must survive the file unchanged,
		// and an empty page must come back as "", not null.
		settings.notePagesT[0] = "line one\n  <line & two>";
		settings.notePagesT[1] = "";
		// The values 1, 3 and 400.5 come back as hoursPlayedT, secPlayedT and xT, and a 2 as
		// notesCurrentPageT.
		settings.saveGame(1, 2, 3, 400.5f, 500, 2, 2, settings.notePagesT, settings.bookSlotT,
				settings.shelfContentsT, settings.candlelitT, true, settings.checkpointT);
		return settings;
	}

	@Test
	public void settingsAndSlotsWrittenByOneAreReadByTheNext() throws Exception {
		File pref = File.createTempFile("settings", ".xml");
		Settings first = saved(pref);
		first.fullscreen = true;
		first.gamma = 1.2f;
		first.musicVolume = 35;
		first.fxVolume = 60;
		first.keyRun = Keys.B;
		first.setSettings();

		Settings next = new Settings();
		next.pref = pref;
		next.getSettings();
		pref.delete();
		assertTrue(next.fullscreen);
		assertEquals("ON", next.fullscreenOnOff);
		assertEquals(1.2f, next.gamma, 0);
		assertEquals(35, next.musicVolume);
		assertEquals(60, next.fxVolume);
		assertEquals(Keys.B, next.keyRun);
		// keyPause was never changed, so it reads back as SPACE.
		assertEquals(Keys.SPACE, next.keyPause);
		assertEquals(first.timeStamp[2], next.timeStamp[2]);
		// Slot 2's time stamp matches; slot 0 was never saved and reads as empty.
		assertTrue(next.timeStamp[0].contains("Empty"));

		next.playerSlot = 2;
		next.loadGame();
		assertEquals(1, next.hoursPlayedT);
		assertEquals(3, next.secPlayedT);
		assertEquals(400.5f, next.xT, 0);
		assertEquals(2, next.notesCurrentPageT);
		assertEquals("line one\n  <line & two>", next.notePagesT[0]);
		assertEquals("", next.notePagesT[1]);
		// A page never set stays null after loading.
		assertNull(next.notePagesT[2]);
		assertArrayEquals(first.bookSlotT, next.bookSlotT);
		assertArrayEquals(first.shelfContentsT, next.shelfContentsT);
		assertArrayEquals(first.candlelitT, next.candlelitT);
		assertArrayEquals(first.checkpointT, next.checkpointT);
		assertTrue(next.lanternonT);
	}

	@Test
	public void loadGameHandsOutCopiesThatLaterPlayDoesNotWriteBack() {
		Settings settings = saved(new File("unused.xml"));
		settings.loadGame();
		// Changing the loaded arrays and then loading again must give back the saved values, so
		// each loadGame returns new copies.
		settings.bookSlotT[1] = 9;
		settings.shelfContentsT[2][1] = 9;
		settings.checkpointT[5] = true;
		settings.notePagesT[0] = "changed";

		settings.loadGame();
		assertEquals(7, settings.bookSlotT[1]);
		assertEquals(0, settings.shelfContentsT[2][1]);
		assertFalse(settings.checkpointT[5]);
		assertEquals("line one\n  <line & two>", settings.notePagesT[0]);
	}
}
