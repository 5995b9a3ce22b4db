package de.qx.entity.component;

/**
 * Macht die Entität zum Spieler.
 */
public class BasePlayerComponent implements PlayerComponent {
    /**
     * Die Farbe des Spielers
     */
    private int color;

    /**
     * Fliegt der Spieler vertikal?
     */
    private transient boolean movingVertically;

    /**
     * Erzeugt einen Spieler mit der Farbe 0
     */
    public BasePlayerComponent() {
    }

    /**
     * Erzeugt einen Spieler mit der angegebenen Farbe
     *
     * @param color die Farbe
     */
    public BasePlayerComponent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isMovingVertically() {
        return movingVertically;
    }

    public void setMovingVertically(boolean movingVertically) {
        this.movingVertically = movingVertically;
    }
}
