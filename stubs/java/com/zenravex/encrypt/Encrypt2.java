/*
 * Stand-in for the maker's Encrypt2 codec, which no registry serves: a small working replacement,
 * not the maker's algorithm. encode XORs the text's UTF-8 bytes with the key's and gives Base64;
 * decode reverses it for the same key; compress writes the gzip of the text. The stand-in server
 * uses it too.
 */
package com.zenravex.encrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

public class Encrypt2 {

	/** Throws CharacterCodingException for text that is not valid UTF-16, such as a lone surrogate. */
	public static String encode(String text, String key) throws CharacterCodingException {
		ByteBuffer encoded = StandardCharsets.UTF_8.newEncoder().encode(CharBuffer.wrap(text));
		byte[] bytes = new byte[encoded.remaining()];
		encoded.get(bytes);
		return Base64.getEncoder().encodeToString(xor(bytes, key));
	}

	public static String decode(String text, String key) {
		return new String(xor(Base64.getDecoder().decode(text), key), StandardCharsets.UTF_8);
	}

	/** Writes the gzip of the text's UTF-8 bytes; the key is not used. */
	public static void compress(OutputStream out, String text, String key) throws IOException {
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(text.getBytes(StandardCharsets.UTF_8));
		gzip.finish();
	}

	private static byte[] xor(byte[] bytes, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= k[i % k.length];
		}
		return bytes;
	}
}
