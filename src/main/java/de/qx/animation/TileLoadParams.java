/*
 * Loader parameters for TilesAssetLoader, carrying the theme that picks which texture variant to
 * load; NORMAL unless given.
 */
package de.qx.animation;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class TileLoadParams extends AssetLoaderParameters<RegionMap> {

    Theme theme = Theme.NORMAL;

    public TileLoadParams() {
    }

    public TileLoadParams( Theme theme ) {
        this.theme = theme;
    }

    /**
     * @return the theme
     */
    public Theme getTheme() {
        return theme;
    }
}
