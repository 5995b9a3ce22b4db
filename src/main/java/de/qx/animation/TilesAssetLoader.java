/*
 * Loads a tileset text file into a RegionMap of named regions cut from one shared texture.
 * getDependencies reads the texture name and theme list so the AssetManager queues the matching
 * texture with mipmaps. loadSync then parses the whole file, fetches that texture from the manager
 * and wraps each tile's rectangle and scale in a NamedTextureRegion. Both steps derive the texture
 * path through resolveTexturePath with the same parameters. loadAsync does no work.
 */
package de.qx.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.math.Strings;

public class TilesAssetLoader extends AsynchronousAssetLoader<RegionMap, TileLoadParams> {

	public TilesAssetLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TileLoadParams parameters) {
		return buildDependencies(fileName, file, parameters);
	}

	public Array<AssetDescriptor> buildDependencies(String fileName, FileHandle file, TileLoadParams parameters) {
		// Only the first two lines are read here: line one is the texture file name, line two the
		// theme list.
		TextFileReader reader = new TextFileReader(fileName);

		String textureName = reader.readLine();
		Array<Theme> themes = Theme.parseList(reader.readLine());

		reader.close();

		String texturePath = resolveTexturePath(textureName, themes, parameters);

		Array<AssetDescriptor> retval = new Array<AssetDescriptor>();

		// If no texture file could be found, no dependency is returned.
		if (texturePath != null) {
			TextureParameter params = new TextureParameter();
			params.genMipMaps = true;
			retval.add(new AssetDescriptor<Texture>(texturePath, Texture.class,
					params));
		}

		return retval;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, TileLoadParams parameter) {
		prepareAsync(manager, fileName, file, parameter);
	}

	public void prepareAsync(AssetManager manager, String fileName, FileHandle file, TileLoadParams parameter) {
	}

	@Override
	public RegionMap loadSync(AssetManager manager, String fileName, FileHandle file, TileLoadParams parameter) {
		return loadTiles(manager, fileName, file, parameter);
	}

	public RegionMap loadTiles(AssetManager manager, String fileName, FileHandle file, TileLoadParams parameter) {
		RegionMap tiles = new RegionMap();

		Gdx.app.log("TilesAssetLoader", Strings.format("Loading texture regions from file %s ", "%s", fileName));

		TextFileReader reader = new TextFileReader(file.read());
		TilesetData tileset;
		try {
			tileset = new TilesetParser(reader).parseTileset();
		} finally {
			reader.close();
		}

		String name = resolveTexturePath(tileset.getName(), tileset.getThemes(), parameter);
		Texture mainTex = manager.get(name, Texture.class);
		// The mipmap minification filter needs the mipmaps requested by genMipMaps in
		// buildDependencies.
		mainTex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		for (int i = 0; i < tileset.getTiles().size; i++) {

			AnimationFrame tile = tileset.getTiles().get(i);

			NamedTextureRegion textureRegion = new NamedTextureRegion(mainTex, tile.getName(), tile.getX(), tile.getY(),
					tile.getWidth(), tile.getHeight(), tile.getScale());

			tiles.addRegion(tile.getName(), textureRegion);

		}
		return tiles;
	}

	/**
	 * Strips the name from its first dot and appends the theme suffix plus ".png". For "tiles.txt"
	 * and a theme with suffix S, the result is "tilesS.png". The name must contain a dot, or
	 * substring(0, -1) throws.
	 */
	private String resolveTexturePath(String textureName, Array<Theme> themes, TileLoadParams parameters) {

		String fileBase = textureName.substring(0, textureName.indexOf("."));
		// Null parameters fall back to NORMAL.
		Theme theme = (parameters == null) ? Theme.NORMAL : parameters.getTheme();

		// If the file does not list the wanted theme, each Theme.VALUES entry is probed in order
		// as an internal file; the first that exists wins, and null means none exists.
		if (!themes.contains(theme, true)) {
			for (int i = 0; i < Theme.VALUES.length; i++) {
				FileHandle fh = Gdx.files.internal(String.format("%s%s.png", fileBase, Theme.VALUES[i].getSuffix()));

				if (fh.exists()) {
					return fh.path();
				}
			}
			return null;
		} else {
			return String.format("%s%s.png", fileBase, theme.getSuffix());
		}
	}
}
