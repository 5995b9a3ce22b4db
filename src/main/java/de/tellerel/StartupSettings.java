/*
 * Holds the level to start with and a tileset list; level stays null until set, and tilesets is
 * readable only through toString.
 */
package de.tellerel;

import java.util.ArrayList;
import java.util.List;

public class StartupSettings {
	private String level;
	private List<String> tilesets = new ArrayList<String>();
	
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "StartupSettings{" +
				"level='" + level + '\'' +
				", tilesets=" + tilesets +
				'}';
	}
}
