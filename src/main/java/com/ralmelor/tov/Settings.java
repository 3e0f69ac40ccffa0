/*
 * Keeps the options, key bindings, four save slots and a hand-over state that screens read and
 * write between runs. saveGame copies its arguments into a State in slots[playerSlot] and stamps
 * timeStamp, while loadGame, saveState and resetState pass a State to setState, which fills the
 * public fields ending in T. getSettings parses the settings file into these fields and rebuilds
 * each slot whose stamp lacks "Empty"; setSettings writes everything back, each filled slot as a
 * child element with arrays as bracketed text. playerSlot must be set before saveGame or loadGame,
 * and loadGame needs that slot to be filled.
 */
package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Game settings, the four save slots and the state handed between screens. getSettings and
 * setSettings keep them in the settings file between runs.
 */
public class Settings {

	/**
	 * Read by getSettings and replaced in full by setSettings.
	 */
	public File pref;

	// The game draws at 1440 by 900; x and y scale a 1440 by 900 layout value to that size.
	public int screenWidth = 1440;
	public int screenHeight = 900;
	/**
	 * Computed once from the initial size, giving 720 and 450; later changes to screenWidth or
	 * screenHeight do not update them.
	 */
	public int centerX = screenWidth / 2;
	public int centerY = screenHeight / 2;

	public boolean fullscreen = false;
	/**
	 * Display text only, derived from fullscreen in getSettings and not written to the file.
	 */
	public String fullscreenOnOff = "OFF";
	public float gamma = 0.8f;
	public int musicVolume = 100;
	public int fxVolume = 100;

	/**
	 * libGDX key codes, stored in the file as plain integers.
	 */
	public int keyUp = Keys.UP;
	public int keyDown = Keys.DOWN;
	public int keyLeft = Keys.LEFT;
	public int keyRight = Keys.RIGHT;
	public int keyExamine = Keys.D;
	public int keyCancel = Keys.S;
	public int keyRun = Keys.A;
	public int keyLantern = Keys.F;
	public int keyBooks = Keys.W;
	public int keySlot1 = Keys.Q;
	public int keySlot2 = Keys.E;
	public int keyMenu = Keys.ESCAPE;
	public int keyNotes = Keys.TAB;
	public int keyPause = Keys.SPACE;

	// A free slot's text contains "Empty"; playerSlot is the slot saveGame and loadGame use.
	public String[] timeStamp = {"Empty", "Empty", "Empty", "Empty"};
	public int playerSlot;

	/**
	 * Of these flags, this class sets only savedState, in saveState.
	 */
	public boolean loadedGame, savedState, loadedState;

	// The state HomeScreen takes over in loadStateData and loadGameData.
	public int hoursPlayedT, minPlayedT, secPlayedT;
	public float xT, yT;
	public int notesTotalPagesT, notesCurrentPageT;
	public String[] notePagesT;
	public int[] bookSlotT;
	public int[][] shelfContentsT;
	public boolean[] candlelitT;
	public boolean lanternonT;
	public boolean[] checkpointT;

	/**
	 * A slot is null until saveGame or getSettings fills it; setSettings skips null slots, and
	 * loadGame on one throws NullPointerException.
	 */
	private State[] slots = new State[4];
	/**
	 * Stays null if the factory fails, and then getSettings and setSettings throw inside their try
	 * blocks, which print the error.
	 */
	private DocumentBuilder docBuilder;

	/**
	 * One saved game: copies of what HomeScreen hands to saveGame, in the same order.
	 */
	private static class State {
		int hoursPlayed, minPlayed, secPlayed, notesTotalPages, notesCurrentPage;
		float x, y;
		String[] notePages;
		int[] bookSlot;
		int[][] shelfContents;
		boolean[] candlelit;
		boolean lanternon;
		boolean[] checkpoint;

