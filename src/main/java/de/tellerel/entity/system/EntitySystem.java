/*
 * Lifecycle shared by the game systems: prepare before use, update each frame with a paused flag,
 * render, and dispose.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;

import de.qx.shader.ShaderManager;

public interface EntitySystem {

    void prepare();

    void update(float elapsed, boolean paused);

    void render(ShaderManager g, OrthographicCamera camera, Batch batch, float delta);

    void dispose();
}
