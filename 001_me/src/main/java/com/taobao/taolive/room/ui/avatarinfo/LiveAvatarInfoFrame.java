/*
 * Wraps a LiveAvatarController in the BaseFrame lifecycle: the constructor builds the controller
 * from the context and data model, onCreateView has it inflate and then set up its view, and
 * onDestroy releases it after the base teardown. The view returned by initView becomes the frame's
 * mContainer, so the base class treats the avatar area as this frame's content.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class LiveAvatarInfoFrame extends BaseFrame {
    private static transient IpChange $ipChange;
    protected LiveAvatarController mLiveAvatarController;

    static {
        ReportUtil.addClassCallTime(190321165);
    }

    public LiveAvatarInfoFrame(Context context, boolean z, TBLiveDataModel tBLiveDataModel) {
        super(context, z, tBLiveDataModel);
        this.mLiveAvatarController = new LiveAvatarController(context, tBLiveDataModel);
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        // If $ipChange supports key "91827", the call and its arguments are handed to it and the
        // body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91827")) {
            ipChange.ipc$dispatch("91827", new Object[]{this, viewStub});
            return;
        }
        this.mContainer = this.mLiveAvatarController.initView(viewStub);
        this.mLiveAvatarController.setUpView();
    }

    @Override // com.taobao.alilive.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91833")) {
            ipChange.ipc$dispatch("91833", new Object[]{this});
            return;
        }
        super.onDestroy();
        LiveAvatarController liveAvatarController = this.mLiveAvatarController;
        if (liveAvatarController != null) {
            liveAvatarController.destroy();
        }
    }
}
