package app.location;

/**
 * A position sent to the web service. It has a position only when built with true; the service
 * gets the coordinates as text.
 */
public class GeoPosition {

    public boolean position;
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    public Double altitude = 0.0;

    public GeoPosition(boolean hasPosition) {
        this.position = hasPosition;
    }

    public boolean hasPosition() { return position; }

    public String getLatitude() { return String.valueOf(latitude); }
    public String getLongitude() { return String.valueOf(longitude); }
    public String getAltitude() { return String.valueOf(altitude); }

    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public void setAltitude(Double altitude) { this.altitude = altitude; }
}
