/*
 * Wraps RSA for public-key encryption, private-key decryption and MD5withRSA signing, returning
 * Base64 text. Encryption splits input into PKCS#1 chunks sized for a 2048-bit key and
 * concatenates the cipher blocks; decryption splits its input by the private key's modulus length,
 * so the two pair up when that modulus is 2048 bits. Exceptions are swallowed: encryption then
 * returns an empty string, decryption null.
 */
package biz.norlezo.rpc.util;

import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;

public class DefaultRsaTool {
	/**
	 * 密钥长度
	 */
	private static final int DEFAULT_KEY_SIZE = 2048;

	/** 默认的签名加密算法 */
	private static final String DEFAULT_RSA_SIGN_ALG = "MD5withRSA";

	/** 默认的加密算法 */
	private static final String DEFAULT_RSA_ENCRYT_ALG = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥加密
	 * 
	 * @param publicKey
	 * @param source
	 * @return
	 */
	public static String publicKeyEncrypt(RSAPublicKey publicKey, String source) {
		String encryptResult = "";
		try {
			byte[] distBytes = null;
			byte[] srcBytes = source.getBytes();
			Cipher cipher = Cipher.getInstance(DEFAULT_RSA_ENCRYT_ALG);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// 根据公钥，对信息加密
			int maxBlockSize = DEFAULT_KEY_SIZE / 8 - 11;
			if (srcBytes.length > maxBlockSize) {
				int offset = 0;
				int endOffset = offset + maxBlockSize;
				// For 600 bytes the chunks are 0-245, 245-490 and 490-600, giving three 256-byte
				// blocks, 768 bytes in all; the loop stops once offset reaches the length.
				while (true) {
					byte[] buff = ArrayUtils.subarray(srcBytes, offset, endOffset);
					byte[] encryptBuff = cipher.doFinal(buff);
					if (distBytes == null) {
						distBytes = encryptBuff;
					} else {
						distBytes = ArrayUtils.addAll(distBytes, encryptBuff);
					}
					offset = endOffset;
					endOffset = offset + maxBlockSize;
					if (offset >= srcBytes.length) {
						break;
					}

					if (offset < srcBytes.length && endOffset > srcBytes.length) {
						endOffset = srcBytes.length;
					}
				}
			} else {
				distBytes = cipher.doFinal(source.getBytes());
			}
			if (distBytes != null) {
				encryptResult = new String(Base64.encodeBase64(distBytes));
			}
		} catch (Exception e) {
			// do nothing
		}
		return encryptResult;
	}

	/**
	 * 私钥解密
	 * 
	 * @param privateKey
	 * @param source
	 * @return
	 */
	public static String privateKeyDecrypt(RSAPrivateKey privateKey, byte[] source) {
		byte[] decryptArr = null;
		try {
			Cipher cipher = Cipher.getInstance(DEFAULT_RSA_ENCRYT_ALG);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			int keysize = privateKey.getModulus().bitLength();
			int blocksize = (keysize / 8);
			// Integer division: trailing bytes short of a full block are not decrypted, and input
			// shorter than one block leaves decryptArr null, so null is returned.
			int num = source.length / blocksize;
			for (int i = 0; i < num; i++) {
				byte[] src = ArrayUtils.subarray(source, i * blocksize, i * blocksize + blocksize);
				byte[] dist = cipher.doFinal(src);
				if (decryptArr == null) {
					decryptArr = dist;
				} else {
					decryptArr = ArrayUtils.addAll(decryptArr, dist);
				}
			}
		} catch (Exception e) {
			// do nothing
		}
		String resultStr = null;
		if (decryptArr != null) {
			try {
				resultStr = new String(decryptArr, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return resultStr;
	}

	/**
	 * 进行签名
	 * 
	 * @param privateKey
	 * @param source
	 * @return
	 */
	public static String sign(RSAPrivateKey privateKey, byte[] source) {
		byte[] signed = null;
		try {
			Signature signature = Signature.getInstance(DEFAULT_RSA_SIGN_ALG); // set our signature algorithm

			signature.initSign(privateKey);

			signature.update(source);
			signed = signature.sign();
		} catch (Exception e) {
			// do nothing
		}
		// A verifier must Base64-decode this text before checking it with MD5withRSA.
		byte[] encoded = Base64.encodeBase64(signed);
		return new String(encoded);
	}
}
