/*
 * Records where and how an ad view was tapped. On each tap it builds a TouchRecord and attaches it
 * to the ChainAction component before the base tap handling runs. The record combines the item's
 * stored coordinates, the container's screen location, optional StreamConfig geometry, and device
 * density, scale and network type. setMoveThreshold, onGesture, release and resetState only set
 * fields that the next record build reads. release and resetState also turn off both the
 * dp-to-pixel conversion and the StreamConfig use. Each build clears moveThreshold back to 0.
 */
package com.lorradex.banner2;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.CallbackManager;
import com.lorradex.handler2.ChainAction;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.adapter5.SafeConverter;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.autotest.TouchRecord;
import com.lorradex.adlaunch.ViewUtils2;

@VersionInfo(ids = {0, 1, 171, 218})
public class ClickTrackingAdView extends AdClickHandler {

    // When support() reports a replacement for a method's id, each method hands its arguments to
    // it and skips its own body.
    private static transient IpChange $ipChange;

    // With 0, stored and StreamConfig values are treated as dp, converted and offset to screen
    // pixels; any other value makes buildTouchRecord use them as given.
    public int moveThreshold = 0;

    // Gates both the coordinate conversion and the StreamConfig block in buildTouchRecord; release
    // and resetState clear it.
    public boolean trackingEnabled = true;

    // Stays -1 until resetState runs, then 1; copied into every TouchRecord.
    public int resetMark = -1;

    // Stays -1 until release runs, then 1; copied into every TouchRecord.
    public int releaseMark = -1;

    // Set by onGesture; while null, extraPosition and extraArea stay {-1, -1}.
    public StreamConfig streamConfig;

    public ClickTrackingAdView(Context context, AdInfo adModel, String containerId, int extraId) {
        super(context, adModel, containerId, extraId);
    }

