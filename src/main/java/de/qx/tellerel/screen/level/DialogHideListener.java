/*
 * Tween callback that hides the dialog's content table once its fade-out tween completes; it
 * ignores every other callback type it receives.
 */
package de.qx.tellerel.screen.level;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class DialogHideListener implements TweenCallback {
	
	final TextDialogScreen screen;
	
	DialogHideListener(TextDialogScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			screen.content.setVisible(false);
		}
	}
}
