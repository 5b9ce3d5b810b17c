package unnamed;

import java.util.EventObject;

/**
 * Carries the new value from the slider or the field to the listener.
 */
public final class ValueChangeEvent extends EventObject {
    public transient float value;
    /**
     * The shown code never reads rawValue or fromUser.
     */
    public transient float rawValue;
    public transient boolean fromUser;

    /**
     * Used to indicate that the value of the object has been changed.
     * 
     * @param source Object that caused the event.
     * @param value Value that the source has been changed to.
     * @param rawValue Second value carried with the event.
     * @param fromUser Flag carried with the event.
     */
    public ValueChangeEvent(Object source, float value, float rawValue, boolean fromUser) {
        super(source);
        this.value = value;
        this.rawValue = rawValue;
        this.fromUser = fromUser;
    }
}
