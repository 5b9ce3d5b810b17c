/*
 * Loads the tables of a chunked sound-bank file and turns a key, velocity and channel request into
 * Note voices. After construction, parse checks the current chunk. readSampleChunk then records
 * where sample data starts, and readLists fills nine Vectors in a fixed order, linking each
 * PresetHeader to an instruments entry through generator 41. collectVoices reads only those
 * Vectors: it picks an instruments entry, gathers the zones whose key and velocity ranges admit
 * the request, sums their generator values into Notes and appends them to an AudioTrack. parse
 * must therefore succeed before collectVoices can find anything.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * Hält Instrumente und Samples und bestimmt die Spuren.
 */
public final class SoundFontReader extends SeekableFile implements PcmFormats{
	/**
	 * Stays -1 until readSampleChunk finds the first sample sub-chunk; each Note receives it as
	 * startOffset.
	 */
	private long sampleOffset = -1; // Anfang der Sampledaten
	/**
	 * Stays -1 when the optional second sub-chunk is absent; each Note receives it as endOffset.
	 */
	private long sample24Offset = -1; // Anfang der 24-Bit-Daten
	/**
	 * Each entry's encoding is the first presetBags index it owns; the next entry's encoding ends
	 * that range.
	 */
	public Vector instruments = new Vector(0); // Instrument Inhalt
	/**
	 * RangeReader entries whose start indexes presetGenerators, marking where each bag's generator
	 * run begins.
	 */
	private Vector presetBags = new Vector(0);
	private Vector presetModulators = new Vector(0); // Voreinstellungsmodulierungen
	/**
	 * Generator entries: count is the generator number, used as an array index below 128, and
	 * offset is its value.
	 */
	private Vector presetGenerators = new Vector(0);
	/**
	 * PresetHeader entries in file order; a header's position is the number that generator-41
	 * offsets refer to.
	 */
	private Vector presets = new Vector(0); // Voreinstellung Inhalt
	/**
	 * PresetZoneIndex entries; generatorIndex starts each bag's run in instrumentGenerators.
	 */
	private Vector instrumentBags = new Vector(0); // Bereich der Instrumente
	private Vector instrumentModulators = new Vector(0); // Modulatoren der Instrumente
	/**
	 * ChunkPairReader entries; a count of 53 ends a local zone, and its offset picks a samples
	 * entry.
	 */
	private Vector instrumentGenerators = new Vector(0);
	/**
	 * PresetHeader2 entries, indexed by the generator-53 value.
	 */
	private Vector samples = new Vector(0);

	/**
	 * The flag argument is not forwarded; the superclass always receives false.
	 */
	public SoundFontReader(String path, String method, boolean flag) 
	throws FileNotFoundException{
		super(path, method, false);
	} // end constructor

	/** The file's path, which a MIDI file's marker names to find its SoundFont again. */
	public final String getFontName(){
		return this.getPath();
	}

	/** The chunk at which reading stopped, by its id and form type. */
	public final String getErrorMessage(){
		return this.getChunkId()+" "+this.getFormType();
	}

	public final String getError(){
		return this.getErrorMessage();
	}

	/**
	 * Each index getter below follows one pattern: an in-range index returns the cast Vector
	 * element, and any other index logs a packed message and returns null.
	 */
	public final NamedHeaderReader getInstrument(int index){
		if (index>=0 && index<instruments.size())
			return (NamedHeaderReader)instruments.get(index);
		Logger.error(new PackedString(new long[]{-9191349625820562890L, 1281927950096916491L,
		-2035292901177533013L, -6539818878615476199L,
		-3590547703064147198L, 1526374938589622645L,
		-783048607609181763L, -7271250878811218981L}).toString());
		return null;
	} // end getInstrument

	private RangeReader getPresetBag(int index){
		if (index>=0 && index<presetBags.size())
			return (RangeReader)presetBags.get(index);
		Logger.error(new PackedString(new long[]{-938802577414317914L, -3889591475800444667L,
		-4889880746995005919L, 6751099976784389837L,
		8272215111938187846L, 7986308060438184015L,
		-6952345030541154971L}).toString());
		return null;
	} // end getPresetBag

