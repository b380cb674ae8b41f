/*
 * Adds markers to an AMap view and launches outside navigation apps with a driving route. Each
 * marker method adds to the view's map and returns the Marker, so the caller can later move or
 * remove it, while setupMap wipes the map first. The two navigation methods only build a URI from
 * the coordinates they are given and start a VIEW intent with it. No coordinate conversion happens
 * here, so the caller must supply values already in the system each app takes.
 */
package ikey.keypackage.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Markers on the find screen's map, and route plans handed to the Baidu and Gaode navigation apps.
 */
public class MapUtils {

    public static void setupMap(MapView mapView) {
        // Removes everything already drawn on the map, so a fresh set of markers can follow.
        mapView.getMap().clear();
    }

    public static Marker addMarker(LatLng latLng, MapView mapView, int iconRes) {
        return mapView.getMap().addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconRes)));
    }

    public static Marker addLatLngMarker(LatLng latLng, MapView mapView) {
        return mapView.getMap().addMarker(new MarkerOptions().position(latLng));
    }

    public static Marker addLocationMarker(AMapLocation location, MapView mapView) {
        // Uses the fix's latitude and longitude as they are, with the default marker icon.
        return addLatLngMarker(new LatLng(location.getLatitude(), location.getLongitude()), mapView);
    }

    /**
     * Coordinates in BD-09, as Baidu's app takes them.
     */
    public static void openBaiduNavi(Context context, double lon, double lat, double destLon, double destLat) {
        // Baidu's URI puts latitude before longitude, e.g. lon 116.4 and lat 39.9 become
        // origin=39.9,116.4; startActivity throws ActivityNotFoundException if no app handles the
        // scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + lat + "," + lon
                + "&destination=" + destLat + "," + destLon + "&coord_type=bd09ll&mode=driving")));
    }

    /**
     * Coordinates in GCJ-02, as Gaode's app takes them.
     */
    public static void openGaodeNavi(Context context, double lon, double lat, double destLon, double destLat) {
        // Gaode's URI names each value separately as slat, slon, dlat and dlon, and gives the
        // caller's package as the source app.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + lat + "&slon=" + lon + "&dlat=" + destLat + "&dlon=" + destLon + "&dev=0&t=0")));
    }
}
