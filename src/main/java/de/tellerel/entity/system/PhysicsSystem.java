package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Steps the physics world and keeps entity transforms in sync with their bodies
 * 
 */
public class PhysicsSystem implements ContactListener, EventListener, EntitySystem
{
	// time keeping for fixed step
	private float accumulator;

	/** The contact event pool. */
	private final ContactPairPool contactEventPool = new ContactPairPool();

	/** The contact events. */
	private final Array<ContactPair> contactEvents = new Array<ContactPair>();
	private boolean running = true;
	private EntityManager entityManager;
	protected World world;
	protected Box2DDebugRenderer debugRenderer;
	private CollisionHandler contactResolver;
	/**
	 * Reused buffer filled by world.getBodies each update.
	 */
	protected Array bodies;
	private int idleFrames;

	// bodies are destroyed at the start of the next update
	private List<Body> pendingDestroy;

	public PhysicsSystem(EntityManager entityManager, EventManager dispatcher)
	{
        this.entityManager = entityManager;
        // Gravity of -7 on y. dispose builds a new world with the same settings, so both places
        // must be kept in sync.
        world = new World(new Vector2(0, -7f), true);
		world.setContactListener(this);
		debugRenderer = new Box2DDebugRenderer();
		contactResolver = new CollisionHandler(entityManager, dispatcher);
		bodies = new Array(100);
		pendingDestroy = new ArrayList<Body>();
		entityManager.queryEntities(ComponentType.PLAYER);
	}

	@Override
	public void render(ShaderManager context, OrthographicCamera cam, Batch batch, float interpolation)
	{
		// debug
		if (TellerelGame.debugEnabled)
		{
            // Draws debug shapes at 50 pixels per world unit.
			debugRenderer.render(world, cam.combined.cpy().scale(50f, 50f, 1));
		}
	}

	@Override
    public void update(float delta, boolean paused)
	{
		// destroy bodies that desired deletion
		for (int i = pendingDestroy.size() -1; i >= 0; i--)
		{
			world.destroyBody(pendingDestroy.get(i));
		}
		pendingDestroy.clear();

		if (!paused)
		{
			idleFrames = 0;
		}
		else
		{
			// count paused frames, the first few are still simulated
			idleFrames++;
		}
		// update game fields and entities according to controls and physics
		if (running && (!paused || idleFrames <= 3))
		{
			accumulator += delta;
			// Fixed steps of 1/30 s. Leftover time carries over: a delta of 0.05 runs one step and
			// keeps about 0.0167.
			while (accumulator > 0.033333335f)
			{
				accumulator -= 0.033333335f;
				world.step(0.033333335f, 5, 2);
			}

			// update all the object positions
			world.getBodies(bodies);
			// getBodies filled the buffer to match getBodyCount, so the index stays in range.
			for (int i = 0; i < world.getBodyCount(); ++i)
			{
				Body body = (Body) bodies.get(i);
				// only get the bodies that have user data set
				if (body.getUserData() != null)
				{
                    // Any body with user data must carry an Entity that has a TRANSFORM
                    // component.
                    TransformComponent pc = ((Entity) body
                            .getUserData()).getComponent(ComponentType.TRANSFORM);

					// set new position based on physical position
					pc.getPosition().set(body.getPosition().x, body.getPosition().y);
					// set angle in degrees
					pc.setAngle(((float) Math.toDegrees(body.getAngle())));
				}
			}
		}

	}

	@Override
	public void prepare()
	{
		//do nothing here
	}

	@Override
    public boolean handleEvent(EntityEvent event)
	{
		if (event.getType() == EventType.LEVEL_FAIL || event.getType() == EventType.LEVEL_SUCCESSFUL)
		{
			running = false;
		}
		else if (event.getType() == EventType.LEVEL_START)
		{
			// The hammer block state is applied again on every level start.
			running = true;

			// apply the player's current color to the hammer blocks
			onPlayerColorChanged();
		}
		else if (event.getType().equals(EventType.COLOR_CHANGE))
        {
            updateHammerBlocks(event.getCount());
        }
		return false;
	}

	@Override
    public boolean handleEvent(TriggerEvent event)
	{
		//do nothing here
		return false;
	}

