/*
 * Works out tab-area heights for a category. Both public methods return zero for a blank category,
 * meaning one whose id equals the empty string. Otherwise they return the action bar height for
 * the given activity or the CateTabLayout height. A null category is not blank, so it gets the
 * full height. Each method defers to the $ipChange hook when it supports the method's key.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.shopping.biz.model.CategoryRef;

public class TabHeightHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-236341126);
    }

    private TabHeightHelper() {
    }

    public static int getTabHeightWithStatusBar(Activity activity, CategoryRef categoryRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7670")) {
            return (Integer) change.ipc$dispatch("7670", new Object[]{activity, categoryRef});
        }
        if (isBlankCategory(categoryRef)) {
            return 0;
        }
        return ScreenUtils2.getActionBarHeight(activity);
    }

    public static int getTabHeight(CategoryRef categoryRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7665")) {
            return (Integer) change.ipc$dispatch("7665", new Object[]{categoryRef});
        }
        if (isBlankCategory(categoryRef)) {
            return 0;
        }
        return CateTabLayout.getTabLayoutHeight();
    }

    private static boolean isBlankCategory(CategoryRef categoryRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7677")) {
            return (Boolean) change.ipc$dispatch("7677", new Object[]{categoryRef});
        }
        // Calling equals on the literal keeps a null id from throwing: an id of null counts as not
        // blank, and only an id equal to the empty string makes the tab height zero.
        return categoryRef != null && "".equals(categoryRef.getId());
    }
}
