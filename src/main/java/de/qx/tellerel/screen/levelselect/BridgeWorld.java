package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Holds the Box2D scene: a chain of 13 planks hanging from an anchor, a weight at its end, and two
 * groups of box pairs threaded on the chain. World units are screen units times 0.02, so one world
 * unit is 50 screen units.
 */
class BridgeWorld {

	// the physics world
	World world;
	// the bodies that make up the hanging chain
	private Array<Body> planks;
	// the first box of each box pair in the two groups below the anchor
	private Array<Body> leftBodies;
	private Array<Body> rightBodies;
	// the body hanging from the end of the chain
	private Body weight;
	// the anchor point of the chain
	private Vector2 anchor;
	// the accumulator for a fixed timestep
	private float accumulator;
	// the number of box pairs in the right group
	private final int rightCount;
	// the number of box pairs in the left group
	private final int leftCount;

	/**
	 * Only sets up the world, the anchor and input; planks, weight and box groups stay null until
	 * build() or reset() runs.
	 */
	public BridgeWorld(Viewport viewport, int rightCount, int leftCount) {
		this.rightCount = rightCount;
		this.leftCount = leftCount;

		world = new World(new Vector2(0, -9.81f), true);

		// the anchor point is computed from hard-coded screen coordinates
		anchor = new Vector2(720, viewport.getWorldHeight() + 10).scl(0.02f);

		// a query callback to determine whether we clicked on a body. this will be called by
		// the world when we perform the query on it.
		grabCallback = new GrabQueryCallback(this);

		inputProcessor = new BridgeTouchController(this, viewport);
	}

	// the input adapter we use for hooking up the input (mouse/touch)
	// to the physics engine
	private InputAdapter inputProcessor;

	// some temporary vectors
	final Vector3 screenPoint = new Vector3();
	/**
	 * Shared scratch vectors: touchDown fills worldPoint before the query, and grabCallback reads
	 * it during the query.
	 */
	final Vector2 targetPoint = new Vector2();
	final Vector3 worldPoint = new Vector3();

	// the mouse joint
	MouseJoint mouseJoint;
	// the mouse joint definition and the query callback used in querying
	// the world for bodies under the mouse.
	MouseJointDef mouseJointDef;

	final QueryCallback grabCallback;

	void update(float delta) {
		accumulator += delta;
		// Steps in fixed 1/30 s slices and carries the remainder over, e.g. a delta of 0.05 runs
		// one step and keeps about 0.0167. There is no upper limit on the steps run for one long
		// frame.
		while (accumulator > 1 / 30f) {
			accumulator -= 1 / 30f;
			world.step(1 / 30f, 8, 8);
		}
	}

	/**
	 * Disposing the old world frees every body and joint in it, so nothing taken from the getters
	 * before this may be used afterwards. The controller and callback read bridge.world on each
	 * call, so they follow the new world. The new world uses a gravity of -5, not -9.81.
	 */
	void reset() {
		world.dispose();
		world = new World(new Vector2(0, -5), true);
		build();

	}

	Array<Body> getPlanks() {
		return planks;
	}

	Array<Body> getLeftBodies() {
		return leftBodies;
	}

	public Array<Body> getRightBodies() {
		return rightBodies;
	}

	public Body getWeight() {
		return weight;
	}

	public InputProcessor getInputProcessor() {
		return inputProcessor;
	}

	World getWorld() {
		return world;
	}

	public void dispose() {
		world.dispose();
	}

	void build() {
		// create a static ground body that serves as reference body for the mouse joint
		EdgeShape groundBox = new EdgeShape();
		// A static edge 16 units wide at y -0.8 (-40 screen units). It also serves as bodyA of the
		// mouse joint.
		groundBox.set(0, -0.79999995f, 16, -0.79999995f);
		Body groundBody = world.createBody(new BodyDef());
		groundBody.createFixture(groundBox, 0);
		groundBox.dispose();

		// create the anchor point
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		PolygonShape polygonShape = new PolygonShape();
		// all sizes are in world units
		polygonShape.setAsBox(0.16f / 2, 0.5f / 2);
		Body anchorBody = world.createBody(bodyDef);
		anchorBody.setTransform(anchor.x, anchor.y, 0);
		anchorBody.createFixture(polygonShape, 2);

		// create the weight
		bodyDef.type = BodyType.DynamicBody;
		polygonShape.setAsBox(0.32f, 0.32f);
		weight = world.createBody(bodyDef);
		// The last plank centre is 13 * 0.5 = 6.5 below the anchor. Placing the weight at 7 below
		// and 0.2 to the side leaves the joint below to pull it into place on the first steps.
		weight.setTransform(anchor.x + 0.19999999f, anchor.y - 14 * 0.5f, 0);
		weight.createFixture(polygonShape, 0.01f);
		polygonShape.dispose();

		// create the chain
		planks = createChain(13, 0.16f, 0.5f);

		// hang the chain from the anchor and the weight from the chain
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// The def is reused for both joints: A's anchor is its bottom edge and B's anchor is the
		// top edge of a 0.5-high plank.
		revoluteJointDef.localAnchorA.y = -0.5f / 2;
		revoluteJointDef.localAnchorB.y = 0.5f / 2;
		revoluteJointDef.bodyA = anchorBody;
		revoluteJointDef.bodyB = planks.get(0);
		world.createJoint(revoluteJointDef);
		revoluteJointDef.bodyA = planks.get(planks.size - 1);
		revoluteJointDef.bodyB = weight;
		world.createJoint(revoluteJointDef);

		leftBodies = new Array<>();
		for (int i = 0; i < leftCount; i++) {
			// Left pairs hang below all right pairs in 0.64 rows. With rightCount 2, the first
			// left pair starts at anchor.y - 1.28.
			leftBodies.add(createPendulum(anchor.x, anchor.y - (rightCount + i) * 0.64f));
		}
		rightBodies = new Array<>();
		for (int i = 0; i < rightCount; i++) {
			rightBodies.add(createPendulum(anchor.x, anchor.y - (i) * 0.64f));
		}

		// set up the mouse joint definition, we always have one and based on whether we touch
		// an object, we set the targets and activate it via the world
		mouseJointDef = new MouseJointDef();
		// collideConnected keeps a dragged body colliding with the ground it is jointed to.
		// maxForce 1.0 suits the low densities used here.
		mouseJointDef.bodyA = groundBody;
		mouseJointDef.collideConnected = true;
		mouseJointDef.maxForce = 1.0f;

	}

