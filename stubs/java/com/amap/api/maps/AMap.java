/*
 * Stand-in for AMap's map object (the real one needs the vendor's native renderer): it keeps the
 * markers that its MapView draws.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Returns every marker; AMap returns only those on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}
