/*
 * Chooses how a shop detail page gets its data from the preload_type int extra of the intent that
 * launches it. getPreloadType reads that extra, and createProcessor, isPreLoadType and
 * hasPreloadType each branch on its value. ShopDetailPreProcessor writes value 1 and
 * ShopDetailSplitPreProcessor writes value 2, while getSplitProcessor hands out the split
 * processor's shared instance. Every method first asks AndroidInstantRuntime whether $ipChange
 * supports its key; if it does, the method returns the result of ipc$dispatch instead of running
 * its own body.
 */
package me.ele.shopdetailv2.preload2;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.shopdetailv2.model.ShopDetailDataModel;
import me.ele.shopdetailv2.preload.PreLoadProvider;
import me.ele.shopdetailv2.preload.PreSplitLoadProvider;
import me.ele.wm.preload.ProcessorFactory;
import me.ele.wm.preload.ProcessorHolder;
import me.ele.wm.request.result.RequestResult;

public class PreloadDispatcher {
    private static transient IpChange $ipChange;
    /**
     * The values stored under this key match TYPE_NONE, TYPE_SHOP_DETAIL and TYPE_PRE_LOAD,
     * although the methods below compare against the literals 0, 1 and 2.
     */
    public static final String PRELOAD_TYPE_KEY = "preload_type";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SHOP_DETAIL = 1;
    public static final int TYPE_PRE_LOAD = 2;

    /**
     * The return type is the generic ProcessorFactory, so callers need not know the concrete split
     * class, and each call yields the same holder-held instance.
     */
    public static ProcessorFactory<RequestResult, ProcessorHolder<RequestResult>> getSplitProcessor() {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23592")) {
            return (ProcessorFactory)$ipChange.ipc$dispatch("23592", new Object[0]);
        }
        return ShopDetailSplitPreProcessor.getSplitInstance();
    }

    private static int getPreloadType(@Nullable Intent intent) {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23587")) {
            return (Integer)$ipChange.ipc$dispatch("23587", new Object[]{intent});
        }
        // A null intent and an intent without the extra both give 0, so callers treat either one
        // as no preload.
        int n = intent == null ? 0 : intent.getIntExtra("preload_type", 0);
        return n;
    }

    public static ShopDetailDataModel createProcessor(Intent intent) {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23580")) {
            return (ShopDetailDataModel)$ipChange.ipc$dispatch("23580", new Object[]{intent});
        }
        // Type 1 builds a PreLoadProvider and type 2 a PreSplitLoadProvider, each given the
        // intent. Type 0 and any other value, for example 3, fall back to a plain
        // ShopDetailDataModel.
        switch (PreloadDispatcher.getPreloadType(intent)) {
            case 0: {
                return new ShopDetailDataModel();
            }
            case 1: {
                return new PreLoadProvider(intent);
            }
            case 2: {
                return new PreSplitLoadProvider(intent);
            }
        }
        return new ShopDetailDataModel();
    }

    public static boolean isPreLoadType(Intent intent) {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23600")) {
            return (Boolean)$ipChange.ipc$dispatch("23600", new Object[]{intent});
        }
        // Only type 2, the split preload, gives true; an intent of type 1 gives false.
        return PreloadDispatcher.getPreloadType(intent) == 2;
    }

    public static boolean hasPreloadType(Intent intent) {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23595")) {
            return (Boolean)$ipChange.ipc$dispatch("23595", new Object[]{intent});
        }
        // True for any nonzero type, including values that createProcessor does not know, such as
        // 5.
        return PreloadDispatcher.getPreloadType(intent) != 0;
    }

    private static boolean isPreloadEnabled() {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        // Without a dispatch, the answer comes from AbTestHelper for the android_sp2_net_pre_load
        // key with the arguments shown.
        boolean bl = AndroidInstantRuntime.support($ipChange, "23582") ? (Boolean)$ipChange.ipc$dispatch("23582", new Object[0]) : AbTestHelper.isTargetValueNew("android_sp2_net_pre_load", "enable", "0", "1");
        return bl;
    }

    private static boolean isSplitEnabled() {
        IpChange $ipChange = PreloadDispatcher.$ipChange;
        // Without a dispatch, this returns true.
        boolean bl = AndroidInstantRuntime.support($ipChange, "23583") ? (Boolean)$ipChange.ipc$dispatch("23583", new Object[0]) : true;
        return bl;
    }
}
