/*
 * Loads one translation table lazily, on the first getInstance() call, chosen by the default
 * locale's language code: for French the file is data/fr.properties.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/** Translations from data/<language code>.properties; a key with no translation stands for itself. */
public class LanguagesManager {
	private static LanguagesManager _instance = null;
	private Properties _strings = new Properties();

	private LanguagesManager() {
		FileHandle file = Gdx.files.internal("data/" + Locale.getDefault().getLanguage() + ".properties");
		// A missing file or a read error is not fatal; the table just stays empty.
		if (file.exists()) {
			try {
				_strings.load(file.reader("UTF-8"));
			} catch (IOException e) {
				Gdx.app.log("LanguagesManager", "cannot read " + file.path(), e);
			}
		}
	}

	public static LanguagesManager getInstance() {
		if (_instance == null)
			_instance = new LanguagesManager();
		return _instance;
	}

	public String getString(String key) {
		return _strings.getProperty(key, key);
	}
}
