/*
 * Builds and drives a live room's video frame, its cover and background images, and the
 * screen-cutout offsets for the room's layout. initVideo creates one VideoFrame on its first call
 * and only retags it on later calls. The cover, background and fandom images are filled by
 * asynchronous BlurUtils callbacks that write back into this controller's views.
 * checkDisplayCutout publishes its cutout results into static TBLiveGlobals fields and then calls
 * adaptDisplayCutout to move the close button. Most methods read mRootView and mContext without a
 * null check.
 */
package com.taobao.taolive.room;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.ImageView;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.SupportDisplayCutout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.BlurUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Each method first asks AndroidInstantRuntime whether a replacement is registered for its
     * string key. If one is, the call goes to ipc$dispatch with this and the boxed arguments in an
     * Object array, and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until initVideo runs, then reused for the controller's lifetime. Apart from the
     * listeners registered in initVideo and the failure callback in setVideoCoverImage, the other
     * methods test it for null before use.
     */
    private VideoFrame mVideoFrame;
    private ImageView mFandomBlurBgImage;
    private AliUrlImageView mBackgroundImage;
    private Activity mContext;
    private WeakHandler mHandler;
    /**
     * Reset to false at the start of each checkDisplayCutout. It is set true only when the layout
     * callback finds a real cutout, and adaptDisplayCutout does nothing while it is false.
     */
    private boolean mIsDisplayCutout = false;
    /**
     * Cutout height in pixels as reported by SupportDisplayCutout. It is stored only when a cutout
     * is detected, so it can stay 0 on screens without one.
     */
    private int mCutoutHeight = 0;
    /**
     * Captured once by the layout listener in checkDisplayCutout. While it is non-null, later
     * layout callbacks return before doing any work.
     */
    private WindowInsets mInsets = null;
    private ViewGroup mRootView;
    private boolean hideCloseBtn = false;
    /**
     * Minimum top offset in pixels. When it is positive, a cutout is reported even if none is
     * detected, and it acts as a floor on the published sCutoutHeight.
     */
    private int addTop = 0;
    /**
     * Becomes true only after a blur succeeds. From then on showFandomBlurBgImage only makes the
     * view visible and does not blur again, even if it is given a different URL.
     */
    private boolean mFandomBlurLoaded = false;
    private View btnClose;
    private boolean shouldShowCloseBtn = true;
    /**
     * mScrollFirstTime takes precedence when it is positive, and this value is used otherwise.
     * Both initVideo and setUserStartTime pick between them this way.
     */
    private long mFirstTime = 0;
    private long mScrollFirstTime = 0;



    /**
     * Creates the VideoFrame on the first call and wires its listeners. Every later call reuses
     * the same frame and only reports a different play action. Both paths then refresh the
     * low-device render flag and the user start time.
     */
    private void initVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93055")) {
            ipChange.ipc$dispatch("93055", new Object[]{this});
            return;
        }
        // First-time path: the ViewStub lookup, onCreateView and listener registration happen only
        // here, so the video view is set up exactly once.
        if (this.mVideoFrame == null) {
            this.mVideoFrame = new VideoFrame(this.mContext);
            this.mVideoFrame.setOnVideoContainerShowListener(new VideoFrame.IOnVideoContainerShowListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(340177468);
                    ReportUtil.addClassCallTime(41183249);
                }

                @Override
                public void onShow() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93821")) {
                        ipChange.ipc$dispatch("93821", new Object[]{this});
                        return;
                    }
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    // A show event is tracked only when both the video info and its broadcaster
                    // exist, because the extras read liveId and broadCaster.accountId.
                    if (videoInfo != null && videoInfo.broadCaster != null) {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("feedId", videoInfo.liveId);
                        extras.put("feed_id", videoInfo.liveId);
                        extras.put("account_id", videoInfo.broadCaster.accountId);
                        // Concatenating with an empty string turns the int device level into the
                        // String that the extras map requires.
                        extras.put("deviceLevel", TBLiveGlobals.getDeviceLevel() + "");
                        TrackUtils.trackBtnWithExtras("Show_Wohaoka", extras);
                    }
                }
            });
            VideoFrame videoFrame = this.mVideoFrame;
            ViewStub videoContainer = (ViewStub) this.mRootView.findViewById(R.id.taolive_base_video);
            int deviceLevel = TBLiveGlobals.getDeviceLevel();
            long startTime;
            // The start time is the scroll time when it is positive, otherwise the first time. For
            // example, scroll 0 and first 1000 gives 1000, while scroll 2500 gives 2500 whatever
            // the first time is.
            long scrollFirstTime = this.mScrollFirstTime;
            if (scrollFirstTime > 0) {
                startTime = scrollFirstTime;
            } else {
                startTime = this.mFirstTime;
            }
            videoFrame.onCreateView(videoContainer, "LiveRoom", deviceLevel, startTime);
            // Posts an empty message with what 5 to mHandler after 16 ms, which is about one frame
            // at 60 frames per second after onCreateView.
            this.mHandler.sendEmptyMessageDelayed(5, 16);
            this.mVideoFrame.setIOnVideoViewTouchListener(new VideoFrame.IOnVideoViewTouchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(340177469);
                    ReportUtil.addClassCallTime(-237095923);
                }

                @Override
                public void actionUp() {
                    // Apart from the dispatch check, releasing a touch on the video view does
                    // nothing here.
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93776")) {
                        ipChange.ipc$dispatch("93776", new Object[]{this});
                    }
                }
            });
            this.mVideoFrame.setISeekStopTrackingListener(new VideoFrame.ISeekStopTrackingListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(340177470);
                    ReportUtil.addClassCallTime(-1898272928);
                }

                @Override
                public void onStopTrackingTouch(boolean isAttached) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "93516")) {
                        ipChange.ipc$dispatch("93516", new Object[]{this, Boolean.valueOf(isAttached)});
                    } else if (isAttached) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                    }
                }
            });
            HashMap<String, String> playExp = new HashMap<>();
            // "init" marks the play report for the first creation. The else branch sends
            // "updownSwitch" for calls that reuse an existing frame.
            playExp.put("liveActionType", "init");
            playExp.put("entryLiveSource", TBLiveGlobals.entryLiveSource);
            this.mVideoFrame.addPlayExpUtParams(playExp);
        } else {
            HashMap<String, String> playExp2 = new HashMap<>();
            playExp2.put("liveActionType", "updownSwitch");
            playExp2.put("entryLiveSource", TBLiveGlobals.entryLiveSource);
            this.mVideoFrame.addPlayExpUtParams(playExp2);
        }
        // Applied on both paths, so the current sIsPerformance value reaches the frame on every
        // call.
        this.mVideoFrame.setLowDeviceFirstRender(TBLiveGlobals.sIsPerformance);
        VideoFrame videoFrame2 = this.mVideoFrame;
        long userStartTime;
        // Recomputed here because mScrollFirstTime and mFirstTime may have changed since the frame
        // was created. The same rule applies: a positive scroll time wins.
        long scrollFirstTime2 = this.mScrollFirstTime;
        if (scrollFirstTime2 > 0) {
            userStartTime = scrollFirstTime2;
        } else {
            userStartTime = this.mFirstTime;
        }
        videoFrame2.setUserStartTime(userStartTime);
    }

    /**
     * An empty URL sets the default slice drawable at once. Otherwise the cached blur of the URL
     * is requested asynchronously. When isFirstRender is true, a successful blur is discarded, but
     * a failure still installs the default drawable.
     */
    private void setVideoCoverImage(String picUrl, final boolean isFirstRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93377")) {
            ipChange.ipc$dispatch("93377", new Object[]{this, picUrl, Boolean.valueOf(isFirstRender)});
        } else if (TextUtils.isEmpty(picUrl)) {
            this.mVideoFrame.setCoverImg(this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common), true);
        } else {
            BlurUtils.blurImageFromCache(picUrl, new BlurUtils.IBlurListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(340177471);
                    ReportUtil.addClassCallTime(-2141370004);
                }

                @Override
                public void onSuccess(final BitmapDrawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94306")) {
                        ipChange.ipc$dispatch("94306", new Object[]{this, drawable});
                    } else if (TaoLiveController.this.mVideoFrame != null && !isFirstRender) {
                        TaoLiveController.this.mVideoFrame.setCoverImg(drawable, true);
                    }
                }

                @Override
                public void onFail() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94305")) {
                        ipChange.ipc$dispatch("94305", new Object[]{this});
                        return;
                    }
                    TaoLiveController.this.mVideoFrame.setCoverImg(TaoLiveController.this.mContext.getResources().getDrawable(R.drawable.taolive_slice_scroll_common), true);
                }
            });
        }
    }

    /**
     * Does nothing for an empty URL or a missing view. It never hides an image that is already
     * showing. Visibility 0 is View.VISIBLE.
     */
    public void setBackgroundImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93361")) {
            ipChange.ipc$dispatch("93361", new Object[]{this, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl) && this.mBackgroundImage != null) {
            this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.mBackgroundImage.setImageUrl(imageUrl);
            this.mBackgroundImage.setVisibility(0);
        }
    }

    /**
     * Same as setBackgroundImage, except that auto sizing is also skipped when the
     * origin-background config is on and the uniform device level equals 1.
     */
    public void setFandomBackgroundImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93366")) {
            ipChange.ipc$dispatch("93366", new Object[]{this, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl) && this.mBackgroundImage != null) {
            this.mBackgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.mBackgroundImage.setImageUrl(imageUrl);
            this.mBackgroundImage.setVisibility(0);
            if (TaoLiveConfig.fandomUseOriginBackground() && com.taobao.taolive.uikit.utils.TBLiveGlobals.getUniformDeviceLevel() == 1) {
                this.mBackgroundImage.setSkipAutoSize(true);
            }
        }
    }

    /**
     * The view is looked up on every call, so this is a no-op if the root layout has no fandom
     * background view.
     */
    public void showFandomBg() {
        View fandomBgView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93398")) {
            ipChange.ipc$dispatch("93398", new Object[]{this});
        } else if ((fandomBgView = this.mRootView.findViewById(R.id.taolive_fandom_background_image)) != null) {
            fandomBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showFandomBg. Visibility 8 is View.GONE.
     */
    public void hideFandomBg() {
        View fandomBgView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92831")) {
            ipChange.ipc$dispatch("92831", new Object[]{this});
        } else if ((fandomBgView = this.mRootView.findViewById(R.id.taolive_fandom_background_image)) != null) {
            fandomBgView.setVisibility(8);
        }
    }

    /**
     * Requires a non-empty URL and an existing blur view. On the first successful blur the
     * drawable is cached in the view and the loaded flag is set, so later calls only toggle
     * visibility.
     */
    public void showFandomBlurBgImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93399")) {
            ipChange.ipc$dispatch("93399", new Object[]{this, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl) && this.mFandomBlurBgImage != null) {
            if (this.mFandomBlurLoaded) {
                this.mFandomBlurBgImage.setVisibility(View.VISIBLE);
            } else {
                BlurUtils.blurImage(imageUrl, new BlurUtils.IBlurListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1955566809);
                        ReportUtil.addClassCallTime(-2141370004);
                    }

                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "93730")) {
                            ipChange.ipc$dispatch("93730", new Object[]{this, drawable});
                            return;
                        }
                        // Set before the view is updated, so a later call takes the show-only
                        // branch.
                        TaoLiveController.this.mFandomBlurLoaded = true;
                        TaoLiveController.this.mFandomBlurBgImage.setVisibility(View.VISIBLE);
                        TaoLiveController.this.mFandomBlurBgImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFail() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "93727")) {
                            ipChange.ipc$dispatch("93727", new Object[]{this});
                            return;
                        }
                        // A failure hides the view and leaves mFandomBlurLoaded false, so the next
                        // call retries the blur.
                        TaoLiveController.this.mFandomBlurBgImage.setVisibility(8);
                    }
                });
            }
        }
    }

    /**
     * Returns the frame to fullscreen, shows it, and resets the cover. The empty URL takes the
     * synchronous default-drawable path in setVideoCoverImage. The fandom blur image is hidden
     * even when no frame exists yet.
     */
    public void resetVideoFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93357")) {
            ipChange.ipc$dispatch("93357", new Object[]{this});
            return;
        }
        if (this.mVideoFrame != null) {
            this.mVideoFrame.toFullscreen();
            showVideoFrame();
            setVideoCoverImage("", false);
        }
        hideFandomBlurImage();
    }

    /**
     * Only hides the view. mFandomBlurLoaded is kept, so a later showFandomBlurBgImage redisplays
     * the same blurred drawable without blurring again.
     */
    public void hideFandomBlurImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92836")) {
            ipChange.ipc$dispatch("92836", new Object[]{this});
        } else if (this.mFandomBlurBgImage != null) {
            this.mFandomBlurBgImage.setVisibility(8);
        }
    }

    /**
     * Fills TBLiveGlobals.sIsDisplayCutout, sCutoutHeight and sRealCutoutHeight. On API 23 and
     * above this happens asynchronously in a one-shot layout listener. Below API 23 it happens at
     * once from addTop alone.
     */
    private void checkDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92584")) {
            ipChange.ipc$dispatch("92584", new Object[]{this});
            return;
        }
        this.mIsDisplayCutout = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // Window insets are only available once the decor view has been laid out.
            this.mContext.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566810);
                    ReportUtil.addClassCallTime(-782512414);
                }

                @Override
                @TargetApi(23)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "94415")) {
                        ipChange.ipc$dispatch("94415", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                        return;
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onLayoutChange ========= ");
                    if (TaoLiveController.this.mInsets != null) {
                        return;
                    }
                    TaoLiveController.this.mInsets = TaoLiveController.this.mContext.getWindow().getDecorView().getRootWindowInsets();
                    TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mInsets ========= " + TaoLiveController.this.mInsets);
                    // If the activity does not draw into the cutout, or no insets were obtained,
                    // only addTop decides. If addTop is 30, the flag is true, the height is 30 and
                    // the real height is 0. If addTop is 0, all three are cleared.
                    if (!SupportDisplayCutout.fullScreenDisplayInCutout(TaoLiveController.this.mContext) || TaoLiveController.this.mInsets == null) {
                        if (TaoLiveController.this.addTop > 0) {
                            TBLiveGlobals.sIsDisplayCutout = true;
                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        } else {
                            TBLiveGlobals.sIsDisplayCutout = false;
                            TBLiveGlobals.sCutoutHeight = 0;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        }
                    } else {
                        // Cutout case: the published height is the larger of addTop and the real
                        // height. For example, addTop 30 and cutout 80 give sCutoutHeight 80 and
                        // sRealCutoutHeight 80, and the close button is then moved.
                        TaoLiveController.this.mIsDisplayCutout = SupportDisplayCutout.isCutoutScreen(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                        TBLiveGlobals.sIsDisplayCutout = TaoLiveController.this.mIsDisplayCutout;
                        if (TaoLiveController.this.mIsDisplayCutout) {
                            TaoLiveController.this.mCutoutHeight = SupportDisplayCutout.getCutoutHeight(TaoLiveController.this.mContext, TaoLiveController.this.mInsets);
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "mCutoutHeight = " + TaoLiveController.this.mCutoutHeight);
                            TBLiveGlobals.sCutoutHeight = Math.max(TaoLiveController.this.addTop, TaoLiveController.this.mCutoutHeight);
                            TBLiveGlobals.sRealCutoutHeight = TaoLiveController.this.mCutoutHeight;
                            TaoLiveController.this.adaptDisplayCutout();
                        } else if (TaoLiveController.this.addTop > 0) {
                            TBLiveGlobals.sIsDisplayCutout = true;
                            TBLiveGlobals.sCutoutHeight = TaoLiveController.this.addTop;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        } else {
                            TBLiveGlobals.sIsDisplayCutout = false;
                            TBLiveGlobals.sCutoutHeight = 0;
                            TBLiveGlobals.sRealCutoutHeight = 0;
                        }
                    }
                    // The listener removes itself after its first full run, so the globals are
                    // written once for each registration.
                    TaoLiveController.this.mContext.getWindow().getDecorView().removeOnLayoutChangeListener(this);
                }
            });
            return;
        }
        // Before API 23 the insets are not read, and addTop alone decides. A negative addTop
        // matches neither branch and leaves the globals as they were.
        if (this.addTop > 0) {
            TBLiveGlobals.sIsDisplayCutout = true;
            TBLiveGlobals.sCutoutHeight = this.addTop;
            TBLiveGlobals.sRealCutoutHeight = 0;
        } else if (this.addTop == 0) {
            TBLiveGlobals.sIsDisplayCutout = false;
            TBLiveGlobals.sCutoutHeight = 0;
            TBLiveGlobals.sRealCutoutHeight = 0;
        }
    }

    /**
     * Moves the close button down when a cutout is present. In portrait, with requested
     * orientation 1 (SCREEN_ORIENTATION_PORTRAIT), the top margin is the cutout height plus 14 dp.
     * For example, a cutout of 80 px and 14 dp at density 3 (42 px) give 122 px. Otherwise the
     * margin is plain 14 dp.
     */
    private void adaptDisplayCutout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92525")) {
            ipChange.ipc$dispatch("92525", new Object[]{this});
        } else if (this.mIsDisplayCutout) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout mCutoutHeight = " + this.mCutoutHeight);
            boolean isPortrait = this.mContext.getRequestedOrientation() == 1;
            if (this.mRootView != null) {
                View closeButton = this.mRootView.findViewById(R.id.taolive_close_btn);
                if (closeButton != null) {
                    ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                    if (lp != null) {
                        if (isPortrait) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "adaptDisplayCutout  portrait mCutoutHeight = " + this.mCutoutHeight);
                            ((ViewGroup.MarginLayoutParams) lp).topMargin = this.mCutoutHeight + AndroidUtils.dip2px(this.mContext, 14.0f);
                            // The early return keeps the landscape margin from overwriting the
                            // portrait value just set.
                            return;
                        }
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = AndroidUtils.dip2px(this.mContext, 14.0f);
                    }
                }
            }
        }
    }

    /**
     * Resets the room's container views. The close button is shown only when the adapter supports
     * "closeBtn", hideCloseBtn is false and the embed type is not SHOP_CARD. Each container is
     * emptied before it is inflated again, so repeated calls do not stack copies.
     */
    @Deprecated
    private void initContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92960")) {
            ipChange.ipc$dispatch("92960", new Object[]{this});
            return;
        }
        this.btnClose = this.mRootView.findViewById(R.id.taolive_close_btn);
        this.shouldShowCloseBtn = TLiveAdapter.getInstance().isSupportFunction("closeBtn") && !this.hideCloseBtn;
        if (this.btnClose != null) {
            if (getShopEmbedType() != LiveEmbedType.SHOP_CARD && this.shouldShowCloseBtn) {
                this.btnClose.setVisibility(0);
            } else {
                this.btnClose.setVisibility(8);
            }
        }
        ViewGroup frameLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_frame_container);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_frame_container, frameLayout);
            frameLayout.setVisibility(0);
        }
        ViewGroup globalLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_global_layout);
        // The global layout is only emptied. Unlike the other containers, nothing is inflated into
        // it here.
        if (globalLayout != null) {
            globalLayout.removeAllViews();
        }
        ViewGroup goodsListLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_goods_list_layout);
        if (goodsListLayout != null) {
            goodsListLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_goods_list_container, goodsListLayout);
            goodsListLayout.setVisibility(0);
        }
        ViewGroup interactLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_interact_layout);
        if (interactLayout != null) {
            interactLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_interact_container, interactLayout);
            interactLayout.setVisibility(0);
        }
        ViewGroup avatarCardLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_avatar_card_layout);
        if (avatarCardLayout != null) {
            avatarCardLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_avatar_card_container, avatarCardLayout);
            avatarCardLayout.setVisibility(0);
        }
        ViewGroup subscribeCardLayout = (ViewGroup) this.mRootView.findViewById(R.id.taolive_subscribe_card_layout);
        if (subscribeCardLayout != null) {
            subscribeCardLayout.removeAllViews();
            LayoutInflater.from(this.mContext).inflate(R.layout.taolive_subscribe_card_container, subscribeCardLayout);
            subscribeCardLayout.setVisibility(0);
        }
        // Both background images are hidden last. They appear again only through
        // setBackgroundImage, setFandomBackgroundImage or showFandomBlurBgImage.
        if (this.mBackgroundImage != null) {
            this.mBackgroundImage.setVisibility(8);
        }
        if (this.mFandomBlurBgImage != null) {
            this.mFandomBlurBgImage.setVisibility(8);
        }
    }

    /**
     * This is a no-op until initVideo has created the frame, so calling it earlier has no effect.
     */
    private void enableRenderType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92621")) {
            ipChange.ipc$dispatch("92621", new Object[]{this});
        } else if (this.mVideoFrame != null) {
            this.mVideoFrame.enableRenderType();
        }
    }
}
