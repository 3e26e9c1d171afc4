/*
 * Uses Character.font, so that font must be assigned before the first TextFloat is built; the
 * removal runs only after the move and the fade of DURATION seconds have both ended, by which time
 * the text has risen 100 units.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** A text that drifts up and fades out, then removes itself from the stage. */
public class TextFloat extends Label {
	static final float DURATION = 2f;

	public TextFloat(float x, float y, String text) {
		super(text, new LabelStyle(Character.font, Color.WHITE));
		setPosition(x, y);
		addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, 100, DURATION), Actions.fadeOut(DURATION)),
				Actions.removeActor()));
	}
}
