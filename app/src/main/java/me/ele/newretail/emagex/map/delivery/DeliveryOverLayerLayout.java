package me.ele.newretail.emagex.map.delivery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The layer over the delivery map: markers placed by their margins, and the tag text that shows
 * the order's number, centred horizontally.
 */
public class DeliveryOverLayerLayout extends FrameLayout {

    private final TextView tvTag;
    private final DeliveryMarkerView userMarker;
    private final DeliveryMarkerView shopMarker;
    private final DeliveryMarkerView riderMarker;

    public DeliveryOverLayerLayout(Context context) {
        this(context, null);
    }

    public DeliveryOverLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvTag = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(tvTag, params);
        userMarker = addMarker(context);
        shopMarker = addMarker(context);
        riderMarker = addMarker(context);
    }

    private DeliveryMarkerView addMarker(Context context) {
        DeliveryMarkerView marker = new DeliveryMarkerView(context);
        addView(marker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public DeliveryMarkerView getUserMarker() {
        return userMarker;
    }

    public DeliveryMarkerView getShopMarker() {
        return shopMarker;
    }

    public DeliveryMarkerView getRiderMarker() {
        return riderMarker;
    }

    public TextView getTvTag() {
        return tvTag;
    }
}
