/*
 * Inflates a bubble layout and loads a web page into it through one H5 container held in a static
 * field. The field is filled once and then shared by every frame instance. onCreateView inflates
 * the stub and calls setupView, which creates the container if needed, then renderH5Container
 * picks the URL and feed id, reports a monitoring event and registers render listeners before
 * loading the URL. Render results go to the container manager as a success flag and are posted as
 * events. onDestroy removes the shared container and nulls the field so the next setupView builds
 * a fresh one.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.h5.H5Container;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.ToastUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class H5DynamicFrame extends BaseFrame {

    protected TBLiveContainerManager mTBLiveContainerManager;
    /**
     * Static, so a frame set up while another still holds the container reuses it, parented to the
     * earlier frame's view, instead of its own inflated layout.
     */
    protected static H5Container sH5Container;

    public H5DynamicFrame(Context context) {
        super(context);
    }

    public H5DynamicFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    public H5DynamicFrame(Context context, boolean isLandscape, TBLiveDataModel dataModel) {
        super(context, isLandscape, dataModel);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_fansrights_bubble);
            // mContainer comes from BaseFrame and becomes the parent view for the container; with
            // a null stub nothing is set up.
            mContainer = viewStub.inflate();
            setupView();
        }
    }

    protected void setupView() {
        mTBLiveContainerManager = TBLiveContainerManager.getInstance();
        if (sH5Container == null) {
            // The cast relies on the "h5" container type returning an H5Container.
            sH5Container = (H5Container) mTBLiveContainerManager.addContainer("h5", mContext, (ViewGroup) mContainer, null, null, "taoliveH5Container");
        }
        renderH5Container();
    }

    protected void renderH5Container() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        String url = null;
        String feedId = null;
        // Video info wins. Only without it does fandom info supply the URL, with the feed id taken
        // from the current pre-live's liveId, or left null if there is none.
        if (videoInfo != null) {
            feedId = videoInfo.liveId;
            if (videoInfo.dynamicRender != null) {
                url = videoInfo.dynamicRender.h5DynamicRenderUrl;
            }
        } else if (fandomInfo != null) {
            //粉丝团h5是以预热直播的liveId为feedId
            FandomPreLiveInfo fandomPreLiveInfo = TBLiveGlobals.getCurFandomLive();
            if (fandomPreLiveInfo != null) {
                feedId = fandomPreLiveInfo.liveId;
            }
            url = fandomInfo.h5DynamicRenderUrl;
        }

        // The map is handed to the container even when empty, but the tracking event is sent only
        // when both url and feedId are non-empty.
        Map<String, String> utParams = new HashMap<>();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(feedId)) {
            utParams.put("feedId", feedId);
            utParams.put("feed_id", feedId);
            utParams.put("url", url);
            utParams.put("accessPoint", "DynamicRender");
            // Current time in milliseconds.
            utParams.put("trackInfo", String.valueOf(System.currentTimeMillis()));
            utParams.put("action", "h5_access");
            utParams.put("success", "true");
            TrackUtils.trackClick4Monitor("taoliveH5Container", utParams);
        }

        if (sH5Container != null) {
            sH5Container.setUTParams(utParams);
            sH5Container.registerListener(new AbsContainer.IRenderListener() {
                @Override
                public void renderSuccess(View container) {
                    if (mContainer != null) {
                        // Color 0 is fully transparent, so the layout background vanishes once the
                        // page renders.
                        mContainer.setBackgroundColor(0);
                    }
                    if (mTBLiveContainerManager == null) {
                        mTBLiveContainerManager = TBLiveContainerManager.getInstance();
                    }
                    mTBLiveContainerManager.setDynamicRenderSucceed(true);
                    // The same event is posted on success and on error, so listeners learn that
                    // loading ended either way and read the outcome from the manager's flag.
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.h5_load_url_finish");
                }

                @Override
                public void renderError(String errorCode, String errorMsg) {
                    if (mTBLiveContainerManager == null) {
                        mTBLiveContainerManager = TBLiveContainerManager.getInstance();
                    }
                    mTBLiveContainerManager.setDynamicRenderSucceed(false);
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.h5_load_url_finish");
                    // Error details are shown only in debuggable builds.
                    if (AndroidUtils.isApkDebuggable()) {
                        ToastUtils.showToast(mContext, "errorCode :" + errorCode + "\n" + "errorMsg :" + errorMsg);
                    }
                }
            });
            sH5Container.registerWVRenderListener(new AbsContainer.IWVRenderListener() {
                @Override
                public void renderSuccess() {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_h5_load_finished");
                }
            });
            // url can still be null here when neither source provided one.
            sH5Container.renderByUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is fetched again because setupView may never have run, as when the stub was
        // null.
        if (mTBLiveContainerManager == null) {
            mTBLiveContainerManager = TBLiveContainerManager.getInstance();
        }
        mTBLiveContainerManager.removeContainer(sH5Container);
        sH5Container = null;
    }

}
