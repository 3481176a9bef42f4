/*
 * Home-page card that draws nothing and uses its card data to start background video downloads.
 * Given a CardModel, updateView takes a hrefUrl from each entry of the items array and a contentid
 * from the ad info, then passes both to the static prefetch. prefetch checks the Wi-Fi switch and
 * starts VGVideoManager.download. The download callback reports the outcome through
 * HomePageTracker and the log, tagged with the contentid and source. The other lifecycle hooks
 * only log with the instance hash code.
 */
package me.ele.homepage.emagex.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.vangoghplayer.cache.OnVGDownloadCallBack;
import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;

public class PrefetchResourceCard extends BaseCard<View> {
    /**
     * Read at the top of each method. When AndroidInstantRuntime.support accepts it for that
     * method's id, the call goes to ipc$dispatch with its arguments boxed in an array, and the
     * method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String CARD_TAG = "PrefetchResource";
    public static final String PAGE_NAME = "homepage_prefetch_resource";

    public PrefetchResourceCard() {
        // Each log line carries hashCode() so entries from separate card instances can be told
        // apart.
        AppLogger.logDebug("HomePage", CARD_TAG, "PrefetchResource(), %s", hashCode());
    }

    @Override
    protected void onCreate(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42070")) {
            ipChange.ipc$dispatch("42070", new Object[]{this, context});
            return;
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "onCreate(), %s", hashCode());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42075")) {
            return (View) ipChange.ipc$dispatch("42075", new Object[]{this, parent});
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "onCreateView(), %s", hashCode());
        View view = new View(parent.getContext());
        // -1 is MATCH_PARENT for the width and the height is 0, so the card takes up no vertical
        // space.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, 0));
        return view;
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42082")) {
            return (Object) ipChange.ipc$dispatch("42082", new Object[]{this});
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "onPreRender(), %s", hashCode());
        // Returns no pre-render result; the card's work is done in updateView.
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42103")) {
            ipChange.ipc$dispatch("42103", new Object[]{this, cardModel});
            return;
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "onUpdateCardModel(), %s", hashCode());
    }

    @Override
    protected void onStickyChanged(View cardView, boolean sticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42092")) {
            ipChange.ipc$dispatch("42092", new Object[]{this, cardView, Boolean.valueOf(sticky)});
            return;
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "onStickyChanged(), %s", hashCode());
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42266")) {
            return ((Boolean) ipChange.ipc$dispatch("42266", new Object[]{this, cardView, cardModel})).booleanValue();
        }
        AppLogger.logDebug("HomePage", CARD_TAG, "updateView(), %s", hashCode());
        // _from_=prefetch is always sent; contentid is added only when one of the two ad-info
        // sources yields it.
        Map<String, String> utParams = new HashMap();
        utParams.put("_from_", "prefetch");
        List<String> urls = new ArrayList<>();
        if (cardModel != null) {
            JSONObject fields = cardModel.getFields();
            if (CollectionUtils.isNotEmpty(fields)) {
                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils.isNotEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each element of items adds its hrefUrl in order, so three items give a
                        // three-entry list. A missing or empty items array leaves urls empty, and
                        // prefetch then returns early.
                        urls.add(items.getJSONObject(i).getString("hrefUrl"));
                    }
                }

                // The array form is tried first, and only an exception while reading it switches
                // to the single _alsc_ad_info object. An absent or empty array does not trigger
                // the fallback; it just leaves contentid unset.
                try {
                    JSONArray alscAdInfos = fields.getJSONArray("alsc_ad_infos");
                    if (CollectionUtils.isNotEmpty(alscAdInfos)) {
                        // Only the first ad entry supplies contentid.
                        JSONObject alscAdInfo = alscAdInfos.getJSONObject(0);
                        if (CollectionUtils.isNotEmpty(alscAdInfo)) {
                            utParams.put("contentid", alscAdInfo.getString("contentid"));
                        }
                    }
                } catch (Throwable throwable) {
                    // 读取失败时改用 _alsc_ad_info
                    try {
                        // If this read also fails, the exception is swallowed and tracking goes
                        // ahead without contentid.
                        JSONObject _alsc_ad_info = fields.getJSONObject("_alsc_ad_info");
                        if (CollectionUtils.isNotEmpty(_alsc_ad_info)) {
                            utParams.put("contentid", _alsc_ad_info.getString("contentid"));
                        }
                    } catch (Throwable e) {
                    }

                }
            }
        }
        // Runs even when cardModel is null; urls is then empty and prefetch logs and returns.
        prefetch(getCardView(), urls, utParams);
        // Reports the view as updated whether or not a download was started.
        return true;
    }

    /**
     * 预下载视频，开关打开时只在Wifi下进行
     */
    public static void prefetch(View cardView, List<String> itemList, Map<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42114")) {
            ipChange.ipc$dispatch("42114", new Object[]{cardView, itemList, utParams});
            return;
        }
        // An empty list stops here, before any network check.
        if (CollectionUtils.isEmpty(itemList)) {
            AppLogger.logInfo("HomePage", CARD_TAG, "url list is empty.");
            return;
        }
        // With the config switch off, downloads start on any network. With it on, a null status
        // counts as non-Wi-Fi, and the refusal is logged as an error and sent to HomePageTracker
        // so skipped prefetches are visible.
        if (HomeConfigManager.getInstance().isPrefetchVideoWifi()) {
            // 预缓存,只在Wifi下生效
            NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();
            if (networkStatus == null || !networkStatus.isWifi()) {
                String msg = String.format("预加载视频，但是非Wifi：%s", networkStatus);
                AppLogger.logError("HomePage", CARD_TAG, msg);
                HomePageTracker.logMessage("prefetch", "PrefetchResource", msg);
                return;
            }
        }
        //预下载视频
        VGVideoManager.download(new ArrayList<>(itemList), true, new OnVGDownloadCallBack() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onProgress(boolean success, String url, me.ele.android.vangoghplayer.cache.Error error, int progress, int current, int total) {
                // Progress reports are not acted on beyond the dispatch check.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42039")) {
                    ipChange.ipc$dispatch("42039", new Object[]{this, Boolean.valueOf(success), url, error, Integer.valueOf(progress), Integer.valueOf(current), Integer.valueOf(total)});
                }
            }

