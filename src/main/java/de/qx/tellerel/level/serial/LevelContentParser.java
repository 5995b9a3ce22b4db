/*
 * Turns level JSON text into a LevelContent, falling back to a new LevelContent with its default
 * settings when the reader yields null.
 */
package de.qx.tellerel.level.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class LevelContentParser {
	public LevelContent parse(String levelContent) {
		Json json = new Json(JsonWriter.OutputType.json);
		LevelContent levelContentModel = json.fromJson(LevelContent.class, levelContent);
		if (levelContentModel == null) {
			levelContentModel = new LevelContent();
		}
		return levelContentModel;
	}
}
