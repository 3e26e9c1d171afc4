/*
 * Draws one repeating texture over the actor's area and slides it sideways a little each frame.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A background image that scrolls slowly and endlessly. */
public class MovingBg extends Actor {
	private Texture _texture;
	private float _offset;

	public MovingBg(float width, float height) {
		_texture = new Texture(Gdx.files.internal("data/movingbg.png"));
		_texture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		setSize(width, height);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Advances 0.02 texture widths per second, so one full loop takes 50 s; % 1 keeps the
		// offset between 0 and 1.
		_offset = (_offset + delta * 0.02f) % 1;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Because both wraps are Repeat, u running from _offset to _offset + 1 shows exactly one
		// texture width, starting at the offset and wrapping around.
		batch.draw(_texture, getX(), getY(), getWidth(), getHeight(), _offset, 1, _offset + 1, 0);
	}
}
