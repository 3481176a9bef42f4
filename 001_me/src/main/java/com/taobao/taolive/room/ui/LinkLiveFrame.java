/*
 * Runs a viewer-side two-way video call inside a live room frame. It listens for room events and
 * ArtcEngine callbacks, checks the user's real-person verification before an incoming call is
 * offered, and asks the user to accept it. On acceptance it attaches local and remote
 * SurfaceViewRenderer views and runs a one-second elapsed-time ticker. Room events can start an
 * application (a network request that reveals a queue panel), accept or reject the saved pending
 * call, or move the container. Engine callbacks go through mContainer.post before touching views.
 * The visibility of the queue and link containers serves as the shared "queued" and "linked"
 * state. Teardown runs stopLink, which calls onLinkStop4Artc and then onLinkStop4Live, and
 * onDestroy releases the engine.
 */
package com.taobao.taolive.room.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveGetVerifyTokenResponseData;
import com.taobao.taolive.room.business.linklive.LinkLiveStartBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveStartResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveStartResponseData;
import com.taobao.taolive.room.business.linklive.LinkLiveUpdateStatusBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveUpdateStatusRequest;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyBusiness;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyResponse;
import com.taobao.taolive.room.business.linklive.LinkLiveVerifyResponseData;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.pk.ToastUtils;
import com.taobao.taolive.room.ui.view.LinkLiveDialog;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

/**
 * Acts as a BaseFrame for the room UI, a click listener for the queue cancel button, an
 * event-center observer, a network listener whose results are only logged or toasted, and the
 * IHandler target of its own WeakHandler. Most methods first check the static $ipChange field and,
 * if it is set, hand the call to it instead of running the body.
 */
public class LinkLiveFrame extends BaseFrame implements View.OnClickListener, IEventObserver, INetworkListener, IHandler {

    /**
     * When non-null, each guarded method passes a signature string and an argument array to
     * ipc$dispatch and returns, returning that call's result where the method has a return value,
     * so the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "LinkLiveFrame";

    /**
     * These values are stored in mLinkmicType and sent as the type field of status updates.
     * onDestroy and the jianbao finish dialog send type 2 directly, while the queue cancel paths
     * send type 1.
     */
    public static final int LINK_TYPE_BC = 1; // BC连麦
    public static final int LINK_TYPE_BC_JD = 2; // 同屏剑豹

    /**
     * Starts true, is set true again by onResume and false by onStop. onPause does not touch it,
     * so a paused but not yet stopped frame still counts as resumed. It decides whether a call
     * dialog timeout accepts or rejects the call.
     */
    private boolean mIsResume = true;

    /**
     * Set by the jianbao_waiting event and cleared only when the user confirms finishing in the
     * jianbao dialog. While it is set, onDestroy reports audi_cancel with type 2.
     */
    private boolean mIsJianbaoWaiting;

    /**
     * Created lazily in acceptLink with hardware scaling and media-overlay z-order. It moves
     * between mLinkLiveContainer and another parent when onUserPublishVideo swaps the windows or
     * onLinkStop4Live restores them.
     */
    private SurfaceViewRenderer localRender;
    /**
     * Created in acceptLink and set as the engine's remote view. It is not added to a layout
     * there; it is handed out as the data of the linklive_start event.
     */
    private SurfaceViewRenderer remoteRender;

    /**
     * Stays null until a start_linklive or start_jianbao event runs initArtc. Accepting, rejecting
     * and answer handling all test for null, so calls made before that do nothing on the engine.
     */
    private ArtcEngine mArtcEngine;

    /**
     * The three fields below hold the latest incoming call, saved by onLocalCalled before any
     * verification. The link_local_accept and link_local_reject events answer that call using
     * them. They are null until a call arrives.
     */
    private String mChannelId;
    private String mCallId;
    private String mTargetUserId;

    /**
     * Becomes true in onJoinChannelSuccess. onDestroy calls leaveChannel only while it is true and
     * then resets it.
     */
    private boolean channel_join;

    /**
     * MSG_TICK is the message code that handleMessage re-arms every second. mStartTickTime holds
     * the link start in epoch milliseconds and is reset to 0 by stopTick.
     */
    private static final int MSG_TICK = 20000;
    private WeakHandler mWeakHandler = new WeakHandler(this);
    private long mStartTickTime = 0;

    /**
     * The five views below come from the inflated layout in onCreateView. mLinkLiveContainer can
     * also be looked up lazily in acceptLink.
     */
    private ViewGroup mQueueContainer;
    private ViewGroup mLinkLiveContainer;
    private TextView mLinkTime;
    private View mCameraRotateSmall;
    private View mCameraRotateBig;

    /**
     * Holds the verification in progress. A start event or an incoming call destroys the old one
     * before creating a replacement, and each listener outcome destroys it again.
     */
    private CheckVerifyStatus mVerifyStatus;

    /**
     * One requester shared by every updateLinkStatus call. Success is ignored. A system error is
     * routed to this listener's own onError, which toasts the server message, or a fixed fallback
     * text when no response object is present.
     */
    private LinkLiveUpdateStatusBusiness mUpdateStatusBusiness =
            new LinkLiveUpdateStatusBusiness(new INetworkListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    onError(i, netResponse, o);
                }

