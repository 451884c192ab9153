/*
 * Checks the token format by rebuilding the decryption independently of TokenGenerator. The token
 * must decrypt to a random five-character prefix, the user id and the creation time in seconds,
 * joined by hyphens. A null key must give an empty string.
 */
package com.renverio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class TokenGeneratorTest {
	@Test
	public void tokenDecryptsToRandomTextAndTime() throws Exception {
		long before = System.currentTimeMillis() / 1000L;
		String token = TokenGenerator.generateToken("user42", "secret");
		long after = System.currentTimeMillis() / 1000L;
		// Uppercase hex in groups of 16 characters means whole 8-byte cipher blocks.
		assertTrue(token, token.matches("([0-9A-F]{16})+"));

		// MD5 yields 16 bytes, so 32 hex characters: the first 24 form the triple-DES key and the
		// last 8 the IV.
		String keyMd5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest("secret".getBytes()));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyMd5.substring(0, 24).getBytes(), "DESede"),
				new IvParameterSpec(keyMd5.substring(24).getBytes()));
		String[] parts = new String(cipher.doFinal(HexFormat.of().parseHex(token)), "UTF-8").split("-");
		assertEquals(3, parts.length);
		assertTrue(parts[0], parts[0].matches("[a-z0-9]{5}"));
		assertEquals("user42", parts[1]);
		long seconds = Long.parseLong(parts[2]);
		// The time is truncated to whole seconds, so it must fall between the two surrounding
		// clock readings.
		assertTrue(seconds >= before && seconds <= after);

		// The random prefix makes a second token for the same inputs differ.
		assertNotEquals(token, TokenGenerator.generateToken("user42", "secret"));
	}

	@Test
	public void nullKeyGivesEmptyToken() {
		assertEquals("", TokenGenerator.generateToken("user42", null));
	}
}
