/*
 * Queues every audio clip and image the game's screens fetch into one shared libGDX AssetManager,
 * and empties or releases it. load creates the manager on first use and only queues files. Callers
 * must keep calling manager.update() until it returns true before calling get. clear keeps the
 * manager so load can queue into it again. dispose drops it, so clear and dispose both need load
 * to have run first.
 */
package com.ralmelor.tov;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/**
 * Every asset the screens fetch through Assets.manager.get. load only queues them; the manager
 * loads them as its update() is called.
 */
public class Assets {

	/**
	 * Shared by all screens and null until the first load or after dispose.
	 */
	public static AssetManager manager;

	public static void load() {
		// The manager lives until dispose, so BlankLoad queues again into the one Assets.clear
		// emptied.
		if (manager == null)
			manager = new AssetManager();

		// These are streamed as Music, including the short lightning.ogg and lock.ogg clips, so
		// code fetching them must pass Music.class; the type given to get has to match the one
		// queued here.
		manager.load("audio/Storm.ogg", Music.class);
		manager.load("audio/Grandfather's Books.ogg", Music.class);
		manager.load("audio/Peering Into The Past.ogg", Music.class);
		manager.load("audio/Uncovered.ogg", Music.class);
		manager.load("audio/Truth.ogg", Music.class);
		manager.load("audio/Catherine's Dream.mp3", Music.class);
		manager.load("audio/The Seven Sages.mp3", Music.class);
		manager.load("audio/The Shrine.wav", Music.class);
		manager.load("audio/lightning.ogg", Music.class);
		manager.load("audio/lock.ogg", Music.class);

		// Sound clips are decoded whole into memory, which suits short effects played often.
		manager.load("audio/beep1.wav", Sound.class);
		manager.load("audio/dooropen.wav", Sound.class);
		manager.load("audio/error1.wav", Sound.class);
		manager.load("audio/flame.wav", Sound.class);
		manager.load("audio/page.wav", Sound.class);
		manager.load("audio/openbook.wav", Sound.class);
		manager.load("audio/match2.wav", Sound.class);
		manager.load("audio/crumple.wav", Sound.class);
		manager.load("audio/click.wav", Sound.class);
		manager.load("audio/save.wav", Sound.class);

		// Calling load again for a path and type already queued adds a reference rather than
		// loading a second copy.
		manager.load("data/light.png", Texture.class);
		manager.load("data/light2.png", Texture.class);
		manager.load("data/lightning.png", Texture.class);
		manager.load("images/AedusHome.png", Texture.class);
		manager.load("images/AedusHomeOVER.png", Texture.class);
		manager.load("images/indoorobjects.png", Texture.class);
		manager.load("images/spriteSheet.png", Texture.class);
		manager.load("images/uielements.png", Texture.class);
		manager.load("images/painting.png", Texture.class);
		manager.load("images/lightning.png", Texture.class);
		manager.load("images/black.png", Texture.class);
		manager.load("images/keylegend.png", Texture.class);
		manager.load("images/seventh.png", Texture.class);
		manager.load("images/Book.png", Texture.class);
		manager.load("images/Notes.png", Texture.class);
		manager.load("images/coverBlack.png", Texture.class);
		manager.load("images/coverPurple.png", Texture.class);
		manager.load("images/coverGold.png", Texture.class);
		manager.load("images/coverBlue.png", Texture.class);
		manager.load("images/coverRed.png", Texture.class);
		manager.load("images/coverGreen.png", Texture.class);
		manager.load("images/getsaphnotes.png", Texture.class);
		manager.load("images/alchemynotes.png", Texture.class);
		manager.load("images/translationnotes.png", Texture.class);
		manager.load("images/doodle.png", Texture.class);
		manager.load("images/flipright1.png", Texture.class);
		manager.load("images/flipright2.png", Texture.class);
		manager.load("images/flipright3.png", Texture.class);
		manager.load("images/flipleft1.png", Texture.class);
		manager.load("images/flipleft2.png", Texture.class);
		manager.load("images/flipleft3.png", Texture.class);
		manager.load("images/textcursor.png", Texture.class);
		manager.load("images/selection.png", Texture.class);
		manager.load("images/candlesheet.png", Texture.class);
		manager.load("images/introimages.png", Texture.class);
	}

	public static void clear() {
		// Unloads and disposes every loaded asset and drops queued ones, but keeps the manager
		// object for reuse.
		manager.clear();
	}

	public static void dispose() {
		manager.dispose();
		// Nulling the field lets a later load build a fresh manager instead of reusing a disposed
		// one.
		manager = null;
	}
}
