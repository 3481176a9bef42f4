/*
 * Holds four immutable blend flags and converts them to and from a string-keyed map. A non-null
 * "solid" entry selects the solid form; otherwise "from" and "to" are unboxed, so a missing or
 * non-Boolean value throws.
 */
package me.ele.component.web;

import java.util.HashMap;
import java.util.Map;

public class BlendState {

    private BlendState(boolean from, boolean to, boolean solid, boolean solidColor) {
        this.from = from;
        this.to = to;
        this.solid = solid;
        this.solidColor = solidColor;
    }

    public static BlendState fromMap(Map<String, Object> options) {
        Object o = options.get("solid");
        if (o != null) {
            return new BlendState(false, false, (Boolean) o, true);
        }
        return new BlendState((Boolean) options.get("from"), (Boolean) options.get("to"), false, false);
    }

    /**
     * toMap always writes a "solid" entry, so passing its map to fromMap always takes the solid
     * branch; from=true gives back from=false.
     */
    public static Map<String, Object> toMap(BlendState state) {
        Map<String, Object> map = new HashMap<>();
        map.put("from", state.from);
        map.put("to", state.to);
        map.put("solid", state.solid);
        map.put("isSolidColor", state.solidColor);
        return map;
    }

    public static BlendState ofSolid(boolean solid) {
        return new BlendState(false, false, solid, true);
    }

    public final boolean from;
    public final boolean to;
    public final boolean solid;
    public final boolean solidColor;

}
