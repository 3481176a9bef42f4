/*
 * Controls the beauty and filter panel on the recording screen. The constructor makes itself the
 * click listener of the panel view and builds one BeautyFilterWindow on that view. showFilter
 * makes the panel visible and has the window record an exposure. A click on the panel hides it,
 * saves beauty and shape settings through the recorder model, notifies the dismiss listener if one
 * is set, and sends a click event chosen by platform.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.logging.Log;

import javax.inject.Inject;

public class BeautyFilterManager implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private static final String TAG = "BeautyFilterManager";
    private final View contentView;
    /**
     * Optional; onClick checks for null before calling it.
     */
    private WindowDismissListener windowDismissListener;
    private RecorderModel mRecorderModel;
    private BeautyFilterWindow beautyFilterWindow;
    private final TaopaiParams params;

    static {
        ReportUtil.addClassCallTime(795585991);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132731")) {
            ipChange.ipc$dispatch("132731", new Object[]{this, windowDismissListener});
            return;
        }
        this.windowDismissListener = windowDismissListener;
    }

    @Inject
    public BeautyFilterManager(View contentView, TaopaiParams params, RecorderModel recorderModel, final FilterManager filterManager) {
        mRecorderModel = recorderModel;
        this.contentView = contentView;
        this.params = params;

        // Clicks on the panel view itself, those its child views do not consume, dismiss the
        // panel.
        contentView.setOnClickListener(this);
        Log.e(TAG, "showFilter: new BeautyFilterWindow");
        // The window is built once here; showFilter and onClick only change the panel's
        // visibility.
        beautyFilterWindow = new BeautyFilterWindow(contentView,  recorderModel, filterManager,params);
    }

    public void showFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132739")) {
            ipChange.ipc$dispatch("132739", new Object[]{this});
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (beautyFilterWindow != null) {
            beautyFilterWindow.onShowTrack();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132723")) {
            ipChange.ipc$dispatch("132723", new Object[]{this, v});
            return;
        }
        // The settings are saved before the listener runs, so anything the listener triggers sees
        // them stored.
        contentView.setVisibility(View.INVISIBLE);
        mRecorderModel.saveBeautyInfo();
        mRecorderModel.saveShapeInfo();
        if (windowDismissListener != null) {
            windowDismissListener.windowDismiss();
        }
        // The two platforms differ only in event name and the first code; any other platform sends
        // no event.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lvjingdeletee", "a2f12", "b21652", "c55313", "d114534", null);
        } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lvjingdeleteec", "a13", "b21652", "c55313", "d114534", null);
        }
    }


}
