/*
 * Draws every entity that has both a view and a transform, layer by layer in ascending z order.
 * Entities are put into layers lazily on the first update, using exact z equality; after that,
 * render folds in the entity store's pending additions and removals before drawing. Each layer
 * gets its own camera, whose x position is scaled by the layer's parallax factor. Animated views
 * live in a separate list that update advances, except while paused. Layers must be added before
 * the first update, and prepare must run before render so that a missing texture can fall back to
 * the error region.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import de.tellerel.screen.TextureRegistry;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.ViewComponent;
import de.qx.animation.NamedTextureRegion;
import de.qx.shader.ShaderManager;

import java.util.Comparator;
import java.util.List;

/**
 * Renders entities by layer.
 */
public class ViewSystem implements EntitySystem {

	private final EntityManager entityStore;

	/** objects that are not yet assigned to a layer */
	private final Array<Entity> pendingObjects = new Array<Entity>(false, 500);
	/** camera for rendering */
	private OrthographicCamera viewCamera;
	/** assets providing the texture regions */
	private TextureRegistry assets;
	/** region indicating that the texture was not found */
	private NamedTextureRegion errorRegion;
	private Comparator<Layer> layerComparator;
	/** layers group objects by z coordinate */
	private Array<Layer> layers;
	private Array<ViewComponent> animatedViews;
	private boolean layersBuilt;

	public ViewSystem(EntityManager entityStore, TextureRegistry assets) {
		this.entityStore = entityStore;
		this.assets = assets;
		this.entityStore.queryEntities(ComponentType.VIEW, ComponentType.TRANSFORM);
		layerComparator = new LayerZComparator(this);
		layers = new Array<>();
		animatedViews = new Array<>(100);
		viewCamera = new OrthographicCamera();
	}

	@Override
	public void render(ShaderManager shaderManager, OrthographicCamera camera, Batch batch, float dt) {
		if (entityStore.isAddPending()) {
			addObjects(entityStore.getAddedEntities());
			entityStore.clearAdded();
		}
		if (entityStore.isRemovePending()) {
			removeObjects(entityStore.getRemovedEntities());
			entityStore.clearRemoved();
		}
		for (int i = 0; i < layers.size; i++) {
			Layer layer = layers.get(i);
			viewCamera.viewportWidth = camera.viewportWidth;
			viewCamera.viewportHeight = camera.viewportHeight;
			viewCamera.zoom = camera.zoom;
			// Only x is scaled by parallax. A factor of 0.5 with the main camera at x=400 puts
			// this layer's camera at x=200, so the layer scrolls at half speed.
			viewCamera.position.set(camera.position.x * layer.getParallaxFactor(),
					camera.position.y, 0f);
			viewCamera.update();
			batch.setProjectionMatrix(viewCamera.combined);

			// Begin and end happen once per layer, because each layer needs its own projection
			// matrix.
			batch.begin();
			for (int j = 0; j < layer.getGameObjects().size; j++) {
				Entity go = layer.getGameObjects().get(j);
				ViewComponent vComp = go.getComponent(ComponentType.VIEW);
				TransformComponent tComp = go.getComponent(ComponentType.TRANSFORM);

				if (vComp.isVisible()) {
					TextureRegion texReg = vComp.getCurrentTextureRegion();
					if (texReg == null) {
						texReg = errorRegion;
					}
					batch.setColor(1, 1, 1, vComp.getAlpha());

					// Keep in mind: 1 world unit (1m) is 50px

					batch.draw(texReg, tComp.getPosition().x * 50 - texReg.getRegionWidth() / 2f,
							tComp.getPosition().y * 50 - texReg.getRegionHeight() / 2f,
							texReg.getRegionWidth() / 2f, texReg.getRegionHeight() / 2f,
							texReg.getRegionWidth(), texReg.getRegionHeight(), vComp.getScale(),
							vComp.getScale(), tComp.getAngle());
				}
			}
			batch.end();
		}// end for each layer
	}

	@Override
	public void update(float dt, boolean isPaused) {
		// update animation times
		if (!isPaused) {
			for (int i = 0; i < animatedViews.size; i++) {
				animatedViews.get(i).getAnimation().update(dt);
			}
		}
		// The flag makes the full assignment run once. dispose clears the flag, so the next update
		// rebuilds the layers.
		if (!layersBuilt) {
			layersBuilt = true;
			assignObjects(entityStore.queryEntities(ComponentType.VIEW, ComponentType.TRANSFORM));
		}
	}

	@Override
	public void prepare() {
		// Without this call errorRegion stays null, and an entity with no current region would be
		// drawn with a null texture.
		errorRegion = assets.getRegion("error_region");
	}

