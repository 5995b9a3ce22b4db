/*
 * Adapts an Animation into a scene2d drawable. draw renders the frame drawable matching the
 * animation's current frame index, and the minimum size is the largest over all frames so layout
 * does not jump between frames. The animation is only read here, so its update must be called
 * elsewhere.
 */
package de.qx.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class AnimationDrawable extends BaseDrawable {
    private Animation animation;
    private Array<TextureRegionDrawable> frames;

    public AnimationDrawable(Animation animation, Array<TextureRegionDrawable> frames) {
        this.animation = animation;
        this.frames = frames;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // frames needs at least as many entries as the animation has frames; a larger index throws
        // from Array.get.
        frames.get(animation.getFrameIndex()).draw(batch, x, y, width, height);
    }

    @Override
    public float getMinHeight() {
        // Starting from 0, an empty frame list gives a minimum height of 0; the same holds for the
        // width below.
        float minHeight = 0;

        for (int i = 0; i < frames.size; i++) {
            if (frames.get(i).getMinHeight() > minHeight) {
                minHeight = frames.get(i).getMinHeight();
            }
        }

        return minHeight;
    }

    @Override
    public float getMinWidth() {
        float minWidth = 0;

        for (int i = 0; i < frames.size; i++) {
            if (frames.get(i).getMinWidth() > minWidth) {
                minWidth = frames.get(i).getMinWidth();
            }
        }

        return minWidth;
    }
}
