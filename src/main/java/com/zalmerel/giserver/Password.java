/*
 * Turns a password into an int array encrypted with Sapphire and turns such an array back into a
 * password. decodePassword also accepts unencrypted arrays: only arrays that start with the
 * three-value header go through decryption, and the header is stripped first.
 */
package com.zalmerel.giserver;

import com.zalmerel.fpserver.Encryption.Sapphire;

public class Password {

	/**
	 * Each char becomes its UTF-16 code as one int before encryption; an empty string gives an
	 * empty array to encrypt.
	 */
	public static int[] encodePassword(String inPassword) {
		int lLength = inPassword.length();
		Sapphire s = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER");

		int lEncrypted[] = null;
		int lPasswordCharCodes[] = new int[lLength];

		for (int i = 0; i < lPasswordCharCodes.length; ++i) {
			lPasswordCharCodes[i] = inPassword.charAt(i);
		}

		lEncrypted = s.encryptIntArray (lPasswordCharCodes);

		return lEncrypted;
	}


	/**
	 * inLength is the count of meaningful entries and must not exceed the array length; 0 yields
	 * null.
	 */
	public static String decodePassword(int[]inPassword, int inLength) {

		boolean lIsEncrypted = false;
		boolean lIsExtraEncrypted = false;

		if (inLength == 0) {
			return null;
		}
		char lPassword[];

		// Fewer than three values cannot hold the header, so they are returned as plain
		// characters.
		if (inLength < 3) {
			lPassword = new char[inLength];
			for (int i = 0; i < inLength; ++i) {
				lPassword[i] = (char)inPassword[i];
			}

			return new String (lPassword);
		}

		// A three-value prefix marks an encrypted password; the second variant has one extra header value
		if (inPassword[0] == 224
			&& inPassword[1] == 238
			&& inPassword[2] == 227) {
			lIsEncrypted = true;
		}

		if (inPassword[0] == 224
			&& inPassword[1] == 238
			&& inPassword[2] == 228) {

			lIsEncrypted = true;
			lIsExtraEncrypted = true;
		}
		if (! lIsEncrypted) {
			lPassword = new char[inLength];
			int i;
			// Plain values end at the first 0, e.g. {104, 105, 0, 0} with inLength 4 gives "hi".
			for (i = 0; i < inLength; ++i) {
				if (inPassword[i] == 0) {
					break;
				}
				lPassword[i] = (char)inPassword[i];
			}
			return new String (lPassword, 0, i);
		}

		int lIndexToUse = 3;

		if (lIsExtraEncrypted) {
			// The second header variant carries one more value before the payload; that value is
			// skipped, not read.
			lIndexToUse = 4;
		}

		int lStrippedSize = inLength - lIndexToUse;
		// Only the four-value variant can go negative here, when inLength is exactly 3.
		if (lStrippedSize < 0) {
			return null;
		}
		int lStripped[] = new int[lStrippedSize];


		Sapphire s = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER");

		for (int i = lIndexToUse, j = 0; i < inLength; ++i, ++j) {
			lStripped[j] = inPassword[i];
		}

		int lDecrypted[] = null;
		try {
			lDecrypted = s.decryptIntArray (lStripped);
		}
		catch (RuntimeException re) {
			return null;
		}

		if (lDecrypted == null) {
			return null;
		}


		lPassword = new char[lDecrypted.length];

		for (int i = 0; i < lDecrypted.length; ++i) {
			lPassword[i] = (char)lDecrypted[i];
		}

		return new String (lPassword);
	}

}
