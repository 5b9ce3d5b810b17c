/*
 * Shows a time value as text in a read-only, borderless, centered field with a 30-point plain
 * font, and recolors itself from Theme on request.
 */
package unnamed;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class TimePanel
extends JPanel {
    private JTextField timeField;
    private static final Font displayFont = new Font(new PackedString(new long[]{6294804202361551349L, -7556360165910248035L}).toString(), 0, 30);

    public TimePanel() {
        // Axis 0 lays the children out from left to right.
        this.setLayout(new BoxLayout(this, 0));
        // The initial text comes from packed text, and the 10 columns set the field's preferred
        // width.
        this.timeField = new JTextField(new PackedString(new long[]{-1282026944890795659L, 6734211253710152296L}).toString(), 10);
        this.timeField.setEditable(false);
        this.timeField.setBackground(Theme.backgroundColor);
        this.timeField.setHorizontalAlignment(0);
        this.timeField.setFont(displayFont);
        this.timeField.setBorder(null);
        this.timeField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{295138689219387330L, -5736642634518104104L, 302698685622407317L, 399697602082273093L, -2566284758771140457L}).toString()));
        this.add(this.timeField);
    }

    public final void setTime(double d) {
        // The value is scaled to hundredths and truncated. n is the hundredths part and n2 the
        // whole units, which are split into n3 = n2 / 60 and n4 = n2 % 60. For 125.5, l is 12550,
        // n is 50, n2 is 125, n3 is 2 and n4 is 5.
        long l = (long)(d * 100.0);
        int n = (int)(l % 100L);
        int n2 = (int)l / 100;
        int n3 = n2 / 60;
        int n4 = n2 % 60;
        String string = String.valueOf(String.valueOf(n3)) + new PackedString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString();
        // A value below 10 gets the packed padding piece first, so 125.5 gives 2, separator,
        // padding, 5, separator, 50.
        if (n4 < 10) {
            string = String.valueOf(string) + new PackedString(new long[]{6684361101517734172L, -3231123751262064529L}).toString();
        }
        String string2 = String.valueOf(string) + String.valueOf(n4);
        string2 = String.valueOf(string2) + new PackedString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString();
        if (n < 10) {
            string2 = String.valueOf(string2) + new PackedString(new long[]{6684361101517734172L, -3231123751262064529L}).toString();
        }
        string2 = String.valueOf(string2) + String.valueOf(n);
        this.timeField.setText(string2);
    }

    public final void refreshColors() {
        this.setBackground(Theme.backgroundColor);
        this.timeField.setBackground(Theme.backgroundColor);
        this.timeField.setForeground(Theme.textColor);
    }
}
