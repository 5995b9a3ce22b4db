/*
 * Shared data for the map screen: levels, map segments, links and an index of links by source
 * level, the start position and map image, and snapshots taken before a level is played.
 * MapController fills it in buildModel, takes the snapshots in selectLevel and compares against
 * them in loadModel. Badges and LinkTweenListener read from it. Getters return the live
 * collections, so callers change them in place.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import de.qx.tellerel.stage.MapSegment;
import aurelienribon.tweenengine.primitives.MutableFloat;

class MapModel {

	
	private String mapImage;

	private Array<LevelInfo> levels;

	private Array<MapSegment> segments;

	private Array<LevelLink> links;

	/**
	 * linkLevels puts an entry for every level, an empty array when it unlocks nothing, and
	 * animateLink relies on this when it recurses into child links.
	 */
	private ArrayMap<LevelInfo,Array<LevelLink>> linksByLevel;

	/**
	 * Completion state per level, recorded when a level is chosen; animateLink uses it to animate
	 * only links to levels completed since then.
	 */
	private final ArrayMap<LevelInfo,Boolean> completedBefore;

	private final ArrayMap<LevelInfo,Integer> starsBefore;

	private final ArrayMap<MapSegment, Boolean> segmentVisibility;

	/**
	 * Set at build time to 1 for visible segments and 0 for hidden ones, then tweened from 0 to 1
	 * when a segment becomes visible after a level.
	 */
	private final ArrayMap<MapSegment,MutableFloat> segmentScales;

	private Vector2 startPosition;

	/**
	 * Target positions appended by LinkTweenListener, and by MapController.update while the K key
	 * is held.
	 */
	private final Array<Vector2> points;

	/**
	 * Set by loadModel to the first level along the first-unlock chain that is neither completed
	 * nor skipped, or null if there is none.
	 */
	private LevelInfo selectedLevel;

	
	MapModel(){
		// Ordered collections; the numbers are only initial capacities, and the collections grow
		// past them.
		levels  =  new Array<LevelInfo>(true, 50);
		segments = new Array<MapSegment>(true, 5);
		links = new Array<LevelLink>(true, 100);
		linksByLevel = new ArrayMap<LevelInfo,Array<LevelLink>>(true, 100);
		completedBefore = new ArrayMap<LevelInfo,Boolean>(true, 50);
		starsBefore = new ArrayMap<LevelInfo,Integer>(true, 50);
		segmentVisibility = new ArrayMap<MapSegment, Boolean>(true, 10);
		segmentScales = new ArrayMap<MapSegment, MutableFloat>(true, 10);
		startPosition = new Vector2();
		points = new Array<Vector2>(true, 10);		
	}

	Array<LevelInfo> getLevels() {
		return levels;
	}

	public Array<MapSegment> getSegments() {
		return segments;
	}
	
	public void setMapImage(String mapImage){
		this.mapImage = mapImage;
	}
	
	public String getMapImage() {
		return mapImage;
	}

	public Vector2 getStartPosition() {
		return startPosition;
	}

	
	Array<LevelLink> getLinks() {
		return links;
	}

	
	ArrayMap<LevelInfo,Array<LevelLink>> getLinksByLevel(){
		return linksByLevel;
	}
	
	ArrayMap<LevelInfo,Boolean> getCompletedBefore() {
		return completedBefore;
	}

	
	ArrayMap<LevelInfo,Integer> getStarsBefore() {
		return starsBefore;
	}

	
	ArrayMap<MapSegment,Boolean> getSegmentVisibility() {
		return segmentVisibility;
	}

	
	ArrayMap<MapSegment,MutableFloat> getSegmentScales(){
		return segmentScales;
	}

	Array<Vector2> getPoints() {
		return points;
	}

	void setSelectedLevel(LevelInfo selectedLevel) {
		this.selectedLevel = selectedLevel;
	}
	
	public LevelInfo getSelectedLevel() {
		return selectedLevel;
	}
	
}
