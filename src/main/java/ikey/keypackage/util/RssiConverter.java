package ikey.keypackage.util;

/**
 * Distance from signal strength by the log-distance model: -59 dBm at one metre, free space beyond.
 */
public class RssiConverter {

    public static double toDistance(int rssi) {
        // abs makes -65 and 65 alike: 10^(6/20), about 2 m. -59 gives 1 m.
        return Math.pow(10, (Math.abs(rssi) - 59) / 20.0);
    }
}
