package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import de.tellerel.TellerelGame;
import de.qx.tellerel.stage.MapSegment;
import de.qx.tellerel.stage.StageManager;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.tween.Vector2Accessor;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.primitives.MutableFloat;

import java.util.HashMap;

/**
 * Drives the level map: pan inertia, zoom limits, camera bounds, level selection, and link and
 * segment reveal animations.
 */
class MapController implements EventListener {


	private boolean loaded;

	private LevelInfo selectedLevel;
	private MutableFloat zoom = new MutableFloat(1);
	private Vector2 velocity = new Vector2();
	private float minZoom;
	private float maxZoom;

	private final Vector3 panOffset = new Vector3();
	private final Vector2 tempPosition = new Vector2();
	private float panCooldown;
	private boolean panRequested;

	private TellerelGame game;

	private float mapWidth;
	private float mapHeight;

	private Vector2 mapSize;

	private Vector2 cameraPosition;

	final MapModel model;


	private final TweenManager tweens;

	
	MapController(TellerelGame game,float mapWidth,float mapHeight){
		this.game = game;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
			
		// The map is fixed at 2048 by 2048. It must be set before calculateZoomBounds, which
		// divides it by mapWidth.
		this.mapSize = new Vector2(2048,2048);
		this.cameraPosition = new Vector2(mapWidth/2,mapHeight/2);

		calculateZoomBounds();
		// Set initial (desired) zoom to 75 per cent of the max zoom
		setZoom(Math.max(maxZoom*0.75f,minZoom));
		zoom.setValue(getZoom());
		model = new MapModel();
		
		tweens = new TweenManager();
		
	}
	
	/**
	 * Ensures minZoom <= maxZoom, which setZoom relies on.
	 */
	private void calculateZoomBounds(){
		Gdx.app.log("MapController", "calculating zoom bounds");

		// Screens at least 2048 wide or tall get one fixed zoom, because min and max are equal.
		if (Gdx.graphics.getWidth() >= 2048 || Gdx.graphics.getHeight() >= 2048){			
			// Calculate max/min zoom based on map width 
			minZoom = this.mapSize.x / mapWidth;
			maxZoom = mapSize.x / mapWidth;
		} else {
			maxZoom = mapSize.x / mapWidth;

			// Min zoom grows linearly with the screen width, limited to the range [1, maxZoom]
			float linBottomOffset =  0.00135f;
			float linOffset = -0.0843f;			
			// A 1280 wide screen gives 1.6437. An 800 wide screen gives 0.9957, which is raised to
			// 1.
			minZoom = (linBottomOffset * Gdx.graphics.getWidth() + linOffset);
			if ( minZoom < 1.0f){
				minZoom = 1.0f;
			}
			if ( minZoom > maxZoom){
				minZoom = maxZoom;
			}
		}
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		// Remember the level being started
		if (EventType.LEVEL_START.equals(event.getType())){
			// This is the last started level, which differs from model.getSelectedLevel(), the
			// map's highlighted leaf.
			selectedLevel = (LevelInfo)event.getData();
		}
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		return false;
	}
				
