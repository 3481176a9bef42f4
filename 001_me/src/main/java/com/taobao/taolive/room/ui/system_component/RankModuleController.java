/*
 * Shows a rank and topic banner strip in a live room through one DinamicX view, and opens the
 * matching component layer when a banner is tapped. onCreateView inflates a hidden FrameLayout
 * that holds the DX view. init needs that layout: it starts a one-minute loop on it and registers
 * for DX tap events. renderDXRankModule turns the shared JSON payload into a list of banners, each
 * a clone tagged with a show_action, and the tap handler routes on that tag. Network errors reset
 * the payload and render again; destroy unregisters, clears the payload and removes the pending
 * loop.
 */
package com.taobao.taolive.room.ui.system_component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.taolive.room.dx.DXManager;
import com.taobao.taolive.room.dx.DXTblGTapEventHandler;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

import me.ele.R;

public class RankModuleController extends BaseFrame implements IEventObserver, INetworkListener {

    private static final String TAG = RankModuleController.class.getSimpleName();
    /**
     * These show_action tags are put on each banner clone and are compared against the third tap
     * argument in onEvent, so both sides must use the same strings.
     */
    private static final String show_action_rank_red = "show_action_rank_red";
    private static final String show_action_rank_normal = "show_action_rank_normal";
    private static final String show_action_rank_countdown = "show_action_rank_countdown";
    private static final String show_action_topic = "show_action_topic";

    /**
     * Names looked up in TBLiveInteractiveComponentManager to decide which banners are built and
     * which layer a tap opens; the same literals select this controller in SystemComponentFrame.
     */
    public static final String COMPONENT_LIVE_RANK_NEW = "@ali/alivemod-live-rank-new";
    public static final String COMPONENT_TOPIC_RANK = "@ali/alivemod-topic-rank";

    private FrameLayout mLayout;
    private DXRootView mRankModule;
    /**
     * Shared rank payload: banners are cloned from it, the topic object is stored into it, and the
     * click handlers read and modify it. Null means no data, and the readers check for that first.
     */
    private JSONObject mRankModuleLiveJson;

    /**
     * These flags make the Show-rank and Show-topic tracking fire at most once per controller,
     * however often the strip is rendered again.
     */
    private boolean isShowRank = false;
    private boolean isShowTopic = false;

    /**
     * Calls requestRankModule, which posts this same runnable again, so once started it repeats
     * every 60 seconds until destroy removes it from the layout.
     */
    private Runnable mStatusChangeRunnable = new Runnable() {
        @Override
        public void run() {
        requestRankModule();
        }
    };

    public RankModuleController(Context context,
                         boolean landscape,
                         TBLiveDataModel liveDataModel) {
        super(context, landscape, liveDataModel);

    }

    @Override
    public void onCreateView(ViewStub stub) {
        // A null stub leaves mLayout null, and then the timer in requestRankModule and every
        // visibility change are skipped.
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_room_interactive_system_component);
            mContainer = stub.inflate();

