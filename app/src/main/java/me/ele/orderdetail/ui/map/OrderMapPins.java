/*
 * Wraps the JSON behind an order-detail map: a top-level object holding a "pins" object, with a
 * template id and a "fields" array, and an optional "weather" object. Each constructor reads
 * "pins" once and turns every non-null element of "fields" into a PinItem, which reads its own
 * keys on each getter call. The constructor taking MistTemplate maps also sorts the pins, with
 * line pins last and the rest by descending latitude; the other constructor keeps array order.
 * Getters then expose the pins by index, the template id, the flags and whichever template map was
 * given.
 */
package me.ele.orderdetail.ui.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

public class OrderMapPins {
    private static transient IpChange $ipChange = null;
    /**
     * Values of a pin's "type" key; isRouteLine compares against 1, the value of PIN_TYPE_1.
     */
    public static final int PIN_TYPE_1 = 1;
    public static final int PIN_TYPE_2 = 2;
    public static final int PIN_TYPE_3 = 3;
    public static final int PIN_TYPE_4 = 4;
    private boolean animated;
    private boolean compactMode;
    private boolean mistMode;
    /**
     * Stays null when "pins" or its "fields" array is absent or empty; built only in the
     * constructor.
     */
    private List<PinItem> pinItems;
    private JSONObject pinsData;
    private String templateId;
    private Map<String, MistTemplate> mistTemplates;
    private Map<String, MistTemplatePO> templatePOs;

    public static class PinItem {
        private static transient IpChange $ipChange;
        /**
         * Source for every getter; values are read from it on each call, not cached.
         */
        private JSONObject json;
        private OrderMapPins owner;

        public PinItem(OrderMapPins owner, JSONObject json) {
            this.json = json;
            this.owner = owner;
        }

