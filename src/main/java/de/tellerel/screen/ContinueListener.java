/*
 * Closes the login overlay on a tap. Taps do nothing while the screen is still animating, so the
 * waiting dots cannot be skipped.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueListener extends ClickListener {
	
	 final GoogleLoginScreen screen;

		ContinueListener(GoogleLoginScreen screen) {
			this.screen = screen;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (screen.animating) return;
			screen.game.getScreenManager().clearOverlay();
		}
		
	}