	@Override
	public void dispose()
	{
		// dispose all objects at once
		bodies.clear();
		pendingDestroy.clear();

		// clear all pending contacts found in this step
		for (int i = 0; i < contactEvents.size; i++)
		{
			contactEventPool.free(contactEvents.get(i));
		}
		contactEvents.clear();

		// kill old physic world and create a new one
		world.dispose();
		world = new World(new Vector2(0, -7f), true);
		world.setContactListener(this);
	}

	/**
	 * Entities without a BOX component are ignored. Their bodies are destroyed at the start of the
	 * next update.
	 */
	public void scheduleDestroy(Entity parent)
	{
		if (parent.hasComponent(ComponentType.BOX))
		{
			pendingDestroy.add(parent.getComponent(ComponentType.BOX).getBody());
		}
	}

	@Override
	public void beginContact(Contact contact)
	{
		// store the contact event to interpolate intersection positions by time
		Object dataA = contact.getFixtureA().getBody().getUserData();
		Object dataB = contact.getFixtureB().getBody().getUserData();

		// store relevant bodies only
		if (dataA instanceof Entity && dataB instanceof Entity)
		{
			ContactPair pair = contactEventPool.obtain();
			Entity entityA = (Entity) dataA;
			Entity entityB = (Entity) dataB;
			pair.setEntityA(entityA);
			pair.setEntityB(entityB);
			pair.setNormal(contact.getWorldManifold().getNormal());
			pair.setContact(contact);
			contactResolver.onContact((Entity) dataA, (Entity) dataB,
					contact.getWorldManifold().getNormal());
		}
	}

	@Override
	public void endContact(Contact contact)
	{
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold)
	{
	}

	public Body createBall() 
	{
		BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
		bd.angularDamping = 0.1f;
		bd.linearDamping = 0.0f;
		// Starts at (100, 300) with no gravity. Bullet mode adds continuous collision, and
		// restitution 1 keeps full speed on bounces.
		bd.position.set(100, 300);
		bd.bullet = true;
		bd.gravityScale = 0;

		Body body = world.createBody(bd);

		CircleShape shape = new CircleShape();
		shape.setRadius(0.08f);

		FixtureDef fd = new FixtureDef();
		fd.shape = shape;

		fd.density = .85f;
		fd.friction = 0.5f;
        fd.restitution = 1.0f;

		applyCollisionFilter(fd, 2);

		body.createFixture(fd);
		shape.dispose();

		return body;
	}

	public Body createBox(float width, float height, boolean isSensor, int categoryBits)
	{
		// No type is set, so the body keeps the BodyDef default, static.
		BodyDef defA = new BodyDef();
		defA.position.set(0f, 0f);
		defA.angularDamping = 1.2f;
		defA.linearDamping = 1.2f;

		Body bodyA = world.createBody(defA);

		PolygonShape boxShape = new PolygonShape();
		// half size width and height
		boxShape.setAsBox(width / 2f, height / 2f);

		FixtureDef fd = new FixtureDef();
		fd.shape = boxShape;
		fd.isSensor = isSensor;

		fd.density =  .45f;
		fd.friction = .3f;
		fd.restitution = 0.1f;

		applyCollisionFilter(fd, categoryBits);

		bodyA.createFixture(fd);
		boxShape.dispose();

		return bodyA;
	}

	public Body createBoxFromVector(Vector2 extent, boolean isSensor, int categoryBits)
	{
		return createBox(extent.x, extent.y, isSensor, categoryBits);
	}

	public Body createCircle(float radius, boolean isSensor, int categoryBits)
	{
		BodyDef defA = new BodyDef();
        defA.type = BodyDef.BodyType.DynamicBody;
		defA.position.set(0f, 0f);

		Body bodyA = world.createBody(defA);

		CircleShape shape = new CircleShape();
		shape.setRadius(radius);

		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.isSensor = isSensor;

		fd.density = .5f;
		fd.friction = .9f;
		fd.restitution = 0.1f;

		applyCollisionFilter(fd, categoryBits);

		bodyA.createFixture(fd);
		shape.dispose();

		return bodyA;
	}

