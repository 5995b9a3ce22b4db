package de.qx.animation;

import com.badlogic.gdx.utils.Array;

public class TilesetData {

	private String name;
	private Array<AnimationFrame> tiles;
	private Array<Theme> themes;

	/**
	 * tiles and themes start empty. The getters return the live arrays, which callers fill.
	 */
	public TilesetData(String name) {
		this.name = name;
		// The arrays are ordered and grow past these initial capacities.
		this.tiles = new Array<AnimationFrame>(true, 50);
		this.themes = new Array<Theme>(true, 5);
	}

	/**
	 * @return the tiles
	 */
	public Array<AnimationFrame> getTiles() {
		return tiles;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public Array<Theme> getThemes() {
		return themes;
	}

}
