/*
 * Stand-in for AMap's location fix (its location service needs the vendor's servers and key): an
 * Android Location with an error code, 0 for a good fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
