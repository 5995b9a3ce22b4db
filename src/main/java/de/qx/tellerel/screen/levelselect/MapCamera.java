/*
 * An orthographic camera whose position and zoom follow MapController on each update, plus an
 * offset from a CameraShake advanced by the frame's delta time. Its viewport is the controller's
 * map width and height, and resetShake() starts a new shake.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.tellerel.screen.CameraShake;

class MapCamera extends OrthographicCamera {
	
	private final MapController controller;
	private CameraShake shake;

	MapCamera(MapController controller){
		this.viewportWidth = controller.getMapWidth();
		this.viewportHeight = controller.getMapHeight();
		this.near = 0;
		// Starting position only; the first update() replaces it with the controller's camera
		// position.
		this.position.set(viewportWidth/2, viewportHeight/2, 0);
		this.controller = controller;
		this.shake = new CameraShake();
	}

	@Override
	public void update() {
		shake.update(Gdx.graphics.getDeltaTime());
		Vector2 offset = shake.getOffset();
		position.set(controller.getCameraPosition().x + offset.x,controller.getCameraPosition().y + offset.y,0);
		this.zoom = controller.getZoom();		
		// Last, so the matrices take this frame's position, shake and zoom.
		super.update();
	}

	public void resetShake() {
		this.shake.startShake();
	}
	
}
