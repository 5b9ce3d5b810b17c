package unnamed;

import java.awt.Component;

/**
 * Tab order of the TimeSettingsDialog: choice, spinner, the two times' fields, OK, Cancel.
 */
final class FocusOrderPolicy4 extends FocusOrderPolicy3 {

    // Package-level entry point; the byte argument is not used.
    FocusOrderPolicy4(TimeSettingsDialog owner, byte ignored) {
        // With ten entries, Tab from cancelButton wraps to velocityChoice, and Shift-Tab from
        // velocityChoice goes back to cancelButton.
        super(new Component[] { owner.velocityChoice, owner.valueSpinner,
                owner.firstTimeField.minutesField, owner.firstTimeField.secondsField, owner.firstTimeField.millisField,
                owner.secondTimeField.minutesField, owner.secondTimeField.secondsField, owner.secondTimeField.millisField,
                owner.okButton, owner.cancelButton });
    }
}
