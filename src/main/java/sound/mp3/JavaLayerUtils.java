/*
 * Loads a serialized array from a class-path resource and checks its shape before returning it.
 * loadArray opens the resource relative to this class, checks its arguments, and reads one object
 * through deserialize. It then confirms the object is an array whose component type is exactly the
 * requested class and, unless the length is -1, whose length matches; any mismatch throws
 * InvalidObjectException.
 */
package sound.mp3;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

import javazoom.jl.decoder.JavaLayerHook;
import unnamed.PackedString;

public class JavaLayerUtils {
    private static JavaLayerHook instance = null;
	
	/**
	 * Reads one object from the stream; a class that cannot be resolved while reading becomes an
	 * InvalidClassException, so callers only handle IOException.
	 */
	private static Object  deserialize(InputStream is) throws IOException {
		if (is==null) throw new NullPointerException(new PackedString(new long[]{-7578755749498860589l, -854754226717233408l}).toString());
		ObjectInputStream in = new ObjectInputStream(is);
		try {
			return in.readObject();	 	
		} catch (ClassNotFoundException ex) {
			throw new InvalidClassException(ex.toString());
		}
	}
	
	public static Object  loadArray(String name, Class elementType, int length) throws IOException {
		
		// try-with-resources closes the stream on every exit, including the argument and shape
		// checks below that throw.
		try (InputStream is = getResourceStream(name)) {
		    if (is == null) {
		        throw new IOException(new PackedString(new long[]{2721496116461414485l, -9095751533598841508l, -2968171076189019894l, 3783909084215157834l, -392995405314990927l}).toString()+name+"'");
		    }
		
			// the expected array length is taken from the length argument
			int expectedLength = length;
		
			if (elementType==null) throw new NullPointerException(new PackedString(new long[]{5676576849382363012l, -455896866406373221l}).toString());
			// Accepted lengths are -1, meaning any length, or zero and up for an exact match; -2
			// and below are rejected.
			if (expectedLength<-1) throw new IllegalArgumentException( new PackedString(new long[]{1486154121258461742l, -9018065898221976916l}).toString() );
			
			Object  obj = deserialize(is);
			Class   objType = obj.getClass();
			if (!objType.isArray())
				throw new InvalidObjectException(new PackedString(new long[]{3688383637882751025l, 7639627234975528721l, 5743154337787840614l, 741714211017107732l}).toString());
				
			Class objElementType = objType.getComponentType();
			// Class objects are compared by identity, so the component type must match exactly:
			// asking for Object.class when the stream holds a String[] fails, as does float.class
			// against a Float[].
			if (objElementType!=elementType)
				throw new InvalidObjectException(new PackedString(new long[]{4871574936121764918l, -8221853622280106819l, -6207575874803744275l, -159137535193809307l, -1823069766090284666l}).toString());
				
			// A length of -1 skips the length check.
			if (expectedLength == -1) return obj;
	
				
			// Example: loadArray(name, float.class, 576) returns a float[576], but throws for a
			// float[575].
			int objLength = Array.getLength(obj);
			// An array whose length differs from the expected one fails here even when its element
			// type matches.
			if (objLength != expectedLength)
				throw new InvalidObjectException(new PackedString(new long[]{-1654071307161943070l, -8138123929636669418l, -6719933662010379457l, -46137897683220461l}).toString());
	
			return obj;
		}
	}	
	
    /**
     * Resolves name relative to this class's package unless it starts with a slash, and yields
     * null when no such resource exists.
     */
    private static synchronized InputStream getResourceStream(String name) { 
        return JavaLayerUtils.class.getResourceAsStream(name); 
    }
}
