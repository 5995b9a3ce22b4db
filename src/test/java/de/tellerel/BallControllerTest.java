package de.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity2;
import de.qx.entity.component.BlockComponent;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.level.LevelWorld;

import org.junit.Test;

public class BallControllerTest {

	@Test
	public void ballLaunchesSteersInBothModesAndRollsUp() {
		LevelWorld world = new LevelWorld().start("open.json");
		Entity2 ball = world.ball.getEntity();
		Body body = ball.getComponent(ComponentType.BOX).getBody();
		assertEquals(8f, body.getPosition().x, 1e-4f);
		assertEquals(4.8f, body.getPosition().y, 1e-4f);

		// vertical mode: constant climb, steering is locked for the first 0.25 s
		world.step(2);
		world.ball.pressRight();
		world.step(1);
		assertEquals(5f, body.getLinearVelocity().y, 1e-4f);
		assertEquals(0f, body.getLinearVelocity().x, 1e-4f);
		world.step(15);
		world.ball.pressRight();
		world.step(1);
		float first = body.getLinearVelocity().x;
		assertTrue(first > 0f && first < 3.5f);
		for (int i = 0; i < 10; i++) {
			world.ball.pressRight();
			world.step(1);
		}
		assertEquals(3.5f, body.getLinearVelocity().x, 1e-3f);
		world.ball.pressLeft();
		world.step(1);
		assertTrue(body.getLinearVelocity().x < 0f);

		// a horizontal direction block switches the mode: constant sideways speed, jump and drop
		world.events.createEvent(EventType.DIRECTIONAL_CHANGE).setCount(BlockComponent.TYPE_DIRECTION_HORIZONTAL.getType());
		world.step(2);
		assertFalse(ball.getComponent(ComponentType.PLAYER).isMovingVertically());
		assertEquals(0f, body.getLinearVelocity().y, 1e-4f);
		assertEquals(3.5f, Math.abs(body.getLinearVelocity().x), 1e-4f);
		world.ball.pressJump();
		world.step(1);
		assertEquals(5f, body.getLinearVelocity().y, 1e-4f);
		world.ball.pressDrop();
		world.step(1);
		assertEquals(-5f, body.getLinearVelocity().y, 1e-4f);

		// roll-up: the ball hides while the roll-up animation plays, then comes back
		Entity2 rollup = world.entities.queryEntities(ComponentType.PLAYER).get(1);
		world.events.createEvent(EventType.ROLLUP_ANIMATION_STARTED);
		world.step(1);
		assertFalse(ball.getComponent(ComponentType.VIEW).isVisible());
		assertFalse(body.isActive());
		world.step(8);
		assertEquals(1, rollup.getComponent(ComponentType.VIEW).getAnimation().getFrameIndex());
		world.events.createEvent(EventType.ROLLUP_ANIMATION_STOPPED);
		world.step(1);
		assertTrue(ball.getComponent(ComponentType.VIEW).isVisible());
		assertTrue(body.isActive());
		assertFalse(world.entities.queryEntities(ComponentType.PLAYER).contains(rollup));
	}
}
