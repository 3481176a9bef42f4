/*
 * Tears down a live-room controller and manages parts of its screen: an error overlay built on
 * first use, a jump to another live page for a pre-live room, a half-screen video layout, and a
 * check for a time-shift source. Two teardown paths are present: onDestroy, which runs once
 * because isDestroyed guards it, and internalDestroy, which calls onDestroy or runs a shorter
 * sequence, depending on a TaoLiveConfig switch. Both paths unregister this object from the event
 * center, video engine and video view manager, and stop shared singletons. Only when the static
 * mCurInstance equals this object's toString() are the video view manager, engine and SDK
 * initializer released.
 */
package com.taobao.taolive.room;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.alilive.aliliveframework.frame.IComponent;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.stagegroup.StageGroupDataManager;
import com.taobao.taolive.room.dx.DXManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.service.UserActionManager;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.atmosphere.AtmosphereManager;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TBLiveH265Handler;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import java.util.Map;

import me.ele.R;

/**
 * 直播组件
 */

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {

    /**
     * Checked at the top of every method; when AndroidInstantRuntime reports support for the
     * method's key, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Static and compared with this.toString() during teardown; only the controller whose string
     * matches releases the video view manager, engine and SDK initializer, so another controller
     * sharing them keeps them alive.
     */
    private static String mCurInstance;
    private BaseFrame mBaseFrame;
    private Activity mContext;
    private View customErrorView;

    private VideoFrame mVideoFrame;

    private View mErrorView;
    private ViewStub mErrorStub;

    private FrameManager mComponentManager;
    private TBLiveEventCenter mTBLiveEventCenter;
    /**
     * A non-empty value is what isTimeShift reports as time-shift playback.
     */
    private String mTimeShiftUrl;
    private boolean mShowHalfScreenLive = false;
    // 刘海屏幕的黑边距离
    private int mCutoutHeight = 0;

    // 视频播放引擎
    private TBLiveVideoEngine mVideoEngine;

    // 解码相关
    private TBLiveH265Handler mH265Handler;

    // 视频管理器
    private VideoViewManager mVideoViewManager;

    private ViewGroup mRootView;

    // 主线程消息处理
    private WeakHandler mHandler;

    /**
     * 直流房间用到
     */
    private String mDirectPlayUrl;

    private TLiveRoomConfig tLiveRoomConfig;

    /**
     * Set by both teardown paths; onDestroy returns at once when it is already true, so its
     * sequence runs at most once.
     */
    private boolean isDestroyed = false;

    private ScrollableLayout mScrollableLayout;
    /**
     * Passed to ScrollableLayout.enableScroll when the half-screen frame is shown.
     */
    private boolean mCanScroll = true;

    private TBLiveRecEngineV2 mRecEngineV2;
    private TBLiveSDKInitializer mSDKInitializer;

    private UTDelegateCallback mUTDelegateCallback;
    private StageGroupDataManager mStageGroupDataManager;

    private String mScm;
    private String mAliTrackId;
    private String mTrackRn;
    private String mTrackPos;

    /**
     * Runs the full onDestroy when TaoLiveConfig.internalDestroyBugfix() is true; otherwise runs
     * its own shorter teardown inline.
     */
    public void internalDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93078")) {
            ipChange.ipc$dispatch("93078", new Object[] { this });
            return;
        }
        if (TaoLiveConfig.internalDestroyBugfix()) {
            onDestroy();
        } else {
            // This branch does not check isDestroyed first, but setting it makes a later onDestroy
            // return early.
            isDestroyed = true;
            tLiveRoomConfig = null;
            if (mStageGroupDataManager != null) {
                mStageGroupDataManager.onDestroy();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            unregisterReceiver();
            // The shared singletons are stopped before this object's own frames and listeners are
            // released, the same order onDestroy uses.
            AtmosphereManager.getInstance(mContext).destroy();

            ComponentListInfo.getInstance().destory();
            TBLiveInteractiveComponentManager.getInstance().unRegisterAllComponents();
            TBLiveVideoStatusWatcher.setRunning(false);
            TBLiveGlobals.clearOpenInteractiveSystemComponent();
            if (mVideoFrame != null) {
                mVideoFrame.destroy();
                mVideoFrame = null;
            }

            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }

            if (mH265Handler != null) {
                mH265Handler.destroy();
            }

            if (mScrollableLayout != null) {
                mScrollableLayout.onDestoryObserver();
            }
            if (mTBLiveEventCenter != null) {
                mTBLiveEventCenter.unregisterObserver(this);
                mTBLiveEventCenter = null;
            }

            if (mVideoEngine != null) {
                mVideoEngine.unRegisterStatusChangeListener(this);
                mVideoEngine.unRegisterMessageListener(this);
            }

            if (mVideoViewManager != null) {
                mVideoViewManager.unRegisterListener(mVideoStatusImpl);
            }

            if (mRecEngineV2 != null) {
                mRecEngineV2.stop();
            }

            // Unlike onDestroy, this branch only drops the references to the shared manager,
            // engine and initializer and does not call destroy() on them.
            if (TextUtils.equals(mCurInstance, this.toString())) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy same instance");
                if (mVideoViewManager != null) {
                    mVideoViewManager = null;
                }
                if (mVideoEngine != null){
                    mVideoEngine = null;
                }
                if (mSDKInitializer != null) {
                    mSDKInitializer = null;
                }
            } else {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy not same instance");
            }
        }
    }

    /**
     * Ends the session: stops the handler, scroll callbacks and receivers, commits the exit track,
     * clears the global tracking fields and shared singletons, then releases frames, listeners
     * and, for the matching instance, the engine objects.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93147")) {
            ipChange.ipc$dispatch("93147", new Object[] { this });
            return;
        }
        // A second call returns here, so the shared singletons are not destroyed twice.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        tLiveRoomConfig = null;
        // Exit tracking is committed before the global spm, track info and UT values below are
        // cleared.
        TrackUtils.commitExit(null);

        DXManager.getInstance().destroy();

        if (mStageGroupDataManager != null) {
            mStageGroupDataManager.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mScrollableLayout != null) {
            // Removes a pending warmUpVideoRunnable posted on the scroll layout so it cannot run
            // against a released engine.
            mScrollableLayout.removeCallbacks(warmUpVideoRunnable);
        }
        unregisterReceiver();
        AtmosphereManager.getInstance(mContext).destroy();
        UserActionManager.getInstance(mContext).saveUserAction();
        UserActionManager.getInstance(mContext).destroy();
        ComponentListInfo.getInstance().destory();
        TBLiveInteractiveComponentManager.getInstance().unRegisterAllComponents();
        TBLiveVideoStatusWatcher.setRunning(false);
        TBLiveGlobals.setSpm(null);
        TBLiveGlobals.setTrackInfo(null);
        TBLiveGlobals.setAlimamaData(null);
        TBLiveGlobals.setUtParamUrl(null);
        TBLiveGlobals.clearOpenInteractiveSystemComponent();
        FansLevelInfo.getInstace().destroy();
        resetGlobalField();
        // Reports "0" for the time-shift show state before the video frame is destroyed.
        trackTimeShiftShow("0");
        TBLiveFollowBusiness.clearCache();

        if (mVideoFrame != null) {
            mVideoFrame.destroy();
            mVideoFrame = null;
        }

        if (mComponentManager != null) {
            mComponentManager.onDestroy();
        }

        if (mH265Handler != null) {
            mH265Handler.destroy();
        }

        if (mScrollableLayout != null) {
            mScrollableLayout.onDestoryObserver();
        }
        if (mTBLiveEventCenter != null) {
            mTBLiveEventCenter.unregisterObserver(this);
            mTBLiveEventCenter = null;
        }

        // The engine is unregistered from here on every path, but it is only destroyed further
        // down when this is the matching instance.
        if (mVideoEngine != null) {
            mVideoEngine.unRegisterStatusChangeListener(this);
            mVideoEngine.unRegisterMessageListener(this);
        }

        if (mVideoViewManager != null) {
            mVideoViewManager.unRegisterListener(mVideoStatusImpl);
        }

        if (mRecEngineV2 != null) {
            mRecEngineV2.stop();
        }

        // Destruction of the shared engine objects is limited to the controller named in
        // mCurInstance.
        if (TextUtils.equals(mCurInstance, this.toString())) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy same instance");
            if (mVideoViewManager != null) {
                mVideoViewManager.destroy();
                mVideoViewManager = null;
            }
            if (mVideoEngine != null) {
                mVideoEngine.destroy();
                mVideoEngine = null;
            }
            if (mSDKInitializer != null) {
                mSDKInitializer.destroy();
                mSDKInitializer = null;
            }
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveXXX", "onDestroy not same instance");
        }

    }

    /**
     * Only stores the view; showError reads it the first time it inflates the error stub.
     */
    public void setErrorView(View customErrorView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93364")) {
            ipChange.ipc$dispatch("93364", new Object[] { this, customErrorView });
            return;
        }
        this.customErrorView = customErrorView;
    }

    /**
     * Shows the error overlay unless a direct-play URL is set and the network is up, then, when
     * the room config asks for it, pushes refreshed page tracking properties to the UT callback.
     */
    private void showError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93397")) {
            ipChange.ipc$dispatch("93397", new Object[] { this });
            return;
        }
        // With a direct-play URL and a working network the overlay is skipped, but so are the
        // tracking update steps further down.
        if (!TextUtils.isEmpty(mDirectPlayUrl) && AndroidUtils.isNetworkAvailable(mContext)) {
            return;
        }
        // The stub is inflated once; later calls reuse mErrorView.
        if (mErrorView == null) {
            mErrorStub = mRootView.findViewById(R.id.taolive_status_error_stub);
            // if custom layout, use customErrorView
            if (customErrorView != null) {
                // The custom view is added to the container before inflate(), so what the inflated
                // layout shows depends on how that container relates to it.
                mErrorStub.setLayoutResource(R.layout.taolive_custom_error_layout);
                ViewGroup viewGroup = mRootView.findViewById(R.id.taolive_errorview_container);
                viewGroup.addView(customErrorView);
            } else {
                mErrorStub.setLayoutResource(R.layout.taolive_status_error_layout);
            }
            // Throws if mErrorView is null but the stub was already inflated, since a ViewStub can
            // only inflate once.
            mErrorView = mErrorStub.inflate();
        }
        if (mErrorView != null) {
            // Only the built-in layout gets a title, a retry listener and made visible; a custom
            // error view is left as its caller set it up.
            if (customErrorView == null) {
                TextView errorTitleTV = (TextView)mErrorView.findViewById(R.id.taolive_error_title);
                errorTitleTV.setText(R.string.taolive_status_error_hang);
                mErrorView.findViewById(R.id.taolive_error_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94239")) {
                            ipChange.ipc$dispatch("94239", new Object[] { this, v });
                            return;
                        }
                        // Retry restarts the same video engine; it depends on mVideoEngine not
                        // having been nulled by a teardown.
                        mVideoEngine.start();
                    }
                });
                mErrorView.setVisibility(View.VISIBLE);
            }
        }

        // Runs only with a room config whose needUpdateUTParams is set and a callback present;
        // pageName is overwritten so the callback always gets the watch page name.
        if (tLiveRoomConfig!= null && tLiveRoomConfig.needUpdateUTParams && mUTDelegateCallback != null) {
            Map<String, String> properties = TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, false);
            properties.put("pageName", "Page_TaobaoLiveWatch");
            mUTDelegateCallback.onGetProperties(properties);
        }
    }

    /**
     * Hides without removing, so the next showError reuses the inflated view.
     */
    private void hideError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92823")) {
            ipChange.ipc$dispatch("92823", new Object[] { this });
            return;
        }

        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for null info; otherwise opens the live page for the same liveId and finishes
     * the current activity.
     */
    private void showPreLive(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93413")) {
            ipChange.ipc$dispatch("93413", new Object[] { this, videoInfo });
            return;
        }

        if (videoInfo == null) {
            return;
        }
        String liveId = videoInfo.liveId;
        NavUtils.nav(mContext, ActionUtils.getLiveUrl(liveId));
        mContext.finish();
    }

    /**
     * Returns null before the component manager exists or after nothing matches the name.
     */
    public IComponent getComponentByName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92635")) {
            return (IComponent) ipChange.ipc$dispatch("92635", new Object[] { this, name });
        }
        if (mComponentManager != null) {
            return mComponentManager.getComponentByName(name);
        }
        return null;
    }

    /**
     * Switches the room to half-screen with the given frame: sizes and places the video, registers
     * the frame as a component, sets portrait orientation and resets the scroll layout.
     */
    private void showHalfScreen(BaseFrame frame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93403")) {
            ipChange.ipc$dispatch("93403", new Object[] { this, frame });
            return;
        }

        if (frame == null) {
            return;
        }

        mBaseFrame = frame;

        // Set before layout so other code can tell half-screen mode is active even if mVideoFrame
        // is null.
        mShowHalfScreenLive = true;

        // New-brand layout: the video gets full width, the half-screen height and a top margin
        // derived from a fraction of the screen.
        if (TaoLiveConfig.showNewBrandLive() && mVideoFrame != null) {
            int videoHeight = getHalfScreenVideoHeight();
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

            int defMargin = mContext.getResources().getDimensionPixelSize(R.dimen.taolive_video_top_margin);
            int margin = defMargin;
            if (videoInfo != null) {
                // positionForVideo is set here, so the empty check below always passes and f is
                // 0.2.
                videoInfo.positionForVideo = "0.2";
                if (!TextUtils.isEmpty(videoInfo.positionForVideo)) {
                    float f = StringUtil.parseFloat(videoInfo.positionForVideo);
                    margin = (int)(AndroidUtils.getScreenMaxWidth() * f);
                    // Example: with getScreenMaxWidth() returning 1920, margin is 384; with
                    // videoHeight 810 and no cutout the sum is 1194, which fits, so 384 is kept; a
                    // sum above 1920 falls back to the dimension resource.
                    if ((margin + videoHeight + mCutoutHeight) > AndroidUtils.getScreenMaxWidth()) {
                        margin = defMargin;
                    }
                }
            }

            param.topMargin = margin;

            mVideoFrame.updateLayout(param);

            // A FullScreenFrame gets the video content view as its back view so it can refer to
            // the video behind it.
            if (frame instanceof FullScreenFrame) {
                ((FullScreenFrame) frame).setBackView(mVideoFrame.getContentView());
            }

            if (videoInfo != null) {
                setBackgroundImage(videoInfo.backgroundImageURL);
            }
        } else if (mVideoFrame != null) {
            int height = getHalfScreenVideoHeight();
            mVideoFrame.toHalfscreen(height);
        }

        // Dereferences mComponentManager without a null check, so it must be created before this
        // runs.
        mComponentManager.addComponent(frame);
        setScreenOrientation(false);
        if (mScrollableLayout != null) {
            // The last argument is true when there is no recommendation engine or it reports
            // reaching the top, and it is passed with the "landscape" tag.
            mScrollableLayout.enableScroll(mCanScroll, "landscape", mRecEngineV2 == null || mRecEngineV2.reachTop());
            mScrollableLayout.resetState();
        }
    }

    private boolean isTimeShift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93094")) {
            return (Boolean) ipChange.ipc$dispatch("93094", new Object[] { this });
        }

        // Time-shift is decided only by whether a URL is stored; null and "" both give false.
        return !TextUtils.isEmpty(mTimeShiftUrl);
    }
}
