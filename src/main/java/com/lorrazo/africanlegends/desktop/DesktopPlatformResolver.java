/*
 * Builds fonts on the desktop by rendering a TrueType file with FreeType at the requested pixel
 * size, using the default character set.
 */
package com.lorrazo.africanlegends.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.lorrazo.africanlegends.PlatformResolver;

public class DesktopPlatformResolver implements PlatformResolver {
	/** Generates the font from the TTF, flipped for the game's y-down camera. */
	@Override
	public BitmapFont loadFont(String fntPath, String ttfPath, int size) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttfPath));
		BitmapFont font = generator.generateFont(size, FreeTypeFontGenerator.DEFAULT_CHARS, true);
		// The generated font keeps its own texture, so the generator can be freed at once.
		generator.dispose();
		return font;
	}
}
