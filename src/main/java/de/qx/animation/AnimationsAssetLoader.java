/*
 * Lets a libgdx AssetManager load an AnimationMap from a text file. The asynchronous step does
 * nothing, and the synchronous step reads and parses the whole file. Each animation takes a fixed
 * block of lines. Its timing line holds six comma-separated values, with times in milliseconds
 * that parseSeconds converts to seconds.
 */
package de.qx.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.math.Strings;

public class AnimationsAssetLoader extends AsynchronousAssetLoader<AnimationMap, AnimationsLoaderParameters> {
    public AnimationsAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AnimationsLoaderParameters parameter) {
        return dependenciesFor(fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AnimationsLoaderParameters parameter) {
        prepareAsync(manager, fileName, file, parameter);
    }

    @Override
    public AnimationMap loadSync(AssetManager manager, String fileName, FileHandle file, AnimationsLoaderParameters parameter) {
        return loadAnimations(manager, fileName, file, parameter);
    }

    public Array<AssetDescriptor> dependenciesFor(String fileName, FileHandle file, AnimationsLoaderParameters parameter) {
        // Returning null tells the AssetManager there are no dependencies to load first.
        return null;
    }

    public void prepareAsync(AssetManager manager, String fileName, FileHandle file, AnimationsLoaderParameters parameter) {

    }

    public AnimationMap loadAnimations(AssetManager manager, String fileName, FileHandle file, AnimationsLoaderParameters parameter) {
        Gdx.app.log("AnimationsAssetLoader", Strings.format("Loading animations from file %s", "%s", fileName));

        AnimationMap animations = new AnimationMap();

        // The file is opened with Gdx.files.internal(fileName) rather than through the FileHandle
        // passed in.
        TextFileReader reader = new TextFileReader(Gdx.files.internal(fileName).read());

        // Each animation takes four lines: name, timing parameters, frame names and one skipped line
        while (reader.peekLine() != null) {
            String name = reader.readLine();

            Gdx.app.log("AnimationsAssetLoader", "\t\tloaded animation '" + name + "'");

            String timing = reader.readLine();
            String frameNames = reader.readLine();

            // At end of input these reads return null, and a null timing line makes parseAnimation
            // throw.
            reader.readLine();

            animations.addAnimation(name, parseAnimation(name, timing, frameNames));
        }

        return animations;
    }

    private Animation parseAnimation(String name, String timing, String frameNames) {
        Animation animation = new Animation(name);

        // Timing fields in order are start delay min, start delay max, frame duration, loopEnd
        // flag, end delay min and end delay max. Example: "500, 1000, 100, true, 0, 0" gives a 0.5
        // to 1 s start range, 0.1 s per frame, and looping with no end pause. loopStart is not
        // read here and stays false, so Animation skips the start delay unless it is set
        // elsewhere.
        String[] parameters = timing.split(",");

        animation.getStartDurationRanges().setRange(parseSeconds(parameters[0]),
                parseSeconds(parameters[1]));
        animation.setFrameDuration(parseSeconds(parameters[2]));
        animation.setLoopEnd(Boolean.parseBoolean(parameters[3].trim()));
        animation.getEndDurationRanges().setRange(parseSeconds(parameters[4]),
                parseSeconds(parameters[5]));

        // Frame names are trimmed, so "a, b" gives "a" and "b".
        parameters = frameNames.split(",");

        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = parameters[i].trim();
        }

        animation.setFrames(parameters);

        return animation;
    }

    private float parseSeconds(String time) {
        // Divides by 1000, so "250" becomes 0.25 seconds.
        return Float.parseFloat(time.trim()) / 1000;
    }
}
