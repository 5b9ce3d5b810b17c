package unnamed;

/**
 * TimeFormatter
 * 
 * a small class containing logic to format seconds as minutes, seconds and milliseconds
 */
public final class TimeFormatter {
    
    /**
     * Formats seconds with two or more minute digits, two second digits and three millisecond
     * digits; for example 75.5 gives minutes 1, seconds 15 and millis 500.
     */
    public static String formatTime(double seconds) {
        //round to the nearest millisecond
        seconds = RoundingUtil.round(seconds, 3);
        
        // Casting truncates, so a result outside the int range would be clipped.
        int totalSeconds = (int) seconds;
        // After rounding, seconds times 1000 can fall just below the whole number, so it is
        // rounded to the nearest millisecond rather than truncated.
        int millis = ((int) Math.round(seconds * 1000)) - (totalSeconds * 1000);
        
        //get the number of minutes
        int minutes = totalSeconds / 60; //integer division rounds down
        
        //get the remaining seconds
        int s = totalSeconds - (60 * minutes);
        
        //build the string
        String formatted = new String();
        
        //add the minutes
        if (minutes < 10)
            formatted += new PackedString(new long[]{-6886101999908284537L, -1217235893450294332L}).toString();
        
        formatted += Integer.toString(minutes) + new PackedString(new long[]{-3310032113125084210L, 8234727369143173766L}).toString();
        
        //add the number of seconds
        if (s < 10)
            formatted += new PackedString(new long[]{-6886101999908284537L, -1217235893450294332L}).toString();
        
        formatted += Integer.toString(s) + new PackedString(new long[]{-1634417786780403965L, 931118030601730566L}).toString();
        
        //add the milliseconds
        //first, build a three digit string
        if (millis < 10)
            formatted += new PackedString(new long[]{-5008195252093696930L, -4045031305563086470L}).toString();
        else if (millis < 100)
            formatted += new PackedString(new long[]{-6886101999908284537L, -1217235893450294332L}).toString();
        
        //then add the remainder
        formatted += Integer.toString(millis);
        
        return formatted;
    }
}
