/*
 * Image actor that draws its drawable with additive blending, so its colours add onto whatever
 * lies behind it instead of covering it.
 */
package de.qx.blend;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BlendedImage extends Image {

	public BlendedImage(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// draw with additive blending, then restore the default blend function
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		super.draw(batch, parentAlpha);
		// Sets the standard alpha blend outright rather than restoring the batch's earlier
		// function, so later actors draw with this one.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