	public void update(float delta){
		if (Gdx.input.isKeyPressed(Keys.K)){
			model.getPoints().add(new Vector2(400,240));
		}
		
		// While above 0, selectLevel ignores taps, so lifting a finger after a drag does not start
		// a level.
		panCooldown -= delta;
		if (panCooldown < 0){
			panCooldown = 0;
		}		
		this.tweens.update(delta);
		for (int i=0;i<this.model.getLevels().size;i++){
			LevelInfo level = this.model.getLevels().get(i);
			level.update(delta);
		}

		if (panRequested ){
			// The last drag step becomes a speed. For example, 10 units in 1/60 s gives 600 per
			// second.
			velocity.set(panOffset.x / delta, panOffset.y / delta);
		} else {
			// After release, speed is capped at 1500 and shrinks by 5% per call until it drops
			// below 0.11.
			if (velocity.len() > 1500){
				velocity.scl(1500 / velocity.len());
			}

			if (velocity.len() > 0.11f){
				velocity.scl(0.95f);					
			} else {
				velocity.set(0,0);
			}
			cameraPosition.add(velocity.x *delta,velocity.y *delta);
		}

		// Keeps the view inside the map. With mapWidth 800 and zoom 2, x stays between 800 and
		// 1248.
		if (cameraPosition.x < mapWidth/2 * zoom.floatValue()){
			cameraPosition.x = mapWidth/2 * zoom.floatValue();
		} else 	if (cameraPosition.x > mapSize.x - mapWidth/2 * zoom.floatValue()){
			cameraPosition.x = mapSize.x - mapWidth/2 * zoom.floatValue();
		}

		if (cameraPosition.y < mapHeight/2 * zoom.floatValue()){
			cameraPosition.y = mapHeight/2 * zoom.floatValue();
		} else 	if (cameraPosition.y > mapSize.y - mapHeight/2 * zoom.floatValue()){
			cameraPosition.y = mapSize.y - mapHeight/2 * zoom.floatValue();
		}

		// Put panning flags back to original state
		panRequested=false;

	}

	public Vector2 getCameraPosition() {
		return cameraPosition;
	}

	public float getZoom() {
		return zoom.floatValue();
	}

	/**
	 * Sets the desired zoom level. Actual zoom might be limited by minimum/maximum
	 * 
	 * @param desiredZoom The level to be set
	 */
	void setZoom(float desiredZoom) {
		// The max check comes last, so maxZoom wins if the bounds ever cross.
		zoom.setValue(desiredZoom);
		if (desiredZoom < minZoom){
			zoom.setValue(minZoom);
		}
		if (desiredZoom > maxZoom){
			zoom.setValue(maxZoom);
		}
	}

	public float getMapWidth() {
		return this.mapWidth;
	}

	public float getMapHeight() {
		return this.mapHeight;
	}

	MapModel getModel() {
		return this.model;
	}

	public void show() {
		Gdx.app.debug("MapController", "show");
		// Display level clearing animations after returning from a level
		if (selectedLevel != null){
			// A non-null selectedLevel means the player is returning from a level.
			tweens.killAll();
			loadModel();
		} else {
			cameraPosition.set(mapSize.x/2,mapSize.y/2);
		}
	}

	/**
	 * Recursively follows the first unlocked level of each completed or skipped level.
	 * 
	 * @param level The level from which to start searching
	 * @return The first level that is neither completed nor skipped, or null if there is none
	 */
	private LevelInfo findFirstLeaf(LevelInfo level) {
		// Move on past levels that are completed or skipped
		if (level.getBestTime() > 0 || level.isSkipped()){
			// Returns null when a completed or skipped level unlocks nothing. Only the first
			// unlock is followed.
			if (level.getUnlocks().size == 0){
				level= null;
			}  else {
				level = findFirstLeaf(level.getUnlocks().get(0));
			}
		}
		return level;
	}
	
	public void hide() {
		Gdx.app.debug("MapController", "show");
		tweens.killAll();
	}


