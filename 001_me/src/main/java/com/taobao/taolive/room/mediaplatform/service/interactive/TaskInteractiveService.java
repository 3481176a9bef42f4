/*
 * Turns viewer actions in a live room into action reports, fan-level upload entries and ad-link
 * requests. Room events arrive through onEvent, which maps each event name to an action name and a
 * JSON parameter object, then hands the result to three consumers: the fan-level cache, a message
 * callback and the ad handler. A timer counter, mCurTick, shares the same paths: onTick fires
 * timed ads when the counter reaches the configured delay and sends a "stay" report every 60
 * ticks. onStart must run first, since it registers both listeners and starts the component-list
 * request that gates fan-level uploads; onDestroy undoes that registration.
 */
package com.taobao.taolive.room.mediaplatform.service.interactive;

import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.alimama.AlimamaManager;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelUploadAction;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TimerBus;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务互动服务
 *
 *        <p>
 *        当前：主要包括粉丝等级数据的上报、广告数据的上报
 *
 */

public class TaskInteractiveService extends AbsService implements IEventObserver, TimerBus.TimerListener {
    private static final String RankName = "@ali/rax-live-intimacy-rank";
    private static final String TAG = TaskInteractiveService.class.getSimpleName();
    /**
     * Set to true by any of the three component-list callbacks, so success, error and system error
     * all open the gate; nothing here sets it back to false.
     */
    private boolean mRequestComponentListFinished;
    /**
     * Exists only when the room shows the fan hierarchy or is a fandom room; null means fan-level
     * actions are not cached at all.
     */
    private FansLevelUploadAction mMakeUpFansData;
    /**
     * Number of timer ticks since onStart or the last reset; drives both the timed ad and the
     * stay-time reports.
     */
    private int mCurTick = 0;
    /**
     * Starts from the config default and is overwritten by the ad data's pay_time whenever that is
     * zero or more, so a negative pay_time keeps the current value.
     */
    private int mAlimamaDelayTime = TaoLiveConfig.getAlimamaDelayTime();
    private AlimamaManager mAlimamaManager;
    /**
     * Kept only when the callback delivers the expected response type; isSupportRankComponent
     * reads it on every check.
     */
    private MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;


    /**
     * Restarts the tick count and rebuilds fan data for a new room; the old upload action is
     * destroyed first so that only the new instance from initFansData remains.
     */
    public void reset() {

        mCurTick = 0;
        if (mMakeUpFansData != null) {
            mMakeUpFansData.destory();
            mMakeUpFansData = null;
        }
        initFansData();
    }

    @Override
    public void onStart() {
        super.onStart();
        TBLiveEventCenter.getInstance().registerObserver(this);
        TimerBus.getInstance().registerListener(this);
        // 初始化粉丝数据
        initFansData();
    }

