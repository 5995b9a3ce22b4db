package de.qx.entity.component;

import com.badlogic.gdx.utils.Array;

import de.brironor.entity.Component;
import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;

/**
 * Interface for the render information of an entity.
 */
public interface ViewComponent extends Component {
    public int getCurrentStillRegionIndex();

    public void setCurrentStillRegionIndex(int index);

    public boolean isAnimated();

    public void setAnimated(boolean animated);

    public Animation getAnimation();

    public void setAnimation(Animation animation);

    public String getAnimationIdentifier();

    public void setAnimationRegions(NamedTextureRegion[] regions);

    public boolean isVisible();

    public void setVisible(boolean visible);

    public float getAlpha();

    public void setAlpha(float alpha);

    public float getScale();

    public void setScale(float scale);

    /**
     * The region to draw: the current animation frame when animated, else the current still region.
     */
    public NamedTextureRegion getCurrentTextureRegion();

    /**
     * A copy of the still region ids.
     */
    public Array<String> getStillIdentifier();

    public String getStillIdentifier(int index);

    public void setStillIdentifiers(String[] ids);

    public void setStillRegions(NamedTextureRegion[] regions);

    public void setStillRegion(NamedTextureRegion region, int index);

    /**
     * Shows the still region with the given id.
     */
    public void setStillRegion(String regionId);
}