            @Override
            public void onComplete(boolean isAllSuccess, List<String> successList, List<String> errorList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42031")) {
                    ipChange.ipc$dispatch("42031", new Object[]{this, Boolean.valueOf(isAllSuccess), successList, errorList});
                    return;
                }
                //时刻查看视频预加载结果
                HomePageTracker.reportVideoPrefetch(isAllSuccess, successList, errorList);
                Map<String, String> trackParams = new HashMap();
                trackParams.put("isAllSuccess", String.valueOf(isAllSuccess));
                trackParams.put("successList", TextUtils.join(",", successList));
                trackParams.put("errorList", TextUtils.join(",", errorList));
                if (CollectionUtils.isNotEmpty(utParams)) {
                    for (Map.Entry<String, String> entry : utParams.entrySet()) {
                        trackParams.put(entry.getKey(), entry.getValue());
                    }
                }
                // utParams and both result lists are serialized with fastjson so the log line
                // shows their full contents.
                AppLogger.logInfo("HomePage", CARD_TAG, "onComplete, utParams: %s isAllSuccess: %s, successList: %s, errorList: %s"
                        , JSON.toJSONString(utParams), isAllSuccess, JSON.toJSONString(successList), JSON.toJSONString(errorList));

            }
        });
    }

    @Override
    protected String getCardName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42063")) {
            return (String) ipChange.ipc$dispatch("42063", new Object[]{this});
        }
        // Same value as the tag used in every log line of this card.
        return CARD_TAG;
    }
}
