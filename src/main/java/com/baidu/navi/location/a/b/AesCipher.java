/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, building the key and
 * the IV from strings on every call.
 */
package com.baidu.navi.location.a.b;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	
	// 加密
	public static byte[] encrypt(String iv, String keyValue, byte[] data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The key string's bytes, in the platform default charset, must number 16, 24 or 32, or
		// init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV string must give exactly 16 bytes. Output is padded up to the next multiple of
		// 16, so 20 bytes become 32 and 16 bytes also become 32.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
		return cipher.doFinal(data);
	}

	// 解密
	public static byte[] decrypt(String iv, String keyValue, byte[] srcData)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
		// Decryption needs the same key and IV strings. A wrong key usually shows up as
		// BadPaddingException.
		return cipher.doFinal(srcData);
	}
}
