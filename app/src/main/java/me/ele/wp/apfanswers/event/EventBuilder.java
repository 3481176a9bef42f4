/*
 * Base for event builders: subclasses fill the shared params map through chained setters and name
 * their event kind in getType(), and the send methods pass that map, the kind and an optional name
 * and type to ApfAnswersCore. Nothing here clears params, so a builder sent twice sends the same
 * entries again.
 */
package me.ele.wp.apfanswers.event;

import me.ele.wp.apfanswers.filestore.ApfAnswersCore;

import java.util.HashMap;
import java.util.Set;

public abstract class EventBuilder {
    private static final String EMPTY = "";
    protected HashMap<String, Object> params = new HashMap<>();

    protected abstract String getType();

    public EventBuilder setExtra(HashMap<String, Object> extra) {
        if (null != extra) {
            // Copying keeps later changes to the caller's map out of params; a null map leaves any
            // earlier extra in place.
            params.put("extra", new HashMap<String, Object>(extra));
        }
        return this;
    }

    public EventBuilder setTags(HashMap<String, String> tags) {
        if (null != tags) {
            params.put("tags", new HashMap<String, String>(tags));
        }
        return this;
    }

    public void send() {
        // Both name and type are passed as empty strings.
        ApfAnswersCore.getInstance().trackEvent(EMPTY, EMPTY, getType(), params);
    }

    public void send(String name, String type) {
        ApfAnswersCore.getInstance().trackEvent(name, type, getType(), params);
    }

    /**
     * 动态确定allowedKeys,blockedKeys
     */
    public void sendWithFilters(String name,
                                String type,
                                Set<String> allowedKeys,
                                Set<String> blockedKeys){
        ApfAnswersCore.getInstance().trackEventWithSets(name, type, getType(), params, allowedKeys, blockedKeys);
    }
}
