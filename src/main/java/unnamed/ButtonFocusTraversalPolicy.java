/*
 * A focus traversal policy that walks an EditorPanel's fourteen named components, from
 * firstComponent through thirteenthComponent to lastComponent, wrapping at both ends. Each call
 * reads the panel's fields afresh and ignores the container argument, so replacing a component in
 * the panel changes the order without rebuilding the policy. A component outside the list sends
 * focus to firstComponent in both directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

// Cycles focus through the panel's components in a fixed order, wrapping around at both ends
final class ButtonFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{

    /**
     * The panel supplies the components by field; it must assign them before focus first moves, or
     * the lookups compare against and return nulls.
     */
    private ButtonFocusTraversalPolicy(EditorPanel project)
    {
        super();
        owner = project;
    }

    /**
     * The default and the first component are the same, so focus entering the panel lands on
     * firstComponent.
     */
    public final Component getDefaultComponent(Container container)
    {
        return owner.firstComponent;
    }

    public final Component getLastComponent(Container container)
    {
        return owner.lastComponent;
    }

    public final Component getFirstComponent(Container container)
    {
        return owner.firstComponent;
    }

    /**
     * Checks from the end backward; each branch compares by identity, and a component appearing in
     * two fields resolves to the first match.
     */
    public final Component getComponentBefore(Container container, Component component)
    {
        if(component == owner.lastComponent)
        {
            return owner.thirteenthComponent;
        }
        if(component == owner.thirteenthComponent)
        {
            return owner.twelfthComponent;
        }
        if(component == owner.twelfthComponent)
        {
            return owner.eleventhComponent;
        }
        if(component == owner.eleventhComponent)
        {
            return owner.tenthComponent;
        }
        if(component == owner.tenthComponent)
        {
            return owner.ninthComponent;
        }
        if(component == owner.ninthComponent)
        {
            return owner.eighthComponent;
        }
        if(component == owner.eighthComponent)
        {
            return owner.seventhComponent;
        }
        if(component == owner.seventhComponent)
        {
            return owner.sixthComponent;
        }
        if(component == owner.sixthComponent)
        {
            return owner.fifthComponent;
        }
        if(component == owner.fifthComponent)
        {
            return owner.fourthComponent;
        }
        if(component == owner.fourthComponent)
        {
            return owner.thirdComponent;
        }
        if(component == owner.thirdComponent)
        {
            return owner.secondComponent;
        }
        if(component == owner.secondComponent)
        {
            return owner.firstComponent;
        }
        // Moving back from the first component wraps to lastComponent.
        if(component == owner.firstComponent)
        {
            return owner.lastComponent;
        } else
        {
            // Any other component, including one not named by the panel, falls back to
            // firstComponent.
            return owner.firstComponent;
        }
    }

    public final Component getComponentAfter(Container container, Component component)
    {
        if(component == owner.firstComponent)
        {
            return owner.secondComponent;
        }
        if(component == owner.secondComponent)
        {
            return owner.thirdComponent;
        }
        if(component == owner.thirdComponent)
        {
            return owner.fourthComponent;
        }
        if(component == owner.fourthComponent)
        {
            return owner.fifthComponent;
        }
        if(component == owner.fifthComponent)
        {
            return owner.sixthComponent;
        }
        if(component == owner.sixthComponent)
        {
            return owner.seventhComponent;
        }
        if(component == owner.seventhComponent)
        {
            return owner.eighthComponent;
        }
        if(component == owner.eighthComponent)
        {
            return owner.ninthComponent;
        }
        if(component == owner.ninthComponent)
        {
            return owner.tenthComponent;
        }
        if(component == owner.tenthComponent)
        {
            return owner.eleventhComponent;
        }
        if(component == owner.eleventhComponent)
        {
            return owner.twelfthComponent;
        }
        if(component == owner.twelfthComponent)
        {
            return owner.thirteenthComponent;
        }
        if(component == owner.thirteenthComponent)
        {
            return owner.lastComponent;
        }
        // Moving forward from the last component wraps to firstComponent, the same result as the
        // fallback below.
        if(component == owner.lastComponent)
        {
            return owner.firstComponent;
        } else
        {
            return owner.firstComponent;
        }
    }

    /**
     * Package-visible route to the private constructor.
     */
    ButtonFocusTraversalPolicy(EditorPanel project, byte byte0)
    {
        this(project);
    }

    /**
     * The panel whose component fields define the order.
     */
    private EditorPanel owner;
}
