/*
 * Hosts the time-shift item list in a live room frame: onCreateView inflates a TimeShiftView and
 * wires it to a TimeShiftPresenter, init registers the frame on the shared event center and starts
 * hidden, and onEvent turns room events into show, hide, seek and scroll calls on the view. Each
 * show and hide posts a visibility event carrying timeShiftListVisibility and useNewLayout, so
 * other room parts can follow the list's state. The first show after creation or after destroy
 * asks the presenter for the first page. onCreateView must run before init, show or hide, since
 * they use mView without a null check.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class TimeShiftItemListFrame extends BaseFrame implements IEventObserver {
    private static transient IpChange $ipChange;
    public static final int SHOW = 1000;
    /**
     * True until the first show has requested data; destroy sets it back so that a later show
     * loads again.
     */
    private boolean mIsFirst = true;
    private TimeShiftPresenter mPresenter;
    /**
     * Records what the last show or hide did, so a tap on the root view can toggle the list.
     */
    private boolean mShow;
    private TimeShiftView mView;

    static {
        ReportUtil.addClassCallTime(2061348348);
        ReportUtil.addClassCallTime(191318335);
    }

    public TimeShiftItemListFrame(Context context, boolean isPlatformLive, TBLiveDataModel liveDataModel) {
        super(context, isPlatformLive, liveDataModel);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91448")) {
            ipChange.ipc$dispatch("91448", new Object[]{this, viewStub});
            return;
        }
        // The view inflates the stub itself; the header click only ever hides the list, it does
        // not toggle it.
        this.mView = new TimeShiftView(this.mContext, viewStub);
        this.mView.setOnHeaderViewClickListener(new TimeShiftView.onHeaderViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(975840137);
                ReportUtil.addClassCallTime(-50310612);
            }

            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91520")) {
                    ipChange.ipc$dispatch("91520", new Object[]{this});
                    return;
                }
                TimeShiftItemListFrame.this.hide();
            }
        });
        // Presenter and view hold each other: the presenter pushes results into the view, and the
        // view calls back into the presenter for later pages.
        this.mPresenter = new TimeShiftPresenter(this.mView);
        this.mView.setPresenter(this.mPresenter);
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91425")) {
            ipChange.ipc$dispatch("91425", new Object[]{this});
            return;
        }
        // Registering first means the events named in observeEvents reach this frame from now on;
        // hide then posts a false visibility event, so listeners start from the hidden state.
        TBLiveEventCenter.getInstance().registerObserver(this);
        hide();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91480")) {
            ipChange.ipc$dispatch("91480", new Object[]{this});
            return;
        }
        // The list is loaded on the first show only
        if (this.mIsFirst) {
            // Video info comes from this frame's data model; if it or the presenter is missing, no
            // request is made, yet mIsFirst still turns false, so later shows do not retry.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (!(videoInfo == null || this.mPresenter == null)) {
                this.mPresenter.refreshData(videoInfo.liveId, this.mLiveDataModel);
            }
            this.mIsFirst = false;
        }
        // Same event name as hide, with the visibility flag set to true.
        Map hashMap = new HashMap();
        hashMap.put("timeShiftListVisibility", true);
        hashMap.put("useNewLayout", true);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift_babylist_visibility", hashMap);
        this.mView.show();
        this.mShow = true;
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91421")) {
            ipChange.ipc$dispatch("91421", new Object[]{this});
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("timeShiftListVisibility", false);
        hashMap.put("useNewLayout", true);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift_babylist_visibility", hashMap);
        this.mView.hide();
        this.mShow = false;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91455")) {
            ipChange.ipc$dispatch("91455", new Object[]{this});
            return;
        }
        // destroy unregisters the frame and resets mIsFirst after the base class has done its own
        // teardown.
        super.onDestroy();
        destroy();
    }

    protected void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91418")) {
            ipChange.ipc$dispatch("91418", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        this.mIsFirst = true;
    }

    @Override
    public void onEvent(String event, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91460")) {
            ipChange.ipc$dispatch("91460", new Object[]{this, event, obj});
            return;
        }
        // Each event name here matches one entry of observeEvents; a tap on the room's root view
        // toggles the list using mShow.
        if ("com.taobao.taolive.room.click_root_view".equals(event)) {
            if (this.mShow) {
                hide();
            } else {
                show();
            }
        } else if ("com.taobao.taolive.room.seekto_replay".equals(event)) {
            // The payload must be an Integer, otherwise the cast throws; if the list is still
            // empty after the seek, show is called, which on the first show also requests data.
            if (this.mView != null) {
                this.mView.seekTo(((Integer) obj).intValue(), true);
                if (this.mView.getItemCount() <= 0) {
                    show();
                }
            }
        } else if ("com.taobao.taolive.room.video_bar_seek".equals(event)) {
            // TimeShiftView posts this event on every scroll state change, so scrolling the list
            // keeps it shown.
            show();
        } else if ("com.taobtao.taolive.seekto".equals(event)) {
            if (this.mView != null) {
                // Unlike the replay seek, this seek is applied only when hitTesting returns an
                // index of zero or more that holds data, and it is passed as not made by the user.
                int intValue = ((Integer) obj).intValue();
                int hitTesting = this.mView.hitTesting(intValue);
                if (hitTesting >= 0 && this.mView.getData(hitTesting) != null) {
                    this.mView.seekTo(intValue, false);
                }
            }
        } else if ("com.taobao.taolive.room.chat.init".equals(event)) {
            if (TaoLiveConfig.getNewTimeShiftForReplay()) {
                show();
            }
        } else if ("com.taobao.taolive.room.timeshift.selected".equals(event)) {
            // The payload must be an Integer list position.
            this.mView.smoothMoveToPosition(((Integer) obj).intValue());
        } else if ("om.taobao.taolive.room.stage.group.cdn.data".equals(event) && (obj instanceof StageCDNData) && this.mPresenter != null) {
            // Stage CDN data is forwarded through the presenter to the view's adapter.
            this.mPresenter.updateStageInfo((StageCDNData) obj);
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91438")) {
            return (String[]) ipChange.ipc$dispatch("91438", new Object[]{this});
        }
        // Seven names, one per branch of onEvent; an event left out of this array never reaches
        // onEvent.
        return new String[]{"com.taobao.taolive.room.click_root_view", "com.taobao.taolive.room.seekto_replay", "com.taobao.taolive.room.video_bar_seek", "com.taobtao.taolive.seekto", "com.taobao.taolive.room.chat.init", "com.taobao.taolive.room.timeshift.selected", "om.taobao.taolive.room.stage.group.cdn.data"};
    }
}