		State(int hoursPlayed, int minPlayed, int secPlayed, float x, float y, int notesTotalPages,
				int notesCurrentPage, String[] notePages, int[] bookSlot, int[][] shelfContents,
				boolean[] candlelit, boolean lanternon, boolean[] checkpoint) {
			this.hoursPlayed = hoursPlayed;
			this.minPlayed = minPlayed;
			this.secPlayed = secPlayed;
			this.x = x;
			this.y = y;
			this.notesTotalPages = notesTotalPages;
			this.notesCurrentPage = notesCurrentPage;
			// The arrays are cloned so later changes by the caller do not reach a saved slot.
			this.notePages = notePages.clone();
			this.bookSlot = bookSlot.clone();
			// Each row is cloned separately, because clone on an int[][] copies only the row
			// references.
			this.shelfContents = new int[shelfContents.length][];
			for (int i = 0; i < shelfContents.length; i++)
				this.shelfContents[i] = shelfContents[i].clone();
			this.candlelit = candlelit.clone();
			this.lanternon = lanternon;
			this.checkpoint = checkpoint.clone();
		}

		/**
		 * Gives loadGame a fresh copy, so a screen changing the T arrays leaves the slot itself
		 * unchanged.
		 */
		State copy() {
			return new State(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage,
					notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
		}
	}

