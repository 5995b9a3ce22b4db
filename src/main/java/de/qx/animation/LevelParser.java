package de.qx.animation;

public class LevelParser {
    private TextFileReader reader;

    public LevelParser(TextFileReader reader) {
        this.reader = reader;
    }

    public TilesetData parseLevel() {
        // Expected layout: a name line, a comma-separated theme id line, then one frame per line
        // until end of input.
        String levelName = reader.readLine();

        TilesetData level = new TilesetData(levelName);
        level.getTilesets().addAll(Theme.parseList(reader.readLine()));

        String line;

        while ((line = reader.readLine()) != null) {
            AnimationFrame frame = new AnimationFrame();

            String[] parts = line.split(",");

            // Field order is width, height, x, y, name, then an optional scale. Fewer than five
            // fields throws.
            frame.setWidth(Integer.valueOf(parts[0].trim()));
            frame.setHeight(Integer.valueOf(parts[1].trim()));
            frame.setX(Integer.valueOf(parts[2].trim()));
            frame.setY(Integer.valueOf(parts[3].trim()));
            frame.setName(parts[4].trim());

            if (parts.length > 5) {
                frame.setScale(Float.valueOf(parts[5].trim()));
            }

            level.getTiles().add(frame);
        }

        return level;
    }
}
