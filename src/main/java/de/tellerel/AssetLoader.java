package de.tellerel;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Contract for loading and unloading assets through a libGDX AssetManager.
 */
public interface AssetLoader {
	void load(AssetManager assetManager);
	void unload();
	void start();
	void updateProgress(float percent);
}
