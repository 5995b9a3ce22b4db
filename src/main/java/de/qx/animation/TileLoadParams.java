package de.qx.animation;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class TileLoadParams extends AssetLoaderParameters<RegionMap> {

    /**
     * The no-arg constructor keeps NORMAL.
     */
    Theme type = Theme.NORMAL;

    public TileLoadParams() {
    }

    public TileLoadParams( Theme type ) {
        this.type = type;
    }

    /**
     * @return the type
     */
    public Theme getType() {
        return type;
    }
}
