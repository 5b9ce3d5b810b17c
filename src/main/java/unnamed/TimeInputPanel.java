package unnamed;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * TimeInputPanel
 * 
 * a panel obejct to be used for the text fields when inputting durations
 */
public final class TimeInputPanel extends JPanel {
    
    //the component text fields
    public JTextField minutesField;
    /**
     * Each field holds text; getSeconds parses it again every time it is called.
     */
    public JTextField secondsField;
    public JTextField millisField;
    
    
    /**
     * Lays out the minutes, seconds and milliseconds fields in one row with separator labels
     * between them, each field starting with preset text.
     */
    public TimeInputPanel() {
        super();
        
        //set the layout
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        //create the input fields and the labels between them
        minutesField = new JTextField(2);
        minutesField.setText(new PackedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString());
        
        JLabel colon = new JLabel(new PackedString(new long[]{5984562303412223216L, -6356195242742414701L}).toString());
        colon.setBackground(Color.white);
        
        secondsField = new JTextField(2);
        secondsField.setText(new PackedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString());
        
        JLabel decimal = new JLabel(new PackedString(new long[]{-8884101548808006826L, -6998803638924686367L}).toString());
        decimal.setBackground(Color.white);
        
        millisField = new JTextField(3);
        millisField.setText(new PackedString(new long[]{-4495622828988618356L, -1755188210315617796L}).toString());
        
        //add the components to the panel
        add(minutesField);
        add(colon);
        add(secondsField);
        add(decimal);
        add(millisField);
    }
    
    
    //parses the user's input
    public final double getSeconds() {
        // Joins the fields back into one string and parses minutes and the fractional seconds from
        // it; non-numeric text throws NumberFormatException.
        double seconds = 0;
        boolean negative = false;
        
        //convert all three fields into one string
        String totalStr = minutesField.getText() + new PackedString(new long[]{5984562303412223216L, -6356195242742414701L}).toString() + 
                          secondsField.getText() + new PackedString(new long[]{-8884101548808006826L, -6998803638924686367L}).toString() + 
                          millisField.getText();
        
        //check the first character for a negative sign
        if (totalStr.startsWith(new PackedString(new long[]{7535331607544027002L, 2201836223083453841L}).toString()))
            negative = true;
        
        //get an integer variable
        int minutes;
        
        //first, get the minutes
        minutes = (int) Float.parseFloat(totalStr.substring(0, totalStr.indexOf(new PackedString(new long[]{-4987270833549605901L, 1470879397656143758L}).toString())));
        
        //make sure that that value is positive
        if (minutes < 0)
            minutes = -minutes;
        
        //add on to the number of seconds
        seconds += minutes * 60;
        
        //get the decimal substring
        double decimal = Double.parseDouble(totalStr.substring(totalStr.indexOf(new PackedString(new long[]{-3310032113125084210L, 8234727369143173766L}).toString()) + 1, totalStr.length()));
        
        //add on the fraction
        seconds += decimal;
        
        // The sign covers the whole value, so entering -1 minute and 30 seconds gives -90.
        if (negative)
            seconds = -seconds;
        
        return seconds;
    }
    
    //set the input fields to a specified number of seconds
    public final void setSeconds(double seconds) {
        // Works on the absolute value and writes the sign only into the minutes field, which is
        // the form getSeconds reads back.
        boolean negative = false;
        if (seconds < 0) {
            negative = true;
            seconds = -seconds;
        }
        
        //round to the nearest millisecond
        seconds = RoundingUtil.round(seconds, 3);
        
        //create an integer for seconds
        int intSeconds = (int) seconds;
        
        //get the number of milliseconds
        int millis = ((int) Math.round(seconds * 1000)) - (intSeconds * 1000);
        
        //get the number of minutes
        int minutes = intSeconds / 60; //integer division rounds down
        
        //get the remaining seconds
        int s = intSeconds - (60 * minutes);
        
        //build the string
        String formatted = new String();
        
        // The sign goes in front of the padding, so -5 minutes shows as the sign followed by 05.
        if (negative)
            formatted += new PackedString(new long[]{211635025256860584L, 8391824598693727900L}).toString();
        
        //add the minutes
        if (minutes < 10)
            formatted += new PackedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        
        formatted += Integer.toString(minutes);
        minutesField.setText(formatted);
        
        //add the number of seconds
        formatted = "";
        if (s < 10)
            formatted += new PackedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        
        formatted += Integer.toString(s);
        secondsField.setText(formatted);
        
        //add the milliseconds
        //first, build a three digit string
        formatted = "";
        if (millis < 10)
            formatted += new PackedString(new long[]{-3016316430586813669L, 3706325844996737284L}).toString();
        else if (millis < 100)
            formatted += new PackedString(new long[]{479433690142809098L, 5298076837883753649L}).toString();
        
        //then add the remainder
        formatted += Integer.toString(millis);
        millisField.setText(formatted);
    }
    
    @Override
    public final void setToolTipText(String text) {
        //set the tooltip text for each component
        minutesField.setToolTipText(text);
        secondsField.setToolTipText(text);
        millisField.setToolTipText(text);
    }
}
