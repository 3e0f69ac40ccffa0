package com.ralmelor.tov;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SevenSages extends Game {

	public SpriteBatch batch;

	public Settings settings;

	public BitmapFont font1, bigfont1, font2, font2grey, font2red, font2darkgrey, font2white, font2fourwhite,
			glyph1, writing1, writingbig;



	@Override
	public void create () {

		font1 = new BitmapFont(Gdx.files.internal("fonts/snesFont-export.fnt"));
		font1.setColor(Color.WHITE);

		glyph1 = new BitmapFont(Gdx.files.internal("fonts/glyph1-export.fnt"));
		glyph1.setColor(new Color(55/255f, 50/255f, 42/255f, 1));

		writing1 = new BitmapFont(Gdx.files.internal("fonts/writingfont-export.fnt"));
		writing1.setColor(Color.WHITE);

		writingbig = new BitmapFont(Gdx.files.internal("fonts/writingbig-export.fnt"));
		writingbig.setColor(Color.WHITE);

		font2 = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2.setColor(new Color(0.85f, 0.85f, 0.85f, 1));

		// Each variant loads its own instance, since color and scale set on a BitmapFont apply to
		// all its drawing; a shared one would recolor every variant.
		font2grey = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2grey.setColor(Color.GRAY);

		font2red = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2red.setColor(Color.RED);
		font2red.setScale(3f);

		font2darkgrey = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2darkgrey.setColor(Color.DARK_GRAY);

		font2white = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2white.setColor(Color.WHITE);

		font2fourwhite = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2fourwhite.setColor(Color.WHITE);

		batch = new SpriteBatch();
		batch.enableBlending();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		settings = new Settings();
		// Stored values load only when a preferences file exists; otherwise Settings keeps its
		// defaults, and setFullScreen applies the resulting mode.
		if (settings.pref.exists()) {
			settings.getSettings();
		}

		settings.setFullScreen();

		if (settings.fullscreen) {
			Gdx.input.setCursorCatched(true);
		} else {
			Gdx.input.setCursorCatched(false);
		}

		// Set last, since the screen receives this game and may use the batch, fonts and settings
		// above.
		setScreen(new LoadScreen(this));
	}

	@Override
	public void render () {
		super.render();
	}

	@Override
	public void dispose () {

		batch.dispose();
		Assets.dispose();
	}
}
