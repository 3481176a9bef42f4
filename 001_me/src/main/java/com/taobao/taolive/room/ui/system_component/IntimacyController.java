/*
 * Shows a live-room intimacy panel, rendered from a DinamicX template, and keeps it in step with
 * room events and live messages. Setup runs through onCreateView and then init. init either
 * inflates the panel at once or waits for the component-list response to name the intimacy
 * component. Inflating also subscribes to the event center and the message stream, but only when a
 * broadcaster account is known. The shared JSON mIntimacyQueryLiveJson is replaced by update
 * events and patched by task-status messages, follow events and show-text events, with a re-render
 * after each change; timed runnables later strip the short-lived statusChange and showTextInfo
 * entries, and destroy cancels them and unsubscribes.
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
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.dx.DXManager;
import com.taobao.taolive.room.dx.DXTblGTapEventHandler;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponent;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TaskStatusMsg;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.R;

/**
 * The frame is both the event-center observer for the events listed in observeEvents and the
 * network listener passed to the component-list request made in init.
 */
public class IntimacyController extends BaseFrame implements IEventObserver, INetworkListener {
    //互动亲密度intimacy实现文件名
    public static final String intimacy_name = "@ali/alivemodx-common-intimacy";
    private static final String TAG = IntimacyController.class.getSimpleName();
    /**
     * Preferences key under which the shown-code record is kept as one JSON string, holding a
     * "time" entry plus one array per broadcaster account ID.
     */
    private static final String shared_preference_show_code = "Shared_Preference_Show_Code";
    /**
     * When true, init asks for the room's component list first, and the panel is built only if
     * that list holds intimacy_name.
     */
    private boolean isNeedCheckComponentListInfo = false;
    /**
     * Broadcaster account ID taken in initIntimacyFrame; follow events whose data equals it mark
     * the panel as followed.
     */
    private String mCurrentAccountId;
    /**
     * Model rendered into the template; it stays null until a component.intimacy.update event
     * supplies data, and every render and message handler returns early while it is null.
     */
    private JSONObject mIntimacyQueryLiveJson;
    private DXRootView mIntimacy;
    /**
     * The inflated container cast to FrameLayout, so it is the same view as mContainer; it stays
     * GONE until the first successful render.
     */
    private FrameLayout mLayout;
    private ViewStub mViewStub;

    public IntimacyController(Context context,
                              boolean landscape,
                              TBLiveDataModel liveDataModel,
                              boolean isNeedCheckComponentListInfo) {
        super(context, landscape, liveDataModel);
        this.isNeedCheckComponentListInfo = isNeedCheckComponentListInfo;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        mViewStub = stub;
    }

    /**
     * Must run after onCreateView, because both paths end in initIntimacyFrame, which needs the
     * stored stub to inflate anything.
     */
    public void init() {
        if (isNeedCheckComponentListInfo) {
            ComponentListInfo.getInstance().getComponentList(this);
        } else {
            initIntimacyFrame();
        }
    }

