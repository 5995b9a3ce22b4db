/*
 * Draws heat-haze distortion quads over a scene that has already been rendered. updateMeshes
 * builds one white, textured quad for each effect entity, using its physics body position and
 * bounding box. render first copies the scene frame buffer into a target buffer, then draws every
 * quad with the "heat" shader, which samples the scene and a repeating distortion texture. The
 * meshes and entities arrays are filled together, so index i in one belongs to index i in the
 * other. queueTextures must be called before the asset manager loads, and load after it, because
 * render binds the distortion texture.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import de.tellerel.ScreenElement;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.shader.ShaderManager;

import java.util.List;

public class HeatHazeRenderer implements ScreenElement {

	private final ShaderManager context;
	/**
	 * Screen width and height as two floats, sent to the heat shader as u_viewport on every
	 * render. They are fixed at construction, so a later resize doesn't change them.
	 */
	private final float[] viewportSize;
	private Texture distortionTexture;
	/**
	 * Quads built by rebuildMeshes, one per effect entity, and disposed by both unload and
	 * dispose.
	 */
	private Array<Mesh> meshes;
	/**
	 * Effect entities the current quads were built from, kept only so updateMeshes can compare
	 * them by reference.
	 */
	private Array<Entity> entities;
	
	public HeatHazeRenderer(int viewportWidth, int viewportHeight, ShaderManager context) {
		this.context = context;
		viewportSize = new float[] {viewportWidth, viewportHeight};
		meshes = new Array<Mesh>(true, 5);
		entities = new Array<Entity>(true, 5);
	}
	
	/**
	 * Renders the heat haze meshes on top of the scene.
	 * 
	 * @param targetBuffer frame buffer that receives the result
	 * @param sceneBuffer frame buffer that holds the scene
	 * @param time elapsed time for the distortion
	 * @param projTrans projection matrix
	 * @return number of rendered meshes, 0 if nothing was rendered
	 */
	public int render(String targetBuffer, String sceneBuffer, float time, Matrix4 projTrans) {
		// With no quads the target buffer is left untouched and 0 is returned, so the caller keeps
		// showing the scene buffer.
		if (meshes.size == 0) {
			return 0;
		}

		// The scene is first copied unchanged into the target, so pixels outside the quads keep
		// the plain image; the distorted quads are then drawn over that copy.
		context.beginFrameBuffer(targetBuffer);
		context.useShader("default");
		context.drawFrameBuffer(sceneBuffer);
		context.endShader();
		Texture tex = context.getFrameBuffer(sceneBuffer).getColorBufferTexture();
		
		context.useShader("heat");
		context.setUniformMatrix("u_projTrans", projTrans);
		context.setUniformTexture("u_texture", tex);
		context.setUniformTexture("u_distortionTexture", distortionTexture);
		context.setUniformFloat("u_time", time);
		context.setUniformArray("u_viewport", viewportSize);
		
		for (int i = 0; i < meshes.size; i++) {
			meshes.get(i).render(context.getShader(), GL20.GL_TRIANGLES);
		}
		
		context.endShader();
		context.endFrameBuffer();
		
		return meshes.size;
	}
	
	public void updateMeshes(List<Entity> effectEntities) {
		// cheap way of checking if the entity list has changed since last time
		boolean rebuild = effectEntities.size() != entities.size;
		
		if (!rebuild) {
			// When the sizes match, each new entity must be found by reference in the stored
			// array. Only a change in which entities exist triggers a rebuild, so an entity that
			// moves keeps the quad built at its old position.
			for (int i=0; i<effectEntities.size(); i++) {
				Entity e = effectEntities.get(i);
				
				if (!entities.contains(e, false)) {
					rebuild = true;
					break;
				}
			}
		}
		
		if (rebuild) {
			rebuildMeshes(effectEntities);

		}
	}
	
	@Override
	public void update(float factor) {
		
	}

	@Override
	public void unload() {
		for (int i = 0; i < meshes.size; i++) {
			meshes.get(i).dispose();
		}
		
		meshes.clear();
		entities.clear();
	}

	public void queueTextures(AssetManager assets) {
		assets.load("img/distortion.png", Texture.class);
	}
	
	@Override
	public void load(AssetManager assets) {
		distortionTexture = assets.get("img/distortion.png", Texture.class);
		// Repeat wrapping makes texture coordinates outside 0..1 wrap around instead of clamping
		// to the edge pixels.
		distortionTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
	}
	
	@Override
	public void dispose() {
		for (int i = 0; i < meshes.size; i++) {
			meshes.get(i).dispose();
		}
		
		meshes.clear();
		entities.clear();
	}
	
	private void rebuildMeshes(List<Entity> effectEntities) {
		Gdx.app.log("HeathazeRenderer", "creating meshes");
		// Disposes the old quads and clears both arrays, so the two stay in step as they are
		// refilled.
		unload();
		
		for (int i=0; i<effectEntities.size(); i++) {
			TransformComponent transform = effectEntities.get(i).getComponent(ComponentType.TRANSFORM);
			BoxComponent box = effectEntities.get(i).getComponent(ComponentType.BOX);
			
			// the color attribute uses unpacked color values
			Mesh mesh = new Mesh(true, 4, 6, 
					new VertexAttribute(Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
					new VertexAttribute(Usage.ColorUnpacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
					new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + 0));
			
			// Position and size are both scaled by 50. For a body at (2, 3) with box size (1,
			// 0.5): center becomes (100, 150) and size (50, 25), so the corners are (75, 137.5)
			// and (125, 162.5).
			Vector3 center = new Vector3(box.getBody().getPosition().x, box.getBody().getPosition().y, 0);
			center.scl(50f);
			Vector3 size = new Vector3(box.getBoundingBoxSize().x, box.getBoundingBoxSize().y, 0);
			size.scl(50f);
			Vector3 left = new Vector3(center).add(-size.x/2, -size.y/2, transform.getZ());
			Vector3 right = new Vector3(center).add(size.x/2, size.y/2, transform.getZ());
			
			// Nine floats per vertex, matching the three attributes: x, y, z (always 0), white
			// RGBA, then u, v. The corners run bottom-left, bottom-right, top-right, top-left,
			// with v = 1 at the bottom and v = 0 at the top.
			float[] verts = {  
					left.x, left.y, 0,
					1, 1, 1, 1,
					0, 1,
												
					right.x, left.y, 0,
					1, 1, 1, 1,
					1, 1,

					right.x, right.y, 0,
					1, 1, 1, 1,
					1, 0,								
					
					left.x, right.y, 0,
					1, 1, 1, 1,
					0, 0
			};
			
			mesh.setVertices(verts);
			// Two triangles, 0-1-2 and 2-3-0, cover the rectangle.
			mesh.setIndices(new short[] {0, 1, 2, 2, 3, 0});
			
			meshes.add(mesh);
			entities.add(effectEntities.get(i));
		}
	}
	
}
