/*
 * Maps ActionRouter lifecycle calls onto an AdBase: onReset releases it, and onStart reports
 * finish or notifies an event depending on its flow status.
 */
package com.lorradex.wrapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge5.ActionRouter;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ad.model.AdBase;

@VersionInfo(value = {0, 1, 265, 72})
public class AdStatusHandler extends ActionRouter {
    private static transient IpChange $ipChange = null;
    // May be null, in which case both callbacks do nothing.
    public AdBase adapter = null;

    public AdStatusHandler(AdBase adapter) {
        this.adapter = adapter;
    }

    @Override // com.lorradex.bridge5.ActionRouter
    public void onReset() {
        if (AndroidInstantRuntime.support($ipChange, "191908")) {
            $ipChange.ipc$dispatch("191908", new Object[]{this});
        } else {
            AdBase adBase = this.adapter;
            if (adBase != null) {
                adBase.release();
            }
        }
    }

    @Override // com.lorradex.bridge5.ActionRouter
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "191919")) {
            $ipChange.ipc$dispatch("191919", new Object[]{this});
            return;
        }
        AdBase adBase = this.adapter;
        if (adBase != null) {
            // Status 3 leads to reportFinish and status 2 to notifyEvent; any other value does
            // nothing. The status is read again for the second test, so a change between the two
            // reads is seen.
            if (adBase.getFlowStatus() == 3) {
                this.adapter.reportFinish();
            } else if (this.adapter.getFlowStatus() == 2) {
                this.adapter.notifyEvent();
            }
        }
    }
}
