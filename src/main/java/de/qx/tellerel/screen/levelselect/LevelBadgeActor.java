/*
 * Draws one level's badge on the map: a pulsing position indicator with an expanding, fading ring
 * while the level is selected, its stars, its best medal or a skip flag, an optional name label
 * and a lock icon. Each frame act() compares the level with the controller's selected level and
 * calls show() or hide() only when that changes, tracked by active. show() starts tweens on three
 * MutableFloat values held in a private TweenManager, act() advances them, and draw() reads them
 * as scale and alpha. Most sprites are placed from the level's map position; the lock icon and
 * label use the actor's own bounds.
 */
package de.qx.tellerel.screen.levelselect;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.tellerel.screen.TextureRegistry;
import de.qx.animation.Animation;

/**
 * Badges display the state of a level on the map
 */
class LevelBadgeActor extends Actor {


	/**
	 * True while this badge's level is the selected one, so show() and hide() each run once per
	 * change instead of every frame.
	 */
	private boolean active;

	private LevelInfo level;
	private MapController controller;

	private final BitmapFont font;


	/**
	 * Indexed by LevelInfo.getBestMedal(): 0 gold, 1 silver, 2 bronze, so a lower medal value is a
	 * better medal, as LevelInfo.recordMedal keeps the smaller value.
	 */
	private final TextureRegion[] medalRegions;
	private final TextureRegion lockRegion;
	private final TextureRegion redFlagRegion;
	private final TextureRegion[] starRegions;
	/**
	 * Advanced in act() so that draw() can pick the current frame with getFrameIndex().
	 */
	private final Animation indicator;
	/**
	 * Resolved once from the animation's frame names, in frame order, so draw() indexes by frame
	 * number without lookups.
	 */
	private final TextureRegion[] positionRegions;
	private final TextureRegion ringRegion;
	
	
	
	/**
	 * All three start at 0, so no indicator or ring is drawn until show() tweens them up.
	 */
	private final MutableFloat indicatorScale;
	private final MutableFloat ringScale;
	private final MutableFloat ringAlpha;

	/**
	 * Owned by this badge and advanced only in act(), so its animations stop whenever the actor
	 * stops acting.
	 */
	private final TweenManager tweens;

	private final Vector2 labelPosition;

	private boolean showName;
	
