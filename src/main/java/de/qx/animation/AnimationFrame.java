/*
 * Mutable holder for one tile rectangle in pixel coordinates plus a name and a scale, filled field
 * by field by TilesetParser.
 */
package de.qx.animation;

/**
 * Holds one frame rectangle read by TilesetParser. scale stays 1 when the line gives none.
 */
public class AnimationFrame {
    /**
     * Values are stored exactly as parsed, with no range or sign check.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private String name;
    private float scale = 1f;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
