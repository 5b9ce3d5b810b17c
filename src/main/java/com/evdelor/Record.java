/*
 * Holds two X500 principals, a serial, three dates, a label, a revision starting at 1, a note and
 * an arbitrary payload as a serializable bean. Each setter stores the new value first and fires a
 * change event only when propertyChangeSupport is non-null. The static block registers a
 * DefaultPersistenceDelegate for X500Principal with Persistence, naming one constructor property.
 * clone gives the copy its own dates, and equals and hashCode compare every field except the
 * payload.
 */
package com.evdelor;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import unnamed.PackedString;
import unnamed.Persistence;

/**
 * Record definition.
 */
public class Record
implements Serializable, Cloneable
{
    // Statics  -----------------------------------------------------------------------------------

    static
    {
        // Support X500Principal.
        Persistence.registerDelegate(
            X500Principal.class,
            new DefaultPersistenceDelegate(
                new String[] {
                    new PackedString(
                        new long[] {
                            -4700733861257344701L,
                            -3599041463497166568L}).
                            toString()}));
    }

    // Serializable members  ----------------------------------------------------------------------

    /**
     * The owner principal.
     *
     * @serial
     */
    private X500Principal owner;

    /**
     * The issuer principal.
     *
     * @serial
     */
    private X500Principal issuer;

    /**
     * String serial number.
     *
     * @serial
     */
    private String serial;

    /**
     * Creation date stamp.
     *
     * @serial
     */
	private Date created;

    /**
     * Expiry date stamp.
     *
     * @serial
     */
	private Date expiry;

    /**
     * Update date stamp.
     *
     * @serial
     */
	private Date updated;

    /**
     * Human-readable label.
     *
     * @serial
     */
	private String label;

    /**
     * Revision number.
     *
     * @serial
     */
	private int revision = 1;

    /**
     * Human-readable note text.
     *
     * @serial
     */
	private String note;

    /**
     * Application payload.
     *
     * @serial
     */
	private Object payload;

    /**
     * Property change support helper.
     */
    private transient PropertyChangeSupport propertyChangeSupport;

	@Override
	protected Object clone()
    {
		try
        {
			// super.clone makes a shallow copy, so at first every field of the copy, including
			// payload and propertyChangeSupport, holds the same reference as this instance. Date
			// is mutable, so the three dates are replaced with copies. That way, changing a date
			// object in one record does not show through the other.
			Record other = (Record)super.clone();
			// Clone date fields.
			other.created = this.created != null ? (Date)this.created.clone() : null;
			other.expiry = this.expiry != null ? (Date)this.expiry.clone() : null;
			other.updated = this.updated != null ? (Date)this.updated.clone() : null;
			return other;
		}
        catch (CloneNotSupportedException neverHappens)
        {
			// Unreachable while Record implements Cloneable, because Object.clone throws this only
			// for classes that do not. Wrapping it keeps clone free of a checked exception.
			throw new AssertionError(neverHappens);
		}
	}

    // Accessors and mutators ---------------------------------------------------------------------

    /**
     * @return the principal.
     */
    public X500Principal getOwner()
    {
        return owner;
    }

    /**
     * @param principal to set.
     */
    public synchronized void setOwner(final X500Principal principal)
    {
        // The old value is read before the assignment so the event can carry both values.
        final X500Principal current = owner;
        owner = principal;

        // Without a support helper the setter only stores the value and no listener is told.
        if (propertyChangeSupport != null)
        {
            // PropertyChangeSupport delivers nothing when the two values are equal and non-null,
            // so setting the same owner again notifies no one.
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            -5155287428019949721L,
                            -8167218730861992576L}).
                            toString(),
                    owner,
                    current));
        }
    }

    /**
     * @return the principal.
     */
    public X500Principal getIssuer()
    {
        return issuer;
    }

    /**
     * @param principal to set.
     */
    public synchronized void setIssuer(final X500Principal principal)
    {
        final X500Principal current = issuer;
        issuer = principal;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            9014587075032028796L,
                            -783526579468202002L}).
                            toString(),
                    issuer,
                    current));
        }
    }

    /**
     * @return the serial.
     */
    public String getSerial()
    {
        return serial;
    }

    /**
     * @param serial to set.
     */
    public synchronized void setSerial(final String serial)
    {
        final String current = this.serial;
        // Setting null is allowed, and equals and hashCode treat null fields as equal to each
        // other.
        this.serial = serial;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            4298774387771735616L,
                            -6684495719253038029L}).
                            toString(),
                    serial,
                    current));
        }
    }

    /**
     * @return the created.
     */
    public Date getCreated()
    {
        return created;
    }

    /**
     * @param created to set.
     */
    public void setCreated(final Date created)
    {
        final Date current = this.created;
        // The caller's Date object is stored itself, so later changes the caller makes to that
        // object show through this record until clone or another setter replaces it.
        this.created = created;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            -8884337262354882984L,
                            552291197210574775L}).
                            toString(),
                    created,
                    current));
        }
    }

    /**
     * @return the expiry.
     */
    public Date getExpiry()
    {
        return expiry;
    }

    /**
     * @param expiry to set.
     */
    public void setExpiry(final Date expiry)
    {
        final Date current = this.expiry;
        this.expiry = expiry;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            207359535227015271L,
                            9086658505492675295L}).
                            toString(),
                    expiry,
                    current));
        }
    }

    /**
     * @return the updated.
     */
    public Date getUpdated()
    {
        return updated;
    }

    /**
     * @param updated to set.
     */
    public void setUpdated(final Date updated)
    {
        final Date current = this.updated;
        this.updated = updated;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            2100875718095920356L,
                            -4682454927897515446L}).
                            toString(),
                    updated,
                    current));
        }
    }

    /**
     * @return the label.
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * @param label to set.
     */
    public void setLabel(final String label)
    {
        final String current = this.label;
        this.label = label;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            1358101133679095211L,
                            2532396751665537152L}).
                            toString(),
                    label,
                    current));
        }
    }

    /**
     * @return the revision.
     */
    public int getRevision()
    {
        return revision;
    }

    /**
     * @param revision to set.
     */
    public void setRevision(final int revision)
    {
        final int current = this.revision;
        // Both ints are boxed to Integer for the event, so an unchanged revision fires nothing.
        // For example, setRevision(1) on a new record, whose revision starts at 1, notifies no
        // listener.
        this.revision = revision;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            -6905473850048914288L,
                            -6238039254038923780L}).
                            toString(),
                    current,
                    Integer.valueOf(revision)));
        }
    }

    /**
     * @return the note.
     */
    public String getNote()
    {
        return note;
    }

    /**
     * @param note to set.
     */
    public void setNote(final String note)
    {
        final String current = this.note;
        this.note = note;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            -2245383342221575607L,
                            4766381447715975455L}).
                            toString(),
                    note,
                    current));
        }
    }

    /**
     * @return the payload.
     */
    public Object getPayload()
    {
        return payload;
    }

    /**
     * @param payload to set.
     */
    public void setPayload(final Object payload)
    {
        final Object current = this.payload;
        // The payload takes no part in equals or hashCode, so replacing it never changes whether
        // two records compare equal.
        this.payload = payload;

        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.firePropertyChange(
                new PropertyChangeEvent(
                    this,
                    new PackedString(
                        new long[] {
                            -625362529619158533L,
                            -3358975139599130002L}).
                            toString(),
                    payload,
                    current));
        }
    }

    // Identity methods ---------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // Adds the revision to the hashes of eight fields, with null counting as 0, and int
        // overflow simply wraps. A new record with every field null hashes to 1, its starting
        // revision. Leaving out the payload matches equals, so records that compare equal hash
        // alike.
        return
            getRevision() +
            hashOf(getLabel()) +
            hashOf(getOwner()) +
            hashOf(getNote()) +
            hashOf(getCreated()) +
            hashOf(getIssuer()) +
            hashOf(getUpdated()) +
            hashOf(getExpiry()) +
            hashOf(getSerial());
    }

    private static final int hashOf(final Object object)
    {
        // Null maps to 0, so any field may be unset without throwing.
        return object != null ? object.hashCode() : 0;
    }

    @Override
    public boolean equals(final Object object)
    {
        // instanceof is false for null, so equals(null) returns false before any cast. Instances
        // of subclasses also pass this test.
        if (!(object instanceof Record))
        {
            return false;
        }

        Record other = (Record)object;

        // The cheap int comparison runs first, and && stops at the first mismatch. Two records
        // that differ only in payload compare equal.
        return
            other.getRevision() == getRevision() &&
            equalsNullSafe(other.getLabel(), getLabel()) &&
            equalsNullSafe(other.getOwner(), getOwner()) &&
            equalsNullSafe(other.getNote(), getNote()) &&
            equalsNullSafe(other.getCreated(), getCreated()) &&
            equalsNullSafe(other.getIssuer(), getIssuer()) &&
            equalsNullSafe(other.getUpdated(), getUpdated()) &&
            equalsNullSafe(other.getExpiry(), getExpiry()) &&
            equalsNullSafe(other.getSerial(), getSerial());
    }

    private static final boolean equalsNullSafe(final Object argument, final Object compared)
    {
        // Null equals only null; otherwise the first object's own equals decides. For example, two
        // distinct Date objects holding the same time are equal.
        return argument != null ? argument.equals(compared) : compared == null;
    }
}