	private PairReader getPresetGenerator(int index){
		if (index>=0 && index<presetGenerators.size())
			return (PairReader)presetGenerators.get(index);
		Logger.error(new PackedString(new long[]{-6010161674586071067L, 670724471096201995L,
		7620786405454534151L, -2809899907528496149L,
		-7222818292349049872L, 9191931976824225979L,
		7401865607765487227L, -7740196208587132800L}).toString());
		return null;
	} // end getPresetGenerator

	private PresetHeader getPreset(int index){
		if (index>=0 && index<presets.size())
			return (PresetHeader)presets.get(index);
		Logger.error(new PackedString(new long[]{1287485348360806480L, 291428679746948207L,
		6370154073592094957L, 5661604487966565051L,
		2528295228809238588L, 4975869153264875163L,
		-3870174625165066137L}).toString());
		return null;
	} // end getPreset
	
	private PresetZoneIndex getInstrumentBag(int index){
		if (index>=0 && index<instrumentBags.size())
			return (PresetZoneIndex)instrumentBags.get(index);
		Logger.error(new PackedString(new long[]{3650599850676500468L, -9155760620867836464L,
		-399032292356795613L, 8518581810918107283L,
		-5642595659391745022L, 6741012897656379639L,
		2113559863731434862L, 8786594749798092833L}).toString());
		return null;
	} // end getInstrumentBag
	
	private ChunkPairReader getInstrumentGenerator(int index){
		if (index>=0 && index<instrumentGenerators.size())
			return (ChunkPairReader)instrumentGenerators.get(index);
		Logger.error(new PackedString(new long[]{7905084056560570198L, -3646582530316897789L,
		3282732230726753973L, 3493882151932944189L,
		7628815207155016384L, -9099431350566967765L,
		8972673382981239414L, 7393951973513218289L,
		8966105808614680989L}).toString());
		return null;
	}

	private PresetHeader2 getSample(int index){
		if (index>=0 && index<samples.size())
			return (PresetHeader2)samples.get(index);
		Logger.error(new PackedString(new long[]{-9060308162644539545L, -321448599257700443L,
		-2778508493971570278L, -7629764160132637108L,
		-9079756959077777621L, -3802771289875232755L,
		1268023600672671074L, -6682855509096756252L}).toString());
		return null;
	} // end getSample

	/**
	 * Liest die Unterabschnitte der geöffneten Datei.
	 */
	public final boolean parse(){
		// Proceeds only when the header already read by the superclass carries the expected id and
		// form type; otherwise nothing is loaded and false is returned.
		if (!(this.getChunkId().equals(new PackedString(new long[]{5554500231839148438L,
		6004109923105550042L}).toString())
		&& this.getFormType().equals(new PackedString(new long[]{-7219717395417373970L,
		512615918518171102L}).toString())))
			return false;
		// Absolute end of the outer chunk; child chunks are visited until one ends at or beyond
		// it.
		long end = this.chunkStart()+this.chunkSize();
		long pos = 0;
		while (pos<end){
			// Each pass reads the next child header. Only children with the expected list id are
			// examined: one form type leads to readSampleChunk and another to readLists, and any
			// other child is just skipped.
			this.readChunkHeader((String)null);
			String idString = this.getChunkId();
			if (idString.equals(new PackedString(new long[]{30282937278802676L,
			-7042989583312521359L}).toString()))
				if (this.getFormType().equals(new PackedString(new long[]{6643385633181206059L,
				5376130108038190576L}).toString())){
					if (!this.readSampleChunk())
						return false;
				}else if (this.getFormType().equals(new PackedString(new long[]{-2407018172906971554L,
				-817042330170549361L}).toString()))
					if (!this.readLists())
						return false;
			// The end of the current child is taken before skipChunk moves past it, so pos tracks
			// how much of the outer chunk has been consumed.
			pos = this.chunkStart()+this.chunkSize();
			this.skipChunk();
		} // end of while
		return true;
	} // end parse

	/**
	 * Merkt sich die Lage der Sampledaten.
	 */
	private boolean readSampleChunk(){
		// After the list header, the first sub-chunk must carry the expected id; its start
		// position is kept, not its contents.
		this.readChunkHeader((String)null);
		if (!this.readChunkHeader(new PackedString(new long[]{-1243356229802238402L,
		2587493046579691453L}).toString()))
			return false;
		sampleOffset = this.chunkStart();
		this.skipChunk();
		this.readChunkHeader((String)null);
		// The second sub-chunk is optional: if its id does not match, sample24Offset stays -1 and
		// the call still succeeds.
		if (this.readChunkHeader(new PackedString(new long[]{-1111274637596776512L,
		-3678730881251554126L}).toString())){
			sample24Offset = this.chunkStart();
			this.skipChunk();
		} // end of if
		return true;
	} // end readSampleChunk

