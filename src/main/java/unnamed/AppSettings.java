/*
 * Holds the application's settings as static fields, shared by every part of the program that
 * reads them, and moves them to and from storage in one fixed field order. initialize() must run
 * first: it builds the settings folder, creates every list and sets defaults, then loads the
 * settings file over those defaults and writes the file back when loading fails. saveToFile and
 * loadFromFile use the settings file, while writeTo and readFrom carry the same fields over
 * caller-supplied streams for the Persistable contract. The recent-item lists are kept as parallel
 * name and path vectors of at most five entries, newest first.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Every field is static, so all instances read and write the same shared state; an instance only
 * lets the settings be handed to code that works with Persistable objects.
 */
public final class AppSettings implements Persistable {
    /**
     * Set by initialize() to a fixed file name inside workingDir; saveToFile and loadFromFile both
     * depend on it, so calling either before initialize() fails on a null file.
     */
    private static File settingsFile;
    public static String baseDir;
    public static String dataDir;
    public static String cacheDir;
    public static String tempDir;
    public static String backupDir;
    public static String imageDir;
    public static String scratchDir;
    /**
     * Four pairs of parallel lists: entry i of a names vector belongs with entry i of the matching
     * paths vector. Each addRecent method edits both vectors of a pair together. All eight are
     * null until initialize() creates them.
     */
    private static Vector recentFileNames, recentFilePaths, recentDirNames, recentDirPaths, recentProjectNames,
            recentProjectPaths, recentExportNames, recentExportPaths;
    /**
     * pageLimit starts at 15 here and initialize() sets it to 15 again; zoomLevel and both buffer
     * sizes get their values only in initialize() or from stored data.
     */
    public static int pageLimit = 15, zoomLevel, bufferSize, maxBufferSize;
    /**
     * Flag block written and read as one nested record; it must exist before loadFromFile or
     * readFrom runs, because both call into it.
     */
    public static FlagSettings layoutOptions;
    private static int currentPage;
    private static String workingDir;
    public static String lastDir;
    public static Vector exportHistory;
    public static String defaultFormat;
    /**
     * These four flags are private and have no accessors, so only stored data and initialize() set
     * them.
     */
    private static boolean showRulers,showGrid,snapToGrid,smoothScroll;
    public static boolean compactMode,autoSave,debugMode;
    public static String lastTitle;
    public static int undoLimit;

    /**
     * Holds no per-instance state; all work is done on the static fields.
     */
    public AppSettings() {
    }



    /**
     * Nothing is held per instance, so there is nothing to free and the call always reports
     * success.
     */
    @Override
    public final boolean release() {
        return true;
    }

