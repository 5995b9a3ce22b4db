package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LevelClickListener extends ClickListener {
	
	final MapScreen screen;
	final LevelInfo level;

	LevelClickListener(final MapScreen screen, final LevelInfo level) {
		super();
		this.screen = screen;
		this.level = level;
	}

	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		// Clicks on levels that are not standalone are ignored. Shake is reset only for locked
		// levels.
		if(level.isStandalone()) {
			screen.controller.selectLevel(level);
			
			if(level.isLocked()) {
				screen.mapCamera.resetShake();
			}
		}
	}
}
