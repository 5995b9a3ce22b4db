/*
 * Drives actuator entities each frame. Active actuators accumulate time, dynamite cycles its burn
 * frames and then explodes, and event actuators build an event from their argument and are then
 * removed. Door, gravity and animated actuators are not handled in update; handleEvent switches
 * them on ACTUATOR_ACTIVATED and ACTUATOR_DEACTIVATED events. An explosion removes the dynamite,
 * damages entities with health around it through a physics area query with ExplosionCallback, and
 * spawns a short-lived sensor trigger entity. Those trigger entities wait in a list of delayed
 * actions, which update counts down and removes once expired.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.math.Randoms;
import de.brironor.entity.ComponentEntity;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BaseBoxComponent;
import de.qx.entity.component.BaseTransformComponent;
import de.qx.entity.component.BaseTriggerComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.TriggerComponent;
import de.qx.entity.component.ViewComponent;
import de.qx.shader.ShaderManager;
import de.qx.util.DelayedAction;

import java.util.List;

/**
 * 
 * Provides update methods for Actuator entities with {@link de.qx.entity.component.ActuatorComponent}
 * 
 */
public class ActuatorSystem implements EventListener,
		EntitySystem
{
	private EntityManager entityManager;
	private EventManager eventDispatcher;
    private PhysicsSystem physics;
	/**
	 * Explosion trigger entities waiting to be removed. explode fills this list, update drains it
	 * as timers expire, and dispose clears it.
	 */
	private Array<DelayedAction> timedEffects;

	public ActuatorSystem(EntityManager entityManager, EventManager dispatcher, PhysicsSystem physics)
	{
		this.entityManager = entityManager;
		this.eventDispatcher = dispatcher;
        this.physics = physics;
		this.timedEffects = new Array<>();
		entityManager.queryEntities(ComponentType.ACTUATOR);
	}

	@Override
	public void render(ShaderManager context,
			OrthographicCamera cam, Batch batch, float interpolation)
	{
		//do nothing here
	}

	@Override
	public void update(float tpf, boolean paused)
	{
		// The actuator list is queried again each frame, so entities that other systems add or
		// remove are seen on the next update.
		List<Entity> actuators = entityManager.queryEntities(ComponentType.ACTUATOR);
		for (int i = 0; i < actuators.size(); i++)
		{
			Entity entity = actuators.get(i);

			ActuatorComponent actuator = entity.getComponent(ComponentType.ACTUATOR);	

			// add time if active
			if (actuator.isActive())
			{
				// Time grows only while the actuator is active. It keeps growing even for
				// once-only actuators that are skipped just below.
				actuator.setTime(actuator.getTime() + tpf);
			}

			// skip things that are supposed to be only executed once
			if (actuator.isOnlyOnceActive()
					&& actuator.isActivatedAtLeastOnce())
			{
				continue;
			}


			// platforms, doors and braziers are not updated here
			if (actuator.getType() != ActuatorComponent.PLATFORM.getType()
					&& actuator.getType() != ActuatorComponent.DOOR.getType()
					&& actuator.getType() != ActuatorComponent.BRAZIER.getType())
			{


				// Dynamite time starts counting once it is active, and the entity must carry a
				// VIEW component. When the trigger type is EXPLOSION it shows frame 1 and explodes
				// once time reaches 0.3. Any other trigger shows frames 1, 2 and 3 for one second
				// each and explodes at 3.0; for example, time 2.4 shows frame 3.
				if (actuator.getType() == ActuatorComponent.DYNAMITE.getType() && actuator.isActive())
				{
					ViewComponent visuals = entity.getComponent(ComponentType.VIEW);

					// explode quickly when triggered by an explosion
					if (TriggerComponent.EXPLOSION.equals(actuator.getTriggerType()))
					{
						// switch through burning animation frames
						if (actuator.getTime() < .3f)
						{
							visuals.setCurrentStillRegionIndex(1);
						}
						else
						{
							explode(entity);
						}
					}
					else
					{
						if (actuator.getTime() < 1.0f)
						{
							visuals.setCurrentStillRegionIndex(1);
						}
						else if (actuator.getTime() < 2.0f)
						{
							visuals.setCurrentStillRegionIndex(2);
						}
						else if (actuator.getTime() < 3.0f)
						{
							visuals.setCurrentStillRegionIndex(3);
						}
						else
						{
							explode(entity);
						}
					}
				}
				else if (actuator.getType() == ActuatorComponent.EVENT.getType() && actuator.isActive())
				{
					// event creation with data
					EntityEvent event = eventDispatcher.createEvent(actuator.getGameEventType());
					// The event is placed at the actuator's position and carries its argument; the
					// actuator entity is removed right afterwards.
					event.setPosition(entity.getComponent(ComponentType.TRANSFORM).getPosition());
					event.setData(actuator.getArgument());
                    entityManager.removeEntity(entity);
				}
			}
			// This is set after the handling above, so a once-only actuator still gets its full
			// handling on the frame it first becomes active.
			if (actuator.isActive() && actuator.isOnlyOnceActive())
			{
				actuator.setActivatedAtLeastOnce(true);
			}
		}

		// advance timer for all delayed actions
		for (int i = timedEffects.size - 1; i >= 0; i--)
		{
			// Iterating from the end lets removeIndex drop an expired entry without shifting the
			// entries still to be visited.
			DelayedAction action = timedEffects.get(i);
			action.reduceTime(tpf);
			if (action.getTimeLeft() <= 0)
			{
				// With a 0.30 second delay and a frame time of 1/60, a trigger entity is removed
				// after about 18 frames.
				entityManager.removeEntity(action.getEntity());
				timedEffects.removeIndex(i);
			}
		}
	}


	@Override
	public void prepare()
	{
		List<Entity> actuators = entityManager.queryEntities(ComponentType.ACTUATOR);
		for (int i = 0; i < actuators.size(); i++)
		{
			Entity entity = actuators.get(i);
			ViewComponent visual = entity.getComponent(ComponentType.VIEW);
			ActuatorComponent actuator = entity.getComponent(ComponentType.ACTUATOR);
			// Aligns each animated actuator's animation with its active flag, so an inactive
			// animated actuator starts paused.
			if (actuator.getType() == ActuatorComponent.ANIMATED.getType())
			{
				if (visual != null && visual.isAnimated())
				{
					visual.getAnimation().setPlaying(actuator.isActive());
				}
			}
		}
	}

	@Override
	public void dispose()
	{
		timedEffects.clear();
	}

	@Override
	public boolean handleEvent(EntityEvent event)
	{
		// Only events whose entity has an ACTUATOR component are acted on, and false is returned
		// in every case.
		Entity parent = event.getEntity();
		if (parent != null)
		{
			ActuatorComponent actuator = parent
					.getComponent(ComponentType.ACTUATOR);
			if (actuator != null)
			{
				if (EventType.ACTUATOR_ACTIVATED.equals(event.getType()))
				{
					if (ActuatorComponent.DOOR.getType() == actuator.getType())
					{
						setDoorOpen(parent, true);
					}
					else if (ActuatorComponent.GRAVITY.getType() == actuator.getType())
					{
						setGravityEnabled(parent, true);
					}
					else if (ActuatorComponent.ANIMATED.getType() == actuator.getType())
					{
                        // Activation also makes an animated actuator visible. Deactivation only
                        // stops its animation and leaves it visible.
                        ViewComponent view = parent.getComponent(ComponentType.VIEW);
                        if (view != null)
                        {
                            view.setVisible(true);
                        }
						setAnimationPlaying(parent, true);
					}
				}
				else if (EventType.ACTUATOR_DEACTIVATED.equals(event.getType()))
				{
					if (ActuatorComponent.DOOR.getType() == actuator.getType())
					{
						setDoorOpen(parent, false);
					}
					else if (ActuatorComponent.GRAVITY.getType() == actuator.getType())
					{
						setGravityEnabled(parent, false);
					}
					else if (ActuatorComponent.ANIMATED.getType() == actuator.getType())
					{
						setAnimationPlaying(parent, false);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event)
	{	
		// Trigger events are not acted on here.
		return false;
	}

	/**
     * Sets the animation playing.
     *
     * @param parent
     *            the parent
     * @param playing
     *            the playing
     */
	private void setAnimationPlaying(Entity parent, boolean playing)
	{
		// Does nothing when the entity has no VIEW component or its view is not animated.
		ViewComponent visual = parent
				.getComponent(ComponentType.VIEW);
		if (visual != null && visual.isAnimated())
		{
			visual.getAnimation().setPlaying(playing);
		}
	}

	/**
     * Sets the door open.
     *
     * @param parent
     *            the parent
     * @param open
     *            the open
     */
	private void setDoorOpen(Entity parent, boolean open)
	{
		// Expects both a BOX and a VIEW component. Open shows still region 1 and deactivates the
		// body so nothing collides with it; closed shows region 0 and reactivates the body.
		BoxComponent box = parent.getComponent(ComponentType.BOX);
		ViewComponent visual = parent.getComponent(ComponentType.VIEW);
		if (open)
		{
            visual.setCurrentStillRegionIndex(1);
			box.getBody().setActive(false);
		}
		else
		{
            visual.setCurrentStillRegionIndex(0);
			box.getBody().setActive(true);
		}
	}

	/**
     * Sets the gravity enabled.
     *
     * @param parent
     *            the parent
     * @param enabled
     *            the enabled
     */
	private void setGravityEnabled(Entity parent, boolean enabled)
	{
		// Switches the body between dynamic, so gravity acts on it, and static; an entity without
		// a BOX component is left unchanged.
		BoxComponent box = parent.getComponent(ComponentType.BOX);
		if (box != null)
		{
			Body body = box.getBody();
			if (enabled)
			{
				body.setType(BodyDef.BodyType.DynamicBody);
                ActuatorComponent actuator = parent.getComponent(ComponentType.ACTUATOR);

                // Torque is only applied while the actuator's accumulated time is below 0.5.
                // nextFloat in [0, 1) is mapped to [-1, 1) and scaled by 4, so the spin ranges
                // from -4 to just under 4.
                if (actuator.getTime() < .5f)
                {
					// random spin when released shortly after activation
                    body.applyTorque((Randoms.random.nextFloat() * 2.0f - 1.0f) * 4.0f, true);
                }
            }
			else
			{
				body.setType(BodyDef.BodyType.StaticBody);
			}
		}
	}

	private void explode(Entity explosive)
	{
		// tnt has exploded, so remove entity
		EntityEvent boomEvent = eventDispatcher.createEvent(EventType.EXPLOSION);
		TransformComponent tc = explosive.getComponent(ComponentType.TRANSFORM);
		boomEvent.setPosition(tc.getPosition());
		// The transform reference is kept, and its position is read again below after the entity
		// is removed.
		entityManager.removeEntity(explosive);


		// apply the crate damage
		Vector2 blastPosPixel = new Vector2(tc.getPosition().x * 50f, tc.getPosition().y * 50f);
		Vector2 blastSize = new Vector2(350, 350);

        physics.world.QueryAABB(new ExplosionCallback(this, blastPosPixel), (blastPosPixel.x - blastSize.x / 2) * 0.02f, (blastPosPixel.y - blastSize.y / 2) * 0.02f,
                (blastPosPixel.x + blastSize.x / 2) * 0.02f, (blastPosPixel.y + blastSize.y / 2) * 0.02f);

		// create an explosion trigger entity
        ComponentEntity explosion = new ComponentEntity();
		explosion.addComponent(new BaseTriggerComponent(TriggerComponent.EXPLOSION.getValue()), ComponentType.TRIGGER);
		BaseTransformComponent transform = new BaseTransformComponent(blastPosPixel.x * 0.02f, blastPosPixel.y * 0.02f);
		explosion.addComponent(transform, ComponentType.TRANSFORM);
        BaseBoxComponent boxComponent = new BaseBoxComponent();
        // createCircle builds a dynamic sensor circle of radius 2.1 with collision category 1 at
        // the origin, so setTransform then moves it onto the blast center.
        boxComponent.setBody(physics.createCircle(2.1f, true, 1));
		boxComponent.setSensor(true);
        boxComponent.getBody().setTransform(transform.getPosition(), 0);
        // The user data ties the body to the entity, so PhysicsSystem copies the body position
        // into the transform and its contact listener treats the body as an Entity.
        boxComponent.getBody().setUserData(explosion);
        explosion.addComponent(boxComponent, ComponentType.BOX);
		entityManager.addEntity(explosion);

		// the explosion entity is removed after a short delay
		timedEffects.add(new DelayedAction(explosion, 0.30f));
	}
}
