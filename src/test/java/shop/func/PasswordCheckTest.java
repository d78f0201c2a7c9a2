/*
 * Checks PasswordCheck.matches against a hash built here with PBKDF2WithHmacSHA256, 1000
 * iterations and a 256-bit key. The hash is stored as the iteration count, the Base64 salt and the
 * Base64 hash joined by colons. The second test checks that whatever PasswordCheck.hash writes
 * verifies the same way.
 */
package shop.func;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.jupiter.api.Test;

/**
 * The check a local user's sign-in rests on: the password against the stored "iterations:salt:hash".
 */
class PasswordCheckTest {

    @Test
    void onlyTheRightPasswordMatchesTheStoredHash() throws Exception {
        byte[] salt = "0123456789abcdef".getBytes();
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec("s3cret".toCharArray(), salt, 1000, 256)).getEncoded();
        Base64.Encoder b64 = Base64.getEncoder();
        String stored = "1000:" + b64.encodeToString(salt) + ":" + b64.encodeToString(hash);
        assertTrue(PasswordCheck.matches("s3cret", stored));
        // Changing only the case of one letter fails, and a blank stored value gives false rather
        // than an exception.
        assertFalse(PasswordCheck.matches("S3cret", stored));
        assertFalse(PasswordCheck.matches("s3cret", ""));
    }

    @Test
    void theHashStoredForANewLocalAccountSignsIn() throws Exception {
        // This round-trips through hash, so matches has to read whatever format hash writes.
        String stored = PasswordCheck.hash("s3cret");
        assertTrue(PasswordCheck.matches("s3cret", stored));
        assertFalse(PasswordCheck.matches("S3cret", stored));
    }
}
