/*
 * Encrypts and decrypts strings with DES/ECB, running one DES pass per eight-byte slice of the
 * key. encrypt applies the slices in ascending order and Base64-encodes the result; decrypt
 * Base64-decodes and applies the same slices in descending order, so both sides need the same key.
 * Both return null when any step throws.
 */
package biz.norlezo.rpc.util;

import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * des工具
 */
public class DefaultDesTool {

	private static final String CIPHER_ALGORITHM = "DES/ECB/PKCS7Padding";
	public static final String DEFAULT_CHARSET = "utf-8";
	public static final int DES_KEY_SIZE = 8;
	private static final String KEY_ALGORITHM = "DES";

	/**
	 * 加密
	 * 
	 * @param key
	 * @param source
	 * @return
	 */
	public static String encrypt(String key, String source) {
		// The PKCS7Padding transformation is resolved through BouncyCastle; addProvider returns -1
		// and changes nothing if it is already installed.
		Security.addProvider(new BouncyCastleProvider());
		String encryptStr = null;

		byte[] srcKeyBytes = key.getBytes();
		if (srcKeyBytes == null || srcKeyBytes.length == 0) {
			srcKeyBytes = new byte[DES_KEY_SIZE];
		}
		try {
			byte[] encrypted = null;
			// 按8字节分段的密钥块数，不足8字节的部分也算一块
			int n = srcKeyBytes.length / DES_KEY_SIZE;
			int mod = srcKeyBytes.length % DES_KEY_SIZE;
			if (mod != 0) {
				n++;
			}
			byte[] srcBytes = source.getBytes();

			for (int m = 0; m < n; m++) {
				int start = m * DES_KEY_SIZE;

				byte[] keyBytes = Arrays.copyOfRange(srcKeyBytes, start, start + DES_KEY_SIZE);
				SecretKey secretKey = new SecretKeySpec(
						keyBytes,
						KEY_ALGORITHM
						);
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				encrypted = cipher.doFinal(srcBytes);
				// Each pass encrypts the previous pass's output, adding one to eight padding bytes
				// per layer.
				srcBytes = encrypted;
			}
			encryptStr = new String(Base64.encodeBase64(encrypted), DEFAULT_CHARSET);
		} catch (Exception e) {
			// do nothing
		}
		return encryptStr;
	}

	/**
	 * 解密
	 * 
	 * @param key
	 * @param source
	 * @return
	 */
	public static String decrypt(String key, String source) {
		Security.addProvider(new BouncyCastleProvider());

		byte[] srcKeyBytes = key.getBytes();
		if (srcKeyBytes == null || srcKeyBytes.length == 0) {
			srcKeyBytes = new byte[DES_KEY_SIZE];
		}
		byte[] decrypted = null;
		try {

			// 按8字节分段的密钥块数，不足8字节的部分也算一块
			int n = srcKeyBytes.length / DES_KEY_SIZE;
			int mod = srcKeyBytes.length % DES_KEY_SIZE;
			if (mod != 0) {
				n++;
			}

			byte[] srcBytes = Base64.decodeBase64(source.getBytes(DEFAULT_CHARSET));

			// Layers come off in reverse, so the slice encrypt used last is applied first.
			for (int m = n - 1; m >= 0; m--) {
				int start = m * DES_KEY_SIZE;

				byte[] keyBytes = Arrays.copyOfRange(srcKeyBytes, start, start + DES_KEY_SIZE);
				SecretKey secretKey = new SecretKeySpec(
						keyBytes,
						KEY_ALGORITHM
						);
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				decrypted = cipher.doFinal(srcBytes);
				srcBytes = decrypted;
			}

		} catch (Exception e) {
			// do nothing
		}
		// Bytes become text with the platform default charset, matching source.getBytes() in
		// encrypt.
		return decrypted != null ? new String(decrypted) : null;

	}

}
