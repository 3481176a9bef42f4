/*
 * Wraps an order map JSON payload and its template map, and exposes the weather block and the list
 * of pin entries. The constructor reads the "pins" object once and caches its "fields" array, the
 * array's size and its "template_id". Index lookups then read from that cached array. PinItem
 * wraps one field object and keeps a reference back to this holder, and WeatherInfo wraps the
 * "weather" object. Both read their keys only when a getter is called.
 */
package me.ele.orderdetail.ui.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class OrderMapData {

    public static class WeatherInfo {
        private JSONObject data;

        public WeatherInfo(JSONObject data) {
            this.data = data;
        }

        public String getDescription() {
            return getStringValue("description");
        }

        public String getLottie() {
            return getStringValue("lottie");
        }

        public String getParticle() {
            return getStringValue("particle");
        }

        /**
         * Returns null when there is no wrapped object, the key is absent or reading it throws, so
         * callers need only a null check.
         */
        private String getStringValue(String key) {
            if (data != null && data.containsKey(key)) {
                try {
                    return data.getString(key);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    public static class PinItem {
        private JSONObject data;
        /**
         * Lets code holding only a pin reach the shared payload and templates through the
         * package-private getters.
         */
        private OrderMapData owner;

        public PinItem(OrderMapData owner, JSONObject data) {
            this.data = data;
            this.owner = owner;
        }

        public JSONObject getData() {
            return data;
        }

        public OrderMapData getOwner() {
            return owner;
        }

        /**
         * The numeric and boolean getters use the fastjson value readers, so a missing key reads
         * as 0 or false, not null.
         */
        public double getLatitude() {
            return data.getDoubleValue("latitude");
        }

        public double getLongitude() {
            return data.getDoubleValue("longitude");
        }

        public double getStartLatitude() {
            return data.getDoubleValue("start_latitude");
        }

        public double getStartLongitude() {
            return data.getDoubleValue("start_longitude");
        }

        public double getEndLatitude() {
            return data.getDoubleValue("end_latitude");
        }

        public double getEndLongitude() {
            return data.getDoubleValue("end_longitude");
        }

        public boolean isLine() {
            return data.getBooleanValue("is_line");
        }

        public JSONObject getTimelineFields() {
            JSONObject timeline = data.getJSONObject("timeline");
            if (timeline != null) {
                return timeline.getJSONObject("fields");
            }
            return null;
        }

        public int getType() {
            return data.getIntValue("type");
        }

        public boolean isMovingLine() {
            // A line counts as moving unless its type is TYPE_ONE. For example, is_line true with
            // type 2 gives true, and with type 1 gives false. A missing type reads as 0, which
            // also counts as moving.
            return isLine() && TYPE_ONE != getType();
        }

        public String getIcon() {
            return data.getString("icon");
        }

        public String getBackgroundIcon() {
            return data.getString("background_icon");
        }

        public String getBackgroundIconV2() {
            return data.getString("background_icon_v2");
        }

        public String getAnimationUrl() {
            return data.getString("animation_url");
        }

        public int getAnimationType() {
            return data.getIntValue("animation_type");
        }
    }

    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;

    private JSONObject data;
    private Map<String, MistTemplatePO> templates;
    private JSONArray fields;
    private int fieldCount;
    private String templateId;

    public OrderMapData(JSONObject data, Map<String, MistTemplatePO> templates) {
        this.data = data;
        this.templates = templates;

        // The data must be non-null, and any "pins" value must be a JSONObject for the cast.
        // Without "pins", fields and templateId stay null and fieldCount stays 0.
        JSONObject pins = data.containsKey("pins") ? (JSONObject) data.get("pins") : null;
        if (pins != null) {
            fields = pins.getJSONArray("fields");
            // Both a missing array and an empty one give a count of 0.
            fieldCount = fields == null ? 0 : fields.size();
            templateId = pins.getString("template_id");
        }

    }

    JSONObject getData() {
        return data;
    }

    public int getFieldCount() {
        return fieldCount;
    }

    public String getTemplateId() {
        return templateId;
    }

    public WeatherInfo getWeather() {
        // Returns null only when the key is absent. A key present with a null value gives a
        // WeatherInfo whose getters all return null.
        if (data.containsKey("weather")) {
            return new WeatherInfo(data.getJSONObject("weather"));
        }
        return null;
    }

    public JSONArray getFields() {
        return fields;
    }

    /**
     * The index is not checked here, so callers should keep it below getFieldCount().
     */
    public JSONObject getField(int index) {
        if (CollectionUtils2.isNotEmpty(fields)) {
            return fields.getJSONObject(index);
        }
        return null;
    }

    /**
     * Each call builds a new PinItem over the same field object, so pins are not cached.
     */
    public PinItem getPin(int index) {
        JSONObject field = getField(index);
        if (field != null) {
            return new PinItem(this, field);
        }
        return null;
    }

    Map<String, MistTemplatePO> getTemplates() {
        return templates;
    }
}
