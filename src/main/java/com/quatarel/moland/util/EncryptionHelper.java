/*
 * Encrypts a string with single DES in ECB mode under a fixed key and returns the ciphertext as
 * Base64.
 */
package com.quatarel.moland.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
	public static String encryptText(String str) throws Exception {
		// getBytes() uses the platform default charset, so for non-ASCII input the ciphertext
		// depends on it.
		byte[] plaintext = str.getBytes();
		byte[] tdesKeyData = "KEY_HERE".getBytes();
		byte[] myIV = "init Vec".getBytes();

		Cipher c3des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		SecretKeySpec myKey = new SecretKeySpec(tdesKeyData, "DES");
		IvParameterSpec ivspec = new IvParameterSpec(myIV);

		c3des.init(Cipher.ENCRYPT_MODE, myKey);
		byte[] cipherText = c3des.doFinal(plaintext);

		// Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline.
		String ecrypted = Base64.encodeToString(cipherText, Base64.DEFAULT);

		return ecrypted;
	}
}
