package unnamed;

/**
 * RoundingUtil
 * 
 * a utility class that contains only a double rounding method
 */
public final class RoundingUtil {
    
	//rounds a flaoting point to a certain number of places
    public static double round(double d, int places) {
    	
    	//get a multiplier to the specified number of places
    	double m = 1;
    	// The loop builds 10 to the power of places; zero or a negative count gives 1.
    	int i = 0;
    	while (i < places) {
    		m *= 10;
    		i++;
    	}
    	
    	//then initially shift the decimal to the left
		d *= m;
		
    	//nearest integer value
    	int nearestd = (int) d;
    	
    	//get the difference
    	double delta = d - nearestd;
    	
    	//round in the current direction
    	if (delta >= 0.5)
    		d = nearestd + 1.0;
    	else
    		d = nearestd;
    		
    	//check if the the delta is less than or equal neg 0.5
    	if (delta <= -0.5)
    		d--;
    	
    	//then shift right again
    	d = d / m;
    	
    	return d;
    }
}
