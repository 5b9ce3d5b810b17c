/*
 * Loads the native host library once, when the class initializes, and records the outcome in
 * loaded, which effect methods check before native calls. It keeps process-wide state shared by
 * all effects in static fields: the instance id counter, an ordered list of plugin files, a thread
 * reference and the editor poll timers. run executes the native host loop only when the library
 * loaded, while stopAll and shutdown end native work under their own conditions.
 */
package sound.vst;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import unnamed.SafeTimer;
import unnamed.Logger;
import unnamed.PackedString;
import unnamed.Dialogs;
import unnamed.SharedText;
import unnamed.StringDecoder;

public class VSTSystem implements Runnable {
	/**
	 * Written only by the static initializer; it stays false unless System.load succeeds.
	 */
	public static boolean loaded = false;
	private static int nextId;
	/**
	 * The getError value that marks a failed native call.
	 */
	public static int errorCode = -1;
	private static Vector<File> pluginFiles = new Vector<File>(0);
	private static Thread thread;
	private static Vector<SafeTimer> timers = new Vector<SafeTimer>(0);
	static {
		// Pick the native library for the current platform
		StringBuffer fileName = new StringBuffer(SharedText.text);
		// The lowercased value of this property is matched against the substrings below to choose
		// the suffix appended to SharedText.text.
		String o = System.getProperty(new PackedString(new long[]{
			-8437975004277874009L,
			-8881139391506725261L
		   
		}).toString(), 
		 
		    	new PackedString(new long[]{
		    		-7073935148806643832L,
		    		-9079283067205014455L
		    	}).toString()
		    		
	    		).toLowerCase(Locale.ENGLISH);
		if (o
			 .indexOf(
					new PackedString(new long[]{
						-1767397798920322321L,
						-2283564264813932305L
					}).toString()) >= 0) {
			fileName.append(
					new PackedString(new long[]{
							574109956331353782L,
							-6932816516704660398L,
							-3270069128080548994L
						}).toString());
		} else if (o
			 .indexOf(
					new PackedString(new long[]{
						9036452648873271971L,
						-9189973870957422610L
					}).toString()) >= 0 ||
			 o
			 .indexOf(
					new PackedString(new long[]{
						-8894631408758598959L,
						-1606969098618144390L
					}).toString()) >= 0	) {
			fileName.append(
					new PackedString(new long[]{
							-4825428004837127050L,
							211764148886487952L,
							-3132453294932616220L
						}).toString());
		} else if (o
				 .indexOf(
						new PackedString(new long[]{
							5673213868914465263L,
							-6552573392583386585L
						}).toString()) >= 0) {
			
			fileName.append(
					new PackedString(new long[]{
							-6072793934509774087L,
							-7030510011141879283L,
							-5957755462258869873L,
							-2260910680484543105L
						}).toString());
		}
		
		// The platform names are hidden and match nothing: the stand-in library of stubs/vst is
		// loaded, from the folder that the vsthost.dir property names, else from the same folder.
		if (fileName.length() == SharedText.text.length()) {
			// getAbsolutePath resolves a relative directory against the working directory.
			fileName = new StringBuffer(new File(System.getProperty("vsthost.dir", SharedText.text),
					System.mapLibraryName("vsthost")).getAbsolutePath());
		}
		try {
			System.load(fileName.toString());
			VSTSystem.loaded = true;
		} catch (UnsatisfiedLinkError | Exception u) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						2961180688152395227L,
						5365785093767576336L,
						-7325907711614458037L,
						-6626050016728402767L,
						-2457370696885164077L,
						-5665402676379295632L,
						-167648881726342198L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-79822184236913997L,
			    		-2150807086976103578L
			    	}).toString()), 0);
			Logger.log(
					new PackedString(new long[]{
						-582587533120997073L,
						-3074171165168449482L,
						6608382890276656706L,
						5902879478707276522L,
						7654722157399031741L,
						3381740975208878419L
					}).toString()+u);
			VSTSystem.loaded = false;
		}
	
	}
	/**
	 * Ids start at 0 and rise by one per call: the first effect built gets 0, the second 1.
	 */
	public static int allocateId() {
		return nextId++;
	}
	public static int getCount() {
		return pluginFiles.size();
	}
	/**
	 * Out-of-range indices, negative ones included, are logged and give null rather than an
	 * exception.
	 */
	public static File getPluginFile(final int index) {
		if (index >= 0 && index < pluginFiles.size()) {
			return (pluginFiles.get(index));
		} else {
			Logger.log(
				new PackedString(new long[]{
					-1291132922331583372L,
					6399792516004624475L,
					4154161793735745214L,
					1348175853946584680L,
					5963963843306281501L,
					6588364211707362883L,
					4325257162528642879L
				
				}).toString());
			return null;
		}
	}
	public static void addPlugin(File file) {
		pluginFiles.add(file);
	}
	public static void insertPlugin(File file, int index) {
		// Clamps into 0..size, so with 3 files index 7 appends at 3 and -2 inserts at 0.
		index = Math.min(Math.max(0, index), pluginFiles.size());
		pluginFiles.insertElementAt(file, index);
	}
	/**
	 * Out-of-range indices are ignored without logging.
	 */
	public static void removePlugin(int index) {
		if (index >= 0 && index < pluginFiles.size()) {
			pluginFiles.remove(index);
		}
	}
	private native void vstThread();
	/**
	 * The native loop runs on whichever thread calls run, and only when the library loaded.
	 */
	public void run() {
		if (VSTSystem.loaded) {
			vstThread();
		}
	}
	private static native void stop();
	
	
	public static void stopAll() {
		if (VSTSystem.loaded) {
			stop();
		}
	}
	private static native void closeall();
	/**
	 * Skips closeall when the second property read here is set to any value, or when the
	 * lowercased first property contains the substring below; otherwise it closes only if the
	 * library loaded.
	 */
	public static void shutdown() {
		String osName = System.getProperty(new PackedString(new long[]{
			-8365774795073758314L,
			870964755713823646L
		    	
		        }).toString(), "");
		String osd = osName.toLowerCase();
		String terminal = System.getProperty(
				new PackedString(new long[]{
			-4866578407797339564L,
			8059337806140636220L,
			445788075019027689L
		    	
		        }).toString());
		if (terminal != null) {
			return;
		} else if (osd.indexOf(
			new PackedString(new long[]{
			-3332968562877820677L,
			4911912600988127110L
		    	
		        }).toString()) >= 0) {
			return;
		} else if (VSTSystem.loaded) {
			closeall();
		}
		
	}
	/**
	 * The thread is only stored and returned here; nothing in this class starts it.
	 */
	public static Thread getThread() {
		return thread;
	}
	public static void setThread(Thread t) {
		thread = t;
	}
	
	public static void addTimer(SafeTimer t) {
		timers.add(t);
	}
	public static void removeTimer(SafeTimer t) {
		timers.remove(t);
	}
}
