/*
 * Builds one level from blocks and raw component strings, lets it run, then reads the entities
 * back from the EntityManager to check what a triggered switch does to each entity it actuates.
 * The switch lists six ids, and each one's actuator type sets the effect: opening the door, moving
 * the platform once, lighting the dynamite, making a body fall, sending a tutorial event and
 * showing an animation. A second run checks the effects that take time, the blast and the mover
 * coming to rest.
 */
package de.qx.tellerel.screen.level;

import static de.qx.tellerel.screen.level.LevelHarness.block;
import static de.qx.tellerel.screen.level.LevelHarness.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.events.EventType;
import de.tellerel.entity.system.EntityManager;

/**
 * A switch and what it drives, in a level opened from the map: the ball flies once through the
 * switch, turns sideways at a direction block and runs between two walls from then on.
 */
public class SwitchSystemTest {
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
	public void theSwitchOpensTheDoorStartsMoverAndAnimationDropsTheBlockFiresTheEventAndLightsTheDynamite()
			throws Exception {
		// The switch is a sensor box at 384,140 with acceptedTriggerType 1, above the ball's start
		// height of 80.
		h.open(h.ownLevel("switched", 80, null, block("far", 32, 420, 32, "block_green", 1, 2),
				block("turn", 384, 300, 32, "direction_horizontal", 7, 0), block("left", 0, 272, 32, "wall", 0, 0),
				block("right", 768, 272, 32, "wall", 0, 0),
				entity("switch", 384, 140, "view:{stillIdentifiers:[switch_off,switch_on]}",
						"box:{boundingBoxSize:{x:32,y:32},sensor:true}", "switch:{isSwitch:true,acceptedTriggerType:1,"
								+ "actuatedObjectsId:[door,platform,dynamite,gravity,event,animated]}"),
				entity("door", 500, 100, "view:{stillIdentifiers:[door_closed,door_open]}", "box:{boundingBoxSize:{x:32,y:64}}",
						"actuator:{type:2,disableable:false}"),
				entity("platform", 550, 150, "view:{stillIdentifiers:[platform]}",
						"box:{boundingBoxSize:{x:64,y:16},type:KinematicBody}", "actuator:{type:1,disableable:false}",
						"move:{type:2,speed:100,waypoints:[{x:550,y:150},{x:550,y:200}]}"),
				entity("dynamite", 600, 400, "view:{stillIdentifiers:[dynamite_1,dynamite_2,dynamite_3,dynamite_4]}",
						"actuator:{type:4,disableable:false}"),
				entity("crate", 650, 400, "view:{stillIdentifiers:[crate]}", "box:{boundingBoxSize:{x:32,y:32}}",
						"block:{type:5,color:0}", "health:{hp:3,maxHp:3,healthRegions:[{hp:90,regionId:crate_damaged}]}"),
				entity("gravity", 200, 400, "view:{stillIdentifiers:[crate]}", "box:{boundingBoxSize:{x:32,y:32}}",
						"actuator:{type:16,disableable:false}"),
				entity("event", 200, 440, "actuator:{type:512,disableable:false,eventType:32,argument:tutorial_1}"),
				entity("animated", 250, 440, "view:{animated:true,animationIdentifier:block_shininess,visible:false}",
						"actuator:{type:32,disableable:false}")));
		// 2.2 s cover the roll-up and the ball's flight up into the switch.
		h.run(2.2f);
		EntityManager entities = h.entities();
		Entity lever = entities.findEntity("switch");
		Entity door = entities.findEntity("door");
		Entity platform = entities.findEntity("platform");
		Entity crate = entities.findEntity("crate");
		Entity animated = entities.findEntity("animated");
		assertTrue(lever.getComponent(ComponentType.SWITCH).isTriggered());
		// Still region 1 is the second entry of each view's stillIdentifiers: switch_on for the
		// switch, door_open for the door.
		assertEquals(1, lever.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
		// Six activations, one for each id in actuatedObjectsId.
		assertEquals(6, h.count(EventType.ACTUATOR_ACTIVATED));
		assertFalse(door.getComponent(ComponentType.BOX).getBody().isActive());
		assertEquals(1, door.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
		Body gravity = entities.findEntity("gravity").getComponent(ComponentType.BOX).getBody();
		assertEquals(BodyType.DynamicBody, gravity.getType());
		// The body was placed at y 400 px, 8 in body units at 50 px each; below 8 it has started
		// falling as a dynamic body.
		assertTrue(gravity.getPosition().y < 8f);
		assertEquals("tutorial_1", h.last(EventType.TUTORIAL_TRIGGERED)[4]);
		// The event actuator is removed once it has sent TUTORIAL_TRIGGERED with its argument at
		// data index 4.
		assertNull(entities.findEntity("event"));
		assertTrue(animated.getComponent(ComponentType.VIEW).isVisible());

		// the dynamite burns for 3 s, then its blast damages the crate next to it
		h.run(3f);
		assertEquals(1, h.count(EventType.EXPLOSION));
		assertNull(entities.findEntity("dynamite"));
		// The crate at 650,400 lies 50 px from the dynamite at 600,400; it loses hit points and
		// shows its crate_damaged region.
		assertTrue(crate.getComponent(ComponentType.HEALTH).getHitPoints() < 3f);
		assertEquals("crate_damaged", crate.getComponent(ComponentType.VIEW).getCurrentTextureRegion().getName());
		// the once-mover has reached its last waypoint and switched itself off
		assertEquals(11.32f, platform.getComponent(ComponentType.BOX).getBody().getPosition().x, 0.05f);
		assertEquals(4.32f, platform.getComponent(ComponentType.BOX).getBody().getPosition().y, 0.05f);
		assertFalse(platform.getComponent(ComponentType.ACTUATOR).isActive());
		// No LEVEL_FAIL has been sent, so the level is still running after all these effects.
		assertEquals(0, h.count(EventType.LEVEL_FAIL));
	}
}
