/*
 * Builds a deprecated timing event as a map holding an id, tags with the time as a string value,
 * an optional page name and an extra map. TimingBuilder gathers the fields, and build hands it to
 * the private constructor. Unlike CountEvent there is no throwable or business type.
 */
package me.ele.base.tracking;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;

@Deprecated
public class TimingEvent extends HashMap<String, Object> implements TrackEvent {

    private TimingEvent(TimingBuilder builder) {
        this.put("id", builder.id);
        this.put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            this.put("page_name", builder.pageName);
        }
        // The extra key is left out entirely when CollectionUtils2.isMapNotEmpty rejects the
        // builder's map.
        if (CollectionUtils2.isMapNotEmpty(builder.extra)) {
            this.put("extra", builder.extra);
        }
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.TIMING;
    }

    @Override
    public String getTag() {
        return (String) this.get("id");
    }

    public static TimingBuilder newBuilder(String tag, int time) {
        return new TimingBuilder(tag, time);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        // Returns the event itself, so changes a consumer makes to the map alter the event.
        return this;
    }

    public static class TimingBuilder {
        private String id;
        private HashMap<String, String> tags;
        private String pageName;
        private HashMap<String, Object> extra;

        public TimingBuilder(String id, int time) {
            this.id = id;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            // The time becomes text, so newBuilder("load", 250) yields tags {value=250}.
            this.tags.put("value", String.valueOf(time));
        }

        public TimingBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public TimingBuilder putExtra(String tag, Object item) {
            this.extra.put(tag, item);
            return this;
        }

        public TimingBuilder addTag(String tag, String item) {
            this.tags.put(tag, item);
            return this;
        }

        public TimingEvent build() {
            return new TimingEvent(this);
        }
    }
}
