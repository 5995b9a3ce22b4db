package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import de.tellerel.screen.TextureRegistry;
import de.qx.animation.NamedTextureRegion;
import de.qx.tellerel.stage.MapSegment;
import de.qx.shader.ShaderManager;

import java.util.HashMap;
import java.util.Map;

/**
 * the map segment renderer
 */
public class MapSegmentRenderer {
	/** the reference to the shared map model */
	private MapModel model;

	/** the shader context that contains special shader */
	private final ShaderManager context;
	
	/** the meshes for rendering */
	private Array<Mesh> meshes;
	/** the segment texture regions */
	private Map<String, NamedTextureRegion> segmentRegions;
	
	/**
	 * create the renderer
	 * @param model
	 */
	public MapSegmentRenderer(final MapModel model, final ShaderManager context) {
		this.model = model;
		this.context = context;

		meshes = new Array<Mesh>(5);
		segmentRegions = new HashMap<String, NamedTextureRegion>();
	}

	/**
	 * render segment meshes
	 * @param elapsed
	 * @param matrix
	 */
	public void render(final float elapsed, final Matrix4 matrix) {
		// no meshes found for rendering
		if(meshes.size == 0) {
			// Nothing is drawn before createMeshes has run.
			return;
		}
		
		// Alpha blending lets dissolved parts of a segment show the background.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glEnable(GL20.GL_BLEND);

		context.begin("dissolve");

		for(int i = 0; i < meshes.size; i++) {
			// Mesh i pairs with model segment i, so createMeshes must receive that same list in
			// the same order.
			final MapSegment segment = model.getSegments().get(i);
			
			// if segment is not (currently) visible, skip this segment
			if(!segment.isVisible()) {
				continue;
			}
			
			context.setUniform("u_projTrans", matrix);
			// Every segment needs a registered region under its name, and an entry in
			// getSegmentScales.
			context.setUniform("u_texture", segmentRegions.get(segment.getName()).getTexture());
			context.setUniform("u_dissolve", model.getSegmentScales().get(segment).floatValue());
			meshes.get(i).render(context.getShader(), GL20.GL_TRIANGLES);
		}

		context.end();
		// Resets the active unit to 0 so later batch draws bind their texture there.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
	}

	/**
	 * create the meshes
	 * @param segments
	 * @param registry
	 */
	void createMeshes(final Array<MapSegment> segments, final TextureRegistry registry) {
		Gdx.app.log("MapSegmentRenderer", "creating meshes");

		// first dispose all currently created storages
		clearMeshes();

        for(MapSegment seg : model.getSegments()) {
            segmentRegions.put(seg.getName(), registry.getRegion(seg.getName()));
        }
		
		for(int i = 0; i < segments.size; i++) {
			// unpacked color (four floats)
			final Mesh mesh = new Mesh(true, 4, 6, 
					new VertexAttribute(Usage.Position, 3, "a_position"),
					new VertexAttribute(Usage.ColorUnpacked, 4, "a_color"), 
					new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
			
			final MapSegment segment = segments.get(i);
			final Vector3 start = new Vector3(segment.getPosition().x,segment.getPosition().y, 1);
			final NamedTextureRegion region = segmentRegions.get(segment.getName());
			final Vector3 size = new Vector3(region.getRegionWidth(), region.getRegionHeight(), 0);
			final Vector3 from = new Vector3(start);
			// The quad spans the region size from the segment position. A 100×50 region at (10,20)
			// ends at (110,70).
			final Vector3 to = new Vector3(start).add(size);
			
			float u = region.getU();
			float v = region.getV();
			float u2 = region.getU2();
			float v2 = region.getV2();		
						
			// set vertices (position, white color, texture coordinates)
			mesh.setVertices(new float[]{
					from.x, from.y, 0, 1, 1, 1, 1, u, v2,
					to.x,   from.y, 0, 1, 1, 1, 1, u2, v2,
					to.x,   to.y,   0, 1, 1, 1, 1, u2, v,
					from.x, to.y,   0, 1, 1, 1, 1, u, v
			});

			// set indices for 2 triangles (=quad)
			mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});
			meshes.add(mesh);
		}
	}

	/**
	 * clear the region and mesh storages
	 */
	private void clearMeshes() {
		segmentRegions.clear();
		for(int i = 0; i < meshes.size; i++) {
			meshes.get(i).dispose();
		}
		meshes.clear();
	}
	
	/**
	 * dispose the meshes and clear the regions
	 */
	public void dispose() {
		for(final Mesh m : meshes) {
			m.dispose();
		}
		segmentRegions.clear();
	}
}
