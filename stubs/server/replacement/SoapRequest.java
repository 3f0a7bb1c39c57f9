// Local stand-in for the app's SOAP web service (for tests and the start command): one parsed
// SOAP request (service file, method, namespace, the request element's child values) and the
// fault a handler throws to refuse it.
package replacement;

import java.util.Base64;
import java.util.Map;

final class SoapRequest {

    /** A refused request: answered with HTTP 500 and a soap:Fault. */
    static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final boolean client;

        Fault(boolean client, String message) {
            super(message);
            this.client = client;
        }

        static Fault client(String message) {
            return new Fault(true, message);
        }
    }

    final String service;
    final String method;
    final String namespace;
    /** Child element name to its text (a nested element such as iToken/Token gives its text). */
    final Map<String, String> params;

    SoapRequest(String service, String method, String namespace, Map<String, String> params) {
        this.service = service;
        this.method = method;
        this.namespace = namespace;
        this.params = params;
    }

    /** The trimmed text of a value, "" when absent or nil. */
    String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    int integer(String name, int fallback) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A base64 value (xsd:base64Binary), null when absent, empty or not base64. */
    byte[] bytes(String name) {
        String value = text(name);
        if (value.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(value);
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    Fault unknownMethod() {
        return Fault.client("Unknown method " + method + " on " + service);
    }
}
