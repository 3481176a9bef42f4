/*
 * Pairs one exposure record with its view while ExposureTracker waits to become ready.
 */
package me.ele.component.mist.exposure;

import android.view.View;

public class PendingExposure {

    /**
     * 曝光数据
     */
    public Object data;
    /**
     * 关联View
     */
    public View view;

    public PendingExposure(Object data, View view) {
        this.data = data;
        this.view = view;
    }

}
