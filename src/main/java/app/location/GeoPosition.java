package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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

    /**
     * The platform's last known position from any enabled provider, or an empty position when
     * there is none or location may not be read.
     */
    public static GeoPosition lastKnown(Context context) {
        GeoPosition result = new GeoPosition(false);
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    result = new GeoPosition(true);
                    result.setLatitude(location.getLatitude());
                    result.setLongitude(location.getLongitude());
                    result.setAltitude(location.getAltitude());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
