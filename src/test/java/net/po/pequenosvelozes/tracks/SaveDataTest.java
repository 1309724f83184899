/*
 * Checks that updateChecksum is a CRC32 over the text of name, timestamp, rank, serial and
 * seedValue joined in that order. For example, "Ana", 1234567, 2, "abc" and 99 hash as
 * "Ana12345672abc99". verified and entries leave the checksum unchanged, while rank changes it.
 */
package net.po.pequenosvelozes.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.zip.CRC32;

import org.junit.Test;

public class SaveDataTest {

	@Test
	public void checksumCoversNameTimestampRankSerialAndSeed() {
		SaveData save = new SaveData();
		save.name = "Ana";
		save.timestamp = 1234567L;
		save.rank = 2;
		save.serial = "abc";
		save.seedValue = 99;
		save.updateChecksum();

		CRC32 crc = new CRC32();
		crc.update("Ana12345672abc99".getBytes());
		assertEquals(crc.getValue(), save.checksum);

		long before = save.checksum;
		save.verified = true;
		save.entries = new UvRect[] {new UvRect()};
		save.updateChecksum();
		assertEquals(before, save.checksum);

		save.rank = 3;
		save.updateChecksum();
		assertNotEquals(before, save.checksum);
	}
}