    /**
     * Writes every setting in a fixed order that readFrom reads back value for value. Adding,
     * removing or reordering a field here without doing the same in readFrom shifts every later
     * value. Returns false when layoutOptions fails or an IOException occurs. In either case part
     * of the data may already be in the output.
     */
    @Override
    public final boolean writeTo(WriteInterface out) {
        try {
            out.writeString(workingDir);
            out.writeString(baseDir);
            out.writeString(dataDir);
            out.writeString(cacheDir);
            out.writeString(tempDir);
            out.writeString(backupDir);
            out.writeString(imageDir);
            out.writeString(scratchDir);
            // Each list is stored as its size followed by that many strings; an empty list stores
            // only a count of 0.
            out.writeInt(recentFileNames.size());

            for (int i = 0; i < recentFileNames.size(); ++i) {
                out.writeString((String) recentFileNames.get(i));
            }

            out.writeInt(recentFilePaths.size());

            for (int i = 0; i < recentFilePaths.size(); ++i) {
                out.writeString((String) recentFilePaths.get(i));
            }

            out.writeInt(recentDirNames.size());

            for (int i = 0; i < recentDirNames.size(); ++i) {
                out.writeString((String) recentDirNames.get(i));
            }

            out.writeInt(recentDirPaths.size());

            for (int i = 0; i < recentDirPaths.size(); ++i) {
                out.writeString((String) recentDirPaths.get(i));
            }

            out.writeInt(recentProjectNames.size());

            for (int i = 0; i < recentProjectNames.size(); ++i) {
                out.writeString((String) recentProjectNames.get(i));
            }

            out.writeInt(recentProjectPaths.size());

            for (int i = 0; i < recentProjectPaths.size(); ++i) {
                out.writeString((String) recentProjectPaths.get(i));
            }

            out.writeInt(recentExportNames.size());

            for (int i = 0; i < recentExportNames.size(); ++i) {
                out.writeString((String) recentExportNames.get(i));
            }

            out.writeInt(recentExportPaths.size());

            for (int i = 0; i < recentExportPaths.size(); ++i) {
                out.writeString((String) recentExportPaths.get(i));
            }

            // The placeholder int, double and two booleans that follow must stay, because readFrom
            // and loadFromFile read and discard exactly these four slots.
            out.writeInt(zoomLevel);
            out.writeInt(bufferSize);
            out.writeInt(maxBufferSize);
            // unused values, kept for the stored format
            out.writeInt(0);
            out.writeDouble(0.0D);
            out.writeBoolean(false);
            out.writeBoolean(false);
            // currentPage and pageLimit are stored as they are, with no range check on either
            // side.
            out.writeInt(currentPage);
            out.writeInt(pageLimit);
            out.writeString(defaultFormat);
            // The flag block is written in the middle of the stream. If it fails, nothing after it
            // is written, and the caller gets false with an incomplete record.
            if (!layoutOptions.writeTo(out)) {
                return false;
            } else {
                out.writeBoolean(false); // unused value, kept for the stored format
                out.writeBoolean(showRulers);
                out.writeBoolean(showGrid);
                out.writeBoolean(snapToGrid);
                out.writeBoolean(smoothScroll);
                // These two flags belong to other classes but travel in this record, so readFrom
                // puts them back on those classes directly.
                out.writeBoolean(WaveformPanel.skipPrompt);
                out.writeBoolean(AudioEngine.skipWarning);
                out.writeString(lastTitle);
                // The audio entries are stored as a count followed by each entry's own encoding;
                // every element must be a RecordMetadata or the cast throws.
                out.writeInt(AudioEngine.entries.size());

                for (int i = 0; i < AudioEngine.entries.size(); ++i) {
                    ((RecordMetadata) AudioEngine.entries.get(i)).write(out);
                }

                // Unlike saveToFile, no extra zero count comes before lastDir here, so this stream
                // layout matches readFrom and not the file layout read by loadFromFile.
                out.writeString(lastDir);
                out.writeInt(exportHistory.size());

                for (int i = 0; i < exportHistory.size(); ++i) {
                    out.writeString((String) exportHistory.get(i));
                }

                out.writeBoolean(autoSave);
                out.writeBoolean(compactMode);
                out.writeBoolean(debugMode);
                // Only the value field of each of the three Settings parameters is stored, as a
                // double.
                out.writeDouble(Settings.paramOne.value);
                out.writeDouble(Settings.paramTwo.value);
                out.writeDouble(Settings.paramThree.value);
                out.writeInt(undoLimit);
                return true;
            }
        } catch (IOException e) {
            // The message text is built from a packed form at run time, and the exception's text
            // is appended to it before logging.
            Logger.log(new PackedString(
                new long[]{
                    6464430272579729056L,
                    5971623393640156007L,
                    5720392106022722993L,
                    6409242398984021330L,
                    -1389688448030679421L,
                    482268609149908124L
                }
            ).toString() + e);
            return false;
        }
    }

    /**
     * Reads fields in exactly the order writeTo writes them. Every list and layoutOptions must
     * already exist, which initialize() guarantees, because nothing here creates them. Any field
     * read before a failure keeps its new value, so a false result can leave the settings half
     * replaced.
     */
    @Override
    public final boolean readFrom(ReadInterface in) {
        try {
            workingDir = in.readString();
            baseDir = in.readString();
            dataDir = in.readString();
            cacheDir = in.readString();
            tempDir = in.readString();
            backupDir = in.readString();
            imageDir = in.readString();
            scratchDir = in.readString();
            int index = 0;
            // Clearing before filling makes the stored list replace the current one rather than
            // add to it.
            recentFileNames.removeAllElements();

            int count;
            // The count is read once in the loop header. A count of 0 leaves the list empty, and
            // index is reset to 0 before each of these loops so every list starts from its first
            // element.
            for (count = in.readInt(); index < count; ++index) {
                recentFileNames.add(in.readString());
            }

            index = 0;
            recentFilePaths.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentFilePaths.add(in.readString());
            }

            index = 0;
            recentDirNames.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentDirNames.add(in.readString());
            }

