/*
 * Gives every screen the same life cycle, a reference to the game for shared resources and state,
 * and libGDX's built-in font for loading text.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A screen of the game. AfricanLegends.changeState() calls unload() on the screen it leaves, then load() and resume() on the one it enters. */
public abstract class State extends InputAdapter {
	protected AfricanLegends _parent;
	// libGDX's built-in font, flipped for the y-down camera.
	protected BitmapFont _fontLoading;

	public State(AfricanLegends parent) {
		_parent = parent;
		_fontLoading = new BitmapFont(true);
	}

	public abstract void load();

	public abstract void unload();

	public abstract void assignResources();

	/**
	 * deltaT is the time in seconds since the last frame, as the game's render() passes it.
	 */
	public abstract void update(double deltaT);

	public abstract void render();

	public abstract void resume();
}
