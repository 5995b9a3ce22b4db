/*
 * Collects named texture regions in a HashMap; a repeated name replaces the earlier region, and
 * getRegions returns the live map.
 */
package de.qx.animation;

import java.util.HashMap;
import java.util.Map;

public class RegionMap {
    private final Map<String, NamedTextureRegion> textureRegions = new HashMap<String, NamedTextureRegion>();

    public void addRegion(String name, NamedTextureRegion region) {
        textureRegions.put(name, region);
    }

    public Map<String, NamedTextureRegion> getRegions() {
        return textureRegions;
    }
}
