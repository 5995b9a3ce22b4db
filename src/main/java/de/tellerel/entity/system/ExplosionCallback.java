/*
 * Applies explosion damage to each fixture an area query reports. A body whose user data is an
 * entity with a HEALTH component loses hit points that fall off with its pixel distance from the
 * blast center. reportFixture returns true, so the query goes on over every overlapping fixture.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.HealthComponent;

class ExplosionCallback implements QueryCallback
{
    final ActuatorSystem owner;
    final Vector2 center;
    /**
     * Reused for every reported fixture to hold the offset from the center.
     */
    private Vector2 blastDirection;

    ExplosionCallback(ActuatorSystem owner, Vector2 blastPosPixel)
    {
        this.owner = owner;
        center = blastPosPixel;
        blastDirection = new Vector2(0f, 0f);
    }

    @Override
    public boolean reportFixture(Fixture fixture)
    {
        // Any non-null user data must be an Entity, or this cast fails.
        Entity entityAttached = (Entity) fixture.getBody()
                .getUserData();
        if (entityAttached != null)
        {
            HealthComponent health = entityAttached
                    .getComponent(ComponentType.HEALTH);
            // only entities with health take damage
            if (health != null)
            {
                // offset from the blast center in pixels
                blastDirection.set(center.x - entityAttached
                        .getComponent(ComponentType.TRANSFORM).getPosition().x * 50f,
                        center.y
                                - entityAttached
                                .getComponent(ComponentType.TRANSFORM).getPosition().y * 50f);

                // damage all objects in blast radius with a specific damage fall off
                float damage = damageFalloff(blastDirection, 105f);
                health.changeHitPoints(-damage);
            }
        }
        return true;
    }

    // no damage beyond the radius, otherwise decreasing with the distance
    private float damageFalloff(Vector2 direction, float radius)
    {
        float distance = (float) Math.sqrt(direction.x * direction.x + direction.y * direction.y);
        // Damage is 18 at the center, 3 at 35 pixels, about 1.13 at 105 pixels and 0 beyond 105.
        // Entities in the outer part of the 350-pixel query box therefore take no damage.
        return distance > radius ? 0f : 18f / (distance / 7f + 1f);
    }
}
