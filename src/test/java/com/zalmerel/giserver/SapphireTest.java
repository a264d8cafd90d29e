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
		int[] plain = {0, 1, 'a', 'a', 'a', 10, 13, 127, 128, 255};
		int[] cipher = new Sapphire(KEY).encryptIntArray(plain);
		assertFalse(Arrays.equals(plain, cipher));
		for (int c : cipher) {
			assertTrue(c >= 0 && c <= 255);
		}
		assertArrayEquals(plain, new Sapphire(KEY).decryptIntArray(cipher));
		assertFalse(Arrays.equals(cipher, new Sapphire("another key").encryptIntArray(plain)));

		String text = "filePro password";
		String encrypted = new Sapphire(KEY).encryptString(text);
		assertEquals(text.length(), encrypted.length());
		assertNotEquals(text, encrypted);
		assertEquals(text, new Sapphire(KEY).decryptString(encrypted));
	}

	@Test
	public void configWritesThePasswordEncodedAndReadsItBack() throws Exception {
		File f = File.createTempFile("user", ".cfg");
		Properties p = new Properties();
		p.setProperty("password", "s3cret");
		p.setProperty("log", "true");
		Config.writeProperties(f, p);
		assertFalse(ServerFixture.read(f).contains("s3cret"));
		assertEquals(p, Config.readConfigFileIntoProperties(f));
	}
}