	@Override
	public void dispose() {
		for (int i = 0; i < layers.size; i++) {
			layers.get(i).getGameObjects().clear();
		}
		layers.clear();
		animatedViews.clear();
		layersBuilt = false;
	}

	public void addLayers(Array<Layer> layers) {
		this.layers.addAll(layers);
		this.layers.sort(layerComparator);
	}

	/**
	 * Add {@link Layer}s to the {@link ViewSystem} using only their Z-Coordinates.
	 * 
	 * @param zValues
	 *            z-coordinates of the Layer to be added.
	 */
	public void addLayersByZ(float... zValues) {
		for (int i = 0; i < zValues.length; i++) {
			if (!hasLayer(zValues[i])) {
				// The layer is named after its z value and given parallax factor 1, so its camera
				// follows the main camera's x unchanged. Calling addLayersByZ(0f, 1f, 0f) creates
				// two layers.
				layers.add(new Layer(Float.toString(zValues[i]), zValues[i], 1f));
			}
		}
		layers.sort(layerComparator);
	}

	/**
	 * Tests if this {@link ViewSystem} already has a {@link Layer} with the
	 * specified z-Coordinate.
	 * 
	 * @param z
	 *            coordinate of the layer in question
	 * @return true if such a layer exists
	 */
	private boolean hasLayer(float z) {
		boolean hasZ = false;
		for (int i = 0; i < layers.size; i++) {
			// Matching uses exact float equality, so a z of 0.1f and one computed to be nearly 0.1
			// count as different layers.
			if (layers.get(i).getZ() == z) {
				hasZ = true;
				break;
			}
		}
		return hasZ;
	}

	private void assignObjects(List<Entity> objects) {
		pendingObjects.clear();
		animatedViews.clear();
		for (int i = 0; i < objects.size(); i++) {
			Entity go = objects.get(i);
			pendingObjects.add(go);
			ViewComponent vComp = go.getComponent(ComponentType.VIEW);
			if (vComp.isAnimated() && !animatedViews.contains(vComp, false)) {
				animatedViews.add(vComp);
			}

		}
		for (int l = 0; l < layers.size; l++) {
			Layer layer = layers.get(l);
			layer.getGameObjects().clear();
			float z = layers.get(l).getZ();
			// The loop runs backwards because pendingObjects is unordered, and removeIndex moves
			// the last element into the freed slot. That element has already been checked, so
			// nothing is skipped.
			for (int i = pendingObjects.size - 1; i >= 0; i--) {
				Entity pObject = pendingObjects.get(i);
				if (pObject.getComponent(ComponentType.TRANSFORM).getZ() == z) {
					layer.getGameObjects().add(pObject);
					pendingObjects.removeIndex(i);
				}
			}
		}

		// Whatever is still pending had a z with no matching layer. Such entities are logged and
		// never drawn.
		for (int i = pendingObjects.size - 1; i >= 0; i--) {
			Gdx.app.error("ViewSystem", "could not find a layer for game object " + pendingObjects.get(i).getName());
		}
	}

	private void addObjects(com.badlogic.gdx.utils.Array<Entity> gameObjects) {
		for (int i = 0; i < gameObjects.size; i++) {
			final Entity go = gameObjects.get(i);
			if (!go.hasComponent(ComponentType.VIEW) || !go.hasComponent(ComponentType.TRANSFORM)) {
				continue;
			}

			ViewComponent vComp = go.getComponent(ComponentType.VIEW);
			if (vComp.isAnimated() && !animatedViews.contains(vComp, false)) {
				animatedViews.add(vComp);
			}

			for (int l = 0; l < layers.size; l++) {
				final Layer layer = layers.get(l);

				// Unlike assignObjects, this adds the entity to every layer with an equal z. An
				// entity with no matching layer is skipped without a log message.
				if (layer.getZ() == go.getComponent(ComponentType.TRANSFORM).getZ()) {
					if (!layer.getGameObjects().contains(go, false)) {
						layer.getGameObjects().add(go);
					}
				}
			}
		}
	}

	private void removeObjects(Array<Entity> gameObjects) {
		for (int l = 0; l < layers.size; l++) {
			final Layer layer = layers.get(l);
			for (int i = 0; i < gameObjects.size; i++) {
				// removeValue removes only the first match it finds, using equals rather than
				// identity.
				layer.getGameObjects().removeValue(gameObjects.get(i), false);
			}
		}
		for (int i = 0; i < gameObjects.size; i++) {
			animatedViews.removeValue(gameObjects.get(i).getComponent(ComponentType.VIEW), true);
		}
	}

}
