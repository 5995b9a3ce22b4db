/*
 * Decides on each check whether the level is lost, reading the ball entity's transform and health
 * through the BallController. Leaving the level bounds is tested first, then hit points at or
 * below zero. When either holds, the method logs, posts its events on the inherited event manager
 * and returns true; otherwise it returns false and posts no events.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import de.tellerel.BallController;
import de.qx.tellerel.condition.Condition;
import de.qx.tellerel.condition.ConditionParams;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.brironor.entity.ComponentType;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.TransformComponent;

public class GameOverCondition extends Condition 
{
   private final LevelData level;
   private BallController ballController;
   
   public GameOverCondition(EventManager eventManager, LevelData level, BallController ballController, ConditionParams params)
   {
      super(eventManager, params);
      this.level = level;
      
      this.ballController = ballController;
   }

   @Override
   public boolean isSatisfied()
   {
      TransformComponent transform = ballController.getEntity().getComponent(ComponentType.TRANSFORM);
      HealthComponent health = ballController.getEntity().getComponent(ComponentType.HEALTH);
      Vector2 pos = transform.getPosition();
      // Settings bounds are multiplied by 0.02 into world units, and the ball may go just under
      // 0.2 past any edge. For example, getRight() 1000 gives 20.0, so an x above about 20.2 ends
      // the game.
      float right  =  level.getSettings().getRight() * 0.02f;
      float left   =  level.getSettings().getLeft()  * 0.02f;
      float top    =  level.getSettings().getTop()   * 0.02f;
      float bottom =  level.getSettings().getBottom()* 0.02f;
      if(pos.x > right+0.19999999f || pos.x < left-0.19999999f || pos.y > top+0.19999999f || pos.y < bottom-0.19999999f)
      {
         Gdx.app.log("GameOverCondition", "Game over condition reached -> out of level");
         eventManager.createEvent(EventType.PLAYER_LEFT_PLAY_AREA);
         // Gets a copy of the position, so the event keeps the spot where the ball left even if
         // the transform moves afterwards.
         eventManager.createEvent(EventType.LEVEL_FAIL).setPosition(new Vector2(pos));
         return true;
      }
      
      if(health.getHitPoints() <= 0.0f)
      {
         Gdx.app.log("GameOverCondition", "Game over condition reached -> out of hitpoints");
         // Here LEVEL_FAIL is sent before PLAYER_DESTROYED, each with the transform's position.
         eventManager.createEvent(EventType.LEVEL_FAIL).setPosition(pos);
         eventManager.createEvent(EventType.PLAYER_DESTROYED).setPosition(pos);
         return true;
      }
      
      
      return false;
   }
}
