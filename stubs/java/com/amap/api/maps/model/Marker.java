/*
 * Stand-in for AMap's Marker (the served jar can't run here): a marker placed on the map.
 */
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
