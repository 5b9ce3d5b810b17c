package com.evdelor.oreffect;

import java.io.Serializable;

/**
 * One point of an automation: x is the time in seconds, y the level from -1 (minimum) to 1 (maximum).
 */
public class AutomationPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private float x;
    private float y;

    public AutomationPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /**
     * Changing a point's time does not re-sort the points of its automation.
     */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
