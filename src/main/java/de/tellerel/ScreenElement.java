package de.tellerel;

import com.badlogic.gdx.assets.AssetManager;

/**
 * A part of a screen: it loads and unloads its assets through a libGDX AssetManager, is updated
 * every frame and is disposed with the screen.
 */
public interface ScreenElement {
	void load(AssetManager assetManager);
	void unload();
	void dispose();
	void update(float delta);
}
