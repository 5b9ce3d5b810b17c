package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

/**
 * Thrown when a property may no longer change; carries the refused change.
 */
public class VetoException extends PropertyVetoException
{
    /**
     * The property name is taken from the event, so a null event throws NullPointerException.
     */
    public VetoException(final PropertyChangeEvent event)
    {
        super(event.getPropertyName(), event);
    }
}
