package de.qx.tellerel.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.SerializationException;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity2;
import de.qx.entity.component.BlockComponent;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.stage.StageLevel;

import org.junit.Test;

public class LevelLoaderTest {

	@Test
	public void loadsLayersEntitiesStartAndSwitchTargets() {
		LevelWorld world = new LevelWorld().start("load.json");
		LevelData data = world.levelData;

		// the start marker gives the ball its start and colour and is not an entity itself
		assertEquals(400f, data.getStartPosition().x, 0f);
		assertEquals(100f, data.getStartPosition().y, 0f);
		assertEquals(3, data.getProgress());
		assertEquals(800f, data.getSettings().getRight(), 0f);
		assertNull(world.entities.findEntity("start"));
		assertEquals(3, world.ball.getEntity().getComponent(ComponentType.PLAYER).getColor());

		// components from their class tags, positions in world units, bodies centred on the region
		Entity2 block = world.entities.findEntity("block");
		assertSame(BlockComponent.TYPE_BLOCK, block.getComponent(ComponentType.BLOCK).getBlockType());
		assertEquals(3, block.getComponent(ComponentType.BLOCK).getColor());
		assertEquals(8f, block.getComponent(ComponentType.BOX).getBody().getPosition().x, 1e-4f);
		assertEquals(6.32f, block.getComponent(ComponentType.BOX).getBody().getPosition().y, 1e-4f);
		assertEquals("block_blue", block.getComponent(ComponentType.VIEW).getCurrentTextureRegion().getName());

		// a health entity gets its region looked up along with the ones of its health regions
		Entity2 crate = world.entities.findEntity("crate");
		assertEquals("crate", crate.getComponent(ComponentType.VIEW).getCurrentTextureRegion().getName());
		assertEquals("crate_damaged", crate.getComponent(ComponentType.VIEW).getStillIdentifier(1));

		Entity2 door = world.entities.findEntity("door");
		assertTrue(world.entities.findEntity("switch").getComponent(ComponentType.SWITCH).getActuatedObjects().contains(door));

		// entities of a map segment already found are gone, the others stay
		assertNull(world.entities.findEntity("found_event"));
		assertNull(world.entities.findEntity("found_messenger"));
		assertNotNull(world.entities.findEntity("hidden_messenger"));
	}

	@Test(expected = SerializationException.class)
	public void componentWithoutClassTagIsRejected() {
		load("noclass.json");
	}

	@Test(expected = SerializationException.class)
	public void unknownComponentKeyIsRejected() {
		load("unknownkey.json");
	}

	private void load(String file) {
		new LevelWorld().loader.loadLevel(new LevelInfo(new StageLevel(file), null, "entitytest"));
	}
}