            mLayout = (FrameLayout) mContainer;
            // Hidden until the first render makes it visible.
            mLayout.setVisibility(View.GONE);
            // createDX may return null; renderDXRankModule then does nothing because it checks
            // mRankModule first.
            mRankModule = DXManager.getInstance().createDX(mContext, "taolive_rankmodule");
            if (mRankModule != null) {
                mLayout.addView(mRankModule);
            }
        }
    }

    public void init() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        // Without a broadcaster the timer is never started and no tap events are received.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            requestRankModule();
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so that the event-center registration and the pending timer
        // are dropped as well.
        destroy();
    }

    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);

        if (mRankModuleLiveJson != null) {
            // clear() also empties the object for anything else that still refers to it, such as
            // the data map built in openComponentLayer.
            mRankModuleLiveJson.clear();
            mRankModuleLiveJson = null;
        }

        if (mLayout != null) {
            mLayout.setVisibility(View.GONE);
            if (mStatusChangeRunnable != null) {
                // Removing the runnable ends the 60-second loop; without this step the loop would
                // keep posting after teardown.
                mLayout.removeCallbacks(mStatusChangeRunnable);
            }
        }

    }

    /**
     * Removing before posting keeps at most one pending copy, so repeated calls from init, the
     * countdown end and the runnable itself restart the 60-second wait instead of stacking timers.
     * It only reschedules; rendering happens elsewhere.
     */
    private void requestRankModule() {
        if (mLayout != null) {
            mLayout.removeCallbacks(mStatusChangeRunnable);
            mLayout.postDelayed(mStatusChangeRunnable, 60 * 1000);
        }

    }

    /**
     * Builds the banner list from mRankModuleLiveJson and renders it. Any exception, including one
     * from a missing hourRankingListData or bizData object, is caught and skips the whole render,
     * leaving the view as it was.
     */
    private void renderDXRankModule() {
        try {

            if (mRankModule != null) {

                // A null payload, after an error or on first use, becomes an empty object, so no
                // rank flags are found and only a topic banner can appear.
                if (mRankModuleLiveJson == null) {
                    mRankModuleLiveJson = new JSONObject();
                }

                boolean showCount = false;
                JSONArray banners = new JSONArray();
                //小时
                if (TBLiveInteractiveComponentManager.getInstance().getTBLiveInteractiveComponent(COMPONENT_LIVE_RANK_NEW) != null) {
                    // Rank banners need the live-rank component and at least one of the two entry
                    // flags set to true.
                    if ((mRankModuleLiveJson.containsKey("hasHourRankingListEntry") &&
                            mRankModuleLiveJson.getBooleanValue("hasHourRankingListEntry")) ||
                            (mRankModuleLiveJson.containsKey("hasRankingListEntry") && mRankModuleLiveJson.getBooleanValue("hasRankingListEntry"))) {
                        boolean hasRedAmount = false;
                        JSONObject hourRankingListData = mRankModuleLiveJson.getJSONObject("hourRankingListData");
                        JSONObject bizData = hourRankingListData.getJSONObject("bizData");
                        if (bizData.getDoubleValue("displayTotalAmount") > 0) {
                            hasRedAmount = true;
                        }

                        // Seconds left in the current hourly cycle; a value of 0 disables the
                        // countdown banner.
                        long leftTimeSecond = hourRankingListData.getLongValue("cycleTimeLeft");
                        JSONObject clone = (JSONObject) mRankModuleLiveJson.clone();
                        // The normal banner is added whenever the entry flags pass. Each banner is
                        // its own clone so that the show_action values don't overwrite each other.
                        clone.put("show_action", show_action_rank_normal);
                        banners.add(clone);
                        if (hasRedAmount) { //排行榜红点
                            clone = (JSONObject) mRankModuleLiveJson.clone();
                            clone.put("show_action", show_action_rank_red);
                            banners.add(clone);
                        }
                        //距离结束10分钟内
                        if (!hasRedAmount && leftTimeSecond > 0 && leftTimeSecond < 10 * 60) {
                            clone = (JSONObject) mRankModuleLiveJson.clone();
                            clone.put("show_action", show_action_rank_countdown);
                            // Both timestamps come from the synchronized server clock in
                            // milliseconds, so futureTime minus currentTime is exactly the
                            // remaining time.
                            long time = TLiveAdapter.getInstance().getTimestampSynchronizer().getServerTime();
                            clone.put("currentTime", time);
                            clone.put("futureTime", time + leftTimeSecond * 1000);
                            banners.add(clone);
                            showCount = true;
                        }

                        // Tracking and the render-finished event fire only when a second rank
                        // banner (red or countdown) was added, and only the first time.
                        if (hasRedAmount || showCount) {
                            if (!isShowRank) {
                                isShowRank = true;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("dataRank", mRankModuleLiveJson.toJSONString());
                                params.put("name", "rankModuleNative");
                                TrackUtils.trackShow("Show-rank", params);
                                //排行榜展示
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_render_finished", params);
                            }
                        }
                    }
                }
                // banners.size() < 2 means the rank part added at most its normal banner; when
                // normal plus red or countdown are present, the topic banner is left out.
                if (TBLiveInteractiveComponentManager.getInstance().getTBLiveInteractiveComponent(COMPONENT_TOPIC_RANK) != null && banners.size() < 2) {
                    //topic rank
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    if (videoInfo != null && videoInfo.broadCaster != null && !TextUtils.isEmpty(videoInfo.broadCaster.topicId) && !TextUtils.isEmpty(videoInfo.broadCaster.topicTitle)) {
                        JSONObject topic = new JSONObject();
                        topic.put("topicId", videoInfo.broadCaster.topicId);
                        topic.put("topicShowImage", videoInfo.broadCaster.topicShowImage);
                        topic.put("topicTitle", videoInfo.broadCaster.topicTitle);
                        // The topic is stored on the shared payload, not only on the clone,
                        // because openComponentLayerTopic later reads it from there; it also shows
                        // up in every later clone.
                        mRankModuleLiveJson.put("topic", topic);
                        JSONObject clone = (JSONObject) mRankModuleLiveJson.clone();
                        clone.put("show_action", show_action_topic);
                        banners.add(clone);
                        if (!isShowTopic) {
                            isShowTopic = true;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("dataTopic", mRankModuleLiveJson.toJSONString());
                            TrackUtils.trackShow("Show-topic", params);
                        }
                    }
                }

                // The strip is made visible even when bannerList is empty.
                JSONObject data = new JSONObject();
                data.put("bannerList", banners);
                DXManager.getInstance().renderDX(mRankModule, data);
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
        // Dropping the payload makes the next render build an empty object, so rank banners vanish
        // and only the topic banner can remain.
        mRankModuleLiveJson = null;
        renderDXRankModule();
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        // System errors are handled exactly like business errors.
        onError(i, netResponse, o);
    }

    @Override
    public void onSuccess(int i, NetResponse response, NetBaseOutDo netBaseOutDo, Object o) {
    }

    @Override
    public void onEvent(String event, Object object) {
        // Only the DX tap event is observed (see observeEvents); other events fall through to
        // default.
        switch (event) {
            case "com.taobao.taolive.room.dxmanager.event":
                if (object instanceof DXTblGTapEventHandler.DXEventLive) {
                    DXTblGTapEventHandler.DXEventLive dxEvent = (DXTblGTapEventHandler.DXEventLive) object;
                    // args[1] names the tap type and args[2] carries the tapped banner's
                    // show_action tag.
                    if (dxEvent.args != null && dxEvent.args.length >= 2) {
                        if ("rank_entry_click".equals(dxEvent.args[1])) {
                            // Taps that arrive before any payload exists are ignored.
                            if (mRankModuleLiveJson == null) {
                                break;
                            }
                            // Normal and countdown banners open the hourly list and the red banner
                            // opens the fans list. Any other tag, which here can only be the topic
                            // banner's, opens the topic layer.
                            if (show_action_rank_normal.equals(dxEvent.args[2]) || show_action_rank_countdown.equals(dxEvent.args[2])) {
                                openComponentLayer("HOUR_RANK_LIST", COMPONENT_LIVE_RANK_NEW);
                                TrackUtils.trackBtnWithExtras("rank", mRankModuleLiveJson.toJSONString());
                            } else if (show_action_rank_red.equals(dxEvent.args[2])) {
                                openComponentLayer("FANS_RANK_LIST", COMPONENT_LIVE_RANK_NEW);
                                TrackUtils.trackBtnWithExtras("rank", mRankModuleLiveJson.toJSONString());
                            } else {
                                openComponentLayerTopic(COMPONENT_TOPIC_RANK);
                                TrackUtils.trackBtnWithExtras("topic", mRankModuleLiveJson.toJSONString());
                            }
                            break;
                        } else if (
                                "rank_entry_count_down".equals(dxEvent.args[1])) {
                            // When the DX countdown ends, the 60-second timer is restarted.
                            requestRankModule();
                            break;
                        }
                        break;
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Writes the requested list name into the shared payload as action and passes that same
     * payload object as data, so the action stays on it for later clones and layers.
     */
    private void openComponentLayer(String action, String COMPONENT) {
        if (mRankModuleLiveJson == null) {
            return;
        }
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("isLandscape", mLandscape);
        arg.put("status", 2);
        mRankModuleLiveJson.put("action", action);
        arg.put("data", mRankModuleLiveJson);
        TBLiveInteractiveComponentManager.getInstance().openComponentLayer(COMPONENT, arg);
    }

    /**
     * Passes only the topic object stored by renderDXRankModule; before a topic banner has been
     * built, getJSONObject finds no topic key and data is null.
     */
    private void openComponentLayerTopic(String COMPONENT) {
        if (mRankModuleLiveJson == null) {
            return;
        }
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("isLandscape", mLandscape);
        arg.put("status", 2);
        arg.put("data", mRankModuleLiveJson.getJSONObject("topic"));
        TBLiveInteractiveComponentManager.getInstance().openComponentLayer(COMPONENT, arg);
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.dxmanager.event",
        };
    }
}
