/*
 * Root object of a parsed level, holding its settings, layers and entities.
 */
package de.qx.tellerel.level.serial;

import com.badlogic.gdx.utils.Array;

import de.tellerel.entity.system.Layer;

public class LevelContent {
	/**
	 * These initialisers are the defaults: a level JSON that omits a key keeps
	 * LevelSettings(400.0F, 240.0F) or an empty array here.
	 */
	private LevelSettings levelSettings = new LevelSettings(400.0F, 240.0F);
	private Array<Layer> layers = new Array<Layer>();
	private Array<Entity> entities = new Array<Entity>();

	public Array<Entity> getEntities() {
		return entities;
	}

	public void setEntities(Array<Entity> entities) {
		this.entities = entities;
	}

	public LevelSettings getLevelSettings() {
		return levelSettings;
	}

	public void setLevelSettings(LevelSettings levelSettings) {
		this.levelSettings = levelSettings;
	}

	public Array<Layer> getLayers() {
		return layers;
	}

	public void setLayers(Array<Layer> layers) {
		this.layers = layers;
	}

}