            index = 0;
            recentDirPaths.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentDirPaths.add(in.readString());
            }

            index = 0;
            recentProjectNames.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentProjectNames.add(in.readString());
            }

            index = 0;
            recentProjectPaths.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentProjectPaths.add(in.readString());
            }

            index = 0;
            recentExportNames.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentExportNames.add(in.readString());
            }

            index = 0;
            recentExportPaths.removeAllElements();

            for (count = in.readInt(); index < count; ++index) {
                recentExportPaths.add(in.readString());
            }

            zoomLevel = in.readInt();
            bufferSize = in.readInt();
            maxBufferSize = in.readInt();
            // unused values, kept for the stored format
            in.readInt();
            in.readDouble();
            in.readBoolean();
            in.readBoolean();
            currentPage = in.readInt();
            pageLimit = in.readInt();
            defaultFormat = in.readString();
            // On failure, the flags after the nested block stay as they were and the method
            // returns false.
            if (!layoutOptions.readFrom(in)) {
                return false;
            } else {
                in.readBoolean(); // unused value, kept for the stored format
                showRulers = in.readBoolean();
                showGrid = in.readBoolean();
                snapToGrid = in.readBoolean();
                smoothScroll = in.readBoolean();
                WaveformPanel.skipPrompt = in.readBoolean();
                AudioEngine.skipWarning = in.readBoolean();
                lastTitle = in.readString();
                // setSize(0) empties the existing vector in place, so any other holder of the same
                // Vector reference sees the reloaded entries.
                AudioEngine.entries.setSize(0);
                count = in.readInt();

                // Each entry is decoded by a fresh RecordMetadata reading its own fields from the
                // same stream, so the stream stays aligned for the fields that follow.
                for (int i = 0; i < count; ++i) {
                    // Create a RecordMetadata object
                    RecordMetadata entry = new RecordMetadata();

                    entry.read(in);

                    // Add the entry as a RecordMetadata object
                    AudioEngine.entries.add(entry);
                }

                lastDir = in.readString();
                // exportHistory is emptied in place like the audio entries, then refilled from a
                // count-prefixed list of strings.
                exportHistory.setSize(0);
                count = in.readInt();

                for (int i = 0; i < count; ++i) {
                    String entry = in.readString();
                    exportHistory.add(entry);
                }

                autoSave = in.readBoolean();
                compactMode = in.readBoolean();
                debugMode = in.readBoolean();
                Settings.paramOne.value = in.readDouble();
                Settings.paramTwo.value = in.readDouble();
                Settings.paramThree.value = in.readDouble();
                undoLimit = in.readInt();
                return true;
            }
        } catch (IOException | ClassNotFoundException e) {
            Logger.log(new PackedString(
                new long[]{
                    -3144097185366215357L,
                    7395583383464311284L,
                    -8068038741359923514L,
                    4055968717455692325L,
                    8830590438653508781L,
                    -7610323550480059522L
                }
            ).toString() + e);
            return false;
        }
    }

    /**
     * Order matters here. The folder path is built first, then every field and list gets a
     * default, and only then is the file loaded. Loading therefore overwrites the defaults, and
     * when it fails the current values are saved so a file exists for the next start.
     */
    public static void initialize() {
        // The root comes from a system property whose key is packed, and it falls back to the
        // user's home directory when that property is unset.
        String path = System.getProperty(new PackedString(
            new long[]{
                -3719725756995236081L,
                4413690570911398250L,
                32310594105811765L
            }
        ).toString(), System.getProperty("user.home"));
        // A separator is added only when missing, so a root of "/home/u" and one of "/home/u/"
        // both lead to the same folder path.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        path = path + new PackedString(
            new long[]{
                -3973954745451603884L,
                -8262186091733640425L
            }
        ).toString();

        File dirFile;
        // A missing folder is created with all its parents. Failure, whether mkdirs returns false
        // or a SecurityException is thrown, only shows a message dialog naming the path, and setup
        // goes on with the same path either way.
        if (!(dirFile = new File(path)).exists()) {
            try {
                if (!dirFile.mkdirs()) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(
                        new long[]{
                            3594907637513269973L,
                            7127566401313722394L,
                            -7239755241872511870L,
                            670338219599828328L,
                            4956510836021033145L,
                            -5078760465383568243L,
                            9208792319080668183L,
                            6871734729147496854L,
                            -4185049726480724407L,
                            -2242448146535056543L,
                            6213496909818001132L
                        }
                    ).toString()) + ": " + dirFile.getPath(), StringDecoder.decode(new PackedString(
                        new long[]{
                            -6941673652833027206L,
                            1253854041116962127L
                        }
                    ).toString()), 0);
                }
            } catch (SecurityException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(
                    new long[]{
                        3594907637513269973L,
                        7127566401313722394L,
                        -7239755241872511870L,
                        670338219599828328L,
                        4956510836021033145L,
                        -5078760465383568243L,
                        9208792319080668183L,
                        6871734729147496854L,
                        -4185049726480724407L,
                        -2242448146535056543L,
                        6213496909818001132L
                    }
                ).toString()) + ": " + dirFile.getPath(), StringDecoder.decode(new PackedString(
                    new long[]{
                        -6941673652833027206L,
                        1253854041116962127L
                    }
                ).toString()), 0);
            }
        }

        // These three directories are the settings folder itself, each ending with a separator.
        baseDir = path + File.separator;
        dataDir = path + File.separator;
        cacheDir = path + File.separator;
        // The next four directories are not prefixed with the settings folder path. tempDir and
        // backupDir get the same name, and imageDir and scratchDir share another.
        tempDir = new PackedString(
            new long[]{
                6266405596833216110L,
                -754177673731703267L
            }
        ).toString() + File.separator;
        backupDir = new PackedString(
            new long[]{
                6266405596833216110L,
                -754177673731703267L
            }
        ).toString() + File.separator;
        imageDir = new PackedString(
            new long[]{
                2086177836523792733L,
                -5477769492779565963L
            }
        ).toString() + File.separator;
        scratchDir = new PackedString(
            new long[]{
                2086177836523792733L,
                -5477769492779565963L
            }
        ).toString() + File.separator;
        // Every list starts empty with zero initial capacity. readFrom and the addRecent methods
        // assume these exist.
        recentFileNames = new Vector(0);
        recentFilePaths = new Vector(0);
        recentDirNames = new Vector(0);
        recentDirPaths = new Vector(0);
        recentProjectNames = new Vector(0);
        recentProjectPaths = new Vector(0);
        recentExportNames = new Vector(0);
        recentExportPaths = new Vector(0);
        // These are only defaults. loadFromFile snaps both buffer sizes to a supported block size
        // afterwards, so 3072 may not survive unchanged.
        zoomLevel = 4;
        bufferSize = 3072;
        maxBufferSize = 3072;
        // Created before loadFromFile because that method calls readFrom on it without a null
        // check.
        layoutOptions = new FlagSettings();
        workingDir = path + File.separator;
        // The settings file sits inside workingDir, which at this point is the settings folder
        // plus a separator.
        settingsFile = new File(workingDir + new PackedString(
            new long[]{
                9071219453848926897L,
                7809393552443790780L,
                2381704826433754775L
            }
        ).toString());
        currentPage = 0;
        pageLimit = 15;
        defaultFormat = new PackedString(
            new long[]{
                3115439515266441114L,
                -6837675782023960531L
            }
        ).toString();
        showRulers = false;
        showGrid = false;
        snapToGrid = false;
        smoothScroll = false;
        compactMode = false;
        WaveformPanel.skipPrompt = false;
        AudioEngine.skipWarning = false;
        lastTitle = "";
        // AudioEngine.entries is replaced by a new empty Vector here, whereas the read methods
        // empty the existing one in place.
        AudioEngine.entries = new Vector(0);
        lastDir = workingDir;
        exportHistory = new Vector(0);
        autoSave = false;
        debugMode = false;
        undoLimit = 4;
        // A false result covers both a missing file and a read error. Saving then writes the
        // defaults, together with any values read before the error.
        if (!loadFromFile()) {
            saveToFile();
        }

    }

    /**
     * The count comes from the names vector; the paths vector is kept the same length by
     * addRecentFile and by loading. The same holds for the other three counts below.
     */
    public static int getRecentFileCount() {
        return recentFileNames.size();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to count minus 1, as every
     * indexed getter here does.
     */
    public static String getRecentFileName(int index) {
        return (String) recentFileNames.get(index);
    }

    public static String getRecentFilePath(int index) {
        return (String) recentFilePaths.get(index);
    }

    public static int getRecentDirCount() {
        return recentDirNames.size();
    }

    public static String getRecentDirName(int index) {
        return (String) recentDirNames.get(index);
    }

    public static String getRecentDirPath(int index) {
        return (String) recentDirPaths.get(index);
    }

    public static int getRecentProjectCount() {
        return recentProjectNames.size();
    }

    public static String getRecentProjectName(int index) {
        return (String) recentProjectNames.get(index);
    }

    public static String getRecentProjectPath(int index) {
        return (String) recentProjectPaths.get(index);
    }

    public static int getRecentExportCount() {
        return recentExportNames.size();
    }

    public static String getRecentExportName(int index) {
        return (String) recentExportNames.get(index);
    }

    public static String getRecentExportPath(int index) {
        return (String) recentExportPaths.get(index);
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    /**
     * Any int is accepted; the value is stored and persisted without a range check.
     */
    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    public static String getWorkingDir() {
        return workingDir;
    }

    /**
     * A null or empty argument falls back to a system property whose key is packed, defaulting to
     * the user's home directory. The null test comes first, so the length check never runs on
     * null. Unlike initialize(), no separator is appended here.
     */
    public static void setWorkingDir(String dir) {
        workingDir = dir;
        if (dir == null || workingDir.length() <= 0) {
            workingDir = new String(
                System.getProperty(
                    new PackedString(
                        new long[]{
                            2807028342735885627L,
                            8680647615819605908L
                        }
                    ).toString(), System.getProperty("user.home")
                )
            );
        }

    }

    /**
     * Writes the same fields as writeTo, but to the settings file and with two differences that
     * loadFromFile mirrors. The early strings go through writeObject while the later ones use
     * writeString, and an extra zero count is placed before lastDir. Returns false on a flag-block
     * failure or an IOException.
     */
    public static boolean saveToFile() {
        try {
            ObjectStringWriter writer = null;

            try {
                // Opening a FileOutputStream truncates any existing settings file, so an early
                // return leaves only what was written up to that point.
                writer = new ObjectStringWriter(new FileOutputStream(settingsFile));
                writer.writeObject(workingDir);
                writer.writeObject(baseDir);
                writer.writeObject(dataDir);
                writer.writeObject(cacheDir);
                writer.writeObject(tempDir);
                writer.writeObject(backupDir);
                writer.writeObject(imageDir);
                writer.writeObject(scratchDir);
                writer.writeInt(recentFileNames.size());

                for (int i = 0; i < recentFileNames.size(); ++i) {
                    writer.writeObject(recentFileNames.get(i));
                }

                writer.writeInt(recentFilePaths.size());

                for (int i = 0; i < recentFilePaths.size(); ++i) {
                    writer.writeObject(recentFilePaths.get(i));
                }

                writer.writeInt(recentDirNames.size());

                for (int i = 0; i < recentDirNames.size(); ++i) {
                    writer.writeObject(recentDirNames.get(i));
                }

                writer.writeInt(recentDirPaths.size());

                for (int i = 0; i < recentDirPaths.size(); ++i) {
                    writer.writeObject(recentDirPaths.get(i));
                }

                writer.writeInt(recentProjectNames.size());

                for (int i = 0; i < recentProjectNames.size(); ++i) {
                    writer.writeObject(recentProjectNames.get(i));
                }

                writer.writeInt(recentProjectPaths.size());

                for (int i = 0; i < recentProjectPaths.size(); ++i) {
                    writer.writeObject(recentProjectPaths.get(i));
                }

                writer.writeInt(recentExportNames.size());

                for (int i = 0; i < recentExportNames.size(); ++i) {
                    writer.writeObject(recentExportNames.get(i));
                }

                writer.writeInt(recentExportPaths.size());

                for (int i = 0; i < recentExportPaths.size(); ++i) {
                    writer.writeObject(recentExportPaths.get(i));
                }

                writer.writeInt(zoomLevel);
                writer.writeInt(bufferSize);
                writer.writeInt(maxBufferSize);
                // Placeholder values in the same four slots as writeTo; loadFromFile reads and
                // discards them.
                writer.writeInt(0);
                writer.writeDouble(0.0D);
                writer.writeBoolean(false);
                writer.writeBoolean(false);
                writer.writeInt(currentPage);
                writer.writeInt(pageLimit);
                writer.writeObject(defaultFormat);
                // Flushing before the early return pushes out what was already written, and the
                // finally block below still closes the stream.
                if (!layoutOptions.writeTo(writer)) {
                    writer.flush();
                    return false;
                }

                writer.writeBoolean(false);
                writer.writeBoolean(showRulers);
                writer.writeBoolean(showGrid);
                writer.writeBoolean(snapToGrid);
                writer.writeBoolean(smoothScroll);
                writer.writeBoolean(WaveformPanel.skipPrompt);
                writer.writeBoolean(AudioEngine.skipWarning);
                writer.writeString(lastTitle);
                writer.writeInt(AudioEngine.entries.size());

                for (int i = 0; i < AudioEngine.entries.size(); ++i) {
                    ((RecordMetadata) AudioEngine.entries.get(i)).write(writer);
                }

                // A zero count for a list with no entries; loadFromFile reads this count and skips
                // that many objects, so with 0 it skips none.
                writer.writeInt(0);
                writer.writeString(lastDir);
                writer.writeInt(exportHistory.size());

                for (int i = 0; i < exportHistory.size(); ++i) {
                    writer.writeString((String) exportHistory.get(i));
                }

                writer.writeBoolean(autoSave);
                writer.writeBoolean(compactMode);
                writer.writeBoolean(debugMode);
                writer.writeDouble(Settings.paramOne.value);
                writer.writeDouble(Settings.paramTwo.value);
                writer.writeDouble(Settings.paramThree.value);
                writer.writeInt(undoLimit);
                // The flush comes before the return, and the finally block then closes the writer
                // on every path, including this success path.
                writer.flush();
                return true;
            } finally {
                if (writer != null) {
                    writer.close();
                }

            }
        } catch (IOException e) {
            // The IOException may come from opening, writing or closing; it is logged with a
            // packed message prefix, and the method gives false.
            Logger.log(new PackedString(
                new long[]{
                    -7127214579641186941L,
                    -4188225445840728689L,
                    6967015428573825690L,
                    -4231522712255693423L,
                    -4816086876377554065L,
                    -6196498308210071824L
                }
            ).toString() + e);
            return false;
        }
    }

    /**
     * Reads the settings file in the order saveToFile writes it. Returns true only when every
     * field was read. The buffer sizes are snapped to supported block sizes whether the read
     * succeeds or throws, but the early return on a flag-block failure skips that step.
     */
    private static boolean loadFromFile() {
        boolean loaded = true;

        try {
            ObjectStringReader reader = null;

            try {
                reader = new ObjectStringReader(new FileInputStream(settingsFile));
                // Strings written with writeObject must be read back with readObject and cast,
                // matching the writer slot for slot.
                workingDir = (String) reader.readObject();
                baseDir = (String) reader.readObject();
                dataDir = (String) reader.readObject();
                cacheDir = (String) reader.readObject();
                tempDir = (String) reader.readObject();
                backupDir = (String) reader.readObject();
                imageDir = (String) reader.readObject();
                scratchDir = (String) reader.readObject();
                // Each list is created if it does not exist yet, then emptied, so the stored
                // entries replace any current ones.
                if (recentFileNames == null) {
                    recentFileNames = new Vector(0);
                }

                recentFileNames.removeAllElements();
                // A count of 0 leaves the list empty. The count is read into the shared variable
                // count, which every later loop overwrites before use.
                int count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentFileNames.add((String) reader.readObject());
                }

                if (recentFilePaths == null) {
                    recentFilePaths = new Vector(0);
                }

                recentFilePaths.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentFilePaths.add((String) reader.readObject());
                }

                if (recentDirNames == null) {
                    recentDirNames = new Vector(0);
                }

                recentDirNames.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentDirNames.add((String) reader.readObject());
                }

                if (recentDirPaths == null) {
                    recentDirPaths = new Vector(0);
                }

                recentDirPaths.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentDirPaths.add((String) reader.readObject());
                }

                if (recentProjectNames == null) {
                    recentProjectNames = new Vector(0);
                }

                recentProjectNames.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentProjectNames.add((String) reader.readObject());
                }

                if (recentProjectPaths == null) {
                    recentProjectPaths = new Vector(0);
                }

                recentProjectPaths.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentProjectPaths.add((String) reader.readObject());
                }

                if (recentExportNames == null) {
                    recentExportNames = new Vector(0);
                }

                recentExportNames.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentExportNames.add((String) reader.readObject());
                }

                if (recentExportPaths == null) {
                    recentExportPaths = new Vector(0);
                }

                recentExportPaths.removeAllElements();
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    recentExportPaths.add((String) reader.readObject());
                }

                zoomLevel = reader.readInt();
                bufferSize = reader.readInt();
                maxBufferSize = reader.readInt();
                // unused values, kept for the stored format
                reader.readInt();
                reader.readDouble();
                reader.readBoolean();
                reader.readBoolean();
                currentPage = reader.readInt();
                pageLimit = reader.readInt();
                defaultFormat = (String) reader.readObject();
                // On failure the reader is closed and false is returned. The remaining fields keep
                // their current values, and the buffer sizes are left unsnapped.
                if (!layoutOptions.readFrom(reader)) {
                    reader.close();
                    return false;
                }

                reader.readBoolean(); // unused value, kept for the stored format
                showRulers = reader.readBoolean();
                showGrid = reader.readBoolean();
                snapToGrid = reader.readBoolean();
                smoothScroll = reader.readBoolean();
                WaveformPanel.skipPrompt = reader.readBoolean();
                AudioEngine.skipWarning = reader.readBoolean();
                // From here on, strings are read with readString, matching the writeString calls
                // in saveToFile.
                lastTitle = reader.readString();
                // The audio entries are emptied in place and rebuilt one RecordMetadata at a time
                // from the stream.
                AudioEngine.entries.setSize(0);
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    RecordMetadata entry = new RecordMetadata();
                    entry.read(reader);
                    AudioEngine.entries.add(entry);
                }

                // skip the unused list written as an empty count
                count = reader.readInt();

                // Each counted object is read and discarded; saveToFile always writes 0 here, so
                // the loop runs only for files holding a nonzero count.
                for (int i = 0; i < count; ++i) {
                    reader.readObject();
                }

                lastDir = reader.readString();
                // exportHistory must already exist; it is emptied in place and refilled from a
                // count-prefixed list of strings.
                exportHistory.setSize(0);
                count = reader.readInt();

                for (int i = 0; i < count; ++i) {
                    String entry = reader.readString();
                    exportHistory.add(entry);
                }

                autoSave = reader.readBoolean();
                compactMode = reader.readBoolean();
                debugMode = reader.readBoolean();
                Settings.paramOne.value = reader.readDouble();
                Settings.paramTwo.value = reader.readDouble();
                Settings.paramThree.value = reader.readDouble();
                undoLimit = reader.readInt();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            Logger.log(new PackedString(
                new long[]{
                    -1263608254903365835L,
                    1729453249610085966L,
                    -4024687937451196696L,
                    6651691275018788045L,
                    -7686309691203828007L,
                    -2702370297624765509L
                }
            ).toString() + e);
            // Values read before the exception keep their new contents; the defaults remain only
            // for fields not yet reached.
            loaded = false;
        }

        // snap the buffer sizes down to a supported block size
        boolean found = false;
        // Finds the pair of neighbouring table entries that brackets the value and rounds down to
        // the lower one. For example, if SIZES held 1024, 2048 and 4096, a bufferSize of 3072
        // would match i = 1 and become 2048. The loop stops at length minus 1 so that SIZES[i + 1]
        // stays in range.
        for (int i = 0; i < BlockSizes.SIZES.length - 1; ++i) {
            if (bufferSize >= BlockSizes.SIZES[i] && bufferSize < BlockSizes.SIZES[i + 1]) {
                bufferSize = BlockSizes.SIZES[i];
                found = true;
                break;
            }
        }

        // No bracket matches when the value lies outside every neighbouring pair, such as below
        // the first entry or at or above the last one; all such values become the last table
        // entry.
        if (!found) {
            bufferSize = BlockSizes.SIZES[BlockSizes.SIZES.length - 1];
        }

        found = false;
        // Same snapping for maxBufferSize, run on its own, so the two sizes can end up at
        // different table entries.
        for (int i = 0; i < BlockSizes.SIZES.length - 1; ++i) {
            if (maxBufferSize >= BlockSizes.SIZES[i] && maxBufferSize < BlockSizes.SIZES[i + 1]) {
                maxBufferSize = BlockSizes.SIZES[i];
                found = true;
                break;
            }
        }

        if (!found) {
            maxBufferSize = BlockSizes.SIZES[BlockSizes.SIZES.length - 1];
        }

        return loaded;
    }

    /**
     * Moves the file to the front of the recent files list, matching an entry only when both the
     * name and the full path are equal. The loop keeps the last matching index. A new file is
     * inserted at index 0 and the list is cut back to five entries. An existing one is removed and
     * reinserted at 0, which keeps the size unchanged. For example, adding b to [a, b, c] gives
     * [b, a, c].
     */
    public static void addRecentFile(File file) {
        int existing = -1;

        for (int i = 0; i < recentFileNames.size(); ++i) {
            if (file.getName().equals(recentFileNames.get(i)) && file.getPath().equals(recentFilePaths.get(i))) {
                existing = i;
            }
        }

        if (existing < 0) {
            // The name and path vectors are trimmed one after the other at index 5, so each drops
            // its sixth, oldest entry, and the pair stays aligned.
            recentFileNames.add(0, file.getName());
            if (recentFileNames.size() > 5) {
                recentFileNames.remove(5);
            }

            recentFilePaths.add(0, file.getPath());
            if (recentFilePaths.size() > 5) {
                recentFilePaths.remove(5);
            }
        } else {
            // The same index is removed from both vectors and both get the new entry at 0, so
            // names and paths stay paired.
            recentFileNames.remove(existing);
            recentFileNames.add(0, file.getName());
            recentFilePaths.remove(existing);
            recentFilePaths.add(0, file.getPath());
        }

    }

    /**
     * Same move-to-front rule as addRecentFile, applied to the recent directory pair and capped at
     * five entries.
     */
    public static void addRecentDir(File file) {
        int existing = -1;

        for (int i = 0; i < recentDirNames.size(); ++i) {
            if (file.getName().equals(recentDirNames.get(i)) && file.getPath().equals(recentDirPaths.get(i))) {
                existing = i;
            }
        }

        if (existing < 0) {
            recentDirNames.add(0, file.getName());
            if (recentDirNames.size() > 5) {
                recentDirNames.remove(5);
            }

            recentDirPaths.add(0, file.getPath());
            if (recentDirPaths.size() > 5) {
                recentDirPaths.remove(5);
            }
        } else {
            recentDirNames.remove(existing);
            recentDirNames.add(0, file.getName());
            recentDirPaths.remove(existing);
            recentDirPaths.add(0, file.getPath());
        }

    }

    /**
     * Same move-to-front rule, applied to the recent project pair; a duplicate is matched on both
     * name and path, and the list is capped at five.
     */
    public static void addRecentProject(File file) {
        int existing = -1;

        for (int i = 0; i < recentProjectNames.size(); ++i) {
            if (file.getName().equals(recentProjectNames.get(i)) && file.getPath().equals(recentProjectPaths.get(i))) {
                existing = i;
            }
        }

        if (existing < 0) {
            recentProjectNames.add(0, file.getName());
            if (recentProjectNames.size() > 5) {
                recentProjectNames.remove(5);
            }

            recentProjectPaths.add(0, file.getPath());
            if (recentProjectPaths.size() > 5) {
                recentProjectPaths.remove(5);
            }
        } else {
            recentProjectNames.remove(existing);
            recentProjectNames.add(0, file.getName());
            recentProjectPaths.remove(existing);
            recentProjectPaths.add(0, file.getPath());
        }

    }

    /**
     * Same move-to-front rule, applied to the recent export pair; a file already present only
     * changes position, so the list does not grow past five.
     */
    public static void addRecentExport(File file) {
        int existing = -1;

        for (int i = 0; i < recentExportNames.size(); ++i) {
            if (file.getName().equals(recentExportNames.get(i)) && file.getPath().equals(recentExportPaths.get(i))) {
                existing = i;
            }
        }

        if (existing < 0) {
            recentExportNames.add(0, file.getName());
            if (recentExportNames.size() > 5) {
                recentExportNames.remove(5);
            }

            recentExportPaths.add(0, file.getPath());
            if (recentExportPaths.size() > 5) {
                recentExportPaths.remove(5);
            }
        } else {
            recentExportNames.remove(existing);
            recentExportNames.add(0, file.getName());
            recentExportPaths.remove(existing);
            recentExportPaths.add(0, file.getPath());
        }

    }
}
