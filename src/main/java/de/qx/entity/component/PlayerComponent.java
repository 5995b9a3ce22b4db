/*
 * Declares a player's colour and a vertical-flight flag; BasePlayerComponent stores only the
 * colour and keeps the flag transient.
 */
package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Interface for the player component.
 */
public interface PlayerComponent extends Component {
    public int getColor();

    public void setColor(int color);

    public boolean isMovingVertically();

    public void setMovingVertically(boolean movingVertically);
}
