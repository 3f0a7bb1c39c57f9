// A small stand-in for the ksoap2 library, written for this project: only the members the app
// calls (SoapClient, SoapToken). Not the published library.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written into a SOAP request as an element whose children are its properties:
 * property i is named and typed by getPropertyInfo(i, ...) and valued by the PropertyInfo's value
 * (or by getProperty(i) when getPropertyInfo leaves the value unset).
 */
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    @SuppressWarnings("rawtypes")
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    void setProperty(int index, Object value);
}
