/*
 * Computes lowercase hex MD5 digests of files or streams, returning null rather than throwing when
 * the file is missing or reading fails.
 */
package cn.uc.gamesdk.sa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	public static String md5OfFile(File file){
		String result = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			result = md5OfStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(fis);
		}
		return result;
	}

	/**
	 * Reads to the end in 1 KB chunks and leaves the stream open for the caller.
	 */
	public static String md5OfStream(InputStream fis) {
		String value = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			byte[] buffer = new byte[1024];

			int len = -1;
			while ((len = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, len);
			}

			value = toHex(md5.digest());
		} catch (Exception e) {
		}
		return value;
	}

	private static String toHex(byte[] bytes) {
		char[] digits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f'};
		char[] chars = new char[bytes.length * 2];

        int k = 0;
        for (byte by : bytes) {        	
            // Bytes are signed, so the shift can bring in high bits that the 0x0f mask drops; byte
            // 0xA7 gives "a7", and 16 digest bytes give 32 characters.
            chars[k++] = digits[(by >>> 4) & 0x0f];
            chars[k++] = digits[by & 0x0f];
        }       

        return new String(chars);		
	}
}
