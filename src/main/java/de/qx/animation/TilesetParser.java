/*
 * Turns tileset text into TilesetData. The first line names the texture and the second is a
 * comma-separated list of theme ids. Every later line, up to end of input or a dot line, becomes
 * one AnimationFrame added to the tiles.
 */
package de.qx.animation;

public class TilesetParser {
    private TextFileReader reader;

    public TilesetParser(TextFileReader reader) {
        this.reader = reader;
    }

    public TilesetData parseTileset() {
        // The reader skips comment lines, so comments may come before these header lines.
        String textureName = reader.readLine();

        TilesetData tileset = new TilesetData(textureName);
        // A missing second line passes null to parseList, which then throws.
        tileset.getThemes().addAll(Theme.parseList(reader.readLine()));

        String line;

        while ((line = reader.readLine()) != null) {
            AnimationFrame frame = new AnimationFrame();

            String[] parts = line.split(",");

            // Field order is x, y, width, height, name, then an optional scale. Fewer than five
            // fields throws.
            frame.setX(Integer.valueOf(parts[0].trim()));
            frame.setY(Integer.valueOf(parts[1].trim()));
            frame.setWidth(Integer.valueOf(parts[2].trim()));
            frame.setHeight(Integer.valueOf(parts[3].trim()));
            frame.setName(parts[4].trim());

            // Example: "0, 0, 32, 32, grass, 0.5" sets scale 0.5; fields after the sixth are
            // ignored.
            if (parts.length > 5) {
                frame.setScale(Float.valueOf(parts[5].trim()));
            }

            tileset.getTiles().add(frame);
        }

        return tileset;
    }
}
