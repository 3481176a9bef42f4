/*
 * Turns a homepage_prefetch_resource card into a background video prefetch. The card's view is a
 * zero-height placeholder. Each updateView reads video URLs from the items array in the fields and
 * a contentid from the ad info, then passes them to prefetchResources. That static method stops on
 * an empty list or, when so configured, when the device is not on WiFi; otherwise it starts a
 * download and reports the outcome when the download completes. Every lifecycle hook here logs
 * without the DebugConfig.DEBUG gate that BaseCard uses.
 */
package me.ele.homepage.emagex.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.vangoghplayer.cache.OnVGDownloadCallBack;
import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;

/**
 * <p>
 * 预加载资源卡片
 * </p>
 */

public class PrefetchCard extends BaseCard<View> {

    //模板标识
    public static final String templateKey = "homepage_prefetch_resource";
    //卡片名称
    private static final String cardName = "PrefetchResource";

    public PrefetchCard() {
        AppLogger.logDebugFormat("HomePage", cardName, "PrefetchResource(), %s", hashCode());
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreate(), %s", hashCode());
    }

    /**
     * 创建隐藏的 View
     */
    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        AppLogger.logDebugFormat("HomePage", cardName, "onCreateView(), %s", hashCode());
        // A plain View with full width and height 0 takes part in the layout while showing
        // nothing.
        View view = new View(viewGroup.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }


    @Override
    protected Object onPreRender() throws Exception {
        AppLogger.logDebugFormat("HomePage", cardName, "onPreRender(), %s", hashCode());
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        AppLogger.logDebugFormat("HomePage", cardName, "onUpdateCardModel(), %s", hashCode());
    }

    /**
     * 卡片的 sticky 状态改变
     */
    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        AppLogger.logDebugFormat("HomePage", cardName, "onStickyChanged(), %s", hashCode());
    }

    /**
     * updateView 中进行预加载
     */
    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        AppLogger.logDebugFormat("HomePage", cardName, "updateView(), %s", hashCode());

        Map<String, String> utParams = new HashMap<>();
        // This _from_ entry is sent with every prefetch, whether or not a contentid is found.
        utParams.put("_from_", "prefetch");

        List<String> videoList = new ArrayList<>();
        //从 fields 的 items 节点中取出 hrefUrl
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            // With a null model or empty fields the list stays empty, and prefetchResources then
            // logs and returns without downloading.
            if (CollectionUtils2.isMapNotEmpty(fields)) {
                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils2.isCollectionNotEmpty(items)){
                    // One URL is taken per item, in order; an items array of three entries gives
                    // three hrefUrl values.
                    for (int i = 0; i < items.size(); i++) {
                        videoList.add(items.getJSONObject(i).getString("hrefUrl"));
                    }
                }
                // Only the first entry of alsc_ad_infos supplies the contentid.
                try {
                    JSONArray ad_list = fields.getJSONArray("alsc_ad_infos");
                    if (CollectionUtils2.isCollectionNotEmpty(ad_list)) {
                        JSONObject json = ad_list.getJSONObject(0);
                        if (CollectionUtils2.isMapNotEmpty(json)) {
                            utParams.put("contentid", json.getString("contentid"));
                        }
                    }
                } catch (Throwable t) {
                    //ignore
                    try {
                        // This fallback is reached only when reading alsc_ad_infos throws; a
                        // missing or empty array just leaves contentid out.
                        JSONObject adInfo = fields.getJSONObject("_alsc_ad_info");
                        if (CollectionUtils2.isMapNotEmpty(adInfo)) {
                            utParams.put("contentid", adInfo.getString("contentid"));
                        }
                    } catch (Throwable t1) {
                        //ignore
                    }
                }
            }
        }

        // This runs on every updateView, so each model update can start another download.
        prefetchResources(getCardView(), videoList, utParams);

        return true;
    }

    /**
     * 真正预加载资源的方法
     */
    public static void prefetchResources(View cardView, List<String> videoUrlList, final Map<String, String> utParams) {
        if (CollectionUtils2.isCollectionEmpty(videoUrlList)) {
            AppLogger.logInfo("HomePage", cardName, "url list is empty.");
            return;
        }

        //非WiFi 时放弃（可配置）
        if (HomeConfigManager.getInstance().isPrefetchVideoWifi()) {
            NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();
            if (status == null || !status.isWifi()) {
                String logMessage = String.format("预加载视频，但是非Wifi：%s", status);
                AppLogger.logError("HomePage", cardName, logMessage);
                HomePageTracker.logMessage("prefetch", cardName, logMessage);
                return;
            }
        }

        // The URL list is copied, so later changes to the caller's list do not reach the download.
        VGVideoManager.download(new ArrayList<>(videoUrlList), true, new OnVGDownloadCallBack() {
            @Override
            public void onComplete(boolean isAllSuccess, List<String> successList,
                                   List<String> errorList) {
                // The outcome goes to the tracker first, with the lists exactly as the download
                // manager delivers them.
                HomePageTracker.reportVideoPrefetch(isAllSuccess, successList, errorList);

                Map<String, String> utParamsCopy = new HashMap<>();
                utParamsCopy.put("isAllSuccess", String.valueOf(isAllSuccess));
                utParamsCopy.put("successList", TextUtils.join(",", successList));
                utParamsCopy.put("errorList", TextUtils.join(",", errorList));

                if (CollectionUtils2.isMapNotEmpty(utParams)) {
                    for (Map.Entry<String, ?> entry : utParams.entrySet()) {
                        // The values are cast to String, which holds for the maps built in
                        // updateView.
                        utParamsCopy.put(entry.getKey(), (String) entry.getValue());
                    }
                }

                me.ele.base.AppLogger.logInfoFormat("HomePage", cardName,
                        "onComplete, utParams: %s isAllSuccess: %s, successList: %s, errorList: %s",
                        JSON.toJSONString(utParams), isAllSuccess, JSON.toJSONString(successList),
                        JSON.toJSONString(errorList));
            }

            @Override
            public void onProgress(boolean success, String download_url, me.ele.android.vangoghplayer.cache.Error error, int hadDownloaded, int downloadTotal, int total) {

            }
        });

    }

    @Override
    protected String getCardName() {
        return cardName;
    }
}
