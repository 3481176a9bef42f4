/*
 * Abstract FrameLayout base for map marker views: subclasses supply a coordinate, render a
 * PinItem, clear, reposition and report their display size.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Point;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

public abstract class MapBaseMarker extends FrameLayout {

    public MapBaseMarker(@NonNull Context context) {
        super(context);
    }

    abstract LatLng getLatLng();

    abstract void render(OrderMapPins.PinItem marker);

    abstract void clear();

    abstract void updatePosition();

    abstract Size getDisplaySize();

    /**
     * The animation hooks do nothing here, so subclasses override them only when they animate.
     */
    public void resumeAnimation() {
    }

    public void pauseAnimation() {
    }

    /**
     * Callback for radius, line drawing and route search between coordinates.
     */
    public interface MarkerLineRenderer {
        double getRadius(String latlng, String latlng1);

        Point drawLine(LatLng start, LatLng end);

        void drawRouteSearch(LatLng start, LatLng end);
    }

}
