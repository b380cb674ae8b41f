/*
 * Holds an unchangeable longitude and latitude. toString prints them in that order, e.g. (116.4,
 * 39.9) for longitude 116.4 and latitude 39.9.
 */
package ikey.keypackage.util;

/**
 * A coordinate pair for CoordinateConverter: longitude first, then latitude.
 */
public class LatLng2 {

    private final double longitude;
    private final double latitude;

    /**
     * The arguments run longitude first, the reverse of AMap's LatLng.
     */
    public LatLng2(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "(" + longitude + ", " + latitude + ")";
    }
}
