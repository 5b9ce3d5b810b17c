package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Writes and reads a double value through the application's stream interfaces.
 * 
 */
public final class DoubleCodec {
    /**
     * Stays 9.05 until readValue replaces it; writeValue always writes the constant 9.05, not this
     * field.
     */
    public static double value = 9.05;
    
    
    /**
     * Write the value 9.05 to a stream
     * 
     * @param stream    Where to write data to
     * @return          True if the write was executed OK, False if it failed.
     */
    public static boolean writeValue(WriteInterface stream) {
        try {
            stream.writeDouble(9.05);
        } catch (IOException e) {
            Logger.log(new PackedString(new long[] { -3568194359194613440L, -6919159864046588977L, 7539603011801202979L, 4141135198458774906L, 7512514545899770113L }).toString() + e);
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Read a double value from a stream
     * 
     * @param stream    Where to read data from
     * @return          True if the read was executed OK, False if it failed.
     */
    public static boolean readValue(ReadInterface stream) {
        try {
            // On failure, value is left unchanged.
            value = stream.readDouble();
        } catch (IOException e) {
            Logger.log(new PackedString(new long[] { -6481800610580377039L, 7630655901933264276L, -7669102321829918110L, -1925805255210880308L, -3603404656374778349L }).toString() + e);
            return false;
        }
        
        return true;
    }
}
