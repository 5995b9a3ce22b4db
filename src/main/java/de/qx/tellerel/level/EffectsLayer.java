/*
 * Shows the visual effects of a level: game events start libGDX pooled particle effects or
 * short-lived animated entities, and each frame these are advanced, drawn and cleaned up. prepare
 * must run before any event arrives, since it builds every pool that handleEvent draws from.
 * Obtained particle effects go into activeEffects, render draws them, and update frees each
 * finished one back to its pool. Animated entities are added to the entity manager and listed in
 * timedEffects until their delay runs out. brazierEffects remembers which effect belongs to which
 * brazier actuator, so that switching it off can stop that effect.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.tellerel.ColorPalette;
import de.qx.tellerel.savegame.SavegameManager;
import de.tellerel.screen.TextureRegistry;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.EntitySystem;
import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;
import de.qx.util.DelayedAction;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.math.DiscSampler;
import de.qx.tellerel.math.Randoms;
import de.qx.shader.ShaderManager;
import de.brironor.entity.ComponentEntity;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BaseTransformComponent;
import de.qx.entity.component.BaseViewComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.ViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectsLayer implements EventListener, EntitySystem {

	private ParticleEffectPool starPool;

	private ParticleEffectPool hitPool;

	/**
	 * One pool per color index 0..4, each tinted from the palette row of the saved vision level.
	 */
	private ParticleEffectPool[] colorChangePools;

	private ParticleEffectPool smokePool;

	private ParticleEffectPool liftOffPool;

	/**
	 * Brazier pools, indexed by block color like colorChangePools and tinted the same way.
	 */
	private ParticleEffectPool[] brazierPools;

	private EntityManager entities;

	private TextureRegistry assets;

	private SavegameManager savegame;

	/**
	 * Entities this layer added to the entity manager; each is removed again once its
	 * DelayedAction time runs out.
	 */
	private final List<DelayedAction> timedEffects;

	/**
	 * Every particle effect obtained from a pool stays here until it completes; it is then freed
	 * back to its pool.
	 */
	private final Array<PooledEffect> activeEffects;

	/**
	 * Maps each lit brazier entity to its running effect, so ACTUATOR_DEACTIVATED can find the
	 * effect and let it fade out.
	 */
	private final Map<Entity, ParticleEffect> brazierEffects;

	public EffectsLayer(EntityManager entities, TextureRegistry assets,
			SavegameManager savegame) {
		this.entities = entities;
		this.assets = assets;
		this.savegame = savegame;
		this.timedEffects = new ArrayList<DelayedAction>();
		this.activeEffects = new Array<PooledEffect>();
		this.brazierEffects = new HashMap<Entity, ParticleEffect>();
	}

	@Override
	public void render(final ShaderManager context,
			final OrthographicCamera current, Batch batch, final float delta) {
		batch.begin();
		batch.setProjectionMatrix(current.combined);
		// The shader's projection uniform receives the same camera matrix as the batch.
		context.setUniform("u_projTrans", current.combined);
		for (int i = 0; i < this.activeEffects.size; i++) {
			// draw(batch, delta) also steps the particle simulation, so effects only advance while
			// they are being rendered.
			this.activeEffects.get(i).draw(batch, delta);
		}
		batch.end();
	}

	@Override
	public void update(final float delta, final boolean paused) {
		// Walks backwards so that remove(i) does not shift elements that have not been visited
		// yet.
		for (int i = this.timedEffects.size() - 1; i >= 0; i--) {
			DelayedAction effect = this.timedEffects.get(i);
			effect.reduceTime(delta);
			if (effect.getTimeLeft() <= 0f) {
				this.entities.removeEntity(effect.getEntity());
				this.timedEffects.remove(i);
			}
		}
		for (int i = this.activeEffects.size - 1; i >= 0; i--) {
			PooledEffect effect = this.activeEffects.get(i);
			if (effect.isComplete()) {
				// The effect is returned to its pool before it is dropped from the list; otherwise
				// the pool would never get it back.
				effect.free();
				this.activeEffects.removeIndex(i);
			}
		}
		List<Entity> blocks = this.entities.queryEntities(
				ComponentType.TRANSFORM, ComponentType.BLOCK);
		for (int i = 0; i < blocks.size(); i++) {
			if (blocks.get(i).getComponent(ComponentType.BLOCK).getBlockType() == BlockComponent.TYPE_BLOCK) {
				// Probability per frame scales with delta, giving each block about a 7.5 % chance
				// per second; at delta = 1/60 that is 0.00125 per frame.
				if (Randoms.random.nextFloat() < .075f * delta) {
					ComponentEntity entity = new ComponentEntity();
					Animation anim = assets.getAnimation("block_shininess");
					if (anim != null) {
						// The shine plays once rather than looping, because its entity lives for
						// only one second.
						anim.setLoopStart(false);
						BaseViewComponent view = new BaseViewComponent();
						view.setAnimated(true);
						view.setAnimation(anim);
						view.setAnimationRegions(this.buildRegions(anim));
						entity.addComponent(view, ComponentType.VIEW);
						BaseTransformComponent transform = new BaseTransformComponent();
						TransformComponent blockTransform = blocks.get(i)
								.getComponent(ComponentType.TRANSFORM);
						// Offsets the shine by a random 0 to 0.32 units (16 × 0.02) right of and
						// above the block's position.
						transform
								.getPosition()
								.set(blockTransform.getPosition().x
										+ Randoms.random.nextFloat()
										* 16f
										* 0.02f,
										blockTransform.getPosition().y
												+ Randoms.random.nextFloat()
												* 16f
												* 0.02f);
						transform.setZ(1.1f);
						entity.addComponent(transform, ComponentType.TRANSFORM);
						this.entities.addEntity(entity);
						// The shine entity is removed after one second.
						this.timedEffects.add(new DelayedAction(entity, 1f));
					}
				}
			}
		}
	}

	@Override
	public void prepare() {
		// Each effect is loaded with its images from img/particle; the pool arguments are the
		// initial capacity and the maximum number of retained instances.
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/stars.particle"),
				Gdx.files.internal("img/particle"));
		this.starPool = new ParticleEffectPool(effect, 3, 10);
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/hit.particle"),
				Gdx.files.internal("img/particle"));
		this.hitPool = new ParticleEffectPool(effect, 5, 50);
		// The palette row is chosen here only once, so a changed vision option takes effect only
		// after prepare runs again.
		int currentVisionLevel = this.savegame.loadOptions().getVision();
		this.colorChangePools = new ParticleEffectPool[5];
		this.brazierPools = new ParticleEffectPool[5];
		for (int i = 0; i < 5; i++) {
			ParticleEffect colorChange = new ParticleEffect();
			colorChange.load(
					Gdx.files.internal("particle/color_change.particle"),
					Gdx.files.internal("img/particle"));
			// Only the first emitter of the color-change effect is tinted; the brazier effect has
			// its first two emitters tinted.
			colorChange.getEmitters().get(0).getTint()
					.setColors(ColorPalette.COLORS[currentVisionLevel][i]);
			this.colorChangePools[i] = new ParticleEffectPool(colorChange, 5,
					50);
			ParticleEffect braziers = new ParticleEffect();
			braziers.load(Gdx.files.internal("particle/brazier.particle"),
					Gdx.files.internal("img/particle"));
			braziers.getEmitters().get(0).getTint()
					.setColors(ColorPalette.COLORS[currentVisionLevel][i]);
			braziers.getEmitters().get(1).getTint()
					.setColors(ColorPalette.COLORS[currentVisionLevel][i]);
			this.brazierPools[i] = new ParticleEffectPool(braziers, 5, 10);
		}
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/smoke.particle"),
				Gdx.files.internal("img/particle"));
		this.smokePool = new ParticleEffectPool(effect, 3, 20);
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particle/lift_off.particle"),
				Gdx.files.internal("img/particle"));
		this.liftOffPool = new ParticleEffectPool(effect, 3, 3);
	}

	@Override
	public void dispose() {
		// Frees every active effect back to its pool and forgets all brazier mappings;
		// timedEffects is left as it is.
		for (int i = this.activeEffects.size - 1; i >= 0; i--) {
			this.activeEffects.get(i).free();
		}
		this.activeEffects.clear();
		this.brazierEffects.clear();
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		// Dispatches on the event type; the method always returns false. Particle positions are
		// world coordinates times 50, while entity effects use world coordinates directly.
		if (event.getType() == EventType.BLOCK_DESTROYED) {
			this.entities.addEntity(this.spawnEffect(event.getPosition(),
					"block_explosion", 0));
		} else if (event.getType() == EventType.PLAYER_DESTROYED) {
			this.entities.addEntity(this.spawnEffect(event.getPosition(),
					"player_explosion", 0));
		} else if (event.getType() == EventType.EXPLOSION) {
			this.entities.addEntity(this.spawnEffect(event.getPosition(),
					"player_explosion", 0));
			// An explosion adds three more bursts at random points within 0.65 units, started with
			// delays of 0.1, 0.175 and 0.25.
			Vector2[] positions = DiscSampler.randomInDisc(3, 0.65f,
					event.getPosition());
			this.entities.addEntity(this.spawnEffect(positions[0],
					"player_explosion", 0.1f));
			this.entities.addEntity(this.spawnEffect(positions[1],
					"player_explosion", 0.175f));
			this.entities.addEntity(this.spawnEffect(positions[2],
					"player_explosion", 0.25f));
			// spawnEffect copies x and y into the new transform, so the pooled vectors can be
			// returned right away.
			DiscSampler.freeAll(positions);
		} else if (event.getType() == EventType.BLOCK_COLLISION) {
			PooledEffect effect = this.hitPool.obtain();
			effect.setPosition(event.getPosition().x * 50f,
					event.getPosition().y * 50f);
			// The emission angle is spread ±75 degrees around the collision direction; for a
			// direction angle of 90 that is 15 to 165.
			float dirAngle = event.getDirection().angle();
			effect.getEmitters().get(0).getAngle()
					.setHigh(dirAngle - 75f, dirAngle + 75f);
			effect.getEmitters().get(0).getAngle().setLow(
					0f, 0f);
			this.activeEffects.add(effect);
		} else if (event.getType() == EventType.COLLECTED_IDOL) {
			PooledEffect effect = this.starPool.obtain();
			effect.setPosition(event.getPosition().x * 50f,
					event.getPosition().y * 50f);
			this.activeEffects.add(effect);
		} else if (event.getType() == EventType.COLOR_CHANGE) {
			// The event count selects the color pool, so it must lie in 0..4.
			PooledEffect effect = this.colorChangePools[event.getCount()]
					.obtain();
			effect.setPosition(event.getPosition().x * 50f,
					event.getPosition().y * 50f);
			this.activeEffects.add(effect);
		} else if (event.getType() == EventType.LEVEL_START) {
			// At level start, every entity with a view and a transform is checked for a torch or
			// broken-skateboard image to place smoke on.
			List<Entity> spawners = this.entities.queryEntities(
					ComponentType.VIEW, ComponentType.TRANSFORM);
			for (Entity spawner : spawners) {
				ViewComponent view = spawner.getComponent(ComponentType.VIEW);
				float shiftX = 0f;
				float shiftY = 0f;
				boolean spawnEffect = false;
				if (view.isAnimated()) {
					if ("brick_torch".equals(view.getAnimationIdentifier())
							|| "torch_flame".equals(view
									.getAnimationIdentifier())) {
						spawnEffect = true;
						shiftY = 8f;
					}
				} else {
					if ("skateboard_broken".equals(view
							.getStillIdentifier(view.getCurrentStillRegionIndex()))) {
						spawnEffect = true;
						shiftX = 8f;
						shiftY = 16f;
					}
				}
				if (spawnEffect) {
					Vector2 spawnerPos = spawner.getComponent(
							ComponentType.TRANSFORM).getPosition();
					PooledEffect effect = this.smokePool.obtain();
					// Shifts are added after scaling, so they are in particle units: a torch at
					// (2, 3) gets smoke at (100, 158).
					effect.setPosition(shiftX + spawnerPos.x
							* 50f, spawnerPos.y * 50f
							+ shiftY);
					this.activeEffects.add(effect);
				}
			}
		} else if (event.getType() == EventType.ACTUATOR_ACTIVATED) {
			this.setBrazierActive(true, event.getEntity());
		} else if (event.getType() == EventType.ACTUATOR_DEACTIVATED) {
			this.setBrazierActive(false, event.getEntity());
		} else if (event.getType() == EventType.MAP_SEGMENT_FOUND) {
			this.entities.addEntity(this.spawnEffect(event.getPosition(),
					"player_explosion", 0));
		} else if (event.getType() == EventType.ROLLUP_ANIMATION_STOPPED) {
			PooledEffect effect = this.liftOffPool.obtain();
			// This position is used without the ×50 scaling that the other particle effects get.
			effect.setPosition(event.getPosition().x, event.getPosition().y);
			this.activeEffects.add(effect);
		} else if (event.getType() == EventType.TIME_MEDAL_SHOWN) {
			// The time medal reuses the color-change effect of color index 0.
			PooledEffect effect = this.colorChangePools[0].obtain();
			effect.setPosition(event.getPosition().x * 50f,
					event.getPosition().y * 50f);
			this.activeEffects.add(effect);
		}
		return false;
	}

	/**
	 * Only brazier actuators react. Switching on needs TRANSFORM and BLOCK components, and the
	 * block color picks the tinted pool. Switching off calls allowCompletion, so the live
	 * particles finish and update frees the effect later.
	 */
	private void setBrazierActive(boolean on, Entity bearer) {
		ActuatorComponent actuator = bearer
				.getComponent(ComponentType.ACTUATOR);
		if (actuator != null) {
			if (actuator.getType() == ActuatorComponent.BRAZIER.getType()) {
				if (on) {
					TransformComponent transform = bearer
							.getComponent(ComponentType.TRANSFORM);
					BlockComponent block = bearer
							.getComponent(ComponentType.BLOCK);
					PooledEffect effect = this.brazierPools[block.getColor()]
							.obtain();
					effect.setPosition(transform.getPosition().x
							* 50f, transform.getPosition().y
							* 50f + 16f);
					this.activeEffects.add(effect);
					this.brazierEffects.put(bearer, effect);
				} else {
					this.brazierEffects.get(bearer).allowCompletion();
					this.brazierEffects.remove(bearer);
				}
			}
		}
	}

	/**
	 * Builds an unregistered entity showing the named animation at position; the caller adds it to
	 * the entity manager. setLoopStart(true) together with a start duration range fixed at
	 * startTime delays the start of playback, and the entity is scheduled for removal after 3
	 * seconds.
	 */
	private Entity spawnEffect(Vector2 position, String animName,
			float startTime) {
		ComponentEntity entity = new ComponentEntity();
		entity.addComponent(new BaseTransformComponent(position.x,
				position.y, 1f, 0), ComponentType.TRANSFORM);
		Animation anim = this.assets.getAnimation(animName);
		anim.setLoopStart(true);
		anim.getStartDurationRanges().setRange(startTime, startTime);
		BaseViewComponent view = new BaseViewComponent();
		view.setAnimated(true);
		view.setAnimation(anim);
		view.setAnimationRegions(this.buildRegions(anim));
		entity.addComponent(view, ComponentType.VIEW);
		this.timedEffects.add(new DelayedAction(entity, 3f));
		return entity;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		// Trigger events are ignored by this layer.
		return false;
	}

	/**
	 * Looks up each frame name of the animation in the registry and returns the regions in frame
	 * order.
	 */
	private NamedTextureRegion[] buildRegions(Animation anim) {
		NamedTextureRegion[] regions = new NamedTextureRegion[anim.getFrames().length];
		String[] animFrames = anim.getFrames();
		for (int i = 0; i < regions.length; i++) {
			regions[i] = this.assets.getRegion(animFrames[i]);
		}
		return regions;
	}
}
