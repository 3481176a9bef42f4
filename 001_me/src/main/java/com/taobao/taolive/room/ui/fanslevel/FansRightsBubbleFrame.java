/*
 * Shows a fan-club rights bubble as a Weex page inside a view inflated from a stub. Once the view
 * exists, the frame listens on the shared event center. A show-reward-bubble event that carries
 * GetFansLevelDetailData calls showRightsBubble. That method logs a monitor record, adds a Weex
 * container to mContainer and renders the detail's briefUrl. After a successful render it waits
 * ten seconds on mHandler, then posts an update-reward-bubble event with the first reward.
 * onDestroy unregisters the observer and clears the handler, which also drops a delayed post that
 * is still pending.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.fanslevel.GetFansLevelDetailData;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 粉丝团权益气泡
 */
public class FansRightsBubbleFrame extends BaseFrame implements IEventObserver, IHandler {

    private static final String TAG = "FansRightsBubbleFrame";
    /**
     * The only use of this handler here is the delayed reward post, and onDestroy removes every
     * callback and message queued on it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private static final int SHOW_REWARDS_BUBBLE_MSG = 2212;
    private WeexContainer mWeexContainer;

    public FansRightsBubbleFrame(Context context) {
        super(context);
    }

    public FansRightsBubbleFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // With a null stub nothing is inflated and the observer is never registered, so no bubble
        // event reaches this frame.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_fansrights_bubble);
            mContainer = viewStub.inflate();
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
    }

    private void showRightsBubble(final GetFansLevelDetailData fansLevelDetail) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // The current live's video info supplies liveId for the monitor params. Without it nothing
        // is tracked or rendered.
        if (videoInfo == null) {
            return;
        }
        // A null detail or an empty briefUrl also returns here, before any record is tracked.
        if (fansLevelDetail != null && !TextUtils.isEmpty(fansLevelDetail.briefUrl)) {
            final String url = fansLevelDetail.briefUrl;
            Map<String, String> params = new HashMap<>();
            params.put("feedId", videoInfo.liveId);
            params.put("feed_id", videoInfo.liveId);
            params.put("url", url);
            params.put("accessPoint", "FansRightsBubble");
            // trackInfo holds the current epoch time in milliseconds, taken once and kept in the
            // map for both records below.
            params.put("trackInfo", String.valueOf(System.currentTimeMillis()));
            params.put("action", "weex_access");
            params.put("success", "true");
            // This success=true record is sent before the container is created, so a creation
            // failure below sends a second record for the same access.
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
            // Each handled event adds a new container inside mContainer and replaces the previous
            // reference in mWeexContainer.
            mWeexContainer = (WeexContainer) TBLiveContainerManager.getInstance().addContainer("weex", mContext, (ViewGroup) mContainer, params, null, "taoliveWeexContainer");
            if (mWeexContainer != null) {
                mWeexContainer.registerListener(new AbsContainer.IRenderListener() {
                    @Override
                    public void renderSuccess(View containerView) {
                        if (mContainer != null) {
                            // The background is cleared only after Weex reports a render, so the
                            // layout's own background shows while the page loads.
                            mContainer.setBackgroundColor(Color.TRANSPARENT);
                        }
                        if (mHandler != null) {
                            // After 10000 ms the first reward is re-posted as its own event,
                            // unless onDestroy has removed the runnable first. A null or empty
                            // rewards list posts nothing.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fansLevelDetail != null && fansLevelDetail.rewards != null && fansLevelDetail.rewards.size() > 0) {
                                        TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.fanslevel_update_reward_bubble", fansLevelDetail.rewards.get(0));
                                    }
                                }
                            }, 10000);
                        }
                    }

                    @Override
                    public void renderError(String code, String msg) {
                    }
                });
                mWeexContainer.render(url);
            } else {
                // This reuses the same map, so feedId, url and trackInfo match the first record.
                // success is overwritten with false, and errorCode -2 and errorMsg are added.
                params.put("action", "weex_access");
                params.put("success", "false");
                params.put("errorCode", "-2");
                params.put("errorMsg", "create container failed");
                TrackUtils.trackClick4Monitor("taoliveWeexContainer", params);
            }
        }
    }


    @Override
    public void onEvent(String event, Object object) {
        if ("com.taolive.taolive.room.fanslevel_show_reward_bubble".equals(event)) {
            // Events of this name whose payload is not GetFansLevelDetailData are ignored.
            if (object != null && object instanceof GetFansLevelDetailData) {
                showRightsBubble((GetFansLevelDetailData) object);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // This must stay the same string that onEvent compares against, or the event is never
        // handled.
        return new String[]{"com.taolive.taolive.room.fanslevel_show_reward_bubble"};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
