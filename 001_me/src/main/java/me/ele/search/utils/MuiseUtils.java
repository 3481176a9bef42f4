/*
 * Connects search result cells to the MUS/Weex rendering instance that draws them.
 * sendMessageToInstance delivers a named message to an instance, and fillMuiseInitData builds the
 * initial data a cell's template renders with and stores it on the cell rather than returning it.
 * dumpJsThreadStack finds the pooled worker thread behind an instance's JS handler and returns
 * that thread's current stack as JSON. All members are static and hold no state of their own;
 * instances that are not MUSDKAdapterInstance are ignored.
 */
package me.ele.search.utils;

import android.annotation.SuppressLint;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.pool.thread.HandlerThreadEx;
import com.taobao.android.weex_framework.pool.thread.MUSWorkManager;
import com.taobao.search.rainbow.Rainbow;

import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ReflectHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;

public class MuiseUtils {


    /**
     * Key under which fillMuiseInitData stores the assembled map in cellBean.mExtraObj; any reader
     * of that map has to use this same key.
     */
    public static final String MUISE_INIT_DATA_KEY = "muiseInitData";

    /**
     * Key for the restaurant id taken from the cell model; it is only written when the id is
     * non-empty, so its absence means no id was found.
     */
    public static final String BEAN_SHOP_ID_KEY = "beanShopId";

    /**
     * Works only on an MUSDKAdapterInstance; any other instance, null included, makes the call a
     * silent no-op. With the DOM API, eventName is used as a target tag (see toEventTarget),
     * otherwise it goes to the instance-message channel as is.
     */
    @SuppressLint("RestrictedApi")
    public static void sendMessageToInstance(MUSInstance musInstance, @NonNull String eventName, @NonNull String messageName, @Nullable JSONObject param) {
        if(!(musInstance instanceof MUSDKAdapterInstance)) {
            return;
        }
        MUSDKAdapterInstance museAdapterInstance = (MUSDKAdapterInstance) musInstance;
        if (museAdapterInstance.useDomAPI()) {
            museAdapterInstance.dispatchEvent(toEventTarget(eventName),messageName,param);
        } else {
            museAdapterInstance.sendInstanceMessage(eventName,messageName, param);
        }
    }

    @NonNull
    private static MUSEventTarget toEventTarget(@NonNull String fireTag) {
        MUSEventTarget musEventTarget = MUSEventTarget.MUS_WINDOW_TARGET;
        if ("window".equals(fireTag)) {
            musEventTarget = MUSEventTarget.MUS_WINDOW_TARGET;
        } else if ("document".equals(fireTag)) {
            musEventTarget = MUSEventTarget.MUS_DOCUMENT_TARGET;
        } else if ("body".equals(fireTag)) {
            musEventTarget = MUSEventTarget.MUS_BODY_TARGET;
        } else if ("weex".equals(fireTag)) {
            musEventTarget = MUSEventTarget.MUS_WEEX_TARGET;
        }
        return musEventTarget;
    }

