/*
 * Defines the one callback contract through which a location lookup reports a good fix, a failed
 * fix, or that it was stopped.
 */
package ikey.keypackage.location;

import com.amap.api.location.AMapLocation;

public class LocationCallbacks {

    public interface LocationCallback {

        void onLocationSuccess(AMapLocation location);

        void onLocationFailed(AMapLocation location);

        /**
         * The lookup was stopped.
         */
        void onLocationReset();
    }
}
