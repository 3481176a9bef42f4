/*
 * Base for validators that check an event's parameter map: it keeps the event name and type given
 * to the constructor and shares the 12-entry limits and a size check. Subclasses supply validate
 * and usually override the key-checking hook that validate calls last.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseValidator extends Validator {
    public static final int MAX_TAGS = 12;
    public static final int MAX_EXTRA = 12;
    public static final int MAX_PARAMS = 12;
    public static final int MAX_KEYS = 12;

    private String eventName;
    private String eventType;


    public BaseValidator(String eventName, String eventType) {
        super(eventName, eventType);
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }
    /**
     * A null map passes; otherwise the map passes with at most max entries, so with max 12 a map
     * of 12 tags passes and one of 13 fails.
     */
    protected boolean checkSize(Map<String, Object> map, int max) {
        if (map == null) {
            return true;
        }

        return map.size() <= max;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventName(String eventName) {
        // Has no effect; the event name is fixed at construction.
    }

    public abstract boolean validate(HashMap<String, Object> map);

    /**
     * The default accepts every map; subclasses override it to type-check optional keys.
     */
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {
        return true;

    }

}
