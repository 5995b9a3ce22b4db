/*
 * Each update scans every EFFECT entity whose effect type matches EffectComponent.HEATHAZE. It
 * measures the player's body x against each zone's left and right edges, taken from the box centre
 * and half the bounding width. The smallest gap is turned into a value from 0 to 1 and passed to
 * MusicManager.setAmbientMix. Rendering, preparation, disposal and both event handlers do nothing,
 * and the handlers return false.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;

import de.tellerel.MusicManager;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.TriggerEvent;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.EffectComponent;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.EntitySystem;
import de.qx.shader.ShaderManager;

import java.util.List;

/**
 * Sets the ambient mix each update from the player's horizontal distance to the nearest heat
 * haze zone.
 */
public class HeatHazeController implements EventListener, EntitySystem
{

   private final MusicManager musicManager;
   private final EntityManager entitySystem;

   public HeatHazeController(MusicManager musicManager, EntityManager entitySystem)
   {
      this.musicManager = musicManager;
      this.entitySystem = entitySystem;

      entitySystem.queryEntities(ComponentType.EFFECT);
      entitySystem.queryEntities(ComponentType.PLAYER);
   }

   @Override
   public void render(ShaderManager context, OrthographicCamera camera, Batch batch,
         float interpolation)
   {
      
   }

   @Override
   public void update(float delta, boolean isTransitioning)
   {
      // Takes the first PLAYER entity as the player; the distance uses its BOX body position, not
      // its transform.
      Entity player = entitySystem.queryEntities(ComponentType.PLAYER).get(0);
      List<Entity> effects = entitySystem.queryEntities(ComponentType.EFFECT);
      // Stays at Float.MAX_VALUE when no heat haze zone exists, which the scaling below maps to a
      // mix of 1.
      float closestDistance = Float.MAX_VALUE;
      for (int i = 0; i < effects.size(); i++)
      {
         EffectComponent effectComp = effects.get(i).getComponent(
               ComponentType.EFFECT);
         BoxComponent box = effects.get(i).getComponent(ComponentType.BOX);
         if (effectComp.getType() == EffectComponent.HEATHAZE.getType())
         {
            float playerXPos = player.getComponent(ComponentType.BOX).getBody()
                  .getPosition().x;
            float heathazeLeftBorder = box.getBody().getPosition().x
                  - box.getBoundingBoxSize().x / 2.0f;
            float heathazeRightBorder = box.getBody().getPosition().x
                  + box.getBoundingBoxSize().x / 2.0f;

            // Inside a zone, edges included, the distance is 0, and the loop stops because no zone
            // can be closer.
            if (playerXPos >= heathazeLeftBorder && playerXPos <= heathazeRightBorder)
            {
               closestDistance = 0.0f;
               break;
            }
            
            float xDistanceLeft = Math.abs(playerXPos - heathazeLeftBorder);
            float xDistanceRight = Math.abs(playerXPos - heathazeRightBorder);
            float xDistance = xDistanceLeft < xDistanceRight ? xDistanceLeft : xDistanceRight;
            closestDistance = closestDistance < xDistance ? closestDistance : xDistance;

         }
      }
      // Ambient mix in [0, 1], growing with the distance to the nearest heat haze zone
      float power = Math.max(0, Math.min(1.0f * 220.0f, closestDistance * 50.0f)) / 220.0f;
      // Distance times 50 is clamped to 0..220 and divided by 220. Inside a zone this gives 0, a
      // gap of 2.2 gives 110/220 = 0.5, and any gap of 4.4 or more gives 1.
      musicManager.setAmbientMix(power);
   }

   @Override
   public void prepare()
   {

   }

   @Override
   public void dispose()
   {

   }

   @Override
   public boolean handleEvent(TriggerEvent event)
   {
      return false;
   }

   @Override
   public boolean handleEvent(EntityEvent event)
   {
      return false;
   }

}
