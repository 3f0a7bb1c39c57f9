// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.serialization;

/**
 * Once registered with an envelope, byte[] property values are written as base64 text
 * (xsd:base64Binary). Without it the envelope refuses byte[] values.
 */
public class MarshalBase64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public MarshalBase64() {
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64Registered = true;
    }

    /** Standard base64 with padding; written by hand because java.util.Base64 needs Android 8. */
    static String encode(byte[] data) {
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            out.append(ALPHABET[b0 >> 2]);
            out.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            out.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            out.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return out.toString();
    }
}
