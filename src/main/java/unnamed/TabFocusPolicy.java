/*
 * Supplies MainDialog's focus order, chosen by which of three panels the tab pane currently shows.
 * Forward traversal runs through the shown panel's controls in a fixed sequence, and backward
 * traversal is its exact reverse. The offset and position boxes are skipped while disabled. Any
 * unlisted component, or any other tab, sends focus to the tab pane, which is also the first and
 * default component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

// Walks the focus through the controls of the selected tab, starting and ending at the tab pane.
final class TabFocusPolicy extends ContainerOrderFocusTraversalPolicy {
   /**
    * The dialog whose tabs and panels each call compares components against by identity.
    */
   private MainDialog owner;

   TabFocusPolicy(MainDialog owner) {
      super();
      this.owner = owner;
   }

   /**
    * The tab pane is the default focus, whatever container is passed.
    */
   public final Component getDefaultComponent(Container container) {
      return this.owner.tabs;
   }

   /**
    * Only the chord tab asks its panel's own policy for a last component; the other tabs end at
    * the tab pane.
    */
   public final Component getLastComponent(Container container) {
      if(this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         return this.owner.chordPanel.getFocusTraversalPolicy().getLastComponent(this.owner.chordPanel);
      } else {
         return this.owner.tabs;
      }
   }

   /**
    * The container argument is ignored, and traversal begins at the tab pane.
    */
   public final Component getFirstComponent(Container container) {
      return this.owner.tabs;
   }

   /**
    * Backward order on the chord tab is: tabs, reset button, chord list, offset box when enabled,
    * type box, chord box, root box, tabs.
    */
   public final Component getComponentBefore(Container container, Component component) {
      if(this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if(component == this.owner.tabs) {
            return this.owner.chordPanel.resetButton;
         }

         if(component == this.owner.chordPanel.resetButton) {
            return this.owner.chordPanel.chordList;
         }

         if(component == this.owner.chordPanel.chordList) {
            // A disabled offset box cannot take focus, so it is stepped over to the type box.
            if(this.owner.chordPanel.offsetBox.isEnabled()) {
               return this.owner.chordPanel.offsetBox;
            }

            return this.owner.chordPanel.typeBox;
         }

         if(component == this.owner.chordPanel.offsetBox) {
            return this.owner.chordPanel.typeBox;
         }

         if(component == this.owner.chordPanel.typeBox) {
            return this.owner.chordPanel.chordBox;
         }

         if(component == this.owner.chordPanel.chordBox) {
            return this.owner.chordPanel.rootBox;
         }

         if(component == this.owner.chordPanel.rootBox) {
            return this.owner.tabs;
         }
      } else if(this.owner.tabs.getSelectedComponent() == this.owner.practicePanel) {
         if(component == this.owner.tabs) {
            return this.owner.practicePanel.actionButton;
         }

         if(component == this.owner.practicePanel.actionButton) {
            return this.owner.practicePanel.resultList;
         }

         if(component == this.owner.practicePanel.resultList) {
            if(this.owner.practicePanel.positionCombo.isEnabled()) {
               return this.owner.practicePanel.positionCombo;
            }

            return this.owner.practicePanel.tuningCombo;
         }

         if(component == this.owner.practicePanel.positionCombo) {
            return this.owner.practicePanel.tuningCombo;
         }

         if(component == this.owner.practicePanel.tuningCombo) {
            return this.owner.practicePanel.qualityCombo;
         }

         if(component == this.owner.practicePanel.qualityCombo) {
            return this.owner.practicePanel.rootCombo;
         }

         if(component == this.owner.practicePanel.rootCombo) {
            return this.owner.tabs;
         }
      } else if(this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         if(component == this.owner.tabs) {
            return ((JSpinner.DefaultEditor)this.owner.optionsPanel.zoomSpinner.getEditor()).getTextField();
         }

         if(component == ((JSpinner.DefaultEditor)this.owner.optionsPanel.zoomSpinner.getEditor()).getTextField()) {
            return this.owner.optionsPanel.labelsCheck;
         }

         if(component == this.owner.optionsPanel.labelsCheck) {
            return this.owner.optionsPanel.mirrorCheck;
         }

         if(component == this.owner.optionsPanel.mirrorCheck) {
            return this.owner.tabs;
         }
      }

      // Fallback for unlisted components or a tab not handled above.
      return this.owner.tabs;
   }

   /**
    * Forward order reverses getComponentBefore; for example, on the chord tab with offset
    * disabled: tabs, root, chord, type, chord list, reset, tabs.
    */
   public final Component getComponentAfter(Container container, Component component) {
      if(this.owner.tabs.getSelectedComponent() == this.owner.chordPanel) {
         if(component == this.owner.tabs) {
            return this.owner.chordPanel.rootBox;
         }

         if(component == this.owner.chordPanel.rootBox) {
            return this.owner.chordPanel.chordBox;
         }

         if(component == this.owner.chordPanel.chordBox) {
            return this.owner.chordPanel.typeBox;
         }

         if(component == this.owner.chordPanel.typeBox) {
            // Applies the same disabled-offset skip as the backward path, so both directions visit
            // the same controls.
            if(this.owner.chordPanel.offsetBox.isEnabled()) {
               return this.owner.chordPanel.offsetBox;
            }

            return this.owner.chordPanel.chordList;
         }

         if(component == this.owner.chordPanel.offsetBox) {
            return this.owner.chordPanel.chordList;
         }

         if(component == this.owner.chordPanel.chordList) {
            return this.owner.chordPanel.resetButton;
         }

         if(component == this.owner.chordPanel.resetButton) {
            return this.owner.tabs;
         }
      } else if(this.owner.tabs.getSelectedComponent() == this.owner.practicePanel) {
         if(component == this.owner.tabs) {
            return this.owner.practicePanel.rootCombo;
         }

         if(component == this.owner.practicePanel.rootCombo) {
            return this.owner.practicePanel.qualityCombo;
         }

         if(component == this.owner.practicePanel.qualityCombo) {
            return this.owner.practicePanel.tuningCombo;
         }

         if(component == this.owner.practicePanel.tuningCombo) {
            if(this.owner.practicePanel.positionCombo.isEnabled()) {
               return this.owner.practicePanel.positionCombo;
            }

            return this.owner.practicePanel.resultList;
         }

         if(component == this.owner.practicePanel.positionCombo) {
            return this.owner.practicePanel.resultList;
         }

         if(component == this.owner.practicePanel.resultList) {
            return this.owner.practicePanel.actionButton;
         }

         if(component == this.owner.practicePanel.actionButton) {
            return this.owner.tabs;
         }
      } else if(this.owner.tabs.getSelectedComponent() == this.owner.optionsPanel) {
         // The options tab runs mirror check, labels check, spinner field, then back to the tab
         // pane.
         if(component == this.owner.tabs) {
            return this.owner.optionsPanel.mirrorCheck;
         }

         if(component == this.owner.optionsPanel.mirrorCheck) {
            return this.owner.optionsPanel.labelsCheck;
         }

         if(component == this.owner.optionsPanel.labelsCheck) {
            return ((JSpinner.DefaultEditor)this.owner.optionsPanel.zoomSpinner.getEditor()).getTextField();
         }

         if(component == ((JSpinner.DefaultEditor)this.owner.optionsPanel.zoomSpinner.getEditor()).getTextField()) {
            return this.owner.tabs;
         }
      }

      return this.owner.tabs;
   }

   /**
    * Delegates to the one-argument constructor; the byte is ignored.
    */
   TabFocusPolicy(MainDialog owner, byte unused) {
      this(owner);
   }
}
