/*
 * Lets each platform build its BitmapFonts its own way from a font file and a size.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** What differs between the desktop and Android builds. */
public interface PlatformResolver {
	BitmapFont loadFont(String fntPath, String ttfPath, int size);
}
