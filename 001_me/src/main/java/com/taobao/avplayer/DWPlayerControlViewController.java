/*
 * Builds one FrameLayout overlay for a video and fills it with a full-size notice view, bottom and
 * top controller bars, a hidden network-flow image, an optional centre play/pause button and an
 * optional mute icon, then routes taps on them to the IDWVideo held by DWContext. Lifecycle types
 * reach onLifecycleChanged, which updates this class's own views and then forwards the type to the
 * sub-controllers registered in mDWLifecycleListeners. When DWContext enables media session and
 * the OrangeConfig switch is "true", a video lifecycle listener binds VideoPlaybackService on
 * start or play. It then pushes state, position, duration and metadata under a per-connection
 * owner id, and receives play, pause, seek, skip and stop commands through a callback that posts
 * onto the main thread. destroy() ends the service session, unregisters the network receiver and
 * stops lifecycle forwarding.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.common.IDWHookStartListener;
import com.taobao.avplayer.common.IDWHookVideoBackButtonListener;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWNormalControllerListener;
import com.taobao.avplayer.media.VideoPlaybackCallback;
import com.taobao.avplayer.media.VideoPlaybackService;
import com.taobao.avplayer.playercontrol.DWMuteController;
import com.taobao.avplayer.playercontrol.DWNoticeViewController;
import com.taobao.avplayer.playercontrol.DWPlayerController;
import com.taobao.avplayer.playercontrol.DWSmallBarViewController;
import com.taobao.avplayer.playercontrol.IDWPlayerControlListener;
import com.taobao.avplayer.utils.NetworkUtils;
import com.taobao.media.DWViewUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.CodeUsageCounter;
import com.taobao.taobaoavsdk.cache.ApplicationUtils;

import java.util.ArrayList;

import me.ele.R;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * Implements IDWLifecycleListener so the owner can feed it lifecycle types directly. The
 * constructor has package access, so only code in com.taobao.avplayer can create one.
 */
public class DWPlayerControlViewController implements IDWLifecycleListener {
    /**
     * Each method except the constructor and bindServiceViaPrivacyApi first asks
     * AndroidInstantRuntime.support whether this IpChange handles the method's key. If it does,
     * the method passes its arguments to ipc$dispatch and returns that result instead of running
     * its own body. The anonymous classes below repeat the same check with their own static field.
     */
    private static transient IpChange $ipChange = null;
    private static final String TAG = "AVSDK-tb-DWCtrlVC";
    /**
     * True while the net-flow fade in hideNetFlowViewAnimation is running. It blocks a second fade
     * from starting until onAnimationEnd clears it.
     */
    boolean hideNetFlowViewRunning;
    /**
     * True while the mute-icon fade is running. startMuteIconDismissAnimation checks it so
     * repeated taps during the 400 ms fade do not stack animations or call mute(false) again.
     */
    boolean mAnimationRunning;
    private IDWHookStartListener mDWHookStartListener;
    /**
     * Holds the last type passed to onLifecycleChanged and stays null before the first call. Until
     * then the MID checks in mute() and in the normal controller's hide() do not match, so neither
     * the mute icon nor the small bar is shown by them.
     */
    private DWLifecycleType mDWLifecycleType;
    /**
     * Set by destroy() and never cleared. It stops show and hide from being forwarded to
     * mNormalControllerListener and prevents hideNetFlowViewAnimation from starting.
     */
    private boolean mDestoryed;
    private DWNoticeViewController mDWNoticeViewController;
    private DWPlayerController mDWPlayerController;
    private DWSmallBarViewController mDWSmallBarViewController;
    /**
     * Created at most once by registerMediaSessionLifecycleListener. A non-null value means it is
     * already registered on the video, which is how duplicate registration is avoided.
     */
    private IDWVideoLifecycleListener2 mMediaSessionLifecycleListener;
    /**
     * Assigned in onServiceConnected and reset to null by unbindVideoPlaybackService. Every
     * VideoPlaybackService call passes it, so the service can tell this controller's updates apart
     * from those of other owners.
     */
    private String mMediaSessionOwnerId;
    /**
     * Last value given to mute(). onLifecycleChanged reads it on entering MID to decide whether
     * the mute icon becomes visible.
     */
    private boolean mMute;
    private ImageView mMutedIconView;
    private DWMuteController mMuteController;
    private IDWVideoMuteListener mMuteListener;
    /**
     * Set to true on entering MID when NetworkUtils reports the activity is not on Wi-Fi. Nothing
     * in this class sets it back to false.
     */
    boolean mNoWifiWhenVideoStart;
    private IDWNormalControllerListener mNormalControllerListener;
    private ImageView mPlayOrPauseView;
    /**
     * This id and mStartResId are assigned only when the controller is not hidden. Otherwise they
     * stay 0, but setPauseSrc and setPlaySrc never use them then, because mPlayOrPauseView is null
     * and both return early.
     */
    private int mPauseResId;
    private int mStartResId;
    private VideoPlaybackService mVideoPlaybackService;
    private ServiceConnection mServiceConnection;
    /**
     * True from onServiceConnected until disconnect or unbind. Together with mServiceBound, every
     * state push to the service is gated on this flag.
     */
    private boolean mServiceBound;
    /**
     * True between starting a bind and its connection, or a bind failure. It keeps the repeated
     * onVideoStart/onVideoPlay calls from issuing a second bind while the first is still pending.
     */
    private boolean mServiceBinding;
    /**
     * Bound to the main looper regardless of which thread builds this object, so the Runnables
     * posted from the playback callback always touch the video on the main thread.
     */
    private final Handler mMainHandler;
    private ImageView mNetFlowView;
    /**
     * Created lazily by initNetReceiver and set back to null only after a successful unregister in
     * unregisterNetworkReceiver.
     */
    private BroadcastReceiver mNetReceiver;
    /**
     * Lifecycle types are forwarded to these listeners in insertion order. registerLifecycle
     * rejects duplicates, and destroy() empties the list.
     */
    private ArrayList<IDWLifecycleListener> mDWLifecycleListeners = null;
    private DWContext mContext = null;
    private ImageView mMutedView = null;
    /**
     * Root view returned by getView(). Its children are drawn in addView order, so views added
     * later in the constructor sit above earlier ones.
     */
    private FrameLayout mHost = null;

    /**
     * Precondition: context.getActivity() and context.getVideo() must be non-null, because both
     * are used without checks while the views are built and the lifecycle listeners are
     * registered.
     */
    DWPlayerControlViewController(DWContext context) {
        this.mMute = false;
        this.mServiceBound = false;
        this.mServiceBinding = false;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        this.mDWLifecycleListeners = new ArrayList<>();
        // The host and all three sub-controllers are created before any listener is wired, because
        // the listeners below and the addView calls read these fields.
        this.mHost = new FrameLayout(this.mContext.getActivity());
        this.mDWSmallBarViewController = new DWSmallBarViewController(this.mContext, this.mHost);
        this.mDWNoticeViewController = new DWNoticeViewController(this.mContext);
        this.mDWPlayerController = new DWPlayerController(this.mContext);
        // When the small bar appears the centre play button is hidden, so the two are never
        // visible together. Nothing extra happens when the small bar hides.
        this.mDWSmallBarViewController.setSmallControllerListener(new DWSmallBarViewController.ISmallControllerListener() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.avplayer.playercontrol.DWSmallBarViewController.ISmallControllerListener
            public void show() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104688")) {
                    ipChange.ipc$dispatch("104688", new Object[]{this});
                } else {
                    // Hides the centre play button only if it exists and is currently visible (see
                    // hidePlayView).
                    DWPlayerControlViewController.this.hidePlayView();
                }
            }