    /**
     * The result has four keys (__nxType__, model, status, storage) and is written into
     * cellBean.mExtraObj, not returned, so this must run before anything reads
     * MUISE_INIT_DATA_KEY; it may also set BEAN_SHOP_ID_KEY on the same object.
     */
    public static void fillMuiseInitData(@NonNull MuiseCellBean cellBean, @NonNull XSearchDatasource searchDatasource, @NonNull MutableSearchResult searchResult) {
        XSearchActivity activity = searchDatasource.getActivity();
        MuiseBean muiseBean = cellBean.mMuiseBean;

        Map<String, Object> muiseInitData = new JSONObject();

        //设置storage
        Map<String, Object> storage = new JSONObject();
        // storage._index hands the cell's bean id to the template.
        storage.put("_index", cellBean.beanId);

        //设置status
        Map<String, Object> status = new JSONObject(64);
        status.put("pageNumber", cellBean.pageNo);
        status.put("rn", cellBean.rn);
        status.put("bucketId", cellBean.abtest);
        status.put("pageType", cellBean.pageType);
        status.put("abtest", cellBean.abtest);

        if (muiseBean.pageInfoExtraStatus != null) {
            status.put("pageInfo",muiseBean.pageInfoExtraStatus);
        }

        Map<String, String> hubbleInfo = new ArrayMap<>();
        hubbleInfo.put("businessName", "tbMainSearch");
        hubbleInfo.put("tItemType", cellBean.type);
        hubbleInfo.put("sversion","15.0" );
        // A failing bucket lookup is caught and only printed, leaving "rainbow" out of hubbleInfo;
        // the lookup key embeds the cell type, e.g. type "abc" gives "tbAndroidabcEnableLT".
        try {
            hubbleInfo.put("rainbow", Rainbow.getTestBucketIDFromCache(String.format("tbAndroid%sEnableLT", cellBean.type)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        status.put("hubbleInfo", hubbleInfo);
        // srp_seq and srp_pos are the page number and position as strings.
        status.put("srp_seq", String.valueOf(cellBean.pageNo));
        status.put("srp_pos", String.valueOf(cellBean.pagePos));

        status.put("keyword", SearchTrackUtils.resolveQuery(activity, searchDatasource.getKeyword()));
        status.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
        status.put("searchWeexPerf", SearchGlobal.getInstance(activity).getMainCardType());

        // Without extra page info from the bean, pageInfo falls back to this page's data, then to
        // the total result's data when that is null; if both are missing it stays null.
        if (cellBean.mMuiseBean.pageInfoExtraStatus == null) {
            status.put("pageInfo", searchResult.getData());
            if (searchResult.getData() == null) {
                MutableSearchResult result = (MutableSearchResult) searchDatasource.getTotalSearchResult();
                if (result != null) {
                    status.put("pageInfo", result.getData());
                }
            }
        }

        // refer, rank_id and meta are only set when this page has meta; when this page's data is
        // null and the total result has meta, the total result's values overwrite them.
        if (searchResult.getMeta() != null) {
            status.put("refer", ReferUtils.buildRefer(searchResult.getMeta().searchEntryCode, searchResult.getMeta().searchEntryName));
            status.put("rank_id", searchResult.getMeta().getRankId());
            status.put("meta", searchResult.getData());
            if (searchResult.getData() == null) {
                MutableSearchResult result = (MutableSearchResult) searchDatasource.getTotalSearchResult();
                if (result != null && result.getMeta() != null) {
                    status.put("refer", ReferUtils.buildRefer(result.getMeta().searchEntryCode, result.getMeta().searchEntryName));
                    status.put("rank_id", result.getMeta().getRankId());
                    status.put("meta", result.getData());
                }
            }
        }
        // list_id comes from UuidRegistry for this activity.
        status.put("list_id", UuidRegistry.getInstance().getOrCreateUuid(activity).toString());

        // shopId
        JSONObject info = JSONUtils.getJSONObject(cellBean.mMuiseBean.model, "info", null);
        if (info != null) {
            JSONObject restaurant = JSONUtils.getJSONObject(info, "restaurant", null);
            String resturantId = JSONUtils.getString(restaurant, "id", null);
            if (StringUtils2.isNotEmpty(resturantId)) {
                cellBean.mExtraObj.put(BEAN_SHOP_ID_KEY, resturantId);
            }
        }
        muiseInitData.put("__nxType__", muiseBean.type);
        muiseInitData.put("model", muiseBean.model);
        muiseInitData.put("status", status);
        muiseInitData.put("storage", storage);
        cellBean.mExtraObj.put(MUISE_INIT_DATA_KEY, muiseInitData);

    }

    /**
     * Returns "" when the instance is not an adapter, its Weex instance is not a WeexInstanceImpl,
     * or no pooled thread matches; otherwise a JSON object whose single key threadStackTrace holds
     * one frame per line, each frame also logged verbosely.
     */
    @SuppressLint("RestrictedApi")
    public static String dumpJsThreadStack(MUSInstance musInstance) {
        if(!(musInstance instanceof MUSDKAdapterInstance)) {
            return "";
        }
        WeexInstance weexInstance = ((MUSDKAdapterInstance) musInstance).getWeexInstance();
        if (!(weexInstance instanceof WeexInstanceImpl)) {
            return "";
        }
        Handler jsThreadHandler = ((WeexInstanceImpl) weexInstance).getJSThreadHandler();
        Thread timeoutThread = null;
        // Reads MUSWorkManager's "threads" array by reflection and picks the thread whose looper
        // is the very same object as the JS handler's looper.
        HandlerThreadEx[] hardcodedThreads = (HandlerThreadEx[]) ReflectHelper.getFieldValueSafe(MUSWorkManager.class, MUSWorkManager.getInstance(), "threads");
        for (int i = 0; i < hardcodedThreads.length; i++) {
            if (hardcodedThreads[i].getLooper() == jsThreadHandler.getLooper()) {
                timeoutThread = hardcodedThreads[i];
                break;
            }
        }
        if (timeoutThread == null) {
            return "";
        }
        // This samples another thread at this instant, so the frames show wherever the JS thread
        // happens to be right now.
        StackTraceElement[] trace = timeoutThread.getStackTrace();
        StringBuilder builder = new StringBuilder();
        LogUtil2.verbose("WeexUtils", "timeout thread track dump start ======================");
        for (StackTraceElement traceElement : trace) {
            String content = traceElement.toString();
            builder.append(content).append("\n");
            LogUtil2.verbose("WeexUtils", content);
        }
        LogUtil2.verbose("WeexUtils", "timeout thread track dump end ======================");
        String stack = builder.toString();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("threadStackTrace", stack);
        return jsonObject.toJSONString();
    }

}
