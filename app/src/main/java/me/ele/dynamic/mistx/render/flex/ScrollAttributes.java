/*
 * Style properties for a scroll node, built on DisplayNode2. Extra layout keys are accepted as
 * flex properties, and a node counts as plain unless it is both fixed and has a non-zero corner
 * radius.
 */
package me.ele.dynamic.mistx.render.flex;

import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.dynamic.mistx.Const;

import java.util.Arrays;
import java.util.HashSet;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class ScrollAttributes extends DisplayNode2 {
    /**
     * Keys accepted as flex properties in addition to the ones of the parent class.
     */
    public static HashSet<String> allowedKeys = new HashSet<>(Arrays.asList(
            "direction", "fixed"
            , "width", "height", "min-width", "min-height", "max-width", "max-height"
            , "align-items", "align-content", "justify-content"
            , "lines", "wrap", "spacing", "line-spacing", "items-per-line", ""
    ));

    public ScrollAttributes(RenderNode2 node) {
        super(node);
    }

    @Override
    public boolean isPlainNode() {
        // All-zero radii make the node plain. A fixed node with a radius of 4 is not plain, so it
        // cannot be drawn through the plain-node path.
        return !FlexDimension.anyNotZero(cornerRadii) || !element.isFixed();
    }

    @Override
    protected boolean isFlexProp(String key, Const.Type type, Object value) {
        // The local key set is checked first; other keys fall back to the parent's rules.
        return allowedKeys.contains(key) || super.isFlexProp(key, type, value);
    }
}
