/*
 * Holds one tab tracking event: a key and tab position fixed by the only constructor, plus a track
 * name, a ServiceTag listener and bottom-tab JSON that callers attach afterwards through setters.
 */
package me.ele.service.tabcontainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.service.marker.ServiceTag;

public class TabTrackEvent {
    private String key;
    private int position = -1;
    private String trackName;
    private ServiceTag listener;

    public TabTrackEvent(String key, int position) {
        this.key = key;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    /**
     * With SOURCE retention this annotation is dropped at compile time, so it cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackEventSourceMarker {
    }

    /**
     * String values for click, expose and update events; no field or method of this class reads
     * them.
     */
    public static final String TYPE_CLICK = "CLICK";
    public static final String TYPE_EXPOSE = "EXPOSE";
    public static final String TYPE_UPDATE = "UPDATE";

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    public ServiceTag getListener() {
        return listener;
    }

    public void setListener(ServiceTag listener) {
        this.listener = listener;
    }

    private String bottomTabJson;

    /** The bottom tab's config as JSON, or null when the event has none. */
    public String getBottomTabJson() {
        return bottomTabJson;
    }

    public void setBottomTabJson(String bottomTabJson) {
        this.bottomTabJson = bottomTabJson;
    }
}
