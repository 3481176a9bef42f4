/*
 * Reads a template info string by name out of a loosely typed update map. Both lookups return null
 * instead of throwing when the map, the entry or its type is missing or wrong.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import java.util.Map;

public final class MistUtils {

    private MistUtils() {}

    @SuppressWarnings("unchecked")
    public static String getTemplateInfo(Map updates, String name) {
        if (updates == null)
            return null;

        Object templates = updates.get("templates");
        if (templates == null)
            return null;

        if (!(templates instanceof Map))
            return null;

        Object info = ((Map)templates).get(name);
        if(!(info instanceof String))
            return null;

        return (String) info;
    }

    @SuppressWarnings("unchecked")
    public static String getTemplateInfo2(Map updates, String name) {
        if (updates == null)
            return null;
        try {
            Object info = updates.get(name);
            return (info instanceof String) ? (String)info : null;
        }
        catch (Throwable ignored) {
            return null;
        }
    }
}
