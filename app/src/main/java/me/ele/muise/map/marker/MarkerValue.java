/*
 * Holds one marker's view, position, id and optional pixel size, all parsed from a JSON marker
 * object in the constructor.
 */
package me.ele.muise.map.marker;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.taobao.tao.log.TLog;

import org.json.JSONObject;

import static me.ele.muise.map.constant.MapConstants.LOG_TAG;

public class MarkerValue {
    private View       view;
    private LatLng     position;
    private String     markerId;
    private int        width;
    private int        height;

    public MarkerValue(View view, JSONObject markerObj) {
        // A single try covers all parsing, so a missing or malformed id, latitude or longitude
        // stops parsing at that key. The fields after it keep their defaults (null or 0), and the
        // error is only logged.
        try {
            this.view = view;
            this.markerId = markerObj.getString("id");
            double lat = markerObj.getDouble("latitude");
            double lon = markerObj.getDouble("longitude");
            this.position = new LatLng(lat, lon);
            // Width and height are read only as a pair; if either is absent or null, both stay 0.
            if (!markerObj.isNull("width") && !markerObj.isNull("height")) {
                this.width = markerObj.getInt("width");
                this.height = markerObj.getInt("height");
            }
        } catch (Exception e) {
            TLog.loge(LOG_TAG, "MapUnicornLayout", "MarkerValue init：" + e.getMessage());
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getMarkerId() {
        return markerId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
