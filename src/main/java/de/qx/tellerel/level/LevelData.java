/*
 * Plain holder returned by LevelLoader.loadLevel; GameOverCondition reads its settings for the
 * level bounds.
 */
package de.qx.tellerel.level;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;

import de.tellerel.ScreenElement;
import de.qx.tellerel.level.serial.LevelSettings;

/**
 * Holds the level settings, the start position and the start color filled in by LevelLoader.
 * The ScreenElement lifecycle methods do nothing here.
 */
public class LevelData implements ScreenElement
{
   /**
    * Stays 0 unless set; LevelLoader sets it only when the level has a player entity.
    */
   private int startColor;
   /**
    * Null unless set; the setter keeps the given vector itself, which LevelLoader passes as the
    * player's transform position.
    */
   private Vector2 startPosition;
   private LevelSettings settings;
   public LevelData(LevelSettings settings)
   {
      this.settings = settings;
   }

   public LevelSettings getSettings()
   {
      return settings;
   }
   public int getStartColor()
   {
      return startColor;
   }
   public void setStartColor(int startColor)
   {
      this.startColor = startColor;
   }
   public Vector2 getStartPosition()
   {
      return startPosition;
   }
   public void setStartPosition(Vector2 startPosition)
   {
      this.startPosition = startPosition;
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
      
   }
   @Override
   public void dispose()
   {
      
   }
   
}