    /**
     * 初始化粉丝等级数据
     */
    private void initFansData() {

        // The upload action is created only when either condition holds, but the component list
        // below is requested either way.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if ((videoInfo != null && videoInfo.presentHierarchy) || TBLiveGlobals.isFandomRoom()) {
            mMakeUpFansData = new FansLevelUploadAction();
        }
        //需要组件数据判断是否上报粉丝等级
        ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                mRequestComponentListFinished = true;
                if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                    mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse) netBaseOutDo;
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                mRequestComponentListFinished = true;
            }
        });
    }


    /**
     * 是否需要粉丝等级
     */
    private boolean isSupportRankComponent() {
        // No response, no data or no result list all mean no rank component, so the fan-level
        // upload stays off.
        if (mComponentlistResponse == null ||
                mComponentlistResponse.getData() == null ||
                mComponentlistResponse.getData().result == null) {
            return false;
        }
        ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component> result = mComponentlistResponse.getData().result;
        // Returns true on the first component whose fedName matches either intimacy name; an empty
        // list returns false.
        for (int i = 0, size = result.size(); i < size; i++) {
            MtopMediaplatformDetailComponentlistResponseData.Component component = result.get(i);
            if (RankName.equals(component.fedName) || "@ali/alivemodx-common-intimacy".equals(component.fedName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TimerBus.getInstance().unRegisterListener(this);
        // Resetting the counter here means a later onStart begins timed ads and stay reports from
        // tick zero again.
        mCurTick = 0;
        if (mMakeUpFansData != null) {
            mMakeUpFansData.destory();
        }
        mMakeUpFansData = null;
    }

    @Override
    public void onEvent(String event, final Object data) {
        // actionName stays null for any event the switch does not match, and for add_item events
        // whose data is not a ChatMessage.
        JSONObject actionParam = new JSONObject();
        String actionName = null;
        int count = 1;
        try {
            switch (event) {
                // The raw event payload becomes the item, shop or account value, whatever its
                // type.
                case "com.taobao.taolive.room.addcart":
                    actionName = "addCart";
                    actionParam.put("itemId", data);
                    break;
                case "com.taobao.taolive.room.gotoDetail":
                    actionName = "gotoDetail";
                    actionParam.put("itemId", data);
                    break;
                case "com.taobao.taolive.room.gotoShop":
                    actionName = "gotoShop";
                    actionParam.put("shopUrl", data);
                    break;
                case "com.taobao.taolive.room.follow":
                case "com.taobao.taolive.room.update_follow_status":
                    actionName = "follow";
                    actionParam.put("accountId", data);
                    break;
                case "com.taobao.taolive.room.share":
                    actionName = "share";
                    break;
                case "com.taobao.taolive.room.add_item_new":
                case "com.taobao.taolive.room.add_item":
                    if (data != null && data instanceof ChatMessage) {
                        ChatMessage chatMessage = (ChatMessage) data;
                        if (chatMessage.renders != null) {
                            // Member-join notices travel as chat items; returning here skips the
                            // fan cache, the report and the ad handling for them.
                            if ("joinMember".equals(chatMessage.renders.get("enhancedType"))) {
                                return;
                            }
                        }
                        actionName = "comment";
                        actionParam.put("commentContent", ((ChatMessage) data).mContent);
                    }
                    break;
                case "com.taobao.taolive.room.addFavor":
                    actionName = "addFavor";
                    if (data != null && data instanceof Map) {
                        // The Map check passes for any Map, but the cast is to HashMap, so another
                        // Map type would throw and be swallowed by the catch below.
                        Map<String, String> dataMap = (HashMap) data;
                        actionParam.put("favorCount", dataMap.get("favorCount"));
                        actionParam.put("totalFavorCount", dataMap.get("totalFavorCount"));
                        // The cache count becomes the total favor count. If totalFavorCount is
                        // missing or not numeric, parseInt throws, the catch swallows it, and
                        // count stays 1 while actionName is already "addFavor" and both favor
                        // values are already in the params.
                        count = Integer.parseInt(dataMap.get("totalFavorCount"));
                    }
                    break;
                case "com.taobao.taolive.room.enter":
                    actionName = "enter";
                    break;
                case "com.taobao.taolive.room.fandom.subscribe_live_success":
                    actionName = "subscribe";
                    break;
            }

        } catch (Exception e) {

        }

        // Fan-level caching needs all three: an upload action, a finished component request and a
        // rank component in the list.
        if (mMakeUpFansData != null && mRequestComponentListFinished && isSupportRankComponent()) {
            mMakeUpFansData.addAction2Cache(actionName, count, actionParam.toString(), getTrackParams().toString());
        }

        // Only mapped actions reach the JS side through the actionReport callback.
        if (!TextUtils.isEmpty(actionName)) {
            notifyMessageCallback("TBLiveWVPlugin.Event.actionReport", buildReportData(actionName, actionParam, getTrackParams()));
        }

        handleAlimama(actionName, actionParam);
    }

    /**
     * 处理定时广告
     */
    private void handleAlimamaWithDelayIfNecessary() {

        // Runs on every tick; the config switch turns off timed ads entirely.
        if (!TaoLiveConfig.enableLiveRoomAlimama()) {
            return;
        }
        LiveDetailMessinfoResponseData.AlimamaInfo alimamaInfo = TBLiveGlobals.getAlimamaData();
        if (alimamaInfo != null) {
            if (alimamaInfo.pay_time >= 0) {
                mAlimamaDelayTime = alimamaInfo.pay_time;
            }

            // mCurTick only grows, so the ad fires once, on the exact tick that equals the delay.
            // With pay_time 5 it fires on the fifth tick; a delay of 0 never matches here, because
            // the counter is already 1 on the first tick, so handleAlimama covers that case on
            // "enter".
            if (mCurTick == mAlimamaDelayTime) {
                if (mAlimamaManager == null) {
                    mAlimamaManager = new AlimamaManager();
                }

                mAlimamaManager.handleAdUrlForClickid(alimamaInfo.clickid);
                TrackUtils.trackBtnWithExtras("Alimama_Click", "alimamaClickId=" + alimamaInfo.clickid);
            }
        } else {
            // 兼容消息为空的定时消息
            if (TBLiveGlobals.sLiveAdParams != null && TaoLiveConfig.enableADPayFromUrl()) {
                // Fallback when no ad message exists: the stored ad parameter string is parsed as
                // JSON and its pay_url is used in place of a click id.
                com.alibaba.fastjson.JSONObject adParams = XJSON.parseObject(TBLiveGlobals.sLiveAdParams);
                if (adParams != null) {
                    Integer payTime = adParams.getInteger("pay_time");
                    // payTime unboxes for the comparison; a null pay_time or pay_url skips the
                    // fallback.
                    if (payTime != null && payTime == mCurTick && adParams.getString("pay_url") != null) {
                        if (mAlimamaManager == null) {
                            mAlimamaManager = new AlimamaManager();
                        }
                        mAlimamaManager.handleAdUrlForClickid(adParams.getString("pay_url"));
                        TrackUtils.trackBtnWithExtras("Alimama_Click", "alimamaClickId=" + adParams.getString("pay_url"));
                    }
                }
            }
        }

    }


    /**
     * Handles ads driven by actions. "enter" can fire the click link at once, and every other
     * action goes to the interactive link, tagged with the action and room identifiers.
     */
    private void handleAlimama(String action, JSONObject params) {
        if (!TaoLiveConfig.enableLiveRoomAlimama()) {
            return;
        }

        LiveDetailMessinfoResponseData.AlimamaInfo alimamaInfo = TBLiveGlobals.getAlimamaData();
        if (alimamaInfo != null) {
            if (mAlimamaManager == null) {
                mAlimamaManager = new AlimamaManager();
            }

            // A pay_time of 0 means fire on entry. Otherwise the stored delay is left for the
            // timer path to match.
            if ("enter".equals(action)) {
                if (alimamaInfo.pay_time >= 0) {
                    mAlimamaDelayTime = alimamaInfo.pay_time;
                }
                if (mAlimamaDelayTime == 0) {
                    mAlimamaManager.handleAdUrlForClickid(alimamaInfo.clickid);
                    TrackUtils.trackBtnWithExtras("Alimama_Click", "alimamaClickId=" + alimamaInfo.clickid);
                }
            } else {
                String url = alimamaInfo.interactiveid;
                if (!TextUtils.isEmpty(url)
                        && TBLiveGlobals.getVideoInfo() != null
                        && TBLiveGlobals.getVideoInfo().broadCaster != null
                        && GardeLixAdapters.getLoginAdapter() != null) {
                    // The separator depends on whether the link already has a query. For example,
                    // "a?b=1" becomes "a?b=1&action=share&liveId=..." and "a" becomes
                    // "a?action=share&liveId=...".
                    if (url.contains("?")) {
                        url = url + "&action=" + action + "&liveId=" + TBLiveGlobals.getVideoInfo().liveId + "&userId=" + GardeLixAdapters.getLoginAdapter().getUserId() + "&anchorId=" + TBLiveGlobals.getVideoInfo().broadCaster.accountId;
                    } else {
                        url = url + "?action=" + action + "&liveId=" + TBLiveGlobals.getVideoInfo().liveId + "&userId=" + GardeLixAdapters.getLoginAdapter().getUserId() + "&anchorId=" + TBLiveGlobals.getVideoInfo().broadCaster.accountId;
                    }
                    // Only cart and detail actions carry an item, so only they get itemId
                    // appended; optString yields an empty string when the key is absent.
                    if (("addCart".equals(action) || "gotoDetail".equals(action)) && params != null) {
                        url = url + "&itemId=" + params.optString("itemId");
                    }

                    mAlimamaManager.handleAdUrlForClickid(url);
                    TrackUtils.trackBtnWithExtras("Alimama_Interactive", "alimamaInteractiveId=" + alimamaInfo.interactiveid);
                } else {
                    // Reached when the interactive link is empty, or when video info, the
                    // broadcaster or the login adapter is missing.
                    TrackUtils.trackBtnWithExtras("Alimama_Interactive_urlerror");
                }
            }
        } else {
            // 兼容消息为空的定时消息
            if (TBLiveGlobals.sLiveAdParams != null && TaoLiveConfig.enableADPayFromUrl() && "enter".equals(action)) {
                com.alibaba.fastjson.JSONObject adParams = XJSON.parseObject(TBLiveGlobals.sLiveAdParams);
                if (adParams != null) {
                    Integer payTime = adParams.getInteger("pay_time");
                    if (payTime != null && payTime == 0 && adParams.getString("pay_url") != null) {
                        if (mAlimamaManager == null) {
                            mAlimamaManager = new AlimamaManager();
                        }
                        mAlimamaManager.handleAdUrlForClickid(adParams.getString("pay_url"));
                        TrackUtils.trackBtnWithExtras("Alimama_Click", "alimamaClickId=" + adParams.getString("pay_url"));
                    }
                }
            }
        }

    }


    /**
     * Returns an empty object when neither video info with a broadcaster nor a login adapter is
     * present; a missing broadcaster drops both activityId and broadcasterId together.
     */
    private JSONObject getTrackParams() {
        JSONObject trackParams = new JSONObject();
        try {
            if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                trackParams.put("activityId", TBLiveGlobals.getVideoInfo().liveId);
                trackParams.put("broadcasterId", TBLiveGlobals.getVideoInfo().broadCaster.accountId);
            }
            if (GardeLixAdapters.getLoginAdapter() != null) {
                trackParams.put("userId", GardeLixAdapters.getLoginAdapter().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackParams;
    }

    /**
     * Wraps the pieces as {"action", "params", "trackParams"}, the shape sent to the actionReport
     * callback for both event actions and stay reports.
     */
    private String buildReportData(String actionName, JSONObject param, JSONObject trackParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", actionName);
            jsonObject.put("params", param);
            jsonObject.put("trackParams", trackParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String[] observeEvents() {

        // Every name here must have a matching case in onEvent; a name missing from the switch
        // would still be delivered but would produce no action name.
        return new String[]{
                "com.taobao.taolive.room.addcart",
                "com.taobao.taolive.room.gotoDetail",
                "com.taobao.taolive.room.gotoShop",
                "com.taobao.taolive.room.follow",
                "com.taobao.taolive.room.share",
                "com.taobao.taolive.room.add_item",
                "com.taobao.taolive.room.add_item_new",
                "com.taobao.taolive.room.addFavor",
                "com.taobao.taolive.room.update_follow_status",
                "com.taobao.taolive.room.enter",
                "com.taobao.taolive.room.fandom.subscribe_live_success"};


    }


    @Override
    public void onTick(long count) {
        // The count argument from the timer is ignored; the service keeps its own counter so that
        // reset and onDestroy can restart it.
        mCurTick++;

        // 处理定时广告
        handleAlimamaWithDelayIfNecessary();

        // Every 60 ticks a stay report is sent. The fan cache gets the number of completed 60-tick
        // blocks, so tick 120 sends stayTime 120 with count 2.
        if (mCurTick % 60 == 0) {
            JSONObject stayTimeJsonObject = new JSONObject();
            try {
                stayTimeJsonObject.put("stayTime", mCurTick);
                notifyMessageCallback("TBLiveWVPlugin.Event.actionReport", buildReportData("stay", stayTimeJsonObject, getTrackParams()));
                if (mMakeUpFansData != null && mRequestComponentListFinished && isSupportRankComponent()) {
                    mMakeUpFansData.addAction2Cache("stay", mCurTick / 60, stayTimeJsonObject.toString(), getTrackParams().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
