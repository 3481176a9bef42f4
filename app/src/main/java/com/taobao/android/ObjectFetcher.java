package com.taobao.android;

/**
 * Makes an object of a class named at run time, for an implementation that may or may not be part
 * of the app.
 */
public class ObjectFetcher {

    /**
     * A new instance of the named class through its no-argument constructor, or null when the class
     * is not there, is not of the type, or cannot be made.
     */
    public static <T> T getObjectFromClassName(Class<T> type, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!type.isAssignableFrom(clazz)) {
                return null;
            }
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            return null;
        }
    }
}
