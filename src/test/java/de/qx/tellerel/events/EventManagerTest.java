/*
 * Drives the bus directly: each test creates an event, lets update(0f) dispatch it, then creates
 * another event and inspects what it carries.
 */
package de.qx.tellerel.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import de.tellerel.GdxTestSupport;

/**
 * Pooled events: a recycled event starts clean and never holds a caller's vector.
 */
public class EventManagerTest {
	private EventManager bus;

	@Before
	public void setUp() {
		GdxTestSupport.start();
		bus = new EventManager();
	}

	@Test
	public void aRecycledEventKeepsNothingOfItsLastUse() {
		EntityEvent restart = bus.createEvent(EventType.LEVEL_START);
		restart.setCount(-1);
		restart.setData("level");
		// This update dispatches the queued event, after which the next createEvent is expected to
		// hand out a recycled instance, so any count or data left on it would show here.
		bus.update(0f);

		EntityEvent next = bus.createEvent(EventType.LEVEL_START);
		assertEquals(0, next.getCount());
		assertNull(next.getData());
	}

	@Test
	public void anEventCopiesThePositionItIsGiven() {
		Vector2 ball = new Vector2(3f, 4f);
		bus.createEvent(EventType.LEVEL_FAIL).setPosition(ball);
		bus.update(0f);

		// Writing through the new event's position changes ball only if the earlier setPosition
		// had kept the caller's vector instead of copying its values.
		bus.createEvent(EventType.BLOCK_COLLISION).getPosition().set(7f, 8f);
		assertEquals(new Vector2(3f, 4f), ball);
	}
}
