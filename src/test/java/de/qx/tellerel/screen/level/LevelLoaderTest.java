/*
 * Each test builds a level file with LevelHarness.ownLevel and opens it as the map does, then
 * inspects the loaded entities through the harness's reflective access. One test checks body
 * placement and the dropping of entities bound to an already found map segment; the other checks
 * that an unknown key fails the load.
 */
package de.qx.tellerel.screen.level;

import static de.qx.tellerel.screen.level.LevelHarness.block;
import static de.qx.tellerel.screen.level.LevelHarness.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.SerializationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.brironor.entity.ComponentType;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.tellerel.entity.system.EntityManager;

/**
 * A level file as the level screen loads it when the map opens it.
 */
public class LevelLoaderTest {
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
	public void bodiesSitOnTheirRegionsAndTheEntitiesOfAFoundMapPartStayAway() throws Exception {
		// The segment is reported found before the level opens, and run lets the bus deliver it
		// first, so the loader can leave out entities bound to map_segment_01.
		h.game.getEventBus().createEvent(EventType.MAP_SEGMENT_FOUND).setData("map_segment_01");
		h.run(0.1f);
		h.open(h.ownLevel("loaded", 80, null, entity("door", 100, 300, "view:{stillIdentifiers:[door_closed]}", "box:{boundingBoxSize:{x:32,y:64}}"),
				entity("found", 500, 300, "messenger:{sceneId:scene_a,segment:map_segment_01}"),
				entity("hidden", 600, 300, "messenger:{sceneId:scene_a,segment:map_segment_02}"),
				entity("found_event", 700, 300, "actuator:{type:512,eventType:26,argument:map_segment_01}")));
		EntityManager entities = h.entities();
		// a 32x64 region: the body's centre is 16 px right of and 32 px above the corner
		Body door = entities.findEntity("door").getComponent(ComponentType.BOX).getBody();
		// Corner (100, 300) plus half of 32x64 gives centre (116, 332), which at 50 px per unit is
		// (2.32, 6.64).
		assertEquals(2.32f, door.getPosition().x, 1e-4f);
		assertEquals(6.64f, door.getPosition().y, 1e-4f);
		// found and found_event both name the found segment and are left out; hidden names another
		// and stays.
		assertNull(entities.findEntity("start"));
		assertNull(entities.findEntity("found"));
		assertNull(entities.findEntity("found_event"));
		assertNotNull(entities.findEntity("hidden"));
	}

	@Test
	public void aLevelFileWithAnUnknownKeyIsRefused() throws Exception {
		// Renaming the block's color field to colour gives the file a key its component class
		// lacks.
		LevelInfo info = h.ownLevel("typo", 80, null, block("b", 100, 300, 32, "block_green", 1, 2).replace("color", "colour"));
		assertThrows(SerializationException.class, () -> h.open(info));
	}
}
