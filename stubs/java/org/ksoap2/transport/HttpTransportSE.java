// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Sends a SOAP 1.1 envelope with an HTTP POST (java.net.HttpURLConnection): the XML version tag
 * followed by the envelope, UTF-8, Content-Type "text/xml; charset=utf-8" and the SOAPAction
 * header. The reply body is kept in responseDump when debug is set; a status outside 200-299
 * throws an IOException (the body, usually a SOAP fault, is still kept in responseDump).
 */
public class HttpTransportSE {

    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 60000;

    public boolean debug;
    public String responseDump;

    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        this.xmlVersionTag = tag == null ? "" : tag;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] request = (xmlVersionTag + envelope.toString()).getBytes("UTF-8");
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setRequestProperty("Accept", "text/xml");
            connection.setFixedLengthStreamingMode(request.length);

            OutputStream os = connection.getOutputStream();
            try {
                os.write(request);
            } finally {
                os.close();
            }

            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream is = ok ? connection.getInputStream() : connection.getErrorStream();
            String body = is == null ? "" : readAll(is);
            if (debug) {
                responseDump = body;
            }
            if (!ok) {
                throw new IOException("HTTP request failed, HTTP status: " + status + " from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), "UTF-8");
        } finally {
            is.close();
        }
    }
}
