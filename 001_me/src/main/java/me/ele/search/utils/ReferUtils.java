package me.ele.search.utils;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

import me.ele.search.biz.model.SearchResponseMeta;

/**
 * The "refer" (search entry) and "type" (result page kind) values of the search tracking, under
 * the names the search views call; SearchExposureTracker works them out.
 */
public final class ReferUtils {

    private ReferUtils() {
    }

    /** The refer of the search opened in this context. */
    public static String getRefer(Context context) {
        return SearchExposureTracker.getReferByContext(context);
    }

    public static String getReferByContext(Context context) {
        return getRefer(context);
    }

    /** The entry's own name, or the name its code stands for when it has none. */
    public static String buildRefer(int entryCode, String entryName) {
        return SearchExposureTracker.getReferOrDefault(entryCode, entryName);
    }

    public static String resolveSource(int entryCode, String entryName) {
        return buildRefer(entryCode, entryName);
    }

    public static String join(int entryCode, String entryName) {
        return buildRefer(entryCode, entryName);
    }

    /** The name an entrance code stands for. */
    public static String fromEntrance(int entrance) {
        return SearchExposureTracker.getReferName(entrance);
    }

    /** The type of a result page of the given kind, shown in the given mode or card. */
    public static String buildPageType(SearchResponseMeta.SearchType pageType, int mode) {
        return SearchExposureTracker.getReferBySearchType(pageType, mode);
    }

    public static String buildType(SearchResponseMeta.SearchType pageType, int mode) {
        return buildPageType(pageType, mode);
    }

    public static String resolveType(SearchResponseMeta.SearchType pageType, int mode) {
        return buildPageType(pageType, mode);
    }

    public static String join(SearchResponseMeta.SearchType pageType, int mode) {
        return buildPageType(pageType, mode);
    }

    /** The type of the result page open in this context, in the given mode. */
    public static String getModeType(Context context, int mode) {
        return SearchExposureTracker.getReferByPage(context, mode);
    }

    /** Tracks the exposure of a card with its ad data, as SearchExposureTracker.trackCardExposure. */
    public static void trackExposure(View view, JSONObject params, JSONObject ad, String eventName, String spmB,
                                     String spmC, String spmD, WidgetModelAdapter adapter) {
        SearchExposureTracker.trackCardExposure(view, params, ad, eventName, spmB, spmC, spmD, adapter);
    }

    public static void trackRefer(View view, JSONObject params, JSONObject ad, String eventName, String spmB,
                                  String spmC, String spmD, WidgetModelAdapter adapter) {
        trackExposure(view, params, ad, eventName, spmB, spmC, spmD, adapter);
    }
}
