/*
 * Stand-in for AMap's BitmapDescriptor (the served jar can't run here): a marker icon resource.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
