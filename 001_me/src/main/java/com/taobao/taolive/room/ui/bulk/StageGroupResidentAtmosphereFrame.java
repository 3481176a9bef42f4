/*
 * Builds a live-room frame that hands view creation, hiding and teardown to one controller. Each
 * constructor passes its arguments to BaseFrame and then calls init, which builds the controller
 * from the base's context, landscape flag and data model. onCreateView inflates through that
 * controller and keeps the returned view as the frame's container, while hide and onDestroy
 * forward to it. Every method first asks the runtime hook whether to dispatch its key elsewhere,
 * and then skips its own body if it does.
 */
package com.taobao.taolive.room.ui.bulk;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class StageGroupResidentAtmosphereFrame extends BaseFrame {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's key, the call goes to
     * ipc$dispatch with this and the arguments instead.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 组件的控制器
     */
    private StageGroupResidentAtmosphereController mStageGroupResidentAtmosphereController;

    static {
        ReportUtil.addClassCallTime(-280934664);
    }

    public StageGroupResidentAtmosphereFrame(Context context) {
        super(context);
        init();
    }

    public StageGroupResidentAtmosphereFrame(Context context, boolean z) {
        super(context, z);
        init();
    }

    public StageGroupResidentAtmosphereFrame(Context context, boolean z, TBLiveDataModel tBLiveDataModel) {
        super(context, z, tBLiveDataModel);
        init();
    }

    /**
     * Reads mContext, mLandscape and mLiveDataModel, so it runs only after the super constructor
     * call has finished.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88086")) {
            ipChange.ipc$dispatch("88086", new Object[]{this});
        } else {
            this.mStageGroupResidentAtmosphereController = new StageGroupResidentAtmosphereController(this.mContext, this.mLandscape, this.mLiveDataModel);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88089")) {
            ipChange.ipc$dispatch("88089", new Object[]{this, viewStub});
            return;
        }
        // If the stub is null or init left the controller null, nothing is inflated and mContainer
        // keeps its previous value.
        if (viewStub != null && this.mStageGroupResidentAtmosphereController != null) {
            this.mContainer = this.mStageGroupResidentAtmosphereController.initView(viewStub);
            // setupView runs only after initView has returned the inflated container.
            this.mStageGroupResidentAtmosphereController.setupView();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88077")) {
            ipChange.ipc$dispatch("88077", new Object[]{this});
            return;
        }
        // The base hide runs first, then the controller's hide if one was built.
        super.hide();
        StageGroupResidentAtmosphereController stageGroupResidentAtmosphereController = this.mStageGroupResidentAtmosphereController;
        if (stageGroupResidentAtmosphereController != null) {
            stageGroupResidentAtmosphereController.hide();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88095")) {
            ipChange.ipc$dispatch("88095", new Object[]{this});
            return;
        }
        // The null check covers a frame whose init was dispatched away and never built a
        // controller.
        StageGroupResidentAtmosphereController stageGroupResidentAtmosphereController = this.mStageGroupResidentAtmosphereController;
        if (stageGroupResidentAtmosphereController != null) {
            stageGroupResidentAtmosphereController.destroy();
        }
    }
}
