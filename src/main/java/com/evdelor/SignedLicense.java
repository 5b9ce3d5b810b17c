package com.evdelor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import unnamed.Base64Codec;
import unnamed.InvalidSignatureException;
import unnamed.NotVerifiedException;
import unnamed.PackedString;
import unnamed.Persistence;
import unnamed.VetoException;

/**
 * A signed license with an arbitrary object payload (deferred deserialization).
 */
public final class SignedLicense
implements Serializable
{
    // Constants  ---------------------------------------------------------------------------------

    /**
     * Character set name (for conversions into byte arrays).
     */
    private static final String charsetName =
        new PackedString(
            new long[] {
                -5165643939031162410L,
                4039295102229057562L}).
                toString();

    /**
     * A special value for the status field after full verification.
     */
    private static final String signedMarker =
        new PackedString(
            new long[] {
                2506599974365271538L,
                -6828809081942201835L,
                6083344710743843184L}).
                toString();

    // Private members  ---------------------------------------------------------------------------

    /**
     * Verification flag.
     */
    private transient boolean verified;

    // Serializable members  ----------------------------------------------------------------------

    /**
     * Payload.
     *
     * @serial
     */
    private String content;

    /**
     * Signature.
     *
     * @serial
     */
    private String signature;

    /**
     * Signature algorithm.
     *
     * @serial
     */
    private String algorithm;

    /**
     * Verification status.
     *
     * @serial
     */
    private String status;

    /**
     * Property change support helper.
     */
    private transient PropertyChangeSupport propertyChangeSupport;

    /**
     * Vetoable change support helper.
     */
    private transient VetoableChangeSupport vetoableChangeSupport;

    // Public final methods  ----------------------------------------------------------------------

    /**
     * Verifies this license with the specified key and engine.
     *
     * @throws InvalidKeyException if the key is invalid.
     * @throws InvalidSignatureException if verification fails.
     * @throws NullPointerException if the key, engine or content is null.
     * @throws SignatureException if the engine cannot process the signature data.
     * @throws VetoException if this instance has been verified.
     */
    public final synchronized void verify(
        final PublicKey key, final Signature signature)
    throws
        InvalidKeyException,
        SignatureException,
        InvalidSignatureException,
        VetoException
    {
        // Checked before any engine work so a missing key fails fast, and nothing has changed yet
        // when it does.
        if (key == null)
        {
            throw new NullPointerException(
                new PackedString(
                    new long[] {
                        2115746397607424174L,
                        -8285936854479983417L,
                        3896921378877170175L}).
                        toString());
        }

        // A null engine is rejected here too, before the event is built or any field is touched.
        if (signature == null)
        {
            throw new NullPointerException(
                new PackedString(
                    new long[] {
                        -5256579774436821883L,
                        -1620945890618240834L,
                        4642749252470961022L,
                        2203669801322211228L}).
                        toString());
        }

        // The event is built before the repeat check so that the veto and the final notification
        // carry the same old and new values. It is fired only after every step below has
        // succeeded.
        final PropertyChangeEvent event =
            new PropertyChangeEvent(
                this,
                new PackedString(
                    new long[] {
                        -7496544363412002426L,
                        8749868608511165721L}).
                        toString(),
                verified,
                true);

        // Disallow repeated verification.
        if (verified)
        {
            // No field is changed and no event is fired; the earlier verification stays in force.
            throw new VetoException(event);
        }

        // Any exception in this block leaves the verified flag false, so the setters stay usable
        // and a later attempt can retry.
        try
        {
            // Binary payload representation.
            final byte[] bytes = getContent().getBytes("UTF-8");

            // Public key setup.
            signature.initVerify(key);

            // Initialize and pass payload to engine.
            signature.update(bytes);

            // The signature text is Base64 decoded before the check. A null signature field or
            // null content throws NullPointerException here, before the flag is set.
            if (!signature.verify(Base64Codec.decode(getSignature().getBytes(charsetName))))
            {
                // A mismatch leaves the algorithm and status fields exactly as they were before
                // the call.
                throw new InvalidSignatureException();
            }

            // Record the algorithm.
            setAlgorithm(signature.getAlgorithm());

            // Mark the verification stage as complete.
            setStatus(signedMarker);
        }
        catch (final UnsupportedEncodingException exception)
        {
            // Java platform requires this encoding.
            throw new AssertionError(exception);
        }

        // This must come after setAlgorithm and setStatus. Those setters throw a VetoException
        // once the flag is true, so moving this line up would make every successful verification
        // fail.
        verified = true;

        // Listeners are notified only after the flag is set, so a listener that calls deserialize
        // sees a verified instance.
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(event);
        }
    }

    /**
     * Requires that this instance is verified and deserializes the payload.
     *
     * @return the deserialized payload object.
     * @throws NotVerifiedException if this instance has not yet been verified.
     */
    public final Object deserialize()
    {
        // The flag is transient, so an instance restored by serialization must be verified again
        // before its payload can be read.
        if (!verified)
        {
            throw new NotVerifiedException();
        }

        // The payload is turned back into an object only on demand, and only after the signature
        // over this exact string has been checked.
        return Persistence.deserialize(getContent());
    }

    // Public final bean methods (accessors and mutators)  ----------------------------------------

    /**
     * Gets the content.
     *
     * @return the content.
     */
    public final String getContent()
    {
        return content;
    }

    /**
     * Sets the content.
     *
     * @param content to set.
     * @throws VetoException if verification has been succeeded for this instance.
     */
    public final synchronized void setContent(final String content)
    throws
        VetoException
    {
        // This compares references, not contents. An equal but distinct string still goes through
        // the veto check and fires an event.
        if (content == this.content)
        {
            return;
        }

        PropertyChangeEvent e = new PropertyChangeEvent(
                this,
                new PackedString(
                    new long[] {
                        -495349228770383781L,
                        3996866366140220010L}).
                        toString(),
                getContent(),
                content);

        // Mutator method must not change values after full verification.
        if (verified)
        {
            // Once verified, the content is frozen, so the signed bytes and the payload returned
            // by deserialize cannot drift apart.
            throw new VetoException(e);
        }

        this.content = content;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(e);
        }
    }

    /**
     * Gets the signature.
     *
     * @return the signature.
     */
    public final String getSignature()
    {
        return signature;
    }

    /**
     * Sets the signature.
     *
     * @param signature to set.
     * @throws VetoException if verification has been succeeded for this instance.
     */
    public final synchronized void setSignature(final String signature)
    throws
        VetoException
    {
        // This compares references, as in setContent. Passing the same instance is a no-op even
        // after verification.
        if (signature == this.signature)
        {
            return;
        }

        PropertyChangeEvent e = new PropertyChangeEvent(
                this,
                new PackedString(
                    new long[] {
                        -9082525800270709720L,
                        -1969734480278525874L}).
                        toString(),
                getSignature(),
                signature);

        // Mutator method must not change values after full verification.
        if (verified)
        {
            // Once verified, the signature is frozen along with the content it covers.
            throw new VetoException(e);
        }

        this.signature = signature;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(e);
        }
    }

    /**
     * Gets the signature algorithm.
     *
     * @return the signature algorithm.
     */
    public final String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Sets the signature algorithm.
     *
     * @param algorithm to set.
     * @throws VetoException if verification has been succeeded for this instance.
     */
    public final synchronized void setAlgorithm(final String algorithm)
    throws
        VetoException
    {
        // This compares references. verify passes the engine's algorithm name, which is usually a
        // different instance, so the veto check below still runs.
        if (algorithm == this.algorithm)
        {
            return;
        }

        PropertyChangeEvent e = new PropertyChangeEvent(
                this,
                new PackedString(
                    new long[] {
                        7807461241304107364L,
                        5359133786046304118L}).
                        toString(),
                getAlgorithm(),
                algorithm);

        // Mutator method must not change values after full verification.
        if (verified)
        {
            // verify calls this setter before it sets the flag; after that, the recorded algorithm
            // can no longer change.
            throw new VetoException(e);
        }

        this.algorithm = algorithm;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(e);
        }
    }

    /**
     * Gets the status.
     *
     * @return the status.
     */
    public final String getStatus()
    {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param status to set.
     * @throws VetoException if verification has been succeeded for this instance.
     */
    public final synchronized void setStatus(final String status)
    throws
        VetoException
    {
        // This compares references. Setting the shared marker instance a second time is a no-op.
        if (status == this.status)
        {
            return;
        }

        PropertyChangeEvent e = new PropertyChangeEvent(
                this,
                new PackedString(
                    new long[] {
                        3489116671007487606L,
                        -7247269594555185204L}).
                        toString(),
                getStatus(),
                status);

        // Mutator method must not change values after full verification.
        if (verified)
        {
            // verify sets the marker before it sets the flag, so this veto applies only to later
            // calls.
            throw new VetoException(e);
        }

        this.status = status;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(e);
        }
    }
}
