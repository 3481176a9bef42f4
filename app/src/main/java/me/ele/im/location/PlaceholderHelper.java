package me.ele.im.location;

/**
 * Its only member is a static method, so no instance is needed.
 */
public class PlaceholderHelper {

    PlaceholderHelper() {
    }

    /**
     * Placeholder that always yields null.
     */
    public static Object getEmptyValue() {
        return null;
    }
}
