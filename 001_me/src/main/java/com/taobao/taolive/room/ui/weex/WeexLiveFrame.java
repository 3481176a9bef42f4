/*
 * Shows a live-room Weex page, taken from the video info's landscape bundle URL, in a container
 * placed below a given top margin. The constructor registers the frame with TBLiveEventCenter, and
 * observeEvents lists the two ids onEvent handles: one toggles the frame's visibility for full
 * screen, the other sends an item map into the page. onCreateView inflates the layout and creates
 * and renders the container. Without video info or a bundle URL the view exists but no container
 * is made, so item events are dropped. onDestroy unregisters the observer.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class WeexLiveFrame extends BaseFrame implements IEventObserver {

    /**
     * Applied in onCreateView as the top margin of the inflated view's layout params.
     */
    private int mTopMargin;
    private TBLiveContainerManager mContainerManager;
    private WeexContainer mWeexContiner;
    public static final String sRECEIVEMESSAGE = "receivemessage";

    public WeexLiveFrame(Context context, boolean useFragment, int topMargin) {
        super(context, useFragment);
        mTopMargin = topMargin;
        mContainerManager = TBLiveContainerManager.getInstance();
        // The frame is registered at construction, so events can arrive before onCreateView.
        // onEvent therefore checks mContainer and mWeexContiner for null.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {

        // With a null stub nothing is inflated and mContainer stays unset.
        if (viewStub == null) {
            return;
        }

        viewStub.setLayoutResource(R.layout.taolive_weex_live_view);
        mContainer = viewStub.inflate();
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        // Margins are applied only when the inflated params are MarginLayoutParams. The bottom
        // margin comes from a dimension resource.
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = mTopMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (int) mContext.getResources().getDimension(R.dimen.taolive_inroom_video_view_margin_bottom);
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Returning here leaves the inflated view in place but with no container.
        if (videoInfo == null || videoInfo.weexBundleUrl == null) {
            return;
        }
        // Only the landscape bundle is used.
        String url = videoInfo.weexBundleUrl.landscapeBundle;
        Map<String, String> args = new HashMap<>();
        // No "-1" default is needed here because videoInfo is known to be non-null.
        args.put("feedId", videoInfo.liveId);
        args.put("feed_id", videoInfo.liveId);
        args.put("url", url);
        args.put("accessPoint", "weexLive");
        args.put("trackInfo", String.valueOf(System.currentTimeMillis()));
        args.put("action", "weex_access");
        args.put("success", "true");
        TrackUtils.trackClick4Monitor("taoliveWeexContainer", args);
        // The container is requested with the fixed business type "weex". A null result goes to
        // the failure report below.
        mWeexContiner = (WeexContainer) mContainerManager.addContainer("weex", mContext, (ViewGroup) mContainer,args,null,"taoliveWeexContainer");
        if (mWeexContiner!=null) {
            mWeexContiner.registerListener(new AbsContainer.IRenderListener() {
                // Only success is handled, by making the background transparent. Render errors are
                // neither tracked nor forwarded.
                @Override
                public void renderSuccess(View view) {
                    if (mContainer != null) {
                        mContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                @Override
                public void renderError(String errCode, String errMsg) {
                }
            });
            mWeexContiner.render(url);
        }else {
            // The failure report reuses the access map with action and success overwritten and
            // error fields added.
            args.put("action", "weex_addweexview");
            args.put("success", "false");
            args.put("errorCode", "-2");
            args.put("errorMsg", "create container failed");
            TrackUtils.trackClick4Monitor("taoliveWeexContainer", args);
        }
    }

    @Override
    public void onEvent(String id, Object param) {
        // A Boolean true hides the frame (GONE) and false shows it. Any other payload, or an event
        // that arrives before the view exists, is ignored.
        if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(id)) {
            if (param != null && param instanceof Boolean && mContainer != null) {
                if ((Boolean) param) {
                    mContainer.setVisibility(View.GONE);
                } else {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if ("com.taobao.taolive.room.add_item_for_weex".equals(id)) {
            if (param != null && param instanceof Map) {
                Map<String, Object> args = (Map<String, Object>) param;
                if (mWeexContiner != null) {
                    // Item maps are sent to the page under the event name "receivemessage".
                    // WeexAucLiveFrame uses "TBLiveWeex.Event.message" instead.
                    mWeexContiner.fireEvent(sRECEIVEMESSAGE, args);
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // These ids must match the strings compared in onEvent, or events reach the frame without
        // being handled.
        return new String[]{"com.taobao.taolive.room.prelive_video_show_full_screen","com.taobao.taolive.room.add_item_for_weex"};
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event center from delivering events to the destroyed frame.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }
}
