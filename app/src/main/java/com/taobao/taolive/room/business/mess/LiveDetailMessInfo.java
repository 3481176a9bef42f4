/*
 * Shares a single fetch of live-room detail info among many listeners. The singleton is its own
 * network listener: start sends the request at most once, and the reply is cached in fields.
 * getMessInfo replays a cached reply at once, or queues the listener until onSuccess or onError
 * notifies the queue. On success the data is published in the static sMessInfoData, fan level and
 * activity data go to globals, and an enter-live studio message is sent. An enter-live message is
 * also attempted on error. onDestroy resets the shared state and drops the singleton.
 */
package com.taobao.taolive.room.business.mess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailMessInfo implements INetworkListener {
    /**
     * Created lazily by getInstance and set to null by onDestroy, so the next getInstance after a
     * destroy builds a fresh object with empty state.
     */
    private static LiveDetailMessInfo sInstance;

    private LiveDetailMessInfoBusiness mMessInfoBusiness;
    /**
     * Listeners that arrived before any reply; each is called once when the reply comes and stays
     * in the list until cancel or onDestroy.
     */
    private List<INetworkListener> mRequestList;

    /**
     * Set by the first start call even when userId is empty and no request goes out, so later
     * calls never retry.
     */
    private boolean mStarted;
    /**
     * True once any reply, success or error, has arrived; getMessInfo then answers from the cached
     * fields instead of queuing.
     */
    private boolean mFinish;
    private boolean mSuccess;

    private NetResponse mMtopResponse;
    private NetBaseOutDo mNetBaseOutDo;
    private Object mObject;

    /**
     * Last successful response data; enterLive reads it, and it is reset to null on error and on
     * destroy.
     */
    public static LiveDetailMessinfoResponseData sMessInfoData;

    private LiveDetailMessInfo() {
        mRequestList = new ArrayList<>();
    }

    public static synchronized LiveDetailMessInfo getInstance() {

        if (sInstance == null) {
            sInstance = new LiveDetailMessInfo();
        }

        return sInstance;
    }

    /**
     * 拉单个直播间信息
     */
    public synchronized void start(String userId, String liveId) {

        if (!mStarted) {
            if (!TextUtils.isEmpty(userId)) {
                if (mMessInfoBusiness == null) {
                    mMessInfoBusiness = new LiveDetailMessInfoBusiness(this);
                }
                // This object is passed as the business listener, so its onSuccess and onError
                // receive the reply and fill the cache.
                mMessInfoBusiness.getMessInfo(userId, liveId);
            }

            mStarted = true;
        }
    }

    public synchronized void getMessInfo(INetworkListener listener) {

        if (listener == null) {
            return;
        }

        // A replay always passes 0 as the first argument, whatever value the original callback
        // carried.
        if (mFinish) {
            if (mSuccess) {
                listener.onSuccess(0, mMtopResponse, mNetBaseOutDo, mObject);
            } else {
                listener.onError(0, mMtopResponse, mObject);
            }
        } else {
            mRequestList.add(listener);
        }
    }

    public synchronized void cancel(INetworkListener listener) {

        if (mRequestList != null) {
            mRequestList.remove(listener);
        }
    }

    @Override
    public void onSuccess(int i, NetResponse mtopBaseOutDo, NetBaseOutDo baseOutDo, Object busyObject) {

        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive",
                    mtopBaseOutDo.getApi());
        }

        // Response data is parsed only when the callback's business object is the detail-info
        // business.
        if (busyObject instanceof LiveDetailMessInfoBusiness) {
            LiveDetailMessinfoResponse response = (LiveDetailMessinfoResponse) baseOutDo;
            if (response != null) {
                LiveDetailMessinfoResponseData data = response.getData();
                if (data != null) {
                    sMessInfoData = data;
                    // enterLive runs after sMessInfoData is set, so the message carries this
                    // response's visitor identity.
                    enterLive();

                    if (data.visitorIdentity != null) {
                        FansLevelInfo.getInstace().setCurrentLevel(data.visitorIdentity.get("fanLevel"));
                    }
                    if (data.activity != null) {
                        TBLiveGlobals.setActivityBizData(data.activity.bizData);
                    } else {
                        // Set to null when the response has no activity, so the globals never keep
                        // activity data from an earlier response.
                        TBLiveGlobals.setActivityBizData(null);
                    }
                }
            }
        }

        // The result is cached before listeners are notified, so a listener that calls getMessInfo
        // from its callback gets a replay rather than being queued.
        mMtopResponse = mtopBaseOutDo;
        mNetBaseOutDo = baseOutDo;
        mObject = busyObject;
        mSuccess = true;
        mFinish = true;

        int length = mRequestList.size();
        for (int j = 0; j < length; j++) {
            mRequestList.get(j).onSuccess(i, mtopBaseOutDo, baseOutDo, busyObject);
        }
    }

    @Override
    public void onError(int i, NetResponse mtopBaseOutDo, Object busyObject) {

        // A 41X return code also posts an event that disables the small window before the normal
        // error handling.
        if (NetUtils.is41XResult(mtopBaseOutDo.getRetCode())) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
        }

        // With sMessInfoData cleared, enterLive falls back to the visitor identity held in
        // VideoInfo.
        sMessInfoData = null;
        enterLive();

        mMtopResponse = mtopBaseOutDo;
        mObject = busyObject;
        mSuccess = false;
        mFinish = true;

        int length = mRequestList.size();
        for (int j = 0; j < length; j++) {
            mRequestList.get(j).onError(i, mtopBaseOutDo, busyObject);
        }

        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive",
                    mtopBaseOutDo.getApi(), mtopBaseOutDo.getRetCode(), mtopBaseOutDo.getRetMsg());
        }
    }

    @Override
    public void onSystemError(int i, NetResponse mtopBaseOutDo, Object o) {
        // System errors take exactly the same path as business errors.
        onError(i, mtopBaseOutDo, o);
    }

    /**
     * Sends a studio message of type 10031 with the viewer's id, nick, identity and shop-member
     * flag as JSON. Nothing is sent unless the video info, broadcaster, topic and login adapter
     * are all present.
     */
    private void enterLive() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null && !TextUtils.isEmpty(videoInfo.topic)
                && TLiveAdapter.getInstance().getLoginAdapter() != null) {
            UserLevelAvatar infoPrepare = new UserLevelAvatar();
            infoPrepare.userid = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
            infoPrepare.nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
            // The identity from the detail response takes priority over the one in VideoInfo; if
            // neither exists, identify stays unset.
            if (sMessInfoData != null && sMessInfoData.visitorIdentity != null) {
                infoPrepare.identify = sMessInfoData.visitorIdentity;
            } else if (videoInfo.visitorIdentity != null) {
                infoPrepare.identify = videoInfo.visitorIdentity;
            }
            infoPrepare.isMember = videoInfo.shopVip;

            String message = JSON.toJSONString(infoPrepare);
            InteractBusiness.sendStudioMessage(videoInfo.liveId, videoInfo.broadCaster.accountId,
                    videoInfo.topic, 10031, message, null, null);
        }
    }

    public void onDestroy() {

        if (mMessInfoBusiness != null) {
            mMessInfoBusiness.destroy();
            mMessInfoBusiness = null;
        }

        mRequestList.clear();

        // Nulling the singleton makes the next getInstance build a new object, so fields not reset
        // here, such as mSuccess and the cached response, do not carry over.
        sInstance = null;

        mStarted = false;

        mFinish = false;

        sMessInfoData = null;
    }
}
