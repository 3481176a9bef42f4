/*
 * Connects RightBackwardTipsController to the BaseFrame lifecycle. Creating the view inflates the
 * stub and then wires the tip. Destroying hides the frame and then detaches the tip's view.
 */
package com.taobao.taolive.room.ui.rightmid;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class RightBackwardTipsFrame extends BaseFrame {
    static {
        ReportUtil.addClassCallTime(367545022);
    }

    protected RightBackwardTipsController mRightBackwardTipsController;

    public RightBackwardTipsFrame(Context context, boolean isLandscape, TBLiveDataModel liveDataModel) {
        super(context, isLandscape, liveDataModel);
        mRightBackwardTipsController = new RightBackwardTipsController(context);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (mRightBackwardTipsController != null) {
            // initView inflates the stub whether or not a backward URL exists. Because init then
            // finds mContentView already set, it does not inflate a second time.
            mRightBackwardTipsController.initView(stub);
            mRightBackwardTipsController.init(stub);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onDestroy() {
        // Hiding runs before the controller removes its view from the parent.
        hide();
        if (mRightBackwardTipsController != null) {
            mRightBackwardTipsController.destroy();
        }
    }


    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);

        // Status 5 hides the frame; every status still reaches the base class first.
        if (status == 5) {
            hide();
        }
    }
}
