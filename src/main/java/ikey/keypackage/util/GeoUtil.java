/*
 * Great-circle distance between two latitude/longitude points given in degrees, by the haversine
 * formula on a sphere of radius 6378.137 km, returned in metres.
 */
package ikey.keypackage.util;

public class GeoUtil {

    private static double EARTH_RADIUS = 6378.137;

    private static double toRadians(double d) {
        return d * Math.PI / 180;
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);

        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        double s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds kilometres to four decimals, so 1.23456 km becomes 1.2346 and is returned as
        // about 1234.6 metres.
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }
}
