/*
 * Hashes a string's UTF-8 bytes with SHA-256 into a lowercase hex string, and rethrows any checked
 * exception as unchecked.
 */
package vn.nordevik.ttvtranslate.util;

import java.security.MessageDigest;

/**
 * Utilities class for hashing
 */
public class HashUtils {
    /**
     * Generate hashing sha-256 string from raw string
     */
    public static String sha256(String base) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes("UTF-8"));
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns negative bytes positive, and a single digit gets a
                // leading zero, so each byte becomes two characters: 32 bytes give 64.
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return hexString.toString();
    }
}
