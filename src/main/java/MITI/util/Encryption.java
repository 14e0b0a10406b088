package MITI.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a password parameter into text that a request file can hold, and back: AES-GCM with a
 * fresh random nonce per value, written as Base64 of nonce and cipher text. It keeps passwords out
 * of plain sight in the request files that a host hands to a bridge JVM; the key is the library's
 * own, so it is no protection from someone who runs this library.
 */
public final class Encryption
{
	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final int NONCE_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private Encryption()
	{
	}

	private static SecretKeySpec key() throws GeneralSecurityException
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest("MITI.util.Encryption request parameter".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	public static String encrypt(String text)
	{
		if (text == null)
			return null;
		try
		{
			byte[] nonce = new byte[NONCE_LENGTH];
			new SecureRandom().nextBytes(nonce);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, nonce));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array());
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text that encrypt was given; an IOException, as for a request file that cannot be read,
	 * when the value is not such text. Empty text stays empty: a request file writes a value that
	 * encrypt made null as no text.
	 */
	public static String decrypt(String encrypted) throws IOException
	{
		if (encrypted == null)
			return null;
		if (encrypted.trim().isEmpty())
			return "";
		try
		{
			byte[] data = Base64.getDecoder().decode(encrypted.trim());
			if (data.length <= NONCE_LENGTH)
				throw new IOException("Not an encrypted value.");
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
			return new String(cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			throw new IOException("Cannot decrypt an encoded parameter: " + e.getMessage(), e);
		}
	}
}
