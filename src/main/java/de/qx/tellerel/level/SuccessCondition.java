/*
 * Reports success once no entity with a BLOCK component has block type BlockComponent.TYPE_BLOCK.
 * It then logs, posts LEVEL_SUCCESSFUL on the inherited event manager and returns true; otherwise
 * it returns false without events.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.Gdx;

import de.qx.tellerel.condition.Condition;
import de.qx.tellerel.condition.ConditionParams;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.BlockComponent;
import de.tellerel.entity.system.EntityManager;

import java.util.List;

public class SuccessCondition extends Condition 
{
   private EntityManager entitySystem;
   public SuccessCondition(EventManager eventManager, EntityManager entitySystem,  ConditionParams params)
   {
      super(eventManager, params);
      this.entitySystem = entitySystem;
   }
   
   @Override
   public boolean isSatisfied()
   {
      List<Entity> entities = entitySystem.queryEntities(ComponentType.BLOCK);
      // The scan stops at the first matching block. An empty query result leaves found false, so a
      // level with no block entities succeeds on the first check.
      boolean found = false;
      for(int i =0; i < entities.size(); i++)
      {
         if(entities.get(i).getComponent(ComponentType.BLOCK).getBlockType() == BlockComponent.TYPE_BLOCK)
         {
            found = true;
            break;
         }
      }
      if(!found)
      {
         Gdx.app.log("SuccessCondition", "Success condition reached");
         eventManager.createEvent(EventType.LEVEL_SUCCESSFUL);
         return true;
      }
      return false;
   }

}
