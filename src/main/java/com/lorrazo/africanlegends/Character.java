/*
 * Builds a carousel entry from its textures and texts; the attack and shield fields are set and
 * read through the accessors, and setBadge() changes the badge text later.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A character of the carousel. The group holds the platform beneath the character and the badge,
 * and is moved together with the image; the screen adds the image, the name and the stats to its
 * stage itself.
 */
public class Character extends Group {
	// Assigned by the character select before the characters are built.
	public static BitmapFont font;

	public Image image;
	public Label name;
	public Label stats;
	public int attack;
	public int shield;
	public int speed;
	private Label _badge;

	public Character(Texture image, String name, String stats, Skin skin, Texture platform) {
		this.image = new Image(image);
		this.name = new Label(name, new Label.LabelStyle(font, Color.WHITE));
		// Above the stats panel.
		this.name.setPosition(700, 625);
		this.stats = new Label(stats, skin);
		Image base = new Image(platform);
		// Moved down by half its height, so the platform's middle sits at the group's origin.
		base.setPosition(0, -base.getHeight() / 2);
		addActor(base);
		_badge = new Label("", skin);
		_badge.setPosition(0, -60);
		addActor(_badge);
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public int getAttack() {
		return attack;
	}

	public int getShield() {
		return shield;
	}

	public void setBadge(String badge) {
		_badge.setText(badge);
	}
}