    @Override
    public void onTap(View view, ItemViewState opt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222005")) {
            ipChange.ipc$dispatch("222005", new Object[]{this, view, opt});
            return;
        }
        // The record is stored on the ChainAction before the base tap handling runs; a null opt
        // gives visibility state 0.
        ChainAction cacheChannel = getComponent(ChainAction.class);
        cacheChannel.setTouchRecord(buildTouchRecord(cacheChannel.getClickId(), opt != null ? opt.getVisibilityState() : 0));
        super.onTap(view, opt);
    }

    @Override
    public void setMoveThreshold(int threshold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221988")) {
            ipChange.ipc$dispatch("221988", new Object[]{this, threshold});
        } else {
            this.moveThreshold = threshold;
        }
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221997")) {
            ipChange.ipc$dispatch("221997", new Object[]{this});
            return;
        }
        this.releaseMark = 1;
        this.trackingEnabled = false;
    }

    @Override
    public void resetState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221979")) {
            ipChange.ipc$dispatch("221979", new Object[]{this});
            return;
        }
        this.resetMark = 1;
        this.trackingEnabled = false;
    }

    private TouchRecord buildTouchRecord(String clickId, byte visibilityState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222014")) {
            return (TouchRecord) ipChange.ipc$dispatch("222014", new Object[]{this, clickId, visibilityState});
        }
        View targetView = this.itemState.getContainerView();
        int[] screenPos = ViewUtils2.getLocationOnScreen(targetView);
        int offset = 0;
        int offsetY = 0;
        // Only a two-element result supplies the x and y offsets; otherwise both stay 0 and the
        // stored values are not converted.
        if (screenPos != null && screenPos.length == 2) {
            offset = screenPos[0];
            offsetY = screenPos[1];
            // Stored coordinates are in dp relative to the container; turn them into screen pixels
            if (this.moveThreshold == 0 && this.trackingEnabled) {
                // The first and third values take the x offset, the second and fourth the y
                // offset. Example: if dipToPx turns 10 into 20 and container x is 100, the value
                // becomes 20 + 100 - 0.5 = 119.5.
                this.itemState.setVisibleRatio((ViewUtils2.dipToPx(this.context, this.itemState.getVisibleRatio()) + offset) - 0.5f);
                this.itemState.setTopOffset((ViewUtils2.dipToPx(this.context, this.itemState.getTopOffset()) + offsetY) - 0.5f);
                this.itemState.setBottomOffset((ViewUtils2.dipToPx(this.context, this.itemState.getBottomOffset()) + offset) - 0.5f);
                this.itemState.setAreaRatio((ViewUtils2.dipToPx(this.context, this.itemState.getAreaRatio()) + offsetY) - 0.5f);
            }
        }
        float density = ViewUtils2.getDensity(this.context);
        // Network type comes from the shared device_info_new entry in ConfigHub.
        int nt = ((DeviceInfo2) ConfigHub.get("device_info_new")).getNetworkType();
        float scaleFactor = ViewUtils2.getScaleFactor(this.context);
        // {-1, -1} marks extra position and size as absent when there is no StreamConfig or
        // tracking is off.
        int[] extraPosition = {-1, -1};
        int[] extraArea = {-1, -1};
        if (!(this.streamConfig == null || !this.trackingEnabled)) {
            // These overwrite the item's own values, so the record's lastShowTime carries
            // intervalMs.
            this.itemState.setExposureKey(this.streamConfig.timeoutMs);
            this.itemState.setLastShowTime(this.streamConfig.intervalMs);
            int extraWidth;
            int extraHeight;
            if (this.moveThreshold == 0) {
                // Example: if dipToPx turns a retryCount of 5 into 10 and container x is 100,
                // extraPosition[0] is 110.
                extraPosition[0] = offset + ViewUtils2.dipToPx(this.context, this.streamConfig.retryCount);
                extraPosition[1] = offsetY + ViewUtils2.dipToPx(this.context, this.streamConfig.sampleRate);
                extraWidth = ViewUtils2.dipToPx(this.context, this.streamConfig.bufferSize);
                extraHeight = ViewUtils2.dipToPx(this.context, this.streamConfig.channelCount);
            } else {
                extraPosition[0] = this.streamConfig.retryCount;
                extraPosition[1] = this.streamConfig.sampleRate;
                extraWidth = this.streamConfig.bufferSize;
                extraHeight = this.streamConfig.channelCount;
            }
            extraArea[0] = extraWidth;
            extraArea[1] = extraHeight;
            View targetView2 = this.itemState.getItemView();
            // A zero width and height mean the config gave no area, so the item view's own screen
            // location and size are used, if that view exists.
            if (extraWidth == 0 && extraHeight == 0 && targetView2 != null) {
                extraPosition = ViewUtils2.getLocationOnScreen(targetView2);
                extraArea = ViewUtils2.getViewSize(targetView2);
            }
        }
        // Cleared here so a nonzero threshold applies to this one record only.
        this.moveThreshold = 0;
        // exposeMode is 1 when CallbackManager supports onExpose, otherwise 2; screenPosition is
        // passed as returned, even when the lookup gave null.
        return new TouchRecord.Builder().visibleRatio(this.itemState.getVisibleRatio()).topOffset(this.itemState.getTopOffset()).bottomOffset(this.itemState.getBottomOffset()).areaRatio(this.itemState.getAreaRatio()).firstShowTime(this.itemState.getFirstShowTime()).lastShowTime(this.itemState.getLastShowTime()).screenPosition(screenPos).extraPosition(extraPosition).viewSize(ViewUtils2.getViewSize(targetView)).extraArea(extraArea).position(this.itemState.getPosition()).lastPosition(this.itemState.getLastPosition()).scrollOffset(this.itemState.getScrollOffset()).exposeMode(CallbackManager.getInstance().isSupportOnExpose() ? 1 : 2).callbacks(this.itemState.getCallbacks()).clickId(clickId).density(density).networkType(nt).releaseMark(this.releaseMark).resetMark(this.resetMark).scaleFactor(scaleFactor).visibilityState(visibilityState).lastState(this.itemState.getLastState()).adData(SafeConverter.convert(this.adModel)).build();
    }

    @Override
    public void onGesture(StreamConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222034")) {
            ipChange.ipc$dispatch("222034", new Object[]{this, config});
        } else {
            this.streamConfig = config;
        }
    }
}
