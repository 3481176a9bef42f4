/*
 * Acts as presenter for the screen-record share buttons: it creates a SharesBtnView bound to
 * itself, pushes the link-live and jianbao switches from TBLiveGlobals into that view, and relays
 * show and destroy to it. It listens on TBLiveEventCenter from construction until onDestroy and
 * reacts only to the close-buttons event, which it passes on to the view as a close. startReport
 * posts a report event on the same event center. When $ipChange is set, every call goes through
 * ipc$dispatch, and ipc$super lets that path reach the BaseFrame versions of onDestroy and show.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;

public class SharesBtnFrame extends BaseFrame implements IEventObserver, ISharesBtnContract.ISharesBtnPresent {
    public static transient volatile IpChange $ipChange;
    /**
     * Created in the constructor with this frame as its presenter; checkTimePlayStatus, show,
     * onEvent and onDestroy all act through it.
     */
    private ISharesBtnContract.ISharesBtnView mViewImpl;

    static {
        ReportUtil.addClassCallTime(-87019229);
        ReportUtil.addClassCallTime(779177351);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * The view must exist before checkTimePlayStatus runs, because that method skips its work when
     * mViewImpl is null. Registering as an observer last means events only arrive once the view is
     * ready.
     */
    public SharesBtnFrame(Context context, ViewGroup viewGroup, View view, boolean z) {
        super(context, z);
        this.mViewImpl = new SharesBtnView(this, viewGroup, view);
        checkTimePlayStatus();
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    /**
     * Reads both feature switches at call time and applies them to the view; nothing in this class
     * reads them again, so later changes to TBLiveGlobals are not reflected.
     */
    private void checkTimePlayStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mViewImpl != null) {
                this.mViewImpl.enableLinkLive(TBLiveGlobals.isEnableLikeLive());
                this.mViewImpl.enableJianbao(TBLiveGlobals.isEnableJianbao());
            }
            return;
        }
        ipChange.ipc$dispatch("checkTimePlayStatus.()V", new Object[]{this});
    }

    /**
     * Returns the single view instance built in the constructor, so callers and this frame share
     * one object.
     */
    public ISharesBtnContract.ISharesBtnView getView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ISharesBtnContract.ISharesBtnView iSharesBtnView = this.mViewImpl;
            return iSharesBtnView;
        }
        ISharesBtnContract.ISharesBtnView iSharesBtnView2 = (ISharesBtnContract.ISharesBtnView) ipChange.ipc$dispatch("getView.()Lcom/taobao/taolive/room/ui/screenrecord/sharesbtn/ISharesBtnContract$ISharesBtnView;", new Object[]{this});
        return iSharesBtnView2;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        }
    }

    /**
     * Posts the report event name with no payload; this frame does not subscribe to that name
     * itself, so any handling happens outside this class.
     */
    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnPresent
    public void startReport() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_report_from_btns");
            return;
        }
        ipChange.ipc$dispatch("startReport.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnPresent
    public void startLinkLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("startLinkLive.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnPresent
    public void startJianbao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        } else {
            ipChange.ipc$dispatch("startJianbao.()V", new Object[]{this});
        }
    }

    /**
     * Unregisters before destroying the view, so no close event is delivered to a view that has
     * already been torn down.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            if (this.mViewImpl != null) {
                this.mViewImpl.onDestroy();
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Runs the base show first, then lets the view react to becoming visible.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.show();
            if (this.mViewImpl != null) {
                this.mViewImpl.onShowSharesBtn();
            }
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    /**
     * Only the close event is acted on; any other name is ignored, and obj is never read.
     */
    @Override
    public void onEvent(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ("com.taobao.taolive.room.close_screen_record_btns_frame".equals(str) && this.mViewImpl != null) {
                this.mViewImpl.onCloseSharesBtn();
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, str, obj});
    }

    /**
     * Names the single event this frame subscribes to, the same name onEvent tests; a new array is
     * returned on every call.
     */
    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String[] strArr = {"com.taobao.taolive.room.close_screen_record_btns_frame"};
            return strArr;
        }
        String[] strArr2 = (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        return strArr2;
    }

    /**
     * Lets code outside the class run the BaseFrame implementations. s is matched by its hashCode
     * against two cases, each calling the matching super$ helper. Any other name throws
     * InstantReloadException with s, its hash and this class path in the message. The method
     * returns null whenever it does not throw.
     */
    public static Object ipc$super(SharesBtnFrame frame, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1504501726:
                frame.super$onDestroy();
                break;
            case -340027132:
                frame.super$show();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/taolive/room/ui/screenrecord/sharesbtn/SharesBtnFrame"));
        }
        return null;
    }

    /**
     * A static method cannot use super, so these private helpers give ipc$super a way to call the
     * parent onDestroy and show on a given frame.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$show() {
        super.show();
    }
}
