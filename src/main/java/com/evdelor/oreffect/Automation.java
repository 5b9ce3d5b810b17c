package com.evdelor.oreffect;

import java.io.IOException;
import java.util.Vector;

/**
 * A curve of points over time, sorted by time, that drives one parameter between a minimum and a
 * maximum. A point's y runs from -1 (minimum) to 1 (maximum); between points the level is linear.
 * A new automation has two points at level 0 and time 0.
 */
public class Automation extends Vector<AutomationPoint> {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private float minimum = -1.0F;
    private float maximum = 1.0F;
    private String displayLabel = "";
    private int displayDecimals = 0;
    private boolean isActive = false;
    /**
     * The listeners are transient, so they are not part of the serialized state.
     */
    private transient Vector<AutomationListener> listeners = new Vector<AutomationListener>();

    public Automation() {
        // Both starting points lie at time 0 and level 0. The curve is therefore flat, and
        // getValueAt returns the midpoint, which is 0 with the default range.
        add(new AutomationPoint(0.0F, 0.0F));
        add(new AutomationPoint(0.0F, 0.0F));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getMinimum() {
        return minimum;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
    }

    public float getMaximum() {
        return maximum;
    }

    public void setMaximum(float maximum) {
        this.maximum = maximum;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public int getDisplayDecimals() {
        return displayDecimals;
    }

    public void setDisplayDecimals(int displayDecimals) {
        this.displayDecimals = displayDecimals;
    }

    public boolean getIsActive() {
        return isActive;
    }

    /**
     * Switches the automation on or off and tells the listeners when the flag changes.
     */
    public void setIsActive(boolean active) {
        if (active == isActive) {
            return;
        }
        isActive = active;
        AutomationEvent event = new AutomationEvent(this);
        // The loop runs over a copy, so a listener may add or remove listeners during the
        // callback.
        for (AutomationListener listener : new Vector<AutomationListener>(listeners)) {
            listener.automationActivated(event);
        }
    }

    public void addAutomationListener(AutomationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAutomationListener(AutomationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the end of the curve: a later end moves the last point there; an earlier end drops the
     * points at or after it and ends the curve with a point at its level there.
     */
    public void setTimeEnd(double end) {
        float x = (float) end;
        // The curve must have at least one point. An empty vector makes get(-1) throw.
        AutomationPoint last = get(size() - 1);
        if (x >= last.getX()) {
            last.setX(x);
            return;
        }
        // The level is read before any point is removed. For example, points (0, 0) and (10, 1)
        // with an end of 5 lose (10, 1) and gain (5, 0.5).
        float y = getLevelAt(x);
        // The first point is never removed, even when its time is at or after the new end.
        while (size() > 1 && get(size() - 1).getX() >= x) {
            remove(size() - 1);
        }
        add(new AutomationPoint(x, y));
    }

    /**
     * @return the level (-1..1) at the given time, linear between points, held before the first
     *         point and after the last
     */
    private float getLevelAt(double seconds) {
        AutomationPoint first = get(0);
        if (seconds <= first.getX()) {
            return first.getY();
        }
        for (int i = 1; i < size(); i++) {
            AutomationPoint b = get(i);
            // Reaching index i means seconds is at least a's time and below b's time. The divisor
            // is therefore positive, and points sharing one time, such as the initial pair, are
            // skipped.
            if (seconds < b.getX()) {
                AutomationPoint a = get(i - 1);
                return (float) (a.getY() + (b.getY() - a.getY()) * (seconds - a.getX()) / (b.getX() - a.getX()));
            }
        }
        return get(size() - 1).getY();
    }

    /**
     * @return the value at the given time in seconds, between the minimum and the maximum
     */
    public float getValueAt(double seconds) {
        // For example, with a minimum of 20 and a maximum of 100, a level of 0.5 gives 60 + 0.5 *
        // 40 = 80, and a level of -1 gives 20.
        return (maximum + minimum) / 2.0F + getLevelAt(seconds) * (maximum - minimum) / 2.0F;
    }

    /**
     * Makes this automation a copy of another one: its settings and points (not its listeners).
     */
    public void setEqual(Automation other) {
        title = other.title;
        minimum = other.minimum;
        maximum = other.maximum;
        displayLabel = other.displayLabel;
        displayDecimals = other.displayDecimals;
        isActive = other.isActive;
        // New point objects are made, so the two automations never share points. Listeners are not
        // told when the active flag changes here.
        removeAllElements();
        for (int i = 0; i < other.size(); i++) {
            add(new AutomationPoint(other.get(i).getX(), other.get(i).getY()));
        }
    }

    /**
     * Writes the settings, the active flag and the points.
     * 
     * @return false if the stream fails
     */
    public boolean save(WriteInterface out) {
        try {
            out.writeString(title);
            out.writeFloat(minimum);
            out.writeFloat(maximum);
            out.writeString(displayLabel);
            out.writeInt(displayDecimals);
            out.writeBoolean(isActive);
            // The count comes before the points, so read knows how many x and y pairs follow.
            out.writeInt(size());
            for (int i = 0; i < size(); i++) {
                out.writeFloat(get(i).getX());
                out.writeFloat(get(i).getY());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads what save wrote; the active flag is set without telling the listeners.
     * 
     * @return false if the stream fails or holds no point
     */
    public boolean read(ReadInterface in) {
        try {
            String newTitle = in.readString();
            float newMinimum = in.readFloat();
            float newMaximum = in.readFloat();
            String newLabel = in.readString();
            int newDecimals = in.readInt();
            boolean newActive = in.readBoolean();
            int count = in.readInt();
            // A curve with no point is refused, because setTimeEnd and the level lookup need at
            // least one.
            if (count < 1) {
                return false;
            }
            Vector<AutomationPoint> points = new Vector<AutomationPoint>(count);
            for (int i = 0; i < count; i++) {
                float x = in.readFloat();
                points.add(new AutomationPoint(x, in.readFloat()));
            }
            // Fields change only after every value has been read. A failed or refused read leaves
            // this automation unchanged.
            title = newTitle;
            minimum = newMinimum;
            maximum = newMaximum;
            displayLabel = newLabel;
            displayDecimals = newDecimals;
            isActive = newActive;
            removeAllElements();
            addAll(points);
            return true;
        } catch (IOException | ClassNotFoundException e) {
            return false;
        }
    }
}
