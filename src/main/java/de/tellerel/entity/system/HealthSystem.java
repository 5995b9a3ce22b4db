/*
 * Picks a view region for each health entity from its remaining hit points and deactivates the
 * physics bodies of entities whose hit points have dropped to zero. In debug mode it also draws a
 * health bar over each entity. prepare sorts every entity's health regions by descending
 * threshold, and the region choice in update depends on that order. The system reads the HEALTH
 * bucket from the EntityManager, so its constructor registers the query before any entities are
 * added.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import de.tellerel.TellerelGame;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.ViewComponent;
import de.qx.shader.ShaderManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * System that keeps hp regions updated.
 */
public class HealthSystem implements EntitySystem {

    private EntityManager entityManager;
    private Comparator<? super HealthComponent.HealthRegionPair> regionComparator;
    private final ShapeRenderer shapeRenderer;

    public HealthSystem(EntityManager entityManager) {
        super();
        this.entityManager = entityManager;
        // Creates the buckets up front, because a bucket made by a later query would not hold
        // entities added before it.
        entityManager.queryEntities(ComponentType.HEALTH);
        entityManager.queryEntities(ComponentType.HEALTH, ComponentType.BOX);
        this.regionComparator = new HealthRegionComparator(this);
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void render(ShaderManager g, OrthographicCamera camera, Batch batch, float deltaTime) {
        if(TellerelGame.debugEnabled) {
            List<Entity> entities = entityManager.queryEntities(ComponentType.HEALTH);
            shapeRenderer.setProjectionMatrix(camera.combined);
            for(int i = 0; i < entities.size(); i++) {
                Entity entity = entities.get(i);
                TransformComponent t = entity.getComponent(ComponentType.TRANSFORM);
                HealthComponent h = entity.getComponent(ComponentType.HEALTH);
                ViewComponent v = entity.getComponent(ComponentType.VIEW);
                // The bar is centred on the view's region, so an entity without a view gets none.
                if(v == null)
                    continue;
                shapeRenderer.identity();
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(Color.WHITE);
                // The outline is 20 by 6 units, placed from the transform position scaled by 50
                // and shifted left by half the current texture region's width.
                shapeRenderer.rect(t.getPosition().x*50 - v.getCurrentTextureRegion().getRegionWidth()/2f, t.getPosition().y*50, 20, 6);
                shapeRenderer.end();
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(Color.GREEN);

                // Ratio of current to maximum hit points, clamped at zero from below only; 30 of
                // 60 hit points fills 10 of the 20 units.
                float hp = h.getHitPoints() / h.getMaxHitPoints();

                if(hp < 0)
                    hp = 0;
                shapeRenderer.rect(t.getPosition().x*50 - v.getCurrentTextureRegion().getRegionWidth()/2f, t.getPosition().y*50 + 1, hp * 20, 5);
                shapeRenderer.end();
            }
        }
    }

    @Override
    public void update(float deltaTime, boolean paused) {
        List<Entity> entities = entityManager.queryEntities(ComponentType.HEALTH);
        for(int i = 0; i < entities.size(); i++ ) {
            HealthComponent healthComponent = entities.get(i).getComponent(ComponentType.HEALTH);
            ViewComponent view = entities.get(i).getComponent(ComponentType.VIEW);
            if(view != null) {
                // Runs even while paused. Every region whose threshold is above the health
                // percentage sets the still region in turn, so the last match wins. With regions
                // sorted as [75, 50, 25] and 40 percent, both 75 and 50 match, and the region of
                // the 50 entry is kept.
                float percent = (healthComponent.getHitPoints() / healthComponent.getMaxHitPoints()) * 100f;
                for (int j = 0; j < healthComponent.getHealthRegions().size(); j++) {
                    if (percent < healthComponent.getHealthRegions().get(j).getHp())
                        view.setStillRegion(healthComponent.getHealthRegions().get(j).getRegionId());
                }
            }
        }
        // deactivate the bodies of all entities that died
        List<Entity> healthEntities = entityManager.queryEntities(ComponentType.HEALTH);
        for(int i = 0; i < healthEntities.size(); i++) {
            if(healthEntities.get(i)
                    .getComponent(ComponentType.HEALTH)
                    .getHitPoints() <= 0) {
                // Every health entity needs a BOX component here. An inactive Box2D body leaves
                // the simulation, so dead entities stop colliding, and this repeats on every
                // update while hit points stay at or below zero.
                healthEntities.get(i).getComponent(ComponentType.BOX).getBody().setActive(false);
            }
        }
        
    }

    @Override
    public void prepare() {
        // sort region pairs by descending hp
        List<Entity> entities = entityManager.queryEntities(ComponentType.HEALTH);
        for(int i = 0; i < entities.size(); i++) {
            HealthComponent h = entities.get(i).getComponent(ComponentType.HEALTH);
            Collections.sort(h.getHealthRegions(), this.regionComparator);
        }
    }

    @Override
    public void dispose() {
        /**
         * not used
         */
    }
}