	/**
	 * Liest die Listen der Presets, Instrumente und Samples.
	 */
	private boolean readLists(){
		try{
			// Nine sub-chunks must follow in this fixed order. A missing id or an unreadable
			// record returns false and leaves the tables filled so far in place.
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{3901376540599649562L,
			3573250891845655661L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				NamedHeaderReader instrument = new NamedHeaderReader();
				if (!instrument.read(this))
					return false;
				instruments.add(instrument);
			} // while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{2321850045412168961L,
			8170674691365069009L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				RangeReader sample = new RangeReader();
				if (!sample.read(this))
					return false;
				presetBags.add(sample);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-1726110544353564290L,
			101533767173650565L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				HeaderQuintetReaderB table = new HeaderQuintetReaderB();
				if (!table.read(this))
					return false;
				presetModulators.add(table);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-4585926077162949222L,
			-4656591319099849106L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				PairReader map = new PairReader();
				if (!map.read(this))
					return false;
				presetGenerators.add(map);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-7680964414659441582L,
			-9154413330939871714L}).toString()))
				return false;
			// presetNum equals the position the current header will take in presets, which is what
			// a generator-41 offset refers to.
			int presetNum = 0;
			while (this.getFilePointer()<this.getLength()){
				PresetHeader header = new PresetHeader();
				if (!header.read(this))
					return false;
// Instrument finden
				for (int m = 0; m<instruments.size(); m++){
					if (header.instrumentIndex>=0)
						break;
					NamedHeaderReader instrument0 = (NamedHeaderReader)instruments.get(m);
					int a = instrument0.encoding;
					// A bag index outside presetBags aborts the whole read with false.
					if (a<0 || a>=presetBags.size())
						return false;
					// The last instruments entry has no successor, so its range ends at the final
					// presetBags index, which is itself excluded.
					int b = presetBags.size()-1;
					if (m<instruments.size()-1){
						NamedHeaderReader instrument1 = (NamedHeaderReader)instruments.get(m+1);
						b = instrument1.encoding;
					} // end of if
					if (b<0 || b>=presetBags.size())
						return false;
					for (int n = a; n<b; n++){
						if (header.instrumentIndex>=0)
							break;
						int loop = 0; 
						RangeReader range0 = (RangeReader)presetBags.get(n);
						int pa = range0.start;
						if (pa<0 || pa>=presetGenerators.size())
							return false;
						while (loop==0){
							PairReader entry = (PairReader)presetGenerators.get(pa);
							pa++;
							if (pa>=presetGenerators.size())
								loop = 1; 
							if (entry.count==41){
								if (entry.offset==presetNum)
									header.instrumentIndex = m;
								loop = 1; 
							} // end of if
						} // end of while
					} // for n
				} // for m
				// A header is kept even when no link was found; its instrumentIndex then stays -1,
				// and collectVoices skips it.
				presets.add(header);
				presetNum++;
			} // while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{4921397470997933596L,
			6676207307564893453L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				PresetZoneIndex bag = new PresetZoneIndex();
				if (!bag.read(this))
					return false;
				instrumentBags.add(bag);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-5326569547892147468L,
			1657737894108081415L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				HeaderQuintetReader table = new HeaderQuintetReader();
				if (!table.read(this))
					return false;
				instrumentModulators.add(table);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-539089990688378481L,
			4863595362903350703L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				ChunkPairReader chunk = new ChunkPairReader();
				if (!chunk.read(this))
					return false;
				instrumentGenerators.add(chunk);
			} // end of while
			this.skipChunk();
			this.readChunkHeader((String)null);
			if (!this.readChunkHeader(new PackedString(new long[]{-1423803312513940245L,
			570683854720681014L}).toString()))
				return false;
			while (this.getFilePointer()<this.getLength()){
				PresetHeader2 header = new PresetHeader2();
				if (!header.read(this))
					return false;
				samples.add(header);
			} // end of while
			this.skipChunk();
			return true;
		} catch (IOException e){
			// An IOException from any table ends reading with false after logging.
			Logger.error(new PackedString(new long[]{-2546996888631661391L, -7141920360469966689L,
			-302464276880011388L, -3323837902487497163L,
			-7079008473322224791L, 1975471927299922821L}).toString()+e);
			return false;
		} // end catch
	} // end readLists

	/**
	 * Sammelt die vereinigten Stimmen.
	 */
	public final boolean collectVoices(
	AudioTrack activeNotes, int sampleSize, int key,
	int velocity, int channel, float gain){
		// The exact class is required; a subclass of AudioTrack is rejected before the list is
		// touched.
		if (activeNotes.getClass()!=AudioTrack.class){
			Logger.error(new PackedString(new long[]{-1666026853397712234L, 129374114954578576L,
			-3769475261701434526L, 5763621677718859066L,
			-8240122013646676670L, 3518309280802495792L,
			-3806833443725008543L}).toString());
			return false;
		} // end of if
		// The track is cleared first, so on return it holds only this call's Notes. Every later
		// path adds at least one Note, a placeholder with missing set when no voice is found.
		activeNotes.removeAllElements();
		int instrumentNum = -1;
		// The first instruments entry whose sampleSize and channels both equal the arguments is
		// used; later matches are ignored.
		for (int i = 0; i<instruments.size(); i++){
			NamedHeaderReader instrument = this.getInstrument(i);
			if (instrument.sampleSize==sampleSize){
				instrument = this.getInstrument(i);
				if (instrument.channels==channel){
					instrumentNum = i;
					break;
				} // end of if
			} // end of if
		} // end of for
		// No matching entry: a placeholder Note records key and velocity, and false signals that
		// no sound was found.
		if (instrumentNum<0){
			Logger.error(new PackedString(new long[]{1362890965541310994L,
			-3216746119143941412L, -5843735212729997240L,
			4575537865153640304L, 2747044199519589781L,
			-6181280517443155619L, -5625603840534923607L,
			7075437665027458437L}).toString());
			Note note1 = new Note();
			note1.owner = this;
			note1.index = 0;
			note1.key = key;
			note1.velocity = velocity;
			note1.missing = true;
			activeNotes.add(note1);
			return false;
		} // end of if
		NamedHeaderReader instrument1 = this.getInstrument(instrumentNum);
		// Bags from this entry's encoding up to, but not including, the next entry's encoding
		// belong to it; for the last entry the end is the final presetBags index.
		int rangeNum = instrument1.encoding;
		int rangeEnd = presetBags.size()-1;
		if (instrumentNum<instruments.size()-1){
			NamedHeaderReader instrument2 = this.getInstrument(instrumentNum+1);
			rangeEnd = instrument2.encoding;
		} // end of if
		// These arrays are indexed by generator number 0 to 127. The plain pair holds the values
		// of zones that do not end in generator 41 and persists across all zones. The B pair holds
		// the current zone's values and is snapshotted at each generator-41 entry.
		int presetGenOffset[] = new int[128];
		boolean presetGenPresent[] = new boolean[128];
		for (int i = 0; i<128; i++){
			presetGenPresent[i] = false;
			presetGenOffset[i] = 0;
		}
		int presetGenOffsetB[] = new int[128];
		boolean presetGenPresentB[] = new boolean[128];
		for (int i = 0; i<128; i++){
			presetGenPresentB[i] = false;
			presetGenOffsetB[i] = 0;
		}
		presetGenOffset[58] = -1;
		presetGenOffsetB[58] = -1;
		int instGenOffset[] = new int[128];
		boolean instGenPresent[] = new boolean[128];
		int id0, id1;
		Vector instrumentCList = new Vector(0);
		Vector instrumentNumList = new Vector(0);
		Vector presetGenPresentListB = new Vector(0);
		Vector presetGenOffsetListB = new Vector(0);
		for (int i = rangeNum; i<rangeEnd; i++){
			int rangeStart, rangeStop;
			RangeReader preset0 = this.getPresetBag(i);
			rangeStart = preset0.start;
			rangeStop = presetBags.size()-1;
			if (i<presetGenerators.size()-1){
				RangeReader preset1 = this.getPresetBag(i+1);
				rangeStop = preset1.start;
			}
// initialisiere Parameter
			if (rangeStop>0 && this.getPresetGenerator(rangeStop-1).count!=41){ 
				for (int m = rangeStart; m<rangeStop; m++){
					PairReader preset3 = this.getPresetGenerator(m);
					presetGenPresent[preset3.count] = true;
					presetGenOffset[preset3.count] = preset3.offset;
				} // end of for
			} else
				for (int m = rangeStart; m<rangeStop; m++){
					PairReader preset3 = this.getPresetGenerator(m);
					if (m==rangeStart)
						for (int k = 0; k<128; k++) presetGenPresentB[k] = false;
					// A key range counts only as the zone's first generator. Its offset packs two
					// bytes: for 0x243C, id0 = 0x24 = 36 and id1 = 0x3C = 60, which are swapped to
					// id0 = 60 and id1 = 36. Keys 36 to 60 then pass, and key 70 leaves the zone.
					if (preset3.count==43
					&& (m-rangeStart)==0){
						id0 = 0xFF&(preset3.offset>>8);
						id1 = 0xFF&preset3.offset;
						if (id0<id1){
							int temp = id0;
							id0 = id1;
							id1 = temp;
						} 
						if (key<id1
						|| key>id0) break;
					} 
					// A velocity range is honoured as the first or second generator, so it may
					// follow a key range; its limits are ordered the same way.
					if (preset3.count==44
					&& ((m-rangeStart)==0
					|| (m-rangeStart)==1)){
						id0 = 0xFF&(preset3.offset>>8);
						id1 = 0xFF&(preset3.offset);
						if (id0<id1){
							int temp = id0;
							id0 = id1;
							id1 = temp;
						} 
						if (velocity<id1
						|| velocity>id0) break;
					} 
					// Each count-41 entry yields one candidate: its offset indexes presets, and
					// clones of the B arrays freeze the zone's values gathered before it, since
					// the shared arrays keep changing.
					if (preset3.count==41){
						instrumentNumList.add(preset3.offset);
						instrumentCList.add(getPreset(preset3.offset));
						presetGenPresentListB.add(presetGenPresentB.clone());
						presetGenOffsetListB.add(presetGenOffsetB.clone());
					} 
					// Written after any snapshot, so a count-41 entry is absent from its own
					// candidate's copy.
					presetGenPresentB[preset3.count] = true;
					presetGenOffsetB[preset3.count] = preset3.offset;
				} // end of for
		} // Ende voreingestellte Parameter
		// No zone admitted the request, so a placeholder Note is added and false is returned.
		if (instrumentCList.size()<=0){
			Note note1 = new Note();
			note1.owner = this;
			note1.index = 0;
			note1.key = key;
			note1.velocity = velocity;
			note1.missing = true;
			activeNotes.add(note1);
			return false;
		} // end of if
// instrument finden
		boolean foundInstrument = false;
		// Each candidate is tried on its own and may add its own Note, so one request can produce
		// several voices.
		for (int n = 0; n<instrumentCList.size(); n++){
			PresetHeader preset0 = (PresetHeader)instrumentCList.get(n);
			// instrumentNum is reused here as the presets index taken from the count-41 offset; it
			// also locates the next header, whose bagIndex ends this candidate's bag range.
			instrumentNum = (Integer)instrumentNumList.get(n);
			presetGenPresentB = (boolean[])presetGenPresentListB.get(n);
			presetGenOffsetB = (int[])presetGenOffsetListB.get(n);
			for (int i = 0; i<128; i++){
				instGenPresent[i] = false;
				instGenOffset[i] = 0;
			}
			Note note1 = new Note();
			note1.key = key;
			note1.velocity = velocity;
			int sampleNum = -1;
			boolean found = false;
			int bagStart = preset0.bagIndex;
			int bagEnd = instrumentBags.size()-1;
			if (instrumentNum<presets.size()-1){
				PresetHeader preset1 = this.getPreset(instrumentNum+1);
				bagEnd = preset1.bagIndex;
			} // end of if
			// A candidate is skipped without a Note when its bag bounds fall outside
			// instrumentBags or its instrumentIndex is unset or out of range.
			if (bagStart<0
			|| bagStart>=instrumentBags.size()
			|| bagEnd<0
			|| bagEnd>=instrumentBags.size()
			|| preset0.instrumentIndex<0
			|| preset0.instrumentIndex>=instruments.size()) continue;
			for (int m = bagStart; m<bagEnd; m++){
				PresetZoneIndex bag = getInstrumentBag(m);
				int rangeStart =  bag.generatorIndex;
				// For the last bag, its own generatorIndex serves as the end, which gives an empty
				// run.
				int rangeStop =  getInstrumentBag(instrumentBags.size()-1).generatorIndex;
				if ((m<instrumentBags.size()-1)){
					PresetZoneIndex bagB = this.getInstrumentBag(m+1);
					rangeStop = bagB.generatorIndex;
				} // end of if
				// A run whose last generator has count 53, or a rangeStop of 0 or less, is handled
				// as a local zone. Any other run is global and only fills instGenOffset and
				// instGenPresent.
				if (rangeStop<=0 || getInstrumentGenerator(rangeStop-1).count==53){ 
					for (int i = rangeStart; i<rangeStop && found==false; i++){
						ChunkPairReader preset1 = this.getInstrumentGenerator(i);
						if (preset1.count==43){
							id0 = 0xFF&(preset1.offset>>8);
							id1 = 0xFF&preset1.offset;
							if (id0<id1){
								int temp = id0;
								id0 = id1;
								id1 = temp;
							} 
							if (note1.key<id1) break;
							if (note1.key>id0) break;
						} 
						if (preset1.count==44){
							id0 = 0xFF&(preset1.offset>>8);
							id1 = 0xFF&preset1.offset;
							if (id0<id1){
								int temp = id0;
								id0 = id1;
								id1 = temp;
							} 
							if (note1.velocity<id1) break;
							if (note1.velocity>id0) break;
						} 
						// Every generator below 128, including the range and sample entries, is
						// written to both of note1's generator sets as its starting value.
						if (preset1.count<128){
							note1.setGeneratorB(preset1.offset, preset1.count);
							note1.setGeneratorA(preset1.offset, preset1.count);
							instGenPresent[preset1.count] = false;
						} 
						// The first count-53 entry picks the sample and sets found, which stops
						// the scans of all later zones for this candidate.
						if (preset1.count==53){
							sampleNum = preset1.offset;
							found = true;
							break;
						} 
                    } // end of for
				} else
					for (int i = rangeStart; i<rangeStop && found==false; i++){
						ChunkPairReader preset1 = this.getInstrumentGenerator(i);
						if (preset1.count<128){
							instGenOffset[preset1.count] = preset1.offset;
							instGenPresent[preset1.count] = true;
						} 
					} 
			} 
			// Without an in-range sample index, the candidate adds no Note.
			if (!found || sampleNum<0 || sampleNum>=samples.size()) continue;
			// The preset sets are added on top of the local values; global instrument values fill
			// only generators the local zone left unset. Generator 41 is excluded from
			// the second preset table because there it holds the target index.
			for (int m = 0; m<128; m++){
				if (presetGenPresent[m]){
					note1.setGeneratorA(note1.getGeneratorA(m)+presetGenOffset[m], m);
					note1.setGeneratorB(note1.getGeneratorB(m)+presetGenOffset[m], m);
				} 
				if ((m!=41)
				&& presetGenPresentB[m]){
					note1.setGeneratorA(note1.getGeneratorA(m)+presetGenOffsetB[m], m);
					note1.setGeneratorB(note1.getGeneratorB(m)+presetGenOffsetB[m], m);
				} 
				if (instGenPresent[m]){
					note1.setGeneratorA(note1.getGeneratorA(m)+instGenOffset[m], m);
					note1.setGeneratorB(note1.getGeneratorB(m)+instGenOffset[m], m);
				} 
			} // end of for
			// Both headers refer to the same samples entry.
			PresetHeader2 preset2 = this.getSample(sampleNum);
			PresetHeader2 preset3 = this.getSample(sampleNum);
			note1.owner = this;
			note1.index = 0;
			note1.sampleHeader = preset3;
			note1.loopHeader = preset2;
			note1.startOffset = sampleOffset;
			// sample24Offset is -1 when that sub-chunk was absent.
			note1.endOffset = sample24Offset;
			note1.gain = gain;
			note1.update();
			note1.format = DEFAULT_FORMAT;
			activeNotes.add(note1);
			foundInstrument = true;
		} // end of for
		// If every candidate was skipped, a placeholder Note marks the request as missing, and the
		// return value is false.
		if (!foundInstrument){
			Note note1 = new Note();
			note1.owner = this;
			note1.index = 0;
			note1.key = key;
			note1.velocity = velocity;
			note1.missing = true;
			activeNotes.add(note1);
		} // end of if
		return foundInstrument;
	} // end of collectVoices
} // end class
