/*
 * Checks whether a named Magex page block holds any view objects. A missing host, engine, block or
 * list counts as absent, so callers get false instead of a null error.
 */
package me.ele.shopdetailv2.utils;

import java.util.List;

import me.ele.component.magex.MagexHost;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class MagexUtils {

    /**
     * Applies the general check to the float-category block named by SpdConstants.
     */
    public static boolean hasFloatCategory(MagexHost host) {
        return hasNonEmptyVoList(host, SpdConstants.WM_SPD_FLOAT_CATEGORY);
    }

    public static boolean hasNonEmptyVoList(MagexHost host, String blockName) {
        if (host == null || host.getEngine() == null) {
            return false;
        }
        BlockState model = host.getEngine().getPageByBlockName(blockName);
        if (model == null) {
            return false;
        }
        List<TemplateContext2> voList = model.getVoList();
        // A null list and an empty list both count as no content; a list with one or more entries
        // returns true.
        if (voList == null || voList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