    /**
     * Because the stub is nulled after inflating, a second call skips inflation; it still
     * registers the observer and message listener again.
     */
    public void initIntimacyFrame() {
        if (mViewStub != null) {
            mViewStub.setLayoutResource(R.layout.taolive_room_interactive_system_component);
            try {
                mContainer = mViewStub.inflate();
                mViewStub = null;
                mLayout = (FrameLayout) mContainer;
                // Kept hidden so an empty panel never shows; renderDXIntimacy(boolean) makes it
                // visible once there is data.
                mLayout.setVisibility(View.GONE);
                mIntimacy = DXManager.getInstance().createDX(mContext, "taolive_intimacy");
                if (mIntimacy != null) {
                    mLayout.addView(mIntimacy);
                }
            } catch (Exception e) {
            }
        }
        // The broadcaster account ID is taken from the video info first and from the fandom info
        // second; with neither, the method returns before any listener is registered.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        if (videoInfo != null && videoInfo.broadCaster != null) {
            mCurrentAccountId = videoInfo.broadCaster.accountId;
        } else if (fandomInfo != null && fandomInfo.broadCaster != null) {
            mCurrentAccountId = fandomInfo.broadCaster.accountId;
        } else {
            return;
        }
        TBLiveEventCenter.getInstance().registerObserver(this);
        // The filter lets only message types 1052 and 1053 through; the listener then acts only on
        // TaskStatusMsg payloads.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                if (type == 1052 ||
                        type == 1053) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Cancels every pending delayed render and clears the shared model, so a runnable that still
     * fires finds the model null and returns; the layout is hidden again.
     */
    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mContainer != null && mStatusChangeRunnable != null) {
            mContainer.removeCallbacks(mStatusChangeRunnable);
        }
        if (mContainer != null && mShowTextInfoRunnable != null) {
            mContainer.removeCallbacks(mShowTextInfoRunnable);
        }
        if(mLayout != null && mInitCompleteRunnable != null){
            mLayout.removeCallbacks(mInitCompleteRunnable);
        }
        if (mIntimacyQueryLiveJson != null) {
            mIntimacyQueryLiveJson.clear();
            mIntimacyQueryLiveJson = null;
        }
        if(mLayout != null){
            if(mInitCompleteRunnable != null) {
                mLayout.removeCallbacks(mInitCompleteRunnable);
            }
            mLayout.setVisibility(View.GONE);
        }
    }

    //DataModel数据更新
    private Runnable mStatusChangeRunnable = new Runnable() {
        @Override
        public void run() {
            renderDXIntimacy(mStatusChangeRunnable, "statusChange");
        }
    };

    //DataModel数据更新
    private Runnable mShowTextInfoRunnable = new Runnable() {
        @Override
        public void run() {
            renderDXIntimacy(mShowTextInfoRunnable, "showTextInfo");
        }
    };

    /**
     * Sends the current model to the interactive component 1000 ms after that component reports it
     * has loaded.
     */
    private Runnable mInitCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            openComponentLayer(3);
        }
    };

    /**
     * Shared by the timers and the click path: the pending runnable is cancelled first, so a later
     * timer cannot remove the key a second time, then the key is dropped and the panel
     * re-rendered.
     */
    private void renderDXIntimacy(Runnable runnable, String key) {
        if (mIntimacyQueryLiveJson == null || mContainer == null) {
            return;
        }
        mContainer.removeCallbacks(runnable);
        mIntimacyQueryLiveJson.remove(key);
        renderDXIntimacy();
    }

    /**
     * Gets the follow flag from the same video-then-fandom source order as the account ID; with no
     * broadcaster at all, nothing is rendered.
     */
    private void renderDXIntimacy() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        boolean follow = false;
        if (videoInfo != null && videoInfo.broadCaster != null) {
            follow = videoInfo.broadCaster.follow;
        } else if (fandomInfo != null && fandomInfo.broadCaster != null) {
            follow = fandomInfo.broadCaster.follow;
        } else {
            return;
        }
        renderDXIntimacy(follow);
    }

    //DataModel数据更新
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int i, Object o) {
            if (o instanceof TaskStatusMsg) {
                TaskStatusMsg statusMsg = (TaskStatusMsg) o;
                if (mIntimacyQueryLiveJson == null || mContainer == null) {
                    return;
                }
                // intimacyLevel is stored even when empty, but FansLevelInfo is updated only with
                // a non-empty level.
                mIntimacyQueryLiveJson.put("intimacyLevel", statusMsg.currentLevel);
                if(!TextUtils.isEmpty(statusMsg.currentLevel)){
                    FansLevelInfo.getInstace().setCurrentLevel(statusMsg.currentLevel);
                }
                mIntimacyQueryLiveJson.put("intimacyPoint", statusMsg.totalPoints);
                if (!TextUtils.isEmpty(statusMsg.intimacyLevel)) {
                    // The level JSON has its level, maxPoint and minPoint values turned into
                    // strings for the template; for example
                    // {"level":3,"maxPoint":100,"minPoint":0} becomes
                    // {"level":"3","maxPoint":"100","minPoint":"0"}, and a missing key becomes the
                    // text "null".
                    JSONObject jsonObject = XJSON.parseObject(statusMsg.intimacyLevel);
                    if (jsonObject != null) {
                        try {
                            jsonObject.put("level", String.valueOf(jsonObject.get("level")));
                            jsonObject.put("maxPoint", String.valueOf(jsonObject.get("maxPoint")));
                            jsonObject.put("minPoint", String.valueOf(jsonObject.get("minPoint")));
                        } catch (Exception e) {

                        }
                        mIntimacyQueryLiveJson.put("currentLevel", jsonObject);
                    }
                }
                // Same string conversion as for the current level, stored under nextLevel.
                if (!TextUtils.isEmpty(statusMsg.nextLevel)) {
                    JSONObject jsonObject = XJSON.parseObject(statusMsg.nextLevel);
                    if (jsonObject != null) {
                        try {
                            jsonObject.put("level", String.valueOf(jsonObject.get("level")));
                            jsonObject.put("maxPoint", String.valueOf(jsonObject.get("maxPoint")));
                            jsonObject.put("minPoint", String.valueOf(jsonObject.get("minPoint")));
                        } catch (Exception e) {

                        }
                        mIntimacyQueryLiveJson.put("nextLevel", jsonObject);
                    }
                }
                // A new statusChange object replaces any earlier one, so only the latest point
                // gain and task text are shown.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("point", statusMsg.pointsAdded);
                jsonObject.put("taskName", statusMsg.showText);
                mIntimacyQueryLiveJson.put("statusChange", jsonObject);

                renderDXIntimacy();
                if (mStatusChangeRunnable != null && mContainer != null) {
                    // Cancelling before reposting means rapid messages keep pushing the clear
                    // back, so it happens 3000 ms after the last message.
                    mContainer.removeCallbacks(mStatusChangeRunnable);
                    mContainer.postDelayed(mStatusChangeRunnable, 3000);
                }
            }
        }
    };

    /**
     * Makes the show tracking and the render-finished event happen once for each controller
     * instance, on its first successful render.
     */
    private boolean isShow = false;

    /**
     * Writes the follow flag into the shared model and renders a copy of it, so later changes to
     * the shared object do not reach what was passed to renderDX.
     */
    private void renderDXIntimacy(boolean follow) {
        if (mIntimacy != null && mIntimacyQueryLiveJson != null) {
            mIntimacyQueryLiveJson.put("follow", follow);
            DXManager.getInstance().renderDX(mIntimacy, new JSONObject(mIntimacyQueryLiveJson));
            if (mLayout != null) {
                mLayout.setVisibility(View.VISIBLE);
            }
            if (!isShow) {
                isShow = true;
                HashMap<String, String> sendMap = new HashMap<>();
                // The tracking data is the full model as a JSON string; fandom rooms use a
                // separate show event name.
                sendMap.put("dataIntimacy", mIntimacyQueryLiveJson.toJSONString());
                sendMap.put("name", "intimacyNative");
                if(TBLiveGlobals.isFandomRoom()){
                    TrackUtils.trackShow("Show-fandom-intimacy", sendMap);
                }else{
                    TrackUtils.trackShow("Show-intimacy", sendMap);
                }
                // Other room components are told that the panel finished its first render, with
                // the same map used for tracking.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_render_finished", sendMap);
            }
        }
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object dataObject) {
        // Only a component-list response is handled; the panel is built only if an entry's fedName
        // equals intimacy_name, otherwise nothing is inflated.
        if (baseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
            MtopMediaplatformDetailComponentlistResponse detailComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse) baseOutDo;
            if (detailComponentlistResponse == null || detailComponentlistResponse.getData() == null
                    || detailComponentlistResponse.getData().result == null) {
                return;
            }
            boolean isContainIntimacy = false;
            for (MtopMediaplatformDetailComponentlistResponseData.Component component : detailComponentlistResponse.getData().result) {
                if (intimacy_name.equals(component.fedName)) {
                    isContainIntimacy = true;
                    break;
                }
            }
            if (isContainIntimacy) {
                initIntimacyFrame();
            }
        }
    }

    /**
     * Replaces the whole model with the parsed event data, so earlier status or banner entries are
     * lost; an unparsable string leaves the model null and later renders do nothing.
     */
    private void updateIntimacyQueryLiveJson(String data) {
        mIntimacyQueryLiveJson = XJSON.parseObject(data);
        String accountId;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        if (videoInfo != null && videoInfo.broadCaster != null) {
            accountId = videoInfo.broadCaster.accountId;
        } else if (fandomInfo != null && fandomInfo.broadCaster != null) {
            accountId = fandomInfo.broadCaster.accountId;
        } else {
            return;
        }
        // A server-sent banner code is saved for the current broadcaster, and the banner is
        // scheduled to clear after 3000 ms.
        if (mIntimacyQueryLiveJson != null && mIntimacyQueryLiveJson.containsKey("showTextInfo")) {
            JSONObject showTextInfoJson = mIntimacyQueryLiveJson.getJSONObject("showTextInfo");
            if (showTextInfoJson.containsKey("code")) {
                writePreferencesShowCode(accountId, showTextInfoJson.getString("code"));
            }
            if (mContainer != null && mShowTextInfoRunnable != null) {
                mContainer.removeCallbacks(mShowTextInfoRunnable);
                mContainer.postDelayed(mShowTextInfoRunnable, 3000);
            }
        }
        renderDXIntimacy();
    }

    /**
     * Returns the stored code array for one account as a JSON string, or "[]" when today's record
     * has no entry for it or reading fails.
     */
    private String readPreferencesShowCode(String accountId) {
        try {
            JSONObject jsonObject = readPreferencesShowCode();
            if (jsonObject.containsKey(accountId)) {
                return jsonObject.getString(accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }

    /**
     * Adds a code to today's set for this account and writes the whole record back; the set
     * removes duplicates, so saving "a" into ["a"] leaves ["a"], and the order of the array is not
     * kept.
     */
    private void writePreferencesShowCode(String accountId, String showCode) {
        try {
            JSONObject readPreferencesShowCode = readPreferencesShowCode();
            JSONArray jsonArray = readPreferencesShowCode.getJSONArray(accountId);
            Set<String> set = new HashSet<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    set.add(jsonArray.getString(i));
                }
            }
            set.add(showCode);
            JSONArray jsonArrayAccount = new JSONArray();
            jsonArrayAccount.addAll(set);
            readPreferencesShowCode.put(accountId, jsonArrayAccount);
            TaoLiveRoomSharedPreferencesHelper.set(shared_preference_show_code, readPreferencesShowCode.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored record counts only if its "time" falls on the current day of the year; otherwise,
     * or on any parse error, a fresh record holding just the current time is returned, so codes
     * saved on an earlier day are dropped when the record is next written.
     */
    private JSONObject readPreferencesShowCode() {
        try {
            String jsonStr = TaoLiveRoomSharedPreferencesHelper.get(shared_preference_show_code);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = XJSON.parseObject(jsonStr);
                if (jsonObject != null && jsonObject.containsKey("time")) {
                    long currentTime = jsonObject.getLong("time");
                    Calendar calendar = Calendar.getInstance();
                    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                    Date date = new Date(currentTime);
                    calendar.setTime(date);
                    if (currentDay == calendar.get(Calendar.DAY_OF_YEAR)) {
                        return jsonObject;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", calendar.getTimeInMillis());
        return jsonObject;
    }

    @Override
    public void onEvent(String event, Object data) {
        switch (event) {
            case "com.taobao.taolive.room.follow":
            case "com.taobao.taolive.room.update_follow_status":
                // Follow events carry an account ID; only a match with this room's broadcaster
                // sets follow to true.
                if (mCurrentAccountId.equals(data)) {
                    renderDXIntimacy(true);
                }
                break;
            // This event carries the follow state itself as a Boolean, so it can also set it to
            // false.
            case "com.taobao.taolive.room.get_follow_status":
                if (data instanceof Boolean) {
                    renderDXIntimacy((Boolean) data);
                }
                break;
            case "com.taobao.taolive.room.dxmanager.event":
                if (data instanceof DXTblGTapEventHandler.DXEventLive) {
                    DXTblGTapEventHandler.DXEventLive event2 = (DXTblGTapEventHandler.DXEventLive) data;
                    // A tap counts only when its second argument is intimacy_entry_click; the
                    // banner is removed at once, then the full layer is opened and the tap is
                    // tracked with the model JSON, or an empty string while there is none.
                    if (event2.args != null && event2.args.length >= 2 && "intimacy_entry_click".equals(event2.args[1])) {
                        if (mShowTextInfoRunnable != null) {
                            renderDXIntimacy(mShowTextInfoRunnable, "showTextInfo");
                        } else {
                            break;
                        }
                        openComponentLayer(2);
                        TrackUtils.trackBtnWithExtras("intimacy", new String[]{mIntimacyQueryLiveJson != null ? mIntimacyQueryLiveJson.toJSONString() : ""});
                    }
                }
                break;
            case "com.taobao.taolive.room.component.intimacy.update":
                if (data instanceof String) {
                    updateIntimacyQueryLiveJson((String) data);
                }
                break;
            case "com.taobao.taolive.room.interactive_component_load_complete":
                if (data instanceof TBLiveInteractiveComponent) {
                    TBLiveInteractiveComponent component = (TBLiveInteractiveComponent) data;
                    // Only the intimacy component's load is handled, and only once the layout
                    // exists; repeated loads restart the 1000 ms delay, so the model is sent once
                    // they settle.
                    if (!"@ali/alivemodx-common-intimacy".equals(component.fedName) || mLayout == null) {
                        break;
                    }
                    mLayout.removeCallbacks(mInitCompleteRunnable);
                    mLayout.postDelayed(mInitCompleteRunnable, 1000);
                }
                break;
            case "com.taobao.taolive.room.intimacy_show_text":
                if (data instanceof String) {
                    // The event is ignored before any model exists or while a banner is already
                    // shown, so a new text never replaces one still on screen.
                    if (mIntimacyQueryLiveJson == null || mIntimacyQueryLiveJson.containsKey("showTextInfo")) {
                        return;
                    }
                    JSONObject showTextInfo = new JSONObject();
                    showTextInfo.put("text", data);
                    // Fixed colour values are passed to the template with the local text; the
                    // banner clears after 5000 ms.
                    showTextInfo.put("background", "#50C77F");
                    showTextInfo.put("startBgColor", "#FF9000");
                    showTextInfo.put("endBgColor", "#FF5000");
                    mIntimacyQueryLiveJson.put("showTextInfo", showTextInfo);
                    if (mContainer != null) {
                        mContainer.removeCallbacks(mShowTextInfoRunnable);
                        mContainer.postDelayed(mShowTextInfoRunnable, 5000);
                    }
                    renderDXIntimacy();
                }
                break;
        }
    }

    /**
     * status:
     * 2,点击亲密度打开下来蒙层
     * 3,直播间初次获取数据的情况
     *
     * @param status
     */
    private void openComponentLayer(int status) {
        // The model is sent as it is, not copied, together with the orientation and the status
        // code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", mIntimacyQueryLiveJson);
        params.put("isLandscape", mLandscape);
        params.put("status", status);
        // Status 2 always opens the layer, even with a null model; status 3 only sends data when
        // the model has at least one entry, and other values do nothing.
        if (status == 2) {
            TBLiveInteractiveComponentManager.getInstance().openComponentLayer(intimacy_name, params);
        } else if (status == 3) {
            if (mIntimacyQueryLiveJson != null && !mIntimacyQueryLiveJson.isEmpty()) {
                TBLiveInteractiveComponentManager.getInstance().sendIntimacyInfo(intimacy_name, params);
            }
        }
    }

    /**
     * Must cover every event name handled in onEvent; a name missing here is never delivered.
     */
    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.update_follow_status",
                "com.taobao.taolive.room.follow",
                "com.taobao.taolive.room.get_follow_status",
                "com.taobao.taolive.room.dxmanager.event",
                "com.taobao.taolive.room.component.intimacy.update",
                "com.taobao.taolive.room.interactive_component_load_complete",
                "com.taobao.taolive.room.intimacy_show_text"
        };
    }

    /**
     * A failed component-list request never calls initIntimacyFrame, so the panel is not inflated
     * and stays absent.
     */
    @Override
    public void onError(int requestType, NetResponse response, Object dataObject) {

    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object dataObject) {

    }
}
