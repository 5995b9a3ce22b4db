package de.qx.tellerel.screen.level;

import static de.qx.tellerel.screen.level.LevelHarness.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;

/**
 * The ball of a level opened from the map: its roll-up, its climb and the keys that steer it.
 */
public class BallControllerTest {
	private LevelHarness h;

	@Before
	public void setUp() {
		h = new LevelHarness();
	}

	@After
	public void tearDown() {
		h.dispose();
	}

	@Test
	public void theBallWaitsOutTheRollUpThenClimbsSteersAndRunsSidewaysPastADirectionBlock() throws Exception {
		// a wide horizontal direction block 240 px above the start, a block out of the way
		h.open(h.ownLevel("steered", 80, null, block("d", 384, 320, 96, "direction_horizontal", 7, 0),
				LevelRulesTest.ENDLESS[2]));
		h.run(0.5f);
		Entity ball = h.ball();
		Body body = ball.getComponent(ComponentType.BOX).getBody();
		Entity rollup = h.entities().queryEntities(ComponentType.PLAYER).get(1);
		assertFalse(ball.getComponent(ComponentType.VIEW).isVisible());
		assertFalse(body.isActive());
		assertTrue(rollup.getComponent(ComponentType.VIEW).getAnimation().getFrameIndex() > 0);
		h.run(0.7f);
		assertTrue(ball.getComponent(ComponentType.VIEW).isVisible());
		assertTrue(body.isActive());
		assertFalse(h.entities().queryEntities(ComponentType.PLAYER).contains(rollup));

		// steering waits a quarter second after the release, then speeds up to its maximum
		h.press(Keys.RIGHT, 0);
		assertEquals(0f, body.getLinearVelocity().x, 0f);
		assertEquals(5f, body.getLinearVelocity().y, 1e-4f);
		h.run(0.25f);
		h.press(Keys.RIGHT, 0);
		float first = body.getLinearVelocity().x;
		assertTrue(first > 0f && first < 3.5f);
		h.keys.add(Keys.RIGHT);
		h.run(0.15f);
		assertEquals(3.5f, body.getLinearVelocity().x, 1e-3f);
		h.keys.clear();
		h.press(Keys.LEFT, 0);
		assertTrue(body.getLinearVelocity().x < 0f);
		// a push downward past the climb speed is held to it as well
		body.setLinearVelocity(0f, -8f);
		h.run(LevelHarness.STEP);
		assertEquals(-5f, body.getLinearVelocity().y, 1e-4f);
		body.setLinearVelocity(0f, 5f);

		// at the direction block the ball goes sideways at full speed, up and down only by key; up
		// pressed while it climbed is not kept for then
		h.press(Keys.UP, 0);
		while (ball.getComponent(ComponentType.PLAYER).isMovingVertically()) {
			h.run(LevelHarness.STEP);
		}
		h.run(LevelHarness.STEP);
		assertEquals(0f, body.getLinearVelocity().y, 1e-4f);
		h.run(0.3f);
		assertEquals(0f, body.getLinearVelocity().y, 1e-4f);
		assertEquals(3.5f, Math.abs(body.getLinearVelocity().x), 1e-4f);
		body.setLinearVelocity(-6f, 0f);
		h.run(LevelHarness.STEP);
		assertEquals(-3.5f, body.getLinearVelocity().x, 1e-4f);
		h.press(Keys.UP, 0);
		assertEquals(5f, body.getLinearVelocity().y, 1e-4f);
		h.press(Keys.DOWN, 0);
		assertEquals(-5f, body.getLinearVelocity().y, 1e-4f);
	}
}
