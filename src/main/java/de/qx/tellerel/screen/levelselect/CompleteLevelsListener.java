package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Completes every level through the controller; reached from the button built in buildMap.
 */
class CompleteLevelsListener extends ClickListener {

	final MapScreen screen;

	CompleteLevelsListener(final MapScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		Gdx.app.log("MapScreen", "level progress enhanced");
		screen.controller.completeAllLevels();
	}

}
