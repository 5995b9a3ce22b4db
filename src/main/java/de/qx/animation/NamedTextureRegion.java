/*
 * A TextureRegion carrying a name and a scale, whose reported region size is divided by the scale.
 */
package de.qx.animation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NamedTextureRegion extends TextureRegion {
    private String name;
    private float scale = 1f;

    public NamedTextureRegion(Texture texture, String name, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
        this.name = name;
    }

    public NamedTextureRegion(Texture texture, String name, int x, int y, int width, int height, float scale) {
        this(texture, name, x, y, width, height);
        this.scale = scale;
    }

    @Override
    public int getRegionWidth() {
        // Only these getters are scaled; the stored region is unchanged. Example: a 64 pixel wide
        // region with scale 2 reports 32, and the int cast drops any fraction.
        return (int) (super.getRegionWidth() / scale);
    }

    @Override
    public int getRegionHeight() {
        return (int) (super.getRegionHeight() / scale);
    }

    public String getName() {
        return name;
    }
}
