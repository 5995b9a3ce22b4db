/*
 * Draws the level-select bridge scene from a BridgeWorld's bodies: the chain planks with a rope
 * texture, the weight, and two groups of boxes whose textures show progress read from the
 * StageManager. Body positions are in world units and are multiplied by 50 to get batch
 * coordinates, and each sprite is rotated about its centre by its body's angle. loadTextures must
 * run before render, because render draws the regions that loadTextures fills.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

import de.tellerel.TellerelGame;
import de.tellerel.screen.TextureRegistry;
import de.qx.tellerel.stage.StageManager;

class BridgeRenderer {

	private TextureRegion ropeRegion;
	private TextureRegion[] blingFilledRegions;
	private TextureRegion[] blingRegions;
	private TextureRegion weightRegion;
	private TextureRegion[] mapRegions;

	// the bridge being rendered
	private BridgeWorld bridge;
	private StageManager stageManager;

	protected final Box2DDebugRenderer debugRenderer;

	BridgeRenderer(final BridgeWorld bridge,
			final StageManager stageManager) {
		this.bridge = bridge;
		this.stageManager = stageManager;

		// Draws bodies, joints and inactive bodies, but not AABBs, velocities or contacts.
		debugRenderer = new Box2DDebugRenderer(true, true, false, true, false, false);
	}

	void render(float deltaTime, final Batch batch, final Camera camera) {

		batch.begin();

		// draw all the planks with the rope region. the planks are rotated to match
		// the bodies.

		for (int i = 0; i < bridge.getPlanks().size; i++) {
			Body body = bridge.getPlanks().get(i);
			// Subtracting half the region size centres the sprite on the body, and the origin at
			// the region centre makes it rotate about that point; Batch expects degrees, so the
			// body's radians are converted.
			batch.draw(ropeRegion, body.getPosition().x * 50 - ropeRegion.getRegionWidth() / 2f, body
					.getPosition().y * 50 - ropeRegion.getRegionHeight() / 2f, ropeRegion
					.getRegionWidth() / 2f, ropeRegion.getRegionHeight() / 2f, ropeRegion
					.getRegionWidth(), ropeRegion.getRegionHeight(), 1, 1, body
					.getTransform().getRotation()
					* MathUtils.radiansToDegrees);
		}

		// draw the weight centered on its body, slightly raised and rotated to match it

		Body body = bridge.getWeight();
		batch.draw(weightRegion, body.getPosition().x * 50 - weightRegion.getRegionWidth() / 2f,
				(body.getPosition().y * 50 - weightRegion.getRegionHeight() / 2f) + 3,
				weightRegion.getRegionWidth() / 2f, weightRegion.getRegionHeight() / 2f,
				weightRegion.getRegionWidth(), weightRegion.getRegionHeight(), 1, 1,
				body.getTransform().getRotation() * MathUtils.radiansToDegrees);

		for (int i = 0; i < bridge.getRightBodies().size; i++) {
			Body box = bridge.getRightBodies().get(i);
			int mapCompleteness = stageManager.getCurrentMapSegments();
			int maxMapCompleteness = stageManager.getMaxMapSegments();
			// the last mapCompleteness bodies get the filled map region
			TextureRegion bling;
			// Only the last mapCompleteness bodies get mapRegions[0], the filled map. For example,
			// with 3 bodies and mapCompleteness 1, i = 2 gives 0 >= 1, which is false, so it is
			// filled; i = 0 and i = 1 give 2 and 1, so they stay empty.
			if (bridge.getRightBodies().size - 1 - i >= mapCompleteness) {
				bling = mapRegions[1];
			} else {
				bling = mapRegions[0];

			}
			// The region's left edge sits 1 unit right of the body's centre, and it is centred
			// vertically.
			batch.draw(bling, box.getPosition().x * 50 + 1, (box.getPosition().y * 50)
					- bling.getRegionHeight() / 2f,
					bling.getRegionWidth() / 2f, bling.getRegionHeight() / 2f, bling.getRegionWidth(),
					bling.getRegionHeight(), 1, 1, box.getTransform()
							.getRotation()
							* MathUtils.radiansToDegrees);

		}

		for (int i = 0; i < bridge.getLeftBodies().size; i++) {
			TextureRegion bling;
			// A body is filled once its share reaches the completeness. With 10 bodies and
			// completeness 0.5, i = 5 gives 0.5 > 0.5, which is false, so bodies 5 to 9 are
			// filled. The region arrays hold 10 entries, so this needs at most 10 left bodies.
			if ((1f - ((float) i / bridge.getLeftBodies().size)) > stageManager
					.getStageCompleteness()) {
				bling = blingRegions[i];

			} else {
				bling = blingFilledRegions[i];
			}
			Body box = bridge.getLeftBodies().get(i);
			batch.draw(bling, box.getPosition().x * 50 + 1, (box.getPosition().y * 50)
					- bling.getRegionHeight() / 2f,
					bling.getRegionWidth() / 2f, bling.getRegionHeight() / 2f, bling.getRegionWidth(),
					bling.getRegionHeight(), 1, 1, box.getTransform()
							.getRotation()
							* MathUtils.radiansToDegrees);

		}

		batch.end();

		if (TellerelGame.debugEnabled) {
			// The combined matrix is scaled by 50 so that the debug shapes, given in world units,
			// line up with the sprites. The scaling stays on the camera's matrix until it is next
			// recomputed.
			camera.combined.scale(1 / 0.02f, 1 / 0.02f, 1);
			debugRenderer.render(bridge.getWorld(), camera.combined);
		}

	}

	void loadTextures(TextureRegistry textureRegistry) {
		this.ropeRegion = textureRegistry.getRegion("bling_rope");
		this.blingFilledRegions = new TextureRegion[10];
		this.blingRegions = new TextureRegion[10];
		// Slot i uses variant variants[i] for both its empty and its filled texture; for example,
		// slot 0 uses bling_1 and bling_1_filled.
		int[] variants = new int[] { 1, 4, 3, 2, 0, 2, 0, 1, 3, 4 };

		for (int i = 0; i < 10; i++) {

			this.blingFilledRegions[i] = textureRegistry
					.getRegion("bling_" + variants[i] + "_filled");
			this.blingRegions[i] = textureRegistry
					.getRegion("bling_" + variants[i]);
		}
		// Index 0 holds the filled map and index 1 the empty one, matching the choice made in
		// render.
		mapRegions = new TextureRegion[2];
		this.mapRegions[0] = textureRegistry
				.getRegion("bling_map_filled");
		this.mapRegions[1] = textureRegistry
				.getRegion("bling_map");
		this.weightRegion = textureRegistry.getRegion("bling_weight");
	}

	void dispose() {
		debugRenderer.dispose();
	}

}
