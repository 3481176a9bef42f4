/*
 * Overlays a header (avatar, nickname and an optional follow button) on the part of the live video
 * where a linked second broadcaster appears, placing it from data carried in the stream's SEI
 * payloads. SEI strings arrive as events and go to a private background thread, which parses them
 * into a BBConnectingModel. When the linked room id changes, that thread fetches the room's
 * VideoInfo through the live data provider. Once both the model and the room detail exist,
 * handlerStatus runs on the UI thread and shows or hides the header according to the SEI status.
 * The model, the room detail and the request flags are shared between the background thread, the
 * UI thread and the provider callbacks, while live-end messages, anchor leave, player errors and
 * onStop hide the header again.
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionFrame extends BaseFrame implements IEventObserver, ITBLiveRenderListener, ILiveDataProvider.IGetVideoInfoListener, TBMessageProvider.IMessageListener {
    /**
     * When a replacement implementation is installed here, each method forwards its call through
     * ipc$dispatch and skips its own body. The same pattern repeats in every method and nested
     * class below.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These are the handler's what codes: 1 polls until the linked room detail has arrived, and 0
     * carries a raw SEI string. handleMessage compares msg.what against the literal values.
     */
    private static final int MSG_DISPLAY_CONNECT_FRAME = 1;
    private static final int MSG_SEI = 0;
    private static final String TAG = ConnectionFrame.class.getSimpleName();
    /**
     * Holds the latest model parsed from SEI on the background thread, which the UI thread reads
     * later. It stays null until the first payload of a supported kind is parsed.
     */
    BBConnectingModel mBBConnectingModel;
    /**
     * Holds the detail of the linked room. It is cleared to null whenever SEI reports a new room
     * id, so the previous room's avatar and name are not shown, and onGetVideoInfoSuccess sets it
     * again.
     */
    VideoInfo mBRoomVideoInfo;
    private View mConnectionView;
    /**
     * Set while a follow request is pending, so repeated taps send only one request until its
     * callback clears the flag.
     */
    private boolean mFollowRequesting;
    /**
     * Bound to mHandlerThread's looper, so everything it handles runs off the UI thread. Inner
     * classes post to it directly.
     */
    Handler mHandler;
    private HandlerThread mHandlerThread;
    private View mHeadLayout;
    /**
     * Uptime in milliseconds when the header was last shown; hideConnectionView subtracts it to
     * get how long the header stayed up.
     */
    private long mLinkStartTime;
    private AliUrlImageView mLogoImg;
    private TextView mNickTxt;
    private String mPkId;
    private String mPkStatus;
    /**
     * Room id of the last fetch started from SEI, used to detect a change of linked room. It
     * starts as null, so the first non-empty id always starts a fetch.
     */
    String mPreRoomID;
    /**
     * True while a VideoInfo request is in flight. Both the success callback and the failure
     * callback reset it.
     */
    private boolean mRequesting;
    private TextView mTvFollow;
    /**
     * Kept in a field so onDestroy can unregister the same instance that init registered.
     */
    private VideoStatusChangeListener videoStatusChangeListener;

    static {
        // Registers the class with ReportUtil when it is first loaded; nothing in this class reads
        // these values back.
        ReportUtil.addClassCallTime(1633676596);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(788651310);
        ReportUtil.addClassCallTime(1956589690);
        ReportUtil.addClassCallTime(-2101054629);
    }

    /**
     * Passes the context and flag to BaseFrame, then sets up the thread and listeners at once. The
     * int argument is not used here.
     */
    public ConnectionFrame(Context context, boolean z, int i) {
        super(context, z);
        init();
    }

    /**
     * Starts the parsing thread and its handler, then registers for SEI events, room messages and
     * player status. onDestroy undoes each of these steps.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // SEI parsing runs on this dedicated looper, not on the UI thread. onDestroy quits it, and
        // onEvent stops posting once the thread is no longer alive.
        this.mHandlerThread = new HandlerThread("sei_parse_thread");
        this.mHandlerThread.start();
        this.mHandler = new Handler(this.mHandlerThread.getLooper()) { // from class: com.taobao.taolive.room.ui.ConnectionFrame.1
            public static transient volatile IpChange $ipChange;

            // Handles both what codes on the background thread and posts all view work to the UI
            // thread through the Activity.
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                    return;
                }
                super.handleMessage(msg);
                // what 0 parses the SEI string. A null payload is dropped and leaves the previous
                // model untouched.
                if (msg.what == 0) {
                    if (msg.obj == null) {
                        return;
                    }
                    BBConnectingModel parseSEIData = ConnectionFrame.this.parseSEIData((String) msg.obj);
                    // A null parse result (unsupported or malformed payload) also leaves the
                    // previous model in place. mContext is cast to Activity to reach the UI
                    // thread, so the frame must be created with an Activity context.
                    if (ConnectionFrame.this.mContext != null && parseSEIData != null) {
                        ConnectionFrame.this.mBBConnectingModel = parseSEIData;
                        // A fetch starts only when the room id is non-empty and differs from the
                        // last one, so repeated SEI frames for the same room only refresh the
                        // model. Example: ids r1, r1, r2 start one fetch for r1 and then one for
                        // r2.
                        if (!TextUtils.isEmpty(ConnectionFrame.this.mBBConnectingModel.bRoomId) && !ConnectionFrame.this.mBBConnectingModel.bRoomId.equals(ConnectionFrame.this.mPreRoomID)) {
                            ConnectionFrame.this.mBRoomVideoInfo = null;
                            ConnectionFrame connectionFrame = ConnectionFrame.this;
                            connectionFrame.mPreRoomID = connectionFrame.mBBConnectingModel.bRoomId;
                            ConnectionFrame.this.requestBRoomLiveDetail(ConnectionFrame.this.mBBConnectingModel.bRoomId, null);
                        }
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame " + System.currentTimeMillis());
                        ((Activity) ConnectionFrame.this.mContext).runOnUiThread(new Runnable() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.1.1
                            public static transient volatile IpChange $ipChange;

                            @Override // java.lang.Runnable
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                    ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame run on " + System.currentTimeMillis());
                                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "handle msg on ConnectFrame init linklive  " + System.currentTimeMillis());
                                // If the room detail has not arrived, this falls back to polling
                                // with what 1 every 100 ms instead of rendering views with missing
                                // data.
                                if (ConnectionFrame.this.mBRoomVideoInfo == null) {
                                    ConnectionFrame.this.mHandler.sendEmptyMessageDelayed(1, 100L);
                                } else {
                                    ConnectionFrame.this.handlerStatus();
                                }
                            }
                        });
                    }
                } else if (msg.what == 1) {
                    if (ConnectionFrame.this.mBRoomVideoInfo == null) {
                        ConnectionFrame.this.mHandler.sendEmptyMessageDelayed(1, 100L);
                    } else {
                        ((Activity) ConnectionFrame.this.mContext).runOnUiThread(new Runnable() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.1.2
                            public static transient volatile IpChange $ipChange;

                            @Override // java.lang.Runnable
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                    ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    ConnectionFrame.this.handlerStatus();
                                }
                            }
                        });
                    }
                }
            }
        };
        // Three registrations are made here: SEI events, room messages and player status.
        // onDestroy removes all three.
        TBLiveEventCenter.getInstance().registerObserver(this);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.2
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int i) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    // Admits only the two message types that onMessageReceived reacts to; all
                    // others never reach this frame.
                    return i == 1004 || i == 1006;
                }
                return ((Boolean) ipChange2.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
            }
        });
        this.videoStatusChangeListener = new VideoStatusChangeListener();
        VideoViewManager.getInstance().registerListener(this.videoStatusChangeListener);
    }

    /**
     * Renders from the current model and room detail, and does nothing unless bizCode is "link"
     * and the room detail has a broadcaster. Status 0 or 1 shows the header and any other status
     * hides it. The views are assigned in onCreateView, so that method must have run before a
     * status that shows the header arrives.
     */
    final void handlerStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("handlerStatus.()V", new Object[]{this});
        } else if (this.mBBConnectingModel != null && "link".equals(this.mBBConnectingModel.bizCode) && this.mBRoomVideoInfo != null && this.mBRoomVideoInfo.broadCaster != null) {
            if (this.mBBConnectingModel.status == 1 || this.mBBConnectingModel.status == 0) {
                // Avatar and name are refreshed on every call. Layout and showing happen only when
                // the view is not VISIBLE (0), so repeated frames neither re-lay out a header
                // already on screen nor reset mLinkStartTime.
                this.mLogoImg.setImageUrl(this.mBRoomVideoInfo.broadCaster.headImg);
                this.mNickTxt.setText(this.mBRoomVideoInfo.broadCaster.accountName);
                if (this.mConnectionView.getVisibility() != 0) {
                    updateLinkContianerLayoutParams();
                    showConnectionView();
                    return;
                }
                return;
            }
            hideConnectionView();
        }
    }

    /**
     * Maps the SEI rectangle, which is given in a base space of baseWidth by baseHeight, to screen
     * pixels. Left and width always scale by screenWidth / baseWidth, while the vertical scale
     * depends on which side limits the video. Example: screen 1080 wide and 2200 tall after the
     * navigation bar, base 720x1280, rect 360-200-360-640. Left is 1080*360/720 = 540 and width is
     * 540. Since 2200/1080 = 2.04 exceeds 1280/720 = 1.78, f = 2200/1280 = 1.71875, so height =
     * 1100 and top = 1100 - f*(640-200) = 343.
     */
    private void updateLinkContianerLayoutParams() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int screenWidth = AndroidUtils.getScreenWidth();
            // The usable height leaves out the navigation bar, so the vertical centre used below
            // matches the visible screen area.
            int realScreenHeight = AndroidUtils.getRealScreenHeight() - AndroidUtils.getNavigationBarHeight(this.mContext);
            // The float cast keeps the ratio fractional; with integer division, 360/720 would
            // become 0 and the header would sit at the left edge.
            int i = (int) (screenWidth * (((float) this.mBBConnectingModel.startX) / this.mBBConnectingModel.baseWidth));
            int i2 = (int) (screenWidth * (((float) this.mBBConnectingModel.width) / this.mBBConnectingModel.baseWidth));
            int i6;
            int i7;
            // Scale the base-size rect by the dimension that limits the video on this screen
            if ((realScreenHeight * 1.0f) / screenWidth > (this.mBBConnectingModel.baseHeight * 1.0f) / this.mBBConnectingModel.baseWidth) {
                float f = (realScreenHeight * 1.0f) / this.mBBConnectingModel.baseHeight;
                i6 = (int) (this.mBBConnectingModel.height * f);
                // The base frame is treated as centred vertically: top is the screen centre minus
                // the scaled distance from the base centre up to startY. realScreenHeight / 2 is
                // integer division.
                i7 = (int) ((realScreenHeight / 2) - (f * (((this.mBBConnectingModel.baseHeight * 1.0f) / 2.0f) - this.mBBConnectingModel.startY)));
            } else {
                // The screen is relatively wider than the base frame here, so vertical values
                // scale by the width ratio instead.
                float f2 = (screenWidth * 1.0f) / this.mBBConnectingModel.baseWidth;
                i6 = (int) (this.mBBConnectingModel.height * f2);
                i7 = (int) ((realScreenHeight / 2) - (f2 * (((this.mBBConnectingModel.baseHeight * 1.0f) / 2.0f) - this.mBBConnectingModel.startY)));
            }
            // mHeadLayout, which lies inside mConnectionView, receives the horizontal position and
            // the size. The container receives the vertical offset.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mHeadLayout.getLayoutParams();
            layoutParams.leftMargin = i;
            layoutParams.width = i2;
            layoutParams.height = i6;
            this.mHeadLayout.setLayoutParams(layoutParams);
            this.mHeadLayout.setVisibility(0);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mConnectionView.getLayoutParams();
            // The container is made 35 dp taller than the scaled rectangle height.
            int dip2px = i6 + AndroidUtils.dip2px(this.mContext, 35.0f);
            layoutParams2.topMargin = i7;
            layoutParams2.height = dip2px;
            TLiveAdapter.getInstance().getTLogAdapter().logi("SSSS", " topmargin = " + i7 + " height = " + dip2px);
            this.mConnectionView.setLayoutParams(layoutParams2);
            return;
        }
        ipChange.ipc$dispatch("updateLinkContianerLayoutParams.()V", new Object[]{this});
    }

    /**
     * Inflates the header layout into the stub and makes it the frame's container. Every view
     * field is assigned here, so methods that touch those fields depend on this method having run.
     */
    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        viewStub.setLayoutResource(R.layout.tb_live_platform_linkit_header);
        this.mConnectionView = viewStub.inflate();
        this.mContainer = this.mConnectionView;
        this.mContainer.setOnClickListener(null);
        this.mLogoImg = (AliUrlImageView) this.mConnectionView.findViewById(R.id.icon);
        this.mLogoImg.setCircleView();
        this.mNickTxt = (TextView) this.mConnectionView.findViewById(R.id.nickname);
        this.mHeadLayout = this.mConnectionView.findViewById(R.id.layout);
        this.mTvFollow = (TextView) this.mConnectionView.findViewById(R.id.follow_textview);
        // Tapping the avatar opens the linked room once its detail and room id are known. If
        // TBLiveGlobals.customRecJump is set, the target address is posted as a switch-room event;
        // otherwise NavUtils navigates to it directly.
        this.mLogoImg.setOnClickListener(new View.OnClickListener() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.3
            public static transient volatile IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else if (ConnectionFrame.this.mBRoomVideoInfo != null && ConnectionFrame.this.mBBConnectingModel != null && !TextUtils.isEmpty(ConnectionFrame.this.mBBConnectingModel.bRoomId)) {
                    StringBuffer stringBuffer = new StringBuffer("http://h5.example/taolive/video.html?livesource=bb&id=" + ConnectionFrame.this.mBBConnectingModel.bRoomId);
                    if (TBLiveGlobals.customRecJump) {
                        Map hashMap = new HashMap();
                        hashMap.put("url", stringBuffer.toString());
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_switch_room", hashMap);
                    } else {
                        TBLiveGlobals.getVideoInfo();
                        Bundle bundle = new Bundle();
                        NavUtils.nav(ConnectionFrame.this.mContext, stringBuffer.toString(), bundle, false);
                    }
                    new HashMap().put("VideoCallPK", "0");
                }
            }
        });
        // Leads to the same target as the avatar tap, but the header area reacts only when
        // TaoLiveConfig.enableClickLinkLiveHeader() returns true.
        this.mHeadLayout.setOnClickListener(new View.OnClickListener() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.4
            public static transient volatile IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else if (TaoLiveConfig.enableClickLinkLiveHeader() && ConnectionFrame.this.mBRoomVideoInfo != null && ConnectionFrame.this.mBBConnectingModel != null && !TextUtils.isEmpty(ConnectionFrame.this.mBBConnectingModel.bRoomId)) {
                    StringBuffer stringBuffer = new StringBuffer("http://h5.example/taolive/video.html?livesource=bb&id=" + ConnectionFrame.this.mBBConnectingModel.bRoomId);
                    if (TBLiveGlobals.customRecJump) {
                        Map hashMap = new HashMap();
                        hashMap.put("url", stringBuffer.toString());
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_switch_room", hashMap);
                    } else {
                        TBLiveGlobals.getVideoInfo();
                        Bundle bundle = new Bundle();
                        NavUtils.nav(ConnectionFrame.this.mContext, stringBuffer.toString(), bundle, false);
                    }
                    new HashMap().put("VideoCallPK", "0");
                }
            }
        });
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        } else {
            super.onResume();
        }
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else {
            super.onPause();
        }
    }

    /**
     * Stopping hides the header. It appears again only when a later SEI frame or polling pass
     * reaches handlerStatus while the view is hidden.
     */
    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        hideConnectionView();
    }

    /**
     * Teardown mirrors init: it quits the parsing looper and removes the three listeners
     * registered there.
     */
    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (this.mHandlerThread != null) {
            this.mHandlerThread.quit();
        }
        VideoViewManager.getInstance().unRegisterListener(this.videoStatusChangeListener);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    /**
     * Acts only when the view exists and is VISIBLE, so repeated hide requests from several
     * sources do nothing. GONE (8) removes the view from layout. The time shown is measured from
     * mLinkStartTime.
     */
    private void hideConnectionView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideConnectionView.()V", new Object[]{this});
        } else if (this.mConnectionView != null && this.mConnectionView.getVisibility() == 0) {
            this.mConnectionView.setVisibility(8);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                new HashMap().put("time", String.valueOf(SystemClock.uptimeMillis() - this.mLinkStartTime));
            }
        }
    }

    /**
     * Showing is gated on TaoLiveConfig.enableSEIDetect(). When that is off, the header stays
     * hidden even though handlerStatus has already laid it out. Otherwise this stamps
     * mLinkStartTime, makes the container visible and decides whether to show the follow button.
     */
    private void showConnectionView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showConnectionView.()V", new Object[]{this});
        } else if (TaoLiveConfig.enableSEIDetect()) {
            this.mLinkStartTime = SystemClock.uptimeMillis();
            if (this.mConnectionView != null) {
                this.mConnectionView.setVisibility(0);
            }
            if (this.mBRoomVideoInfo != null && this.mBRoomVideoInfo.broadCaster != null) {
                // The follow button appears only when the viewer does not yet follow the linked
                // broadcaster and the config allows it; otherwise it is hidden, so a button left
                // from an earlier room is cleared. The click listener is replaced on each show, so
                // it reads the current room detail.
                if (!this.mBRoomVideoInfo.broadCaster.follow && TaoLiveConfig.enableLinkLiveFollow()) {
                    this.mTvFollow.setVisibility(0);
                    this.mTvFollow.setOnClickListener(new View.OnClickListener() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.5
                        public static transient volatile IpChange $ipChange;

                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                            } else if (!ConnectionFrame.this.mFollowRequesting) {
                                ConnectionFrame.this.mFollowRequesting = true;
                                // Follows the linked broadcaster's accountId. On success the
                                // button is hidden; on failure it stays visible. Both paths clear
                                // mFollowRequesting.
                                new TBLiveFollowBusiness(ConnectionFrame.this.mBRoomVideoInfo.broadCaster.accountId, 0, "livewatch", new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() { // from class: com.taobao.taolive.room.ui.ConnectionFrame.5.1
                                    public static transient volatile IpChange $ipChange;

                                    @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                                    public void onSuccess(int i, NetResponse netResponse, boolean z) {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                            ipChange3.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Z)V", new Object[]{this, new Integer(i), netResponse, new Boolean(z)});
                                            return;
                                        }
                                        ConnectionFrame.this.mFollowRequesting = false;
                                        // 0 is Toast.LENGTH_SHORT.
                                        Toast.makeText(ConnectionFrame.this.mContext, R.string.taolive_follow_ok, 0).show();
                                        ConnectionFrame.this.mTvFollow.setVisibility(8);
                                    }

                                    @Override // com.taobao.taolive.room.business.account.TBLiveFollowBusiness.TBLiveFollowBusinessCallback
                                    public void onError(int i, NetResponse netResponse) {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                            ipChange3.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;)V", new Object[]{this, new Integer(i), netResponse});
                                            return;
                                        }
                                        ConnectionFrame.this.mFollowRequesting = false;
                                        Toast.makeText(ConnectionFrame.this.mContext, R.string.taolive_follow_failed, 0).show();
                                    }
                                }).follow();
                            }
                        }
                    });
                } else {
                    this.mTvFollow.setVisibility(8);
                }
                new HashMap().put("VideoCallPK", "0");
            }
        }
    }

    /**
     * Only the SEI event is subscribed in observeEvents, but the event name is checked again
     * before anything is posted.
     */
    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, str, obj});
            return;
        }
        TaoLiveLog.tlogI(TAG, "onEvent : " + str);
        if ("com.taobao.taolive.room.get_sei_info".equals(str)) {
            // The event payload becomes msg.obj with what 0. handleMessage casts it to String, so
            // the event must carry a String or null.
            Message message = new Message();
            message.what = 0;
            message.obj = obj;
            // Once onDestroy has quit the thread, events are dropped here instead of being posted
            // to a stopped looper.
            if (this.mHandlerThread.isAlive()) {
                this.mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Subscribes to exactly one event name, the SEI event that onEvent handles.
     */
    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new String[]{"com.taobao.taolive.room.get_sei_info"} : (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Fetches VideoInfo for the room id through the runtime's live data provider and reports back
     * to this frame's listener callbacks. Only one request runs at a time: a call made while
     * mRequesting is set is ignored, not queued. If no provider is available, nothing is requested
     * and mRequesting stays false. handleMessage calls this from the background thread.
     */
    final void requestBRoomLiveDetail(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("requestBRoomLiveDetail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
            return;
        }
        ILiveDataProvider liveDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();
        if (liveDataProvider != null && !this.mRequesting) {
            this.mRequesting = true;
            liveDataProvider.getVideoInfo(str, str2, null, this);
        }
    }

    // SEI payload: "params" holds "userId-roomId-status", "rect" holds "x-y-width-height", "baseSize" holds "width-height"
    final BBConnectingModel parseSEIData(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BBConnectingModel) ipChange.ipc$dispatch("parseSEIData.(Ljava/lang/String;)Lcom/taobao/taolive/room/business/linklive/BBConnectingModel;", new Object[]{this, str});
        }
        // Returns null for empty input, for a bizCode other than "link", for a linkmicType other
        // than BB or BB_PK, and for JSON that fails to parse. A missing bizCode makes getString
        // throw, which the outer catch handles, so null is returned then too.
        BBConnectingModel bBConnectingModel = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("bizCode");
            if ("link".equals(string)) {
                String optString = jSONObject.optString("linkmicType");
                if ("BB".equals(optString) || "BB_PK".equals(optString)) {
                    bBConnectingModel = new BBConnectingModel();
                    bBConnectingModel.bizCode = string;
                    bBConnectingModel.linkId = jSONObject.optString("link_id");
                    // params, rect and baseSize are each parsed in their own try, so a missing or
                    // malformed part leaves only its own fields at their defaults while the rest
                    // are still filled. Example: params "u7-r42-1" gives bUserId u7, bRoomId r42
                    // and status 1. Values are split on '-', so no single value may contain a
                    // dash.
                    try {
                        String[] split = ((String) jSONObject.getJSONArray("params").get(0)).split("-");
                        bBConnectingModel.bUserId = split[0];
                        bBConnectingModel.bRoomId = split[1];
                        bBConnectingModel.status = Integer.parseInt(split[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String[] split2 = ((String) jSONObject.getJSONArray("rect").get(0)).split("-");
                        bBConnectingModel.startX = Integer.parseInt(split2[0]);
                        bBConnectingModel.startY = Integer.parseInt(split2[1]);
                        bBConnectingModel.width = Integer.parseInt(split2[2]);
                        bBConnectingModel.height = Integer.parseInt(split2[3]);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        String[] split3 = jSONObject.getString("baseSize").split("-");
                        bBConnectingModel.baseWidth = Integer.parseInt(split3[0]);
                        bBConnectingModel.baseHeight = Integer.parseInt(split3[1]);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // linkmicPK is read only for logging; nothing from it is stored on the model.
                    JSONObject optJSONObject = jSONObject.optJSONObject("linkmicPK");
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "SEI info = " + JSON.parseObject(str));
                    TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "linkmicPK = " + optJSONObject);
                }
            }
        } catch (JSONException e4) {
            // malformed SEI payload is ignored
        }
        return bBConnectingModel;
    }

    /**
     * Clears the in-flight flag first, so a later room change can start a new fetch, then stores
     * the detail and renders at once. A pending what 1 poll will also find the detail set and
     * render again on the UI thread.
     */
    @Override // com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetVideoInfoListener
    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onGetVideoInfoSuccess.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;Ljava/lang/String;)V", new Object[]{this, videoInfo, str});
            return;
        }
        this.mRequesting = false;
        this.mBRoomVideoInfo = videoInfo;
        handlerStatus();
        new HashMap().put("pkStatus", this.mPkStatus);
    }

    // Not part of ILiveDataProvider.IGetVideoInfoListener in this build.
    public void onGetFandomInfoSuccess(FandomInfo fandomInfo, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onGetFandomInfoSuccess.(Lcom/taobao/taolive/sdk/model/common/FandomInfo;Ljava/lang/String;)V", new Object[]{this, fandomInfo, str});
    }

    /**
     * Failure only clears mRequesting. mBRoomVideoInfo stays null, so handlerStatus keeps
     * returning without showing anything.
     */
    @Override // com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetVideoInfoListener
    public void onGetVideoInfoFail(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onGetVideoInfoFail.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        this.mRequesting = false;
        new HashMap().put("success", "0");
        String str2 = null;
        String str3 = this.mBBConnectingModel != null ? this.mBBConnectingModel.bUserId : null;
        if (this.mBBConnectingModel != null) {
            str2 = this.mBBConnectingModel.bRoomId;
        }
    }

    /**
     * Render callbacks have no body beyond the forwarding check.
     */
    @Override // com.taobao.taolive.room.ui.weex.ITBLiveRenderListener
    public void renderSuccess(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
    }

    @Override // com.taobao.taolive.room.ui.weex.ITBLiveRenderListener
    public void renderError(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
    }

    /**
     * Either of the two filtered message types hides the header at once, whatever the current SEI
     * status is.
     */
    @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
    public void onMessageReceived(int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(i), obj});
        } else if (i == 1004 || i == 1006) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onMessageReceived  msgType = MSG_TYPE_LIVE_END" + i);
            hideConnectionView();
        }
    }

    /**
     * Lets a replacement installed in $ipChange reach the BaseFrame versions of the lifecycle
     * methods. It switches on the hashCode of the method name string and routes to the matching
     * super$ helper; an unknown name throws InstantReloadException.
     */
    public static Object ipc$super(ConnectionFrame connectionFrame, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            case -1512649357:
                connectionFrame.super$onResume();
                return null;
            case -1504501726:
                connectionFrame.super$onDestroy();
                return null;
            case 188604040:
                connectionFrame.super$onStop();
                return null;
            case 797441118:
                connectionFrame.super$onPause();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/ConnectionFrame"));
        }
    }

    /**
     * This and the three helpers below wrap super calls so that the static ipc$super can reach
     * them through an instance.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    /**
     * Receives player status from VideoViewManager, where init registers it and onDestroy removes
     * it, and hides the overlay when the stream stops.
     */
    public class VideoStatusChangeListener extends VideoStatusImpl {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1629534881);
        }

        /**
         * Private, so only the enclosing frame can create it; init creates the single instance.
         */
        private VideoStatusChangeListener() {
        }

        /**
         * Runs the default handling first, then hides the connection view.
         */
        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public void onAnchorLeave() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onAnchorLeave.()V", new Object[]{this});
                return;
            }
            super.onAnchorLeave();
            ConnectionFrame.this.hideConnectionView();
        }

        /**
         * Player errors call the frame's hide() rather than hideConnectionView, then return the
         * base class result unchanged.
         */
        @Override // com.taobao.taolive.sdk.ui.media.VideoStatusImpl
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ConnectionFrame.this.hide();
                return super.onError(iMediaPlayer, i, i2);
            }
            return ((Boolean) ipChange.ipc$dispatch("onError.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;II)Z", new Object[]{this, iMediaPlayer, new Integer(i), new Integer(i2)})).booleanValue();
        }

        /**
         * Uses the same hash-based routing as the outer ipc$super, here for this listener's two
         * overridden methods.
         */
        public static Object ipc$super(VideoStatusChangeListener videoStatusChangeListener, String str, Object... objArr) throws InstantReloadException {
            switch (str.hashCode()) {
                case 31637962:
                    return new Boolean(videoStatusChangeListener.super$onError((IMediaPlayer) objArr[0], ((Number) objArr[1]).intValue(), ((Number) objArr[2]).intValue()));
                case 1399883946:
                    videoStatusChangeListener.super$onAnchorLeave();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/ConnectionFrame$VideoStatusChangeListener"));
            }
        }

        private boolean super$onError(IMediaPlayer iMediaPlayer, int i, int i2) {
            return super.onError(iMediaPlayer, i, i2);
        }

        private void super$onAnchorLeave() {
            super.onAnchorLeave();
        }
    }
}
