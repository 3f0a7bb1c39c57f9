// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * The request element: its namespace, its name and its properties in the order they were added.
 */
public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        this.properties.add(property);
        return this;
    }
}
