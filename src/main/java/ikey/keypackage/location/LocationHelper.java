/*
 * Wraps one AMap location client and one callback, and registers itself as that client's listener
 * in the constructor. startLocation and stopLocation pass straight through to the client. Each fix
 * the client delivers is sorted by its error code into success or failure. destroy releases the
 * client.
 */
package ikey.keypackage.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * Looks up the phone's position and hands each fix, good or failed, to its callback.
 */
public class LocationHelper implements AMapLocationListener {

    private final AMapLocationClient client;
    private final LocationCallbacks.LocationCallback callback;

    public LocationHelper(Context context, LocationCallbacks.LocationCallback callback) {
        this.callback = callback;
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
        // The reset comes from this call, right after the stop, and not from the client, so it
        // fires even if no fix ever arrived.
        callback.onLocationReset();
    }

    public void destroy() {
        client.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a good fix; any other code sends the whole location to
        // onLocationFailed, where its error can still be read.
        if (location.getErrorCode() == 0) {
            callback.onLocationSuccess(location);
        } else {
            callback.onLocationFailed(location);
        }
    }
}
