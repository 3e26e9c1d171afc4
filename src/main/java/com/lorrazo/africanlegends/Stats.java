/*
 * Holds each character's fixed blurb for the stats panel and adds the attack and shield line under
 * a carousel character.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** The texts of the character select's stats panel. */
public class Stats {
	static final String ANANSE = "The spider who owns all stories.\nWins with wit before strength.";
	static final String SHAKA = "Leads an army no one can see.\nStrikes hard and first.";
	static final String RUDDY = "Bends gamma light into armour.\nHard to bring down.";
	static final String SHIZO = "A general who never retreats.\nSteady and patient.";
	static final String WUZU = "Feeds on the souls of the fallen.\nFast and merciless.";
	static final String BOBO = "Grows stronger with every blow taken.";
	static final String SUNDI = "Fights with two blades.\nQuick on his feet.";

	/** Adds a line with the attack and shield to the character's group, below its badge. */
	static void setAttackShield(int attack, int shield, Character character) {
		// Takes the stats label's style so the line matches the panel text; each call adds another
		// label, so a second call on the same character puts a second line at the same place.
		Label line = new Label("Attack " + attack + "   Shield " + shield, character.stats.getStyle());
		line.setPosition(0, -90);
		character.addActor(line);
	}
}
