/*
 * Encrypts data with RSA and PKCS#1 v1.5 padding under the public key UploadConfig holds as Base64
 * text; any failure, including a missing key, is logged with one message and returns null.
 */
package com.yunos.datadriverplugin.codec;

import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.config.UploadConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	public static byte[] encryptWithPublicKey(byte[] data) {
		String message;
		byte[] keyBytes = Base642.decode(UploadConfig.getInstance()
				.getPublicKey());
		if (keyBytes != null) {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
					keyBytes);
			KeyFactory keyFactory;
			try {
				keyFactory = KeyFactory.getInstance("RSA");
				PublicKey publicKey = keyFactory
						.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				// doFinal throws when data exceeds the key size in bytes minus 11, for example 245
				// bytes under a 2048-bit key.
				return cipher.doFinal(data);
			} catch (Exception e) {
				message = "encrypt error: " + e.getMessage();
			}
		} else {
			message = "encrypt keyBytes is null";
		}
		PluginLog.warn("RSAUtils", message);
		return null;
	}
}