                @Override
                public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    }
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    ToastUtils.showToast(mContext, netResponse != null ? netResponse.getRetMsg() : "服务异常");
                }
            });

    /**
     * Read from the default shared preferences key env_taobao in the constructor. It becomes the
     * ArtcConfig environment and selects the online RPSDK environment for 0 and the pre
     * environment for any other value.
     */
    private int mEnv = 0; // 0 为线上环境

    /**
     * Records whether the root layout allowed vertical switching when the link began, so
     * onLinkStop4Live re-enables switching only if notifyLinkStart disabled it.
     */
    private boolean mCanScroll = false;

    /**
     * Remains 0 until a verified incoming call that is not BC_JD sets it to LINK_TYPE_BC. Reject,
     * accept and remote-cancel status reports send whatever value it holds.
     */
    private int mLinkmicType; // 连麦类型

    private Context mContext;

    static {
        // Registers this class with ReportUtil under fixed ids when the class is loaded.
        ReportUtil.addClassCallTime(-726541748);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1905361424);
        ReportUtil.addClassCallTime(-797454141);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * Reads the environment before anything can call initArtc or RPSDK. It registers as an event
     * observer at once, so events can arrive before onCreateView has inflated any views; this is
     * why the handlers test views for null.
     */
    public LinkLiveFrame(Context context, boolean hasEvent, boolean isV) {
        super(context, hasEvent);
        mContext = context;
        initEnv(context);
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    /**
     * Uses the application context for the default preferences. Returns and stores 0 when the key
     * is absent.
     */
    private int initEnv(Context context) {
        if ($ipChange != null) {
            return ((Number) $ipChange.ipc$dispatch("initEnv.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mEnv = sp.getInt("env_taobao", 0);
        return mEnv;
    }

    /**
     * Builds the engine once; repeated start events reuse it. The engine is initialized with the
     * user id, app key and mEnv before the communication channel profile and the 360p/20fps video
     * profile are applied. The event handler is registered before registUser, so the frame's
     * callbacks are in place when the user is registered.
     */
    private void initArtc() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("initArtc.()V", new Object[]{this});
            return;
        }
        if (mArtcEngine == null) {
            ArtcConfig artcConfig = new ArtcConfig.Builder().setServiceName("taobao_live")
                    .setLocalUserId(GardeLixAdapters.getLoginAdapter().getUserId())
                    .setAppKey(TLiveAdapter.getInstance().getApplicationAdapter().getAppKey())
                    .setCheckAccsConnection(false)
                    .setEnvironment(mEnv).build();
            mArtcEngine = ArtcEngine.create(TLiveAdapter.getInstance().getApplicationAdapter().getApplication());
            mArtcEngine.initialize(artcConfig);

            mArtcEngine.setChannelProfile(AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION, true);
            mArtcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS, false);

            mArtcEngine.registerHandler(artcEngineEventHandler);
            mArtcEngine.registUser(GardeLixAdapters.getLoginAdapter().getUserId());
        }
    }

    /**
     * Switches the UI from queue to call: the link container and small camera button are shown and
     * the queue panel is hidden. It then broadcasts the start with remoteRender, freezes vertical
     * room switching if it was enabled, and starts the ticker, whose first update fires one second
     * later.
     */
    private void notifyLinkStart() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("notifyLinkStart.()V", new Object[]{this});
            return;
        }
        if (mLinkLiveContainer != null) {
            mLinkLiveContainer.setVisibility(View.VISIBLE);
        }
        if (mQueueContainer != null) {
            mQueueContainer.setVisibility(View.INVISIBLE);
        }
        if (mCameraRotateSmall != null) {
            mCameraRotateSmall.setVisibility(View.VISIBLE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_start", remoteRender);

        // The root layout can be missing; in that case mCanScroll is false and no disable event is
        // posted, so the stop path will not post an enable event either.
        ScrollableLayout scrollableLayout = TBLiveGlobals.findGlobalRootLayout(mContext);
        mCanScroll = scrollableLayout == null ? false : scrollableLayout.isEnableScroll();
        if (mCanScroll) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "linkLive");
        }
        // 开始
        mStartTickTime = System.currentTimeMillis();
        if (mWeakHandler != null) {
            mWeakHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message on the handler, not only
     * MSG_TICK, which ends the self re-arming tick loop.
     */
    private void stopTick() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("stopTick.()V", new Object[]{this});
            return;
        }
        mStartTickTime = 0;
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Converts elapsed whole seconds into hours, minutes and seconds. Example: 3725 s gives hours
     * 1, minute (3725 - 3600) / 60 = 2, second 3725 - 3600 - 120 = 5, shown as "01:02:05".
     * Example: 125 s gives hours 0 and is shown as "02:05". A negative difference, such as after
     * the clock moves back, leaves the text unchanged.
     */
    private void updateTick() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("updateTick.()V", new Object[]{this});
            return;
        }
        long timeDiff = (System.currentTimeMillis() - mStartTickTime) / 1000;
        if (timeDiff >= 0) {
            int hours = (int) timeDiff / (60 * 60);

            int minute = (int) (timeDiff - hours * 60 * 60) / 60;
            int second = (int) (timeDiff - hours * 60 * 60 - minute * 60);

            if (hours > 0) {
                mLinkTime.setText(String.format("%02d:%02d:%02d", hours, minute, second));
            } else {
                mLinkTime.setText(String.format("%02d:%02d", minute, second));
            }
        }
    }

    /**
     * Builds the toast with the application object from TLiveAdapter rather than mContext.
     */
    private void showToast(String text) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("showToast.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        Toast.makeText(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Declines the call by answering with a last argument of 2 (acceptLink passes 1). An
     * ArtcException is logged rather than thrown. The audi_reject status is reported with the
     * current mLinkmicType even when the engine is null.
     */
    private void unAccept(String channelId, String callId, String remoteUserId) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("unAccept.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, remoteUserId});
            return;
        }
        try {
            if (mArtcEngine != null) {
                mArtcEngine.answer(channelId, callId, remoteUserId, 2, 2);
            }
        } catch (ArtcException e) {
            ArtcLog.e(TAG, "onUnAccept error", e);
        }
        updateLinkStatus("audi_reject", mLinkmicType);
    }

    /**
     * Built lazily and reused while non-null. Its listener keeps the channel, call and user ids
     * passed when it was built. It is set to null after an accept, a resumed timeout, or
     * onLinkStop4Live with needGoon false, so the next call builds a new dialog.
     */
    private LinkLiveDialog mLinkLiveDialog;

    /**
     * Shows the accept/reject prompt for an incoming call. Accept and timeout-accept go to
     * acceptLink; reject goes to unAccept and the live teardown.
     */
    private void showLinkDialog(String channelId, String callId, String remoteUserId) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("showLinkDialog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, remoteUserId});
            return;
        }
        if (mLinkLiveDialog == null) {
            mLinkLiveDialog = new LinkLiveDialog(mContext);
            mLinkLiveDialog.setOnAcceptListener(new LinkLiveDialog.IOnAcceptListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAccept() {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onAccept.()V", new Object[]{this});
                        return;
                    }
                    // 接受
                    acceptLink(channelId, callId, remoteUserId);

                    if (mLinkLiveDialog != null) {
                        mLinkLiveDialog.dismiss();
                        mLinkLiveDialog = null;
                    }
                }

                // Reports the rejection and then tears down the call UI with a toast. needGoon set
                // to true keeps the dialog instance for reuse instead of dismissing and clearing
                // it.
                @Override
                public void onUnAccept(boolean needGoon) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onUnAccept.(Z)V", new Object[]{this, needGoon});
                        return;
                    }
                    // 拒绝
                    unAccept(channelId, callId, remoteUserId);
                    onLinkStop4Live(false, needGoon, true);
                }

                // If the frame is still resumed, an unanswered prompt is accepted automatically.
                // Otherwise it is treated as a rejection without keeping the dialog, and the queue
                // state event is posted with false.
                @Override
                public void onTimeOut() {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onTimeOut.()V", new Object[]{this});
                        return;
                    }
                    if (mIsResume) {
                        acceptLink(channelId, callId, remoteUserId);

                        if (mLinkLiveDialog != null) {
                            mLinkLiveDialog.dismiss();
                            mLinkLiveDialog = null;
                        }
                    } else {
                        onUnAccept(false);
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_queue", false);
                    }
                }
            });
        }
        mLinkLiveDialog.show();
    }

    private Dialog mStopLinkDialog;

    /**
     * Public entry point for ending a call. The dialog is inflated once and reused. "Wait" only
     * dismisses it; "sure" dismisses it and calls stopLink, which leaves the channel without the
     * stop toast.
     */
    public void showStopLinkDialog() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("showStopLinkDialog.()V", new Object[]{this});
            return;
        }
        if (mStopLinkDialog == null) {
            mStopLinkDialog = new Dialog(mContext, R.style.linklive_stop_dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.taolive_stop_link_dialog, null);
            TextView contentView = (TextView) view.findViewById(R.id.live_stop_link_content);
            contentView.setText(R.string.taolive_linklive_finish_content);

            View waitBtn = view.findViewById(R.id.live_stop_link_wait);
            waitBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    mStopLinkDialog.dismiss();
                }
            });
            TextView sureBtn = (TextView) view.findViewById(R.id.live_stop_link_sure);
            sureBtn.setText(R.string.taolive_link_finish_btn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    mStopLinkDialog.dismiss();
                    stopLink(true, false);
                }
            });
            mStopLinkDialog.setContentView(view);
        }

        mStopLinkDialog.show();
    }

    /**
     * Accepts the call in a fixed order: renderers are prepared, the local view is attached and
     * preview started, and the remote view is set before answer, so both views are bound when the
     * call is answered. An answer failure is logged but notifyLinkStart still runs. LinkSuccess is
     * tracked whenever the engine exists, even if no container was found.
     */
    private void acceptLink(String channelId, String callId, String remoteUserId) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("acceptLink.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, remoteUserId});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "acceptLink ---- ");

        if (mArtcEngine != null) {
            if (localRender == null) {
                localRender = new SurfaceViewRenderer(mContext);
                localRender.setZOrderMediaOverlay(true);
                localRender.setEnableHardwareScaler(true);
            }
            if (mContainer != null) {
                // Looks the link container up again when it is null, for a call that arrives
                // before onCreateView has stored it.
                if (mLinkLiveContainer == null) {
                    mLinkLiveContainer = (ViewGroup) mContainer.findViewById(R.id.taolive_linklive_container);
                }
                if (mLinkLiveContainer != null) {
                    // 标清视频分辨率
                    mArtcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS, false);

                    ViewGroup.LayoutParams a = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // addView throws if the child already has a parent, so the renderer is added
                    // only while detached. It goes in at index 0, below the container's other
                    // children.
                    if (localRender != null && localRender.getParent() == null) {
                        mLinkLiveContainer.addView(localRender, 0, a);
                    }
                    mArtcEngine.setLocalView(localRender);
                    mArtcEngine.startPreview();

                    if (remoteRender == null) {
                        remoteRender = new SurfaceViewRenderer(mContext);
                    }
                    mArtcEngine.setRemoteView(remoteRender);
                    try {
                        mArtcEngine.answer(channelId, callId, remoteUserId, 2, 1);
                    } catch (Exception e) {
                        ArtcLog.e(TAG, "accept link error", e);
                    }

                    notifyLinkStart();
                }
            }

            TrackUtils.trackBtnWithExtras("LinkSuccess");
        }
    }

    /**
     * Logs the calling thread id. Any exception from the engine teardown is swallowed, so the UI
     * teardown still runs. It is called with authStop false and needGoon false, and the toast is
     * controlled by showTip.
     */
    private void stopLink(boolean leaveChannel, boolean showTip) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("stopLink.(ZZ)V", new Object[]{this, leaveChannel, showTip});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "stopLink ---threadId = " + Thread.currentThread().getId());

        try {
            onLinkStop4Artc(leaveChannel);
        } catch (Exception e) {
        }
        onLinkStop4Live(false, false, showTip);
    }

    /**
     * Does work only while the link container is still visible, so it must run before
     * onLinkStop4Live, which hides that container. Preview stops and both engine views are cleared
     * only when a local renderer was created.
     */
    private void onLinkStop4Artc(boolean leaveChannel) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onLinkStop4Artc.(Z)V", new Object[]{this, leaveChannel});
            return;
        }
        if (isShowLink()) {
            // 关闭连麦
            if (leaveChannel && mArtcEngine != null) {
                mArtcEngine.leaveChannel();
            }

            if (localRender != null && mArtcEngine != null) {
                // 停止视频
                mArtcEngine.stopPreview();
                // 释放view
                mArtcEngine.setLocalView(null);
                mArtcEngine.setRemoteView(null);
            }
        }
    }

    /**
     * Posts the stop event, re-enables vertical switching if it was disabled, and clears handler
     * messages, which stops the ticker without resetting mStartTickTime. It then detaches
     * localRender. If remoteRender sits in the link container (the layout "1" swap), it is moved
     * back into the parent localRender just left. Finally it hides the panels and shows either the
     * auth-stop or normal toast when requested.
     */
    private void onLinkStop4Live(boolean authStop, boolean needGoon, boolean needToast) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onLinkStop4Live.(ZZZ)V", new Object[]{this, authStop, needGoon, needToast});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onLinkStop ---threadId = " + Thread.currentThread().getId());

        if (isShowLink()) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_stop");
            if (mCanScroll) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");
            }
            if (mWeakHandler != null) {
                mWeakHandler.removeCallbacksAndMessages(null);
            }
        }

        if (mLinkLiveContainer != null) {
            if (localRender != null) {
                ViewParent local = localRender.getParent(); // 小view父view，从这里换换大小view
                if (local != null) {
                    ((ViewGroup) local).removeView(localRender);
                }
                // 大view
                if (remoteRender != null && remoteRender.getParent() == mLinkLiveContainer) {
                    // The renderer in the link container carries media-overlay z-order. Putting
                    // remoteRender back under the other parent clears its overlay flag and gives
                    // the flag back to localRender for the next call.
                    mLinkLiveContainer.removeView(remoteRender);
                    remoteRender.setZOrderMediaOverlay(false);
                    localRender.setZOrderMediaOverlay(true);
                    ViewGroup.LayoutParams b = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) local).addView(remoteRender, 0, b);
                }
            }
            mLinkLiveContainer.setVisibility(View.GONE);
        }
        if (mCameraRotateBig != null) {
            mCameraRotateBig.setVisibility(View.GONE);
        }
        // needGoon true, from a rejection in the dialog, keeps the prompt instance. Every other
        // caller dismisses it and drops the reference.
        if (mLinkLiveDialog != null && !needGoon) {
            mLinkLiveDialog.dismiss();
            mLinkLiveDialog = null;
        }
        if (mQueueContainer != null) {
            mQueueContainer.setVisibility(View.INVISIBLE);
        }
        if (needToast) {
            if (authStop) {
                showToast(mContext.getString(R.string.taolive_link_stop_auth));
            } else {
                showToast(mContext.getString(R.string.taolive_link_stop_normal));
            }
        }
    }

    /**
     * Inflates the frame layout into the stub and caches the panels and controls. The small and
     * big rotate buttons both switch the engine camera; which one is visible depends on the
     * current window layout. The cancel button routes to this frame's onClick.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "onCreateView-----");
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_linklive_frame);
            mContainer = viewStub.inflate();

            mQueueContainer = (ViewGroup) mContainer.findViewById(R.id.taolive_linklive_queue_container);
            mLinkLiveContainer = (ViewGroup) mContainer.findViewById(R.id.taolive_linklive_container);

            mLinkTime = (TextView) mContainer.findViewById(R.id.taolive_linklive_time);
            mCameraRotateSmall = mContainer.findViewById(R.id.taolive_camera_rotate);
            mCameraRotateSmall.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    if (mArtcEngine != null) {
                        mArtcEngine.switchCamera();
                    }
                }
            });
            mCameraRotateBig = mContainer.findViewById(R.id.taolive_camera_rotate_big);
            mCameraRotateBig.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    if (mArtcEngine != null) {
                        mArtcEngine.switchCamera();
                    }
                }
            });

            View cancelBtn = mContainer.findViewById(R.id.taolive_linklive_cancel);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        mIsResume = true;
    }

    /**
     * Leaving the screen during an active call ends it: the channel is left and the stop toast is
     * shown. A queued application is not affected here.
     */
    @Override
    public void onPause() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        if (isShowLink()) {
            stopLink(true, true);
        }
    }

    @Override
    public void onStop() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        mIsResume = false;
    }

    /**
     * Unregisters the observer first so no event arrives during teardown. It leaves the channel
     * only if joined, then uninitializes and unregisters the engine. Outstanding applications are
     * cancelled on the server with type 1 for a visible queue and type 2 for a waiting jianbao
     * session, and the ticker is stopped.
     */
    @Override
    public void onDestroy() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mArtcEngine != null) {
            if (channel_join) {
                mArtcEngine.leaveChannel();
            }
            channel_join = false;
            mArtcEngine.unInitialize();
            mArtcEngine.unRegisterHandler();
            mArtcEngine.unregistUser();
        }
        PermissonUtils.clearPermissionCallback();
        if (isShowQueue()) {
            updateLinkStatus("audi_cancel", 1);
        }
        if (mIsJianbaoWaiting) {
            updateLinkStatus("audi_cancel", 2);
        }
        stopTick();
    }

    /**
     * Handles the queue cancel button: it reports audi_cancel with type 1 and hides the queue
     * panel, which lets sendText4LinkLive accept a new application.
     */
    @Override
    public void onClick(View v) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // 点击取消
        if (v.getId() == R.id.taolive_linklive_cancel) {
            updateLinkStatus("audi_cancel", 1);
            if (mQueueContainer != null) {
                mQueueContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each MSG_TICK refreshes the time text and schedules the next tick one second later, so the
     * loop runs until stopTick or onLinkStop4Live clears the handler's messages.
     */
    @Override
    public void handleMessage(Message msg) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        switch (msg.what) {
            case MSG_TICK:
                updateTick();
                mWeakHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * ArtcEngine callbacks for this frame. Most have no body beyond the dispatch check. Those with
     * behavior either change only plain fields and answer state directly, or post to mContainer
     * before touching views; when mContainer is null, the posted work is skipped.
     */
    private ArtcEngineEventHandler artcEngineEventHandler = new ArtcEngineEventHandler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSignalChannelAvailable() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onSignalChannelAvailable.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onCreateChannelSuccess(String channelId) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCreateChannelSuccess.(Ljava/lang/String;)V", new Object[]{this, channelId});
                return;
            }
        }

        @Override
        public void onChannelClosed2(String channelId, String msg, int reason, String result, String userData) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onChannelClosed2.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, msg, reason, result, userData});
                return;
            }
        }

        // Records the joined channel so onDestroy knows to leave it.
        @Override
        public void onJoinChannelSuccess(int uid) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onJoinChannelSuccess.(I)V", new Object[]{this, uid});
                return;
            }
            channel_join = true;
        }

        @Override
        public void onUserJoinedChannel2(ArtcAttendee attendee, String channelId, String userData) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onUserJoinedChannel2.(Lcom/taobao/artc/api/ArtcAttendee;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, attendee, channelId, userData});
                return;
            }
        }

        @Override
        public void onUserLeftChannel2(String channelId, int reason, String result, String userData) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onUserLeftChannel2.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, reason, result, userData});
                return;
            }
        }

        @Override
        public void onLeaveChannel2(ArtcStats artcStats, String channelId, String userData) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onLeaveChannel2.(Lcom/taobao/artc/api/ArtcStats;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, artcStats, channelId, userData});
                return;
            }
        }

        @Override
        public void onUserOffline(String userId, int reason) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onUserOffline.(Ljava/lang/String;I)V", new Object[]{this, userId, reason});
                return;
            }
        }

        @Override
        public void onError(AConstants.ArtcErrorEvent errorEvent, int error) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onError.(Lcom/taobao/artc/api/AConstants$ArtcErrorEvent;I)V", new Object[]{this, errorEvent, error});
                return;
            }
        }

        @Override
        public void onAudioRouteChanged(int i) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onAudioRouteChanged.(I)V", new Object[]{this, i});
                return;
            }
        }

        @Override
        public void onAudioQuality(int i, short i1, short i2) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onAudioQuality.(ISS)V", new Object[]{this, i, i1, i2});
                return;
            }
        }

        @Override
        public void onRtcStats(ArtcStats artcStats) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onRtcStats.(Lcom/taobao/artc/api/ArtcStats;)V", new Object[]{this, artcStats});
                return;
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onLocalVideoStats.(Lcom/taobao/artc/api/LocalVideoStats;)V", new Object[]{this, localVideoStats});
                return;
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onRemoteVideoStats.(Lcom/taobao/artc/api/RemoteVideoStats;)V", new Object[]{this, remoteVideoStats});
                return;
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onConnectionInterrupted.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onConnectionLost() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onConnectionLost.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onBlueToothDeviceDisconnected() throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onBlueToothDeviceDisconnected.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onBlueToothDeviceconnected() throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onBlueToothDeviceconnected.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onCall2(String channelId, String callId, String userId, int mediaType, String userData, String signalingTraceId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCall2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, userId, mediaType, userData, signalingTraceId});
                return;
            }
        }

        // Handles an incoming call. The container plugin is told a link is in progress before any
        // checks run. The ids are copied into final locals so the posted Runnable can use them.
        // The selfId argument is passed on as the value onLocalCalled stores in mTargetUserId.
        // With no container view, only the plugin notification happens.
        @Override
        public void onCalled2(String channelId, String callId, String selfId, int mediaType, int notifyMode, int displayMode, String displayParam, final String userData) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCalled2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, selfId, mediaType, notifyMode, displayMode, displayParam, userData});
                return;
            }
            final String cId = channelId;
            final String carId = callId;
            final String sId = selfId;

            Map<String, Object> map = new HashMap<>();
            map.put("isLinked", true);
            TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWVPlugin.Event.BCLink", map);

            if (mContainer != null) {
                mContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        onLocalCalled(cId, carId, sId, userData);
                    }
                });
            }
        }

        @Override
        public void onCalledByPSTN(String s, String s1, String s2, String s3, String notifyMode, String signalingTraceId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCalledByPSTN.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, s, s1, s2, s3, notifyMode, signalingTraceId});
                return;
            }
        }

        @Override
        public void onInvited2(String channelId, String callId, int notifyMode, String displayParam, String signalingTraceId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onInvited2.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, notifyMode, displayParam, signalingTraceId});
                return;
            }
        }

        // A result of 1 joins the channel named in the answer and reports audi_accept with the
        // current link type. Any other result, or a null engine, leaves state unchanged. This
        // callback does not post to the UI.
        @Override
        public void onAnswer2(String channelId, String callId, int result, String message, String signalingTraceId) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onAnswer2.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, result, message, signalingTraceId});
                return;
            }
            if (mArtcEngine != null) {
                if (result == 1) {
                    // 进入聊天
                    mArtcEngine.joinChannel(channelId);
                    updateLinkStatus("audi_accept", mLinkmicType);
                }
            }
        }

        @Override
        public void onAnswered2(String channelId, String callId, String message, int ret, int result, String userData, String signalingTraceId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onAnswered2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, message, ret, result, userData, signalingTraceId});
                return;
            }
        }

        // Being removed from the call leaves the channel and tears down the UI with the stop
        // toast, on the container's thread.
        @Override
        public void onKicked2(String channelId, String info, String callId, String userData) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onKicked2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, info, callId, userData});
                return;
            }
            if (mContainer != null) {
                mContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        stopLink(true, true);
                    }
                });
            }
        }

        // Tears down only the call UI with a toast. No channel call and no status report are made
        // here.
        @Override
        public void onCancelCall(String channelId, String callId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCancelCall.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId});
                return;
            }
            if (mContainer != null) {
                mContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        onLinkStop4Live(false, false, true);
                    }
                });
            }
        }

        // Tears down the call UI with a toast, announces link_remote_cancel to the room, and
        // reports audi_cancel with the current mLinkmicType.
        @Override
        public void onCanceledCall2(String channelId, String callId, int reason, String callIdOfCancelCall, String signalingTraceId) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCanceledCall2.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, reason, callIdOfCancelCall, signalingTraceId});
                return;
            }
            if (mContainer != null) {
                mContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        onLinkStop4Live(false, false, true);
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.link_remote_cancel");
                        updateLinkStatus("audi_cancel", mLinkmicType);
                    }
                });
            }
        }

        @Override
        public void onCallTimeout() throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCallTimeout.()V", new Object[]{this});
                return;
            }
        }

        @Override
        public void onLastmileQuality(int quality) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onLastmileQuality.(I)V", new Object[]{this, quality});
                return;
            }
        }

        @Override
        public void onCameraSwitchDone(boolean isFront) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onCameraSwitchDone.(Z)V", new Object[]{this, isFront});
                return;
            }
        }

        // Applies the window layout published by the remote side, when the feature switch is on.
        // The payload is read as {"linkmicBC":{"layout":"0"|"1"}}. "0" puts localRender into the
        // link container and remoteRender back in localRender's old parent. "1" does the reverse.
        // Each branch first checks where localRender sits, so a repeated layout value changes
        // nothing. Parse errors and other values are ignored.
        @Override
        public void onUserPublishVideo(final String json) throws ArtcException {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onUserPublishVideo.(Ljava/lang/String;)V", new Object[]{this, json});
                return;
            }
            // 按 layout 切换大小窗口
            if (mContainer != null && TaoLiveConfig.enableLinkLiveWindowSwitch()) {
                mContainer.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        try {
                            JSONObject object = (JSONObject) JSON.parse(json);
                            if (object != null) {
                                JSONObject linkmicBC = object.getJSONObject("linkmicBC");
                                if (linkmicBC != null) {
                                    String layout = linkmicBC.getString("layout");
                                    if ("0".equals(layout)) {
                                        if (remoteRender != null && localRender != null) {
                                            if (localRender.getParent() != mLinkLiveContainer) {
                                                ViewGroup parent = (ViewGroup) localRender.getParent(); // 小view父view，从这里换换大小view
                                                parent.removeView(localRender);
                                                mLinkLiveContainer.removeView(remoteRender);
                                                // The renderer placed in mLinkLiveContainer receives
                                                // media-overlay z-order so its surface draws above
                                                // the other one. The rotate button for that window
                                                // size is shown and the other is hidden.
                                                remoteRender.setZOrderMediaOverlay(false);
                                                localRender.setZOrderMediaOverlay(true);
                                                ViewGroup.LayoutParams b = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                parent.addView(remoteRender, 0, b);
                                                ViewGroup.LayoutParams a = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                mLinkLiveContainer.addView(localRender, 0, a);

                                                mCameraRotateSmall.setVisibility(View.VISIBLE);
                                                mCameraRotateBig.setVisibility(View.GONE);
                                            }
                                        }
                                    } else if ("1".equals(layout)) {
                                        if (remoteRender != null && localRender != null) {
                                            if (localRender.getParent() == mLinkLiveContainer) {
                                                ViewGroup parent = (ViewGroup) remoteRender.getParent(); // 大view父view，从这里换换大小view
                                                parent.removeView(remoteRender);
                                                mLinkLiveContainer.removeView(localRender);
                                                localRender.setZOrderMediaOverlay(false);
                                                remoteRender.setZOrderMediaOverlay(true);
                                                ViewGroup.LayoutParams b = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                parent.addView(localRender, 0, b);
                                                ViewGroup.LayoutParams a = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                mLinkLiveContainer.addView(remoteRender, 0, a);

                                                mCameraRotateSmall.setVisibility(View.GONE);
                                                mCameraRotateBig.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int widht, int height) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onFirstLocalVideoFrame.(II)V", new Object[]{this, widht, height});
                return;
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int width, int height, String userId) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("onFirstRemoteVideoFrame.(IILjava/lang/String;)V", new Object[]{this, width, height, userId});
                return;
            }
        }
    };

    /**
     * Lists the seven room events onEvent handles. Other events posted on the center are not
     * delivered to this frame.
     */
    @Override
    public String[] observeEvents() {
        if ($ipChange != null) {
            return (String[]) $ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.start_linklive", "com.taobao.taolive.room.start_linklive_by_mtop_msg", "com.taobao.taolive.room.panel_height_change", "com.taobao.taolive.room.start_jianbao", "com.taobao.taolive.room.jianbao_waiting", "com.taobao.taolive.room.link_local_accept", "com.taobao.taolive.room.link_local_reject"};
    }

    /**
     * Dispatches room events. Both start events share one path: initialize the engine, replace the
     * verifier with one whose tip id is -1 (keeping its default message), and request the
     * verification status. Passing verification leads to a camera and microphone permission check.
     */
    @Override
    public void onEvent(String event, Object data) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
            return;
        }
        switch (event) {
            case "com.taobao.taolive.room.start_linklive":
            case "com.taobao.taolive.room.start_jianbao":
                initArtc();
                if (mVerifyStatus != null) {
                    mVerifyStatus.destory();
                }
                mVerifyStatus = new CheckVerifyStatus(new CheckVerifyLisener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onCheckFail() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onCheckFail.()V", new Object[]{this});
                            return;
                        }
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onVerifyDeny() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onVerifyDeny.()V", new Object[]{this});
                            return;
                        }
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onCheckSuccess() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onCheckSuccess.()V", new Object[]{this});
                            return;
                        }
                        // The verifier is destroyed right after the permission request is issued,
                        // not when the grant or denial arrives. The grant handler does not use the
                        // verifier.
                        PermissonUtils.checkPermissions(mContext, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissonUtils.IPermissonCheckListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onGranted() {
                                if ($ipChange != null) {
                                    $ipChange.ipc$dispatch("onGranted.()V", new Object[]{this});
                                    return;
                                }
                                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onGranted-------");
                                // The event value tells which start case began this check.
                                // start_linklive opens the input bar after 200 ms with the apply
                                // hint and a limit of "10". start_jianbao shows the finish/go-on
                                // dialog only while a jianbao session is waiting; otherwise
                                // nothing is shown.
                                if ("com.taobao.taolive.room.start_linklive".equals(event)) {
                                    mContainer.postDelayed(new Runnable() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            if ($ipChange != null) {
                                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                                return;
                                            }
                                            Map<String, Object> inputbar = new HashMap<String, Object>();
                                            inputbar.put("inputtype", "linklive");
                                            inputbar.put("inputhint", mContext.getResources().getString(R.string.taolive_linklive_find_apply));
                                            inputbar.put("limitcnt", "10");
                                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", inputbar);
                                        }
                                    },200);
                                } else if (mIsJianbaoWaiting) {
                                    // 同屏等待中，弹窗确认是否结束
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage(R.string.taolive_jianbao_dialog);
                                    builder.setPositiveButton(R.string.taolive_jianbao_finish, new DialogInterface.OnClickListener() {
                                        public static transient volatile IpChange $ipChange;

                                        public void onClick(DialogInterface dialog, int which) {
                                            if ($ipChange != null) {
                                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, which});
                                                return;
                                            }
                                            dialog.dismiss();
                                            // Finishing reports audi_cancel with type 2 and clears
                                            // the waiting flag, so onDestroy will not send that
                                            // cancel again.
                                            updateLinkStatus("audi_cancel", 2); // finish
                                            mIsJianbaoWaiting = false;
                                            ToastUtils.showToast(mContext, mContext.getString(R.string.taolive_linking_finish));
                                            TrackUtils.trackBtn("jblmcancel_CLK", null);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.taolive_jianbao_goon, new DialogInterface.OnClickListener() {
                                        public static transient volatile IpChange $ipChange;

                                        public void onClick(DialogInterface dialog, int which) {
                                            if ($ipChange != null) {
                                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, which});
                                                return;
                                            }
                                            dialog.dismiss();

                                            TrackUtils.trackBtn("jblmgoon_CLK", null);
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }

                            @Override
                            public void onDenied() {
                                if ($ipChange != null) {
                                    $ipChange.ipc$dispatch("onDenied.()V", new Object[]{this});
                                    return;
                                }
                                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onDenied-------");
                            }
                        });
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }
                }, -1);
                mVerifyStatus.getVerifyStatus();
                break;
            // The text entered in the input bar arrives as String data and is sent as an
            // application. Data of any other type is ignored.
            case "com.taobao.taolive.room.start_linklive_by_mtop_msg":
                if (data != null && data instanceof String) {
                    sendText4LinkLive((String) data);
                }
                break;
            case "com.taobao.taolive.room.jianbao_waiting":
                mIsJianbaoWaiting = true;
                break;
            // Both cases act on the call saved by onLocalCalled; before any call has arrived,
            // those ids are null.
            case "com.taobao.taolive.room.link_local_accept":
                acceptLink(mChannelId, mCallId, mTargetUserId);
                break;
            case "com.taobao.taolive.room.link_local_reject":
                unAccept(mChannelId, mCallId, mTargetUserId);
                break;
            // Moves the container when a panel opens or closes. The opposite alignment rule is
            // cleared in the rules array before the other rule is added, so left and right are
            // never set together. Example: a screen minimum width of 1080 px and a height of 200
            // give 1080 * 200 / 375 = 576 px plus 20 dp as the bottom margin. Zero or a negative
            // height puts it back right-aligned with 65 dp.
            case "com.taobao.taolive.room.panel_height_change":
                if (mContainer != null && data != null && data instanceof Integer) {
                    int height = (Integer) data;
                    RelativeLayout.LayoutParams mContainerLayoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
                    if (height > 0) {
                        mContainerLayoutParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
                        mContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        mContainerLayoutParams.bottomMargin = AndroidUtils.getScreenMinWidth() * height / 375 + AndroidUtils.dip2px(mContext,20);
                    } else {
                        mContainerLayoutParams.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
                        mContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mContainerLayoutParams.bottomMargin = AndroidUtils.dip2px(mContext, 65);
                    }
                    mContainer.setLayoutParams(mContainerLayoutParams);
                }
                break;
        }
    }

    /**
     * This frame's own network callbacks only log on success, and on failure log the return code
     * and toast the server message.
     */
    @Override
    public void onSuccess(int what, NetResponse response, NetBaseOutDo extData, Object reqContext) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(what), response, extData, reqContext});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onSuccess-------");
    }

    @Override
    public void onSystemError(int what, NetResponse response, Object reqContext) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(what), response, reqContext});
            return;
        }
        onError(what, response, reqContext);
    }

    @Override
    public void onError(int what, NetResponse response, Object reqContext) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(what), response, reqContext});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onError-------retcode = " + response.getRetCode() + " retMsg " + response.getRetMsg());
        showToast(response.getRetMsg());
    }

    /**
     * Counts as linked only while the link container exists and is VISIBLE; GONE and INVISIBLE
     * count as not linked. onLinkStop4Artc and onLinkStop4Live check this before doing engine or
     * event work.
     */
    private boolean isShowLink() {
        if ($ipChange != null) {
            return (Boolean) $ipChange.ipc$dispatch("isShowLink.()Z", new Object[]{this});
        }
        return mLinkLiveContainer != null && mLinkLiveContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Counts as queued only while the queue panel is VISIBLE. The panel is hidden (INVISIBLE) when
     * a call starts, when the user cancels, and during teardown.
     */
    private boolean isShowQueue() {
        if ($ipChange != null) {
            return (Boolean) $ipChange.ipc$dispatch("isShowQueue.()Z", new Object[]{this});
        }
        return mQueueContainer != null && mQueueContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends the status with the room topic. When no video info or no topic is available, no
     * request is made, and no error is reported.
     */
    private void updateLinkStatus(String status, int type) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("updateLinkStatus.(Ljava/lang/String;I)V", new Object[]{this, status, type});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
            LinkLiveUpdateStatusRequest request = new LinkLiveUpdateStatusRequest();
            request.status = status;
            request.topic = videoInfo.topic;
            request.type = type;
            mUpdateStatusBusiness.request(request);
        }
    }

    /**
     * Shows the queue panel. The server's describe text replaces the tip only when it is
     * non-empty; otherwise the layout's text stays.
     */
    private void showQueueContainer(LinkLiveStartResponseData data) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("showQueueContainer.(Lcom/taobao/taolive/room/business/linklive/LinkLiveStartResponseData;)V", new Object[]{this, data});
            return;
        }
        if (mQueueContainer != null) {
            TextView tipView = (TextView) mQueueContainer.findViewById(R.id.taolive_linklive_canapply);
            if (tipView != null && !TextUtils.isEmpty(data.describe)) {
                tipView.setText(data.describe);
            }
            mQueueContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts a new application only when neither linked nor queued; otherwise it shows the
     * cannot-input toast. Each call builds a new request object, and a successful response with
     * data reveals the queue panel. LinkApply is tracked before the topic check, so it is recorded
     * even when no request is sent.
     */
    private void sendText4LinkLive(String text) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("sendText4LinkLive.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        if (!isShowLink() && !isShowQueue()) {
            LinkLiveStartBusiness business = new LinkLiveStartBusiness(new INetworkListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    // Refers to this anonymous listener's own onError, so system errors show the
                    // same toast as other errors.
                    onError(i, netResponse, o);
                }

                @Override
                public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                        return;
                    }
                    LinkLiveStartResponseData data = ((LinkLiveStartResponse) netBaseOutDo).getData();
                    if (data != null) {
                        showQueueContainer(data);
                    }
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object o) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    ToastUtils.showToast(mContext, netResponse != null ? netResponse.getRetMsg() : "服务异常");
                }
            });

            TrackUtils.trackBtnWithExtras("LinkApply");

            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.topic)) {
                business.startLinkLive(text, videoInfo.topic);
            }
        } else {
            showToast(mContext.getString(R.string.taolive_follow_cant_input));
        }
    }

    /**
     * Status 5 hides the frame; other values are only passed to BaseFrame.
     */
    @Override
    public void onVideoStatusChanged(int status) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, status});
            return;
        }
        super.onVideoStatusChanged(status);
        if (status == 5) {
            hide();
        }
    }


    /**
     * Saves the call ids first, so the accept and reject events can use them even if the call is
     * ignored later. The call continues only when room_id in extendParam equals the current
     * non-empty liveId; a mismatch or unparsable JSON drops it without answering. A verification
     * failure or denial declines the call. A verification pass continues to the dialog.
     */
    private void onLocalCalled(String channelId, String callId, String remoteUserId, String extendParam) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onLocalCalled.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId, remoteUserId, extendParam});
            return;
        }
        mChannelId = channelId;
        mCallId = callId;
        mTargetUserId = remoteUserId;

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            String liveId = null;
            try {
                JSONObject jsonObject = JSON.parseObject(extendParam);
                liveId = jsonObject.getString("room_id");
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(videoInfo.liveId) && TextUtils.equals(videoInfo.liveId, liveId)) {
                if (mVerifyStatus != null) {
                    mVerifyStatus.destory();
                }
                mVerifyStatus = new CheckVerifyStatus(new CheckVerifyLisener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onCheckFail() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onCheckFail.()V", new Object[]{this});
                            return;
                        }
                        // 拒绝
                        unAccept(channelId, callId, remoteUserId);
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onVerifyDeny() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onVerifyDeny.()V", new Object[]{this});
                            return;
                        }
                        // 拒绝
                        unAccept(channelId, callId, remoteUserId);
                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }

                    @Override
                    public void onCheckSuccess() {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onCheckSuccess.()V", new Object[]{this});
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(extendParam);
                            // A missing linkmicType gives null, which is not "BC_JD", so it is
                            // treated as a standard call. Example: {"linkmicType":"BC_JD"} skips
                            // startLinkLive and only destroys the verifier, leaving the call
                            // unanswered here.
                            String linkmicType = jsonObject.getString("linkmicType");
                            if (!"BC_JD".equals(linkmicType)) { // 非 BC_JD 类型按 BC 连麦处理
                                mLinkmicType = LINK_TYPE_BC;
                                startLinkLive(channelId, callId);
                            }
                        } catch (Exception e){

                        }

                        if (mVerifyStatus != null) {
                            mVerifyStatus.destory();
                        }
                    }
                }, 2131756996);
                mVerifyStatus.getVerifyStatus();
            }
        }
    }

    /**
     * Requires a non-empty channel id, call id and saved target user. It marks the queue state
     * true before showing the prompt. Exceptions from either step are swallowed; when an id is
     * missing, an error is logged instead.
     */
    private void startLinkLive(String channelId, String callId) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("startLinkLive.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, callId});
            return;
        }
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(callId) && !TextUtils.isEmpty(mTargetUserId)) {
            try {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room_linklive_queue", true);
                showLinkDialog(channelId, callId, mTargetUserId);
            } catch (Exception e) {

            }
        } else {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "some value is null, when start link live");
            }
        }
    }

    /**
     * Routes the given name by its hash code to the matching super$ helper so the BaseFrame
     * version of onResume, onStop, onVideoStatusChanged or onPause can be run from outside. Any
     * other name throws InstantReloadException with the name and hash.
     */
    public static Object ipc$super(LinkLiveFrame frame, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case -1512649357:
                frame.super$onResume();
                break;
            case 188604040:
                frame.super$onStop();
                break;
            case 588897590:
                frame.super$onVideoStatusChanged(((Number) args[0]).intValue());
                break;
            case 797441118:
                frame.super$onPause();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/ui/LinkLiveFrame"));
        }
        return null;
    }

    /**
     * Checks the user's real-person verification in up to two server steps. getVerifyStatus asks
     * for the current audit code: 1 means success; any other code opens a dialog. The dialog's
     * deny button reports onVerifyDeny; its verify button fetches a token and runs the RPSDK flow,
     * whose result is mapped back to success or failure. Missing response data counts as failure.
     */
    public class CheckVerifyStatus {

        public static transient volatile IpChange $ipChange;

        private LinkLiveVerifyBusiness mUpdateVerifyBusiness =
                new LinkLiveVerifyBusiness(new INetworkListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSystemError(int i, NetResponse netResponse, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                            return;
                        }
                        onError(i, netResponse, o);
                    }

                    @Override
                    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                            return;
                        }
                        LinkLiveVerifyResponseData data = ((LinkLiveVerifyResponse) netBaseOutDo).getData();
                        // A response without data, result or rpAuditStatus shows the verification
                        // error toast and reports failure. A present status with a code other than
                        // 1 asks the user to verify instead of failing.
                        if (data != null && data.result != null && data.result.rpAuditStatus != null) {
                            if (data.result.rpAuditStatus.code == 1) {
                                if (mLisener != null) {
                                    mLisener.onCheckSuccess();
                                }
                            } else {
                                showVerifyDialog();
                            }
                        } else {
                            showToast("实人认证异常");
                            if (mLisener != null) {
                                mLisener.onCheckFail();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, NetResponse netResponse, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                            return;
                        }
                        showToast(netResponse != null ? netResponse.getRetMsg() : "实人认证异常");
                        if (mLisener != null) {
                            mLisener.onCheckFail();
                        }
                    }
                });

        /**
         * A system error, a network error, a missing result or an empty token each report failure.
         * A token starts RPSDK, bracketed by the linklive_verify_start and linklive_verify_end
         * events.
         */
        private LinkLiveGetVerifyTokenBusiness mGetVerifyTokenBusiness =
                new LinkLiveGetVerifyTokenBusiness(new INetworkListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSystemError(int i, NetResponse netResponse, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                            return;
                        }
                        if (mLisener != null) {
                            mLisener.onCheckFail();
                        }
                    }

                    @Override
                    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                            return;
                        }
                        final LinkLiveGetVerifyTokenResponseData data = ((LinkLiveGetVerifyTokenResponse) netBaseOutDo).getData();
                        if (data != null && data.result != null) {
                            if (!TextUtils.isEmpty(data.result.verifyToken)) {
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_verify_start");
                                RPSDK.initialize(mEnv == 0 ? RPSDK.RPSDKEnv.RPSDKEnv_ONLINE : RPSDK.RPSDKEnv.RPSDKEnv_PRE, mContext, "havana-instance-taobao");
                                RPSDK.start(data.result.verifyToken, mContext, new RPSDK.RPCompletedListener() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void onAuditResult(RPSDK.AUDIT audit) {
                                        if ($ipChange != null) {
                                            $ipChange.ipc$dispatch("onAuditResult.(Lcom/alibaba/security/rp/RPSDK$AUDIT;)V", new Object[]{this, audit});
                                            return;
                                        }
                                        // PASS shows the success toast and reports success. FAIL
                                        // and NOT report failure. IN_AUDIT shows the pending toast
                                        // and also reports failure, so a pending audit does not
                                        // start the call. Any other value reports nothing, but the
                                        // end event is still posted.
                                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                            // 成功
                                            if (mLisener != null) {
                                                showToast(mContext.getString(R.string.taolive_linklive_verify_success));
                                                mLisener.onCheckSuccess();
                                            }
                                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL || audit == RPSDK.AUDIT.AUDIT_NOT) {
                                            // 失败
                                            if (mLisener != null) {
                                                mLisener.onCheckFail();
                                            }
                                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                                            // 审核中
                                            if (mLisener != null) {
                                                showToast(mContext.getString(R.string.taolive_linklive_verify_auding));
                                                mLisener.onCheckFail();
                                            }
                                        }

                                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.linklive_verify_end");
                                    }
                                });
                            } else {
                                if (mLisener != null) {
                                    mLisener.onCheckFail();
                                }
                            }
                        } else {
                            if (mLisener != null) {
                                mLisener.onCheckFail();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, NetResponse netResponse, Object o) {
                        if ($ipChange != null) {
                            $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                            return;
                        }
                        if (mLisener != null) {
                            mLisener.onCheckFail();
                        }
                    }
                });

        /**
         * The default dialog message. The constructor replaces it only with a positive id, so the
         * -1 used by the start events keeps this text.
         */
        private int mTipMsgId = R.string.taolive_linklive_verify_content;

        private CheckVerifyLisener mLisener;

        static {
            ReportUtil.addClassCallTime(1459854971);
        }

        public CheckVerifyStatus(CheckVerifyLisener lisener, int tipMsgId) {
            mLisener = lisener;
            if (tipMsgId > 0) {
                mTipMsgId = tipMsgId;
            }
        }

        /**
         * Does nothing after destory, because destory nulls the request object.
         */
        public void getVerifyStatus() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("getVerifyStatus.()V", new Object[]{this});
                return;
            }
            if (mUpdateVerifyBusiness != null) {
                mUpdateVerifyBusiness.verifystatus();
            }
        }


        /**
         * Builds the verification prompt with mTipMsgId. It is shown only when mContext is an
         * Activity that is not finishing; otherwise nothing appears and the listener receives no
         * callback.
         */
        private void showVerifyDialog() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("showVerifyDialog.()V", new Object[]{this});
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mTipMsgId);
            builder.setNegativeButton(R.string.taolive_linklive_verify_deny, new DialogInterface.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(DialogInterface dialog, int which) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, which});
                        return;
                    }
                    if (mLisener != null) {
                        mLisener.onVerifyDeny();
                    }
                }
            });
            builder.setPositiveButton(R.string.taolive_linklive_verify, new DialogInterface.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(DialogInterface dialog, int which) {
                    if ($ipChange != null) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, which});
                        return;
                    }

                    if (mGetVerifyTokenBusiness != null) {
                        mGetVerifyTokenBusiness.getVerifyToken();
                    }
                }
            });
            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                builder.show();
            }
        }

        /**
         * Releases both requesters and drops the references, so a later getVerifyStatus or a
         * verify-button press does nothing. The null checks make repeated calls from several
         * listener paths harmless.
         */
        public void destory() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("destory.()V", new Object[]{this});
                return;
            }
            if (mUpdateVerifyBusiness != null) {
                mUpdateVerifyBusiness.destroy();
            }
            mUpdateVerifyBusiness = null;
            if (mGetVerifyTokenBusiness != null) {
                mGetVerifyTokenBusiness.destroy();
            }
            mGetVerifyTokenBusiness = null;
        }
    }

    /**
     * The three outcomes of a verification: pass, user refusal in the prompt, and any error,
     * rejection or pending audit.
     */
    private interface CheckVerifyLisener {

        void onCheckSuccess();

        void onVerifyDeny();

        void onCheckFail();
    }

    /**
     * The four helpers below give ipc$super direct access to the BaseFrame lifecycle methods this
     * class overrides.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
    }

    private void super$onPause() {
        super.onPause();
    }

}
