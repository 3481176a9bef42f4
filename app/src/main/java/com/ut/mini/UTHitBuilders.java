package com.ut.mini;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the field map of one tracking log. The reserved fields page, event id and the
 * three args sit beside the free properties; UTTracker.send takes the built map.
 */
public class UTHitBuilders {

    public static final String FIELD_PAGE = "_field_page";
    public static final String FIELD_EVENT_ID = "_field_event_id";
    public static final String FIELD_ARG1 = "_field_arg1";
    public static final String FIELD_ARG2 = "_field_arg2";
    public static final String FIELD_ARG3 = "_field_arg3";

    public static final int EVENT_ID_CONTROL = 2101;
    public static final int EVENT_ID_CUSTOM = 19999;

    public static class UTHitBuilder {

        protected final Map<String, String> hitMap = new HashMap<>();

        /**
         * A null value removes the field; an empty key is ignored.
         */
        public UTHitBuilder setProperty(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    hitMap.remove(key);
                } else {
                    hitMap.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    setProperty(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hitMap);
        }
    }

    /**
     * A custom event: arg1 is its label.
     */
    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            hitMap.put(FIELD_EVENT_ID, String.valueOf(EVENT_ID_CUSTOM));
            if (eventLabel != null) {
                hitMap.put(FIELD_ARG1, eventLabel);
            }
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setProperty(FIELD_PAGE, page);
            return this;
        }

        /**
         * How long the event lasted, in milliseconds (arg3).
         */
        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            hitMap.put(FIELD_ARG3, String.valueOf(Math.max(0, duration)));
            return this;
        }
    }

    /**
     * A click on a control: arg1 names the control. Without a page, the page shown now is taken.
     */
    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            hitMap.put(FIELD_EVENT_ID, String.valueOf(EVENT_ID_CONTROL));
            if (pageName != null) {
                hitMap.put(FIELD_PAGE, pageName);
            }
            if (controlName != null) {
                hitMap.put(FIELD_ARG1, controlName);
            }
        }
    }
}
