package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.qx.animation.NamedTextureRegion;

/**
 * Draw footprints along the links between the level nodes and the particle effects
 */
class LinkParticleRenderer {
	/** temporary vector */
	private final Vector2 fromPoint = new Vector2();
	/** temporary vector */
	private final Vector2 toPoint = new Vector2();
	
	/** the sprite batch to draw the lines */
	private SpriteBatch batch;
	
	/** the map model */
	private MapModel model;
	
	/** the two elements for footprint left (0=normal, 1=outline) */
	private NamedTextureRegion[] leftFootprints;
	/** the two elements for footprint right (0=normal, 1=outline) */
	private NamedTextureRegion[] rightFootprints;

    /** Particle Effect handling */
    private final  Array<ParticleEffectPool.PooledEffect> effects;
    private  ParticleEffectPool effectPool;
    /** the loaded template, which owns the textures that its pooled copies share */
    private final ParticleEffect effect;

	/**
	 * create the renderer for drawing lines between the level nodes
	 * @param batch
	 * @param model
	 */
	public LinkParticleRenderer(final SpriteBatch batch, final MapModel model) {
		this.batch = batch;
		this.model = model;
		
		// Index 0 holds the normal region and index 1 the outline one. Until setFootprintRegions
		// is called both are null, and draw() then skips every step.
		leftFootprints = new NamedTextureRegion[2];
		rightFootprints = new NamedTextureRegion[2];

        // load particle effect
        effects = new Array<ParticleEffectPool.PooledEffect>(10);
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particle/stars_map.particle"), Gdx.files.internal("img/particle"));
        // Starts with 3 pooled copies of the loaded template and keeps at most 10 freed copies for
        // reuse.
        effectPool = new ParticleEffectPool(effect, 3, 10);
	}

    /**
     * update the particle effects
     * @param delta
     */
    public void update(float delta) {
        // spawn a new particle effect at each pending point of the model
        for(int i = 0; i < model.getPoints().size; i++) {
            final Vector2 point = model.getPoints().get(i);

            // Each pending model point spawns exactly one effect at its position.
            final ParticleEffectPool.PooledEffect pooledEffect = effectPool.obtain();
            pooledEffect.setPosition(point.x, point.y);
            effects.add(pooledEffect);
        }
        // Drained after spawning so the same points do not spawn again next frame.
        model.getPoints().clear();

        // update all effects
        for(int i = 0; i < effects.size; i++) {
            effects.get(i).update(delta);
        }

        // remove finished effects
        for(int i = effects.size - 1; i >= 0; i--) {
            final ParticleEffectPool.PooledEffect pooledEffect = effects.get(i);
            if(pooledEffect.isComplete()) {
                // Returns the effect to the pool for reuse before dropping it from the active
                // list.
                pooledEffect.free();
                effects.removeIndex(i);
            }
        }
    }

	/**
	 * render the footprints between the level nodes
	 * @param delta
	 */
	public void draw(final float delta) {
		// This method begins and ends the batch itself, so the caller must not have it begun.
		batch.begin();
		for(int i = 0; i < model.getLinks().size; i++) {
			final LevelLink link = model.getLinks().get(i);

			// don't draw lines if we link standalone to non standalone levels
			if(!link.getTo().isStandalone() ||
					!link.getFrom().isStandalone() ) {
				continue;
			}
			
			// no visualization of paths to locked levels
			if(link.getTo().isLocked()) {
				continue;
			}
			
			fromPoint.set(link.getFromPosition());
			toPoint.set(link.getToPosition());

			// A zero-length link gives len -40 below and therefore zero steps, so the unnormalised
			// direction is never used.
			final Vector2 dir = new Vector2(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
			final float length = dir.len();
			dir.nor();

			// rotation
			final float cos = Vector2.dot(0, 1, dir.x, dir.y);
			float deg;
			// acos only covers 0..180 degrees, so directions pointing right are mirrored. For
			// (1,0): acos(0)=90 and deg=270, which turns the up vector to the right; for (-1,0)
			// deg=90.
			if(dir.x > 0) {
				deg = 360 - (float) Math.acos(cos) * MathUtils.radiansToDegrees;
			} else {
				deg = (float) Math.acos(cos) * MathUtils.radiansToDegrees;
			}

			// keep a padding of 20 at both ends of the link
			final float len = length - 40f;

			fromPoint.add(dir.x * 20f, dir.y * 20f);
			toPoint.add(-dir.x * 20f, -dir.y * 20f);

			// one footstep every 25 units
			final int count = (int) ((len / 25f) + 1);

			final Vector2 normal = new Vector2();
			final Vector2 point = new Vector2();
			for(int n = 0; n < count; n++) {

				point.set(fromPoint).add(dir.x * n * 25f, dir.y * n * 25f);
				NamedTextureRegion footprint;
				// Even steps sit 5 units to the left of the line, odd steps 5 units to the right.
				if(n % 2 == 0) {
					// get normal vector to the line for offset
					normal.set(-dir.y, dir.x);
					point.add(normal.x * 5f, normal.y * 5f);
					footprint = null;
					if(!link.getTo().isLocked()) {
						// Only the first progress share of steps is drawn. With count 5 and
						// progress 0.5, steps 0, 1 and 2 appear.
						footprint = (n < count * link.getProgress()) ? leftFootprints[1] : null;
					}
				} else {
					// get normal vector to the line for offset
					normal.set(-dir.y, dir.x);
					point.add(normal.x * -5f, normal.y * -5f);
					footprint = null;
					if(!link.getTo().isLocked()) {
						footprint = (n < count * link.getProgress()) ? rightFootprints[1] : null;
					}
				}

				if(footprint == null) {
					continue;
				}
				
				// draw texture (rotated) with offsets for adjacent steps
				batch.draw(
						footprint,
						point.x,
						point.y,
						0,
						0,
						footprint.getRegionWidth(),
						footprint.getRegionHeight(),
						1,
						1,
						deg);
			}
		}

        // draw particle
        for(int i = 0; i < effects.size; i++) {
            effects.get(i).draw(batch, delta);
        }
		batch.end();
	}
	
	/**
	 * set regions for footprint textures
	 * @param footprintLeft
	 * @param footprintRight
	 * @param footprintLeftGold
	 * @param footprintRightGold
	 */
	public void setFootprintRegions(final NamedTextureRegion footprintLeft,	final NamedTextureRegion footprintRight,
			final NamedTextureRegion footprintLeftGold,	final NamedTextureRegion footprintRightGold) {
		leftFootprints[0] = footprintLeft;
		leftFootprints[1] = footprintLeftGold;
		
		rightFootprints[0] = footprintRight;
		rightFootprints[1] = footprintRightGold;
	}

    /**
     * dispose the particle effects and release the footprint regions
     */
	public void dispose() {
        // Disposes the effects still in the active list, then the template, which releases the
        // textures they share; footprint regions are then dropped.
        for(ParticleEffect effect : effects) {
            effect.dispose();
        }
        effect.dispose();
		leftFootprints[0] = null;
		leftFootprints[1] = null;
		
		rightFootprints[0] = null;
		rightFootprints[1] = null;
	}
}
