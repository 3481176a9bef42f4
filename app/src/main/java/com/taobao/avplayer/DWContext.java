package com.taobao.avplayer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWMSGAdapter;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWUserLoginAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The state that one video instance shares with its controllers: the activity it runs in, its
 * sizes, ids and switches, and the adapters it was built with. The instance fills it; the
 * controllers read it and keep the screen type current.
 */
public class DWContext {

    private Activity mActivity;
    public Context mApplicationontext;

    // size of the video view in the normal screen, and the size it was first given
    public int mWidth;
    public int mHeight;
    public int mNormalWidth;
    public int mNormalHeight;

    public String mFrom;
    public String mScene;
    public String mCid;
    public String mContentId;
    public String mUsingInterface;
    public long mUserId;
    // -1 while the video has no interactive content
    public long mInteractiveId = -1;

    public boolean mHookKeyBackToggleEvent;
    public boolean mNeedOldPlayerUI;
    public boolean mMuteDisplay;
    public boolean mMuteIconDisplay;
    public int mMuteIconLeftMargin;
    public int mMuteIconTopMargin;
    public int mMuteIconRightMargin;
    public int mMuteIconBottomMargin;
    public boolean mEnableMediaSession;
    public int mMediaSessionSkipMode;
    public boolean mSwitchFadeIn;

    public IDWImageAdapter mDWImageAdapter;
    public IDWImageLoaderAdapter mDWImageLoaderAdapter;
    public IDWNetworkAdapter mNetworkAdapter;
    public IDWMSGAdapter mMSGAdapter;
    private IDWUserLoginAdapter mUserLoginAdapter;
    private IDWVideo mVideo;

    private String mVideoId;
    private String mVideoSource;
    private String mVideoToken;
    private Map<String, String> mUTParams = new HashMap<>();

    private DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    private DWVideoScreenType mInitScreenType = DWVideoScreenType.NORMAL;

    private boolean mMute;
    private boolean mFloating;
    private boolean mFloatingToggle;
    private boolean mNeedFrontCover;
    private boolean mNeedBackCover;
    private boolean mShowInteractive;
    private boolean mFullScreenMode;
    private boolean mHiddenLoading;
    private boolean mHiddenNetworkErrorView;
    private boolean mHiddenPlayErrorView;
    private boolean mHiddenThumbnailPlayBtn;
    private boolean mHideController;

    public DWContext(Activity activity) {
        mActivity = activity;
        if (activity != null) {
            mApplicationontext = activity.getApplicationContext();
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The video controller that the instance set; null until then.
     */
    public IDWVideo getVideo() {
        return mVideo;
    }

    public void setVideo(IDWVideo video) {
        mVideo = video;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public void setVideoScreenType(DWVideoScreenType screenType) {
        mScreenType = screenType;
    }

    /**
     * The screen type the video was opened in.
     */
    public DWVideoScreenType getInitScreenType() {
        return mInitScreenType;
    }

    public void setInitScreenType(DWVideoScreenType initScreenType) {
        mInitScreenType = initScreenType;
        mScreenType = initScreenType;
    }

    public void showToast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }

    public void setVideoSource(String videoSource) {
        mVideoSource = videoSource;
    }

    public String getVideoToken() {
        return mVideoToken;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }

    public Map<String, String> getUTParams() {
        return mUTParams;
    }

    public void setUTParams(Map<String, String> utParams) {
        mUTParams = utParams;
    }

    public IDWUserLoginAdapter getUserLoginAdapter() {
        return mUserLoginAdapter;
    }

    public void setUserLoginAdapter(IDWUserLoginAdapter userLoginAdapter) {
        mUserLoginAdapter = userLoginAdapter;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isFloating() {
        return mFloating;
    }

    public void setFloating(boolean floating) {
        mFloating = floating;
    }

    /**
     * Whether the video may be switched into the floating window.
     */
    public boolean isFloatingToggle() {
        return mFloatingToggle;
    }

    public void setFloatingToggle(boolean floatingToggle) {
        mFloatingToggle = floatingToggle;
    }

    public boolean isNeedFrontCover() {
        return mNeedFrontCover;
    }

    public void setNeedFrontCover(boolean needFrontCover) {
        mNeedFrontCover = needFrontCover;
    }

    public boolean isNeedBackCover() {
        return mNeedBackCover;
    }

    public void setNeedBackCover(boolean needBackCover) {
        mNeedBackCover = needBackCover;
    }

    public boolean isShowInteractive() {
        return mShowInteractive;
    }

    public void setShowInteractive(boolean showInteractive) {
        mShowInteractive = showInteractive;
    }

    public boolean getFullScreenMode() {
        return mFullScreenMode;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        mFullScreenMode = fullScreenMode;
    }

    public boolean isHiddenLoading() {
        return mHiddenLoading;
    }

    public void setHiddenLoading(boolean hiddenLoading) {
        mHiddenLoading = hiddenLoading;
    }

    public boolean isHiddenNetworkErrorView() {
        return mHiddenNetworkErrorView;
    }

    public void setHiddenNetworkErrorView(boolean hiddenNetworkErrorView) {
        mHiddenNetworkErrorView = hiddenNetworkErrorView;
    }

    public boolean isHiddenPlayErrorView() {
        return mHiddenPlayErrorView;
    }

    public void setHiddenPlayErrorView(boolean hiddenPlayErrorView) {
        mHiddenPlayErrorView = hiddenPlayErrorView;
    }

    public boolean isHiddenThumbnailPlayBtn() {
        return mHiddenThumbnailPlayBtn;
    }

    public void setHiddenThumbnailPlayBtn(boolean hiddenThumbnailPlayBtn) {
        mHiddenThumbnailPlayBtn = hiddenThumbnailPlayBtn;
    }

    public boolean isHideController() {
        return mHideController;
    }

    public void setHideController(boolean hideController) {
        mHideController = hideController;
    }

    /**
     * Asks for the video's front-cover config. The program names no request for it, so the
     * listener is told at once that it failed, as with no server.
     */
    public void queryConfigData(com.taobao.avplayer.common.IDWNetworkListener listener, boolean useCache) {
        if (listener != null) {
            listener.onError(null);
        }
    }

    /**
     * Asks for the video's back-cover data. The program names no request for it, so the listener
     * is told at once that it failed, as with no server.
     */
    public void queryBackCoverData(com.taobao.avplayer.common.IDWNetworkListener listener, Map<String, String> queryParams, boolean useCache) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
