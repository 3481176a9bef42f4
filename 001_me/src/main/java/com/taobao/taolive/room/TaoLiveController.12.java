/*
 * Drives part of a live room screen: it handles the close button, reacts to pushed room messages,
 * moves a landscape player back to a half-screen portrait layout, and runs the overlay shown when
 * a TV program moves to another room. A switch message goes from onMessageReceived to
 * switchTaoLiveRoom, which checks the room-type bits and the controller flags and then calls
 * realSwitchTaoLiveRoom either at once or through mHandler as message what 4.
 * showSwitchTVProgramTransitionView then either navigates at once or shows a countdown that the No
 * and Yes buttons can stop. The methods share the video info from TBLiveGlobals and several
 * boolean fields, and each one first offers its call to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package com.taobao.taolive.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.view.CircularProgressBar;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveSwitchMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;

import me.ele.R;

/**
 * Controller for one live room; besides UI clicks it receives video status changes, handler
 * callbacks and provider messages through the interfaces it implements, and keeps the views and
 * engine it works on in the fields below.
 */
public class TaoLiveController implements OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * Checked at the top of every method; when AndroidInstantRuntime.support accepts the method
     * key, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Used as the Context for inflating the transition layout and for NavUtils.nav.
     */
    private Activity mContext;
    /**
     * Carries deferred room switches as message what 4 posted by switchTaoLiveRoom.
     */
    private WeakHandler mHandler;
    private TBLiveVideoEngine mVideoEngine;

    private VideoFrame mVideoFrame;
    private ViewGroup mRootView;
    /**
     * Id of the current room; switchTaoLiveRoom compares targetLiveId with it to tell a same-room
     * switch from a move to a new room.
     */
    private String mId;

    private OnClickListener onCloseClickListener;

    /**
     * Destroyed before the container is rebuilt in switchToPortrait and before initAll when the No
     * button is pressed.
     */
    private FrameManager mComponentManager;

    /**
     * Read only through getShopEmbedType; when it is null the room counts as NORMAL.
     */
    private TLiveRoomConfig tLiveRoomConfig;


    /**
     * switchTaoLiveRoom accepts a switch only while this is true.
     */
    private boolean mActivityResume;

    /**
     * Cleared by switchToPortrait once the layout is back to half screen.
     */
    private boolean mNeedBack = false;

    /**
     * Ensures the countdown navigates at most once: the animator end and cancel callbacks navigate
     * only while it is false, and the No button sets it first so that its cancel does not
     * navigate.
     */
    private boolean mHasSwitch;
    /**
     * While true, switchToPortrait does nothing even for a landscape stream.
     */
    private boolean mShowHalfScreenLive = false;

    //in smooth switching room
    private boolean mInSwitchTaoLiveRoom;


    /**
     * 切换电视节目去往的新的直播间提示页面
     */
    private View mSwitchTVProgramTransitionView;
    /**
     * Shown for a same-room switch, which navigates without a countdown.
     */
    private View mSwitchTVProgramNormalView;
    /**
     * Shown for a move to a new room and holds the title, the divider line and the countdown
     * progress bar.
     */
    private View mSwitchTVProgramNewView;
    private View mSwitchTVProgramNo;
    private View mSwitchTVProgramYes;
    /**
     * Driven from 0 to 100 by valueAnimator during the countdown.
     */
    private CircularProgressBar mCircularProgressBar;
    private TextView mSwitchTVProgramTitle;


    /**
     * Turns a landscape stream back into the half-screen layout. The player is toggled first, then
     * the components are destroyed before initContainerView builds a fresh container, and
     * setupHalfScreenFrame feeds showHalfScreen. Nothing happens when there is no video info, the
     * stream is not landscape, or half-screen live is already shown.
     */
    private void switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93433")) {
            ipChange.ipc$dispatch("93433", new Object[]{this});
            return;
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.landScape && !mShowHalfScreenLive) {
            //获取播放器控制器
            PlayerController2 controller = null;
            // The player controller is reached through the video frame, so a missing frame or
            // controller only skips the screen toggle and the layout is rebuilt anyway.
            if (mVideoFrame != null) {
                controller = mVideoFrame.getPlayerController();
            }
            if (controller != null) {
                controller.toggleScreen(true);
            }

            if (mComponentManager != null) {
                mComponentManager.onDestroy();
            }
            initContainerView();

            showHalfScreen(setupHalfScreenFrame());



            mNeedBack = false;
        }
    }

    /**
     * Returns the event names this controller observes; a new array is built on each call.
     */
    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93104")) {
            return (String[]) ipChange.ipc$dispatch("93104", new Object[]{this});
        }
        return new String[]{
                "com.taobao.taolive.room.track",
                "com.taobao.taolive.room.gotodetail",
                "com.taobao.taolive.room.killself",

                "com.taobao.taolive.room.show_btn_close",
                "com.taobao.taolive.room.hide_btn_close",
                "com.taobao.taolive.room.enable_updown_switch",
                "com.taobao.taolive.room.disable_updown_switch",


                "com.taobao.taolive.room.mediaplatform_switch_to_landscape",
                "com.taobao.taolive.room.mediaplatform_switch_to_portrait",
                "com.taobao.taolive.room.mediaplatform_switch_room",
                "com.taobao.taolive.room.mediaplatform_close_room",
                "com.taobao.taolive.room.mediaplatform_show_widgets",
                "com.taobao.taolive.room.mediaplatform_hide_widgets",
                "com.taobao.taolive.room.backToLive",



                "com.taobao.taolive.room.addcarting",
                "com.taobao.taolive.room.goods_list_showing",

                "com.taobao.taolive.room.addcart_for_showcase",
                "com.taobao.taolive.room.static_goods_package_render_success",

                "com.taobao.taolive.room.clean_screen",
                "com.taobao.taolive.room.updownswitch.init",
                "com.taobao.taolive.room.disable_update_scroll_bgimg",

                "com.taobao.taolive.room.enable_leftright_switch",
                "com.taobao.taolive.room.disable_leftright_switch",


                "com.taobao.taolive.room.show_global_miniLive",

                "com.taobao.taolive.room.interactive_load_finished",
                "com.taobao.taolive.room.interactive_render_finished",
                "com.taobao.taolive.room.interactive_h5_load_finished",
                "com.taobao.taolive.room.h5_load_url_finish",
                "com.taobao.taolive.room.weex_load_url_finish",
                "com.taobao.taolive.room.more_live_show",
                "com.taobao.taolive.room.more_live_hide",
                "com.taobao.taolive.room.lor_close_btn_clicked",
                "com.taobao.taolive.room.minilive.data.reload",
                "com.taobao.taolive.room.sliding_close_page",
                "com.taobao.taolive.room.minilive.ut.from.embedview",
                "com.taobao.taolive.room.switch.liveroom.down"
        };
    }




    /**
     * Only the close button is handled; clicks on any other view id fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93129")) {
            ipChange.ipc$dispatch("93129", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.taolive_close_btn) {
            // A full-screen shop embed is torn down through destroyByEmbed and never reaches the
            // close listener.
            if (getShopEmbedType() == LiveEmbedType.SHOP_FULLSCREEN) {
                destroyByEmbed();
            } else {
                //处于可以返回实况直播时走返回逻辑
                if (onCloseClickListener != null
                        && !(isLive()
                        && TBLiveGlobals.getTimeShiftStatus() == 1
                        && TBLiveGlobals.getTimeShiftForEnter() == 0
                        && TaoLiveConfig.getEnableBackToLiveForTimeShift())) {
                    onCloseClickListener.onClick(v);
                } else {
                    onKeyBackDown(false);
                }
            }

        }
    }

    /**
     * Reduces the configured embed type to SHOP_CARD, SHOP_FULLSCREEN or NORMAL; a null config and
     * every other type map to NORMAL.
     */
    private LiveEmbedType getShopEmbedType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92681")) {
            return (LiveEmbedType) ipChange.ipc$dispatch("92681", new Object[]{this});
        }
        if (tLiveRoomConfig != null && tLiveRoomConfig.mLiveEmbedType == LiveEmbedType.SHOP_CARD) {
            return LiveEmbedType.SHOP_CARD;
        } else if (tLiveRoomConfig != null && tLiveRoomConfig.mLiveEmbedType == LiveEmbedType.SHOP_FULLSCREEN) {
            return LiveEmbedType.SHOP_FULLSCREEN;
        } else {
            return LiveEmbedType.NORMAL;
        }
    }

    /**
     * Counts video status 0 or 3 as live; any other status, or no video info at all, gives false.
     */
    private boolean isLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93089")) {
            return ((Boolean) ipChange.ipc$dispatch("93089", new Object[]{this})).booleanValue();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            //正在直播
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identifiers other than the three handled below are ignored, and a payload of the wrong type
     * is ignored without error.
     */
    @Override
    public void onMessageReceived(int identify, Object messageObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93256")) {
            ipChange.ipc$dispatch("93256", new Object[]{this, Integer.valueOf(identify), messageObject});
            return;
        }
        switch (identify) {
            case 1004: {
                //切换到直播
                if (mVideoFrame != null) {
                    mVideoFrame.changeStatus(1);
                }
                break;
            }


            case 1058:
                if (messageObject instanceof TBLiveSwitchMsg) {
                    switchTaoLiveRoom((TBLiveSwitchMsg) messageObject);
                }
                break;

            case 1039:
                //TV频道：切换节目
                TrackUtils.trackShow("Show-Program", null);
                if (messageObject instanceof TBTVProgramMessage) {
                    TBTVProgramMessage message = (TBTVProgramMessage) messageObject;
                    // The background changes only when the program carries a liveDO with a
                    // non-empty background URL.
                    if (message.liveDO != null && !TextUtils.isEmpty(message.liveDO.backgroundImageURL)){
                        this.setBackgroundImage(message.liveDO.backgroundImageURL);
                    }
                }
                break;


        }
    }

    /**
     * Decides whether a pushed switch message starts a room switch. It needs video info, an
     * unfinished activity and no switch already in progress, and after acceptance
     * mInSwitchTaoLiveRoom stays set, so later messages are refused.
     */
    private void switchTaoLiveRoom(TBLiveSwitchMsg message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93431")) {
            ipChange.ipc$dispatch("93431", new Object[]{this, message});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            // liveVideoInfo is null
            return;
        }
        // The message needs a target id, a target URL and bit 0x100 (256) in its newRoomType. It
        // passes only in two cases: the target is this room and the current room lacks the bit, or
        // the target is another room and the current room has the bit. For example, with message
        // type 0x101, target equal to mId and current type 0x001, 0x101 & 0x100 is 256 and 0x001 &
        // 0x100 is 0, so the switch is accepted as a same-room switch.
        if (message != null && !TextUtils.isEmpty(message.targetLiveId) && (message.newRoomType & 0x100) ==
                256 && !TextUtils.isEmpty(message.targetUrl) &&
                !mInSwitchTaoLiveRoom && mActivityResume &&
                ((message.targetLiveId.equals(mId) && (videoInfo.newRoomType & 0x100L) != 256L)
                        || (!message.targetLiveId.equals(mId) && (videoInfo.newRoomType & 0x100L) == 256L))) {
            mInSwitchTaoLiveRoom = true;
            // A zero delay switches at once; any other delay is posted to mHandler as what 4 with
            // the message attached, waiting the time that CommonUtils.getSwitchRoomRandomTime
            // gives for the delay cast to int.
            if (message.delay == 0) {
                realSwitchTaoLiveRoom(message.targetUrl, message.targetLiveTitle, message.targetLiveId.equals(mId));
            } else {
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = message;
                    mHandler.sendMessageDelayed(msg, CommonUtils.getSwitchRoomRandomTime((int) message.delay));
                }
            }
        }
    }

    /**
     * Does nothing for an empty forward URL; otherwise it passes everything on to the transition
     * overlay.
     */
    private void realSwitchTaoLiveRoom(String forwardURL, String newProgramName, boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93337")) {
            ipChange.ipc$dispatch("93337", new Object[]{this, forwardURL, newProgramName, Boolean.valueOf(sameRoom)});
            return;
        }
        if (!TextUtils.isEmpty(forwardURL)) {
            showSwitchTVProgramTransitionView(forwardURL, newProgramName, sameRoom);
        }
    }

    /**
     * Shared between the countdown set up below and the No and Yes handlers, which read the field
     * when clicked and so always act on the latest countdown.
     */
    private ValueAnimator valueAnimator;

    /**
     * Shows the switch overlay. The layout and its button listeners are built only once, on the
     * first call. A same-room switch resets the video and navigates at once. A switch to a new
     * room runs a countdown whose end, or a cancel by the Yes button, navigates to url, while the
     * No button rebuilds the current room instead.
     */
    private void showSwitchTVProgramTransitionView(final String url, String newProgramName, boolean sameRoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93425")) {
            ipChange.ipc$dispatch("93425", new Object[]{this, url, newProgramName, Boolean.valueOf(sameRoom)});
            return;
        }
        if (mSwitchTVProgramTransitionView == null) {
            mSwitchTVProgramTransitionView = LayoutInflater.from(mContext).inflate(R.layout.taolive_switch_tv_program_layout, null);
            // The -1 values are MATCH_PARENT in both directions, so the overlay covers the whole
            // root view.
            mSwitchTVProgramTransitionView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            mSwitchTVProgramNormalView = (View) mSwitchTVProgramTransitionView.findViewById(R.id.taolive_switch_tv_program_normal);
            mSwitchTVProgramNewView = (View) mSwitchTVProgramTransitionView.findViewById(R.id.taolive_switch_tv_program_new_layer);
            mCircularProgressBar = (CircularProgressBar) mSwitchTVProgramTransitionView.findViewById(R.id.circularProgressbar);

            mSwitchTVProgramNo = mSwitchTVProgramTransitionView.findViewById(R.id.taolive_tv_switch_program_no);
            mSwitchTVProgramYes = mSwitchTVProgramTransitionView.findViewById(R.id.taolive_tv_switch_program_yes);
            mSwitchTVProgramTitle = (TextView) mSwitchTVProgramTransitionView.findViewById(R.id.taolive_room_switch_tv_program_title);

            mSwitchTVProgramNo.setOnClickListener(new OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566843);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94139")) {
                        ipChange2.ipc$dispatch("94139", new Object[]{this, v});
                        return;
                    }
                    // The flag is set before cancel, so the cancel callback below sees it and does
                    // not navigate. The frame, components and room info are then released before
                    // initAll(true) rebuilds the current room, and the overlay fades out.
                    mHasSwitch = true;
                    valueAnimator.cancel();
                    //不切换
                    if (mVideoFrame != null) {
                        mVideoFrame.reset();
                    }
                    if (mComponentManager != null) {
                        mComponentManager.onDestroy();
                    }
                    if (mVideoEngine != null) {
                        mVideoEngine.destroyRoomInfo();
                    }
                    initAll(true);

                    hideSwitchTVProgramTransitionView();
                }
            });

            mSwitchTVProgramYes.setOnClickListener(new OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566844);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94615")) {
                        ipChange2.ipc$dispatch("94615", new Object[]{this, v});
                        return;
                    }
                    // Cancelling with mHasSwitch still false makes the cancel callback navigate at
                    // once, so Yes skips the rest of the countdown.
                    valueAnimator.cancel();
                }
            });
        }

        if (sameRoom) {
            mSwitchTVProgramNormalView.setVisibility(View.VISIBLE);
            mSwitchTVProgramNewView.setVisibility(View.GONE);
            if (mVideoFrame != null) {
                mVideoFrame.reset();
            }
            // A same-room switch has no countdown, so the video is reset before navigating
            // straight to url.
            NavUtils.nav(mContext, url);
        } else {
            mSwitchTVProgramNormalView.setVisibility(View.GONE);
            mSwitchTVProgramNewView.setVisibility(View.VISIBLE);

            // With a program name, the title shows it inside 《》 and the divider line is shown;
            // without one, both are hidden.
            if (!TextUtils.isEmpty(newProgramName)) {
                mSwitchTVProgramTitle.setVisibility(View.VISIBLE);
                mSwitchTVProgramTransitionView.findViewById(R.id.taolive_room_switch_tv_program_secant_line).setVisibility(View.VISIBLE);

                mSwitchTVProgramTitle.setText("《" + newProgramName + "》");
            }else {
                mSwitchTVProgramTitle.setVisibility(View.GONE);
                mSwitchTVProgramTransitionView.findViewById(R.id.taolive_room_switch_tv_program_secant_line).setVisibility(View.GONE);

            }

            //设置进度条动画
            mCircularProgressBar.setProgress(0);
            valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(TaoLiveConfig.getTBTVSwitchIdDelay() * 1000);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566845);
                    ReportUtil.addClassCallTime(1499308443);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94550")) {
                        ipChange2.ipc$dispatch("94550", new Object[]{this, animation});
                        return;
                    }
                    Object value = animation.getAnimatedValue();
                    if (value instanceof Integer) {
                        mCircularProgressBar.setProgress(((Integer) value).intValue());
                    }
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566846);
                    ReportUtil.addClassCallTime(1420754541);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94395")) {
                        ipChange2.ipc$dispatch("94395", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94391")) {
                        ipChange2.ipc$dispatch("94391", new Object[]{this, animation});
                        return;
                    }
                    // Android calls onAnimationEnd after onAnimationCancel as well, so without
                    // this check one cancel would navigate twice.
                    if (!mHasSwitch) {
                        mHasSwitch = true;
                        if (mVideoFrame != null) {
                            mVideoFrame.reset();
                        }
                        NavUtils.nav(mContext, url);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94390")) {
                        ipChange2.ipc$dispatch("94390", new Object[]{this, animation});
                        return;
                    }
                    if (!mHasSwitch) {
                        mHasSwitch = true;
                        if (mVideoFrame != null) {
                            mVideoFrame.reset();
                        }
                        NavUtils.nav(mContext, url);
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94393")) {
                        ipChange2.ipc$dispatch("94393", new Object[]{this, animation});
                    }
                }
            });

            // Reset just before start so that the new countdown may navigate once, even if an
            // earlier switch already set the flag.
            mHasSwitch = false;
            valueAnimator.start();
        }

        //显示动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSwitchTVProgramTransitionView, "alpha", 0.0f, 1.0f);
        animator.setDuration(500);
        animator.start();


        // The overlay is reused between calls, so it is added to taolive_root_view only when it
        // has no parent; adding a view that already has a parent throws in Android.
        if (mSwitchTVProgramTransitionView.getParent() == null) {
            ((ViewGroup) mRootView.findViewById(R.id.taolive_root_view)).addView(mSwitchTVProgramTransitionView);
        }
    }

    /**
     * Fades the overlay out over 1000 ms and then detaches it from taolive_root_view; the view and
     * its fields are kept for the next switch.
     */
    private void hideSwitchTVProgramTransitionView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92844")) {
            ipChange.ipc$dispatch("92844", new Object[]{this});
            return;
        }
        if (mSwitchTVProgramTransitionView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSwitchTVProgramTransitionView, "alpha", 1.0f, 0.0f);
            animator.setDuration(1000);
            animator.addListener(new Animator.AnimatorListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1955566847);
                    ReportUtil.addClassCallTime(1420754541);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94316")) {
                        ipChange2.ipc$dispatch("94316", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94314")) {
                        ipChange2.ipc$dispatch("94314", new Object[]{this, animation});
                        return;
                    }
                    // The parent check matters because a cancelled fade reaches both
                    // onAnimationCancel and onAnimationEnd, and only the first of them should
                    // remove the view.
                    if (mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) mRootView.findViewById(R.id.taolive_root_view)).removeView(mSwitchTVProgramTransitionView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94313")) {
                        ipChange2.ipc$dispatch("94313", new Object[]{this, animation});
                        return;
                    }
                    // Cancelling the fade removes the overlay at once instead of leaving it half
                    // transparent.
                    if (mSwitchTVProgramTransitionView.getParent() != null) {
                        ((ViewGroup) mRootView.findViewById(R.id.taolive_root_view)).removeView(mSwitchTVProgramTransitionView);
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "94315")) {
                        ipChange2.ipc$dispatch("94315", new Object[]{this, animation});
                    }
                }
            });
            animator.start();
        }
    }

}
