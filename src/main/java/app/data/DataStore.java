package app.data;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the text fields the app stores and sends. When it is not enabled every
 * value passes through unchanged, so the wire and the cache carry plain text.
 */
public class DataStore {

    public enum Algorithm { AES128 }

    public String key;
    public Algorithm algorithm;
    public Boolean enabled;

    public DataStore(String key, Algorithm algorithm, Boolean enabled) {
        this.key = key;
        this.algorithm = algorithm;
        this.enabled = enabled;
    }

    /**
     * AES-128 in CBC mode with a random IV written before the cipher text, all in Base64. The
     * 128-bit key is the MD5 digest of the key text.
     */
    public String encrypt(String value) {
        if (!enabled || value == null)
            return value;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String decrypt(String value) {
        if (!enabled || value == null)
            return value;
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, iv.length);
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, iv.length, in.length - iv.length), "UTF-8");
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String encode(String value) { return encrypt(value); }
    public String decode(String value) { return decrypt(value); }
    public String parseValue(String value) { return decrypt(value); }
    public String readValue(String value) { return decrypt(value); }

    public final Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
