/*
 * Parameter type for the animations loader, adding nothing to AssetLoaderParameters.
 */
package de.qx.animation;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class AnimationsLoaderParameters extends AssetLoaderParameters<AnimationMap> {
}
