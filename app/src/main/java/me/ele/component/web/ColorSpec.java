/*
 * Holds four immutable boolean settings for a colour, with map conversion in both directions. A
 * spec is either a gradient-style pair (from, to) or a solid value, which sets solidColor to true.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ColorSpec {
    private static transient IpChange $ipChange;
    final public boolean from;
    final public boolean to;
    final public boolean solid;
    /**
     * True only for specs built from a solid value, and false for the from/to form.
     */
    final public boolean solidColor;

    private ColorSpec(boolean from, boolean to, boolean solid, boolean solidColor) {
        this.from = from;
        this.to = to;
        this.solid = solid;
        this.solidColor = solidColor;
    }

    public static ColorSpec fromMap(Map<String, Object> specs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52969")) {
            return (ColorSpec) ipChange.ipc$dispatch("52969", new Object[]{specs});
        }
        // The presence of a non-null "solid" entry chooses the case: {"from": true, "to": false}
        // gives from=true, to=false, solid=false, solidColor=false, while {"solid": true} gives
        // solid=true, solidColor=true.
        Object solid = specs.get("solid");
        if (solid == null) {
            // A missing or null "from" or "to" throws NullPointerException when it is unboxed, and
            // a value that is not a Boolean throws ClassCastException.
            return new ColorSpec((Boolean) specs.get("from"), (Boolean) specs.get("to"), false, false);
        }
        return new ColorSpec(false, false, (Boolean) solid, true);
    }

    public static Map<String, Object> toMap(ColorSpec instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52987")) {
            return (Map) ipChange.ipc$dispatch("52987", new Object[]{instance});
        }
        // Writes the flag under "isSolidColor" and always writes a non-null "solid", so passing
        // this map back to fromMap always takes the solid branch.
        Map<String, Object> specs = new HashMap<>();
        specs.put("from", instance.from);
        specs.put("to", instance.to);
        specs.put("solid", instance.solid);
        specs.put("isSolidColor", instance.solidColor);
        return specs;
    }

    public static ColorSpec ofSolid(boolean solid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52977")) {
            return (ColorSpec) ipChange.ipc$dispatch("52977", new Object[]{Boolean.valueOf(solid)});
        }
        return new ColorSpec(false, false, solid, true);
    }
}
