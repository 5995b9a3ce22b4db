package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

/**
 * Reads bridge.worldPoint, so touchDown must set it before calling QueryAABB.
 */
class GrabQueryCallback implements QueryCallback {
	final BridgeWorld bridge;

	GrabQueryCallback(BridgeWorld bridgeWorld) {
		bridge = bridgeWorld;
	}

	@Override
	public boolean reportFixture(Fixture fixture) {

		// QueryAABB reports fixtures by bounding box; testPoint keeps only those whose shape
		// contains the point.
		if (fixture.testPoint(bridge.worldPoint.x, bridge.worldPoint.y)) {
			// if the touched point lies in the fixture, create a mouse joint
			// and hook up the fixture's body and the target point
			// (which is the clicked point, the location of the "handle").
			// after creating the mouse joint, we return false, so
			// the query is stopped.
			bridge.mouseJointDef.bodyB = fixture.getBody();
			bridge.mouseJointDef.target.set(bridge.worldPoint.x, bridge.worldPoint.y);
			// Returning false right after this makes only the first hit fixture get a joint per
			// touch.
			bridge.mouseJoint = (MouseJoint) bridge.world.createJoint(bridge.mouseJointDef);
			return false;
		} else
			// if the hit point is not in the fixture, we return true, so
			// the query goes on.
			return true;
	}
}
