/*
 * Converts longitude/latitude pairs between two offset coordinate forms. The encrypt methods take
 * the point's radius and angle from the origin, add small sin/cos terms scaled by xPi, and then
 * add a fixed shift. decryptLatLng removes the shift first and then subtracts the same kind of
 * terms. Every result is rounded to six decimals with half-up rounding.
 */
package ikey.keypackage.util;

import java.math.BigDecimal;

public class CoordinateConverter
{

    private static double xPi = 52.35987755982988;

    static double roundTo(int decimals, double number)
    {
        // The BigDecimal is built from the exact binary value and rounded half-up to six places,
        // e.g. 1.23456789 becomes 1.234568.
        BigDecimal one = new BigDecimal(number);
        return one.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static LatLng2 encryptLatLng(LatLng2 point)
    {
        double lon = point.getLongitude();
        double lat = point.getLatitude();
        // Longitude is x and latitude y; the small sin/cos terms add a position-dependent wobble
        // to the radius and the angle.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng2(roundTo(6, bdLon), roundTo(6, bdLat));
    }


    public static LatLng2 decryptLatLng(LatLng2 point)
    {
        // The constant shift is removed before the radius and angle are recomputed, the reverse of
        // the last step of encryptLatLng.
        double lon = point.getLongitude() - 0.0065;
        double lat = point.getLatitude() - 0.006;
        // Here the sin and cos terms are evaluated at the shifted point and subtracted.
        double z = Math.sqrt(lon * lon + lat * lat) - 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) - 0.000003 * Math.cos(lon * xPi);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new LatLng2(roundTo(6, gcjLon), roundTo(6, gcjLat));
    }

    /**
     * 单点坐标加偏
     *
     * @return double[加偏后的第一分量, 加偏后的第二分量]
     */
    public static double[] encryptToArray(double lon, double lat)
    {
        // Same steps as encryptLatLng, but on raw values; the array holds the converted longitude
        // first, then latitude.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{roundTo(6, bdLon), roundTo(6, bdLat)};
    }

    /**
     * 两个角点的坐标依次加偏
     *
     * @return 两个角点加偏后的坐标
     */
    public static double[] encryptPairToArray(double topLeftLon, double topLeftLat, double bottomRightLon, double bottomRightLat)
    {
        // Each corner is converted on its own, and the result is laid out as [top-left lon,
        // top-left lat, bottom-right lon, bottom-right lat].
        double[] tl = encryptToArray(topLeftLon, topLeftLat);
        double[] br = encryptToArray(bottomRightLon, bottomRightLat);

        return new double[]{
                tl[0], tl[1],
                br[0], br[1]
        };
    }

    public static void main(String[] args)
    {
        // Runs one sample point through decryptLatLng and prints the result.
        LatLng2 point1 = new LatLng2(120.153192, 30.258970);
        System.out.println(CoordinateConverter.decryptLatLng(point1));
    }
}
