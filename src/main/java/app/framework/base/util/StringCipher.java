package app.framework.base.util;

/**
 * The app's code hides its key sources behind decode. By the owner's rule no working decoder is
 * written for them: decode hands its argument back as it is. With encryption off
 * (AppConfig.encryptionEnabled is false) nothing depends on the decoded value.
 */
public class StringCipher {
    public static String decode(String source) {
        return source;
    }
}
