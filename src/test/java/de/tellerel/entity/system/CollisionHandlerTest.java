package de.tellerel.entity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity2;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.level.LevelWorld;

import org.junit.Test;

/**
 * collisions.json holds one lane per rule; the green ball is launched under a lane and flies up
 * into what the lane holds.
 */
public class CollisionHandlerTest {

	@Test
	public void blocksBreakOnlyForTheBallsColourAndColourBlocksRecolour() {
		LevelWorld world = fly(100);
		assertNull(world.entities.findEntity("same_color"));
		assertTrue(world.seen.contains(EventType.BLOCK_COLLISION));
		assertTrue(world.seen.contains(EventType.BLOCK_DESTROYED));

		world = fly(200);
		assertNotNull(world.entities.findEntity("other_color"));
		assertFalse(world.seen.contains(EventType.BLOCK_DESTROYED));

		world = fly(300);
		assertEquals(3, world.ball.getEntity().getComponent(ComponentType.PLAYER).getColor());
		assertEquals(3, world.ball.getEntity().getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
	}

	@Test
	public void skullKillsStarIsCollectedDirectionBlockSwitchesMode() {
		LevelWorld world = fly(400);
		assertTrue(world.ball.getEntity().getComponent(ComponentType.HEALTH).getHitPoints() <= 0f);

		world = fly(500);
		assertNull(world.entities.findEntity("star"));
		assertTrue(world.seen.contains(EventType.COLLECTED_IDOL));

		world = fly(600);
		assertFalse(world.ball.getEntity().getComponent(ComponentType.PLAYER).isMovingVertically());
	}

	@Test
	public void messengerIsTriggeredAndBallSetsOffSwitch() {
		LevelWorld world = fly(700);
		assertTrue(world.seen.contains(EventType.MESSENGER_TRIGGERED));

		world = fly(750);
		Entity2 lever = world.entities.findEntity("switch");
		assertTrue(lever.getComponent(ComponentType.SWITCH).isTriggered());
		assertEquals(1, lever.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
	}

	private LevelWorld fly(float laneX) {
		LevelWorld world = new LevelWorld().start("collisions.json", new Vector2(laneX, 100));
		world.step(40);
		return world;
	}
}
