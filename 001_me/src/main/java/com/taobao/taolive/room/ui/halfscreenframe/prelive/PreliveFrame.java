/*
 * Presenter for the pre-live variant of the half-screen overlay, paired with a PreliveView that it
 * creates in initHalfScreenView. The constructor runs the parent setup, shows the cover image if
 * there is one, and registers for the full-screen event. That event later toggles the share button
 * and bottom bar through the view. Several methods read the shared global VideoInfo, and they skip
 * their work when it is null. onDestroy unregisters from the event center and drops the view, so
 * later show, hide and event calls do nothing.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

public class PreliveFrame extends HalfScreenFrame implements IEventObserver {
    private static transient IpChange $ipChange = null;
    public static final String COMPONENT_NAME = "PreliveFrame";
    private static final String TAG = "PreliveFrame";
    /**
     * Assigned only in initHalfScreenView and set to null in onDestroy. Every use checks it for
     * null first.
     */
    private PreliveView mView;

    static {
        ReportUtil.addClassCallTime(-35804486);
        ReportUtil.addClassCallTime(191318335);
    }

    public PreliveFrame(Context context, ViewStub container, int videoHeigh) {
        super(context, container, videoHeigh);
        // If mView has not been assigned by this point, showCoverImg draws nothing.
        showCoverImg(videoHeigh);
        // Paired with unregisterObserver in onDestroy.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame
    protected HalfScreenLiveContact.INoticeView initHalfScreenView(Context context, ViewStub container, int videoHeigh) {
        if (AndroidInstantRuntime.support($ipChange, "91674")) {
            return (HalfScreenLiveContact.INoticeView) $ipChange.ipc$dispatch("91674", new Object[]{this, context, container, Integer.valueOf(videoHeigh)});
        }
        this.mView = new PreliveView(this, context, container, videoHeigh);
        return this.mView;
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void initHalfScreen(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "91666")) {
            $ipChange.ipc$dispatch("91666", new Object[]{this, context});
        } else if (TBLiveGlobals.getVideoInfo() != null) {
            initLiveCnt();
            initChatBar(context);
            initFavor();
            initInput();
            initShowCase();
            initGoodListFrame();
            initMediaPlatform();
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "91658")) {
            $ipChange.ipc$dispatch("91658", new Object[]{this});
            return;
        }
        // The parent's hide runs first, then the overlay root is set to GONE.
        super.hide();
        PreliveView preliveView = this.mView;
        if (preliveView != null) {
            preliveView.hide();
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "91711")) {
            $ipChange.ipc$dispatch("91711", new Object[]{this});
            return;
        }
        super.show();
        PreliveView preliveView = this.mView;
        if (preliveView != null) {
            preliveView.show();
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenFrame, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "91694")) {
            $ipChange.ipc$dispatch("91694", new Object[]{this});
            return;
        }
        // The observer is unregistered before the view is destroyed and cleared, so events
        // arriving afterwards cannot reach the view.
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        PreliveView preliveView = this.mView;
        if (preliveView != null) {
            preliveView.onDestory();
        }
        this.mView = null;
    }

    /**
     * Despite its name, coverImg holds the share text. With an empty config tip, the string
     * resource is filled with the name. Otherwise the tip is used as a format template, so "Coming
     * soon: %s" with the name "host" gives "Coming soon: host".
     */
    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticePresent
    public void showShareFrame() {
        String coverImg;
        String nickStr;
        if (AndroidInstantRuntime.support($ipChange, "91726")) {
            $ipChange.ipc$dispatch("91726", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            // A missing broadcaster gives an empty name, so the text is still built.
            if (videoInfo.broadCaster != null) {
                nickStr = videoInfo.broadCaster.accountName;
            } else {
                nickStr = "";
            }
            if (TextUtils.isEmpty(TaoLiveConfig.getPreLiveShareTips())) {
                coverImg = this.mContext.getString(R.string.taolive_share_prelive, nickStr);
            } else {
                coverImg = String.format(TaoLiveConfig.getPreLiveShareTips(), nickStr);
            }
            // mContext must be an Activity. The tracking event is posted after the share call
            // returns.
            ActionUtils.shareLive((Activity) this.mContext, coverImg, getCoverImg(videoInfo), videoInfo.liveId, videoInfo.topic, null);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "ShareLive");
        }
    }

    /**
     * The cover is shown only when VideoInfo exists and tidbitsUrl is empty.
     */
    private void showCoverImg(int videoHeigh) {
        if (AndroidInstantRuntime.support($ipChange, "91720")) {
            $ipChange.ipc$dispatch("91720", new Object[]{this, Integer.valueOf(videoHeigh)});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
            PreliveView preliveView = this.mView;
            if (preliveView != null) {
                preliveView.onShowCoverImg(videoHeigh, getCoverImg(videoInfo));
            }
        }
    }

    /**
     * Prefers coverImg169 when it is non-empty and otherwise falls back to coverImg, which may
     * itself be null or empty. For example, coverImg169 "" and coverImg "a.jpg" give "a.jpg".
     */
    private String getCoverImg(VideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "91650")) {
            return (String) $ipChange.ipc$dispatch("91650", new Object[]{this, videoInfo});
        } else if (videoInfo == null) {
            return null;
        } else {
            if (!TextUtils.isEmpty(videoInfo.coverImg169)) {
                return videoInfo.coverImg169;
            }
            return videoInfo.coverImg;
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String event, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "91697")) {
            $ipChange.ipc$dispatch("91697", new Object[]{this, event, data});
        } else if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(event) && this.mView != null) {
            this.mView.onShowFullScreen(((Boolean) data).booleanValue());
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        if (AndroidInstantRuntime.support($ipChange, "91686")) {
            return (String[]) $ipChange.ipc$dispatch("91686", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.prelive_video_show_full_screen"};
    }

    /**
     * Does nothing once onDestroy has cleared mView.
     */
    public void setIsShowShareBtn(boolean isShow) {
        if (AndroidInstantRuntime.support($ipChange, "91706")) {
            $ipChange.ipc$dispatch("91706", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        PreliveView preliveView = this.mView;
        if (preliveView != null) {
            preliveView.setIsShowShareBtn(isShow);
        }
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public String getComponentName() {
        if (AndroidInstantRuntime.support($ipChange, "91644")) {
            return (String) $ipChange.ipc$dispatch("91644", new Object[]{this});
        }
        return COMPONENT_NAME;
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        if (AndroidInstantRuntime.support($ipChange, "91690")) {
            $ipChange.ipc$dispatch("91690", new Object[]{this, viewStub});
        }
    }
}
