/*
 * Finishes an export on the Swing thread. When the success flag is set, audio that is not 44100 Hz
 * 16-bit is first converted into a sibling file, and the result is registered with the sample
 * registry. When the flag is clear, the output file is deleted if present. The conversion prompt
 * is shown only until the user ticks its checkbox, because that choice is kept in a static field.
 */
package unnamed;

import java.io.File;

import javax.swing.JCheckBox;

final class ExportTask implements Runnable
{
  private AppContext host;
  private File file;
  private boolean convertFlag;

  ExportTask(AppContext g, File f, boolean flag)
  // lifecycle
  {
    this.host = g;
    this.file = f;
    this.convertFlag = flag;
  }

  @Override
  public final void run()
  {
    JCheckBox skipCheck;
    File converted;
    File newFile;
    String src, ext;
    int extStart, sepIndex;

    newFile = null;
    converted = this.file;
    // convertFlag carries the export status from the caller; when it is false, nothing is
    // registered.
    if (this.convertFlag)
    {
      if (this.host.audioFormat.getSampleRate() != 44100.0f
        ||
        this.host.audioFormat.getSampleSizeInBits() != 16)
      {
        if (!WaveformPanel.skipPrompt)
        {
          skipCheck = new JCheckBox(StringDecoder.decode(new PackedString(new long[] {4044677760826010873L,
            -4735831591219758928L, -3243087220615561262L, 8919771839344493764L,
            -9208676466159256950L}).toString()));
          Dialogs.show(
            new Object[] {
              StringDecoder.decode(new PackedString(new long[] {6168772669700008258L, 6856558907927830843L,
                3164781664327713166L, -819219528380793628L, -4579026119034741047L, -5310731813089792913L,
                2216758785387175955L, -6786189328057492658L}).toString()),
              skipCheck
            },
            StringDecoder.decode(new PackedString(new long[] {-1554001932514164718L,
              7841738181059584477L}).toString()),
            2);

          // Once the box is ticked, the static flag suppresses this prompt for every later export
          // in the same run.
          WaveformPanel.skipPrompt = skipCheck.isSelected();
        }

        src = this.file.getPath();
        ext = null;
        sepIndex = src.lastIndexOf('.');
        // A dot at index 0 or as the last character counts as no extension, so the packed suffix
        // is appended to the whole path. For example, "take.aif" yields ext "aif".
        if (sepIndex > 0 && sepIndex < src.length() - 1)
        {
          ext = src.substring(sepIndex + 1).toLowerCase();
        }

        if (ext == null)
        {
          src += new PackedString(new long[] {7461429946836810319L, -9212505443757136312L}).toString();
        }
        else if (!ext.equals(new PackedString(new long[] {6056128815838492909L,
          -6268905878681533235L}).toString()))
        {
          extStart = sepIndex;
          src = src.substring(0, extStart);
          src += new PackedString(new long[] {7461429946836810319L, -9212505443757136312L}).toString();
        }

        newFile = new File(src);
        if (newFile.exists())
        {
          newFile = new File(UniqueFileNamer.uniqueName(src, false));
        }

        // On conversion failure, both file names are logged and reported, and the task returns
        // without registering anything.
        if (!AudioConverter.convert(this.file, newFile, this.host.audioFormat))
        {
          Logger.log(new PackedString(new long[] {-7584235181207685534L, 7491608306827570936L,
            -9140738830251949269L, -3556050751738927931L, 1179058689586330026L, 782610113373229299L,
            4330616906666592367L, 6481380639322885844L, -2378520068151118998L,
            -4040559475677485462L}).toString());
          Dialogs.show(StringDecoder.decode(new PackedString(new long[] {3568476295917571177L,
            6328858448559902977L, 5947653363426644304L, -3735750229248771370L}).toString()) + " " +
            this.file.getName() + " " +
            newFile.getName(),
            StringDecoder.decode(new PackedString(new long[] {1335185746328569990L,
              2796619777720575079L}).toString()),
            2);
          return;
        }

        converted = newFile;
      }

      // The file is added twice, with its entry marked dirty in between. The two calls differ only
      // in their first two flags, false and then true.
      SampleRegistry.current.addEntry(converted, null, null, 0.0f, 0.0f, null, null, false, false, true, false, true);
      extStart = SampleRegistry.indexOfFile(converted);
      if (extStart >= 0)
      {
        SampleRegistry.getEntry(extStart).dirty = true;
      }
      SampleRegistry.current.addEntry(converted, null, null, 0.0f, 0.0f, null, null, true, true, true, false, true);
    }
    else
    {
      if (converted.exists())
      {
        FileCleaner.deleteFile(converted, false);
      }
    }

    return;
  }
}
