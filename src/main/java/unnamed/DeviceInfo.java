/*
 * Describes an audio device by four strings plus an index and a mode. copyFrom fills the strings
 * from another DeviceInfo, a Mixer.Info or an AsioDriverInfo, and matches compares against the
 * same three kinds using the same field mapping, so matches on an object just passed to copyFrom
 * returns true. writeTo and readFrom store and load the six fields in one fixed order, so both
 * must change together. The setters keep index non-negative and mode in 0..2, while readFrom
 * assigns both without those checks.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriverInfo;

import java.io.IOException;

import javax.sound.sampled.Mixer;

/***
 * Information about an audio device.
 */

public class DeviceInfo implements Persistable {
	
    /***
     * Textual description
     */
	
    public String description = "";
    
    /***
     * Name of device
     */
    
    public String name = "";
    
    /***
     * Vendor name
     */
    
    public String vendor = "";
    
    /***
     * Version of device
     */
    
    public String version = "";
    
    /**
     * setMode accepts only 0, 1 or 2 here.
     */
    public int mode = 0;
    
    /**
     * Kept at zero or above by setIndex; readFrom stores whatever it reads.
     */
    int index = 0;
    
    /***
     * Textual description
     */
    
    public final String getDescription() {
    	return description;
    }
    
    /***
     * Name of device
     */
    
    public final String getName() {
    	return name;
    }
    
    /***
     * Vendor name
     */
    
    public final String getVendor() {
    	return vendor;
    }
    
    /***
     * Version of device
     */
    
    public final String getVersion() {
    	return version;
    }
    
    /***
     * Copies the fields from a DeviceInfo, Mixer.Info or AsioDriverInfo object.
     */
    
    public final void copyFrom (Object obj) {
    	
    	// The class check is exact, so a subclass of DeviceInfo falls through to the report branch
    	// and leaves the fields unchanged. A null argument throws at getClass.
    	if (obj.getClass() == DeviceInfo.class) {
    		
        	DeviceInfo source = (DeviceInfo) obj;
    		
    		description = source.description;
    		name = source.name;
    		vendor = source.vendor;
    		version = source.version;
    	}
    	else if (obj instanceof Mixer.Info) {
    		
    		Mixer.Info source = (Mixer.Info) obj;
    		
    		description = source.getDescription();
    		name = source.getName();
    		vendor = source.getVendor();
    		version = source.getVersion();
    	}
    	else if (obj.getClass() == AsioDriverInfo.class) {
    		
    		AsioDriverInfo source = (AsioDriverInfo) obj;
    		
    		// An ASIO driver supplies no description or vendor, so both are cleared. The version
    		// joins the driver version and the ASIO version with a space, so 3 and 2 give "3 2",
    		// and matches rebuilds the same string to compare.
    		description = "";
    		name = source.getDriverName();
    		vendor = "";
    		version = source.getDriverVersion() + " " + source.getAsioVersion();
    	}
    	else {
    		// For any other type the fields keep their previous values.
    		Logger.report(new PackedString(new long[] {532453574258284881L,8905675076779886072L,-5840742340626383063L,4476192431254049969L,-742948368108457912L,3978115059473134518L,2281532301309540859L}).toString());
    	}
    }
    
    /*
     * Stored index value; negative values are replaced by 0.
     * 
     */
    
    public final void setIndex (int index) {
    	
    	// A negative index such as -3 is reported and stored as 0.
    	if (index < 0) {
    		Logger.report(new PackedString(new long[] {2132433928162143758L,-3065472945311723096L,1174119097601527938L,-1286773896536107758L,-4010220416668563126L,6059327027681584474L,3929422320922971719L}).toString());
    		
    		index = 0;
    	}
    	
    	this.index = index;
    }
    
    /*
     * Stored operation mode value (0, 1 or 2); other values are replaced by 0.
     * 
     */
    