        public JSONObject getJson() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41524")) {
                return (JSONObject) ipChange.ipc$dispatch("41524", new Object[]{this});
            }
            return this.json;
        }

        public OrderMapPins getOwner() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41550")) {
                return (OrderMapPins) ipChange.ipc$dispatch("41550", new Object[]{this});
            }
            return this.owner;
        }

        /**
         * fastjson's getDoubleValue gives 0 for a missing or null key, so a pin without
         * coordinates reports 0 instead of failing; the other coordinate getters behave the same.
         */
        public double getLatitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41542")) {
                return ((Double) ipChange.ipc$dispatch("41542", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("latitude");
        }

        public double getLongitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41545")) {
                return ((Double) ipChange.ipc$dispatch("41545", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("longitude");
        }

        public double getStartLatitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41554")) {
                return ((Double) ipChange.ipc$dispatch("41554", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("start_latitude");
        }

        public double getStartLongitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41557")) {
                return ((Double) ipChange.ipc$dispatch("41557", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("start_longitude");
        }

        public double getEndLatitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41526")) {
                return ((Double) ipChange.ipc$dispatch("41526", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("end_latitude");
        }

        public double getEndLongitude() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41533")) {
                return ((Double) ipChange.ipc$dispatch("41533", new Object[]{this})).doubleValue();
            }
            return this.json.getDoubleValue("end_longitude");
        }

        /**
         * getBooleanValue gives false when "is_line" is absent, so such a pin sorts with the point
         * pins.
         */
        public boolean isLine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41565")) {
                return ((Boolean) ipChange.ipc$dispatch("41565", new Object[]{this})).booleanValue();
            }
            return this.json.getBooleanValue("is_line");
        }

        /**
         * Returns null when there is no "timeline" object, and also when it has no "fields"
         * object.
         */
        public JSONObject getTimelineFields() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41560")) {
                return (JSONObject) ipChange.ipc$dispatch("41560", new Object[]{this});
            }
            JSONObject timeline = this.json.getJSONObject("timeline");
            if (timeline != null) {
                return timeline.getJSONObject("fields");
            }
            return null;
        }

        /**
         * getIntValue gives 0 when "type" is missing, which isRouteLine treats as not type 1.
         */
        public int getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41563")) {
                return ((Integer) ipChange.ipc$dispatch("41563", new Object[]{this})).intValue();
            }
            return this.json.getIntValue("type");
        }

        /**
         * True only for line pins whose type is not 1: is_line true with type 2 gives true, with
         * type 1 gives false, and is_line false gives false for any type.
         */
        public boolean isRouteLine() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41568")) {
                return ((Boolean) ipChange.ipc$dispatch("41568", new Object[]{this})).booleanValue();
            }
            if (!isLine() || 1 == getType()) {
                return false;
            }
            return true;
        }

        /**
         * getString returns null for a missing key, so callers of the icon and animation getters
         * must handle null.
         */
        public String getIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41538")) {
                return (String) ipChange.ipc$dispatch("41538", new Object[]{this});
            }
            return this.json.getString("icon");
        }

        public String getBackgroundIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41514")) {
                return (String) ipChange.ipc$dispatch("41514", new Object[]{this});
            }
            return this.json.getString("background_icon");
        }

        public String getBackgroundIconV2() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41517")) {
                return (String) ipChange.ipc$dispatch("41517", new Object[]{this});
            }
            return this.json.getString("background_icon_v2");
        }

        public String getAnimationUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41509")) {
                return (String) ipChange.ipc$dispatch("41509", new Object[]{this});
            }
            return this.json.getString("animation_url");
        }

        /**
         * Yields 0 when "animation_type" is missing.
         */
        public int getAnimationType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41505")) {
                return ((Integer) ipChange.ipc$dispatch("41505", new Object[]{this})).intValue();
            }
            return this.json.getIntValue("animation_type");
        }
    }

    /**
     * Reads the top-level "weather" object; getWeather builds a new instance on each call.
     */
    public static class WeatherInfo {
        private static transient IpChange $ipChange;
        /**
         * May be null when the "weather" key maps to null; getStringField checks for that.
         */
        private JSONObject json;

        public WeatherInfo(JSONObject json) {
            this.json = json;
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41481")) {
                return (String) ipChange.ipc$dispatch("41481", new Object[]{this});
            }
            return getStringField("description");
        }

        public String getLottie() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41486")) {
                return (String) ipChange.ipc$dispatch("41486", new Object[]{this});
            }
            return getStringField("lottie");
        }

        public String getParticle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41490")) {
                return (String) ipChange.ipc$dispatch("41490", new Object[]{this});
            }
            return getStringField("particle");
        }

        /**
         * Shared by the three getters: returns null when the object is null, the key is absent or
         * getString throws, so callers need only a null check.
         */
        private String getStringField(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41477")) {
                return (String) ipChange.ipc$dispatch("41477", new Object[]{this, key});
            } else if (this.json == null || !this.json.containsKey(key)) {
                return null;
            } else {
                try {
                    return this.json.getString(key);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    /**
     * Precondition: pinsData is not null, and its "pins" value, if present, is a JSON object, or
     * the cast throws ClassCastException. Pins keep the order of the "fields" array, and
     * getMistTemplates returns null for objects built here.
     */
    public OrderMapPins(JSONObject pinsData, Map<String, MistTemplatePO> templatePOs) {
        this.compactMode = false;
        this.mistMode = false;
        this.animated = false;
        this.pinItems = null;
        this.pinsData = pinsData;
        this.templatePOs = templatePOs;
        JSONObject json = null;
        // A "pins" key mapped to null leaves json null, so no pins are built and templateId stays
        // null.
        if (this.pinsData.containsKey("pins")) {
            json = (JSONObject) this.pinsData.get("pins");
        }
        if (json != null) {
            this.templateId = json.getString("template_id");
            buildPins(json.getJSONArray("fields"), false);
        }
    }

    /**
     * Sets mistMode to true, so isMist always reports true and the pins are sorted; isCompact and
     * isAnimated come from the arguments, and getTemplatePOs returns null for objects built here.
     */
    public OrderMapPins(JSONObject pinsData, Map<String, MistTemplate> mistTemplates, boolean isCompact, boolean isMist, boolean isAnimated) {
        this.compactMode = false;
        this.mistMode = false;
        this.animated = false;
        this.pinItems = null;
        this.compactMode = isCompact;
        this.mistMode = true;
        this.animated = isAnimated;
        this.pinsData = pinsData;
        this.mistTemplates = mistTemplates;
        JSONObject json = null;
        if (this.pinsData.containsKey("pins")) {
            json = (JSONObject) this.pinsData.get("pins");
        }
        if (json != null) {
            this.templateId = json.getString("template_id");
            buildPins(json.getJSONArray("fields"), this.mistMode);
        }
    }

    /**
     * Builds a new list and assigns it only when items is non-empty, so a null or empty array
     * leaves pinItems null. Null elements are skipped, so the pin count can be smaller than the
     * array size.
     */
    private void buildPins(JSONArray items, boolean sort) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41425")) {
            ipChange.ipc$dispatch("41425", new Object[]{this, items, Boolean.valueOf(sort)});
        } else if (!CollectionUtils2.isCollectionEmpty(items)) {
            List<PinItem> itemList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item != null) {
                    itemList.add(new PinItem(this, item));
                }
            }
            if (sort) {
                // Line pins go last; the other pins are ordered by descending latitude.
                Collections.sort(itemList, new Comparator<PinItem>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public int compare(PinItem o1, PinItem o2) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41346")) {
                            return ((Integer) ipChange.ipc$dispatch("41346", new Object[]{this, o1, o2})).intValue();
                        }
                        if (o1.isLine()) {
                            return !o2.isLine() ? 1 : 0;
                        }
                        if (o2.isLine()) {
                            return -1;
                        }
                        if (o1.getLatitude() < o2.getLatitude()) {
                            return 1;
                        }
                        if (o1.getLatitude() > o2.getLatitude()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            this.pinItems = itemList;
        }
    }

    /**
     * Returns the whole object given to the constructor, not just its "pins" part.
     */
    JSONObject getPinsJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41369")) {
            return (JSONObject) ipChange.ipc$dispatch("41369", new Object[]{this});
        }
        return this.pinsData;
    }

    public boolean isMist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41450")) {
            return ((Boolean) ipChange.ipc$dispatch("41450", new Object[]{this})).booleanValue();
        }
        return this.mistMode;
    }

    /**
     * False for objects from the MistTemplatePO constructor, which never sets animated.
     */
    public boolean isAnimated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41456")) {
            return ((Boolean) ipChange.ipc$dispatch("41456", new Object[]{this})).booleanValue();
        }
        return this.animated;
    }

    public int getPinCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41392")) {
            return ((Integer) ipChange.ipc$dispatch("41392", new Object[]{this})).intValue();
        }
        // Counts only the non-null elements kept by buildPins.
        return CollectionUtils2.collectionSize(this.pinItems);
    }

    /**
     * Indices at or beyond the count give null instead of throwing; only the upper bound is
     * checked, so the index must not be negative.
     */
    public PinItem getPin(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41377")) {
            return (PinItem) ipChange.ipc$dispatch("41377", new Object[]{this, Integer.valueOf(index)});
        } else if (index < CollectionUtils2.collectionSize(this.pinItems)) {
            return this.pinItems.get(index);
        } else {
            return null;
        }
    }

    /**
     * Null when "pins" is missing or has no "template_id".
     */
    public String getTemplateId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41400")) {
            return (String) ipChange.ipc$dispatch("41400", new Object[]{this});
        }
        return this.templateId;
    }

    /**
     * Returns null when pinsData has no "weather" key; otherwise a new wrapper on each call over
     * that value, which may itself be null.
     */
    public WeatherInfo getWeather() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41415")) {
            return (WeatherInfo) ipChange.ipc$dispatch("41415", new Object[]{this});
        } else if (this.pinsData.containsKey("weather")) {
            return new WeatherInfo(this.pinsData.getJSONObject("weather"));
        } else {
            return null;
        }
    }

    /**
     * Set only by the MistTemplatePO constructor; null otherwise.
     */
    Map<String, MistTemplatePO> getTemplatePOs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41406")) {
            return (Map) ipChange.ipc$dispatch("41406", new Object[]{this});
        }
        return this.templatePOs;
    }

    /**
     * Set only by the MistTemplate constructor; null otherwise.
     */
    public Map<String, MistTemplate> getMistTemplates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41390")) {
            return (Map) ipChange.ipc$dispatch("41390", new Object[]{this});
        }
        return this.mistTemplates;
    }

    /**
     * False for objects from the MistTemplatePO constructor, which never sets compactMode.
     */
    public boolean isCompact() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41440")) {
            return ((Boolean) ipChange.ipc$dispatch("41440", new Object[]{this})).booleanValue();
        }
        return this.compactMode;
    }
}
