/*
 * Maps names to shader programs and frame buffers and remembers which program is in use. addShader
 * compiles a program, bind or one of its aliases selects it, and then uniforms are set on it. The
 * uniform setters and drawFrameBuffer read the current program, so they work only after a bind.
 * Frame buffers are drawn into between beginFrameBuffer and endFrameBuffer and shown with
 * drawFrameBuffer. dispose releases the programs, the buffers and the batch.
 */
package de.qx.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader.ShaderProgramParameter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named shader programs and frame buffers. The programs are loaded through the asset manager,
 * keyed by their fragment file (they share one vertex file). Every select call (bind, useShader,
 * begin, activate) makes a program the current one, every end call (unbind, endShader, end,
 * deactivate) clears it, and the uniform setters act on the current program.
 */
public class ShaderManager {

	private final AssetManager assetManager;
	/**
	 * Maps a name to its fragment file path. The path is the asset manager key, so two names with
	 * the same fragment file share one program.
	 */
	private final ObjectMap<String, String> shaders = new ObjectMap<String, String>();
	private final ObjectMap<String, FrameBuffer> frameBuffers = new ObjectMap<String, FrameBuffer>();
	private ShaderProgram current;
	private FrameBuffer currentFrameBuffer;
	private SpriteBatch batch;
	/**
	 * Next texture unit to hand out; bind resets it to 1.
	 */
	private int textureUnit;

	public ShaderManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public void addShader(String name, String vertexFile, String fragmentFile) {
		ShaderProgramParameter params = new ShaderProgramParameter();
		params.vertexFile = vertexFile;
		params.fragmentFile = fragmentFile;
		this.assetManager.load(fragmentFile, ShaderProgram.class, params);
		// Blocks until this asset is loaded, so bind can fetch it right away.
		this.assetManager.finishLoadingAsset(fragmentFile);
		this.shaders.put(name, fragmentFile);
	}

	public void addFrameBuffer(String name) {
		// Sized to the screen at the time of the call, with no depth buffer.
		this.frameBuffers.put(name, new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false));
	}

	public ShaderProgram getShader() {
		return this.current;
	}

	public void bind(String name) {
		this.current = this.assetManager.get(this.shaders.get(name), ShaderProgram.class);
		this.current.bind();
		// Texture uniforms start again at unit 1 after each bind; unit 0 is never handed out.
		this.textureUnit = 1;
	}

	public void useShader(String name) {
		bind(name);
	}

	public void begin(String name) {
		bind(name);
	}

	public void activate(String name) {
		bind(name);
	}

	public void unbind() {
		// Only forgets the program; no GL call is made.
		this.current = null;
	}

	public void endShader() {
		unbind();
	}

	public void end() {
		unbind();
	}

	public void deactivate() {
		unbind();
	}

	public void setUniform(String name, Matrix4 matrix) {
		this.current.setUniformMatrix(name, matrix);
	}

	public void setUniformMatrix(String name, Matrix4 matrix) {
		setUniform(name, matrix);
	}

	public void setUniform(String name, float value) {
		this.current.setUniformf(name, value);
	}

	public void setUniformFloat(String name, float value) {
		setUniform(name, value);
	}

	/**
	 * Each texture set after a bind gets its own unit, starting at 1; unit 0 is active again
	 * afterwards.
	 */
	public void setUniform(String name, Texture texture) {
		texture.bind(this.textureUnit);
		this.current.setUniformi(name, this.textureUnit);
		this.textureUnit++;
		// For example, the first texture after a bind goes to unit 1 and the second to unit 2.
		// Texture.bind(unit) leaves that unit active, so unit 0 is made active again for later
		// binds.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
	}

	public void setUniformTexture(String name, Texture texture) {
		setUniform(name, texture);
	}

	public void setUniformArray(String name, float[] values) {
		// Sends the first two floats as one vec2; any later elements of values are not sent.
		this.current.setUniform2fv(name, values, 0, 2);
	}

	public FrameBuffer getFrameBuffer(String name) {
		return this.frameBuffers.get(name);
	}

	public void beginFrameBuffer(String name) {
		this.currentFrameBuffer = this.frameBuffers.get(name);
		this.currentFrameBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Cleared to transparent black so nothing from the buffer's last use shows through.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public void endFrameBuffer() {
		this.currentFrameBuffer.end();
		this.currentFrameBuffer = null;
	}

	/**
	 * Draws the frame buffer's colour texture over the whole screen with the current program.
	 */
	public void drawFrameBuffer(String name) {
		if (this.batch == null) {
			this.batch = new SpriteBatch();
		}
		Texture texture = this.frameBuffers.get(name).getColorBufferTexture();
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// Projection in pixels, so the quad from (0, 0) to (width, height) fills the screen.
		this.batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		this.batch.setShader(this.current);
		this.batch.begin();
		// flipY is true because the frame buffer texture is stored upside down relative to the
		// batch's texture coordinates.
		this.batch.draw(texture, 0, 0, width, height, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
		this.batch.end();
		this.batch.setShader(null);
	}

	public void dispose() {
		for (String fragmentFile : this.shaders.values()) {
			this.assetManager.unload(fragmentFile);
		}
		// The maps are cleared so the same entries are not released again.
		this.shaders.clear();
		for (FrameBuffer frameBuffer : this.frameBuffers.values()) {
			frameBuffer.dispose();
		}
		this.frameBuffers.clear();
		if (this.batch != null) {
			this.batch.dispose();
		}
	}
}
