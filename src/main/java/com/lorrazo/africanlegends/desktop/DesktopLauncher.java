/*
 * Starts the game in a 1280x720 desktop window; config() is public so other code, such as the
 * tests, can open the same window.
 */
package com.lorrazo.africanlegends.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.lorrazo.africanlegends.AfricanLegends;

public class DesktopLauncher {
	public static void main(String[] args) {
		// Passes the desktop font loader to the game.
		new LwjglApplication(new AfricanLegends(new DesktopPlatformResolver()), config());
	}

	public static LwjglApplicationConfiguration config() {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "African Legends";
		cfg.width = 1280;
		cfg.height = 720;
		// The placeholder images are not power-of-two sized.
		cfg.useGL20 = true;
		return cfg;
	}
}
