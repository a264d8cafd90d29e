package com.zalmerel.fpserver.Encryption;

/**
 * The Sapphire II stream cipher, placed in the public domain. A keyed
 * permutation of the 256 byte values is stirred with every byte, and its
 * state also follows the last plain and cipher bytes. Values are bytes
 * 0..255; a fresh Sapphire with the same key decrypts what another encrypted.
 */
public class Sapphire {
	int[] cards = new int[256];
	int rotor;
	int ratchet;
	int avalanche;
	int lastPlain;
	int lastCipher;
	int keyPos;
	int rsum;

	public Sapphire(String key) {
		int swap;
		int temp = 0;

		for (int i = 0; i < 256; i++) {
			cards[i] = i;
		}
		keyPos = 0;
		rsum = 0;
		for (int i = 255; i > 0; i--) {
			swap = keyRand(i, key);
			temp = cards[swap];
			cards[swap] = cards[i];
			cards[i] = temp;
		}
		rotor = cards[1];
		ratchet = cards[3];
		avalanche = cards[5];
		lastPlain = cards[7];
		lastCipher = cards[rsum];
	}

	// A key-driven value from 0 to limit for the shuffle of the cards
	private int keyRand(int limit, String key) {
		int mask = 1;
		int retries = 0;
		int u;

		while (mask < limit) {
			mask = (mask << 1) + 1;
		}
		do {
			rsum = (cards[rsum] + (key.charAt(keyPos++) & 0xff)) & 0xff;
			if (keyPos >= key.length()) {
				keyPos = 0;
				rsum = (rsum + key.length()) & 0xff;
			}
			u = mask & rsum;
			if (++retries > 11) {
				u %= limit;
			}
		} while (u > limit);
		return u;
	}

	// Moves the cards one step and gives the byte that masks the next value
	private int step() {
		int temp;

		ratchet = (ratchet + cards[rotor]) & 0xff;
		rotor = (rotor + 1) & 0xff;
		temp = cards[lastCipher];
		cards[lastCipher] = cards[ratchet];
		cards[ratchet] = cards[lastPlain];
		cards[lastPlain] = cards[rotor];
		cards[rotor] = temp;
		avalanche = (avalanche + cards[temp]) & 0xff;
		return cards[(cards[ratchet] + cards[rotor]) & 0xff]
			^ cards[cards[(cards[lastPlain] + cards[lastCipher]
				+ cards[avalanche]) & 0xff]];
	}

	public int encrypt(int b) {
		lastCipher = ((b & 0xff) ^ step()) & 0xff;
		lastPlain = b & 0xff;
		return lastCipher;
	}

	public int decrypt(int b) {
		lastPlain = ((b & 0xff) ^ step()) & 0xff;
		lastCipher = b & 0xff;
		return lastPlain;
	}

	public int[] encryptIntArray(int[] plain) {
		int[] result = new int[plain.length];

		for (int i = 0; i < plain.length; i++) {
			result[i] = encrypt(plain[i]);
		}
		return result;
	}

	public int[] decryptIntArray(int[] cipher) {
		int[] result = new int[cipher.length];

		for (int i = 0; i < cipher.length; i++) {
			result[i] = decrypt(cipher[i]);
		}
		return result;
	}

	public String encryptString(String plain) {
		char[] result = new char[plain.length()];

		for (int i = 0; i < result.length; i++) {
			result[i] = (char) encrypt(plain.charAt(i));
		}
		return new String(result);
	}

	public String decryptString(String cipher) {
		char[] result = new char[cipher.length()];

		for (int i = 0; i < result.length; i++) {
			result[i] = (char) decrypt(cipher.charAt(i));
		}
		return new String(result);
	}
}
