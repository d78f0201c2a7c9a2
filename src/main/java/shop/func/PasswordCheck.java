package shop.func;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Checks a password against its stored hash, kept as "iterations:salt:hash" (salt and hash in Base64,
 * PBKDF2 with HMAC-SHA256).
 */
public class PasswordCheck {

	public static boolean matches(String password, String stored) throws Exception {
		// Only a wrong part count gives false; a bad number or Base64 throws.
		String[] parts = stored.split(":");
		if (parts.length != 3) {
			return false;
		}
		int iterations = Integer.parseInt(parts[0]);
		byte[] salt = Base64.getDecoder().decode(parts[1]);
		byte[] expected = Base64.getDecoder().decode(parts[2]);
		// The derived length follows the stored hash, so 32 bytes ask for 256 bits and hashes of
		// any length verify.
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, expected.length * 8);
		byte[] actual = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		// Compares all bytes rather than stopping at the first difference.
		return MessageDigest.isEqual(expected, actual);
	}

	/** The hash to store for the password, in the form that {@link #matches} reads. */
	public static String hash(String password) throws Exception {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// The count is stored with each hash, so changing it keeps older hashes verifiable.
		int iterations = 65536;
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
		byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		return iterations + ":" + Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
	}
}