	/**
	 * Create the level selector for a map
	 */
	public void loadModel(){

		Gdx.app.log("MapController", "loading model, initial load = " + !loaded);

		// The first load animates every link from the roots. Later loads only replay links to
		// levels completed since selectLevel took its snapshot.
		if (!loaded){
			// Build the level selection model
			buildModel(model);
			loaded=true;
			// Animate links originating at root levels immediately
			animateLeaves(false);
		} else {
			// Animate links to new levels being opened by selected level
			if (selectedLevel != null){
				Array<LevelInfo> prerequisites = selectedLevel.getPrerequisites();
				Array<LevelLink> withSelected = null;
				// Levels with a prerequisite replay the links of their first prerequisite, so
				// sibling links are included.
				if (prerequisites.size > 0){
					// Animate all links from the first prerequisite
					withSelected = this.model.getLinksByLevel().get(prerequisites.first());
				} else {
					// Animate all links from selected level
					withSelected = this.model.getLinksByLevel().get(selectedLevel);
				}
				for (LevelLink link : withSelected){
					animateLink(link,0,true);
				}
				for (int i=0;i<getModel().getSegments().size;i++){
					MapSegment segment = getModel().getSegments().get(i);

					boolean visible = getModel().getSegmentVisibility().get(segment);		
					// Grows only the segments that were hidden when the level started and are
					// visible now.
					if (!visible && segment.isVisible()){
						MutableFloat scale = getModel().getSegmentScales().get(segment);
						scale.setValue(0);
						Tween.to(scale, 0, 3.5f).target(1).ease(TweenEquations.easeNone).start(tweens);
					}
				}
			}
			
		}

		// Needs at least one level. Index 0 is where the search for the next level starts.
		model.setSelectedLevel(findFirstLeaf(model.getLevels().get(0)));

		// Set camera
		Vector2 target = new Vector2(cameraPosition);
		LevelInfo localSelectedLevel = model.getSelectedLevel();
		// The camera aims for the next open level. Without one it aims at the last played level,
		// and otherwise at the stage start.
		if (localSelectedLevel == null){
			if (selectedLevel == null){
				target.set(game.getStageManager().getStartPosition());
			} else {
				target.set(selectedLevel.getPosition());
			}
		} else {
			target.set(localSelectedLevel.getPosition());
		}
		// Zoom restarts from the constructor's value on every load, so each visit starts from the
		// same view.
		setZoom(Math.max(this.maxZoom*0.75f,minZoom));
		zoom.setValue(getZoom());
		
		Tween.to(zoom,0,2).target(minZoom).ease(TweenEquations.easeOutSine).start(tweens);
		Tween.to(cameraPosition, Vector2Accessor.XY, 2).target(target.x, target.y).ease(TweenEquations.easeOutSine).start(tweens);
		
	}

	/**
	 * Selects a level to be played by the player
	 *
	 * @param targetLevel The level as decided by player by touching the
	 * representing element on the map
	 */
	public void selectLevel(LevelInfo targetLevel){
		// 0.3 s after any pan, taps are ignored.
		if (this.panCooldown > 0.0f){
			return;
		}

		Gdx.app.log("LevelSelectionScreen","Clicked selector lvl: " + targetLevel.getFile());


		// Only levels without the lock start.
		if (!targetLevel.isLocked()){
			// Play menu selection sound
			game.getFileManager().playSound("ui_menu_select");
			HashMap<String, String> params = new HashMap<String, String>();
			game.getStatistics().logEvent("nav_level", params);
			this.selectedLevel=targetLevel;

			// Snapshots of completion, stars and segment visibility. After returning, animateLink,
			// LinkTweenListener and loadModel compare against them.
			model.getCompletedBefore().clear();
			for (LevelInfo l : model.getLevels()){
				model.getCompletedBefore().put(l, l.isCompleted());
			}
			model.getStarsBefore().clear();
			for (LevelInfo l : model.getLevels()){
				model.getStarsBefore().put(l, l.getStars());
			}

			model.getSegmentVisibility().clear();
			for (MapSegment segment : model.getSegments()){
				model.getSegmentVisibility().put(segment, segment.isVisible());
			}
			
			this.game.getScreenManager().showLevel(targetLevel);
		}
	}
	
	public LevelInfo getSelectedLevel() {
		return model.getSelectedLevel();
	}

	void pan(float diffX, float diffY) {
		panRequested=true;
		panCooldown = 0.3f;
		// Scaled by zoom, so a drag moves the same on-screen distance at any zoom.
		panOffset.set(diffX, diffY, 0).scl(zoom.floatValue());
		
		// Axes are tested separately, so at one edge the camera can still slide along the other
		// axis.
		tempPosition.set(cameraPosition).add(panOffset.x, 0);
		if (!isOutOfBounds(tempPosition)){
			cameraPosition.add(panOffset.x, 0);
		}
		
		tempPosition.set(cameraPosition).add(0,panOffset.y );
		if (!isOutOfBounds(tempPosition)){
			cameraPosition.add(0,panOffset.y );
		}
	}
	
