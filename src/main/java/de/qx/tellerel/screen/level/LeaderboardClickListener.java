/*
 * Ties the fail screen's leaderboard button to the level controller. It reads the screen's
 * package-visible owner field at click time rather than holding the controller itself.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click calls the owner's onShowLeaderboards.
 */
class LeaderboardClickListener extends ClickListener {

	final FailScreen screen;

	LeaderboardClickListener(FailScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.owner.onShowLeaderboards();
	}
}
