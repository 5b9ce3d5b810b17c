/*
 * Fixed keyboard focus cycle for the gain control panel. The order is gain field, gain slider, pan
 * value field, pan slider, the meter's left and right clip controls, the automation count button,
 * the add, edit, remove and move buttons, the automation list, the target button and the target
 * list, and then the cycle wraps to the gain field. getComponentAfter and getComponentBefore walk
 * the cycle by identity comparison. Depending on whether certain controls are enabled, they skip
 * the automation or target section, but each direction tests different controls. The first and
 * default components are both the gain field, and an unrecognised component maps to it in both
 * directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrderPolicy2 extends ContainerOrderFocusTraversalPolicy{
    private GainControlPanel owner;
    
    private FocusOrderPolicy2(GainControlPanel owner){
        super();
        this.owner = owner;
    }
    
    public final Component getDefaultComponent(Container c){
        return owner.gainField;
    }
    /**
     * The end of the cycle depends on enabled state: the target list, else the automation list,
     * else the move button, the same choice getComponentBefore makes when wrapping back from the
     * gain field.
     */
    public final Component getLastComponent(Container c){
        if(owner.targetList.isEnabled()){
            return owner.targetList;
        }
        else if(owner.automationList.isEnabled()){
            return owner.automationList;
        }
        else{
            return owner.moveAutomationButton;
        }
    }
    public final Component getFirstComponent(Container c){
        return owner.gainField;
    }

    /**
     * Walks the cycle backwards one step at a time.
     */
    public final Component getComponentBefore(Container c, Component comp){
        if(comp == owner.targetList){
            return owner.targetButton;
        }
        else if(comp == owner.targetButton){
            // When the automation list is disabled, the backward step skips the list and the four
            // automation buttons and lands on the count button; the forward direction instead
            // tests the add button to decide this.
            if(owner.automationList.isEnabled()){
                return owner.automationList;
            }
            return owner.automationCountButton;
        }
        else if(comp == owner.automationList){
            return owner.moveAutomationButton;
        }
        else if(comp == owner.moveAutomationButton){
            return owner.removeAutomationButton;
        }
        else if(comp == owner.removeAutomationButton){
            return owner.editAutomationButton;
        }
        else if(comp == owner.editAutomationButton){
            return owner.addAutomationButton;
        }
        else if(comp == owner.addAutomationButton){
            return owner.automationCountButton;
        }
        else if(comp == owner.automationCountButton){
            return owner.meter.rightClip;
        }
        else if(comp == owner.meter.rightClip){
            return owner.meter.leftClip;
        }
        else if(comp == owner.meter.leftClip){
            return owner.panSlider;
        }
        else if(comp == owner.panSlider){
            return owner.panValueField;
        }
        else if(comp == owner.panValueField){
            return owner.gainSlider;
        }
        else if(comp == owner.gainSlider){
            return owner.gainField;
        }
        else if(comp == owner.gainField){
            // Wrapping backwards from the first component lands on the last enabled section.
            if(owner.targetList.isEnabled()){
                return owner.targetList;
            }
            else if(owner.automationList.isEnabled()){
                return owner.automationList;
            }
            else{
                return owner.moveAutomationButton;
            }
        }
        else{
            // Any component not in the cycle sends focus back to the gain field.
            return owner.gainField;
        }
    }

    public final Component getComponentAfter(Container c, Component comp){
        if(comp == owner.gainField){
            return owner.gainSlider;
        }
        else if(comp == owner.gainSlider){
            return owner.panValueField;
        }
        else if(comp == owner.panValueField){
            return owner.panSlider;
        }
        else if(comp == owner.panSlider){
            return owner.meter.leftClip;
        }
        else if(comp == owner.meter.leftClip){
            return owner.meter.rightClip;
        }
        else if(comp == owner.meter.rightClip){
            return owner.automationCountButton;
        }
        else if(comp == owner.automationCountButton){
            // A disabled add button skips the whole automation row and list; a disabled target
            // button as well wraps straight back to the gain field.
            if(owner.addAutomationButton.isEnabled()){
                return owner.addAutomationButton;
            }
            else if(owner.targetButton.isEnabled()){
                return owner.targetButton;
            }
            else{
                return owner.gainField;
            }
        }
        else if(comp == owner.addAutomationButton){
            return owner.editAutomationButton;
        }
        else if(comp == owner.editAutomationButton){
            return owner.removeAutomationButton;
        }
        else if(comp == owner.removeAutomationButton){
            return owner.moveAutomationButton;
        }
        else if(comp == owner.moveAutomationButton){
            return owner.automationList;
        }
        else if(comp == owner.automationList){
            // The target section is entered only if its button is enabled; otherwise the cycle
            // wraps.
            if(owner.targetButton.isEnabled()){
                return owner.targetButton;
            }
            else{
                return owner.gainField;
            }
        }
        else if(comp == owner.targetButton){
            return owner.targetList;
        }
        else if(comp == owner.targetList){
            return owner.gainField;
        }
        else{
            return owner.gainField;
        }
    }

    /**
     * The byte argument is ignored and only exposes the private constructor to the package.
     */
    FocusOrderPolicy2(GainControlPanel owner, byte unused){
        this(owner);
    }
}
