/*
 * Stand-in for AMap's location client (its location service needs the vendor's servers and key): it
 * takes its fixes from Android's LocationManager, the last known one first, then each update. With
 * no provider on, or no permission, it reports a failed fix (error code 12).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient implements LocationListener {

    static final int ERROR_NO_PROVIDER = 12;

    private final LocationManager locationManager;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // Only the first enabled of GPS and network is used; AMap's real client takes its fixes
        // from its own servers.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 2000, 0, this, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                    return;
                }
            } catch (SecurityException e) {
                break;
            }
        }
        listener.onLocationChanged(new AMapLocation(new Location(""), ERROR_NO_PROVIDER));
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(new AMapLocation(location, 0));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
