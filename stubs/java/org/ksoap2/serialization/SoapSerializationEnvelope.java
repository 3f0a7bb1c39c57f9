// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * A SOAP 1.1 request envelope. {@link #toString()} gives the envelope document (without the XML
 * declaration), which is what HttpTransportSE sends:
 * soap:Envelope / soap:Body / the request element in its namespace / one child element per
 * property. String values are escaped, a KvmSerializable value becomes an element whose children
 * are its properties, byte[] values become base64 text (only after MarshalBase64.register) and
 * any other value is written with toString(). With dotNet the request element declares its
 * namespace as the default one, so the property elements are in it too; without dotNet the
 * request element is prefixed and the properties are unqualified. Unless implicitTypes is set,
 * each value carries an xsi:type (a KvmSerializable only when its class was given to
 * addMapping).
 */
public class SoapSerializationEnvelope {

    /** SOAP 1.1, the only version this stand-in writes. */
    public static final int VER11 = 110;

    static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    public boolean dotNet;
    public String encodingStyle;
    public boolean implicitTypes;

    final int version;
    Object bodyOut;
    boolean base64Registered;
    /** Class to {namespace, name} for typed KvmSerializable values. */
    final Map<Class<?>, String[]> mappings = new HashMap<Class<?>, String[]>();

    public SoapSerializationEnvelope(int version) {
        if (version != VER11) {
            throw new IllegalArgumentException("Only SOAP 1.1 (VER11) is supported: " + version);
        }
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = soapObject;
    }

    @SuppressWarnings("rawtypes")
    public void addMapping(String namespace, String name, Class clazz) {
        this.mappings.put(clazz, new String[] {namespace, name});
    }

    /**
     * The envelope document. Throws IllegalStateException when the output object is not a
     * SoapObject or a value cannot be written (byte[] without MarshalBase64).
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS)
                .append("\" xmlns:xsi=\"").append(XSI_NS)
                .append("\" xmlns:xsd=\"").append(XSD_NS).append("\"><soap:Body>");
        if (bodyOut != null) {
            if (!(bodyOut instanceof SoapObject)) {
                throw new IllegalStateException("Output object is not a SoapObject: " + bodyOut.getClass());
            }
            writeRequest(out, (SoapObject) bodyOut);
        }
        out.append("</soap:Body></soap:Envelope>");
        return out.toString();
    }

    private void writeRequest(StringBuilder out, SoapObject request) {
        String ns = request.namespace == null ? "" : request.namespace;
        String tag = dotNet ? request.name : "n0:" + request.name;
        out.append('<').append(tag);
        if (dotNet) {
            out.append(" xmlns=\"").append(escape(ns)).append('"');
        } else {
            out.append(" xmlns:n0=\"").append(escape(ns)).append('"');
        }
        if (encodingStyle != null) {
            out.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
        }
        out.append('>');
        for (PropertyInfo property : request.properties) {
            writeValue(out, property.name, property.value);
        }
        out.append("</").append(tag).append('>');
    }

    @SuppressWarnings("rawtypes")
    private void writeValue(StringBuilder out, String name, Object value) {
        String tag = name == null || name.length() == 0 ? "item" : name;
        if (value == null) {
            out.append('<').append(tag).append(" xsi:nil=\"true\"/>");
            return;
        }
        String text;
        String type;
        if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            out.append('<').append(tag);
            String[] mapping = mappings.get(value.getClass());
            if (!implicitTypes && mapping != null) {
                out.append(" xmlns:m=\"").append(escape(mapping[0])).append("\" xsi:type=\"m:")
                        .append(mapping[1]).append('"');
            }
            out.append('>');
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, new java.util.Hashtable(), info);
                writeValue(out, info.name, info.value != null ? info.value : object.getProperty(i));
            }
            out.append("</").append(tag).append('>');
            return;
        } else if (value instanceof byte[]) {
            if (!base64Registered) {
                throw new IllegalStateException("Cannot write byte[] property '" + tag
                        + "' without MarshalBase64.register(envelope)");
            }
            text = MarshalBase64.encode((byte[]) value);
            type = "xsd:base64Binary";
        } else if (value instanceof String) {
            text = (String) value;
            type = "xsd:string";
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            text = value.toString();
            type = "xsd:int";
        } else if (value instanceof Long) {
            text = value.toString();
            type = "xsd:long";
        } else if (value instanceof Boolean) {
            text = value.toString();
            type = "xsd:boolean";
        } else if (value instanceof Double) {
            text = value.toString();
            type = "xsd:double";
        } else if (value instanceof Float) {
            text = value.toString();
            type = "xsd:float";
        } else {
            text = value.toString();
            type = null;
        }
        out.append('<').append(tag);
        if (!implicitTypes && type != null) {
            out.append(" xsi:type=\"").append(type).append('"');
        }
        out.append('>').append(escape(text)).append("</").append(tag).append('>');
    }

    /** Escapes text for element content and attribute values; drops characters XML 1.0 forbids. */
    static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break;
                default:
                    if (c >= 0x20 || c == '\t' || c == '\n') {
                        if (c != 0xFFFE && c != 0xFFFF) {
                            out.append(c);
                        }
                    }
            }
        }
        return out.toString();
    }
}
