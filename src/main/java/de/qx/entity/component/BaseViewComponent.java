package de.qx.entity.component;

import com.badlogic.gdx.utils.Array;

import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;

/**
 * Diese Komponente speichert, wie die Entität gezeichnet wird. Stored are the still region ids
 * or the animation id; the regions themselves are looked up when the level is loaded.
 */
public class BaseViewComponent implements ViewComponent {
    /**
     * Die Ids der Standbilder
     */
    private String[] stillIdentifiers;
    /**
     * Ist die Entität animiert?
     */
    private boolean animated;
    /**
     * Die Id der Animation
     */
    private String animationIdentifier;
    /**
     * Index des aktuellen Standbilds
     */
    private int currentStillRegionIndex;
    /**
     * Wird die Entität gezeichnet?
     */
    private boolean visible = true;

    private transient float alpha = 1f;
    private transient float scale = 1f;
    private transient Animation animation;
    private transient NamedTextureRegion[] stillRegions;
    private transient NamedTextureRegion[] animationRegions;

    /**
     * Erzeugt eine leere Ansicht
     */
    public BaseViewComponent() {
        stillIdentifiers = new String[0];
        stillRegions = new NamedTextureRegion[0];
    }

    /**
     * Erzeugt eine Ansicht mit mehreren Standbildern
     *
     * @param regions die Standbilder
     */
    public BaseViewComponent(NamedTextureRegion[] regions) {
        this.stillRegions = regions;
        this.stillIdentifiers = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            this.stillIdentifiers[i] = regions[i] != null ? regions[i].getName() : null;
        }
    }

    /**
     * Erzeugt eine Ansicht mit einem Standbild
     *
     * @param region das Standbild
     */
    public BaseViewComponent(NamedTextureRegion region) {
        this(new NamedTextureRegion[] { region });
    }

    /**
     * Erzeugt eine animierte Ansicht
     *
     * @param animation die Animation
     * @param regions ein Bild pro Frame
     */
    public BaseViewComponent(Animation animation, NamedTextureRegion[] regions) {
        this();
        this.animated = true;
        this.animation = animation;
        this.animationIdentifier = animation.getName();
        this.animationRegions = regions;
    }

    public int getCurrentStillRegionIndex() {
        return currentStillRegionIndex;
    }

    public void setCurrentStillRegionIndex(int index) {
        this.currentStillRegionIndex = index;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public String getAnimationIdentifier() {
        return animationIdentifier;
    }

    public void setAnimationRegions(NamedTextureRegion[] regions) {
        this.animationRegions = regions;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public NamedTextureRegion getCurrentTextureRegion() {
        if (animated) {
            return animationRegions[animation.getFrameIndex()];
        }
        return stillRegions[currentStillRegionIndex];
    }

    public Array<String> getStillIdentifier() {
        return new Array<String>(stillIdentifiers);
    }

    public String getStillIdentifier(int index) {
        return stillIdentifiers[index];
    }

    public void setStillIdentifiers(String[] ids) {
        this.stillIdentifiers = ids;
    }

    public void setStillRegions(NamedTextureRegion[] regions) {
        this.stillRegions = regions;
    }

    public void setStillRegion(NamedTextureRegion region, int index) {
        this.stillRegions[index] = region;
    }

    public void setStillRegion(String regionId) {
        for (int i = 0; i < stillIdentifiers.length; i++) {
            if (regionId.equals(stillIdentifiers[i])) {
                currentStillRegionIndex = i;
                return;
            }
        }
    }
}
