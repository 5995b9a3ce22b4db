package de.tellerel.entity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity2;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.level.LevelWorld;

import org.junit.Test;

/**
 * switches.json: the ball flies through a momentary switch that drives one actuator of each kind.
 */
public class SwitchSystemTest {

	@Test
	public void switchDrivesActuatorsMoversHealthAndEffects() {
		LevelWorld world = new LevelWorld().start("switches.json");
		Entity2 door = world.entities.findEntity("door");
		Entity2 platform = world.entities.findEntity("platform");
		Entity2 crate = world.entities.findEntity("crate");
		Entity2 gravity = world.entities.findEntity("gravity");
		Entity2 animated = world.entities.findEntity("animated");
		world.step(20);

		assertTrue(world.seen.contains(EventType.ACTUATOR_ACTIVATED));
		assertFalse(door.getComponent(ComponentType.BOX).getBody().isActive());
		assertEquals(1, door.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
		assertEquals(BodyType.DynamicBody, gravity.getComponent(ComponentType.BOX).getBody().getType());
		assertTrue(animated.getComponent(ComponentType.VIEW).isVisible());
		assertTrue(world.seen.contains(EventType.TUTORIAL_TRIGGERED));
		assertTrue(world.seenData.contains("tutorial_1"));
		assertNull(world.entities.findEntity("event"));
		// the ball is inside the heat haze box
		assertEquals(0f, world.ambientMix, 0f);

		// the dynamite burns for 3 s, then its explosion damages the crate next to it
		world.step(180);
		assertTrue(world.seen.contains(EventType.EXPLOSION));
		assertNull(world.entities.findEntity("dynamite"));
		assertTrue(crate.getComponent(ComponentType.HEALTH).getHitPoints() < 3f);
		assertEquals("crate_damaged", crate.getComponent(ComponentType.VIEW).getCurrentTextureRegion().getName());

		// the once-mover has reached its last waypoint and switched itself off
		assertEquals(8.32f, platform.getComponent(ComponentType.BOX).getBody().getPosition().x, 0.05f);
		assertEquals(3.32f, platform.getComponent(ComponentType.BOX).getBody().getPosition().y, 0.05f);
		assertFalse(platform.getComponent(ComponentType.ACTUATOR).isActive());
		assertTrue(animated.getComponent(ComponentType.VIEW).getAnimation().getFrameIndex() >= 0);
	}
}
