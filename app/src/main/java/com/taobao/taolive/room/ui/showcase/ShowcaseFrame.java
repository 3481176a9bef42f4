/*
 * Frame that hands the showcase UI to ShowcaseController, which is built with the base class's
 * mLiveDataModel. onCreateView stores the view inflated by the controller as mContainer and then
 * sets it up. show does nothing while the controller reports prelive full screen; otherwise the
 * base frame and then the controller are shown. Destroying only tears down the controller.
 */
package com.taobao.taolive.room.ui.showcase;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class ShowcaseFrame extends BaseFrame {
    static {
        ReportUtil.addClassCallTime(-173057287);
    }

    protected ShowcaseController mShowcaseController;

    public ShowcaseFrame(Context context, boolean isLandscape, TBLiveDataModel liveDataModel) {
        super(context, isLandscape, liveDataModel);
        // mLiveDataModel is available here because the super constructor has already run.
        mShowcaseController = new ShowcaseController(context, mLiveDataModel);
    }

    /**
     * 设置该frame是否需要在onCreateView时显示
     */
    public void setNeedShowOnCreate(boolean show) {
        if (mShowcaseController != null) {
            mShowcaseController.setNeedShowOnCreate(show);
        }
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null) {
            // The view the controller inflates becomes the frame's container. setupView runs
            // afterwards, so it works on that view. If the stub is null, no view is created.
            mContainer = mShowcaseController.initView(stub);
            mShowcaseController.setupView();
        }
    }

    @Override
    public void show() {
        // Returning before super.show keeps both the base frame and the controller hidden.
        if (mShowcaseController != null && mShowcaseController.isPreliveFullScreen()) {
            return;
        }
        super.show();
        if (mShowcaseController != null) {
            mShowcaseController.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mShowcaseController != null) {
            mShowcaseController.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (mShowcaseController != null) {
            mShowcaseController.destroy();
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);

        // Status 5 hides the frame through the overridden hide, so the controller is hidden as
        // well.
        if (status == 5) {
            hide();
        }
    }
}
