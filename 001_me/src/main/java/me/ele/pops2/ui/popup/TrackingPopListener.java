/*
 * Forwards pops2 popup tracking events to HomepagePopupMonitor. A shown popup goes to endRequest,
 * a hidden one to endFetchTemplate and a clicked one to endRender, each with the cache key, title,
 * subtitle joined with button text, cancel text and popup id.
 */
package me.ele.pops2.ui.popup;

import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.request.PopupTrackListener;
import me.ele.component.pops2.request.TimeCostRecorder;
import me.ele.pops2.monitor.HomepagePopupMonitor;

/**
 * @desc pops2弹窗的埋点监听
 */
public class TrackingPopListener extends PopupTrackListener {

    @Override
    public void onPopupShown(boolean success, PopupSpec spec) {
        // String concatenation turns a null part into "null", so subtitle "a" with a null button
        // text gives "anull".
        HomepagePopupMonitor.endRequest(true, success, spec.getCacheKey(), spec.titleText, spec.subTitle+spec.buttonText, spec.cancelText, spec.popupId);
    }

    @Override
    public void onPopupHidden(boolean success, PopupSpec spec) {
        HomepagePopupMonitor.endFetchTemplate(true, success, spec.getCacheKey(), spec.titleText, spec.subTitle+spec.buttonText, spec.cancelText, spec.popupId);
    }

    @Override
    public void onPopupClicked(boolean success, PopupSpec spec) {
        HomepagePopupMonitor.endRender(true, success, spec.getCacheKey(), spec.titleText, spec.subTitle+spec.buttonText, spec.cancelText, spec.popupId);
    }

    @Override
    public void onPopupRequest(PopupSpec spec, TimeCostRecorder firstStart) {
        // Only delegates to the base implementation.
        super.onPopupRequest(spec, firstStart);
    }
}
