package de.qx.tellerel.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import de.qx.tellerel.events.EventType;

import org.junit.Test;

/**
 * conditions.json: a block of the ball's colour above the start, a skull in another lane.
 */
public class ConditionTest {

	@Test
	public void levelIsWonWhenNoBlockIsLeftAndCanBeWonAgainAfterRestart() {
		LevelWorld world = new LevelWorld().start("conditions.json");
		world.step(40);
		assertEquals("win", world.machine.getCurrentState().getName());
		assertTrue(world.seen.contains(EventType.LEVEL_SUCCESSFUL));

		world.restart();
		assertEquals("running", world.machine.getCurrentState().getName());
		world.seen.clear();
		world.step(40);
		assertEquals("win", world.machine.getCurrentState().getName());
		assertTrue(world.seen.contains(EventType.LEVEL_SUCCESSFUL));
	}

	@Test
	public void levelIsLostByHitPointsOrByLeavingThePlayArea() {
		LevelWorld world = new LevelWorld().start("conditions.json", new Vector2(316, 100));
		world.step(40);
		assertEquals("fail", world.machine.getCurrentState().getName());
		assertTrue(world.seen.contains(EventType.PLAYER_DESTROYED));

		world = new LevelWorld().start("conditions.json", new Vector2(500, 100));
		world.step(100);
		assertEquals("fail", world.machine.getCurrentState().getName());
		assertTrue(world.seen.contains(EventType.PLAYER_LEFT_PLAY_AREA));
	}
}
