/*
 * Builds the live room's top bar. onCreateView inflates the layout into a stub. initView attaches
 * the avatar-info and follow child frames. setUpView registers for events, requests mess info,
 * sets top margins by room type and shows an atmosphere banner for special portrait rooms. Room
 * settings come from the VideoInfo that TBLiveGlobals reads out of mLiveDataModel. onEvent can
 * bring back a bar hidden by hideTopbar when the media platform container fails to load, and
 * onDestroy undoes what setUpView registered. The network callbacks only report API success or
 * failure to the app monitor when one exists.
 */
package com.taobao.taolive.room.ui.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.avatarinfo.LiveAvatarInfoFrame;
import com.taobao.taolive.room.ui.follow.FollowFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

/**
 * 直播间顶部栏，包括头像、关注按钮和顶部icon图片
 */
public class TopBarFrame extends BaseFrame implements IEventObserver, INetworkListener {

    /**
     * When this is non-null and supports a method's key, each method here except the constructor
     * hands its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Created once in initView and registered with addComponent; the null check there keeps a
     * repeated initView call from adding a second avatar frame.
     */
    protected BaseFrame mAvatarInfoFrame;
    /**
     * Looked up only when setUpView takes the atmosphere branch, so it stays null for landscape
     * rooms and for rooms without icon URLs.
     */
    protected AliUrlImageView mTaoLiveTopIcon;

