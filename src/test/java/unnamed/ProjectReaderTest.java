/*
 * Builds a ProjectReader from providers given null arguments and feeds load files that fail in
 * different ways: a missing file, an XML-encoded string, plain text, and a signed-licence bean
 * with no certificate to check it against. After each failed load, read throws
 * NotVerifiedException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evdelor.SignedLicense;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence reader refuses every file it cannot verify, so the checks fall back to the demo
 * level. No key, certificate or licence is made here.
 */
class ProjectReaderTest
{
    @TempDir
    File dir;

    /** The reader with the providers the engine's licence check hands it. */
    private static ProjectReader reader()
    {
        return new ProjectReader(
            new SettingsProvider(null, new ResourceSource(null), new NameProvider(null)));
    }

    /**
     * XML-encodes the bean into a file that is always named licence in the temp folder, so each
     * call overwrites the last.
     */
    private File write(final Object bean) throws Exception
    {
        final File file = new File(dir, "licence");
        try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file)))
        {
            encoder.writeObject(bean);
        }
        return file;
    }

    @Test
    void refusesMissingFile()
    {
        final ProjectReader reader = reader();
        // NoSuchFileException comes from java.nio, so load reaches the file through the NIO file
        // API.
        assertThrows(NoSuchFileException.class, () -> reader.load(new File(dir, "absent")));
        assertThrows(NotVerifiedException.class, reader::read);
    }

    @Test
    void refusesFileThatIsNotASignedLicence() throws Exception
    {
        final ProjectReader reader = reader();
        // The string decodes, but not as a signed licence, hence the cast failure.
        assertThrows(ClassCastException.class, () -> reader.load(write("not a licence")));

        final File text = new File(dir, "text");
        Files.write(text.toPath(), "not xml".getBytes("UTF-8"));
        // Content that is not XML fails as IllegalArgumentException rather than as an I/O error.
        assertThrows(IllegalArgumentException.class, () -> reader.load(text));
        assertThrows(NotVerifiedException.class, reader::read);
    }

    @Test
    void refusesSignedLicenceWithoutCertificate() throws Exception
    {
        final SignedLicense licence = new SignedLicense();
        licence.setContent("<java/>");
        licence.setSignature("AAAA");

        final ProjectReader reader = reader();
        // The load fails with FileNotFoundException, whose message the next assertion compares
        // against a PackedString.
        final FileNotFoundException refused =
            assertThrows(FileNotFoundException.class, () -> reader.load(write(licence)));
        // The missing file is the certificate resource, not the licence.
        assertEquals(
            new PackedString(new long[] {1046603350940588512L, 6144123266334208765L,
                -5223727589987840462L, 4361755928510555083L, -5312179353244950971L}).toString(),
            refused.getMessage());
        assertThrows(NotVerifiedException.class, reader::read);
    }
}
