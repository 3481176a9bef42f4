/*
 * Reads an integer preload type from a launching Intent and turns it into a shop-detail presenter
 * or into yes/no checks. Type 1 selects PreLoadProvider, type 2 selects PreSplitLoadProvider, and
 * any other value selects a plain ShopDetailPresenter. A null intent or a missing extra counts as
 * type 0. Each method first asks AndroidInstantRuntime whether its key is supported and, if so,
 * returns the result that $ipChange dispatches instead.
 */
package me.ele.shopdetailv2.preload2;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.shopdetailv2.model.ShopDetailPresenter;
import me.ele.shopdetailv2.preload.PreLoadProvider;
import me.ele.shopdetailv2.preload.PreSplitLoadProvider;
import me.ele.wm.cache.RequestProcessor;
import me.ele.wm.cache.ResultCallback;
import me.ele.wm.cache.model.ProcessorResult;

public class PreloadFactory {

    private static transient IpChange $ipChange;
    /**
     * getPreloadType reads the extra by the same literal string, not through this constant, so a
     * rename must change both.
     */
    public static final String PRELOAD_TYPE_KEY = "preload_type";
    public static final int PRELOAD_TYPE_NONE = 0;
    public static final int PRELOAD_TYPE_NORMAL = 1;
    public static final int PRELOAD_TYPE_SPLIT = 2;

    public static RequestProcessor<ProcessorResult, ResultCallback<ProcessorResult>> getProcessor() {
        if (AndroidInstantRuntime.support($ipChange, "3192")) {
            return (RequestProcessor) $ipChange.ipc$dispatch("3192", new Object[0]);
        }
        // Ignores any intent and hands back the split processor's instance.
        return ShopDetailSplitPreProcessor.getSplitInstance();
    }

    private static int getPreloadType(@Nullable Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "3187")) {
            return ((Integer) $ipChange.ipc$dispatch("3187", new Object[]{intent})).intValue();
        } else if (intent == null) {
            // A null intent is treated like one without the extra, giving type 0.
            return 0;
        } else {
            return intent.getIntExtra("preload_type", 0);
        }
    }

    // Picks the data source matching the preload type stored in the intent.
    public static ShopDetailPresenter createProcessor(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "3168")) {
            return (ShopDetailPresenter) $ipChange.ipc$dispatch("3168", new Object[]{intent});
        }
        int preloadType = getPreloadType(intent);
        // For example, an extra of 2 fails this check and takes the PreSplitLoadProvider branch.
        // An extra of 0 or 5 gets a plain ShopDetailPresenter.
        if (preloadType != 1) {
            return preloadType != 2 ? new ShopDetailPresenter() : new PreSplitLoadProvider(intent);
        }
        return new PreLoadProvider(intent);
    }

    public static boolean isSplitPreload(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "3200")) {
            return ((Boolean) $ipChange.ipc$dispatch("3200", new Object[]{intent})).booleanValue();
        }
        return getPreloadType(intent) == 2;
    }

    public static boolean isPreload(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "3195")) {
            return ((Boolean) $ipChange.ipc$dispatch("3195", new Object[]{intent})).booleanValue();
        }
        // Any nonzero type counts here, including values such as 3 that createProcessor maps to a
        // plain presenter.
        return getPreloadType(intent) != 0;
    }

    private static boolean isPreloadEnabled() {
        return AndroidInstantRuntime.support($ipChange, "3178") ? ((Boolean) $ipChange.ipc$dispatch("3178", new Object[0])).booleanValue() : AbTestHelper.isTargetValueNew("android_sp2_net_pre_load", "enable", "0", "1");
    }

    private static boolean isSplitEnabled() {
        // Returns true whenever no patched result is dispatched.
        return AndroidInstantRuntime.support($ipChange, "3181") ? ((Boolean) $ipChange.ipc$dispatch("3181", new Object[0])).booleanValue() : true;
    }
}