    public TopBarFrame(Context context, boolean landscape, TBLiveDataModel model) {
        super(context, landscape, model);
    }

    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90998")) {
            change.ipc$dispatch("90998", new Object[]{this});
        } else {
            // Base teardown runs first, then destroy() cancels the mess-info request and
            // unregisters this observer.
            super.onDestroy();
            this.destroy();
        }
    }

    /**
     * Undoes the two registrations made in setUpView; it still runs when onCreateView got a null
     * stub and setUpView never ran.
     */
    protected void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90950")) {
            change.ipc$dispatch("90950", new Object[]{this});
        } else {
            LiveDetailMessInfo.getInstance().cancel(this);
            TBLiveEventCenter.getInstance().unregisterObserver(this);
        }
    }

    public void onCreateView(ViewStub stub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90990")) {
            change.ipc$dispatch("90990", new Object[]{this, stub});
        } else {
            // A null stub leaves mContainer unset and skips both setup steps; both steps read
            // views from mContainer, so the inflate has to come first.
            if (stub != null) {
                stub.setLayoutResource(R.layout.taolive_frame_topbar);
                this.mContainer = stub.inflate();
                this.initView();
                this.setUpView();
            }

        }
    }

    /**
     * 是否隐藏顶部栏
     */
    protected boolean hideTopbar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90958")) {
            return (Boolean) change.ipc$dispatch("90958", new Object[]{this});
        } else {
            // Returns true only when hiddenElementList contains the exact string "topBar"; a null
            // VideoInfo or a null or empty list gives false.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (videoInfo != null && videoInfo.hiddenElementList != null && videoInfo.hiddenElementList.length > 0) {
                for (int i = 0; i < videoInfo.hiddenElementList.length; ++i) {
                    if ("topBar".equals(videoInfo.hiddenElementList[i])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    protected void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90965")) {
            change.ipc$dispatch("90965", new Object[]{this});
        } else {
            if (this.mAvatarInfoFrame == null) {
                // A factory-registered frame for this key is tried first; the built-in
                // LiveAvatarInfoFrame is the fallback and always gets landscape=false, whatever
                // mLandscape is.
                this.mAvatarInfoFrame = FrameFactory.newInstance("tl-account-info-native", this.mContext, this.mLandscape);
                if (this.mAvatarInfoFrame == null) {
                    this.mAvatarInfoFrame = new LiveAvatarInfoFrame(this.mContext, false, this.mLiveDataModel);
                }

                // The child inflates into its own stub inside this container, so mContainer must
                // already be inflated.
                this.mAvatarInfoFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.taolive_avatar_info_stub));
                this.addComponent(this.mAvatarInfoFrame);
            }
            //follow逻辑
            BaseFrame followFrame = FrameFactory.newInstance("tl-follow-btn-native", this.mContext, this.mLandscape);
            if (followFrame == null) {
                followFrame = new FollowFrame(this.mContext, this.mLiveDataModel);
            }

            // Unlike the avatar frame, a follow frame is created and added on every initView call.
            followFrame.onCreateView((ViewStub) this.mContainer.findViewById(R.id.taolive_follow_stub));
            this.addComponent(followFrame);
        }
    }

    /**
     * 按房间类型设置顶部边距
     */
    protected void setMarginTop(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91040")) {
            change.ipc$dispatch("91040", new Object[]{this, view});
        } else {
            if (view == null) {
                return;
            }

            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            boolean specialRoom = false;
            if (videoInfo != null) {
                // A room is special when roomType is 13 or bit 256 is set in newRoomType; for
                // example newRoomType 257 gives 257 & 256 = 256, so it counts as special.
                if (videoInfo.roomType == 13 || (videoInfo.newRoomType & 256L) == 256L) {
                    specialRoom = true;
                }

                // Ordinary rooms get 12 dp plus the cutout height when the global sLandScape is
                // false: if dip2px returns 36 and sCutoutHeight is 80, topMargin becomes 116.
                // Special rooms change only in landscape, to 12 dp with no cutout. Portrait
                // special rooms keep the layout's margin.
                if (!specialRoom) {
                    // The cast requires the view's parent to be a RelativeLayout; the params
                    // object is changed in place.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = AndroidUtils.dip2px(this.mContext, 12.0F);
                    if (!TBLiveGlobals.sLandScape) {
                        layoutParams.topMargin += TBLiveGlobals.sCutoutHeight;
                    }
                } else if (this.mLandscape) {
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = AndroidUtils.dip2px(this.mContext, 12.0F);
                }
            }

        }
    }

    protected void setUpView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91048")) {
            change.ipc$dispatch("91048", new Object[]{this});
        } else {
            // Paired with unregisterObserver in destroy; from here on, onEvent receives the names
            // returned by observeEvents.
            TBLiveEventCenter.getInstance().registerObserver(this);
            LiveDetailMessInfo.getInstance().getMessInfo(this);
            // Fandom rooms set the margin on the whole container through generic
            // MarginLayoutParams and test this frame's mLandscape. Other rooms adjust only the
            // account bar view through setMarginTop.
            if (TBLiveGlobals.isFandomRoom(this.mLiveDataModel)) {
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) this.mContainer.getLayoutParams();
                containerParams.topMargin = AndroidUtils.dip2px(this.mContext, 12.0F);
                if (!this.mLandscape) {
                    containerParams.topMargin += TBLiveGlobals.sCutoutHeight;
                }
            } else {
                this.setMarginTop(this.mContainer.findViewById(R.id.taolive_account_top_bar));
            }
            // 顶部氛围icon
            final VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            boolean specialRoom = false;
            // The banner path needs VideoInfo with atmosphere info, portrait mode, and at least
            // one non-empty URL among taoLiveIcon and taoLiveHideMenuPic.
            if (videoInfo != null && videoInfo.taoLiveAtmosphereInfo != null && !this.mLandscape && (!TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveIcon) || !TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveHideMenuPic))) {
                this.mTaoLiveTopIcon = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_top_icon);
                if (videoInfo.roomType == 13 || (videoInfo.newRoomType & 256L) == 256L) {
                    specialRoom = true;
                }

                AliUrlImageView topIcon;
                if ((topIcon = this.mTaoLiveTopIcon) != null) {
                    // The icon is VISIBLE (0) only for special rooms and GONE (8) otherwise, using
                    // the same roomType/newRoomType test as setMarginTop.
                    topIcon.setVisibility(specialRoom ? 0 : 8);
                    if (specialRoom) {
                        if (this.mTaoLiveTopIcon.getLayoutParams() != null && this.mTaoLiveTopIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.mTaoLiveTopIcon.getLayoutParams();
                            iconParams.width = AndroidUtils.getScreenWidth();
                            // The banner spans the screen width with a height of 0.251 of that
                            // width, so a 1080 px screen gives 271.08, truncated to 271 px. The
                            // negative top margin pulls it up by 24 dp, or by 0 when
                            // sIsDisplayCutout is set.
                            iconParams.height = (int) ((float) iconParams.width * 0.251F);
                            iconParams.topMargin = -AndroidUtils.dip2px(this.mContext, TBLiveGlobals.sIsDisplayCutout ? 0.0F : 24.0F);
                        }

                        // taoLiveIcon is used when non-empty; otherwise taoLiveHideMenuPic is
                        // shown.
                        this.mTaoLiveTopIcon.setImageUrl(!TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveIcon) ? videoInfo.taoLiveAtmosphereInfo.taoLiveIcon : videoInfo.taoLiveAtmosphereInfo.taoLiveHideMenuPic);
                        this.mTaoLiveTopIcon.setOnClickListener(new View.OnClickListener() {

                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1026466694);
                                ReportUtil.addClassCallTime(-1201612728);
                            }

                            public void onClick(View view) {
                                IpChange clickChange = $ipChange;
                                if (AndroidInstantRuntime.support(clickChange, "91108")) {
                                    clickChange.ipc$dispatch("91108", new Object[]{this, view});
                                } else {
                                    // The click reads the captured videoInfo at click time and
                                    // navigates only when taoLiveIconJumpUrl is non-empty.
                                    if (!TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveIconJumpUrl)) {
                                        NavUtils.nav(TopBarFrame.this.mContext, videoInfo.taoLiveAtmosphereInfo.taoLiveIconJumpUrl);
                                    }

                                }
                            }
                        });
                    }
                }
            } else if (this.mTaoLiveTopIcon != null) {
                // mTaoLiveTopIcon is assigned only inside the branch above, so on a first
                // setUpView this step is skipped and the icon keeps the visibility set by its
                // layout.
                this.mTaoLiveTopIcon.setVisibility(8);
            }

            // Checked last, so margins and banner are set up even when the bar starts hidden;
            // onEvent can show it again later.
            if (this.hideTopbar()) {
                this.hide();
            }

        }
    }

    public void onSystemError(int type, NetResponse response, Object context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91031")) {
            change.ipc$dispatch("91031", new Object[]{this, type, response, context});
        } else {
            // System errors go through onError, so both kinds of failure are reported the same
            // way.
            this.onError(type, response, context);
        }
    }

    public void onSuccess(int type, NetResponse response, NetBaseOutDo outDo, Object context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91022")) {
            change.ipc$dispatch("91022", new Object[]{this, type, response, outDo, context});
        } else {
            if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                // Reports the response's API under the "taolive" tag only when an app monitor
                // exists; response is dereferenced only inside that check.
                TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", response.getApi());
            }

        }
    }

    public void onError(int type, NetResponse response, Object context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91008")) {
            change.ipc$dispatch("91008", new Object[]{this, type, response, context});
        } else {
            if (TLiveAdapter.getInstance().getAppMonitor() != null) {
                // Reports the API, return code and message as a failure under the "taolive" tag
                // when a monitor exists.
                TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
            }

        }
    }

    public void showToast(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91063")) {
            change.ipc$dispatch("91063", new Object[]{this, resId});
        } else {
            // Resolves resId against mContext and shows it with the short duration (0).
            Toast.makeText(this.mContext, this.mContext.getString(resId), 0).show();
        }
    }

    public void onEvent(String event, Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91014")) {
            change.ipc$dispatch("91014", new Object[]{this, event, data});
        } else if ("com.taobao.taolive.room.mediaplatform_container_load_fail".equals(event) && this.hideTopbar() && this.mContainer != null && this.mContainer.getVisibility() == 4) {
            this.show();
        }

    }

    public String[] observeEvents() {
        IpChange change = $ipChange;
        // These names are what the event center delivers to onEvent once setUpView has registered
        // this frame.
        return AndroidInstantRuntime.support(change, "90984") ? (String[]) change.ipc$dispatch("90984", new Object[]{this}) : new String[]{"com.taobao.taolive.room.show_recommend", "com.taobao.taolive.room.mediaplatform_container_load_fail"};
    }

    public View getViewByName(String name) {
        IpChange change = $ipChange;
        // Without a dispatch target this returns null for any name.
        return AndroidInstantRuntime.support(change, "90954") ? (View) change.ipc$dispatch("90954", new Object[]{this, name}) : null;
    }

    static {
        ReportUtil.addClassCallTime(269224249);
        ReportUtil.addClassCallTime(-797454141);
        ReportUtil.addClassCallTime(191318335);
    }
}
