/*
 * Round-trips a UTF-8 text through AesCipher.encrypt and decrypt with one 16-char IV and key, then
 * checks that a different key does not recover the text.
 */
package com.baidu.navi.location.a.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class AesCipherTest {

	private static final String IV = "0123456789abcdef";

	@Test
	public void roundTripGivesTheTextBackAndAnotherKeyDoesNot() throws Exception {
		byte[] text = "jungle keeper: the same text, encrypted and decrypted".getBytes(StandardCharsets.UTF_8);
		// The key "key-one-16-bytes" is 16 ASCII bytes, the size AES-128 takes.
		byte[] sealed = AesCipher.encrypt(IV, "key-one-16-bytes", text);
		assertFalse(Arrays.equals(text, sealed));
		assertArrayEquals(text, AesCipher.decrypt(IV, "key-one-16-bytes", sealed));

		byte[] other;
		// With a wrong key the padding check usually fails and decrypt throws. Otherwise it
		// returns other bytes. Either way the result must not equal the text.
		try {
			other = AesCipher.decrypt(IV, "key-two-16-bytes", sealed);
		} catch (javax.crypto.BadPaddingException wrongKey) {
			other = null;
		}
		// Arrays.equals with null is false, so the exception case passes too.
		assertFalse(Arrays.equals(text, other));
	}
}