	private Body createPendulum(float x, float y) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		PolygonShape polygonShape = new PolygonShape();

		// all sizes are in world units
		polygonShape.setAsBox(0.53999996f / 2, 0.53999996f / 2);
		Body boxALeft = world.createBody(bodyDef);
		// Centres start 1.48 apart, but both distance joints have a length of 0.74. This pulls the
		// boxes in to x ± 0.37, leaving inner edges at x ± 0.1, just clear of the 0.16-wide chain.
		boxALeft.setTransform(x - 0.2f - 0.53999996f, y, 0);
		boxALeft.createFixture(polygonShape, 0.01f);
		boxALeft.setLinearVelocity(0f, -5);

		Body boxARight = world.createBody(bodyDef);
		boxARight.setTransform(x + 0.2f + 0.53999996f, y, 0);
		boxARight.createFixture(polygonShape, 0.01f);
		boxARight.setLinearVelocity(0f, -5);

		// connect the two boxes with distance joints at their top and bottom edges
		DistanceJointDef distanceJointDef = new DistanceJointDef();
		distanceJointDef.bodyA = boxALeft;
		distanceJointDef.bodyB = boxARight;
		distanceJointDef.localAnchorA.set(0, 0.53999996f / 2);
		distanceJointDef.localAnchorB.set(0, 0.53999996f / 2);
		distanceJointDef.length = 0.2f + 0.53999996f;
		world.createJoint(distanceJointDef);
		distanceJointDef.localAnchorA.set(0, -0.53999996f / 2);
		distanceJointDef.localAnchorB.set(0, -0.53999996f / 2);
		distanceJointDef.length = 0.2f + 0.53999996f;
		world.createJoint(distanceJointDef);

		polygonShape.dispose();

		// Only the left box is returned; the right one is reachable only through the two joints.
		return boxALeft;
	}

	/**
	 * len must be at least 1, since the joint arrays have length len - 1 and a negative size
	 * throws. Planks are placed edge to edge, the first one's top meeting the anchor's bottom.
	 */
	private Array<Body> createChain(int len, float width, float height) {
		Array<Body> bodies = new Array<Body>();
		RevoluteJoint[] revoluteJoints = new RevoluteJoint[len - 1];
		RopeJoint[] ropeJoints = new RopeJoint[len - 1];

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(width / 2, height / 2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 0.05f;
		fixtureDef.restitution = 0.6f;
		fixtureDef.friction = 0.6f;

		Body body = null;
		for (int i = 0; i < len; i++) {
			body = world.createBody(bodyDef);
			bodies.add(body);
			body.setTransform(anchor.x, anchor.y - (i + 1) * height, 0);
			body.createFixture(fixtureDef);
		}
		polygonShape.dispose();

		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		revoluteJointDef.localAnchorA.y = -height / 2;
		revoluteJointDef.localAnchorB.y = height / 2;
		for (int i = 0; i < revoluteJoints.length; i++) {
			revoluteJointDef.bodyA = bodies.get(i);
			revoluteJointDef.bodyB = bodies.get(i + 1);
			revoluteJoints[i] = (RevoluteJoint) world.createJoint(revoluteJointDef);
		}

		RopeJointDef ropeJointDef = new RopeJointDef();
		// Each rope links points 0.9 half-heights from the centres, 0.05 apart at rest for a
		// height of 0.5. maxLength 0.4 caps how far adjacent planks can separate.
		ropeJointDef.localAnchorA.set(0, -0.9f * height / 2);
		ropeJointDef.localAnchorB.set(0, 0.9f * height / 2);
		for (int i = 0; i < ropeJoints.length; i++) {
			ropeJointDef.bodyA = bodies.get(i);
			ropeJointDef.bodyB = bodies.get(i + 1);
			ropeJointDef.maxLength = 0.8f * height;
			ropeJoints[i] = (RopeJoint) world.createJoint(ropeJointDef);
		}
		return bodies;
	}

}