	/**
	 * Developer option giving all levels three stars and a recorded time
	 */
	void completeAllLevels() {
		Array<LevelInfo> levels = getModel().getLevels();
		for (int i=0;i<levels.size;i++){
			LevelInfo level = levels.get(i);
			level.raiseStars(3);
		 	// Replaces the record only if there is none or it is above 90. update(0) then marks
		 	// the level completed.
		 	level.recordTime(90f);
			level.update(0);
		}
	}

	
	private void buildModel(MapModel model) {
		
		StageManager stageManager = game.getStageManager();
		model.getLevels().addAll(stageManager.getLevelDescriptors());

		model.getSegments().addAll(stageManager.getMapSegments());
		model.setMapImage(stageManager.getMapImage());
		model.getStartPosition().set(stageManager.getStartPosition());
		
		// Needs the levels added first, because links are built from their unlocks.
		linkLevels(model);

		for (MapSegment segment : model.getSegments()){
			if (segment.isVisible()){
				// Hidden segments start at scale 0 so loadModel can later grow them to 1.
				model.getSegmentScales().put(segment, new MutableFloat(1));
			} else {
				model.getSegmentScales().put(segment, new MutableFloat(0));
			}
		}
	}

	private void linkLevels(MapModel model) {
		
		ArrayMap<LevelInfo,Array<LevelLink>> linksByLevel = model.getLinksByLevel();
		for (LevelInfo level : model.getLevels()){
			Array<LevelLink> links = new Array<LevelLink>();
			for (LevelInfo unlock : level.getUnlocks()){
				LevelLink link = new LevelLink(level, unlock);
				model.getLinks().add(link);
				links.add(link);
			}
			// Every level gets an entry, even an empty one, so links-by-level lookups for model
			// levels never return null.
			linksByLevel.put(level, links);
		}

	}

	private void animateLeaves(boolean showEffect) {
		Array<LevelLink> rootLinks = new Array<LevelLink>();
		
		for (LevelLink link : model.getLinks()){
			// Root links come from levels without prerequisites. animateLink reaches the rest
			// recursively.
			if (link.getFrom().getPrerequisites().size == 0){
				rootLinks.add(link);
			}
		}		
		for (LevelLink link : rootLinks){
			animateLink(link,0,showEffect);
		}
	}

	/**
	 * Recurses through all child links even when this link is skipped. Each level of depth adds
	 * length/350 to the delay.
	 */
	private void animateLink(LevelLink link,float totalDelay,boolean showEffect) {
		
		// Without effect every link is animated, otherwise only links to newly completed levels
		if (!showEffect || (link.getTo().isCompleted() && !model.getCompletedBefore().get(link.getTo()))){
			Vector2 emitterTarget = new Vector2(link.getToPosition());			
			// Reset animation
			link.setProgress(0);
			// Animate line from source to target
			MutableFloat progression = link.getProgressValue();			
			
			// Animate line
			Tween progressionTween = Tween.to(progression,0,link.getLength()/350).target(1).delay(totalDelay).ease(TweenEquations.easeNone);
			progressionTween.setCallback( new LinkTweenListener(this, link, emitterTarget));
			progressionTween.start(tweens);
			
		}
		
		// Animate child lines after link is drawn
		Array<LevelLink> childLinks = model.getLinksByLevel().get(link.getTo());
		// Lengths of 350 and then 700 give delays of 0, 1 and 3.
		for (LevelLink child : childLinks){
			animateLink(child, totalDelay+link.getLength()/350, showEffect);
		}
		

	}
	
	/**
	 * The same bounds that update() clamps to.
	 */
	private boolean isOutOfBounds(Vector2 position){
		float zoom = this.zoom.floatValue();
		float left = mapWidth /2 * zoom;
		float right = mapSize.x - (mapWidth /2 * zoom);
		float bottom = mapHeight /2 * zoom;
		float top = mapSize.y - zoom * (mapHeight / 2);
		return position.x < left || position.x > right || position.y < bottom || position.y > top;
	}

}
