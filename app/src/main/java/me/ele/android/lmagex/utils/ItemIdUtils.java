/*
 * Reports whether the root page's data model uses unique item ids, and answers false when the root
 * page has no data model.
 */
package me.ele.android.lmagex.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.PageModel2;

public class ItemIdUtils {
    /**
     * Patch hook: when AndroidInstantRuntime reports support for a method's key, the method passes
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static boolean isUniqueItemIdUsed(PageContext2 context) {
        IpChange $ipChange = ItemIdUtils.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "76979")) {
            // Both context and its root page are dereferenced with no null check, so both must be
            // non-null here.
            PageModel2 pageModel = context.getRootPage().getDataSource();
            if (pageModel == null) {
                return false;
            }

            return pageModel.isUseUniqueItemId();
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("76979", new Object[]{context})).booleanValue();
        }
    }
}
