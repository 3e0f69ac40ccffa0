/*
 * Starts the game on the desktop by passing a configured LWJGL window and a new SevenSages
 * instance to the LWJGL application.
 */
package com.ralmelor.tov.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.ralmelor.tov.SevenSages;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();

        config.title = "Seven Sages";

        config.vSyncEnabled = true; // Setting to false disables vertical sync
        // Caps the frame rate at 60 while the window has focus.
        config.foregroundFPS = 60;


		new LwjglApplication(new SevenSages(), config);
	}
}
