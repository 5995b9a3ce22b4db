/*
 * Name-indexed lookup of texture regions and animations gathered from named region and animation
 * maps. Adding a map merges its entries into one flat table and keeps the map by name, so removal
 * can take its keys out again. getRegion prefers a variant for the configured vision mode.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;

import de.qx.animation.Animation;
import de.qx.animation.AnimationMap;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.tellerel.math.Strings;

import java.util.HashMap;
import java.util.Map;

public class TextureRegistry {

	private final Map<String, NamedTextureRegion> regions;
	private final Map<String, RegionMap> regionMaps;
	private final Map<String, Animation> animations;
	private final Map<String, AnimationMap> animationMaps;
	/**
	 * 0 means plain ids; 1 and 2 select suffixed variants in getRegion.
	 */
	private int vision;

	public TextureRegistry() {
		regions = new HashMap<String, NamedTextureRegion>();
		regionMaps = new HashMap<String, RegionMap>();
		animations = new HashMap<String, Animation>();
		animationMaps = new HashMap<String, AnimationMap>();
	}

	public TextureRegistry(int vision) {
		this();
		this.vision = vision;
	}

	public TextureRegistry addRegions(String regionName, RegionMap map) {
		regionMaps.put(regionName, map);
		// Flat merge: a key already present from another map is overwritten, and removing either
		// map later removes that key.
		regions.putAll(map.getRegions());
		return this;
	}

	public TextureRegistry addAnimations(String animationName, AnimationMap map) {
		animationMaps.put(animationName, map);
		animations.putAll(map.getAnimations());
		return this;
	}

	public TextureRegistry removeRegions(String regionName) {
		final RegionMap map = regionMaps.get(regionName);
		if (map != null) {
			for (Map.Entry<String, NamedTextureRegion> entry : map.getRegions().entrySet()) {
				regions.remove(entry.getKey());
			}
			regionMaps.remove(regionName);
		}
		return this;
	}

	public TextureRegistry removeAnimations(String animationName) {
		// animationName must name a map added through addAnimations; the looked-up map is
		// dereferenced directly.
		for (Map.Entry<String, Animation> entry : animationMaps.get(animationName).getAnimations().entrySet()) {
			animations.remove(entry.getKey());
		}
		animationMaps.remove(animationName);
		return this;
	}

	public NamedTextureRegion getRegion(String id) {
		NamedTextureRegion region = null;
		if (vision != 0) {
			// For example, id "tree" with vision 2 tries "tree_vision_2" first and falls back to
			// "tree"; vision values other than 1 or 2 keep the plain id.
			String visionId = vision == 1 ? id + "_vision_1" : id;
			visionId = vision == 2 ? id + "_vision_2" : visionId;
			region = regions.get(visionId);
			// fall back to normal region
			if (region == null) {
				region = regions.get(id);
			}
		} else {
			region = regions.get(id);
		}

		if (region == null) {
			Gdx.app.error("TileManager", Strings.format("Could not find texture region with id '%s'", "%s", id));
		}
		return region;
	}

	public Animation getAnimation(String id) {
		Animation animation = animations.get(id);
		if (animation == null) {
			Gdx.app.error("TileManager", "Could not find animation with id " + id);
			return null;
		}
		// Returns a new Animation built from the stored one rather than the stored instance.
		return new Animation(animation);
	}
}
