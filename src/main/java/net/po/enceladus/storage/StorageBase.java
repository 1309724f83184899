package net.po.enceladus.storage;

import java.io.Serializable;

/**
 * The base class for storage objects. Every storage object must
 * be serializable. Fields that are marked as transient are not saved.
 */
public abstract class StorageBase implements Serializable {
	/** The file extension used to save the storage object. */
	public String extension = ".po";
	/** Defines if the initialization tasks of the storage object were completed. */
	private transient boolean initialized = false;
}
