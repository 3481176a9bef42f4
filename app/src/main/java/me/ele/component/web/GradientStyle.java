/*
 * Immutable set of four flags for a gradient or solid fill, read from and written to a
 * string-keyed map. toMap writes an isSolidColor key that fromMap never reads, so on the way back
 * solidColor depends only on which branch fromMap takes.
 */
package me.ele.component.web;

import java.util.HashMap;
import java.util.Map;

public class GradientStyle {

    public final boolean startColor;
    public final boolean endColor;
    public final boolean solid;
    public final boolean solidColor;

    private GradientStyle(boolean startColor, boolean endColor, boolean solid, boolean solidColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.solid = solid;
        this.solidColor = solidColor;
    }

    /**
     * Convert map to GradientStyle.
     * A 'solid' entry is used when 'from' or 'to' is missing, otherwise 'from' and 'to' are read.
     */
    public static GradientStyle fromMap(Map<String, Object> map) {

        Object solid = map.get("solid");

        Object from = map.get("from");
        Object to = map.get("to");

        // The solid branch is taken only when solid is present and from or to is missing;
        // {solid:true, from:true} gives solid and solidColor true, while {solid:true, from:true,
        // to:false} takes the gradient branch with solid false. Values are cast to Boolean.
        if (solid != null && (from == null || to == null))
            return new GradientStyle(false, false, (Boolean) solid, true);

        return new GradientStyle((Boolean) map.get("from"), (Boolean) map.get("to"), false, false);
    }

    public static Map<String, Object> toMap(GradientStyle style) {

        Map<String, Object> result = new HashMap<>();
        result.put("from", style.startColor);
        result.put("to", style.endColor);
        result.put("solid", style.solid);
        result.put("isSolidColor", style.solidColor);

        return result;
    }

    /**
     * Gives the same result as fromMap's solid branch.
     */
    public static GradientStyle ofSolid(boolean solid) {
        return new GradientStyle(false, false, solid, true);
    }

}