	public LevelBadgeActor(LevelInfo level,MapController controller,TextureRegistry registry,BitmapFont font){
		this.level = level;
		this.controller = controller;
		this.font = font;
		// Fixed size; it affects only where the lock icon and the label are placed.
		this.setWidth(118);
		this.setHeight(147);
		
		medalRegions = new TextureRegion[3];
		medalRegions[0] = registry.getRegion("map_time_medal_gold");
		medalRegions[1] = registry.getRegion("map_time_medal_silver");
		medalRegions[2] = registry.getRegion("map_time_medal_bronze");
		lockRegion = registry.getRegion("lock");
		redFlagRegion = registry.getRegion("red_flag");
		starRegions = new TextureRegion[3];
		starRegions[0] = registry.getRegion("star_1");
		starRegions[1] = registry.getRegion("star_2");
		starRegions[2] = registry.getRegion("star_3");
		
		this.indicator = registry.getAnimation("map_position_indicator");
		this.positionRegions = new TextureRegion[indicator.getFrameCount()];
		for (int i=0;i<positionRegions.length;i++){
			this.positionRegions[i] = registry.getRegion(indicator.getFrames()[i]);
		}

		ringRegion = registry.getRegion("effect_red_ring_2");

		indicatorScale = new MutableFloat(0);
		ringScale = new MutableFloat(0);
		ringAlpha = new MutableFloat(0);
		
		tweens = new TweenManager();
		labelPosition = new Vector2();
		
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.indicator.update(delta);
		// Tweens advance before the selection check, so tweens started by show() in this frame
		// first move on the next frame.
		tweens.update(delta);
		
		// The selected level is the model's, set by MapController.loadModel, and may be null;
		// LevelInfo does not override equals, so this is an identity comparison.
		if (level.equals(controller.getSelectedLevel()) && !active){
			active = true;
			show();
		}
		if (!level.equals(controller.getSelectedLevel()) && active ){
			active = false;
			hide();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		
		// Levels whose stage has a map segment are not standalone, and nothing is drawn for them.
		if (level.isStandalone()){

			// Draw the position indicator
			if (indicatorScale.floatValue() > 0){
				// The indicator is hidden while indicatorScale is 0. hide() sets it to 0 when the
				// level is deselected.
				TextureRegion indicatorRegion=positionRegions[indicator.getFrameIndex()];
				
				// Draw the ring
				batch.setColor(1, 1, 1, ringAlpha.floatValue());
				// The ring takes the indicator frame's size and centre as its own, so ringScale 2
				// draws it at twice the frame's size around the same point.
				batch.draw(ringRegion,level.getPosition().x - indicatorRegion.getRegionWidth()/2f,
						level.getPosition().y +83 - indicatorRegion.getRegionHeight(),
						indicatorRegion.getRegionWidth()/2f,indicatorRegion.getRegionHeight()/2f,
						indicatorRegion.getRegionWidth(),indicatorRegion.getRegionHeight(),
						ringScale.floatValue() ,ringScale.floatValue(), 0);
				
				
				// Reset the tint so that the indicator and everything after it are not faded by
				// ringAlpha.
				batch.setColor(1, 1, 1, 1);
				// Draw the position indicator
				batch.draw(indicatorRegion,level.getPosition().x - indicatorRegion.getRegionWidth()/2f,
						level.getPosition().y + 83 -indicatorRegion.getRegionHeight(),
						indicatorRegion.getRegionWidth()/2f,indicatorRegion.getRegionHeight()/2f,
						indicatorRegion.getRegionWidth(),indicatorRegion.getRegionHeight(),
						indicatorScale.floatValue() ,indicatorScale.floatValue(), 0);
			}
			// If player has collected any stars, draw them
			if (level.getStars() > 0){
				// 1 star uses star_1, 2 uses star_2, and 3 or more use star_3; a value of 5 still
				// picks starRegions[2].
				TextureRegion region = starRegions[0];
				if (level.getStars() == 2){
					region = starRegions[1];
				} else if (level.getStars() >= 3){
					region = starRegions[2];
				}
				batch.draw(region,level.getPosition().x - 58,
						level.getPosition().y +  103 - region.getRegionHeight(),
						region.getRegionWidth()/2f,region.getRegionHeight()/2f,
						region.getRegionWidth(),region.getRegionHeight(),
						1 ,1, 0);
				
			}
			// -1 means no medal. The red flag shows only for a skipped level with no medal.
			if (level.getBestMedal() != -1){
				// The medal value must be 0 to 2 here, or the array index is out of range.
				TextureRegion region = medalRegions[level.getBestMedal()];
				batch.draw(region,level.getPosition().x - region.getRegionWidth()/2f,
						28 + level.getPosition().y ,
						region.getRegionWidth()/2f,region.getRegionHeight()/2f,
						region.getRegionWidth(),region.getRegionHeight(),
						1,1, 0);
			} else if (level.isSkipped()){
				batch.draw(redFlagRegion,
						 level.getPosition().x -105,
						 level.getPosition().y -26,
						 redFlagRegion.getRegionWidth()/2f,redFlagRegion.getRegionHeight()/2f,
						 redFlagRegion.getRegionWidth(),redFlagRegion.getRegionHeight(),1,1,0);
			}
			
			// Draw the level name if enabled
			if (showName){
				// Draws the name centred 15 units right of labelPosition.
				drawLabel(level.getName(), labelPosition.x+15,labelPosition.y,batch);
			}
			
			// Draw lock icon
			labelPosition.set(this.getWidth()/2 -15, this.getHeight()/2-15);
			labelPosition.add(this.getX(),this.getY());
			if (level.isLocked()){
				batch.draw(lockRegion, labelPosition.x+3, labelPosition.y);
			
			}
		}

		
	}

	void setShowName(boolean show) {
		showName = show;
	}
	
	/**
	 * Zeroing indicatorScale makes draw() skip the indicator and ring immediately.
	 */
	private void hide(){
		// Reset medal scale
		indicatorScale.setValue(0);
		ringScale.setValue(0);
		ringAlpha.setValue(0);
		// Stops any running show() tweens so they cannot write values back over the zeros just
		// set.
		tweens.killAll();
	}
	
	/**
	 * Starts from zero, so reselecting restarts both animations. The indicator grows to 1 over 1 s
	 * while the ring grows to 2 over the same second, and its alpha rises to 1 in 0.5 s and falls
	 * back to 0 in 0.5 s, so all three finish together.
	 */
	private void show(){
		// Reset animation values
		indicatorScale.setValue(0);
		ringScale.setValue(0);
		ringAlpha.setValue(0);
		// Scale in indicator when selecting the level
		Tween.to(indicatorScale, 0, 1f).target(1).ease(Quad.INOUT).start(tweens);
		// Blow up ring surrounding indicator while fading it in and out
		Timeline.createParallel().beginParallel().push(Tween.to(ringScale, 0, 1f).target(2).ease(Quad.INOUT))
					.push(Timeline.createSequence().beginSequence().push(Tween.to(ringAlpha, 0, 0.5f).target(1).ease(Quad.INOUT))
								   .push(Tween.to(ringAlpha, 0,0.5f).target(0).ease(Quad.INOUT)).end())
					.end()
					.start(tweens);
		
	}
	
	/**
	 * Measures the text and offsets it by half its width and height, so (x, y) is its centre; a
	 * new GlyphLayout is built on each call.
	 */
	private void drawLabel(String text,float x, float y,Batch batch){
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, text);	
		font.draw(batch, text, x - layout.width/2, y - layout.height/2);
	}
	
}
