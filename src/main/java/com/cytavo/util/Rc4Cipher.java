/*
 * RC4 stream cipher over the bytes of a string. The two-argument constructor fills a 256-byte
 * state, runs key scheduling, generates a keystream as long as the input and XORs it into
 * resultBytes. The public fields are filled in that order, and the no-argument constructor only
 * sets up the state.
 */
package com.cytavo.util;

public class Rc4Cipher {
	public int length;

	public String key;

	public String text;

	public byte[] inputBytes;

	private byte[] state;

	public byte[] keyStream;

	public byte[] resultBytes;

	public Rc4Cipher() {
		initState();
	}

	public Rc4Cipher(String text, String key) {
		this.text = text;
		this.key = key;

		initState();
		toBytes();
		try {	
			// An exception here is passed to Logger and swallowed, leaving resultBytes null. For
			// example, a key with no bytes makes i % a.length throw.
			length = inputBytes.length;
			generateKeyStream();
			xorWithKeyStream();
		} catch (Exception e) {
			
			Logger.logInfo(e.getMessage());
		}
	}

	private void initState() {
		state = new byte[256];
		// Fills the identity permutation 0..255. i - 256 has the same byte bit pattern as i, so
		// every entry equals (byte) i.
		for(int i = 0; i < 256; i++) {
			if(i < 127) {
				state[i] = (byte)i;
			}else{
				state[i] = (byte)(i - 256);
			}
		}
	}

	private void toBytes() {
		inputBytes = text.getBytes();
	}

	private void generateKeyStream() {
		int i;
		int j;
		byte temp;
		byte[] a = key.getBytes();
		j = 0;
		for (i = 0; i < 256; i++) {
			// Negative bytes are lifted to 0..255 by adding 256. A zero byte becomes 256, which
			// the following % 256 cancels.
			j = j + (state[i] > 0?(int)state[i]:state[i] + 256) + (a[i % a.length] > 0?(int)a[i % a.length]:a[i % a.length] + 256);
			j %= 256;
			temp = state[i];
			state[i] = state[j];
			state[j] = temp;
		}
		
		int p = 0;
		int q = 0;
		keyStream = new byte[length];
		// Each step advances p, adds state[p] to q, swaps the two entries and outputs the entry at
		// (state[p] + state[q]) mod 256.
		for (i = 0; i < length; i++) {
			p++;
			p %= 256;
			q += (state[p] > 0?(int)state[p]:state[p] + 256);
			q %= 256;
			temp = state[p];
			state[p] = state[q];
			state[q] = temp;
			
			keyStream[i] = state[((state[p] > 0?(int)state[p]:(state[p] + 256)) + (state[q] > 0?(int)state[q]:(state[q] + 256))) % 256];
		}
	}

	private void xorWithKeyStream() {
		resultBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			// XOR makes the cipher symmetric: running the same key over resultBytes gives back the
			// input bytes.
			resultBytes[i] = (byte) (inputBytes[i] ^ keyStream[i]);
		}
	}
}
