/*
 * Runs a half-screen live room frame: it builds a HalfScreenLiveView, listens to the video engine
 * for join-count and live-end messages, and attaches child frames for the chat bar, favor
 * animation, input, goods list, showcase and media platform. Setup runs either in the ViewStub
 * constructor or in onCreateView2, and both paths follow one order: build the view, register the
 * message listener, start message info, call initHalfScreen, then post an event asking the room to
 * disable up/down switching. The message listener, updateCount and onEvent share the viewer count
 * and end state through mLiveCount, mIsEnd and mLiveEndMessage. onDestroy undoes the registrations
 * made during setup.
 */
package com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.mediaplatform.MediaPlatformFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.bottombar.BottomBarFrame;
import com.taobao.taolive.room.ui.favor.FavorFrame;
import com.taobao.taolive.room.ui.goods.NativeGoodsListFrame;
import com.taobao.taolive.room.ui.input.InputFrame;
import com.taobao.taolive.room.ui.showcase.ShowcaseFrame;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import me.ele.R;

public class HalfScreenFrame extends BaseFrame implements IEventObserver, HalfScreenLiveContact.INoticePresent {
    /**
     * Every method reads this field first. When AndroidInstantRuntime.support reports a handler
     * for the method's key, the call goes to ipc$dispatch with this and the arguments, and the
     * local body is skipped. The behaviour described below applies only when no such handler is
     * present.
     */
    private static transient IpChange $ipChange = null;
    public static final String COMPONENT_NAME = "HalfScreenFrame";
    private static final String TAG = "HalfScreenFrame";
    /**
     * Set once a live-end message arrives and never cleared here; onEvent uses it to replay the
     * end notice when the room returns to live.
     */
    private boolean mIsEnd;
    protected TaoLiveKeyboardLayout mKeyboardLayout;
    /**
     * Holds the last end message received, so the end notice can still be shown later if the video
     * was not in its normal state when the message came.
     */
    private LiveEndMessage mLiveEndMessage;
    /**
     * The viewer count shown so far. Join messages can only raise it, while initLiveCnt may set it
     * to any value taken from the video info.
     */
    private long mLiveCount = 0;
    /**
     * Registered with the video engine in both setup paths and removed in onDestroy. The filters
     * registered with it pass only types 102 and 1004, so no other message reaches it.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(982690259);
            ReportUtil.addClassCallTime(-2101054629);
        }

        @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
        public void onMessageReceived(int msgType, Object msgData) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "91771")) {
                // 102: join notify (viewer count), 1004: live ended
                if (msgType != 102) {
                    // The end state and message are recorded before the status check. An end that
                    // arrives while the video is not in VIDEO_NORMAL_STATUS is therefore kept and
                    // shown later, from onEvent, on the backToLive event.
                    if (msgType == 1004) {
                        HalfScreenFrame.this.mIsEnd = true;
                        HalfScreenFrame.this.mLiveEndMessage = (LiveEndMessage) msgData;
                        if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                            HalfScreenFrame.this.notifyEnd(HalfScreenFrame.this.mLiveEndMessage);
                        }
                    }
                } else {
                    // Counts only move forward. With mLiveCount at 500, a message giving 480 is
                    // ignored, while one giving 520 updates the field and the view to 520. An
                    // equal count is skipped too.
                    long liveCnt = NumberUtils.getLiveCnt((JoinNotifyMessage) msgData);
                    if (liveCnt > HalfScreenFrame.this.mLiveCount) {
                        HalfScreenFrame.this.updateCount(liveCnt);
                    }
                }
            } else {
                ipChange.ipc$dispatch("91771", new Object[]{this, new Integer(msgType), msgData});
            }
        }
    };
    /**
     * Passed to the view factory when the view is built, so it must be set before onCreateView2
     * runs; both constructors assign it first.
     */
    protected int mVideoHeight;
    /**
     * Null until a view is built. The helpers that need its stubs check it and do nothing while it
     * is null.
     */
    private HalfScreenLiveContact.INoticeView mView;

    /**
     * Stores only the height. View creation, listener registration and child frames wait for
     * onCreateView2.
     */
    public HalfScreenFrame(Context context, boolean landscape, TBLiveDataModel liveDataModel, int videoHeight) {
        super(context, landscape, liveDataModel);
        this.mVideoHeight = videoHeight;
    }

