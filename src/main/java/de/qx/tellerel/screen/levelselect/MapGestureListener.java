package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;

/**
 * Pan and pinch zoom on the map. Screen y points down and map y up, so the y drag is not negated.
 */
class MapGestureListener extends GestureAdapter {
	final MapController controller;
	private float startZoom;

	MapGestureListener(MapController controller) {
		this.controller = controller;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		startZoom = controller.getZoom();
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		controller.pan(-deltaX, deltaY);
		return true;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		controller.setZoom(startZoom * initialDistance / distance);
		return true;
	}

	@Override
	public void pinchStop() {
		startZoom = controller.getZoom();
	}
}
