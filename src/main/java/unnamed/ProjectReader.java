package unnamed;

import com.evdelor.Record;
import com.evdelor.SignedLicense;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads the licence file: a signed licence in XML form, verified against the certificate that the
 * provider hands in, whose payload is the licence record. Anything missing or not verified
 * throws, so the check that called it falls back to the demo level.
 */
public final class ProjectReader
{
    private final PreferencesSource2 source;

    private Record record;

    public ProjectReader(final PreferencesSource2 source)
    {
        this.source = source;
    }

    /**
     * Reads and verifies the licence file.
     *
     * @throws IOException if the file or the certificate cannot be read.
     * @throws ClassCastException if the file or its payload is not what a licence holds.
     * @throws GeneralSecurityException if the signature does not verify.
     * @throws VetoException if the licence has been verified already.
     */
    public void load(final File file) throws IOException, GeneralSecurityException, VetoException
    {
        // The record is cleared first, so after any failed load, read throws instead of returning
        // an earlier record.
        record = null;

        // The whole file is read as UTF-8 text before it is parsed.
        final SignedLicense license = (SignedLicense)Persistence.deserialize(
            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        final X509Certificate certificate;
        // The certificate is read on every load, and the stream is closed even when parsing the
        // certificate fails.
        try (InputStream stream = source.getResources().openStream())
        {
            certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(stream);
        }

        try
        {
            // The signature algorithm is the one named by the certificate itself.
            license.verify(
                certificate.getPublicKey(), Signature.getInstance(certificate.getSigAlgName()));
        }
        catch (final AssertionError charsetFailure)
        {
            // SignedLicense reports a charset it cannot use as an Error; the checks catch only
            // exceptions.
            throw new SignatureException(charsetFailure.getCause());
        }

        // record is set only after verify returns, so a payload that did not verify is never kept.
        record = (Record)license.deserialize();
    }

    /**
     * @return the record of the licence that load verified.
     * @throws NotVerifiedException if no licence has been verified.
     */
    public Record read()
    {
        if (record == null)
        {
            throw new NotVerifiedException();
        }
        return record;
    }
}
