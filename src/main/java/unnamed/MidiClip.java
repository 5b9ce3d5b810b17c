/*
 * Represents a MIDI file as a waveform clip by rendering it to a stereo PCM file through a sound
 * font and handing that file to the waveform superclass. isReady is the render entry point, and
 * writeFile, load, matches and reloadAudio all reach it. It shares SampleRegistry entries with
 * other code, reusing an entry's original rendering when the entry is neither dirty nor applied.
 * The sound font path is cached in convertedPath between renders. convertFiles and load are a save
 * and restore pair that must walk the same field order, and load may ask the user to locate a
 * missing MIDI file.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;

public class MidiClip extends WaveformPanel {
  /**
   * Static, so one bold 12-point font is shared by every clip for the label that paintComponent
   * draws.
   */
  private static Font labelFont2 = new Font("SansSerif",
                                            Font.BOLD,
                                            12);

  /**
   * The MIDI file behind the clip; getOutputFile returns this rather than outputFile, and
   * compareFiles, load and matches each repoint it.
   */
  public File sourceFile;

  /* Rendered audio file */

  public File outputFile;

  /**
   * Used as both the sample rate and the frame rate of the render format; load overwrites it from
   * its first argument.
   */
  private float sampleRate;

  /**
   * Chooses encoding and frame size in isReady; only 8, 16, 24 and 32 get their own branch.
   */
  private int sampleSizeBits;

  /**
   * Path of the sound font used for rendering, kept between isReady calls; it is looked up again
   * whenever it is null or names a missing file.
   */
  private String convertedPath;


    /* Constructor */

    public MidiClip(float sampleRate,
                    int sampleSizeBits,
                  SecondaryDefaults defaults,
                  LoadListener listener) {
      super(defaults,
            listener);

      this.sampleRate = sampleRate;
      this.sampleSizeBits = sampleSizeBits;

      // Starting null makes the first isReady call look for a sound font before rendering.
      convertedPath = null;
    }


    /* Get output file */

    @Override
    public final File getOutputFile() {
      // Returns the MIDI source, not the rendered outputFile.
      return sourceFile;
    }


    /* Set output file for MIDI clip */

    @Override
    public final void setOutputFile(File file) {
      // Only the MIDI source moves; outputFile keeps pointing at the last rendering until isReady
      // runs again.
      sourceFile = file;
    }


    /* Write output file for MIDI clip */

    @Override
    public final boolean writeFile(File file,
                                   Object[] args) {
      // Both parameters are ignored; writing means re-rendering through isReady, and its success
      // is the result.
      return isReady();
    }


    /* Compare two files as paths */

    @Override
    public final int compareFiles(File f1,
                                  File f2) {
      // Paths are compared as strings, so two spellings of the same file count as different. On a
      // match the clip adopts f2 as its source and retitles itself; for example f1 /a/song.mid
      // against a source /a/song.mid with f2 /b/new.mid returns 0 and titles the clip new.mid.
      if (!sourceFile.getPath().equals(f1.getPath())) {
        /* Not equal */

        return 1;
      }
      else {
        /* File matches */

        sourceFile = f2;

        setTitle(sourceFile.getName());

        return 0;
      }
    }


    /* Render the MIDI clip to an audio file */

    @Override
    public final boolean isReady() {
      AudioClip mt;
      WaveformData sf1;
      File sf2,
           sf3,
           lf,
           lf2;
      AudioFormat format;
      int i;
      String sp,
             sfile,
             outPath;
      Object[] data;
      RenderTask2 task;
      boolean waiting,
              res;
      String res3,
             res4,
             msg;
      JFileChooser chooser;
      int res5;
      double len;

      AudioFormat.Encoding enc;
      int fs;

      // mt and sf1 capture the track and data in use before rendering; after a new file is written
      // they provide settings to copy, then are closed and their file deleted.
      mt = audioTrack;

      data = new Object[2];

      sf1 = waveformData;

      // sf2 is the file actually read as a MIDI sequence: a copy of sourceFile's path, unless the
      // registry holds an entry, whose source then wins.
      sf2 = new File(sourceFile.getPath());

      // A registered file may skip rendering: the else branch below reuses the entry's original
      // rendering when the entry is not dirty, not applied and has an original.
      if (SampleRegistry.containsFile(sourceFile)) {
        i = SampleRegistry.indexOfFile(sourceFile);

        if (i >= 0) {
          sf2 = SampleRegistry.getEntry(i).source;
        }


        // The empty branch lets every out-of-date case fall through to the full render after this
        // if.
        if (SampleRegistry.getEntry(i).dirty ||
            SampleRegistry.getEntry(i).applied ||
            SampleRegistry.indexOfFile(sourceFile) < 0 ||
            SampleRegistry.getEntry(SampleRegistry.indexOfFile(sourceFile)).original == null) {
          /* Out of date or edited or not applied, update audio track */
        }
        else {
          /* No change to MIDI clip */

          outputFile =
                          SampleRegistry.getEntry(SampleRegistry.indexOfFile(sourceFile)).original;

          // With a current track, the existing rendering is written again only when the track
          // points at some other file; otherwise nothing is done.
          if (mt != null) {
            /* Check if there was a change */

            if (!mt.getPath().equals(outputFile.getPath())) {
              /* Clip updated, overwrite file */

              data[0] = Float.valueOf(-1);

              // Unlike the full render, which passes the format's real rate and size, this reuse
              // path passes -1 for both.
              data[1] = Integer.valueOf(-1);

              // A failed write is logged and reported as false; on success the old track's
              // settings are copied onto the new audioTrack.
              res = super.writeFile(outputFile,
                                    data);

              if (!res) {
                Logger.log(new PackedString(new long[]{-5101336093990251229l,
                                                       -2268300880209908234l,
                                                       4164338527835771503l,
                                                       -8046690181183140136l,
                                                       4336214252115516695l,
                                                       -6796866627332586660l,
                                                       7644859332531161308l}).toString());

                return false;
              }

              /* Copy metadata from media track */

              audioTrack.copySettings(mt);

              return true;
            }
            else {
              /* No change, no need to overwrite */

              return true;
            }
          }
          else {
            /* Overwrite MIDI file */

            data[0] = Float.valueOf(-1);

            data[1] = Integer.valueOf(-1);

            // Without a track there is nothing to compare, so the rendering is always written.
            res = super.writeFile(outputFile,
                                  data);

            if (!res) {
              Logger.log(new PackedString(new long[]{-5101336093990251229l,
                                                     -2268300880209908234l,
                                                     4164338527835771503l,
                                                     -8046690181183140136l,
                                                     4336214252115516695l,
                                                     -6796866627332586660l,
                                                     7644859332531161308l}).toString());

              return false;
            }
          }

          return true;
        }
      }

      /* No path for MIDI clip, update audio track */

      sp = sourceFile.getParent();

      // The output folder is the current registry file's folder when one exists, else the MIDI
      // file's own folder.
      sf3 = SampleRegistry.current.getFile();

      if (sf3 != null) {
        /* Use the folder of the current output file */

        sp = sf3.getParent();
      }

      // A separator is added only when missing, so sfile joins folder and name cleanly. The
      // separator string comes from a system property with File.separator as its default.
      if (!sp.endsWith(System.getProperty(new PackedString(new long[]{6334994769441132904l,
                                                                      -7600397595292659966l,
                                                                      -7680441304015281026l}).toString(), File.separator))) {
        /* Append File.separator */

        sp += File.separator;
      }

      sfile = sp + sourceFile.getName();

      if (sfile.endsWith(new PackedString(new long[]{2021538781701231065l,
                                                     8680174425794736386l}).toString())) {
        /* Trim 4-character suffix */

        sfile = sfile.substring(0,
                                sfile.length() - 4);
      }

      // Checked after the 4-character trim, so a name that ends with both suffixes loses both in
      // turn.
      if (sfile.endsWith(new PackedString(new long[]{602030742680234051l,
                                                     -1589365453931677272l}).toString())) {
        /* Trim 8-character suffix */

        sfile = sfile.substring(0,
                                sfile.length() - 8);
      }

      // Two suffixes are appended to the stripped base to form the rendered file's path.
      outPath = sfile + new PackedString(new long[]{-3068591125448741382l,
                                                    -2048307948067621167l}).toString() +
                new PackedString(new long[]{-3043691521921903703l,
                                            -8050049901475019876l}).toString();

      // Signed PCM with 2-byte frames is kept for any size not listed below; 8-bit only switches
      // to unsigned.
      enc = AudioFormat.Encoding.PCM_SIGNED;

      // Frame size is two channels times the bytes per sample: 16-bit gives 2 × 2 = 4, 24-bit 2 ×
      // 3 = 6, 32-bit float 2 × 4 = 8.
      fs = 2;

      if (sampleSizeBits == 8) {

        enc = AudioFormat.Encoding.PCM_UNSIGNED;
      }
      else if (sampleSizeBits == 16) {

        fs = 4;
      }
      else if (sampleSizeBits == 24) {

        fs = 6;
      }
      else if (sampleSizeBits == 32) {

        enc = AudioFormat.Encoding.PCM_FLOAT;

        fs = 8;
      }

      // Stereo and little-endian, with the frame rate equal to the sample rate since each frame
      // holds one sample per channel.
      format =
          new AudioFormat(enc,
                          sampleRate,
                          sampleSizeBits,
                          2,
                          fs,
                          sampleRate,
                          false);

      // The writer is closed when this block ends by any route, including the early returns; both
      // render tasks write into it.
      try (AudioClip audioWriter = new AudioClip(outPath,
                                                             new PackedString(new long[]{-4264212245806997674l,
                                                                                         2303486269538045622l}).toString(),
                                                             true,
                                                             format)) {
        /* Check sound font */

        waiting = true;

        // waiting ends up true only when convertedPath names an existing file; false sends the
        // code off to find a sound font.
        if (convertedPath == null) {
          waiting = false;
        }
        else {
          lf2 = new File(convertedPath);

          if (!lf2.exists()) {
            waiting = false;
          }
        }

        if (!waiting) {
          /* Get sound font */

          try {
            /* Update convertedPath */

            convertedPath = MidiSong.getMarkerText(MidiSystem.getSequence(sourceFile));

            // The sequence's marker text is taken as a sound font path and kept only if the file
            // exists; an IOException from reading the sequence goes to the outer catch.
            if (convertedPath != null) {
              lf = new File(convertedPath);

              if (lf.exists()) {
                waiting = true;
              }
            }
          }
          catch (InvalidMidiDataException e) {
            /* Failed to read MIDI sequence */

            msg = StringDecoder.decode(new PackedString(new long[]{-3567384854779541811l,
                                                                   9110035929884370357l,
                                                                   -5146644586644501201l,
                                                                   -2018988649166462125l}).toString()) +
                  new PackedString(new long[]{-2239739321962806667l,
                                              -3791347583879604915l}).toString() + sourceFile.getName();

            // Unreadable MIDI data ends the render with a message and false.
            Dialogs.showMessage(msg,
                                StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l,
                                                                                 -3880288591393294318l}).toString()),
                                0);

            return false;
          }

          if (!waiting) {
            /* Sound font not available, ask the user to select one */

            data = new Object[2];

            // data holds the two button labels; the second is also the initial choice.
            data[0] = StringDecoder.decode(new PackedString(new long[]{-972924845913759717l,
                                                                       -6258372186853372170l}).toString());

            data[1] = StringDecoder.decode(new PackedString(new long[]{911022056432634413l,
                                                                       -2957946584167187280l}).toString());

            res5 =
                Dialogs.showOptionDialog(StringDecoder.decode(new PackedString(new long[]{-9171255976004682446l,
                                                                                           -7239292640165728447l,
                                                                                           3185107060919609652l,
                                                                                           -4467640248315960499l,
                                                                                           3493786633509643758l,
                                                                                           7253967696122386988l,
                                                                                           -5987254618041941998l,
                                                                                           -8893403918320092063l,
                                                                                           -7249784026348029742l}).toString()),
                                         StringDecoder.decode(new PackedString(new long[]{-6910588510616899187l,
                                                                                          6422284319965360343l,
                                                                                          -1589021869844191708l}).toString()),
                                         0,
                                         1,
                                         null,
                                         data,
                                         data[1]);

            // Choosing the second option abandons the render; any other result goes on to the file
            // chooser.
            if (res5 == 1) {
              return false;
            }

            SoundFontFileFilter filter = new SoundFontFileFilter();

            chooser = new JFileChooser();

            chooser.setAcceptAllFileFilterUsed(false);

            chooser.addChoosableFileFilter(filter);

            // Both the sound font filter and the all-files filter end up offered.
            chooser.setAcceptAllFileFilterUsed(true);

            chooser.setSelectedFile(new File(AppSettings.lastTitle));

            res5 = chooser.showOpenDialog(this);

            // Only an approved choice replaces convertedPath; a cancel leaves the earlier value,
            // which the next check rejects if it is null or missing.
            if (res5 == JFileChooser.APPROVE_OPTION) {
              convertedPath = chooser.getSelectedFile().getPath();
            }
          }

          // Whatever route was taken, rendering needs an existing sound font file; otherwise the
          // user is told and false is returned.
          if (convertedPath == null ||
              !new File(convertedPath).exists()) {
            /* Sound font not available */

            msg = StringDecoder.decode(new PackedString(new long[]{-3567384854779541811l,
                                                                   9110035929884370357l,
                                                                   -5146644586644501201l,
                                                                   -2018988649166462125l}).toString()) +
                  new PackedString(new long[]{-2239739321962806667l,
                                              -3791347583879604915l}).toString() + sourceFile.getName();

            Dialogs.showMessage(msg,
                                StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l,
                                                                                 -3880288591393294318l}).toString()),
                                0);

            return false;
          }
        }


        /* Render with the sound font reader */

        res3 = null;

        // res3 and res4 are set from each reader's getError after a successful parse, and a
        // non-null value is what starts that reader's render; parse failures leave them null.
        try (SoundFontReader reader =
                 new SoundFontReader(convertedPath,
                                     new PackedString(new long[]{344634417926743781l,
                                                                 7402013750263162380l}).toString(),
                                     false)) {
          if (reader.parse()) {

            res3 = reader.getError();
          }

          if (res3 != null) {
            // The task gets a fresh sequence read from sf2, the shared writer, the format and this
            // reader as synthesizer, plus a progress dialog ranged 0 to 100.
            task = new RenderTask2(this);

            task.sequence = MidiSystem.getSequence(sf2);

            task.output = audioWriter;

            task.format = format;

            task.synthesizer = reader;

            task.progress = new ProgressDialog2(task,
                                                      null);

            task.progress.setTitle(StringDecoder.decode(new PackedString(new long[]{-6344718051170564701l,
                                                                                          -4420849562852225528l,
                                                                                          -3249477584168925381l}).toString()));

            task.progress.setRange(0,
                                         100);

            task.progress.setLocationRelativeTo(null);

            task.progress.hideCancelButton(false);

            // Shown as a modal dialog, so the conversion ends before task.result is read. Statuses
            // 0, -2 and -3 go on; any other ends the render with false.
            task.progress.setVisible(true);

            switch (task.result) {
              case 0:
              case -2:
              case -3:
                /* Status allows continuing */

                break;

              default:
                /* Any other status stops */

                return false;
            }
          }
        }

        /* Render with the verifier */

        res4 = null;

        // Parses only when the first reader did not render, so the writer gets a single render.
        try (Verifier verifier =
                 new Verifier(convertedPath,
                              new PackedString(new long[]{344634417926743781l,
                                                          7402013750263162380l}).toString(),
                              false)) {
          if (res3 == null &&
              verifier.parse()) {

            res4 = verifier.getError();
          }

          // Same task setup as the first reader's, but the verifier is given as soundbank instead
          // of synthesizer.
          if (res4 != null) {
            task = new RenderTask2(this);

            task.sequence = MidiSystem.getSequence(sf2);

            task.output = audioWriter;

            task.format = format;

            task.soundbank = verifier;

            task.progress = new ProgressDialog2(task,
                                                      null);

            task.progress.setTitle(StringDecoder.decode(new PackedString(new long[]{-6344718051170564701l,
                                                                                          -4420849562852225528l,
                                                                                          -3249477584168925381l}).toString()));

            task.progress.setRange(0,
                                         100);

            task.progress.setLocationRelativeTo(null);

            task.progress.hideCancelButton(false);

            task.progress.setVisible(true);

            switch (task.result) {
              case 0:
              case -2:
              case -3:
                /* Status allows continuing */

                break;

              default:
                /* Any other status stops */

                return false;
            }
          }
        }

        // With both values null nothing was rendered, so the message names the sound font file and
        // the method returns false.
        if (res3 == null &&
            res4 == null) {
          /* Neither reader produced a result */

          lf2 = new File(convertedPath);

          msg = StringDecoder.decode(new PackedString(new long[]{8436444026337972776l,
                                                                 -4113060678502287551l,
                                                                 -1945949936179994659l,
                                                                 3542966049328669481l,
                                                                 -4803307719709737527l}).toString()) +
                new PackedString(new long[]{-2239739321962806667l,
                                            -3791347583879604915l}).toString() + lf2.getName();

          Dialogs.showMessage(msg,
                              StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l,
                                                                               -3880288591393294318l}).toString()),
                              0);

          return false;
        }


        // Only now is outputFile pointed at the new rendering, so earlier failures leave the
        // previous value.
        outputFile = new File(outPath);

        data = new Object[2];

        // The real sample rate and size go to the superclass here, e.g. 44100.0 and 16 for a
        // CD-quality clip.
        data[0] = Float.valueOf(format.getSampleRate());

        data[1] = Integer.valueOf(format.getSampleSizeInBits());

        res = super.writeFile(outputFile,
                              data);

        if (!res) {
          Logger.log(new PackedString(new long[]{-5101336093990251229l,
                                                 -2268300880209908234l,
                                                 4164338527835771503l,
                                                 -8046690181183140136l,
                                                 4336214252115516695l,
                                                 -6796866627332586660l,
                                                 7644859332531161308l}).toString());

          return false;
        }

        /* Copy metadata from MIDI track back to new track */

        if (mt != null) {
          /* Transfer metadata */

          audioTrack.copySettings(mt);
        }


        // Length in seconds is bytes divided by bytes per second: 1,764,000 bytes of 16-bit stereo
        // at 44100 Hz gives 1764000 / (2 × 2.0 × 44100) = 10.0.
        len =
                (double) audioTrack.getDataLength() /
                (audioTrack.getFormat().getChannels() *
                 (audioTrack.getFormat().getSampleSizeInBits() /
                  8.0f) *
                 audioTrack.getFormat().getSampleRate());

        // The position is clamped to the shorter of getScale() and the rendered length.
        setPosition(Math.min(getScale(),
                             len));

        // The registry entry then records the new rendering as its original, so a later isReady on
        // an unchanged entry can reuse it; a different previous original is passed to
        // SampleRegistry.addFile first.
        if (SampleRegistry.containsFile(sourceFile)) {
          i = SampleRegistry.indexOfFile(sourceFile);

          // The bounds check guards the getEntry calls below against a stale index.
          if (i >= 0 &&
              i < SampleRegistry.entries.size()) {
            /* Update reference */

            if (SampleRegistry.getEntry(i).original != null) {
              /* Check whether file was modified */

              if (!SampleRegistry.getEntry(i).original.getPath().equals(outputFile.getPath())) {
                /* Discard the previous rendered file */

                SampleRegistry.addFile(SampleRegistry.getEntry(i).original);
              }
            }

            /* Update reference for current file */

            SampleRegistry.getEntry(i).original = outputFile;
          }
        }

        // mt is closed only after copySettings has read from it, and before its file is deleted
        // below.
        if (mt != null) {
          /* Close MIDI track data to allow updates */

          mt.close();
        }


        if (sf1 != null) {
          /* Close old data */

          sf1.close();
        }


        /* Remove old audio file */

        if (mt != null) {
          // The file behind the track in use before rendering is deleted once the new one is in
          // place, if it still exists.
          lf = new File(mt.getPath());

          if (lf.exists()) {
            /* Delete audio file */

            FileCleaner.deleteFile(lf,
                                   false);
          }
        }
      }
      catch (IOException | InvalidMidiDataException e) {
        // Reached on an IOException from the writer, the readers or sequence reading, and on
        // invalid MIDI when re-reading sf2 for a task; the cause is logged, the user told, and
        // false returned.
        Logger.log(new PackedString(new long[]{7367010546993097367l,
                                               1943152075431822628l,
                                               7098630260199619040l,
                                               6201489294875793955l,
                                               1928494590158464876l,
                                               -261852954234711571l}).toString() + e);

        /* Report the failure */

        msg = StringDecoder.decode(new PackedString(new long[]{3798204952939751339l,
                                                               -4431271027661955111l,
                                                               -8428354985865261791l,
                                                               4370980068031871015l,
                                                               -7835719545973715477l,
                                                               2341546775781586719l}).toString());

        Dialogs.showMessage(msg,
                            StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l,
                                                                             -3880288591393294318l}).toString()),
                            0);

        return false;
      }

      return true;
    }


    /* Method to paint the clip */

    @Override
    public void paintComponent(Graphics g) {
      // The superclass paints first, so the colour chosen below affects only the label drawn at
      // the end.
      super.paintComponent(g);

      // Both branches apply the same rules with different palettes. Selected and unmuted is tested
      // first, so a selected, soloed, armed track gets the armed colour, while muted, soloed or
      // locked otherwise wins over armed.
      if (highlighted) {
        /* Pick the colour from the track state */

        if (audioTrack.selected &&
            !audioTrack.muted) {
          if (audioTrack.armed) {
            /* Armed & selected */

            g.setColor(ColorScheme.highlightArmedColor);
          }
          else {
            /* Selected */

            g.setColor(ColorScheme.highlightColor);
          }
        }
        else if (audioTrack.muted ||
                 audioTrack.soloed ||
            audioTrack.locked) {
          /* Muted, soloed or locked */

          g.setColor(ColorScheme.highlightMutedColor);
        }
        else {
          /* Not muted, soloed or locked */

          if (audioTrack.armed) {
            /* Armed */

            g.setColor(ColorScheme.highlightArmedColor);
          }
          else {
            /* Not armed */

            g.setColor(ColorScheme.highlightColor);
          }
        }
      }
      else {
        /* Pick the colour from the track state */

        if (audioTrack.selected &&
            !audioTrack.muted) {
          // In this palette the selected case and the plain unarmed case both use normalColor.
          if (audioTrack.armed) {
            /* Armed & selected */

            g.setColor(ColorScheme.armedColor);
          }
          else {
            /* Selected */

            g.setColor(ColorScheme.normalColor);
          }
        }
        else if (audioTrack.muted ||
                 audioTrack.soloed ||
            audioTrack.locked) {
          /* Muted, soloed or locked */

          g.setColor(ColorScheme.mutedColor);
        }
        else {
          /* Not muted, soloed or locked */

          if (audioTrack.armed) {
            /* Armed */

            g.setColor(ColorScheme.armedColor);
          }
          else {
            /* Not armed */

            g.setColor(ColorScheme.normalColor);
          }
        }
      }

      Rectangle r = getBounds();

      /* Draw MIDI track label */

      g.setFont(labelFont2);

      // The label sits 5 pixels in from the left, with its baseline 5 pixels above the bottom
      // edge.
      g.drawString(new PackedString(new long[]{2807961773137415718l,
                                               -592586557335513703l}).toString(),
                   5,
                   r.height - 5);
    }

    /**
     * Writes the label text, the highlighted flag, a source flag plus relative path, and a track
     * flag plus four doubles and six booleans; load must read the same sequence.
     */
    @Override
    public final boolean convertFiles(WriteInterface wi,
                                      File newFile,
                                      File oldFile) {
      // Computed before the null check below; a null sourceFile leaves it null for the branch
      // that writes false.
      String relPath = sourceFile == null ? null : PathSerializer.relativize(sourceFile.getPath(),
                                                 newFile.getPath());

      // A given oldFile replaces sourceFile as the base of the relative path; the path is still
      // written only when sourceFile is non-null.
      if (oldFile != null) {
        /* Relative to the given file instead */

        relPath = PathSerializer.relativize(oldFile.getPath(),
                                            newFile.getPath());
      }


      try {
        wi.writeString(label.getText());

        wi.writeBoolean(highlighted);


        if (sourceFile == null) {
          /* No source file */

          wi.writeBoolean(false);
        }
        else {
          /* Source file exists */

          wi.writeBoolean(true);

          wi.writeString(relPath);
        }


        /* Check if audio track is present */

        if (audioTrack == null) {
          // The flag tells load whether the track block follows.
          wi.writeBoolean(false);
        }
        else {
          wi.writeBoolean(true);

          /* Save audio data */

          wi.writeDouble(audioTrack.offset);

          // load reads these four doubles back in order as pitch, a skipped value, volume and
          // length.
          wi.writeDouble(audioTrack.duration);

          wi.writeDouble(audioTrack.start);

          wi.writeDouble(audioTrack.length);

          wi.writeBoolean(audioTrack.muted);

          wi.writeBoolean(audioTrack.soloed);

          wi.writeBoolean(audioTrack.locked);

          wi.writeBoolean(audioTrack.armed);

          wi.writeBoolean(audioTrack.selected);

          // looping is always written, whereas load reads it only when DoubleCodec.value is above
          // 4.05.
          wi.writeBoolean(audioTrack.looping);
        }
      }
      catch (IOException e) {
        /* Failed to write clip */

        Logger.log(new PackedString(new long[]{7166278677331446099l,
                                               -1472163128789176563l,
                                               -7802742478930975734l,
                                               8696909526447785849l,
                                               -5960393913237357731l}).toString() + e);

        // Any write failure is logged and reported as false.
        return false;
      }

      return true;
    }

    /**
     * args must hold a Float sample rate, an Integer sample size, and two parallel Vector<File>
     * lists: missing paths already asked about and their replacements, with null meaning the user
     * skipped. Passing the same lists to later loads means each missing path is asked about once.
     * Returns -1 on read failure, else 0.
     */
    @Override
    public final int load(ReadInterface ri,
                          File newFile,
                          Object[] args) {
      File f,
           replacement;
      float sr;
      int sbits;
      String sfile;
      String res;
      boolean found;
      Vector<File> files,
                   files2;
      int i,
          res5;
      Object[] data;
      JFileChooser chooser;

      sr = ((Float) args[0]).floatValue();

      sbits = ((Integer) args[1]).intValue();

      files = (Vector<File>) args[2];

      files2 = (Vector<File>) args[3];


      // The format fields are set before anything is read, so a failed read still leaves them
      // changed.
      sampleRate = sr;

      sampleSizeBits = sbits;

      try {
        // Reads follow the write order of convertFiles: label, highlighted, source flag and path,
        // then the track block.
        label.setText(ri.readString());

        highlighted = ri.readBoolean();
      }
      catch (IOException | ClassNotFoundException e) {
        /* Failed to read clip */

        Logger.log(new PackedString(new long[]{369273344538044930l,
                                               2580634714910737685l,
                                               6901458285848185265l,
                                               2153671483364450817l,
                                               -6110282024974680477l}).toString() + e);

        return -1;
      }


      try {
        /* Check if file is present */

        if (ri.readBoolean()) {
          /* File reference found */

          if (newFile != null) {
            /* File path is relative */

            sfile = newFile.getParent();

            // sfile starts as the project file's folder with a trailing separator, ready for a
            // relative path.
            if (!sfile.endsWith(File.separator)) {
              /* Append trailing separator */

              sfile += File.separator;
            }


            res = ri.readString();

            // Any colon marks the stored path as absolute: C:\songs\a.mid is used as is, while
            // songs/a.mid under a project folder /proj becomes /proj/songs/a.mid.
            if (res.indexOf(':') >= 0) {
              /* Absolute path */

              sfile = res;
            }
            else {
              /* Append relative path */

              sfile += res;
            }


            /* Set source file */

            f = new File(sfile);
          }
          else {
            /* Read absolute path */

            f = new File(ri.readString());
          }

          /* Store reference */

          sourceFile = f;

          // A missing file is first looked up in the lists from args; only an unknown one prompts
          // the user.
          if (!f.exists()) {
            /* File missing, check replacements */

            MidiSupport.session.apply(false,
                                          null);

            found = false;

            replacement = null;

            // Linear search by path string; setting i to the size ends the loop at the first
            // match, whose index selects the paired replacement.
            for (i = 0; i < files.size(); i++) {
              if (f.getPath().equals(files.get(i).getPath())) {
                /* Match found */

                found = true;

                replacement = files2.get(i);

                i = files.size();
              }
            }

            // A remembered null replacement means the user skipped this path before, so it is
            // skipped again without asking.
            if (found) {
              /* Replacement previously checked */

              if (replacement != null) {
                f = new File(replacement.getPath());
              }
              else {
                /* Previous case marked as invalid, skip */

                f = null;
              }
            }
            else {
              // f is recorded before asking, and every branch below adds exactly one entry to
              // files2, keeping the two lists index-aligned.
              files.add(f);

              // The prompt text starts with the clip's label.
              sfile = label.getText() +
                      new PackedString(new long[]{7137085672108540638l,
                                                  -5366115472174473285l}).toString() +
                      StringDecoder.decode(new PackedString(new long[]{9016418981983773320l,
                                                                       1431038724666841840l,
                                                                       7045303488388353249l,
                                                                       -7233422982521790108l,
                                                                       -808862126219623128l,
                                                                       -5371867709486165170l,
                                                                       2466199648060744282l,
                                                                       -7425251024449353817l}).toString());

              data = new Object[2];

              data[0] = StringDecoder.decode(new PackedString(new long[]{8310965859885818443l,
                                                                         -8404847449259785950l}).toString());

              data[1] = StringDecoder.decode(new PackedString(new long[]{-4421096584242612728l,
                                                                         2228209355475223426l}).toString());

              res5 =
                  Dialogs.showOptionDialog(sfile,
                                           StringDecoder.decode(new PackedString(new long[]{-1729049329400926980l,
                                                                                            -5397362171930035253l}).toString()),
                                           0,
                                           2,
                                           null,
                                           data,
                                           data[1]);

              // Option 0 opens a chooser in the data folder; any other answer stores a null
              // replacement.
              if (res5 == 0) {
                /* Open file browser */

                chooser =
                    new JFileChooser(new File(AppSettings.dataDir));

                chooser.addChoosableFileFilter(new MidiFileFilter());

                res5 = chooser.showOpenDialog(MidiSupport.mainWindow);

                if (res5 == JFileChooser.APPROVE_OPTION) {
                  /* Valid file located */

                  f = new File(chooser.getSelectedFile().getPath());

                  setTitle(chooser.getSelectedFile().getName());

                  // A copy of the chosen path is stored as the replacement for later loads that
                  // meet the same missing path.
                  files2.add(new File(f.getPath()));
                }
                else {
                  /* Invalid file, skip */

                  files2.add(null);

                  f = null;
                }
              }
              else {
                /* Invalid file, skip */

                files2.add(null);

                f = null;
              }
            }
          }

          // A found or replaced file becomes the source and is rendered at once; a skipped file
          // leaves sourceFile at the missing path set above.
          if (f != null &&
              f.getPath() != null) {
            /* Valid file located, update file */

            sourceFile = f;

            isReady();
          }
        }


        /* Check if audio track read is present */

        if (ri.readBoolean()) {
          // The block is consumed even without a track so later reads stay aligned with the
          // stream.
          if (audioTrack != null) {
            /* Read audio data */

            audioTrack.setPitch(ri.readDouble());

            // The saved duration is read only to move past it; the render gives the file's own.
            ri.readDouble();

            // Doubles are applied in stream order: the first as pitch, the third as volume, the
            // fourth as length.
            audioTrack.setVolume(ri.readDouble(),
                                 false);

            audioTrack.length = ri.readDouble();

            audioTrack.muted = ri.readBoolean();

            audioTrack.soloed = ri.readBoolean();

            audioTrack.locked = ri.readBoolean();

            audioTrack.armed = ri.readBoolean();

            audioTrack.selected = ri.readBoolean();

            // The looping flag is read only when DoubleCodec.value exceeds 4.05; the skip branch
            // below follows the same test.
            if (DoubleCodec.value > 4.05d) {
              audioTrack.looping = ri.readBoolean();
            }

          }
          else {
            /* Read audio data, skipping setting */

            ri.readDouble();

            ri.readDouble();

            ri.readDouble();

            ri.readDouble();

            ri.readBoolean();

            ri.readBoolean();

            ri.readBoolean();

            ri.readBoolean();

            ri.readBoolean();

            if (DoubleCodec.value > 4.05d) {
              ri.readBoolean();
            }
          }
        }
      }
      catch (IOException | ClassNotFoundException e) {
        /* Failed to read clip */

        Logger.log(new PackedString(new long[]{369273344538044930l,
                                               2580634714910737685l,
                                               6901458285848185265l,
                                               2153671483364450817l,
                                               -6110282024974680477l}).toString() + e);

        return -1;
      }

      // updateColors runs only when a track exists; the result is 0 even if the source file was
      // skipped.
      if (audioTrack != null) {
        /* Update track */

        updateColors();
      }
      return 0;
    }


    /* Save the MIDI data to a new file and reload */

    @Override
    public final boolean matches(String f,
                                 String n) {
      double sr,
             vol,
             tl;
      File of;
      int fm,
          idx;
      Sequence sq;

      /* Save audio data */

      sr = getSpeed();

      vol = getLength();

      tl = getScale();

      /* Update MIDI */

      try {
        // The registry entry's source, when present, is the file re-saved, as in isReady.
        of = new File(sourceFile.getPath());

        idx = SampleRegistry.indexOfFile(sourceFile);

        if (idx >= 0) {
          of = SampleRegistry.getEntry(idx).source;
        }


        // The sequence is written with the first MIDI file type the system reports as able to hold
        // it.
        sq = MidiSystem.getSequence(of);


        /* Determine file format */

        fm =
                MidiSystem.getMidiFileTypes(sq)[0];


        /* Write file */

        MidiSystem.write(sq,
                         fm,
                         new File(f));


        // sourceFile moves to the new file only after a successful write.
        sourceFile = new File(f);
      }
      catch (IOException | InvalidMidiDataException e) {
        Logger.log(new PackedString(new long[]{-7728552053096498397l,
                                               26997008180573559l,
                                               -9115900931591659962l,
                                               -8073431994758102087l,
                                               -2274239855283755977l,
                                               -8991567535248918362l}).toString() + e);

        return false;
      }

      // Rendering from the new source replaces the track, so the saved values are put back after
      // it; the render's result is not used.
      isReady();


      setTitle(n);

      setSpeed(sr);

      setLength(vol,
                false);

      // tl came from getScale and is assigned to the track's length field directly.
      audioTrack.length = tl;

      reset();

      // reset is followed by setting the shared TaskRunner.paused flag, as TrackUpdateTask does
      // after its clip reset.
      TaskRunner.paused = true;

      return true;
    }

    @Override
    public final void reloadAudio() {
      // Reloading is a full pass through isReady, which may reuse the existing rendering or render
      // again.
      isReady();
    }
  }
