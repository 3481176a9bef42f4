/*
 * Shows a map view for nodes of type "list-map" in the Mist flex layout. handleAttribute keeps the
 * raw "data" value and turns it into a MapData. applyAttribute later uses both: it either draws a
 * border background or renders the map data. destroy drops the view and parsed data.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;
import me.ele.order.R;
import me.ele.order.biz.model.MapData;
import me.ele.order.ui.home.view.FakeMapView;

@Keep
public class FakeMapAddonNode extends AbsAddonStub {

    public static final String TYPE = "list-map";
    private static final String ATTRIBUTE_DATA = "data";

    public FakeMapView mapView;
    public MapData data;
    public Object originalData;

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        mapView = new FakeMapView(context);
        return mapView;
    }

    @Override
    public boolean handleStyle(String key, Object data) {
        // No style key is consumed, so every style is left to the default handling.
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object data) {
        if (ATTRIBUTE_DATA.equals(key)) {
            originalData = data;
            // Serializing the converted structure with Gson and parsing it back turns it into a
            // typed MapData.
            Object jsonObject = MapDataConverter.convert(data);
            String jsonStr = GsonProvider.getGson().toJson(jsonObject);
            this.data = GsonProvider.getGson().fromJson(jsonStr, MapData.class);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {
        // Nothing is drawn until both createView and a "data" attribute have been handled.
        if (data != null && mapView != null) {
            // The check runs on the raw value, not the parsed MapData. When it passes, only the
            // border is set and render is skipped.
            if (originalData != null && MapDataConverter.shouldShowBackground(originalData)) {
                mapView.setBackgroundResource(R.drawable.order_dynamic_map_border);
            } else {
                mapView.render(data);
            }
        }
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        mapView = null;
        data = null;
    }
}
