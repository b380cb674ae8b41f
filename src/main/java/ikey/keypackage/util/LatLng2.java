package ikey.keypackage.util;

/**
 * A coordinate pair for CoordinateConverter: a() is the first component, b() the second.
 */
public class LatLng2 {

    private final double first;
    private final double second;

    public LatLng2(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public double a() {
        return first;
    }

    public double b() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