            @Override // com.taobao.avplayer.playercontrol.DWSmallBarViewController.ISmallControllerListener
            public void hide() {
                IpChange ipChange = $ipChange;
                // Only the dispatch check runs here. The play button is brought back by the normal
                // controller's show(), not by the small bar hiding.
                if (AndroidInstantRuntime.support(ipChange, "104685")) {
                    ipChange.ipc$dispatch("104685", new Object[]{this});
                }
            }
        });
        // Couples the full controller with the small bar: when the full controller hides, the
        // small bar may take over, and when it shows, the small bar goes away and the centre
        // button returns.
        this.mDWPlayerController.setNormalControllerListener(new IDWNormalControllerListener() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.avplayer.common.IDWNormalControllerListener
            public void hide() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "105100")) {
                    ipChange.ipc$dispatch("105100", new Object[]{this});
                    return;
                }
                // The small bar is shown again only while the lifecycle type is MID. In BEFORE,
                // AFTER or the other phases, hiding the full controller leaves nothing in its
                // place.
                if (DWPlayerControlViewController.this.mDWSmallBarViewController != null && DWPlayerControlViewController.this.mDWLifecycleType == DWLifecycleType.MID) {
                    DWPlayerControlViewController.this.mDWSmallBarViewController.show();
                }
                // The outside listener hears about hide only while the controller has not been
                // destroyed, so a late hide after destroy() does not reach the host.
                if (DWPlayerControlViewController.this.mNormalControllerListener != null && !DWPlayerControlViewController.this.mDestoryed) {
                    DWPlayerControlViewController.this.mNormalControllerListener.hide();
                }
            }

            @Override // com.taobao.avplayer.common.IDWNormalControllerListener
            public void show() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "105106")) {
                    ipChange.ipc$dispatch("105106", new Object[]{this});
                } else if (DWPlayerControlViewController.this.mDWSmallBarViewController != null) {
                    DWPlayerControlViewController.this.mDWSmallBarViewController.hide();
                    DWPlayerControlViewController.this.showPlayView();
                    if (DWPlayerControlViewController.this.mNormalControllerListener != null && !DWPlayerControlViewController.this.mDestoryed) {
                        DWPlayerControlViewController.this.mNormalControllerListener.show();
                    }
                }
            }
        });
        // Notice view uses MATCH_PARENT for both width and height with Gravity.CENTER (17), so
        // error, loading and no-Wi-Fi notices cover the whole video area.
        this.mHost.addView(this.mDWNoticeViewController.getView(), new FrameLayout.LayoutParams(-1, -1, 17));
        // Bottom bar: full width, WRAP_CONTENT height, Gravity.BOTTOM (80).
        this.mHost.addView(this.mDWPlayerController.getView(), new FrameLayout.LayoutParams(-1, -2, 80));
        // Top view: full width, WRAP_CONTENT height, Gravity.TOP (48). It is added after the
        // bottom bar, so where the two overlap the top view is drawn above.
        this.mHost.addView(this.mDWPlayerController.getTopView(), new FrameLayout.LayoutParams(-1, -2, 48));
        this.mNetFlowView = new ImageView(this.mContext.getActivity());
        // A 120 x 25 dp box centred horizontally at the bottom (Gravity 81 = BOTTOM |
        // CENTER_HORIZONTAL), raised 30 dp by the bottom margin so it clears the bottom bar.
        FrameLayout.LayoutParams netLayoutParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mContext.getActivity(), 120.0f), DWViewUtil.dip2px(this.mContext.getActivity(), 25.0f), 81);
        netLayoutParams.bottomMargin = DWViewUtil.dip2px(this.mContext.getActivity(), 30.0f);
        this.mHost.addView(this.mNetFlowView, netLayoutParams);
        // Starts GONE (8). hideNetFlowViewAnimation fades it out and sets GONE again when the fade
        // ends.
        this.mNetFlowView.setVisibility(8);
        // The centre play/pause button exists only when the controller is not hidden. Otherwise
        // mPlayOrPauseView stays null, and hidePlayView, showPlayView, setPauseSrc, setPlaySrc and
        // the BEFORE branch of onLifecycleChanged all skip it.
        if (!this.mContext.isHideController()) {
            this.mPauseResId = R.drawable.tbavsdk_video_pause;
            this.mStartResId = R.drawable.tbavsdk_video_play;
            this.mPlayOrPauseView = new ImageView(this.mContext.getActivity());
            this.mPlayOrPauseView.setVisibility(8);
            // When DWContext supplies an image adapter, it loads the drawable into the view;
            // otherwise the resource is set directly. The same choice is repeated for every icon
            // in this class.
            if (this.mContext.mDWImageAdapter != null) {
                this.mContext.mDWImageAdapter.loadRes(R.drawable.tbavsdk_video_play, this.mPlayOrPauseView);
            } else {
                this.mPlayOrPauseView.setImageResource(R.drawable.tbavsdk_video_play);
            }
            // A 62 x 62 dp button centred in the host. It is added after the notice view and both
            // bars, so it draws above them.
            this.mHost.addView(this.mPlayOrPauseView, new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mContext.getActivity(), 62.0f), DWViewUtil.dip2px(this.mContext.getActivity(), 62.0f), 17));
            this.mPlayOrPauseView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "104986")) {
                        ipChange.ipc$dispatch("104986", new Object[]{this, v});
                        return;
                    }
                    // A hook start listener that returns true takes over the tap completely. With
                    // no hook, or a hook that returns false, the tap toggles playback based on the
                    // current video state.
                    if (DWPlayerControlViewController.this.mDWHookStartListener == null || !DWPlayerControlViewController.this.mDWHookStartListener.start()) {
                        // State 1 is the state syncCurrentStateToService reports as playing. A tap
                        // in that state pauses the video and reports onPlayButtonClick(true).
                        if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null && DWPlayerControlViewController.this.mContext.getVideo().getVideoState() == 1) {
                            DWPlayerControlViewController.this.mContext.getVideo().pauseVideo();
                            DWPlayerControlViewController.this.mContext.getVideo().onPlayButtonClick(true);
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null && DWPlayerControlViewController.this.mContext.getVideo().getVideoState() == 2) {
                            DWPlayerControlViewController.this.mContext.getVideo().playVideo();
                            DWPlayerControlViewController.this.mContext.getVideo().onPlayButtonClick(false);
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null && DWPlayerControlViewController.this.mContext.getVideo().getVideoState() != 2) {
                            DWPlayerControlViewController.this.mContext.getVideo().startVideo();
                            DWPlayerControlViewController.this.mContext.getVideo().onPlayButtonClick(false);
                        }
                    }
                }
            });
        }
        // The notice, small bar and player controllers each receive the video's own lifecycle
        // callbacks directly, separately from the DW lifecycle types this class forwards.
        this.mContext.getVideo().registerIVideoLifecycleListener(this.mDWNoticeViewController);
        this.mContext.getVideo().registerIVideoLifecycleListener(this.mDWSmallBarViewController);
        this.mContext.getVideo().registerIVideoLifecycleListener(this.mDWPlayerController);
        // The player controller, then the small bar, receive DW lifecycle types from
        // onLifecycleChanged in this order, after this class has adjusted its own views.
        registerLifecycle(this.mDWPlayerController);
        registerLifecycle(this.mDWSmallBarViewController);
        // The media session listener is registered during construction, so a video that starts
        // immediately already triggers bindVideoPlaybackService.
        registerMediaSessionLifecycleListener();
        // mMuteIconDisplay wins over mMuteDisplay. Only one of mMutedIconView and mMutedView is
        // ever created, and the DWMuteController exists only in the mMuteDisplay branch.
        if (this.mContext.mMuteIconDisplay) {
            this.mMutedIconView = new ImageView(this.mContext.getActivity());
            if (this.mContext.mDWImageAdapter != null) {
                this.mContext.mDWImageAdapter.loadRes(R.drawable.dw_ic_muted, this.mMutedIconView);
            } else {
                this.mMutedIconView.setImageResource(R.drawable.dw_ic_muted);
            }
            // Starts GONE. mute(true) during MID, or entering MID while mMute is true, makes it
            // visible.
            this.mMutedIconView.setVisibility(8);
            int muteGravity = 0;
            int leftMargin = -1;
            int rightMargin = -1;
            int topMargin = -1;
            int bottomMargin = -1;
            // A margin of -1 means not set. If at least one of the four is unset, each set margin
            // is applied and adds its edge to the gravity. If all four are set, the else branch
            // ignores them and places the icon with fixed defaults.
            if (this.mContext.mMuteIconLeftMargin == -1 || this.mContext.mMuteIconRightMargin == -1 || this.mContext.mMuteIconTopMargin == -1 || this.mContext.mMuteIconBottomMargin == -1) {
                if (this.mContext.mMuteIconLeftMargin != -1) {
                    leftMargin = this.mContext.mMuteIconLeftMargin;
                    // Gravity bits: 3 LEFT, 5 RIGHT, 48 TOP, 80 BOTTOM. For example, left 10 and
                    // top 5 with the others -1 gives gravity 3 | 48 = 51 (top-left), with
                    // dip2px(10) and dip2px(5) as margins. With all four unset, gravity stays 0
                    // and no margin is applied.
                    muteGravity = 0 | 3;
                }
                if (this.mContext.mMuteIconRightMargin != -1) {
                    rightMargin = this.mContext.mMuteIconRightMargin;
                    muteGravity |= 5;
                }
                if (this.mContext.mMuteIconTopMargin != -1) {
                    topMargin = this.mContext.mMuteIconTopMargin;
                    muteGravity |= 48;
                }
                if (this.mContext.mMuteIconBottomMargin != -1) {
                    bottomMargin = this.mContext.mMuteIconBottomMargin;
                    muteGravity |= 80;
                }
            } else {
                // Default placement: 9 dp from the right and 30 dp from the bottom at gravity 85
                // (BOTTOM | RIGHT).
                rightMargin = 9;
                bottomMargin = 30;
                muteGravity = 85;
            }
            // The icon box is 40 x 22 dp, and the gravity built above decides its corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mContext.getActivity(), 40.0f), DWViewUtil.dip2px(this.mContext.getActivity(), 22.0f), muteGravity);
            // Margins left at -1 keep the LayoutParams default (0). Set margins are converted from
            // dp to pixels.
            layoutParams.leftMargin = leftMargin != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), leftMargin) : layoutParams.leftMargin;
            layoutParams.rightMargin = rightMargin != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), rightMargin) : layoutParams.rightMargin;
            layoutParams.topMargin = topMargin != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), topMargin) : layoutParams.topMargin;
            layoutParams.bottomMargin = bottomMargin != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), bottomMargin) : layoutParams.bottomMargin;
            // Added last among these views, so the mute icon draws above the play button and the
            // controller bars.
            this.mHost.addView(this.mMutedIconView, layoutParams);
            this.mMutedIconView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105040")) {
                        ipChange.ipc$dispatch("105040", new Object[]{this, v});
                    } else if (DWPlayerControlViewController.this.mMuteListener != null) {
                        DWPlayerControlViewController.this.startMuteIconDismissAnimation();
                    }
                }
            });
        } else if (this.mContext.mMuteDisplay) {
            this.mMutedView = new ImageView(this.mContext.getActivity());
            // The first picture comes from DWContext.isMute(). Later ones come from
            // mMuteListener.isMuted() after each tap.
            int mutedRes = this.mContext.isMute() ? R.drawable.dw_ic_muted : R.drawable.dw_ic_not_muted;
            if (this.mContext.mDWImageAdapter != null) {
                this.mContext.mDWImageAdapter.loadRes(mutedRes, this.mMutedView);
            } else {
                this.mMutedView.setImageResource(mutedRes);
            }
            int leftMargin2 = -1;
            int topMargin2 = -1;
            int rightMargin2 = -1;
            int bottomMargin2 = -1;
            int muteGravity2 = 0;
            // Same placement rule as the mute icon above: any unset margin means the set ones are
            // used and decide the gravity, while all four set falls back to the fixed defaults
            // below.
            if (this.mContext.mMuteIconLeftMargin == -1 || this.mContext.mMuteIconRightMargin == -1 || this.mContext.mMuteIconTopMargin == -1 || this.mContext.mMuteIconBottomMargin == -1) {
                if (this.mContext.mMuteIconLeftMargin != -1) {
                    leftMargin2 = this.mContext.mMuteIconLeftMargin;
                    muteGravity2 = 0 | 3;
                }
                if (this.mContext.mMuteIconRightMargin != -1) {
                    rightMargin2 = this.mContext.mMuteIconRightMargin;
                    muteGravity2 |= 5;
                }
                if (this.mContext.mMuteIconTopMargin != -1) {
                    topMargin2 = this.mContext.mMuteIconTopMargin;
                    muteGravity2 |= 48;
                }
                if (this.mContext.mMuteIconBottomMargin != -1) {
                    bottomMargin2 = this.mContext.mMuteIconBottomMargin;
                    muteGravity2 |= 80;
                }
            } else {
                // Default placement: 6 dp from the right and 12 dp from the top at gravity 53 (TOP
                // | RIGHT).
                rightMargin2 = 6;
                topMargin2 = 12;
                muteGravity2 = 53;
            }
            // A square 34 x 34 dp button.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mContext.getActivity(), 34.0f), DWViewUtil.dip2px(this.mContext.getActivity(), 34.0f), muteGravity2);
            layoutParams2.leftMargin = leftMargin2 != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), leftMargin2) : layoutParams2.leftMargin;
            layoutParams2.rightMargin = rightMargin2 != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), rightMargin2) : layoutParams2.rightMargin;
            layoutParams2.topMargin = topMargin2 != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), topMargin2) : layoutParams2.topMargin;
            layoutParams2.bottomMargin = bottomMargin2 != -1 ? DWViewUtil.dip2px(this.mContext.getActivity(), bottomMargin2) : layoutParams2.bottomMargin;
            this.mHost.addView(this.mMutedView, layoutParams2);
            this.mMutedView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105002")) {
                        ipChange.ipc$dispatch("105002", new Object[]{this, v});
                    } else if (DWPlayerControlViewController.this.mMuteListener != null) {
                        // Flips the listener's mute state, then reads isMuted() again to pick the
                        // icon, so the picture follows whatever state the listener actually ended
                        // up in.
                        DWPlayerControlViewController.this.mMuteListener.mute(!DWPlayerControlViewController.this.mMuteListener.isMuted());
                        if (DWPlayerControlViewController.this.mContext.mDWImageAdapter != null) {
                            DWPlayerControlViewController.this.mContext.mDWImageAdapter.loadRes(DWPlayerControlViewController.this.mMuteListener.isMuted() ? R.drawable.dw_ic_muted : R.drawable.dw_ic_not_muted, DWPlayerControlViewController.this.mMutedView);
                        } else {
                            DWPlayerControlViewController.this.mMutedView.setImageResource(DWPlayerControlViewController.this.mMuteListener.isMuted() ? R.drawable.dw_ic_muted : R.drawable.dw_ic_not_muted);
                        }
                    }
                }
            });
            // DWMuteController receives the video lifecycle callbacks together with mMutedView. It
            // is created only in this branch.
            this.mMuteController = new DWMuteController(context, this.mMutedView);
            this.mContext.getVideo().registerIVideoLifecycleListener(this.mMuteController);
            // Only when the toggle-style mute button is used does construction finish by hiding
            // the full controller and any video notice.
            hideControllerView();
            hideVideoNotice();
        }
        // Counts one use of this component through CodeUsageCounter each time a controller is
        // constructed.
        CodeUsageCounter.getInstance().countForCaller(CodeUsageCounter.componentName.dw_sdk_DWPlayerControlViewController);
    }

    /**
     * Unmutes through mMuteListener and fades the mute icon out over 400 ms. Its only caller
     * checks that mMuteListener is non-null first, which this method relies on at the mute(false)
     * call.
     */
    private void startMuteIconDismissAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104629")) {
            ipChange.ipc$dispatch("104629", new Object[]{this});
        } else if (!this.mAnimationRunning && this.mMutedIconView != null) {
            this.mAnimationRunning = true;
            // Sound is restored as soon as the fade starts, not after it ends.
            this.mMuteListener.mute(false);
            // Alpha goes from 1 to 0 over 400 ms, slowing down toward the end because of the
            // DecelerateInterpolator.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(400);
            animation.setInterpolator(new DecelerateInterpolator());
            this.mMutedIconView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "104736")) {
                        ipChange.ipc$dispatch("104736", new Object[]{this, animation});
                        return;
                    }
                    // Clears the guard and sets the icon GONE. Without GONE the view would appear
                    // again at full alpha, since a view animation does not keep its end state
                    // unless fillAfter is set.
                    DWPlayerControlViewController.this.mAnimationRunning = false;
                    DWPlayerControlViewController.this.mMutedIconView.setVisibility(8);
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "104740")) {
                        ipChange.ipc$dispatch("104740", new Object[]{this, animation});
                    }
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "104743")) {
                        ipChange.ipc$dispatch("104743", new Object[]{this, animation});
                    }
                }
            });
            // Records a videoMute button event through the UT adapter with the context's UT
            // parameters, only when both the context and the adapter exist.
            if (!(this.mContext == null || this.mContext.mUTAdapter == null)) {
                this.mContext.mUTAdapter.commit("DWVideo", "Button", "videoMute", this.mContext.getUTParams(), null);
            }
        }
    }

    public void setIDWHookVideoBackButtonListener(IDWHookVideoBackButtonListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104534")) {
            ipChange.ipc$dispatch("104534", new Object[]{this, listener});
        } else {
            // Passed through to the player controller, which owns the back button.
            this.mDWPlayerController.setIDWHookVideoBackButtonListener(listener);
        }
    }

    public void hideMiniProgressBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104372")) {
            ipChange.ipc$dispatch("104372", new Object[]{this});
        } else {
            // Passes true to the small bar's hideProgressBar. The small bar itself is not hidden.
            this.mDWSmallBarViewController.hideProgressBar(true);
        }
    }

    /**
     * The contains check scans the list, so registering the same listener twice has no effect and
     * it still receives each lifecycle type only once.
     */
    void registerLifecycle(IDWLifecycleListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104487")) {
            ipChange.ipc$dispatch("104487", new Object[]{this, listener});
        } else if (!this.mDWLifecycleListeners.contains(listener)) {
            this.mDWLifecycleListeners.add(listener);
        }
    }

    void setHookStartListener(IDWHookStartListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104530")) {
            ipChange.ipc$dispatch("104530", new Object[]{this, listener});
        } else {
            // Consulted on each tap of the centre play button. Passing null restores the default
            // toggle behaviour.
            this.mDWHookStartListener = listener;
        }
    }

    public void showErrorMessageView(String error, boolean retry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104598")) {
            ipChange.ipc$dispatch("104598", new Object[]{this, error, Boolean.valueOf(retry)});
        } else {
            // Passed through to the notice controller. Whether a retry option appears follows the
            // retry flag.
            this.mDWNoticeViewController.showErrorMessageView(error, retry);
        }
    }

    /**
     * Hides the centre button only when it exists and is VISIBLE (0). Calling it again, or when
     * the button was never built, changes nothing.
     */
    void hidePlayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104388")) {
            ipChange.ipc$dispatch("104388", new Object[]{this});
        } else if (this.mPlayOrPauseView != null && this.mPlayOrPauseView.getVisibility() == 0) {
            this.mPlayOrPauseView.setVisibility(8);
        }
    }

    /**
     * The centre button appears only if no notice is showing, it exists, it is not already
     * visible, and the loading progress is hidden. So an error, no-Wi-Fi notice or spinner always
     * keeps it away.
     */
    void showPlayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104617")) {
            ipChange.ipc$dispatch("104617", new Object[]{this});
        } else if (this.mDWNoticeViewController == null || !this.mDWNoticeViewController.noticeViewShown()) {
            if (this.mPlayOrPauseView != null && this.mPlayOrPauseView.getVisibility() != 0 && isLoadingProgressHidden()) {
                this.mPlayOrPauseView.setVisibility(0);
            }
        }
    }

    void setIDWPlayerControlListener(IDWPlayerControlListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104544")) {
            ipChange.ipc$dispatch("104544", new Object[]{this, listener});
        } else {
            // The player control listener is stored by the player controller, not by this class.
            this.mDWPlayerController.setIDWPlayerControlListener(listener);
        }
    }

    void addFullScreenCustomView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104298")) {
            ipChange.ipc$dispatch("104298", new Object[]{this, view});
        } else {
            // The custom full-screen view is handled entirely by the player controller.
            // removeFullScreenCustomView takes it away again.
            this.mDWPlayerController.addFullScreenCustomView(view);
        }
    }

    void removeFullScreenCustomView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104522")) {
            ipChange.ipc$dispatch("104522", new Object[]{this});
        } else {
            this.mDWPlayerController.removeFullScreenCustomView();
        }
    }

    void showLoadingProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104606")) {
            ipChange.ipc$dispatch("104606", new Object[]{this});
        } else {
            // Showing the spinner also blocks showPlayView, because showPlayView requires
            // isLoadingProgressHidden() to be true.
            this.mDWNoticeViewController.showLoadingProgress();
        }
    }

    void hideLoadingProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104365")) {
            ipChange.ipc$dispatch("104365", new Object[]{this});
        } else {
            this.mDWNoticeViewController.hideLoadingProgress();
        }
    }

    /**
     * Read by showPlayView. It reflects only the notice controller's spinner, not whether the
     * video is actually loading.
     */
    boolean isLoadingProgressHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104419")) {
            return ((Boolean) ipChange.ipc$dispatch("104419", new Object[]{this})).booleanValue();
        }
        return this.mDWNoticeViewController.isLoadingProgressHidden();
    }

    void hideVideoNotice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104399")) {
            ipChange.ipc$dispatch("104399", new Object[]{this});
        } else {
            // Also called at the end of the constructor when the toggle-style mute button is
            // built.
            this.mDWNoticeViewController.hideVideoNotice();
        }
    }

    /**
     * Records the mute state and updates the mute icon and the small bar. For the mute icon, only
     * the MID phase shows it immediately; in any other phase the stored mMute lets
     * onLifecycleChanged show it on entering MID.
     */
    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104445")) {
            ipChange.ipc$dispatch("104445", new Object[]{this, Boolean.valueOf(mute)});
            return;
        }
        this.mMute = mute;
        if (mute) {
            // On mute the icon switches to the dw_mute_open picture. This happens only when
            // mute-icon display is on and the icon was built.
            if (this.mContext.mMuteIconDisplay && this.mMutedIconView != null) {
                if (this.mContext.mDWImageAdapter != null) {
                    this.mContext.mDWImageAdapter.loadRes(R.drawable.dw_mute_open, this.mMutedIconView);
                } else {
                    this.mMutedIconView.setImageResource(R.drawable.dw_mute_open);
                }
                if (this.mDWLifecycleType == DWLifecycleType.MID) {
                    this.mMutedIconView.setVisibility(0);
                }
            }
        } else if (this.mMutedIconView != null) {
            this.mMutedIconView.setVisibility(8);
        }
        // The small bar is always told, whether or not any mute icon exists.
        this.mDWSmallBarViewController.mute(mute);
    }

    void showControllerInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104588")) {
            ipChange.ipc$dispatch("104588", new Object[]{this});
        } else {
            // Unlike showControllerView, this goes to the player controller's inner show path.
            // onLifecycleChanged always calls the inner hide on each phase change.
            this.mDWPlayerController.showControllerInner();
        }
    }

    void showControllerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104594")) {
            ipChange.ipc$dispatch("104594", new Object[]{this});
        } else {
            // Passed through. The normal controller listener's show() then hides the small bar and
            // brings back the centre button.
            this.mDWPlayerController.showControllerView();
        }
    }

    void hideControllerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104363")) {
            ipChange.ipc$dispatch("104363", new Object[]{this});
        } else {
            this.mDWPlayerController.hideControllerView();
        }
    }

    /**
     * Switches the centre button to the pause picture. It does nothing when the controller is
     * hidden, because the button is never built then.
     */
    void setPauseSrc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104562")) {
            ipChange.ipc$dispatch("104562", new Object[]{this});
        } else if (this.mPlayOrPauseView != null) {
            if (this.mContext.mDWImageAdapter != null) {
                this.mContext.mDWImageAdapter.loadRes(this.mPauseResId, this.mPlayOrPauseView);
            } else {
                this.mPlayOrPauseView.setImageResource(this.mPauseResId);
            }
        }
    }

    /**
     * Switches the centre button back to the play picture, loading it the same way as setPauseSrc.
     */
    void setPlaySrc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104570")) {
            ipChange.ipc$dispatch("104570", new Object[]{this});
        } else if (this.mPlayOrPauseView != null) {
            if (this.mContext.mDWImageAdapter != null) {
                this.mContext.mDWImageAdapter.loadRes(this.mStartResId, this.mPlayOrPauseView);
            } else {
                this.mPlayOrPauseView.setImageResource(this.mStartResId);
            }
        }
    }

    void hideControllerInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104356")) {
            ipChange.ipc$dispatch("104356", new Object[]{this});
        } else {
            this.mDWPlayerController.hideControllerInner();
        }
    }

    /**
     * Reports the player controller's own showing state. The small bar is checked separately
     * through isSmallControllerShown.
     */
    boolean showing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104621")) {
            return ((Boolean) ipChange.ipc$dispatch("104621", new Object[]{this})).booleanValue();
        }
        return this.mDWPlayerController.showing();
    }

    public ViewGroup getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104349")) {
            return (ViewGroup) ipChange.ipc$dispatch("104349", new Object[]{this});
        }
        // The same FrameLayout is returned on every call. Callers attach it into their own view
        // tree.
        return this.mHost;
    }

    /**
     * Any exception from unregisterReceiver is ignored. mNetReceiver is cleared only after a
     * successful unregister, so after a failure the old receiver stays referenced and the next
     * registerNetworkReceiver tries to unregister it again.
     */
    private void unregisterNetworkReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104665")) {
            ipChange.ipc$dispatch("104665", new Object[]{this});
            return;
        }
        try {
            if (this.mNetReceiver != null) {
                this.mContext.getActivity().unregisterReceiver(this.mNetReceiver);
                this.mNetReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs every time the lifecycle type becomes MID. An existing receiver is unregistered first,
     * so one receiver is never registered twice with the activity. Registration errors are
     * swallowed, which leaves the app without network updates but does not crash.
     */
    private void registerNetworkReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104512")) {
            ipChange.ipc$dispatch("104512", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform connectivity-change broadcast.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.mNetReceiver == null) {
            // The first call builds the receiver. Later calls reuse the same object after
            // unregistering it.
            initNetReceiver();
        } else {
            try {
                this.mContext.getActivity().unregisterReceiver(this.mNetReceiver);
            } catch (Exception e) {
            }
        }
        try {
            this.mContext.getActivity().registerReceiver(this.mNetReceiver, intentFilter);
        } catch (Exception e2) {
        }
    }

    /**
     * Only creates the receiver object. Registration happens in registerNetworkReceiver.
     */
    private void initNetReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104409")) {
            ipChange.ipc$dispatch("104409", new Object[]{this});
        } else {
            this.mNetReceiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    int netType;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105117")) {
                        ipChange.ipc$dispatch("105117", new Object[]{this, context, intent});
                    } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && context.getApplicationContext() != null) {
                        // "connectivity" is the ConnectivityManager system service name, read
                        // through the application context rather than the incoming context.
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                        if (networkInfo != null) {
                            netType = networkInfo.getType();
                        } else {
                            // -1 marks no active network, but that value is never stored because
                            // of the check below.
                            netType = -1;
                        }
                        if (networkInfo != null && networkInfo.isAvailable()) {
                            // Only an available network updates the shared last network type.
                            // Losing the connection leaves the previous type in
                            // ApplicationUtils.mLastNetworkType.
                            ApplicationUtils.mLastNetworkType = netType;
                        }
                    }
                }
            };
        }
    }

    /**
     * Fades the net-flow image from opaque to transparent over 500 ms and then sets it GONE. It
     * starts only when no fade is running, the view exists and the controller is not destroyed.
     */
    private void hideNetFlowViewAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104378")) {
            ipChange.ipc$dispatch("104378", new Object[]{this});
        } else if (!this.hideNetFlowViewRunning && this.mNetFlowView != null && !this.mDestoryed) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new DecelerateInterpolator());
            this.mNetFlowView.startAnimation(animation);
            // The guard is raised right after the animation starts and is lowered only in
            // onAnimationEnd.
            this.hideNetFlowViewRunning = true;
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105019")) {
                        ipChange.ipc$dispatch("105019", new Object[]{this, animation});
                        return;
                    }
                    DWPlayerControlViewController.this.hideNetFlowViewRunning = false;
                    // GONE after the fade keeps the view from reappearing at full alpha when the
                    // animation ends.
                    DWPlayerControlViewController.this.mNetFlowView.setVisibility(8);
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105023")) {
                        ipChange.ipc$dispatch("105023", new Object[]{this, animation});
                    }
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "105027")) {
                        ipChange.ipc$dispatch("105027", new Object[]{this, animation});
                    }
                }
            });
        }
    }

    void showNoWifiNotice(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104613")) {
            ipChange.ipc$dispatch("104613", new Object[]{this, text});
        } else {
            // Passed through with the given text. While that notice is showing, showPlayView keeps
            // the centre button hidden.
            this.mDWNoticeViewController.showNoWifiNotice(text);
        }
    }

    /**
     * Tears down in order: sets the destroyed flag, ends the media session, unregisters the
     * network receiver, stops lifecycle forwarding and destroys the notice controller. Views stay
     * in mHost, and the video lifecycle listeners registered in the constructor are not removed
     * here.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104328")) {
            ipChange.ipc$dispatch("104328", new Object[]{this});
            return;
        }
        // Set first, so any show or hide callback arriving during teardown is no longer forwarded
        // to mNormalControllerListener.
        this.mDestoryed = true;
        unbindVideoPlaybackService();
        unregisterNetworkReceiver();
        if (this.mDWLifecycleListeners != null) {
            // Later onLifecycleChanged calls still update this class's own views but reach no
            // sub-controller.
            this.mDWLifecycleListeners.clear();
        }
        if (this.mDWNoticeViewController != null) {
            this.mDWNoticeViewController.destroy();
        }
    }

    /**
     * Starts and binds VideoPlaybackService once per session. It returns without doing anything
     * below API 21, when media session is disabled in DWContext or in OrangeConfig, when a bind is
     * already pending or done, or when the activity is missing or finishing.
     */
    private void bindVideoPlaybackService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104310")) {
            ipChange.ipc$dispatch("104310", new Object[]{this});
        } else if (Build.VERSION.SDK_INT < 21) {
        } else {
            if (this.mContext != null && this.mContext.mEnableMediaSession) {
                // Read on every attempt with a default of "true". Any value other than exactly
                // "true" turns the feature off.
                String mediaSessionEnabled = OrangeConfig.getInstance().getConfig("DWInteractive", "enable_video_media_session", "true");
                if ("true".equals(mediaSessionEnabled) && !this.mServiceBound && !this.mServiceBinding) {
                    Activity activity = null;
                    if (this.mContext != null) {
                        activity = this.mContext.getActivity();
                    }
                    if (activity != null && !activity.isFinishing()) {
                        AVSDKLog.e("AVSDK-tb-DWCtrlVC", "bindVideoPlaybackService");
                        Intent intent = new Intent(activity, VideoPlaybackService.class);
                        // A new connection object is created for each bind.
                        // unbindVideoPlaybackService uses it and then clears it.
                        this.mServiceConnection = new ServiceConnection() {
                            private static transient IpChange $ipChange;

                            @Override // android.content.ServiceConnection
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "105160")) {
                                    ipChange.ipc$dispatch("105160", new Object[]{this, name, service});
                                    return;
                                }
                                AVSDKLog.e("AVSDK-tb-DWCtrlVC", "onServiceConnected");
                                // Moves from pending to bound. From here on, the state pushes
                                // guarded by mServiceBound reach the service.
                                DWPlayerControlViewController.this.mServiceBinding = false;
                                DWPlayerControlViewController.this.mServiceBound = true;
                                DWPlayerControlViewController.this.mVideoPlaybackService = ((VideoPlaybackService.LocalBinder) service).getService();
                                // Each connection gets a fresh id made of a fixed prefix, this
                                // object's identity hash and the current time. For example, hash
                                // 123 at time 1000 gives "DWPlayerCtrl-123-1000", so a rebind
                                // after unbind registers under a new id.
                                DWPlayerControlViewController.this.mMediaSessionOwnerId = "DWPlayerCtrl-" + System.identityHashCode(DWPlayerControlViewController.this) + "-" + System.currentTimeMillis();
                                DWPlayerControlViewController.this.mVideoPlaybackService.setCallback(DWPlayerControlViewController.this.mMediaSessionOwnerId, DWPlayerControlViewController.this.createPlaybackCallback());
                                // Pushes the current state, position and duration right away,
                                // because the notifyServicePlaybackState call made right after
                                // binding ran while the service was not yet connected and did
                                // nothing.
                                DWPlayerControlViewController.this.syncCurrentStateToService();
                                // Skip modes set before the connection are applied here, since
                                // applyMediaSessionSkipMode does nothing while unbound.
                                DWPlayerControlViewController.this.applyMediaSessionSkipMode();
                            }

                            @Override // android.content.ServiceConnection
                            public void onServiceDisconnected(ComponentName name) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "105165")) {
                                    ipChange.ipc$dispatch("105165", new Object[]{this, name});
                                    return;
                                }
                                AVSDKLog.e("AVSDK-tb-DWCtrlVC", "onServiceDisconnected");
                                // Only the service reference and flags are cleared.
                                // mServiceConnection is kept, so a later
                                // unbindVideoPlaybackService still calls unbindService with it.
                                DWPlayerControlViewController.this.mVideoPlaybackService = null;
                                DWPlayerControlViewController.this.mServiceBound = false;
                                DWPlayerControlViewController.this.mServiceBinding = false;
                            }
                        };
                        // Set before the bind is requested, so a second onVideoStart or
                        // onVideoPlay arriving before onServiceConnected sees it and skips.
                        this.mServiceBinding = true;
                        try {
                            // The service is started and then bound with flag 1
                            // (Context.BIND_AUTO_CREATE). Starting it separately keeps it alive
                            // beyond this binding until stopped.
                            activity.startService(intent);
                            bindServiceViaPrivacyApi(activity, intent, this.mServiceConnection, 1);
                        } catch (Throwable t) {
                            AVSDKLog.e("AVSDK-tb-DWCtrlVC", "bindVideoPlaybackService 异常: " + t.getMessage());
                            // Clearing the pending flag after a failure lets the next onVideoStart
                            // or onVideoPlay try again.
                            this.mServiceBinding = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the media session for this controller. It can be called repeatedly: with nothing bound
     * it only logs and resets fields that are already clear.
     */
    private void unbindVideoPlaybackService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104645")) {
            ipChange.ipc$dispatch("104645", new Object[]{this});
            return;
        }
        AVSDKLog.e("AVSDK-tb-DWCtrlVC", "unbindVideoPlaybackService, bound=" + this.mServiceBound + ", ownerId=" + this.mMediaSessionOwnerId);
        // Tells the service to stop playback for this owner id while the id is still set. It is
        // cleared at the end of this method.
        if (this.mVideoPlaybackService != null) {
            try {
                this.mVideoPlaybackService.stopPlayback(this.mMediaSessionOwnerId);
            } catch (Throwable t) {
                AVSDKLog.e("AVSDK-tb-DWCtrlVC", "stopPlayback 异常: " + t.getMessage());
            }
        }
        // Unbinds with the saved connection even if the service never connected, which also
        // cancels a pending bind. An activity that is now null skips the unbind.
        if (this.mServiceConnection != null) {
            try {
                Activity activity = null;
                if (this.mContext != null) {
                    activity = this.mContext.getActivity();
                }
                if (activity != null) {
                    activity.unbindService(this.mServiceConnection);
                }
            } catch (Throwable t2) {
                AVSDKLog.e("AVSDK-tb-DWCtrlVC", "unbindService 异常: " + t2.getMessage());
            }
        }
        // All session fields are reset whether or not the calls above succeeded, so the next
        // bindVideoPlaybackService starts from a clean state.
        this.mVideoPlaybackService = null;
        this.mServiceBound = false;
        this.mServiceBinding = false;
        this.mServiceConnection = null;
        this.mMediaSessionOwnerId = null;
    }

    /**
     * Translates commands from the media session into calls on the video. Each command is posted
     * to mMainHandler, so the video is only touched on the main thread whatever thread the service
     * calls from.
     */
    private VideoPlaybackCallback createPlaybackCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104320")) {
            return (VideoPlaybackCallback) ipChange.ipc$dispatch("104320", new Object[]{this});
        }
        return new VideoPlaybackCallback() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onPlay() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104709")) {
                    ipChange.ipc$dispatch("104709", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104838")) {
                            ipChange.ipc$dispatch("104838", new Object[]{this});
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            int state = DWPlayerControlViewController.this.mContext.getVideo().getVideoState();
                            // State 2 resumes and state 1 is left alone, since it is already
                            // playing. Any other state starts playback from scratch.
                            if (state == 2) {
                                DWPlayerControlViewController.this.mContext.getVideo().playVideo();
                            } else if (state != 1) {
                                DWPlayerControlViewController.this.mContext.getVideo().startVideo();
                            }
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onPause() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104706")) {
                    ipChange.ipc$dispatch("104706", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104944")) {
                            ipChange.ipc$dispatch("104944", new Object[]{this});
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null && DWPlayerControlViewController.this.mContext.getVideo().getVideoState() == 1) {
                            DWPlayerControlViewController.this.mContext.getVideo().pauseVideo();
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onSeekTo(final long position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104711")) {
                    ipChange.ipc$dispatch("104711", new Object[]{this, Long.valueOf(position)});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104797")) {
                            ipChange.ipc$dispatch("104797", new Object[]{this});
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // The long position is narrowed to int before seeking, so values above
                            // Integer.MAX_VALUE do not survive the cast.
                            DWPlayerControlViewController.this.mContext.getVideo().seekTo((int) position);
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onSkipForward() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104719")) {
                    ipChange.ipc$dispatch("104719", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104165")) {
                            ipChange.ipc$dispatch("104165", new Object[]{this});
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // Jumps 15000 ahead, never past the duration. For example, position
                            // 50000 with duration 60000 gives min(65000, 60000) = 60000.
                            DWPlayerControlViewController.this.mContext.getVideo().seekTo(Math.min(DWPlayerControlViewController.this.mContext.getVideo().getCurrentPosition() + 15000, DWPlayerControlViewController.this.mContext.getVideo().getDuration()));
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onSkipBackward() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104716")) {
                    ipChange.ipc$dispatch("104716", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104855")) {
                            ipChange.ipc$dispatch("104855", new Object[]{this});
                        } else if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // Jumps 15000 back, never below 0. For example, position 9000 gives
                            // max(-6000, 0) = 0.
                            DWPlayerControlViewController.this.mContext.getVideo().seekTo(Math.max(DWPlayerControlViewController.this.mContext.getVideo().getCurrentPosition() - 15000, 0));
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onSkipToPrevious() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104723")) {
                    ipChange.ipc$dispatch("104723", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104982")) {
                            ipChange.ipc$dispatch("104982", new Object[]{this});
                            return;
                        }
                        AVSDKLog.e("AVSDK-tb-DWCtrlVC", "onSkipToPrevious triggered");
                        // Previous-item handling is left entirely to the context's skip listener.
                        // With none set, the command is only logged.
                        if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.mMediaSessionSkipListener != null) {
                            DWPlayerControlViewController.this.mContext.mMediaSessionSkipListener.onSkipToPrevious();
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onSkipToNext() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104722")) {
                    ipChange.ipc$dispatch("104722", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104150")) {
                            ipChange.ipc$dispatch("104150", new Object[]{this});
                            return;
                        }
                        AVSDKLog.e("AVSDK-tb-DWCtrlVC", "onSkipToNext triggered");
                        // Same as onSkipToPrevious: the context's skip listener decides what next
                        // means, and without one nothing happens.
                        if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.mMediaSessionSkipListener != null) {
                            DWPlayerControlViewController.this.mContext.mMediaSessionSkipListener.onSkipToNext();
                        }
                    }
                });
            }

            @Override // com.taobao.avplayer.media.VideoPlaybackCallback
            public void onStop() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "104725")) {
                    ipChange.ipc$dispatch("104725", new Object[]{this});
                    return;
                }
                DWPlayerControlViewController.this.mMainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "105127")) {
                            ipChange.ipc$dispatch("105127", new Object[]{this});
                            return;
                        }
                        if (DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // Closes the video first, then ends the session, so the service's own
                            // stop command also tears down the binding.
                            DWPlayerControlViewController.this.mContext.getVideo().closeVideo();
                        }
                        DWPlayerControlViewController.this.unbindVideoPlaybackService();
                    }
                });
            }
        };
    }

    /**
     * Pushes playing state, position and duration at rate 1.0. It does nothing unless the service
     * is bound and connected and a video exists.
     */
    private void syncCurrentStateToService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104635")) {
            ipChange.ipc$dispatch("104635", new Object[]{this});
        } else if (this.mServiceBound && this.mVideoPlaybackService != null && this.mContext != null && this.mContext.getVideo() != null) {
            IDWVideo video = this.mContext.getVideo();
            // Playing is defined as video state 1. Every other state is reported as not playing.
            boolean isPlaying = video.getVideoState() == 1;
            int position = video.getCurrentPosition();
            int duration = video.getDuration();
            this.mVideoPlaybackService.updatePlaybackState(this.mMediaSessionOwnerId, isPlaying, position, duration, 1.0f);
        }
    }

    /**
     * Stores the mode in DWContext even while unbound, so onServiceConnected can apply it later.
     * When bound, the service is updated immediately.
     */
    void updateMediaSessionSkipMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104669")) {
            ipChange.ipc$dispatch("104669", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        if (this.mContext != null) {
            this.mContext.mMediaSessionSkipMode = mode;
        }
        applyMediaSessionSkipMode();
    }

    private void applyMediaSessionSkipMode() {
        boolean enableNext;
        boolean enablePrev;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104300")) {
            ipChange.ipc$dispatch("104300", new Object[]{this});
        } else if (this.mServiceBound && this.mVideoPlaybackService != null && this.mContext != null) {
            int mode = this.mContext.mMediaSessionSkipMode;
            // Mode table: 0 enables both previous and next, 1 only next, 2 only previous, and any
            // other value disables both.
            if (mode == 0 || mode == 2) {
                enablePrev = true;
            } else {
                enablePrev = false;
            }
            if (mode == 0 || mode == 1) {
                enableNext = true;
            } else {
                enableNext = false;
            }
            // Sent under the current owner id, so the service changes only this controller's
            // actions.
            this.mVideoPlaybackService.updateSkipActions(this.mMediaSessionOwnerId, enablePrev, enableNext);
        }
    }

    /**
     * Registers, at most once, the video lifecycle listener that drives the media session. It does
     * nothing if DWContext or OrangeConfig disables media session, if a listener already exists,
     * or if there is no video yet.
     */
    void registerMediaSessionLifecycleListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104501")) {
            ipChange.ipc$dispatch("104501", new Object[]{this});
        } else if (this.mContext != null && this.mContext.mEnableMediaSession) {
            String mediaSessionEnabled = OrangeConfig.getInstance().getConfig("DWInteractive", "enable_video_media_session", "true");
            if ("true".equals(mediaSessionEnabled) && this.mMediaSessionLifecycleListener == null && this.mContext.getVideo() != null) {
                this.mMediaSessionLifecycleListener = new IDWVideoLifecycleListener2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onVideoStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104934")) {
                            ipChange.ipc$dispatch("104934", new Object[]{this});
                            return;
                        }
                        // Start and play both try to bind, and bindVideoPlaybackService ignores
                        // repeats. The state push right after is a no-op until the connection
                        // arrives, which then syncs state itself.
                        DWPlayerControlViewController.this.bindVideoPlaybackService();
                        DWPlayerControlViewController.this.notifyServicePlaybackState(true);
                    }

                    @Override
                    public void onVideoPlay() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104917")) {
                            ipChange.ipc$dispatch("104917", new Object[]{this});
                            return;
                        }
                        DWPlayerControlViewController.this.bindVideoPlaybackService();
                        DWPlayerControlViewController.this.notifyServicePlaybackState(true);
                    }

                    @Override
                    public void onVideoPause(boolean seek) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104914")) {
                            ipChange.ipc$dispatch("104914", new Object[]{this, Boolean.valueOf(seek)});
                            return;
                        }
                        // Seek-triggered and user pauses are reported the same way, as not playing
                        // at the current position.
                        DWPlayerControlViewController.this.notifyServicePlaybackState(false);
                    }

                    @Override
                    public void onVideoSeekTo(int position) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104931")) {
                            ipChange.ipc$dispatch("104931", new Object[]{this, Integer.valueOf(position)});
                            return;
                        }
                        if (DWPlayerControlViewController.this.mServiceBound && DWPlayerControlViewController.this.mVideoPlaybackService != null && DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // Reports the position given to the callback rather than reading the
                            // player's current position, which may not reflect the seek yet.
                            DWPlayerControlViewController.this.mVideoPlaybackService.updatePlaybackState(DWPlayerControlViewController.this.mMediaSessionOwnerId, DWPlayerControlViewController.this.mContext.getVideo().getVideoState() == 1, position, DWPlayerControlViewController.this.mContext.getVideo().getDuration(), 1.0f);
                        }
                    }

                    @Override
                    public void onVideoPrepared(Object object) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104920")) {
                            ipChange.ipc$dispatch("104920", new Object[]{this, object});
                            return;
                        }
                        if (DWPlayerControlViewController.this.mServiceBound && DWPlayerControlViewController.this.mVideoPlaybackService != null && DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // Metadata uses a fixed title, an empty second text, no image and the
                            // video's duration. It is sent only once the service is bound.
                            DWPlayerControlViewController.this.mVideoPlaybackService.updateMetadata(DWPlayerControlViewController.this.mMediaSessionOwnerId, "淘宝视频", "", null, DWPlayerControlViewController.this.mContext.getVideo().getDuration());
                        }
                    }

                    @Override
                    public void onVideoError(Object mediaPlayer, int what, int extra) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104904")) {
                            ipChange.ipc$dispatch("104904", new Object[]{this, mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra)});
                            return;
                        }
                        // An error does not end the session. It only reports not-playing at the
                        // current position, so a retry can resume under the same owner id.
                        AVSDKLog.e("AVSDK-tb-DWCtrlVC", "mMediaSessionLifecycleListener.onVideoError -> keep session (no unbind), what=" + what + ", extra=" + extra);
                        DWPlayerControlViewController.this.notifyServicePlaybackState(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104901")) {
                            ipChange.ipc$dispatch("104901", new Object[]{this});
                            return;
                        }
                        // Completion ends the session. Playing again later binds anew with a new
                        // owner id.
                        DWPlayerControlViewController.this.unbindVideoPlaybackService();
                    }

                    @Override
                    public void onVideoClose() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104897")) {
                            ipChange.ipc$dispatch("104897", new Object[]{this});
                            return;
                        }
                        // Closing the video ends the session the same way as completion.
                        DWPlayerControlViewController.this.unbindVideoPlaybackService();
                    }

                    @Override
                    public void onVideoProgressChanged(int position, int totalTime, int duration) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104925")) {
                            ipChange.ipc$dispatch("104925", new Object[]{this, Integer.valueOf(position), Integer.valueOf(totalTime), Integer.valueOf(duration)});
                        } else if (DWPlayerControlViewController.this.mServiceBound && DWPlayerControlViewController.this.mVideoPlaybackService != null && DWPlayerControlViewController.this.mContext != null && DWPlayerControlViewController.this.mContext.getVideo() != null) {
                            // The position and duration come straight from the callback arguments.
                            // totalTime is not used.
                            DWPlayerControlViewController.this.mVideoPlaybackService.updatePlaybackState(DWPlayerControlViewController.this.mMediaSessionOwnerId, DWPlayerControlViewController.this.mContext.getVideo().getVideoState() == 1, position, duration, 1.0f);
                        }
                    }

                    @Override
                    public void onVideoInfo(Object what, long extra, long errorCode, long outTime, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104909")) {
                            // Info events have no effect on the session beyond the dispatch check.
                            ipChange.ipc$dispatch("104909", new Object[]{this, what, Long.valueOf(extra), Long.valueOf(errorCode), Long.valueOf(outTime), obj});
                        }
                    }

                    @Override
                    public void onVideoScreenChanged(DWVideoScreenType isFullScreen) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "104928")) {
                            // Screen-mode changes are not reported to the service.
                            ipChange.ipc$dispatch("104928", new Object[]{this, isFullScreen});
                        }
                    }
                };
                // Registered on the video alongside the sub-controllers from the constructor. It
                // is never unregistered in this class.
                this.mContext.getVideo().registerIVideoLifecycleListener(this.mMediaSessionLifecycleListener);
            }
        }
    }

    /**
     * Reports the given playing flag with the player's current position and duration. It does
     * nothing unless the service is bound and connected.
     */
    private void notifyServicePlaybackState(boolean isPlaying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104458")) {
            ipChange.ipc$dispatch("104458", new Object[]{this, Boolean.valueOf(isPlaying)});
        } else if (this.mServiceBound && this.mVideoPlaybackService != null && this.mContext != null && this.mContext.getVideo() != null) {
            this.mVideoPlaybackService.updatePlaybackState(this.mMediaSessionOwnerId, isPlaying, this.mContext.getVideo().getCurrentPosition(), this.mContext.getVideo().getDuration(), 1.0f);
        }
    }

    /**
     * Stores the new type, adjusts this class's own views for it, hides the inner controller, and
     * only then forwards the type to the registered sub-controllers. So those see the overlay
     * already in its new state.
     */
    @Override // com.taobao.avplayer.common.IDWLifecycleListener
    public void onLifecycleChanged(DWLifecycleType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104472")) {
            ipChange.ipc$dispatch("104472", new Object[]{this, type});
            return;
        }
        this.mDWLifecycleType = type;
        // BEFORE: the centre play button is shown unless DWContext asks to hide the thumbnail play
        // button or the button was never built.
        if (this.mDWLifecycleType == DWLifecycleType.BEFORE) {
            if (!this.mContext.isHiddenThumbnailPlayBtn() && this.mPlayOrPauseView != null) {
                this.mPlayOrPauseView.setVisibility(0);
            }
        } else if (this.mDWLifecycleType == DWLifecycleType.MID) {
            // MID: a non-Wi-Fi start is recorded, the network receiver is registered again, the
            // spinner is hidden, and a pending muted state makes the mute icon visible.
            if (!NetworkUtils.isWifi(this.mContext.getActivity())) {
                this.mNoWifiWhenVideoStart = true;
            }
            registerNetworkReceiver();
            this.mDWNoticeViewController.hideLoadingProgress();
            if (this.mContext.mMuteIconDisplay && this.mMutedIconView != null && this.mMute) {
                this.mMutedIconView.setVisibility(0);
            }
        }
        // Checked separately from the chain above. MID_BEGIN hides the spinner and raises the host
        // above its siblings in the parent.
        if (this.mDWLifecycleType == DWLifecycleType.MID_BEGIN) {
            this.mDWNoticeViewController.hideLoadingProgress();
            this.mHost.bringToFront();
        }
        // AFTER and MID_END both remove the centre play button.
        if (this.mDWLifecycleType == DWLifecycleType.AFTER || this.mDWLifecycleType == DWLifecycleType.MID_END) {
            hidePlayView();
        }
        // The mute icon is visible only during MID. Every other type hides it, including MID_BEGIN
        // and MID_END.
        if (this.mDWLifecycleType != DWLifecycleType.MID && this.mContext.mMuteIconDisplay && this.mMutedIconView != null) {
            this.mMutedIconView.setVisibility(8);
        }
        this.mDWPlayerController.hideControllerInner();
        // Forwarding runs last and goes to every registered listener. After destroy() clears the
        // list it reaches no one.
        for (IDWLifecycleListener listener : this.mDWLifecycleListeners) {
            listener.onLifecycleChanged(type);
        }
    }

    public void setVideoMuteListener(IDWVideoMuteListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104578")) {
            ipChange.ipc$dispatch("104578", new Object[]{this, listener});
        } else {
            // The mute icon and toggle button ignore taps until this is set. Passing null disables
            // them again.
            this.mMuteListener = listener;
        }
    }

    public boolean isSmallControllerShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104438")) {
            return ((Boolean) ipChange.ipc$dispatch("104438", new Object[]{this})).booleanValue();
        }
        // Reflects the small bar, which the normal controller's hide() shows only during MID.
        return this.mDWSmallBarViewController.isSmallControllerShown();
    }

    public void setNormalControllerListener(IDWNormalControllerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104553")) {
            ipChange.ipc$dispatch("104553", new Object[]{this, listener});
        } else {
            // Receives show and hide forwarded from the player controller until destroy() sets
            // mDestoryed.
            this.mNormalControllerListener = listener;
        }
    }

    public int getNormalControllerHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104342")) {
            return ((Integer) ipChange.ipc$dispatch("104342", new Object[]{this})).intValue();
        }
        // Height reported by the player controller's bottom bar. This class does no measuring of
        // its own.
        return this.mDWPlayerController.getNormalControllerHeight();
    }

    // Binds through PrivacyApi, falling back to the plain bindService call.
    private static boolean bindServiceViaPrivacyApi(Activity activity, Intent intent, ServiceConnection connection, int flags) {
        // For any non-null Activity this check holds, since Activity extends Context, so the
        // PrivacyApi path is always tried first.
        if (activity instanceof Context) {
            try {
                if (false) {
                    throw (EmptyException) null;
                }
                // The PrivacyApi result is returned as is, and false is not retried. Only an
                // EmptyException caught below leads to the direct bind.
                return PrivacyApi.bindService(activity, intent, connection, flags);
            } catch (EmptyException unused) {
            }
        }
        // Reached after an EmptyException. Flags are passed through unchanged, so flag 1 still
        // means BIND_AUTO_CREATE.
        return activity.bindService(intent, connection, flags);
    }
}
