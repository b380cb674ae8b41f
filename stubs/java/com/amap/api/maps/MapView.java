/*
 * Stand-in for AMap's MapView (its renderer needs the vendor's native library and map servers): a
 * plain view that draws its map's markers in place of each other, north up, with no map tiles.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty, unlike the library's MapView, whose onResume resumes map drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Marker> markers = map.getMapScreenMarkers();
        if (markers.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (Marker marker : markers) {
            minLat = Math.min(minLat, marker.getPosition().latitude);
            maxLat = Math.max(maxLat, marker.getPosition().latitude);
            minLng = Math.min(minLng, marker.getPosition().longitude);
            maxLng = Math.max(maxLng, marker.getPosition().longitude);
        }
        int size = Math.min(getWidth(), getHeight()) / 10;
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            // Unlike the library, which places markers by camera and zoom, this stub stretches
            // positions so the markers' spread fills the middle half of the view. A lone marker,
            // or markers sharing one longitude or latitude, land on the centre line.
            int x = (int) (getWidth() / 2 + (maxLng == minLng ? 0 : ((p.longitude - minLng) / (maxLng - minLng) - 0.5) * getWidth() / 2));
            int y = (int) (getHeight() / 2 - (maxLat == minLat ? 0 : ((p.latitude - minLat) / (maxLat - minLat) - 0.5) * getHeight() / 2));
            Drawable icon = marker.getIcon() == null ? null : getContext().getResources().getDrawable(marker.getIcon().resId);
            if (icon == null) {
                paint.setColor(Color.BLUE);
                canvas.drawCircle(x, y, size / 2f, paint);
            } else {
                icon.setBounds(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
                icon.draw(canvas);
            }
        }
    }
}
