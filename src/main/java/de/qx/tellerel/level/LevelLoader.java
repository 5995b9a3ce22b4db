/*
 * Turns one level file into live game state. LevelInfo picks the file, and LevelContentParser
 * turns its text into layers, settings and serialized entities; each entity becomes a
 * ComponentEntity carrying every component the parser supplied. Non-player entities are converted
 * by prepareEntity into world units with texture regions and physics bodies before they enter the
 * EntityManager, while the player entity is only remembered. After all entities are registered,
 * switches are linked to their targets by id. A LevelData with the settings and the player's start
 * position and color is returned. Level building happens only in loadLevel.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.utils.Array;

import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.TextFileReader;
import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.level.serial.LevelContent;
import de.qx.tellerel.level.serial.LevelContentParser;
import de.tellerel.screen.TextureRegistry;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.brironor.entity.ComponentEntity;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.HealthComponent.HealthRegionPair;
import de.qx.entity.component.MessengerComponent;
import de.qx.entity.component.MoveComponent;
import de.qx.entity.component.SwitchComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.ViewComponent;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.PhysicsSystem;
import de.tellerel.entity.system.ViewSystem;

import java.util.List;

public class LevelLoader implements ScreenElement
{
   private TellerelGame game;
   private EntityManager entitySystem;
   private TextureRegistry assets;
   private PhysicsSystem world;
   private ViewSystem layers;

   public LevelLoader(TellerelGame game, EntityManager entitySystem, TextureRegistry assets, PhysicsSystem world, ViewSystem layers)
   {
      this.game = game;
      this.entitySystem = entitySystem;
      this.assets = assets;
      this.world = world;
      this.layers = layers;
   }
   @Override
   public void update(float delta)
   {
      
   }

   @Override
   public void unload()
   {
      
      
   }
   @Override
   public void load(AssetManager manager)
   {
      entitySystem.queryEntities(ComponentType.SWITCH);
   }
   @Override
   public void dispose()
   {
      
      
   }
   
   public LevelData loadLevel(LevelInfo info)
   {
      LevelData levelData;
      String fileName    = info.getFile();
      String entityContent;
      if(!info.isSelected())
      {
         String key = info.getKey();
         FileHandle handle = Gdx.files.internal(String.format("lvl/%s/%s", key, fileName));
         TextFileReader reader = new TextFileReader(handle.read());
         entityContent = reader.readAll();
      }
      else
      {
         //TODO: Error handling
         FileHandle handle = Gdx.files.absolute(fileName);
         TextFileReader reader = new TextFileReader(handle.read());
         entityContent = reader.readAll();
      }
      
      LevelContentParser parser = new LevelContentParser();
      LevelContent levelContent = parser.parse(entityContent);
      layers.addLayers(levelContent.getLayers());
      // Holds the last entity that has a player component. It stays null when none has one, and
      // the returned LevelData then has no start position and color 0.
      Entity player = null;
      
      for(de.qx.tellerel.level.serial.Entity ent : levelContent.getEntities())
      {
         // Each component getter is passed as is, whether or not the parsed entity defines that
         // component; later code tells them apart by null checks.
         ComponentEntity entity = new ComponentEntity();
         entity.setName(ent.getId());
         entity.addComponent(ent.getBlockComponent(), ComponentType.BLOCK);
         entity.addComponent(ent.getPlayerComponent(), ComponentType.PLAYER);
         
         entity.addComponent(ent.getTransformComponent(), ComponentType.TRANSFORM);
         entity.addComponent(ent.getViewComponent(), ComponentType.VIEW);
         entity.addComponent(ent.getBoxComponent(), ComponentType.BOX);
         
         entity.addComponent(ent.getMoveComponent(), ComponentType.MOVE);
         entity.addComponent(ent.getSwitchComponent(), ComponentType.SWITCH);
         entity.addComponent(ent.getActuatorComponent(), ComponentType.ACTUATOR);
         
         entity.addComponent(ent.getHealthComponent(), ComponentType.HEALTH);
         entity.addComponent(ent.getTriggerComponent(), ComponentType.TRIGGER);
         entity.addComponent(ent.getEffectComponent(), ComponentType.EFFECT);
         
         entity.addComponent(ent.getMessengerComponent(), ComponentType.MESSENGER);
        
         // The player is neither prepared nor added here, so its transform keeps the file's
         // unscaled coordinates and this method builds no body for it.
         if(ent.getPlayerComponent() != null)
         {
            player = entity;
         }
         else
         {   
            // Preparation comes first so the entity already has scaled coordinates, regions and a
            // physics body when the manager receives it.
            prepareEntity(entity);
            entitySystem.addEntity(entity);
            if(!isHiddenByMapSegment(entity))
               entitySystem.removeEntity(entity);
         }
      }
      
            
      // Each switch's actuated ids are resolved with findEntity. Ids that match nothing are
      // skipped, and matches are appended to the switch's existing actuated list, so an id listed
      // twice is added twice.
      List<Entity> switches = entitySystem.queryEntities(ComponentType.SWITCH);
      for(int i = 0; i < switches.size(); i++)
      {
         SwitchComponent switchComp = switches.get(i).getComponent(ComponentType.SWITCH);
         List<Entity> actuated = switchComp.getActuatedObjects();
         for(int j = 0; j < switchComp.getActuatedObjectsId().size(); j++)
         {
            Entity target = entitySystem.findEntity(switchComp.getActuatedObjectsId().get(j));
            if(target != null)
            {
               actuated.add(target);
            }
         }
      }

      levelData = new LevelData(levelContent.getLevelSettings());
      
      if(player != null)
      {
         // Passes the player's transform position, which prepareEntity never scaled.
         levelData.setStartPosition(player.getComponent(ComponentType.TRANSFORM).getPosition());
         levelData.setStartColor(player.getComponent(ComponentType.PLAYER).getColor());
      }
      return levelData;
   }
   /**
    * Starts from hidden and clears it only when a map segment is visible. An EVENT actuator firing
    * MAP_SEGMENT_FOUND uses its argument as the segment; otherwise a messenger with a segment is
    * checked. An entity with neither counts as hidden.
    */
   private boolean isHiddenByMapSegment(ComponentEntity entity)
   {
      boolean hidden = true;
      ActuatorComponent actuator = entity.getComponent(ComponentType.ACTUATOR);
      if(actuator != null && actuator.getType() == ActuatorComponent.EVENT.getType() &&
         actuator.getGameEventType() == EventType.MAP_SEGMENT_FOUND)
      {
         String segment = actuator.getArgument();

         hidden = !game.getStageManager().isMapSegmentVisible(segment);
      }
      else
      {
         MessengerComponent messenger = entity.getComponent(ComponentType.MESSENGER);
         if(messenger != null && messenger.getSegment() != null)
         {
            String segment = messenger.getSegment();
            if(game.getStageManager().isMapSegmentVisible(segment))
            {
               hidden = false;
            }
         }
      }
      return hidden;
   }
   /**
    * Mutates the entity's components in place, so running it twice on one entity would scale
    * everything twice. The steps rely on order: the view's regions must exist before the box and
    * transform are offset by their size.
    */
   private void prepareEntity(ComponentEntity entity)
   {
      TransformComponent transform = entity.getComponent(ComponentType.TRANSFORM);
      if(transform != null)
      {
         transform.getPosition().x *= 0.02f;
         transform.getPosition().y *= 0.02f;
      }
      MoveComponent move = entity.getComponent(ComponentType.MOVE);
      if(move != null)
      {
         for(int i = 0; i < move.getWaypointCount(); i++)
         {
            // Waypoints are shifted by 16 in file units before scaling; e.g. (100, 50) becomes
            // (116, 66) and then (2.32, 1.32).
            move.getWaypoint(i).x += 16;
            move.getWaypoint(i).y += 16;
            move.getWaypoint(i).x *= 0.02f;
            move.getWaypoint(i).y *= 0.02f;
         }
         // Speed uses the same 0.02 factor as positions and waypoints.
         move.setSpeed(move.getSpeed()*0.02f);
      }
      
      ViewComponent view = entity.getComponent(ComponentType.VIEW);
      if(view != null)
      {  
         Array<String> stillIds = view.getStillIdentifier();
         
         if(view.isAnimated())
         {
            // An animated view gets its Animation and one texture region per frame name, looked up
            // in frame order.
            Animation animation = assets.getAnimation(view.getAnimationIdentifier());
            view.setAnimation(animation);
            
            NamedTextureRegion[] anim = new NamedTextureRegion[animation.getFrameCount()];

            for(int i = 0; i < animation.getFrames().length; i++)
            {
               String id = animation.getFrames()[i];
               anim[i] = assets.getRegion(id);
            }
            view.setAnimationRegions(anim);
            view.setAnimated(true);
         }
         else
         {
            HealthComponent healthComp = entity.getComponent(ComponentType.HEALTH);
            if(healthComp != null)
            {
               // Health region ids are appended to the still ids, so their regions are looked up
               // below with the others.
               List<HealthRegionPair> regionPairs = healthComp.getHealthRegions();
               for(int i = 0; i < regionPairs.size(); i++)
               {
                  stillIds.add(regionPairs.get(i).getRegionId()); 
               }
               view.setStillIdentifiers(stillIds.toArray());
            }
            {
               // This block runs for every non-animated view, with or without health regions, and
               // fills one region per still id in the same order.
               view.setStillRegions(new NamedTextureRegion[stillIds.size]);
               for(int i = 0; i < stillIds.size; i++)
               {
                  view.setStillRegion(assets.getRegion(view.getStillIdentifier(i)), i); 
               }
            }
         }                 
      }
      BoxComponent box = entity.getComponent(ComponentType.BOX);
      if(box != null)
      {
         // The bounding size is scaled before any body is built, so bodies and the centring below
         // use world units; e.g. 32 by 32 becomes 0.64 by 0.64.
         box.getBoundingBoxSize().set(box.getBoundingBoxSize().x * 0.02f, box.getBoundingBoxSize().y * 0.02f);
         // Each body type gets its matching PhysicsSystem factory, and the body's user data points
         // back to the entity.
         if(BodyType.DynamicBody.equals(box.getType()))
         {
            Body physicsBody = world.createDynamicBox(box.getBoundingBoxSize(), box.isSensor(), box.getCollisionType());
            physicsBody.setUserData(entity);
            box.setBody(physicsBody);
         }
         else if(BodyType.StaticBody.equals(box.getType()))
         {
            Body physicsBody = world.createBoxFromVector(box.getBoundingBoxSize(), box.isSensor(), box.getCollisionType());
            physicsBody.setUserData(entity);
            box.setBody(physicsBody);
         }
         else if(BodyType.KinematicBody.equals(box.getType()))
         {
            Body physicsBody = world.createKinematicBox(box.getBoundingBoxSize(), box.isSensor(), box.getCollisionType());
            physicsBody.setUserData(entity);
            box.setBody(physicsBody);
         }
         if(view != null)
         {
            // With a view, the body centre is the scaled transform position plus half the current
            // region size times 0.02. For example, position (2.0, 1.0) and a 64 by 32 region give
            // (2.64, 1.32). The transform angle is in degrees and is converted to radians.
            box.getBody().setTransform(transform.getPosition().x+(view.getCurrentTextureRegion().getRegionWidth()/2.0f)*0.02f, transform.getPosition().y+(view.getCurrentTextureRegion().getRegionHeight()/2.0f)*0.02f,  (float) Math.toRadians(transform.getAngle()));
         }
         else
         {
            // Without a view, half the already scaled box size is added instead.
            box.getBody().setTransform(transform.getPosition().x+(box.getBoundingBoxSize().x/2.0f), transform.getPosition().y+(box.getBoundingBoxSize().y/2.0f),  (float) Math.toRadians(transform.getAngle()));
         }
      }
      
      // Entities without a physics body are centred on their texture region
      if(box == null && transform != null && view != null)
      {
         transform.getPosition().x += (view.getCurrentTextureRegion().getRegionWidth()/2.0f)*0.02f;
         transform.getPosition().y += (view.getCurrentTextureRegion().getRegionHeight()/2.0f)*0.02f;
      }
      BlockComponent blockComponent = entity.getComponent(ComponentType.BLOCK);
      if(blockComponent != null)
      {
         // Block and actuator components are deserialized last, after position, view and body are
         // set up.
         blockComponent.deserialize();
      }
      
      ActuatorComponent actuatorComponent = entity.getComponent(ComponentType.ACTUATOR);
      if(actuatorComponent != null)
      {
         actuatorComponent.deserialize();
      }
   }
}
