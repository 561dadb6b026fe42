/*
 * Hashes a byte array with SHA-1 and returns the 20-byte digest as Base64 text.
 */
package crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    /**
     * SHA-1 of data in Base64 with DEFAULT flags, so the result ends with a line break.
     */
    public static String Base64EncodedSHA1(byte[] data) throws NoSuchAlgorithmException {
        // NoSuchAlgorithmException from getInstance is passed on to the caller.
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        return Base64.encodeToString(md.digest(data), Base64.DEFAULT);
    }
}
