/*
 * Collects parsed animations by name in a HashMap; adding a name already present replaces the
 * earlier animation, and getAnimations exposes the live map.
 */
package de.qx.animation;

import java.util.HashMap;
import java.util.Map;

public class AnimationMap {
    private final Map<String, Animation> animations = new HashMap<String, Animation>();

    public void addAnimation(String name, Animation animation) {
        animations.put(name, animation);
    }

    public Map<String, Animation> getAnimations() {
        return animations;
    }
}
