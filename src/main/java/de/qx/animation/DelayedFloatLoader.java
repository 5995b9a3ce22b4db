/*
 * Asset loader that produces a fixed Float after an artificial wait. The asynchronous step sleeps
 * five times for ten seconds, about fifty seconds in all, then stores 23. The synchronous step
 * hands that value back and clears it. The value passes between the steps through loadedValue, so
 * loadAsync must run before loadSync; a second loadSync with no new loadAsync returns null.
 */
package de.qx.animation;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class DelayedFloatLoader extends AsynchronousAssetLoader<Float, FloatLoaderParameters> {
    public DelayedFloatLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FloatLoaderParameters parameter) {
        return dependenciesFor(fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, FloatLoaderParameters parameter) {
        simulateSlowLoad(manager, fileName, file, parameter);
    }

    @Override
    public Float loadSync(AssetManager manager, String fileName, FileHandle file, FloatLoaderParameters parameter) {
        return takeLoadedValue(manager, fileName, file, parameter);
    }

    /**
     * Set by simulateSlowLoad and cleared by takeLoadedValue.
     */
    Float loadedValue;

    public Array<AssetDescriptor> dependenciesFor(String fileName, FileHandle file, FloatLoaderParameters parameter) {
        return new Array<AssetDescriptor>();
    }

    public void simulateSlowLoad(AssetManager manager, String fileName, FileHandle file, FloatLoaderParameters parameter) {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        loadedValue = 23f;
    }

    public Float takeLoadedValue(AssetManager manager, String fileName, FileHandle file, FloatLoaderParameters parameter) {
        Float result = loadedValue;
        loadedValue = null;

        return result;
    }
}
