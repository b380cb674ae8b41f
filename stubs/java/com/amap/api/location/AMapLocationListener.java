/*
 * Stand-in for AMap's location listener (its location service needs the vendor's servers and key).
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
