/*
 * Sets up the game's shared drawing resources and hands control to the first screen. create loads
 * each bitmap font with its own colour, builds one blended SpriteBatch, and restores saved
 * settings to choose fullscreen or windowed mode. Only then does it open a LoadScreen given this
 * game, so screens can reach the public fonts, batch and settings through it. render defers to the
 * current screen, and dispose frees the batch, the fonts and the static Assets.
 */
package com.ralmelor.tov;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SevenSages extends Game {
	public SpriteBatch batch;
	public BitmapFont font1; //fonts/snesFont-export.fnt
	public BitmapFont bigfont1; 
	public BitmapFont font2; //fonts/pixfont-export.fnt
	public BitmapFont font2grey;
	public BitmapFont font2red;
	public BitmapFont font2darkgrey;
	public BitmapFont font2white;
	public BitmapFont font2fourwhite;
	public BitmapFont glyph1;
	public BitmapFont writing1;
	public BitmapFont writingbig;
	public Settings settings;

	public void create () {
		
		font1 = new BitmapFont(Gdx.files.internal("fonts/snesFont-export.fnt"));
		font1.setColor(Color.WHITE);
		glyph1 = new BitmapFont(Gdx.files.internal("fonts/glyph1-export.fnt"));
		
		glyph1.setColor(new Color(55*1/255f,50*1/255f,42*1/255f,1));
		
		writing1 = new BitmapFont(Gdx.files.internal("fonts/writingfont-export.fnt"));
		writing1.setColor(Color.WHITE);
		
		writingbig = new BitmapFont(Gdx.files.internal("fonts/writingbig-export.fnt"));
		writingbig.setColor(Color.WHITE);
		
		font2 = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2.setColor(new Color(0.85f,0.85f,0.85f,1));
		
		// Each pixfont variant is loaded as its own instance, so its colour, and font2red's 3x
		// scale, stay apart from font2.
		font2grey = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2grey.setColor(Color.GRAY);
		
		font2red = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2red.setColor(Color.RED);
		font2red.getData().setScale(3.0f);
		
		font2darkgrey = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2darkgrey.setColor(Color.DARK_GRAY);

		font2white = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2white.setColor(Color.WHITE);
		
		font2fourwhite = new BitmapFont(Gdx.files.internal("fonts/pixfont-export.fnt"));
		font2fourwhite.setColor(Color.WHITE);
		
		batch = new SpriteBatch();
		// Set Blending
		batch.enableBlending();
		// Each pixel is mixed with what lies beneath by its alpha, so a sprite at alpha 0.5 shows
		// half the background.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		
		settings = new Settings();
        // Saved values are read only when a stored preferences file exists; otherwise the new
        // Settings object's own values decide the mode below.
        if (settings.pref.exists()) settings.getSettings(); //reload settings from previous session

    	if (settings.fullscreen) {
    		Gdx.input.setCursorCatched(true);
    		settings.setFullScreen();
    	}	
    	else {
    		Gdx.input.setCursorCatched(false);
    		settings.setWindowed();
    	}			
		
		setScreen(new LoadScreen(this));
	}
	
	@Override
	public void render () {
		super.render();
	}
	
	public void dispose () {
		// Game.dispose hides the current screen before the shared resources it draws with are
		// freed.
		super.dispose();
		batch.dispose();
		font1.dispose();
		glyph1.dispose();
		writing1.dispose();
		writingbig.dispose();
		font2.dispose();
		font2grey.dispose();
		font2red.dispose();
		font2darkgrey.dispose();
		font2white.dispose();
		font2fourwhite.dispose();
		Assets.dispose();
	}
}
