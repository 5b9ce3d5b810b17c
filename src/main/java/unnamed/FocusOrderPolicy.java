/*
 * Defines a fixed keyboard focus cycle across a ChannelListPanel's twenty channel rows. Within a
 * row, forward focus goes name field, range label, range slider, volume label, volume slider,
 * mute, solo. After a row's solo button it moves to the next row's name field, and from row 19 it
 * wraps to row 0. Backward traversal walks the same chain in reverse, and any component not found
 * in the rows sends focus to row 0's name field.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrderPolicy extends ContainerOrderFocusTraversalPolicy {
    private ChannelListPanel owner;
    
    private FocusOrderPolicy(ChannelListPanel owner) {
        super();
        
        this.owner = owner;
    }

    // Package-level entry point; the byte argument is not used.
    FocusOrderPolicy(ChannelListPanel owner, byte ignored) {
        this(owner);
    }

    @Override
    public final Component getDefaultComponent(Container parent) {
        // The default component and the first component are both row 0's name field, so the cycle
        // always starts at the top row.
        return owner.channels[0].nameField;
    }
    
    @Override
    public final Component getLastComponent(Container parent) {
        // Index 19 is the last of the twenty rows that the traversal loops below scan.
        return owner.channels[19].soloButton;
    }
    
    @Override
    public final Component getFirstComponent(Container parent) {
        return owner.channels[0].nameField;
    }

    @Override
    public final Component getComponentBefore(Container parent, Component component) {
        // Each row's components are compared by identity in turn, and the first match decides
        // which component comes before it.
        for (int i = 0 ; i < 20 ; ++i) {
            if (component == owner.channels[i].soloButton) {
                return owner.channels[i].muteButton;
            }
            
            if (component == owner.channels[i].muteButton) {
                return owner.channels[i].volumeControl.slider;
            }
            
            if (component == owner.channels[i].volumeControl.slider) {
                return owner.channels[i].volumeControl.label;
            }
            
            if (component == owner.channels[i].volumeControl.label) {
                return owner.channels[i].rangeControl.slider;
            }
            
            if (component == owner.channels[i].rangeControl.slider) {
                return owner.channels[i].rangeControl.label;
            }
            
            if (component == owner.channels[i].rangeControl.label) {
                return owner.channels[i].nameField;
            }
            
            if (component == owner.channels[i].nameField) {
                // Going back from a name field reaches the previous row's solo button. From row 0
                // this wraps: i = 0 gives previousIndex = -1, which is reset to 19.
                int previousIndex = i - 1;
                if (previousIndex < 0) {
                    previousIndex = 19;
                }
                
                return owner.channels[previousIndex].soloButton;
            }
        }

        return owner.channels[0].nameField;
    }

    @Override
    public final Component getComponentAfter(Container parent, Component component) {
        for (int i = 0 ; i < 20 ; ++i) {
            if (component == owner.channels[i].nameField) {
                return owner.channels[i].rangeControl.label;
            }
            
            if (component == owner.channels[i].rangeControl.label) {
                return owner.channels[i].rangeControl.slider;
            }
            
            if (component == owner.channels[i].rangeControl.slider) {
                return owner.channels[i].volumeControl.label;
            }
            
            if (component == owner.channels[i].volumeControl.label) {
                return owner.channels[i].volumeControl.slider;
            }
            
            if (component == owner.channels[i].volumeControl.slider) {
                return owner.channels[i].muteButton;
            }
            
            if (component == owner.channels[i].muteButton) {
                return owner.channels[i].soloButton;
            }
            
            if (component == owner.channels[i].soloButton) {
                // After a row's solo button comes the next row's name field. From row 19,
                // nextIndex 20 is reset to 0, closing the cycle.
                int nextIndex = i + 1;
                if (nextIndex >= 20) {
                    nextIndex = 0;
                }
                
                return owner.channels[nextIndex].nameField;
            }
        }

        return owner.channels[0].nameField;
    }
}