    /**
     * Outside the forwarding branch this does nothing; the view is built in the ViewStub
     * constructor or in onCreateView2.
     */
    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91691")) {
            ipChange.ipc$dispatch("91691", new Object[]{this, viewStub});
        }
    }

    /**
     * Builds everything at construction time, in the same order as onCreateView2. The view comes
     * first because initHalfScreen's helpers read the view's stubs and updateCount pushes the
     * count to it.
     */
    public HalfScreenFrame(Context context, ViewStub viewStub, int videoHeight) {
        super(context);
        this.mVideoHeight = videoHeight;
        this.mView = initHalfScreenView(context, viewStub, videoHeight);
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(982690261);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int msgType) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91750")) {
                    return ((Boolean) ipChange.ipc$dispatch("91750", new Object[]{this, new Integer(msgType)})).booleanValue();
                }
                // Accepts only types 102 and 1004; any other type returns false and is not
                // delivered to mMessageListener.
                if (msgType != 102 && msgType != 1004) {
                    return false;
                }
                return true;
            }
        });
        getMessageInfo();
        initHalfScreen(context);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "halfScreen");
    }

    /**
     * The two overloads build a HalfScreenLiveView into either a ViewGroup or a ViewStub. Because
     * they are protected, a subclass can override them to supply another INoticeView.
     */
    protected HalfScreenLiveContact.INoticeView initHalfScreenView(Context context, ViewGroup viewGroup, int videoHeight) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91648")) {
            return new HalfScreenLiveView(this, context, viewGroup, videoHeight);
        }
        return (HalfScreenLiveContact.INoticeView) ipChange.ipc$dispatch("91648", new Object[]{this, context, viewGroup, new Integer(videoHeight)});
    }

    protected HalfScreenLiveContact.INoticeView initHalfScreenView(Context context, ViewStub viewStub, int videoHeight) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91657")) {
            return new HalfScreenLiveView(this, context, viewStub, videoHeight);
        }
        return (HalfScreenLiveContact.INoticeView) ipChange.ipc$dispatch("91657", new Object[]{this, context, viewStub, new Integer(videoHeight)});
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onCreateView2(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91695")) {
            ipChange.ipc$dispatch("91695", new Object[]{this, viewGroup});
            return;
        }
        // Assigns mView before the remaining steps, for the same reason as in the ViewStub
        // constructor.
        this.mView = initHalfScreenView(this.mContext, viewGroup, this.mVideoHeight);
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(982690260);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int msgType) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "91791")) {
                    return ((Boolean) ipChange2.ipc$dispatch("91791", new Object[]{this, new Integer(msgType)})).booleanValue();
                }
                if (msgType != 102 && msgType != 1004) {
                    return false;
                }
                return true;
            }
        });
        getMessageInfo();
        initHalfScreen(this.mContext);
        // Posted with "halfScreen" as its data at the end of setup, after the child frames have
        // been created.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "halfScreen");
    }

    /**
     * Seeds the count from the video info without the greater-than check used for join messages,
     * so it can set mLiveCount lower than its current value. Nothing happens when the video info
     * is null.
     */
    protected void initLiveCnt() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91670")) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (videoInfo != null) {
                updateCount(NumberUtils.getLiveInitCnt(videoInfo));
            }
        } else {
            ipChange.ipc$dispatch("91670", new Object[]{this});
        }
    }

    /**
     * Stores the count before telling the view, so the next join message is compared against the
     * value now on screen. With no view, only the field changes.
     */
    private void updateCount(long liveCount) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91735")) {
            this.mLiveCount = liveCount;
            HalfScreenLiveContact.INoticeView iNoticeView = this.mView;
            if (iNoticeView != null) {
                iNoticeView.onShowLive(liveCount);
            }
        } else {
            ipChange.ipc$dispatch("91735", new Object[]{this, new Long(liveCount)});
        }
    }

    /**
     * All child setup, and registration as an event observer, depend on video info from the data
     * model. Without it no frames are added and backToLive events are not received. When it is
     * present, the order is the count, then chat bar, favor, input, goods list, showcase and media
     * platform.
     */
    protected void initHalfScreen(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91645")) {
            ipChange.ipc$dispatch("91645", new Object[]{this, context});
        } else if (TBLiveGlobals.getVideoInfo(this.mLiveDataModel) != null) {
            TBLiveEventCenter.getInstance().registerObserver(this);
            initLiveCnt();
            initChatBar(context);
            initFavor();
            initInput();
            initGoodListFrame();
            initShowCase();
            initMediaPlatform();
        }
    }

    protected void initMediaPlatform() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91675")) {
            ipChange.ipc$dispatch("91675", new Object[]{this});
            return;
        }
        // Created with a null ViewStub and added as a component like the other child frames.
        MediaPlatformFrame mediaPlatformFrame = new MediaPlatformFrame(this.mContext, this.mLandscape, this.mLiveDataModel);
        mediaPlatformFrame.onCreateView(null);
        addComponent(mediaPlatformFrame);
    }

    /**
     * Returns false when the global video info (not the one in mLiveDataModel) has itemListType
     * "multiTab"; otherwise the answer comes from TaoLiveConfig.useNewNativeGoodList.
     */
    private boolean uewGoodsSDKVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91729")) {
            return ((Boolean) ipChange.ipc$dispatch("91729", new Object[]{this})).booleanValue();
        }
        if (TBLiveGlobals.getVideoInfo() != null && "multiTab".equals(TBLiveGlobals.getVideoInfo().itemListType)) {
            return false;
        }
        return TaoLiveConfig.useNewNativeGoodList();
    }

    protected void initGoodListFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91640")) {
            ipChange.ipc$dispatch("91640", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo == null) {
            return;
        }
        // Casts mContext to Activity, so this path needs an Activity context or it throws
        // ClassCastException. The cover and container layouts are found by id through
        // TBLiveGlobals, and init runs before onCreateView.
        NativeGoodsListFrame nativeGoodsListFrame = new NativeGoodsListFrame((Activity) this.mContext, videoInfo.liveId, this.mLandscape, this.mLiveDataModel, TBLiveGlobals.findGlobalLayoutById(this.mContext, R.id.taolive_goods_list_cover));
        nativeGoodsListFrame.init();
        nativeGoodsListFrame.onCreateView((ViewGroup) TBLiveGlobals.findGlobalLayoutById(this.mContext, R.id.taolive_goods_list_weex_container));
        addComponent(nativeGoodsListFrame);
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91703")) {
            ipChange.ipc$dispatch("91703", new Object[]{this});
            return;
        }
        // Teardown runs the base class first. It then releases the keyboard layout and nulls it,
        // so a second call skips it. Next it calls LiveDetailMessInfo's onDestroy to pair with
        // getMessageInfo, removes the message listener, destroys the view, and finally unregisters
        // the observer.
        super.onDestroy();
        TaoLiveKeyboardLayout taoLiveKeyboardLayout = this.mKeyboardLayout;
        if (taoLiveKeyboardLayout != null) {
            taoLiveKeyboardLayout.onDestory();
            this.mKeyboardLayout = null;
        }
        LiveDetailMessInfo.getInstance().onDestroy();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
        HalfScreenLiveContact.INoticeView iNoticeView = this.mView;
        if (iNoticeView != null) {
            iNoticeView.onDestory();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void showShareFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91722")) {
            ipChange.ipc$dispatch("91722", new Object[]{this});
            return;
        }
        // Nothing happens without video info. The account name falls back to an empty string when
        // there is no broadcaster.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo != null) {
            String accountName = "";
            if (videoInfo.broadCaster != null) {
                accountName = videoInfo.broadCaster.accountName;
            }
            // The share sheet opens only in portrait, but the ShareLive tracking event below is
            // posted in either orientation.
            if (!this.mLandscape) {
                String shareText;
                // When the configured tips are non-empty they serve as a format string, with the
                // account name and title as its two arguments; for example, a pattern "%s: %s"
                // gives "name: title". Otherwise the taolive_share_live resource is formatted with
                // the same two values.
                if (TextUtils.isEmpty(TaoLiveConfig.getShareTips())) {
                    shareText = this.mContext.getString(R.string.taolive_share_live, accountName, videoInfo.title);
                } else {
                    shareText = String.format(TaoLiveConfig.getShareTips(), accountName, videoInfo.title);
                }
                ActionUtils.shareLandScapeLive((Activity) this.mContext, shareText, videoInfo.coverImg, videoInfo.liveId, videoInfo.topic, false, null);
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "ShareLive");
        }
    }

    protected void initChatBar(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91612")) {
            ipChange.ipc$dispatch("91612", new Object[]{this, context});
        } else if (this.mView != null) {
            // The chat bar is built into the view's chat bar stub, and setupView runs before the
            // frame is added as a component.
            BottomBarFrame bottomBarFrame = new BottomBarFrame(context, this.mLandscape, this.mLiveDataModel, true, this.mView.getChatBarStub());
            bottomBarFrame.setupView();
            addComponent(bottomBarFrame);
        }
    }

    protected void initFavor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91623")) {
            ipChange.ipc$dispatch("91623", new Object[]{this});
        } else if (this.mView != null) {
            // Looks up a frame registered under "tl-bubble-anim-native" before the fallback below.
            BaseFrame newInstance = FrameFactory.newInstance("tl-bubble-anim-native", this.mContext, false);
            // fall back to the built-in favor frame when none is registered
            if (newInstance == null) {
                newInstance = new FavorFrame(this.mContext, this.mLandscape, this.mLiveDataModel);
            }
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            // The frame is created into the favor stub and added only when video info exists. init
            // and the favor image check run only for a FavorFrame; any other frame from the
            // factory gets only onCreateView.
            if (videoInfo != null) {
                newInstance.onCreateView(this.mView.getFavorAnimStub());
                if (newInstance instanceof FavorFrame) {
                    FavorFrame favorFrame = (FavorFrame) newInstance;
                    favorFrame.init();
                    favorFrame.checkFavorPicByUrl(videoInfo.favorImg);
                }
                addComponent(newInstance);
            }
        }
    }

    protected void initInput() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91664")) {
            ipChange.ipc$dispatch("91664", new Object[]{this});
        } else if (this.mView != null) {
            // Does nothing while mKeyboardLayout is null. Otherwise a new InputFrame is created
            // into the view's input stub through the keyboard layout. It is not added with
            // addComponent; onDestroy releases the keyboard layout separately.
            TaoLiveKeyboardLayout taoLiveKeyboardLayout = this.mKeyboardLayout;
            if (taoLiveKeyboardLayout != null) {
                taoLiveKeyboardLayout.onCreateView(new InputFrame(this.mContext), this.mView.getInputStub());
            }
        }
    }

    protected void initShowCase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91679")) {
            ipChange.ipc$dispatch("91679", new Object[]{this});
        } else if (TBLiveGlobals.getVideoInfo(this.mLiveDataModel) != null && this.mView != null) {
            // Created into the view's showcase stub and added as a component. It is skipped when
            // either the video info or the view is missing.
            ShowcaseFrame showcaseFrame = new ShowcaseFrame(this.mContext, this.mLandscape, this.mLiveDataModel);
            showcaseFrame.onCreateView(this.mView.getShowcaseStub());
            addComponent(showcaseFrame);
        }
    }

    /**
     * A null message is ignored, so a call made before any end message has been stored has no
     * effect.
     */
    public void notifyEnd(LiveEndMessage liveEndMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91681")) {
            ipChange.ipc$dispatch("91681", new Object[]{this, liveEndMessage});
        } else if (liveEndMessage != null) {
            showEnd();
        }
    }

    /**
     * Shows the end notice on the view; does nothing if no view was built.
     */
    public void showEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91718")) {
            ipChange.ipc$dispatch("91718", new Object[]{this});
            return;
        }
        HalfScreenLiveContact.INoticeView iNoticeView = this.mView;
        if (iNoticeView != null) {
            iNoticeView.onShowEnd();
        }
    }

    /**
     * Starts LiveDetailMessInfo with the broadcaster's account id and the live id. It is skipped
     * when the video info or the broadcaster is missing, and onDestroy calls its onDestroy.
     */
    private void getMessageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91605")) {
            ipChange.ipc$dispatch("91605", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo != null) {
            if (videoInfo.broadCaster != null) {
                LiveDetailMessInfo.getInstance().start(videoInfo.broadCaster.accountId, videoInfo.liveId);
            }
        }
    }

    /**
     * Replays the stored end message when the room returns to live after an end has arrived. This
     * covers ends that were not shown because the video was not in its normal state at the time.
     */
    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91708")) {
            ipChange.ipc$dispatch("91708", new Object[]{this, event, data});
        } else if ("com.taobao.taolive.room.backToLive".equals(event) && this.mIsEnd) {
            notifyEnd(this.mLiveEndMessage);
        }
    }

    /**
     * Only the backToLive event is observed, matching the single case handled in onEvent.
     */
    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91688")) {
            return (String[]) ipChange.ipc$dispatch("91688", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.backToLive"};
    }

    static {
        ReportUtil.addClassCallTime(2003254982);
        ReportUtil.addClassCallTime(-1152688559);
        ReportUtil.addClassCallTime(191318335);
    }
}
