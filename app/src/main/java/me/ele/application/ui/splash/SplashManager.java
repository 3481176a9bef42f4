/*
 * Chooses which splash campaign to show, then asks a server-side quantity control service about
 * the choice. loadSplash first picks locally and hands the pick to the callback synchronously. It
 * then sends the not-yet-shown campaign list on a background task and copies the returned pid onto
 * the matching item. A DisplayRecord, shared by both steps and persisted in SplashPreferences,
 * holds the campaign ids already shown; when every displayable campaign has been shown, local
 * selection clears it, and the background step then sees an empty list. The singleton is created
 * lazily through Holder.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ele.application.biz.model.O2oCampaign;
import me.ele.base.GsonProvider;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.share2.AdInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SplashManager {

    /**
     * Loaded from preferences once, when the singleton is first created.
     */
    private DisplayRecord displayRecord = new DisplayRecord();

    private AdInfo pendingItem;

    public static SplashManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * times is sent to the server as times + 1. The local choice is made and delivered before the
     * background task is queued, so callback.onSelected runs on the caller's thread even if the
     * request later fails.
     */
    public void loadSplash(int times, List<AdInfo> splashlist, final SelectionCallback callback) {
        selectSplash(splashlist, callback);
        AlipayInstallChecker.getInstance().markQuantityControlStart();

        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // The quantity_control preference defaults to "1"; any other stored value skips
                // the server request entirely.
                if (!"1".equals(SplashPreferences.getInstance().getPreferences().getString("quantity_control", "1"))) {
                    return;
                }
                // 是否播放过特殊事件
                boolean playedSpecialEvent = false;
                // 之前已经播放的
                ArrayList<String> displayedId = displayRecord.getDisplayedIds();
                List<JSONObject> alreadyPlay = new ArrayList<JSONObject>();
                List<JSONObject> notPlay = new ArrayList<JSONObject>();
                // Only displayable O2oCampaign entries are considered; special campaigns are not
                // listed and only set the played_special_event flag.
                for (AdInfo info : splashlist) {
                    if (info instanceof O2oCampaign &&
                            info.canDisplay()) {
                        O2oCampaign campaign = (O2oCampaign) info;
                        // 非特殊事件
                        if (!campaign.isSpecial()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("campaign_id", campaign.getCampaign_id());
                            jsonObject.put("global_id", campaign.getGlobal_id());
                            jsonObject.put("type", campaign.getOrigin_type());
                            // 当日未展示过的物料
                            if (!displayedId.contains(campaign.getCampaign_id())) {
                                notPlay.add(jsonObject);
                            }
                            // 缓存物料
                            alreadyPlay.add(jsonObject);
                        } else {
                            if (!playedSpecialEvent && campaign.isSpecial()) {
                                playedSpecialEvent = true;
                                SplashLog.logInfo("合约通链路", "当日已经展示过特殊事件");
                            }
                        }
                    }
                }
                JSONObject body = new JSONObject();
                // If every displayable campaign was already shown today, the full list is sent
                // instead of an empty one; for example, with ids A and B both recorded, both are
                // sent.
                body.put("campaign_infos", CollectionUtils2.isEmpty(notPlay) ? JSON.toJSONString(alreadyPlay) : JSON.toJSONString(notPlay));
                body.put("played_special_event", playedSpecialEvent);
                body.put("time", times + 1);
                AlipayInstallChecker.getInstance().markRequestStart();
                SplashLog.logInfo("合约通链路", "请求量控接口");
                SplashUsecase.requestRealTimePlayControl(body.toJSONString(), new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        super.onSuccess(statusCode, mtopResponse, baseOutDo);
                        if (mtopResponse == null || mtopResponse.getBytedata() == null) {
                            return;
                        }
                        AlipayInstallChecker.getInstance().recordMtopStat(mtopResponse.getMtopStat());
                        JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));
                        AlipayInstallChecker.getInstance().markRequestEnd();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData == null) {
                            return;
                        }
                        // The server answer is read from data.data.fields; a missing level ends
                        // the callback without changing any item.
                        JSONObject realTimeData = jsonData.getJSONObject("data");
                        if (realTimeData == null) {
                            return;
                        }
                        JSONObject data = realTimeData.getJSONObject("fields");
                        if (data == null) {
                            return;
                        }
                        String campaignId = data.getString("campaignId");
                        // Only the first campaign whose id equals campaignId gets the returned
                        // pid, and that item may be the one already passed to the callback.
                        for (AdInfo info : splashlist) {
                            if (info instanceof O2oCampaign) {
                                O2oCampaign campaign = (O2oCampaign) info;
                                if (TextUtils.equals(campaignId, campaign.getCampaign_id())) {
                                    info.setAdPid(data.getString("pid"));
                                    campaign.getCampaign_id();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, MtopResponse response) {
                        super.onFailed(statusCode, response);
                        SplashLog.logInfo("合约通链路", "量控接口onFailed" + statusCode);
                        AlipayInstallChecker.getInstance().markRequestEnd();
                    }

                    @Override
                    public void networkError(int statusCode, MtopResponse response) {
                        super.networkError(statusCode, response);
                        SplashLog.logInfo("合约通链路", "量控接口networkError" + statusCode);
                        AlipayInstallChecker.getInstance().markRequestEnd();
                    }
                });
            }
        });
    }

    /**
     * The timing marks around pickSplash bracket only the local selection. The callback receives
     * null when no item can display.
     */
    private void selectSplash(List<AdInfo> splashlist, final SelectionCallback callback) {
        AlipayInstallChecker.getInstance().markLocalSelectStart();
        AdInfo splash = pickSplash(splashlist);
        AlipayInstallChecker.getInstance().markLocalSelectEnd();
        callback.onSelected(splash);
        if (splash != null) {
            SplashLog.logInfo("合约通链路", "量控本地判断：展现点物料" + ((O2oCampaign) splash).getCampaign_id());
        }
    }

    /**
     * Every entry is cast to O2oCampaign, so the list must hold only that type or a
     * ClassCastException is thrown. Returns the first displayable item not shown today; failing
     * that, it clears the record and returns the first displayable item, or null if none can
     * display.
     */
    private AdInfo pickSplash(List<AdInfo> splashList) {
        AdInfo first = null;
        ArrayList<String> displayedId = displayRecord.getDisplayedIds();
        ArrayList<String> campaignID = new ArrayList<String>();
        for (AdInfo info : splashList) {
            campaignID.add(((O2oCampaign) info).getCampaign_id());
        }
        SplashLog.logInfo("合约通链路", " 当日已经展示过的物料" + displayedId.toString() + "\n量控本地判断：缓存物料" + campaignID.toString());
        for (AdInfo splash : splashList) {
            if (splash.canDisplay()) {
                if (first == null) {
                    first = splash;
                }
                if (!displayedId.contains(((O2oCampaign) splash).getCampaign_id())) {
                    return splash;
                }
            }
        }
        // 没有当日未展示的物料：清空当日记录，返回第一个可展示的物料
        displayRecord.clear();
        return first;
    }

    /**
     * Both dates are truncated to local midnight and the difference is counted inclusively: the
     * same day gives 1 and the next day gives 2.
     */
    public Long daysBetween(Date from, Date to) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(to);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // 1000 * 3600 * 24 is 86400000 ms per day, computed as an int but within range; the long
        // difference is divided by it.
        long day = (cal2.getTime().getTime() - cal.getTime().getTime()) / (1000 * 3600 * 24) + 1;

        return day;
    }

    public void setPendingItem(AdInfo item) {
        this.pendingItem = item;
    }

    public AdInfo getPendingItem() {
        return pendingItem;
    }

    public void markUpdated() {
        displayRecord.markUpdateTime();
    }

    public void addDisplayedId(String id) {
        displayRecord.addDisplayedId(id);
    }

    public void clearDisplayed() {
        displayRecord.clear();
    }

    /**
     * The nested class is loaded on the first getInstance call, which is when the singleton and
     * its DisplayRecord are built.
     */
    private static class Holder {
        public static SplashManager INSTANCE = new SplashManager();
    }

    /**
     * Persists the ids of shown campaigns as a Gson JSON array under splash_displayed_id. The
     * in-memory list is the one handed out by getDisplayedIds, so callers see clear and add take
     * effect in place.
     */
    public class DisplayRecord {

        private static final String displayedIdKey = "splash_displayed_id";
        private static final String updateTimeKey = "splash_update_time";

        private ArrayList<String> displayedIds;
        private long updateTime;

        public DisplayRecord() {
            updateTime = SplashPreferences.getInstance().getPreferences().getLong(updateTimeKey, 0);
            String displayedIdsTmp = SplashPreferences.getInstance().getPreferences().getString(displayedIdKey, "");

            // An absent or empty stored value starts an empty list instead of being parsed.
            if (TextUtils.isEmpty(displayedIdsTmp)) {
                displayedIds = new ArrayList<String>();
            } else {
                displayedIds = GsonProvider.getGson().fromJson(displayedIdsTmp, new TypeToken<List<String>>() {
                }.getType());
            }
        }

        /**
         * Returns the live list rather than a copy; pickSplash and the loadSplash task both read
         * it.
         */
        public ArrayList<String> getDisplayedIds() {
            return displayedIds;
        }

        /**
         * Returns the value read at construction; markUpdateTime writes the preference but does
         * not change this field.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * Duplicate ids are ignored, and each new id is written to preferences immediately.
         */
        public void addDisplayedId(String id) {
            if (!displayedIds.contains(id)) {
                displayedIds.add(id);
                saveDisplayedIds();
            }
        }

        public void markUpdateTime() {
            SplashPreferences.getInstance().getEditor().putLong(updateTimeKey, System.currentTimeMillis());
            SplashPreferences.getInstance().applyChanges();
        }

        public void saveDisplayedIds() {
            SplashPreferences.getInstance().getEditor().putString(displayedIdKey, GsonProvider.getGson().toJson(displayedIds));
            SplashPreferences.getInstance().applyChanges();
        }

        /**
         * Returns early when the list is already empty, so no preference write or log happens;
         * otherwise it empties the list in place and removes the stored key.
         */
        public void clear() {
            if (displayedIds.isEmpty()) {
                return;
            }
            displayedIds.clear();
            SplashPreferences.getInstance().getEditor().remove(displayedIdKey);
            SplashPreferences.getInstance().applyChanges();
            SplashLog.logInfo("合约通链路", "清空当日播放物料");
        }
    }

    /**
     * onSelected receives the locally picked item, or null when none can display.
     */
    public interface SelectionCallback {
        void onSelected(AdInfo item);
    }
}
