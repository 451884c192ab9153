/*
 * Builds a hex-encoded Triple DES token from a caller's text and key. generateToken wraps the text
 * between five random characters and the current Unix time in seconds, derives the cipher key and
 * IV from the key's digest, encrypts, and hex-encodes the result; the private helpers supply the
 * random, padding and hex steps.
 */
package com.renverio.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TokenGenerator {
	/*
	 * 数组转16进制
	 * 
	 * @param byte[] bytes
	 * 
	 * @return
	 */
	private static String bytesToHexString(byte[] bytes) {
		if (null == bytes || bytes.length <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so byte -1 becomes "FF";
			// each byte gives exactly two uppercase digits.
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}

		return sb.toString();
	}

	private static String padLeft(String text, int len, char padChar) {
		if (null == text) {
			text = "";
		}

		int curLen = text.length();
		// Text already at least len long comes back unchanged, never truncated.
		if (curLen >= len) {
			return text;
		}

		for (int i = 0; i < (len - curLen); i++) {
			text = padChar + text;
		}
		return text;
	}

	/**
	 * 获取length位随机字符串(小写字母和数字)
	 * 
	 * @param length
	 * @return
	 */
	private static String getRandomStr(int length) {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new SecureRandom();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int randomNum = random.nextInt(base.length());
			char randomChar = base.charAt(randomNum);
			result.append(randomChar);
		}
		return result.toString();
	}

	/*
	 * 用key的MD5十六进制串前24位作3DES密钥、后8位作IV,加密"随机串-text-秒级时间戳",
	 * 出错时返回空串
	 */
	public static String generateToken(String text, String key) {
		try {
			text = String.format("%s-%s-%s", getRandomStr(5), text, String.valueOf(new Date().getTime() / 1000L));
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// An MD5 digest is 16 bytes, so its hex form is already 32 characters and padding adds
			// nothing.
			String keyMd5 = padLeft(bytesToHexString(md5.digest(key.getBytes())), 32, '0');
			String keyText = keyMd5.substring(0, 24);
			String ivText = keyMd5.substring(24);
			SecretKey secretKey = new SecretKeySpec(keyText.getBytes(), "DESede");
			IvParameterSpec ivSpec = new IvParameterSpec(ivText.getBytes());
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			// PKCS5 padding fills the plaintext to a multiple of 8 bytes, so the hex token's
			// length is a multiple of 16.
			byte[] result = cipher.doFinal(text.getBytes("UTF-8"));
			return bytesToHexString(result);
		} catch (Exception ex) {
			// A null key also lands here, since key.getBytes() throws.
			return "";
		}
	}
}
