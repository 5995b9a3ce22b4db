package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Turns touches into a mouse joint that drags the body under the pointer. Any pointer ends the
 * drag, since the pointer id is never checked.
 */
class BridgeTouchController extends InputAdapter {
	final BridgeWorld bridge;
	final Viewport viewport;

	BridgeTouchController(BridgeWorld bridgeWorld, Viewport viewport) {
		super();
		bridge = bridgeWorld;
		this.viewport = viewport;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Unprojecting gives screen units; scaling by 0.02 turns x 720 into 14.4 world units,
		// matching the anchor.
		viewport.getCamera().unproject(this.bridge.screenPoint.set(x, y, 0));
		this.bridge.worldPoint.set(this.bridge.screenPoint);
		// scale from screen units to world units
		this.bridge.worldPoint.scl(0.02f);
		// ask the world which bodies are within the given
		// bounding box around the mouse pointer
		this.bridge.world.QueryAABB(this.bridge.grabCallback, this.bridge.worldPoint.x,
				this.bridge.worldPoint.y, this.bridge.worldPoint.x,
				this.bridge.worldPoint.y);

		// the touch is never marked as handled, so it goes on
		// to other listeners that might also be in the multiplexer
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// if a mouse joint exists we simply update
		// the target of the joint based on the new
		// mouse coordinates
		if (this.bridge.mouseJoint != null) {
			// scale from screen units to world units
			Vector3 touchPoint = viewport.getCamera().unproject(this.bridge.screenPoint.set(x, y, 0)).scl(0.02f);
			this.bridge.mouseJoint.setTarget(this.bridge.targetPoint.set(touchPoint.x,
					touchPoint.y));
			return true;
		} else
			return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// if a mouse joint exists we simply destroy it
		if (this.bridge.mouseJoint != null) {
			this.bridge.world.destroyJoint(this.bridge.mouseJoint);
			this.bridge.mouseJoint = null;
			return true;
		} else
			return false;
	}
}
