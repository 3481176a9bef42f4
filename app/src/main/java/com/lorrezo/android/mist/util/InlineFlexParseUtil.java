/*
 * Turns flex-direction and alignment keywords into int codes by lookup in maps filled from the
 * keyword arrays when the class loads. Each parse method returns the caller's default for a null
 * or unlisted keyword.
 */
package com.lorrezo.android.mist.util;

import java.util.HashMap;

/**
 * Maps flex keyword strings to their index in the key arrays.
 */
public final class InlineFlexParseUtil {

    /**
     * Each keyword's position is its code; for example "column" gives 1 and "space-between" gives
     * 5. Reordering or inserting entries changes the values callers receive.
     */
    static final String[] KEYS_FLEX_DIRECTION = {"row", "column", "row-reverse", "column-reverse"};

    static final HashMap<String, Integer> sFlexDirectionMap = new HashMap<String, Integer> () {{
        for (int i=0; i<KEYS_FLEX_DIRECTION.length; i++) {
            put(KEYS_FLEX_DIRECTION[i], i);
        }
    }};

    public static int parseFlexDirection(String directionValue, int defaultDirection) {
        Integer direction = sFlexDirectionMap.get(directionValue);
        return direction != null ? direction : defaultDirection;
    }


    static final String[] KEYS_FLEX_ALIGN = {"auto", "stretch", "flex-start", "center", "flex-end",
            "space-between", "space-around", "baseline"};

    static final HashMap<String, Integer> sFlexAlignMap = new HashMap<String, Integer> () {{
        for (int i=0; i<KEYS_FLEX_ALIGN.length; i++) {
            put(KEYS_FLEX_ALIGN[i], i);
        }
    }};

    public static int parseFlexAlign(String alignValue, int defaultAlign) {
        Integer align = sFlexAlignMap.get(alignValue);
        return align != null ? align : defaultAlign;
    }
}
