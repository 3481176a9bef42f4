/*
 * Reports whether a Magex page's engine holds a block with at least one view object under a given
 * code, and hasFloatCategory runs that same check for the fixed code "wm_spd_float_category". Each
 * method first asks AndroidInstantRuntime whether $ipChange supports the method's key, and if it
 * does, returns the result of ipc$dispatch instead of running its own body.
 */
package me.ele.shopdetailv2.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.magex.MagexPage;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class MagexHelper {
    /**
     * Shared dispatch hook read by both methods. When support rejects a method's key, that
     * method's own body runs.
     */
    private static transient IpChange $ipChange;

    public static boolean hasFloatCategory(MagexPage magexPage) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25656") ? ((Boolean) ipChange.ipc$dispatch("25656", new Object[]{magexPage})).booleanValue() : hasCategoryVo(magexPage, "wm_spd_float_category");
    }

    public static boolean hasCategoryVo(MagexPage magexPage, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25653")) {
            return ((Boolean) ipChange.ipc$dispatch("25653", new Object[]{magexPage, key})).booleanValue();
        }
        // A null page, or a page without an engine, short-circuits to a null state, so the method
        // returns false rather than throwing.
        BlockState blockState = (magexPage == null || magexPage.getEngine() == null) ? null : magexPage.getEngine().getPageByCode(key);
        if (blockState != null) {
            List<TemplateContext2> voList = blockState.getVoList();
            // An empty list counts the same as a missing one, so a block with zero view objects
            // still yields false.
            if (!(voList == null || voList.size() == 0)) {
                return true;
            }
        }
        return false;
    }
}
