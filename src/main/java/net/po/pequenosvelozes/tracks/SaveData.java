/*
 * A serializable record whose updateChecksum() stores a CRC32 over a few identity fields; it must
 * be called again after any of those fields change.
 */
package net.po.pequenosvelozes.tracks;

import java.io.Serializable;
import java.util.zip.CRC32;

public class SaveData
	implements Serializable
{
	public String name;
	public long timestamp;
	public int rank;
	public boolean verified;
	public long checksum;
	public UvRect[] entries;
	public String serial;
	public String seed;
	public boolean enabled;
	/** The track asked for, from Track.userEmail (online only). */
	public String email;

	public long seedValue = 0;
	public com.android.vending.licensing.b licenser = null;
	public transient int retryCount;

	public void updateChecksum()
	{
		CRC32 crc = new CRC32();
		// The fields are concatenated without separators, e.g. name "A", timestamp 5, rank 2,
		// serial "S" and seedValue 0 give "A52S0"; a null String becomes "null".
		crc.update((name + timestamp + rank + serial + seedValue).getBytes());
		checksum = crc.getValue();
	}
}
