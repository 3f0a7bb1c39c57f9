// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.serialization;

/**
 * Name, type and value of one property of a request element.
 */
public class PropertyInfo {

    /** The type given for text properties. */
    public static final Class<String> STRING_CLASS = String.class;

    public String name;
    public Object type;
    public Object value;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
