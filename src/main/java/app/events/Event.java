/*
 * Builds an event record from one XML element. The constructor reads a fixed set of child tags,
 * passes each through the DataStore's parseValue, converts the result and hands every value to
 * init. init stores some of them in public fields, which the getters read. A tag that is missing
 * or cannot be parsed falls back to a default and does not fail the constructor. setIcon and
 * onIdTypeChanged are empty methods that do nothing here.
 */
package app.events;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.data.DataStore;

import java.util.Calendar;

import org.w3c.dom.Element;

public class Event {

    //region Fields
    public Context context;
    public DataStore parser;
    public Element xmlElement;
    public int id;
    public int idIcon;
    public int idType;
    public String additionalData;
    /**
     * The caller supplies this position; it never comes from the XML.
     */
    public int index;
    //endregion

    //region Properties
    public int getIndex() {
        return index;
    }
    public Context getContext() {
        return context;
    }
    public DataStore getParser() {
        return parser;
    }
    public int getId() {return id;}
    public int getIdIcon() {
        return idIcon;
    }
    public int getIdType() {
        return idType;
    }
    public Element getXmlElement() {
        return xmlElement;
    }
    public String getAdditionalData() {return additionalData;}
    //endregion

    //region Alignment Enum
    public enum Alignment{
        Left,
        Right,
        Center
    }
    //endregion

    //region Constructor
    public Event(Context context, DataStore parser, Element element, int index){
        this.context = context;
        this.parser = parser;
        // This must be assigned before the reads below, because they go through this field and not
        // through the element parameter.
        this.xmlElement = element;
        int id = 0;
        // Each read takes the first descendant with the tag name, then the value of its first
        // child node. A missing tag makes item(0) null, and an empty tag has no child node. Either
        // way the exception is swallowed and the default stays. For example, <ID>42</ID> gives 42,
        // while <ID/> or "4x" gives 0.
        try { id = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception ignore) { }
        int idType = 0;
        try { idType = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("IDType").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception ignore) { }
        int idIcon = 0;
        try { idIcon = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("IDIcon").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception ignore) { }
        Alignment idAlignment = Alignment.Left;
        try { idAlignment = alignmentFromCode(Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("IDAlignment").item(0).getChildNodes().item(0).getNodeValue()))); }catch (Exception ignore) { }
        String subject = "";
        try { subject = parser.parseValue(xmlElement.getElementsByTagName("Subject").item(0).getChildNodes().item(0).getNodeValue()); }catch (Exception ignore) { }
        int dateInMinutes = 0;
        try { dateInMinutes = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("EndDateInMinutes").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception ignore) { }
        // The coordinates default to -1, not 0. Unlike the other reads, a failure here prints a
        // stack trace.
        double latitude = -1;
        try { latitude = Double.parseDouble(parser.parseValue(xmlElement.getElementsByTagName("PosLatitude").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception e) { e.printStackTrace();}
        double longitude = -1;
        try { longitude = Double.parseDouble(parser.parseValue(xmlElement.getElementsByTagName("PosLongitude").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception e) { e.printStackTrace();}
        double altitude = -1;
        try { altitude = Double.parseDouble(parser.parseValue(xmlElement.getElementsByTagName("PosAltitude").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception e) { e.printStackTrace();}
        String additionalData = "";
        try { additionalData = parser.parseValue(xmlElement.getElementsByTagName("AdditionalData").item(0).getChildNodes().item(0).getNodeValue()); }catch (Exception ignore) { }
        String more = "";
        try { more = parser.parseValue(xmlElement.getElementsByTagName("More").item(0).getChildNodes().item(0).getNodeValue()); }catch (Exception ignore) { }
        int idSecondary = 0;
        try { idSecondary = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("IDSecondary").item(0).getChildNodes().item(0).getNodeValue())); }catch (Exception ignore) { }
        Boolean gpsValidate = false;
        // Only a parsed value of exactly 1 gives true. For example, "01" is true, while "0", "2"
        // or a missing tag stay false.
        try { gpsValidate = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("GPSValidate").item(0).getChildNodes().item(0).getNodeValue())) == 1 ? true : false; }catch (Exception ignore) { }
        Boolean dataValidate = false;
        try { dataValidate = Integer.parseInt(parser.parseValue(xmlElement.getElementsByTagName("DataValidate").item(0).getChildNodes().item(0).getNodeValue())) == 1 ? true : false; }catch (Exception ignore) { }
        // The index comes from the constructor argument, and every other argument comes from the
        // reads above.
        init(context, id, idType, idIcon, idAlignment, subject, dateInMinutes, latitude, longitude, altitude, additionalData, more, idSecondary, gpsValidate, dataValidate, index);
    }
    //endregion

    public static Alignment alignmentFromCode(int code) {
        // Codes 0 and 1 both give Left, and so does any unknown code, through the default label.
        // For example, 7 gives Left, 2 gives Right and 3 gives Center.
        switch (code) {
            case 0:
            default:
                return Alignment.Left;
            case 1:
                return Alignment.Left;
            case 2:
                return Alignment.Right;
            case 3:
                return Alignment.Center;
        }
    }

    /**
     * This method is final, so subclasses cannot change which values are kept. Of its arguments,
     * only id, idType, idIcon, additionalData and index are stored in fields.
     */
    public final void init(Context ctx, int id, int idType, int idIcon, Alignment idAlignment, String subject, int dateInMinutes, double latitude, double longitude, double altitude, String additionalData, String more, int idSecondary, Boolean gpsValidate, Boolean dataValidate, int index)
    {
        this.id = id;
        this.idType = idType;
        this.idIcon = idIcon;
        addMinutes(dateInMinutes);
        this.additionalData = additionalData;
        this.index = index;
    }

    public void addMinutes(int minutes){
        // Each call starts from a new Calendar set to the current time. For example, 90 means now
        // plus one hour thirty, and a negative value moves back.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, minutes);
        cal.getTime();
    }

    //REGION Overidables
    /*
      INFO: sets icon
     */
    public void setIcon(Drawable drawable){

    }

    public void onIdTypeChanged(int position){

    }
    //endregion
}
