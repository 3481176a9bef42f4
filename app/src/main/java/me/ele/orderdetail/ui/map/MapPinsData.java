/*
 * Wraps a JSON model of map pins for an order-detail map. Each constructor reads the "pins"
 * object, keeps its template_id, and turns each non-null entry of its "fields" array into a
 * PinItem, which reads coordinates, icons and animation data from its own JSON on each call and
 * links back to this owner. The first constructor keeps MistTemplatePO templates and leaves pins
 * in array order. The second keeps a MistTemplate component map plus centering and interaction
 * flags, and sorts the pins. WeatherInfo exposes the separate "weather" object.
 */
package me.ele.orderdetail.ui.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistTemplate;

public class MapPinsData {

    /**
     * Pin type codes compared against PinItem.getType(); isDottedLine treats PIN_TYPE_1 as the
     * solid-line type.
     */
    public static final int PIN_TYPE_1 = 1;
    public static final int PIN_TYPE_2 = 2;
    public static final int PIN_TYPE_3 = 3;
    public static final int PIN_TYPE_4 = 4;

    private JSONObject json;
    /**
     * Stays null when the model has no "pins" object or its fields array is empty, because
     * buildPins returns early in that case.
     */
    private List<PinItem> pins = null;
    private Map<String, MistTemplatePO> templates;
    private Map<String, MistTemplate> componentMap;
    private String templateId;
    private boolean autoCenter = false;
    private boolean sortEnabled = false;
    private boolean interactive = false;

    /**
     * Builds the unsorted, template-based variant; componentMap and the three flags keep their
     * defaults.
     */
    public MapPinsData(JSONObject models, Map<String, MistTemplatePO> templates) {
        this.json = models;
        this.templates = templates;

        JSONObject pins = null;
        if (models.containsKey("pins")) {
            // The cast requires the value under "pins" to be a JSONObject.
            pins = (JSONObject) models.get("pins");
        }

        if (pins != null) {
            templateId = pins.getString("template_id");
            // Passing false keeps pins in the server's array order.
            buildPins(pins.getJSONArray("fields"), false);
        }
    }

    /**
     * Builds the component-based variant; pins are built after sortEnabled is set so the flag
     * reaches buildPins.
     */
    public MapPinsData(JSONObject json, Map<String, MistTemplate> componentMap, boolean autoCenter, boolean sort, boolean interactive) {
        this.autoCenter = autoCenter;
        this.sortEnabled = true;
        this.interactive = interactive;

        this.json = json;
        this.componentMap = componentMap;

        JSONObject pins = null;
        if (json.containsKey("pins")) {
            pins = (JSONObject) json.get("pins");
        }

        if (pins != null) {
            templateId = pins.getString("template_id");
            buildPins(pins.getJSONArray("fields"), sortEnabled);
        }
    }

    /**
     * Collects wrappers for the non-null entries only, so indexes in pins can differ from indexes
     * in the JSON array.
     */
    private void buildPins(JSONArray fieldsArr, boolean sortEnabled) {
        if (CollectionUtils2.isEmpty(fieldsArr)) {
            return;
        }

        List<PinItem> list = new ArrayList<>();
        for (int i = 0; i < fieldsArr.size(); i++) {
            JSONObject pinObj = fieldsArr.getJSONObject(i);
            if (pinObj != null) {
                list.add(new PinItem(this, pinObj));
            }
        }

        if (sortEnabled) {
            // Non-line pins go first, by descending latitude, and lines go last; for latitudes
            // 30.5 and 31.2 plus one line, the order becomes 31.2, 30.5, line.
            Collections.sort(list, new Comparator<PinItem>() {
                @Override
                public int compare(PinItem left, PinItem right) {
                    if (left.isLine()) {
                        return right.isLine() ? 0 : 1; // lines sort last
                    }
                    if (right.isLine()) {
                        return -1; // lines sort last
                    }
                    if (left.getLatitude() < right.getLatitude()) {
                        return 1;
                    }
                    if (left.getLatitude() > right.getLatitude()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        // Assigned only after sorting, so readers never see a partly built list.
        pins = list;
    }

    JSONObject getJson() {
        return json;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public int getPinCount() {
        return CollectionUtils2.sizeOf(pins);
    }

    public PinItem getPin(int index) {
        // Out-of-range high indexes return null instead of throwing.
        if (index < CollectionUtils2.sizeOf(pins)) {
            return pins.get(index);
        }
        return null;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Creates a fresh wrapper on every call and returns null when the model has no "weather" key.
     */
    public WeatherInfo getWeather() {
        if (json.containsKey("weather")) {
            return new WeatherInfo(json.getJSONObject("weather"));
        }
        return null;
    }

    Map<String, MistTemplatePO> getTemplates() {
        return templates;
    }

    public Map<String, MistTemplate> getComponents() {
        return componentMap;
    }

    public boolean isAutoCenter() {
        return autoCenter;
    }

    /**
     * Holds no parsed state; every getter reads its key from the JSON when called.
     */
    public static class PinItem {
        private JSONObject json;
        private MapPinsData owner;

        public PinItem(MapPinsData owner, JSONObject json) {
            this.json = json;
            this.owner = owner;
        }

        public JSONObject getJson() {
            return json;
        }

        public MapPinsData getOwner() {
            return owner;
        }

        /**
         * fastjson's getDoubleValue yields 0 for a missing key, so a pin without latitude sorts as
         * if it were at latitude 0.
         */
        public double getLatitude() {
            return json.getDoubleValue("latitude");
        }

        public double getLongitude() {
            return json.getDoubleValue("longitude");
        }

        public double getStartLatitude() {
            return json.getDoubleValue("start_latitude");
        }

        public double getStartLongitude() {
            return json.getDoubleValue("start_longitude");
        }

        public double getEndLatitude() {
            return json.getDoubleValue("end_latitude");
        }

        public double getEndLongitude() {
            return json.getDoubleValue("end_longitude");
        }

        public boolean isLine() {
            return json.getBooleanValue("is_line");
        }

        public JSONObject getTimelineFields() {
            JSONObject timeline = json.getJSONObject("timeline");
            if (timeline != null) {
                return timeline.getJSONObject("fields");
            }
            return null;
        }

        public int getType() {
            return json.getIntValue("type");
        }

        /**
         * A line is dotted unless its type equals PIN_TYPE_1; a type of 0 from a missing key also
         * counts as dotted.
         */
        public boolean isDottedLine() {
            return isLine() && (PIN_TYPE_1 != getType());
        }

        public String getIcon() {
            return json.getString("icon");
        }

        public String getBackgroundIcon() {
            return json.getString("background_icon");
        }

        public String getBackgroundIconV2() {
            return json.getString("background_icon_v2");
        }

        public String getAnimationUrl() {
            return json.getString("animation_url");
        }

        public int getAnimationType() {
            return json.getIntValue("animation_type");
        }
    }

    public static class WeatherInfo {
        private JSONObject json;

        public WeatherInfo(JSONObject json) {
            this.json = json;
        }

        public String getDescription() {
            return getStringField("description");
        }

        public String getLottie() {
            return getStringField("lottie");
        }

        public String getParticle() {
            return getStringField("particle");
        }

        /**
         * Returns null when the JSON is null, the key is absent, or the read throws, so callers
         * only need a null check.
         */
        private String getStringField(String field) {
            if (json != null && json.containsKey(field)) {
                try {
                    return json.getString(field);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }
}