	public Body createKinematicBox(Vector2 size, boolean isSensor, int categoryBits)
	{
		// the body is made slightly smaller than the given size
		float scale = .9f;

		BodyDef defA = new BodyDef();
        defA.type = BodyDef.BodyType.KinematicBody;
		defA.angularDamping = 0.2f;
		defA.linearDamping = 0.2f;
		defA.position.set(0f, 0f);

		Body bodyA = world.createBody(defA);

		PolygonShape boxShape = new PolygonShape();
		// half size width and height
		boxShape.setAsBox(scale * size.x / 2f, scale * size.y / 2f);

		FixtureDef fd = new FixtureDef();
		fd.shape = boxShape;

		fd.density =  .5f;
		fd.friction = .5f;
		fd.restitution = 0.1f;
		fd.isSensor = isSensor;

		applyCollisionFilter(fd, categoryBits);

		bodyA.createFixture(fd);
		boxShape.dispose();

		return bodyA;
	}

	public Body createDynamicBox(Vector2 size, boolean isSensor, int categoryBits)
	{
		// the body is made slightly smaller than the given size
		float scale = .9f;

		BodyDef defA = new BodyDef();
        defA.type = BodyDef.BodyType.DynamicBody;
		defA.angularDamping = 1.2f;
		defA.linearDamping = 1.2f;
		defA.position.set(0f, 0f);

		Body bodyA = world.createBody(defA);

		PolygonShape boxShape = new PolygonShape();
		// half size width and height
		boxShape.setAsBox(scale * size.x / 2f, scale * size.y / 2f);

		FixtureDef fd = new FixtureDef();
		fd.shape = boxShape;

		fd.density =  .45f;
		fd.friction = .6f;
		fd.restitution = 0.1f;
		fd.isSensor = isSensor;

		applyCollisionFilter(fd, categoryBits);

		bodyA.createFixture(fd);
		boxShape.dispose();

		return bodyA;
	}

	/**
	 * Any other value leaves the Box2D default filter (category 1, mask all, group 0).
	 */
	private void applyCollisionFilter(FixtureDef fd, int categoryBits)
	{
		if (categoryBits == 1)
		{
			// same positive group: always collide with each other
			fd.filter.groupIndex = 1;
			fd.filter.categoryBits = 1;
			// collide with categories 1, 2 and 4
			fd.filter.maskBits = 1 + 2 + 4;
		}
		else if (categoryBits == 2)
		{
			// same positive group: always collide with each other
			fd.filter.groupIndex = 1;
			fd.filter.categoryBits = 2;
			// collide with category 1 only
			fd.filter.maskBits = 1;
		}
		else if (categoryBits == 4)
		{
			// do not collide each other
			fd.filter.groupIndex = -1;
			fd.filter.categoryBits = 4;
			// collide with category 1 only
			fd.filter.maskBits = 1;
		}
		else if (categoryBits == 8)
		{
			// do not collide each other
			fd.filter.groupIndex = -1;
			fd.filter.categoryBits = 8;
			// collide with nothing
			fd.filter.maskBits = 0;
		}
	}

	private void updateHammerBlocks(int color)
	{
		List<Entity> blocks = entityManager.queryEntities(ComponentType.BOX, ComponentType.BLOCK);
		for (int i = 0; i < blocks.size(); i++)
		{
			Entity block = blocks.get(i);
			BoxComponent blockBox = block.getComponent(ComponentType.BOX);
			BlockComponent blockComp = block.getComponent(ComponentType.BLOCK);

			if (blockComp.getBlockType() == BlockComponent.TYPE_HAMMER)
			{
				// A hammer block is dynamic only when its color matches; all others become static.
				if (blockComp.getColor() == color)
				{
					// now we can interact with it
					blockBox.getBody().setType(BodyDef.BodyType.DynamicBody);
				}
				else
				{
					// we are immune to its force as if it is a stone
					blockBox.getBody().setType(BodyDef.BodyType.StaticBody);
				}
			}
		}
	}

	private void onPlayerColorChanged()
	{
		List<Entity> players = entityManager.queryEntities(ComponentType.PLAYER);
		if (!players.isEmpty())
		{
			// Only the first player found decides the color.
			Entity entity = players.get(0);
			if (entity.hasComponent(ComponentType.PLAYER))
			{
				updateHammerBlocks(entity
						.getComponent(ComponentType.PLAYER).getColor());
			}
		}
	}
}
