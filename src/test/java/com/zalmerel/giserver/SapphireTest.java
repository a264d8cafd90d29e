/*
 * Checks that the Sapphire cipher round-trips bytes and strings, and that Config writes a user
 * configuration's password encoded yet reads it back unchanged. Every encryption and decryption
 * builds its own Sapphire from the key, so the first test passes only if a fresh instance with the
 * same key undoes what another instance did.
 */
package com.zalmerel.giserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalmerel.fpserver.Encryption.Sapphire;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class SapphireTest {
	static final String KEY = "SAPPHIRE_KEY_PLACEHOLDER";

	@Test
	public void aFreshCipherWithTheSameKeyDecrypts() {
		// Covers both ends of the byte range, the 127/128 boundary, LF and CR, and a run of three
		// equal bytes.
		int[] plain = {0, 1, 'a', 'a', 'a', 10, 13, 127, 128, 255};
		int[] cipher = new Sapphire(KEY).encryptIntArray(plain);
		assertFalse(Arrays.equals(plain, cipher));
		for (int c : cipher) {
			// Each cipher value must still fit in one unsigned byte.
			assertTrue(c >= 0 && c <= 255);
		}
		assertArrayEquals(plain, new Sapphire(KEY).decryptIntArray(cipher));
		// The same input under a different key must give a different cipher.
		assertFalse(Arrays.equals(cipher, new Sapphire("another key").encryptIntArray(plain)));

		String text = "filePro password";
		String encrypted = new Sapphire(KEY).encryptString(text);
		// String encryption keeps the length, one character out for each character in.
		assertEquals(text.length(), encrypted.length());
		assertNotEquals(text, encrypted);
		assertEquals(text, new Sapphire(KEY).decryptString(encrypted));
	}

	@Test
	public void configWritesThePasswordEncodedAndReadsItBack() throws Exception {
		File f = File.createTempFile("user", ".cfg");
		Properties p = new Properties();
		p.setProperty("log", "true");
		// the length byte of a 10 or 13 character password is a LF or a CR
		for (String password : new String[] {"s3cret", "0123456789", "0123456789abc"}) {
			p.setProperty("password", password);
			Config.writeProperties(f, p);
			// The file is read as ISO-8859-1 and must not hold the password as written, while
			// reading it back must give an equal Properties, the log entry included.
			assertFalse(ServerFixture.read(f).contains(password));
			assertEquals(p, Config.readConfigFileIntoProperties(f));
		}
	}

	@Test
	public void configReadsAPlainPasswordAndALastLineWithoutNewline() throws Exception {
		File f = File.createTempFile("user", ".cfg");
		// The password is stored here without encoding and the last line has no trailing newline;
		// both entries must still be read.
		ServerFixture.write(f, "password=ab\nPFDIR=/appl/fpdata");
		Properties p = Config.readConfigFileIntoFPProperties(f, null).getProperties();
		assertEquals("ab", p.getProperty("password"));
		assertEquals("/appl/fpdata", p.getProperty("PFDIR"));
	}
}