	/**
	 * resetState runs here, so every T field is set before any screen reads it.
	 */
	public Settings() {
		// Relative path, so the file is read from and written to the working directory.
		pref = new File("settings.xml");
		try {
			docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		resetState();
	}

	/**
	 * v is a float, so the product stays fractional: x(720) is 720 at width 1440 and 960 at width
	 * 1920.
	 */
	public float x(float v) {
		return v * screenWidth / 1440;
	}

	public float y(float v) {
		return v * screenHeight / 900;
	}

	/**
	 * Uses the monitor's current mode and ignores screenWidth and screenHeight.
	 */
	public void setFullScreen() {
		Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
	}

	public void setWindowed() {
		Gdx.graphics.setWindowedMode(screenWidth, screenHeight);
	}

	public void saveGame(int hoursPlayed, int minPlayed, int secPlayed, float x, float y, int notesTotalPages,
			int notesCurrentPage, String[] notePages, int[] bookSlot, int[][] shelfContents,
			boolean[] candlelit, boolean lanternon, boolean[] checkpoint) {
		slots[playerSlot] = new State(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage,
				notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
		// Gives text such as the date, two spaces, then "2:05:09" for 2 hours, 5 minutes and 9
		// seconds; it never contains "Empty", so the slot now counts as filled.
		timeStamp[playerSlot] = new SimpleDateFormat("MM/dd/yy").format(new Date()) + "  "
				+ String.format("%d:%02d:%02d", hoursPlayed, minPlayed, secPlayed);
	}

	public void loadGame() {
		setState(slots[playerSlot].copy());
	}

	/**
	 * Leaves slots and the file alone; it only replaces the T fields through a new, cloned State.
	 */
	public void saveState(int hoursPlayed, int minPlayed, int secPlayed, float x, float y, int notesTotalPages,
			int notesCurrentPage, String[] notePages, int[] bookSlot, int[][] shelfContents,
			boolean[] candlelit, boolean lanternon, boolean[] checkpoint) {
		setState(new State(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage,
				notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint));
		savedState = true;
	}

	/**
	 * A new game: HomeScreen's start position, the shelves filled in order with books 1 to 60,
	 * empty hands, one empty notes page, every candle out and no checkpoint reached.
	 */
	public void resetState() {
		// Row 0 stays all zeros; row i holds 4(i-1)+1 to 4i, so row 1 is 1 to 4 and row 15 is 57
		// to 60.
		int[][] shelves = new int[16][4];
		for (int i = 1; i <= 15; i++)
			for (int j = 0; j < 4; j++)
				shelves[i][j] = 4 * (i - 1) + j + 1;
		// Only page 0 is set; the other 19 stay null.
		String[] notes = new String[20];
		notes[0] = "";
		setState(new State(0, 0, 0, 368, 668, 1, 1, notes, new int[3], shelves, new boolean[7], false,
				new boolean[11]));
	}

	/**
	 * Assigns references without copying, which is why callers hand in a new or copied State.
	 */
	private void setState(State s) {
		hoursPlayedT = s.hoursPlayed;
		minPlayedT = s.minPlayed;
		secPlayedT = s.secPlayed;
		xT = s.x;
		yT = s.y;
		notesTotalPagesT = s.notesTotalPages;
		notesCurrentPageT = s.notesCurrentPage;
		notePagesT = s.notePages;
		bookSlotT = s.bookSlot;
		shelfContentsT = s.shelfContents;
		candlelitT = s.candlelit;
		lanternonT = s.lanternon;
		checkpointT = s.checkpoint;
	}

	/**
	 * A missing tag makes item(0) null and throws; the catch then leaves earlier fields loaded and
	 * the rest unchanged.
	 */
	public void getSettings() {
		try {
			Document doc = docBuilder.parse(pref);
			// Merges adjacent text nodes so getTextContent sees each value whole.
			doc.getDocumentElement().normalize();
			Element element = doc.getDocumentElement();

			fullscreen = Boolean.parseBoolean(getValue("fullscreen", element));
			fullscreenOnOff = fullscreen ? "ON" : "OFF";
			gamma = Float.parseFloat(getValue("gamma", element));
			musicVolume = Integer.parseInt(getValue("musicVolume", element));
			fxVolume = Integer.parseInt(getValue("fxVolume", element));

			keyUp = Integer.parseInt(getValue("keyUp", element));
			keyDown = Integer.parseInt(getValue("keyDown", element));
			keyLeft = Integer.parseInt(getValue("keyLeft", element));
			keyRight = Integer.parseInt(getValue("keyRight", element));
			keyExamine = Integer.parseInt(getValue("keyExamine", element));
			keyCancel = Integer.parseInt(getValue("keyCancel", element));
			keyRun = Integer.parseInt(getValue("keyRun", element));
			keyLantern = Integer.parseInt(getValue("keyLantern", element));
			keyBooks = Integer.parseInt(getValue("keyBooks", element));
			keySlot1 = Integer.parseInt(getValue("keySlot1", element));
			keySlot2 = Integer.parseInt(getValue("keySlot2", element));
			keyMenu = Integer.parseInt(getValue("keyMenu", element));
			keyNotes = Integer.parseInt(getValue("keyNotes", element));
			keyPause = Integer.parseInt(getValue("keyPause", element));

			for (int i = 0; i < 4; i++) {
				timeStamp[i] = getValue("timeStamp" + i, element);
				// A skipped slot keeps whatever it already held, null on the first load.
				if (timeStamp[i].contains("Empty"))
					continue;
				Element slot = (Element) element.getElementsByTagName("slot" + i).item(0);
				String[] notes = new String[20];
				// Pages without a tag stay null, matching how setSettings leaves null pages out.
				for (int j = 0; j < 20; j++)
					if (slot.getElementsByTagName("notePage" + j).getLength() > 0)
						notes[j] = getValue("notePage" + j, slot);
				// The stored text is the deepToString of a 16 by 4 array, so ints returns 64
				// numbers; j / 4 and j % 4 fold them back, putting j = 5 at row 1, column 1.
				int[] shelves = ints(getValue("shelfContents", slot));
				int[][] shelfContents = new int[16][4];
				for (int j = 0; j < 64; j++)
					shelfContents[j / 4][j % 4] = shelves[j];
				slots[i] = new State(Integer.parseInt(getValue("hoursPlayed", slot)),
						Integer.parseInt(getValue("minPlayed", slot)), Integer.parseInt(getValue("secPlayed", slot)),
						Float.parseFloat(getValue("x", slot)), Float.parseFloat(getValue("y", slot)),
						Integer.parseInt(getValue("notesTotalPages", slot)),
						Integer.parseInt(getValue("notesCurrentPage", slot)), notes, ints(getValue("bookSlot", slot)),
						shelfContents, booleans(getValue("candlelit", slot)),
						Boolean.parseBoolean(getValue("lanternon", slot)), booleans(getValue("checkpoint", slot)));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a new document each call and overwrites the whole file.
	 */
	public void setSettings() {
		try {
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("Settings");
			doc.appendChild(rootElement);

			add(rootElement, "fullscreen", fullscreen);
			add(rootElement, "gamma", gamma);
			add(rootElement, "musicVolume", musicVolume);
			add(rootElement, "fxVolume", fxVolume);

			add(rootElement, "keyUp", keyUp);
			add(rootElement, "keyDown", keyDown);
			add(rootElement, "keyLeft", keyLeft);
			add(rootElement, "keyRight", keyRight);
			add(rootElement, "keyExamine", keyExamine);
			add(rootElement, "keyCancel", keyCancel);
			add(rootElement, "keyRun", keyRun);
			add(rootElement, "keyLantern", keyLantern);
			add(rootElement, "keyBooks", keyBooks);
			add(rootElement, "keySlot1", keySlot1);
			add(rootElement, "keySlot2", keySlot2);
			add(rootElement, "keyMenu", keyMenu);
			add(rootElement, "keyNotes", keyNotes);
			add(rootElement, "keyPause", keyPause);

			for (int i = 0; i < 4; i++) {
				add(rootElement, "timeStamp" + i, timeStamp[i]);
				State s = slots[i];
				// An empty slot is written only as its timeStamp line.
				if (s == null)
					continue;
				Element slot = doc.createElement("slot" + i);
				rootElement.appendChild(slot);
				add(slot, "hoursPlayed", s.hoursPlayed);
				add(slot, "minPlayed", s.minPlayed);
				add(slot, "secPlayed", s.secPlayed);
				add(slot, "x", s.x);
				add(slot, "y", s.y);
				add(slot, "notesTotalPages", s.notesTotalPages);
				add(slot, "notesCurrentPage", s.notesCurrentPage);
				// Null pages are not written and read back as null.
				for (int j = 0; j < s.notePages.length; j++)
					if (s.notePages[j] != null)
						add(slot, "notePage" + j, s.notePages[j]);
				add(slot, "bookSlot", Arrays.toString(s.bookSlot));
				add(slot, "shelfContents", Arrays.deepToString(s.shelfContents));
				add(slot, "candlelit", Arrays.toString(s.candlelit));
				add(slot, "lanternon", s.lanternon);
				add(slot, "checkpoint", Arrays.toString(s.checkpoint));
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indentation makes the file easier to read by hand and does not change how it parses.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(pref));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String.valueOf turns numbers and booleans into text, so gamma 0.8 is written as "0.8" and
	 * read back by Float.parseFloat.
	 */
	private static Element add(Element parent, String tag, Object value) {
		Element element = parent.getOwnerDocument().createElement(tag);
		element.appendChild(parent.getOwnerDocument().createTextNode(String.valueOf(value)));
		parent.appendChild(element);
		return element;
	}

	/**
	 * getElementsByTagName searches every descendant, so this returns the first match at any
	 * depth, in document order.
	 */
	private static String getValue(String tag, Element element) {
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}

	// Arrays are stored as Arrays.toString writes them, nested ones flattened on reading.
	private static int[] ints(String s) {
		// Strips brackets and spaces and splits on commas, so "[1, 0, 12]" gives {1, 0, 12} and
		// "[[1, 2], [3, 4]]" gives {1, 2, 3, 4}.
		String[] parts = s.replaceAll("[\\[\\] ]", "").split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Integer.parseInt(parts[i]);
		return values;
	}

	private static boolean[] booleans(String s) {
		String[] parts = s.replaceAll("[\\[\\] ]", "").split(",");
		boolean[] values = new boolean[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Boolean.parseBoolean(parts[i]);
		return values;
	}
}
