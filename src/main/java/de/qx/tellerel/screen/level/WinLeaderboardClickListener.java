/*
 * Handles clicks on WinScreen's leaderboard button, built only while the game services report a
 * signed-in player; otherwise an invisible placeholder fills that cell.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Clicking the leaderboard button calls result.onShowLeaderboards().
 */
class WinLeaderboardClickListener extends ClickListener {

	final WinScreen screen;
	
	WinLeaderboardClickListener(WinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.screen.result.onShowLeaderboards();
	}

}
