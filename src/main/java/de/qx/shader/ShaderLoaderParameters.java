/*
 * Empty parameter type for loading ShaderProgram assets, adding nothing to inherited options.
 */
package de.qx.shader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderLoaderParameters extends AssetLoaderParameters<ShaderProgram> {
}
