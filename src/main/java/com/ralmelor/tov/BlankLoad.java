package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Black screen shown after HomeScreen's quit to the main menu, which has cleared every asset. It
 * queues them again and opens the main menu once they are loaded.
 */
public class BlankLoad implements Screen {

	final SevenSages game;

	public BlankLoad(final SevenSages game) {
		this.game = game;
		// Keys go nowhere while loading, rather than to the screen that was left.
		Gdx.input.setInputProcessor(new InputHandler());
		Assets.load();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (Assets.manager.update()) {
			game.setScreen(new MainMenuScreen(game));
			dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	private class InputHandler extends InputAdapter {
	}
}