    public final void setMode (int mode) {
    	
    	// Any other mode, such as 5, is reported and stored as 0.
    	if (mode != 0 && mode != 1 && mode != 2) {
    		Logger.report(new PackedString(new long[] {4799533059655481779L,-5014157233664919069L,-7104500264050816131L,-6037101005388370703L,-7276918562069257614L,1236211965550105852L,-10703619338337309L}).toString());
    		
    		mode = 0;
    	}
    	
    	this.mode = mode;
    }
    
	@Override
	public final boolean writeTo (WriteInterface source) {
    	
    	// This order must match readFrom. On an IOException the method returns false after any
    	// writes that already completed.
    	try {
			source.writeString(description);
			source.writeString(name);
			source.writeString(vendor);
			source.writeString(version);
			
			source.writeInt(index);
			source.writeInt(mode);
		}
		catch (IOException e) {
			Logger.report(new PackedString(new long[] {-7227634981140040386L,-60859082811216867L,-5232536041496794448L,3816846556777770871L,2061959934802097062L}).toString() + e);
			return false;
		}
    	
    	return true;
    }
    
	@Override
	public final boolean readFrom (ReadInterface sink) {
    	
    	try {
			// If a read fails partway, the fields read before the failure keep their new values
			// and false is returned.
			description = sink.readString();
			name = sink.readString();
			vendor = sink.readString();
			version = sink.readString();
			
			index = sink.readInt();
			mode = sink.readInt();
		}
		catch (IOException | ClassNotFoundException e) {
			Logger.report(new PackedString(new long[] {6034842417681946781L,864267214121392380L,8683149730145359770L,8138734069272998413L,-6014469183333163536L}).toString() + e);
			return false;
		}
    	
    	return true;
    }
    
    /*
     * Validation after a read; there is nothing to check here.
     * 
     */
    
	@Override
	public final boolean release() {
    	// Reading leaves no state to check or release, so this always returns true.
    	return true;
    }
    
    /*
     * Checks whether the data in this object matches the data in a DeviceInfo, Mixer.Info or AsioDriverInfo object.
     * 
     */
    
    public final boolean matches (Object obj) {
    	
    	// Each branch applies the same field mapping as copyFrom. The Mixer.Info and ASIO branches
    	// fall through to the final return true once every field is equal.
    	if (obj.getClass() == DeviceInfo.class) {
    		
        	DeviceInfo source = (DeviceInfo) obj;
    		
    		if (!description.equals(source.description)) {
    			return false;
    		}
    		
    		if (!name.equals(source.name)) {
    			return false;
    		}
    		
    		if (!vendor.equals(source.vendor)) {
    			return false;
    		}
    		
    		if (!version.equals(source.version)) {
    			return false;
    		}
    		
    		return true;
    	}
    	else if (obj instanceof Mixer.Info) {
    		
    		Mixer.Info mixerInfo = (Mixer.Info) obj;
    		
    		if (!description.equals(mixerInfo.getDescription())) {
    			return false;
    		}
    		
    		if (!name.equals(mixerInfo.getName())) {
    			return false;
    		}
    		
    		if (!vendor.equals(mixerInfo.getVendor())) {
    			return false;
    		}
    		
    		if (!version.equals(mixerInfo.getVersion())) {
    			return false;
    		}
    	}
    	else if (obj.getClass() == AsioDriverInfo.class) {
    		
    		AsioDriverInfo driverInfo = (AsioDriverInfo) obj;
    		
    		// An ASIO match requires empty description and vendor, because copyFrom clears both
    		// for drivers.
    		if (!description.equals("")) {
    			return false;
    		}
    		
    		if (!name.equals(driverInfo.getDriverName())) {
    			return false;
    		}
    		
    		if (!vendor.equals("")) {
    			return false;
    		}
    		
    		if (!version.equals(driverInfo.getDriverVersion() + " " + driverInfo.getAsioVersion())) {
    			return false;
    		}
    	}
    	else {
    		// An unsupported type is reported and never matches.
    		Logger.report(new PackedString(new long[] {9126875045806989448L,-8366525162340974327L,-5744898967545525537L,-3784599976674970940L,1456694085282909008L,6868663118367328695L,-1056386452612009056L}).toString());
    		return false;
    	}
    	
    	return true;
    }
}
