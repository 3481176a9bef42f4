package me.ele.mapper;

/**
 * The names that pages and page classes go by, under the names their callers use: each hands on to
 * {@link NameMapper}.
 */
public class PageNameMapper extends NameMapper {

    /** The name the class of the given original name has in this build. */
    public static String getClassName(String name) {
        return mapName(name);
    }

    public static String resolve(String name) {
        return mapName(name);
    }

    /** The page name of a page class. */
    public static String getPageName(Class<?> clazz) {
        return mapClassName(clazz);
    }

    public static String mapClass(Class<?> clazz) {
        return mapClassName(clazz);
    }

    public static String pageNameOf(Class<?> clazz) {
        return mapClassName(clazz);
    }
}
