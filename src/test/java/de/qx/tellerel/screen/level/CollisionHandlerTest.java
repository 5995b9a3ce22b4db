/*
 * Builds small levels through LevelHarness, each with the ball starting at y 80 under FAR's floor,
 * ceiling and off-path block, then runs frames and reads the recorded bus events and the level's
 * entities. Event records are arrays whose index 1 is the count and index 5 the entity, as the
 * harness listener stores them.
 */
package de.qx.tellerel.screen.level;

import static de.qx.tellerel.screen.level.LevelHarness.block;
import static de.qx.tellerel.screen.level.LevelHarness.entity;
import static de.qx.tellerel.screen.level.LevelHarness.walls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.events.EventType;

/**
 * What the green ball does to what it flies into: each level holds it right above the start, and a
 * block out of the way.
 */
public class CollisionHandlerTest {
	/**
	 * The third ENDLESS entry only: the block at x 32, away from the ball's column at x 400.
	 */
	private static final String FAR = LevelRulesTest.ENDLESS[2];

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
	public void theBallPassesAMessengerAndBouncesOffABlockOfAnotherColour() throws Exception {
		// The messenger at y 120 is a Box2D sensor, so the ball passes through it on its way up
		// before it reaches the red block at y 260.
		h.open(h.ownLevel("lane", 80, null, FAR, block("red", 384, 260, 32, "block_red", 1, 0),
				entity("messenger", 384, 120, "view:{stillIdentifiers:[messenger]}", "box:{boundingBoxSize:{x:32,y:32},sensor:true}",
						"messenger:{sceneId:scene_a}")));
		h.run(2.5f);
		assertSame(h.entities().findEntity("messenger"), h.last(EventType.MESSENGER_TRIGGERED)[5]);
		assertSame(h.entities().findEntity("red"), h.last(EventType.BLOCK_COLLISION)[5]);
		assertEquals(1, h.last(EventType.BLOCK_COLLISION)[1]);
		// The ball starts green (colour 2) and the red block has colour 0, so hitting it is
		// expected to bounce the ball without destroying the block.
		assertEquals(0, h.count(EventType.BLOCK_DESTROYED));
	}

	@Test
	public void aStarIsCollectedAColourBlockRecoloursTheBallAndASkullEndsTheLevel() throws Exception {
		// walls(0) adds a floor; the star at y 140 lies in the ball's path below the blue colour
		// block, whose colour 3 the ball should then take, both as its player colour and as its
		// view's region index.
		h.open(h.ownLevel("colour", 80, null, walls(0), FAR, block("star", 388, 140, 24, "star", 8, 0),
				block("blue", 384, 260, 32, "color_blue", 2, 3)));
		h.run(3f);
		assertEquals(1, h.count(EventType.COLLECTED_IDOL));
		assertNull(h.entities().findEntity("star"));
		assertEquals(3, h.last(EventType.COLOR_CHANGE)[1]);
		Entity ball = h.ball();
		assertEquals(3, ball.getComponent(ComponentType.PLAYER).getColor());
		assertEquals(3, ball.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());

		h.open(h.ownLevel("skull", 80, null, FAR, block("skull", 384, 160, 32, "skull", 3, 0)));
		h.run(2.5f);
		assertTrue(h.ball().getComponent(ComponentType.HEALTH).getHitPoints() <= 0f);
		assertEquals(1, h.count(EventType.PLAYER_DESTROYED));
		assertEquals(1, h.count(EventType.LEVEL_FAIL));
		// Losing all hit points fails the level and puts FailScreen up as the overlay.
		assertTrue(h.game.getScreenManager().getOverlay() instanceof FailScreen);
	}
}
