package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Resets level progress through the controller; reached from the button built in buildMap.
 */
class ResetLevelsListener extends ClickListener {

	final MapScreen screen;

	ResetLevelsListener(final MapScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		Gdx.app.log("MapScreen", "level progress enhanced");
		screen.controller.resetLevels();
	}

}
