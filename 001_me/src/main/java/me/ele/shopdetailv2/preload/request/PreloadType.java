/*
 * Reads an int extra stored under PRELOAD_TYPE_KEY from the launching Intent and turns it into the
 * data model the shop detail page starts with. A null Intent or a missing extra reads as
 * TYPE_NONE, so callers can ask hasPreloadType and isSplitPreload before or after
 * createPreloadModel without their own null checks. getPreloadFactory hands out the request
 * processor from ShopDetailSplitPreProcessor.
 */
package me.ele.shopdetailv2.preload.request;

import android.content.Intent;

import androidx.annotation.Nullable;

import me.ele.base.utils.ExperimentHelper;
import me.ele.shopdetailv2.model.ShopDetailDataModel;
import me.ele.shopdetailv2.preload.PreLoadProvider;
import me.ele.shopdetailv2.preload.PreSplitLoadProvider;
import me.ele.wm.request.RequestCallback2;
import me.ele.wm.request.RequestProcessor;
import me.ele.wm.request.result.ApiResult;

public class PreloadType {
    public static final String PRELOAD_TYPE_KEY = "preload_type";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRELOAD = 1;
    public static final int TYPE_SPLIT_PRELOAD = 2;

    public static RequestProcessor<ApiResult, RequestCallback2<ApiResult>> getPreloadFactory() {
        return ShopDetailSplitPreProcessor.getInstance4();
    }

    /**
     * A null Intent and an absent extra both yield TYPE_NONE; any other stored int comes back
     * unchanged, so callers such as createPreloadModel must cope with unknown values.
     */
    private static int getPreloadType(@Nullable Intent intent) {
        if (intent == null) return TYPE_NONE;
        return intent.getIntExtra(PRELOAD_TYPE_KEY, TYPE_NONE);
    }

    public static ShopDetailDataModel createPreloadModel(Intent intent) {
        int type = getPreloadType(intent);
        switch (type) {
            case TYPE_PRELOAD:
                return new PreLoadProvider(intent);
            case TYPE_SPLIT_PRELOAD:
                return new PreSplitLoadProvider(intent);
            // TYPE_NONE and any unknown value fall back to a plain ShopDetailDataModel.
            default:
                return new ShopDetailDataModel();
        }
    }

    public static boolean isSplitPreload(Intent intent) {
        return getPreloadType(intent) == TYPE_SPLIT_PRELOAD;
    }

    /**
     * True for every value other than 0, including unknown ones that createPreloadModel maps to a
     * plain ShopDetailDataModel.
     */
    public static boolean hasPreloadType(Intent intent) {
        return getPreloadType(intent) != TYPE_NONE;
    }

    private static boolean isPreloadEnabled() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_sp2_net_pre_load", "enable", "0", "1");
    }

    private static boolean isPreloadAllowed() {
        return true;
    }
}
