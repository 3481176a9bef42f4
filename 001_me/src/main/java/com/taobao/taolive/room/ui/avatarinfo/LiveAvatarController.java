/*
 * Drives the live room's header block: anchor avatar, nickname, location and watch count. A caller
 * inflates it with one of the initView overloads; the ViewStub form leaves setUpView to the
 * caller. setUpView fills the views from the room's VideoInfo or fandom info, asks a network
 * service for a live id and registers mMessageListener with the video engine. Program, join and
 * page-view messages then refresh the avatar or the count through refreshHeadView and
 * updateWatchNum, which share mCurWatchNum. When a live id is found, avatarAnim switches the
 * avatar to a pulsing mode that procClick uses to open that live, and destroy undoes the listener,
 * the marquee timer and the animation.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.ui.model.weex.Action;
import com.taobao.taolive.room.ui.model.weex.InterceptModel;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLivePVMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Each method first checks the IpChange runtime for its id; when the runtime supports it, the call
 * is forwarded there and the body below is skipped.
 */
public class LiveAvatarController implements View.OnClickListener {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-860981074);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Read through TBLiveGlobals.getVideoInfo in the listener, canShowAnim and setUpView;
     * onBindData swaps it without redrawing anything.
     */
    protected TBLiveDataModel mLiveDataModel;
    /**
     * Largest watch count shown so far. updateWatchNum accepts a lower value only when forced, and
     * destroy resets it to zero.
     */
    private long mCurWatchNum;
    protected TextView mNickNameView;
    protected View mContainer;
    // 头像
    protected AliUrlImageView mAvatarView;
    // 头像动画
    private View mAvatarAnimView;
    // 头像框
    private AliUrlImageView mIvAvatarFrame;
    // LIVE图
    private ImageView mLiveTag;

    /**
     * Registered in setUpView with a filter that passes only types 1039, 102 and 1059, so each
     * branch below matches one filtered type.
     */
    protected TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1525877180);
            ReportUtil.addClassCallTime(-2101054629);
        }

        @Override
        public void onMessageReceived(int messageType, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92135")) {
                ipChange.ipc$dispatch("92135", new Object[]{this, Integer.valueOf(messageType), obj});
            } else if (messageType == 1039 && (obj instanceof TBTVProgramMessage)) {
                TBTVProgramMessage tBTVProgramMessage = (TBTVProgramMessage) obj;
                if (!(tBTVProgramMessage.liveDO == null || tBTVProgramMessage.liveDO.accountDo == null)) {
                    LiveAvatarController.this.refreshHeadView(tBTVProgramMessage.liveDO.accountDo.headImg, tBTVProgramMessage.liveDO.accountDo.accountName, tBTVProgramMessage.liveDO.location);
                }
            } else if (messageType == 102) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(LiveAvatarController.this.mLiveDataModel);
                if (!(videoInfo == null || (videoInfo.newRoomType & 256) == 256)) {
                    LiveAvatarController.this.updateWatchNum(NumberUtils.getLiveCnt((JoinNotifyMessage) obj), false);
                }
            } else if (messageType == 1059) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(LiveAvatarController.this.mLiveDataModel);
                if (!(videoInfo == null || (videoInfo.newRoomType & 256) != 256)) {
                    TBLivePVMsg tBLivePVMsg = (TBLivePVMsg) obj;
                    videoInfo.taolivePv = tBLivePVMsg.pv;
                    LiveAvatarController.this.updateWatchNum(tBLivePVMsg.pv, true);
                }
            }
        }
    };
    private TextView mLocNameView;
    private TextView mLocDivider;
    private View mWatchWrap;
    private TextView mWatchNum;
    /**
     * Pulse animation built by avatarAnim; destroy cancels it when present.
     */
    private AnimatorSet animatorSet;
    private Context mContext;
    /**
     * Id of the live room found by setUpView, or null when none; procClick builds its navigation
     * URL from it.
     */
    private String mLiveId;
    /**
     * True while the avatar shows the live animation; procClick uses it to choose between opening
     * the live and opening the anchor card.
     */
    private boolean mShowAnim = false;
    /**
     * Switching selected off and on restarts the nickname's marquee scroll. The runnable reposts
     * itself every 13 s until destroy removes it, and it stops once mNickNameView is null.
     */
    private Runnable mStartMarqueeRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1525877179);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "91821")) {
                ipChange.ipc$dispatch("91821", new Object[]{this});
            } else if (LiveAvatarController.this.mNickNameView != null) {
                LiveAvatarController.this.mNickNameView.setSelected(false);
                LiveAvatarController.this.mNickNameView.setSelected(true);
                LiveAvatarController.this.mNickNameView.postDelayed(LiveAvatarController.this.mStartMarqueeRunnable, 13000);
            }
        }
    };

    /**
     * Keeps the context for inflation, strings and dp conversion, plus the model used to look up
     * VideoInfo; no views exist until initView runs.
     */
    public LiveAvatarController(Context context, TBLiveDataModel tBLiveDataModel) {
        this.mContext = context;
        this.mLiveDataModel = tBLiveDataModel;
    }

    /**
     * Chooses the new or old layout from config, inflates the stub and binds views. Unlike the
     * ViewGroup form it does not call setUpView, so the caller must.
     */
    public View initView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91954")) {
            return (View) ipChange.ipc$dispatch("91954", new Object[]{this, viewStub});
        }
        if (TaoLiveConfig.enableNewAvatarInfo()) {
            viewStub.setLayoutResource(R.layout.taolive_frame_avatar_info_new);
        } else {
            viewStub.setLayoutResource(R.layout.taolive_frame_avatar_info);
        }
        this.mContainer = viewStub.inflate();
        init();
        return this.mContainer;
    }

    public View initView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91958")) {
            return (View) ipChange.ipc$dispatch("91958", new Object[]{this, viewGroup});
        }
        // With attachToRoot true, inflate returns viewGroup itself, so mContainer is the parent
        // and every lookup and click listener in init applies to it.
        this.mContainer = LayoutInflater.from(this.mContext).inflate(R.layout.taolive_frame_avatar_info, viewGroup, true);
        init();
        setUpView();
        return this.mContainer;
    }

    /**
     * Parses a color string such as "#FF0000" and applies it to location, nickname and count. An
     * empty string does nothing. An unparseable one throws inside parseColor, which is caught and
     * logged before any view changes.
     */
    public void setTextColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92078")) {
            ipChange.ipc$dispatch("92078", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            try {
                int parseColor = Color.parseColor(str);
                setLocationTextColor(parseColor);
                setAnchorTextColor(parseColor);
                setBrowserTextColor(parseColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The null check covers mLocNameView only; the divider gets the same color.
     */
    public void setLocationTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92069")) {
            TextView textView = this.mLocNameView;
            if (textView != null) {
                this.mLocDivider.setTextColor(i);
                textView.setTextColor(i);
            }
        } else {
            ipChange.ipc$dispatch("92069", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void setBrowserTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92032")) {
            ipChange.ipc$dispatch("92032", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mWatchNum != null) {
            this.mWatchNum.setTextColor(i);
        }
    }

    /**
     * Unlike setTextColor, this leaves the nickname color untouched.
     */
    public void setInfoTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92036")) {
            ipChange.ipc$dispatch("92036", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        try {
            setLocationTextColor(i);
            setBrowserTextColor(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextView.setTextSize(float) takes scaled-pixel units; each view is skipped when null.
     */
    public void setInfoTextSize(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92050")) {
            ipChange.ipc$dispatch("92050", new Object[]{this, Float.valueOf(f)});
            return;
        }
        TextView textView = this.mLocNameView;
        if (textView != null) {
            textView.setTextSize(f);
        }
        TextView textView2 = this.mWatchNum;
        if (textView2 != null) {
            textView2.setTextSize(f);
        }
    }

    public void setAnchorTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92011")) {
            ipChange.ipc$dispatch("92011", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mNickNameView != null) {
            this.mNickNameView.setTextColor(i);
        }
    }

    public void setAnchorTextSize(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92021")) {
            ipChange.ipc$dispatch("92021", new Object[]{this, Float.valueOf(f)});
        } else if (this.mNickNameView != null) {
            this.mNickNameView.setTextSize(f);
        }
    }

    /**
     * Zero or negative values are ignored, leaving the layout's max ems in place.
     */
    public void setLocMaxEms(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92056")) {
            ipChange.ipc$dispatch("92056", new Object[]{this, Integer.valueOf(i)});
        } else if (i > 0 && this.mLocNameView != null) {
            this.mLocNameView.setMaxEms(i);
        }
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE, so hiding also frees the space. Both views must exist
     * or nothing changes.
     */
    public void showLocation(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92101")) {
            ipChange.ipc$dispatch("92101", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        TextView textView = this.mLocNameView;
        if (textView != null && this.mLocDivider != null) {
            this.mLocDivider.setVisibility(z ? 0 : 8);
            textView.setVisibility(z ? 0 : 8);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91917")) {
            ipChange.ipc$dispatch("91917", new Object[]{this});
            return;
        }
        if (this.mNickNameView != null) {
            this.mNickNameView.removeCallbacks(this.mStartMarqueeRunnable);
        }
        // Unregistering keeps later engine messages from reaching these views.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        // Resetting to zero lets the next count show even if it is lower than the old one.
        this.mCurWatchNum = 0;
    }

    /**
     * Shows a count only when it grows or when z forces it. With 500 shown, an unforced join count
     * of 480 is dropped while a forced pv of 480 is shown.
     */
    private void updateWatchNum(long watchNum, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92106")) {
            ipChange.ipc$dispatch("92106", new Object[]{this, Long.valueOf(watchNum), Boolean.valueOf(z)});
        } else if (watchNum > this.mCurWatchNum || z) {
            // In shop-embedded rooms the new count is written back to the global VideoInfo: into
            // taolivePv when bit 256 of newRoomType is set, otherwise into viewCount.
            if (TBLiveGlobals.isFromShopEmbedType() && TBLiveGlobals.getVideoInfo() != null) {
                if ((TBLiveGlobals.getVideoInfo().newRoomType & 256) == 256) {
                    TBLiveGlobals.getVideoInfo().taolivePv = watchNum;
                } else {
                    TBLiveGlobals.getVideoInfo().viewCount = watchNum;
                }
            }
            this.mCurWatchNum = watchNum;
            // A null mWatchNum or a failing formatter throws here. The exception is caught and
            // logged, but mCurWatchNum has already been updated.
            try {
                this.mWatchNum.setText(RoomDataAdapter.getWatchCount(this.mContext, this.mCurWatchNum));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a container click listener that routes taps to procClick.
     */
    private void initAvatarAB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91941")) {
            ipChange.ipc$dispatch("91941", new Object[]{this});
        } else {
            this.mContainer.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1525877181);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91812")) {
                        ipChange.ipc$dispatch("91812", new Object[]{this, view});
                    } else {
                        LiveAvatarController.this.procClick();
                    }
                }
            });
        }
    }

    /**
     * With the live animation on, opens the live room of mLiveId, and fandom rooms add
     * forceRefresh. Otherwise it opens the anchor card in one of three ways: a native card event
     * when configured, a profile URL when the broadcaster has an account id and the new URL switch
     * is on, and dynamicInterceptAvatarClick for the rest. Every path ends by posting the "Card"
     * track event.
     */
    private void procClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91978")) {
            ipChange.ipc$dispatch("91978", new Object[]{this});
            return;
        }
        if (this.mShowAnim) {
            if (!TBLiveGlobals.isFandomRoom()) {
                NavUtils.nav(this.mContext, ActionUtils.getLiveUrl(this.mLiveId) + "&livesource=PlayBackToLive&backwardSwitch=true");
            } else {
                NavUtils.nav(this.mContext, ActionUtils.getLiveUrl(this.mLiveId) + "&livesource=PlayBackToLive&forceRefresh=true" + "&backwardSwitch=true");
            }
        } else {
            AccountInfo broadCaster = RoomDataAdapter.getBroadCaster();
            if (TaoLiveConfig.useNativeAnchorInfoCard()) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.avatar_card_show");
            } else if (broadCaster == null || TextUtils.isEmpty(broadCaster.accountId) || !TBLiveGlobals.useNewDarenUrl()) {
                dynamicInterceptAvatarClick();
            } else {
                String darenUrl = ActionUtils.getDarenUrl(broadCaster.accountId);
                // accountInfoNewUrl, when set, overrides the URL built from accountId.
                if (!TextUtils.isEmpty(broadCaster.accountInfoNewUrl)) {
                    darenUrl = broadCaster.accountInfoNewUrl;
                }
                TrackUtils.updateNextPageProperties();
                NavUtils.nav(this.mContext, darenUrl);
            }
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Card");
    }

    /**
     * Binds every view by id from mContainer, so mContainer must already be set. The first marquee
     * restart runs 3 s later, and the animation view and live tag start hidden.
     */
    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91937")) {
            ipChange.ipc$dispatch("91937", new Object[]{this});
            return;
        }
        initAvatarAB();
        this.mIvAvatarFrame = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_avatar_frame);
        this.mAvatarView = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_avatar_view);
        this.mAvatarAnimView = this.mContainer.findViewById(R.id.taolive_avatar_view_anim);
        this.mLiveTag = (ImageView) this.mContainer.findViewById(R.id.taolive_replay_live_tag);
        this.mNickNameView = (TextView) this.mContainer.findViewById(R.id.taolive_nickname_view);
        this.mNickNameView.postDelayed(this.mStartMarqueeRunnable, 3000);
        this.mLocNameView = (TextView) this.mContainer.findViewById(R.id.taolive_loc_view);
        this.mLocDivider = (TextView) this.mContainer.findViewById(R.id.taolive_loc_divider);
        this.mWatchNum = (TextView) this.mContainer.findViewById(R.id.taolive_topbar_watch_num);
        this.mWatchWrap = this.mContainer.findViewById(R.id.taolive_topbar_watch_wrap);
        this.mContainer.setOnClickListener(this);
        this.mLiveTag.setVisibility(8);
        this.mAvatarAnimView.setVisibility(8);
    }

    /**
     * Returns false when z is false. Otherwise it returns true for fandom rooms, and elsewhere
     * true only when VideoInfo exists with status 1.
     */
    private boolean canShowAnim(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91903")) {
            return ((Boolean) ipChange.ipc$dispatch("91903", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        } else if (!z) {
            return false;
        } else if (TBLiveGlobals.isFandomRoom()) {
            return true;
        } else {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (videoInfo == null || videoInfo.status != 1) {
                return false;
            }
            return true;
        }
    }

    /**
     * When allowed, hides the frame, shows the live tag and starts an endless pulse in which the
     * anim view grows from 30 to 41 dp while fading from opaque to clear. Otherwise it clears
     * mShowAnim, restores the frame and hides the tag and anim view.
     */
    private void avatarAnim(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91873")) {
            ipChange.ipc$dispatch("91873", new Object[]{this, Boolean.valueOf(z)});
        } else if (canShowAnim(z)) {
            this.mShowAnim = true;
            this.mIvAvatarFrame.setVisibility(8);
            this.mLiveTag.setVisibility(0);
            this.mAvatarAnimView.setVisibility(0);
            this.animatorSet = new AnimatorSet();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mAvatarAnimView, "alpha", 1.0f, 0.0f);
            ofFloat.setDuration(400);
            ofFloat.setStartDelay(400);
            // -1 is INFINITE and mode 1 is RESTART, so each cycle jumps back to full alpha.
            ofFloat.setRepeatCount(-1);
            ofFloat.setRepeatMode(1);
            ValueAnimator ofInt = ValueAnimator.ofInt(30, 41);
            ofInt.setDuration(800);
            ofInt.setRepeatCount(-1);
            ofInt.setRepeatMode(1);
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1525877182);
                    ReportUtil.addClassCallTime(1499308443);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92165")) {
                        ipChange.ipc$dispatch("92165", new Object[]{this, valueAnimator});
                        return;
                    }
                    // Each frame converts the current dp step with dip2px, sets it as both width
                    // and height, then requestLayout applies the new size.
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    int dip2px = AndroidUtils.dip2px(LiveAvatarController.this.mContext, intValue);
                    LiveAvatarController.this.mAvatarAnimView.getLayoutParams().height = dip2px;
                    LiveAvatarController.this.mAvatarAnimView.getLayoutParams().width = dip2px;
                    LiveAvatarController.this.mAvatarAnimView.requestLayout();
                }
            });
            // AnimatorSet.setDuration applies to every child, so both animators run 1200 ms cycles
            // in place of their own 400 and 800 ms.
            this.animatorSet.setDuration(1200);
            this.animatorSet.playTogether(ofInt, ofFloat);
            this.animatorSet.start();
        } else {
            this.mShowAnim = false;
            this.mIvAvatarFrame.setVisibility(0);
            this.mLiveTag.setVisibility(8);
            this.mAvatarAnimView.setVisibility(8);
        }
    }

    /**
     * Used for program messages. An empty image or name keeps the current one, and an empty
     * location falls back to the default string before being formatted into the location template.
     */
    private void refreshHeadView(String headImg, String accountName, String location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91991")) {
            ipChange.ipc$dispatch("91991", new Object[]{this, headImg, accountName, location});
            return;
        }
        if (!TextUtils.isEmpty(headImg)) {
            this.mAvatarView.setImageUrl(headImg);
        }
        if (!TextUtils.isEmpty(accountName)) {
            this.mNickNameView.setText(accountName);
        }
        if (TextUtils.isEmpty(location)) {
            location = this.mContext.getString(R.string.taolive_anchor_lbs_default);
        }
        this.mLocNameView.setText(this.mContext.getString(R.string.taolive_video_item_location, location));
    }

    /**
     * Starts the live id lookup, then fills avatar, name, location and count and registers the
     * message listener. Fandom rooms take the live id from FandomInfo and hide location and count.
     * Other rooms fetch it through LiveDetailMessInfo, whose callbacks set mLiveId and the
     * animation. A missing VideoInfo, FandomInfo or broadcaster returns before registration, so no
     * message then updates the header.
     */
    public void setUpView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92085")) {
            ipChange.ipc$dispatch("92085", new Object[]{this});
            return;
        }
        String frameUrl = null;
        if (TBLiveGlobals.isFandomRoom()) {
            // With no fandom info or an empty onlineLiveId, the animation is turned off.
            if (TBLiveGlobals.getFandomInfo() == null || StringUtil.isEmpty(TBLiveGlobals.getFandomInfo().onlineLiveId)) {
                this.mLiveId = null;
                avatarAnim(false);
            } else {
                this.mLiveId = TBLiveGlobals.getFandomInfo().onlineLiveId;
                avatarAnim(true);
            }
        } else {
            LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1525877183);
                    ReportUtil.addClassCallTime(-797454141);
                }

                @Override
                public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92195")) {
                        ipChange.ipc$dispatch("92195", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, obj});
                    } else if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
                        LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
                        if (data != null) {
                            // hasLive is taken as the live id and posted as a live id change event
                            // even when empty. Only a non-empty id turns the animation on; an
                            // empty one leaves the current state.
                            LiveAvatarController.this.mLiveId = data.hasLive;
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift.living.id.change", LiveAvatarController.this.mLiveId);
                            if (!TextUtils.isEmpty(LiveAvatarController.this.mLiveId)) {
                                LiveAvatarController.this.avatarAnim(true);
                            }
                            return;
                        }
                        // A response without data clears the id and turns off the animation, as
                        // both error callbacks do.
                        LiveAvatarController.this.mLiveId = null;
                        LiveAvatarController.this.avatarAnim(false);
                    }
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92188")) {
                        ipChange.ipc$dispatch("92188", new Object[]{this, Integer.valueOf(i), netResponse, obj});
                        return;
                    }
                    LiveAvatarController.this.mLiveId = null;
                    LiveAvatarController.this.avatarAnim(false);
                }

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92227")) {
                        ipChange.ipc$dispatch("92227", new Object[]{this, Integer.valueOf(i), netResponse, obj});
                        return;
                    }
                    LiveAvatarController.this.mLiveId = null;
                    LiveAvatarController.this.avatarAnim(false);
                }
            });
        }
        boolean z = false;
        String headImg = "";
        String accountName = "";
        String location = "";
        if (!TBLiveGlobals.isFandomRoom()) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (videoInfo == null || videoInfo.broadCaster == null) {
                return;
            }
            // Room type 13 with program data takes avatar, name and location from the program's
            // account. Other rooms use the broadcaster and take its atmosphere headIcon as the
            // avatar frame.
            if (videoInfo.roomType == 13 && videoInfo.tbtvLiveDO != null && videoInfo.tbtvLiveDO.accountDo != null) {
                headImg = videoInfo.tbtvLiveDO.accountDo.headImg;
                accountName = videoInfo.tbtvLiveDO.accountDo.accountName;
                location = videoInfo.tbtvLiveDO.location;
            } else {
                headImg = videoInfo.broadCaster.headImg;
                accountName = videoInfo.broadCaster.accountName;
                location = videoInfo.location;
                if (!(videoInfo.broadCaster.atmosphere == null || TextUtils.isEmpty(videoInfo.broadCaster.atmosphere.headIcon))) {
                    frameUrl = videoInfo.broadCaster.atmosphere.headIcon;
                }
            }
            if (TextUtils.isEmpty(location)) {
                location = this.mContext.getString(R.string.taolive_anchor_lbs_default);
            }
            // Unlike refreshHeadView, this shows the location as is, without the location
            // template.
            this.mLocNameView.setText(location);
            // The count is shown only for status 0, 3 or 1. Rooms with bit 256 start from
            // taolivePv, forced. Others start from getLiveInitCnt unforced, so a start lower than
            // mCurWatchNum is not shown.
            if (videoInfo.status == 0 || videoInfo.status == 3 || videoInfo.status == 1) {
                this.mWatchNum.setVisibility(0);
                long liveInitCnt = NumberUtils.getLiveInitCnt(videoInfo);
                if ((videoInfo.newRoomType & 256) == 256) {
                    liveInitCnt = videoInfo.taolivePv;
                    z = true;
                }
                updateWatchNum(liveInitCnt, z);
            } else {
                this.mWatchNum.setVisibility(8);
            }
        } else {
            FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo();
            if (fandomInfo == null || fandomInfo.broadCaster == null) {
                return;
            }
            headImg = fandomInfo.broadCaster.headImg;
            accountName = fandomInfo.broadCaster.accountName;
            this.mLocDivider.setVisibility(8);
            this.mLocNameView.setVisibility(8);
            if (this.mWatchWrap != null) {
                this.mWatchWrap.setVisibility(8);
            }
        }
        // Reached only when header data was found. The frame image is set only when an atmosphere
        // headIcon was present; otherwise the layout's frame stays.
        this.mAvatarView.setCircleView();
        this.mAvatarView.setImageUrl(headImg);
        this.mNickNameView.setText(accountName);
        if (!TextUtils.isEmpty(frameUrl)) {
            this.mIvAvatarFrame.setImageUrl(frameUrl);
        }
        // Registration happens last, after the initial avatar, name and count are in place.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1525877184);
            }

            @Override
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91847")) {
                    return ((Boolean) ipChange.ipc$dispatch("91847", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                } else if (1039 == i || 102 == i || 1059 == i) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Static, so it reads globals rather than controller state. When dynamic intercept is off or
     * the dynamic container has not rendered, it posts the topbar avatar click event. Otherwise it
     * sends the container an intercept model holding one openUrl action.
     */
    public static void dynamicInterceptAvatarClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91921")) {
            ipChange.ipc$dispatch("91921", new Object[0]);
        } else if (!TaoLiveConfig.enableDynamicIntercept() || !TBLiveContainerManager.getInstance().isDynamicRenderSucceed()) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.topbar_click_avatar");
        } else {
            InterceptModel interceptModel = new InterceptModel();
            interceptModel.sceneId = "tl-avatar-follow#avatar#onclick";
            Action action = new Action();
            action.type = "openUrl";
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            String url = "";
            // url stays empty when there is no VideoInfo or broadcaster.
            if (!(videoInfo == null || videoInfo.broadCaster == null)) {
                url = videoInfo.broadCaster.accountInfoUrl;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("url", (Object) url);
            action.params = jSONObject;
            List<Action> actionList = new ArrayList<>();
            actionList.add(action);
            interceptModel.actions = actionList;
            // Serialising the model with fastjson and parsing it back yields the JSONObject form
            // that notifyMsgForWeex receives.
            TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.dynIntercept", JSON.parseObject(JSON.toJSONString(interceptModel)));
        }
    }

    /**
     * Only replaces the model; views keep their old values until setUpView runs again.
     */
    public void onBindData(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91965")) {
            ipChange.ipc$dispatch("91965", new Object[]{this, tBLiveDataModel});
            return;
        }
        this.mLiveDataModel = tBLiveDataModel;
    }

    /**
     * Unless the runtime takes the call, a tap does nothing here.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91968")) {
            ipChange.ipc$dispatch("91968", new Object[]{this, view});
        }
    }
}
