/*
 * Drives a live-room screen: it sets up the video, event and recommendation engines, starts direct
 * playback, and forwards activity lifecycle calls to the player, components and tracking. initAll
 * runs setup in a fixed order and ends with checkDirectPlay, which needs mVideoFrame to be built
 * first. onResume and onPause form a pair around mSceneContext, so enter and leave events share
 * one key. Most methods first hand the call to $ipChange when the runtime supports that method
 * key, and then skip their own body.
 */
package com.taobao.taolive.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.player.StreamPcmPlayer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveRecEngineV2;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.TBMiniLiveGlobals;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.BaseLogger;

public class TaoLiveController implements View.OnClickListener,
        IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    private static final String TAG;
    /**
     * When AndroidInstantRuntime.support accepts this object and a method key, the method passes
     * its arguments to ipc$dispatch and returns that result instead of running its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Static, so all controllers share it; onStop stops the video only in the controller whose
     * toString() equals this value.
     */
    private static String mCurInstance;
    private View btnClose;
    private boolean mActivityResume;
    private String mAliTrackId;
    private FrameManager mComponentManager;
    private Activity mContext;
    private String mCoverImage;

    private String mDirectPlayUrl;
    private boolean mFirstFrameRendered = false;
    private WeakHandler mHandler;
    private String mId;
    private Map<String, String> mInitParams;
    private boolean mIsMoreLive;
    private long mLastStayTimeStamp;
    private String mLiveSource;
    private String mLiveoprtId;
    private JSONObject mMediaInfo;
    private long mPlayStartTime;
    private TBLiveRecEngineV2 mRecEngineV2;
    private ViewGroup mRootView;
    private String mSceneContext;
    private String mScm;
    private int mScreenOrientation;
    private ScrollableLayout mScrollableLayout;
    private String mSpmUrl;
    private long mStartPlayTimeStamps;
    private long mStartWatchTime;
    private TBLiveEventCenter mTBLiveEventCenter;
    private String mTimeShiftUrl;
    private String mTrackId;
    private String mTrackPos;
    private String mTrackRn;
    private UTDelegateCallback mUTDelegateCallback;
    private String mUserId;
    private TBLiveVideoEngine mVideoEngine;
    private VideoFrame mVideoFrame;
    private VideoViewManager mVideoViewManager;
    private boolean mLandscapeVideo;
    /**
     * The manager's listener is set by both setSmallWindowClickListener overloads, so whichever is
     * called last replaces the other.
     */
    private ISmallWindowStrategy smallWindowClickListener;
    private View.OnClickListener smallWindowViewClickListener;
    private TLiveRoomConfig tLiveRoomConfig;
    /**
     * Created with the object, so its timing calls in initAll, checkDirectPlay and onStop can run
     * before any other setup.
     */
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    /**
     * onResume checks this once, shows the traffic-limit toast and clears it, so the message
     * appears on one resume only.
     */
    private boolean is419Error = false;
    private boolean mHasDirectPlay = false;
    private boolean isDestroyed = false;
    /**
     * Stays 0 unless it is set before initAll(boolean), which passes it to pageInitBegin.
     */
    private long mFirstTime = 0L;
    private String mToken = "";

    public void setSmallWindowClickListener(ISmallWindowStrategy smallWindowClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93370")) {
            ipChange.ipc$dispatch("93370", new Object[]{this, smallWindowClickListener});
            return;
        }
        // Always stored; it reaches the manager now only if mVideoViewManager exists already.
        this.smallWindowClickListener = smallWindowClickListener;
        if (this.mVideoViewManager != null) {
            this.mVideoViewManager.setSmallWindowClickListener(this.smallWindowClickListener);
        }
    }

    public void setSmallWindowClickListener(View.OnClickListener smallWindowViewClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93372")) {
            ipChange.ipc$dispatch("93372", new Object[]{this, smallWindowViewClickListener});
            return;
        }
        this.smallWindowViewClickListener = smallWindowViewClickListener;
        if (this.mVideoViewManager != null) {
            // Wraps the plain click listener in a strategy that ignores info, extra and detail. It
            // reads the field at click time, so a later call that replaces the listener or sets it
            // to null takes effect without wrapping it again.
            this.mVideoViewManager.setSmallWindowClickListener(new ISmallWindowStrategy() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566811);
                    ReportUtil.addClassCallTime(1527728591);
                }

                @Override
                public void onSmallWindowClick(View view, String info, String extra, String detail) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93465")) {
                        ipChange.ipc$dispatch("93465", new Object[]{this, view, info, extra, detail});
                        return;
                    }
                    if (TaoLiveController.this.smallWindowViewClickListener != null) {
                        TaoLiveController.this.smallWindowViewClickListener.onClick(view);
                    }
                }
            });
        }
    }

    private void initAll(boolean isRefresh, boolean engineFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92905")) {
            ipChange.ipc$dispatch("92905", new Object[]{this, isRefresh, engineFlag});
            return;
        }
        // Resets the per-load flags first, so a refresh never keeps the previous room's more-live
        // or direct-play state.
        mIsMoreLive = false;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.start"));
        mHasDirectPlay = false;
        // Null checks on the manager and the event center stop a refresh from registering the same
        // listener or observer twice.
        if (mVideoViewManager == null) {
            mVideoViewManager = VideoViewManager.getInstance();
            mVideoViewManager.registerListener(mVideoStatusImpl);
        }
        mStartPlayTimeStamps = System.currentTimeMillis();
        if (mTBLiveEventCenter == null) {
            mTBLiveEventCenter = TBLiveEventCenter.getInstance();
            mTBLiveEventCenter.registerObserver(this);
        }
        // initParams must run before the degrade check and the engine setup, because both read
        // mId, mLiveSource and mInitParams.
        initParams(isRefresh);
        // degraded: fall back to the configured live room
        if (TBLiveSDKInitializer.taoLiveDegrade(mId)) {
            // The degraded path sets up the rec engine and base view even on a refresh. It skips
            // initVideoEngine and direct play and returns before mStartWatchTime and
            // mScreenOrientation are set.
            initRecEngine(mLiveSource, mInitParams);
            initBaseView();
            refresh(TaoLiveConfig.getTaoLiveID2(), mUserId, mLiveSource, mInitParams, false);
            return;
        }
        initVideoEngine(engineFlag);
        // On a refresh the rec engine and base view already exist, so only the video parts are
        // rebuilt.
        if (!isRefresh) {
            initRecEngine(mLiveSource, mInitParams);
            initBaseView();
        }
        // The time is taken before initVideo, so playerCreateFinish measures from just before the
        // player is created.
        long currentTimeMillis = System.currentTimeMillis();
        initVideo();
        mPerfomenceTrackManager.playerCreateFinish(mTrackId, currentTimeMillis);
        // Must follow initVideo, because checkDirectPlay returns at once when mVideoFrame is still
        // null.
        checkDirectPlay();
        initContainerView();
        mStartWatchTime = System.currentTimeMillis();
        mScreenOrientation = mContext.getRequestedOrientation();
    }

    private void initAll(boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92917")) {
            ipChange.ipc$dispatch("92917", new Object[]{this, isRefresh});
            return;
        }
        // Marks page-init start with mFirstTime before the two-argument initAll runs, then
        // schedules the warm-up once setup is complete.
        if (mPerfomenceTrackManager != null) {
            mPerfomenceTrackManager.pageInitBegin(mFirstTime);
        }
        initAll(isRefresh, false);
        warmUpVideo();
    }

    private void warmUpVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93448")) {
            ipChange.ipc$dispatch("93448", new Object[]{this});
            return;
        }
        // the config value is the warm-up delay in seconds; 0 disables it
        if (TaoLiveConfig.enableWarmUpVideo() != 0) {
            if (this.mScrollableLayout != null) {
                // Removing the pending runnable before posting keeps one warm-up queued per call
                // chain. For example, a config value of 3 posts it 3000 ms later, and a second
                // call within that time restarts the wait.
                this.mScrollableLayout.removeCallbacks(warmUpVideoRunnable);
                this.mScrollableLayout.postDelayed(warmUpVideoRunnable, TaoLiveConfig.enableWarmUpVideo() * 1000);
            }
        }
    }

    private void checkDirectPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92579")) {
            ipChange.ipc$dispatch("92579", new Object[]{this});
            return;
        }
        if (mVideoFrame == null) {
            return;
        }
        // The cover is shown whenever a cover URL exists, even with no direct-play URL, and
        // mFirstFrameRendered is passed so the frame can take already-rendered video into account.
        if (showCoverImage()) {
            setVideoCoverImage(mCoverImage, mFirstFrameRendered);
        }
        if (!TextUtils.isEmpty(mDirectPlayUrl)) {
            mPlayStartTime = System.currentTimeMillis();
            // Queues message 1 on the handler 10000 ms after playback starts. It is skipped when
            // mHandler is null.
            if (this.mHandler != null) {
                this.mHandler.sendEmptyMessageDelayed(1, 10000L);
            }
            enableRenderType();
            if (mLandscapeVideo) {
                mVideoFrame.toHalfscreen(getHalfScreenVideoHeight());
            }
            // With a time-shift URL, the frame switches to time-shift mode at offset 0 and
            // observers hear of it before directPlay. directPlay then gets true as its time-shift
            // argument.
            if (!TextUtils.isEmpty(mTimeShiftUrl)) {
                mVideoFrame.changeTimeShiftLive(0);
                mTBLiveEventCenter.notifyObserver("com.taobao.taolive.room.timeshift.status.changed", null);
            }
            mPerfomenceTrackManager.setPlayerUrl(mTrackId);
            // When the first frame was preloaded, the first-frame time is tracked as 0 ms and
            // recorded at once, because no wait for rendering follows.
            if (mVideoViewManager.isPreloadVideoFirstFrame()) {
                TrackUtils.trackUpDownPlay(0L);
                BaseLogger.d(TAG, "preloaded");
                mPerfomenceTrackManager.playerFirstFrameFinish(mTrackId, 0L);
            }
            // The token has to be set before directPlay so the play request carries it.
            mVideoFrame.setToken(mToken);
            mVideoFrame.directPlay(mMediaInfo, mDirectPlayUrl, !TextUtils.isEmpty(mTimeShiftUrl),
                    TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive());
            doSeekTo(mDirectPlayUrl);
            // Set only after directPlay and doSeekTo, and reset to false at the start of each
            // initAll.
            mHasDirectPlay = true;
        }
    }

    private boolean showCoverImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93395")) {
            return ((Boolean) ipChange.ipc$dispatch("93395", new Object[]{this})).booleanValue();
        }
        return !TextUtils.isEmpty(mCoverImage);
    }

    public void setUTDelegateCallback(UTDelegateCallback mUTDelegateCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93376")) {
            ipChange.ipc$dispatch("93376", new Object[]{this, mUTDelegateCallback});
            return;
        }
        this.mUTDelegateCallback = mUTDelegateCallback;
    }

    public Map<String, String> updateUri(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93446")) {
            return (Map) ipChange.ipc$dispatch("93446", new Object[]{this, url});
        }
        // mInitParams must be non-null here. A url without an spm parameter stores null under
        // "spm" and in TBLiveGlobals.
        Uri uri = Uri.parse(url);
        Map<String, String> map = new HashMap<>();
        if (uri != null) {
            mSpmUrl = uri.getQueryParameter("spm");
            mInitParams.put("spm", mSpmUrl);
            TBLiveGlobals.setSpm(mSpmUrl);
            // Returns the tracking map with pageName added. It falls back to an empty HashMap only
            // when parsing yields null.
            map = TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, false);
            map.put("pageName", "Page_TaobaoLiveWatch");
        }
        return map;
    }

    public void procResumeForH5Embed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93327")) {
            ipChange.ipc$dispatch("93327", new Object[]{this});
            return;
        }
        TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
        // Same page-name and page-tracking steps as onResume, for when the room is embedded in a
        // web page.
        TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, true);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93300")) {
            ipChange.ipc$dispatch("93300", new Object[]{this});
            return;
        }
        // A new nanoTime key for each resume ties this commitEnter to the commitLeave in the
        // matching onPause.
        mSceneContext = String.valueOf(System.nanoTime());
        mActivityResume = true;
        TBMiniLiveGlobals.isShowLiveRoom = true;
        //如果需要获取UT 参数
        if (tLiveRoomConfig != null && tLiveRoomConfig.needUpdateUTParams && mUTDelegateCallback != null) {

        } else {
            TrackUtils.updatePageName(mContext, "Page_TaobaoLiveWatch");
            TrackUtils.trackPage(mContext, mScm, mAliTrackId, mTrackRn, mTrackPos, true);
        }

        if (mVideoEngine != null) {
            mVideoEngine.onResume();
        }
        if (is419Error) {
            Toast.makeText(mContext, R.string.taolive_status_error_traffic_limit, (int) Toast.LENGTH_SHORT).show();
            is419Error = false;
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageAppear(mContext);
        }
        String utParamsUrl = TrackUtils.getUtParamsUrl(mContext);
        if (!TextUtils.isEmpty(utParamsUrl)) {
            TBLiveGlobals.setUtParamUrl(utParamsUrl);
        }
        // Runs after tracking and the UT param URL are set, and also resets mLastStayTimeStamp.
        this.commitEnter();
        if (this.mComponentManager != null) {
            this.mComponentManager.onResume();
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.resume();
        }
        // Paired with setActivityInBackground(true) in onPause.
        VideoViewManager.getInstance().setActivityInBackground(false);
    }

    private void commitEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92600")) {
            ipChange.ipc$dispatch("92600", new Object[]{this});
            return;
        }
        TrackUtils.commitEnter(this.mSceneContext, this.mId, "liveoprt_id=" + this.mLiveoprtId);
        this.mLastStayTimeStamp = System.currentTimeMillis();
    }

    private void commitExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92605")) {
            ipChange.ipc$dispatch("92605", new Object[]{this});
            return;
        }
        // Reports the stay time and then restamps mLastStayTimeStamp before the exit event, so the
        // next stay interval starts from now.
        TrackUtils.commitTap("stay", "time=" + getTimeStep());
        this.mLastStayTimeStamp = System.currentTimeMillis();
        TrackUtils.commitExit(null);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93294")) {
            ipChange.ipc$dispatch("93294", new Object[]{this});
            return;
        }
        // The reverse of onResume: flags are cleared, then the engine, components and frame are
        // paused.
        mActivityResume = false;
        TBMiniLiveGlobals.isShowLiveRoom = false;
        if (mVideoEngine != null) {
            mVideoEngine.onPause();
        }
        if (GardeLixAdapters.needUT4Page()) {
            TrackUtils.pageDisAppear(mContext);
        }
        if (this.mComponentManager != null) {
            this.mComponentManager.onPause();
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.pause();
        }
        // Uses the mSceneContext set by the preceding onResume, so the leave event matches its
        // enter.
        TrackUtils.commitLeave(mSceneContext, mId);
        // Server params are cleared on every pause, so they have to be set again for the next
        // screen.
        TBLiveGlobals.setServerParams(null);
        VideoViewManager.getInstance().setActivityInBackground(true);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93316")) {
            ipChange.ipc$dispatch("93316", new Object[]{this});
            return;
        }
        if (mPerfomenceTrackManager != null) {
            // Performance data for mTrackId is sent on every stop, not only when the activity
            // finishes.
            mPerfomenceTrackManager.send(mTrackId);
        }
        if (this.mComponentManager != null) {
            this.mComponentManager.onStop();
        }
        if (TextUtils.equals(mCurInstance, this.toString()) && this.mVideoFrame != null) {
            this.mVideoFrame.stop(this.mId);
        }
        // The shared PCM player is destroyed only when the activity is finishing; a plain stop,
        // such as going to the background, keeps it.
        if (this.mContext != null && this.mContext.isFinishing()) {
            StreamPcmPlayer.getInstance().destroy();
        }
        // Same stay report as commitExit, but without an exit event.
        TrackUtils.commitTap("stay", "time=" + getTimeStep());
        this.mLastStayTimeStamp = System.currentTimeMillis();
    }

    public boolean isDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93085")) {
            return ((Boolean) ipChange.ipc$dispatch("93085", new Object[]{this})).booleanValue();
        }
        // Reports the flag, which starts as false.
        return isDestroyed;
    }

    /**
     * 内嵌场景关闭时要做的销毁操作
     */
    private void destroyByEmbed() {
        // Tears down the components and the rec engine and nulls the rec engine. It then resets
        // the frame container by clearing it and inflating taolive_frame_container into it again,
        // so the container is left empty but usable. mRootView must be non-null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92609")) {
            ipChange.ipc$dispatch("92609", new Object[]{this});
            return;
        }
        if (this.mComponentManager != null) {
            this.mComponentManager.onDestroy();
        }
        if (this.mRecEngineV2 != null) {
            this.mRecEngineV2.stop();
        }

        this.mRecEngineV2 = null;

        if (this.btnClose != null) {
            this.btnClose.setVisibility(View.GONE);
        }

        ViewGroup viewGroup = (ViewGroup) mRootView.findViewById(R.id.taolive_frame_container);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            LayoutInflater.from(mContext).inflate(R.layout.taolive_frame_container, viewGroup);
            viewGroup.setVisibility(View.VISIBLE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.minilive.close");
    }

    /**
     * Called with a properties map; onResume checks whether it is set, together with
     * tLiveRoomConfig.needUpdateUTParams.
     */
    public interface UTDelegateCallback {

        void onGetProperties(Map properties);
    }

}
