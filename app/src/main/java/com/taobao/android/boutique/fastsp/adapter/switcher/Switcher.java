/*
 * Reads typed switch values from a string-keyed map, where each value may be stored as its own
 * boxed type or as a string to be parsed. Every getter falls back to the caller's default when the
 * key is absent, the stored type does not match, or parsing fails.
 */
package com.taobao.android.boutique.fastsp.adapter.switcher;

import com.taobao.android.boutique.fastsp.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Switch class, Encapsulate the basic operation of switch
 *
 */
public class Switcher {
    private final Map<String, ?> map;

    public Switcher(Map<String, ?> map) {
        // A null map is replaced by an empty one so the getters need no null check; otherwise the
        // caller's map is kept by reference, so later changes to it show up in reads.
        this.map = null == map ? new HashMap<String, Object>() : map;
    }

    /**
     * Only String and Integer entries are converted: "42" gives 42, while a Long 42 or the string
     * "4.2" gives defaultValue.
     */
    public int value(String key, int defaultValue) {
        Object object = map.get(key);
        if (null != object) {
            try {
                if (object instanceof String) {
                    return Integer.parseInt((String) object);
                } else if (object instanceof Integer) {
                    return (int) object;
                }
            } catch (Exception e) {
                // Parse failures such as NumberFormatException are logged and then fall through to
                // the default.
                Logger.printThrowable(e);
            }
        }
        return defaultValue;
    }

    public long value(String key, long defaultValue) {
        Object object = map.get(key);
        if (null != object) {
            try {
                if (object instanceof String) {
                    return Long.parseLong((String) object);
                } else if (object instanceof Long) {
                    return (long) object;
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defaultValue;
    }

    public double value(String key, double defaultValue) {
        Object object = map.get(key);
        if (null != object) {
            try {
                if (object instanceof String) {
                    return Double.parseDouble((String) object);
                } else if (object instanceof Double) {
                    return (double) object;
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defaultValue;
    }

    public float value(String key, float defaultValue) {
        Object object = map.get(key);
        if (null != object) {
            try {
                if (object instanceof String) {
                    return Float.parseFloat((String) object);
                } else if (object instanceof Float) {
                    return (float) object;
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the other getters, no conversion is tried, so any non-String value yields
     * defaultValue.
     */
    public String value(String key, String defaultValue) {
        Object object = map.get(key);
        if (null != object && object instanceof String) {
            return (String) object;
        }
        return defaultValue;
    }

    public boolean value(String key, boolean defaultValue) {
        Object object = map.get(key);
        if (null != object) {
            try {
                if (object instanceof String) {
                    // parseBoolean never throws: "TRUE" gives true, but any other text such as
                    // "yes" gives false rather than defaultValue.
                    return Boolean.parseBoolean((String) object);
                } else if (object instanceof Boolean) {
                    return (boolean) object;
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return defaultValue;
    }
}
