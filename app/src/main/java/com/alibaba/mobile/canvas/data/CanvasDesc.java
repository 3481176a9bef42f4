/*
 * Wraps a CanvasOptions and exposes some of its fields through getters; each getter reads the
 * wrapped object when called, so later changes to those options show through.
 */
package com.alibaba.mobile.canvas.data;

import com.alibaba.mobile.canvas.misc.CanvasOptions;

public class CanvasDesc {
    public CanvasOptions canvasOptions;

    /**
     * A null options object makes every getter throw NullPointerException.
     */
    public CanvasDesc(CanvasOptions canvasOptions) {
        this.canvasOptions = canvasOptions;
    }

    /**
     * Returns the options' renderScene value.
     */
    public String getRenderSource() {
        return canvasOptions.renderScene;
    }

    public boolean isOffscreen() {
        return canvasOptions.offscreen;
    }

    public String getExtraInfo() {
        return canvasOptions.extraInfo;
    }

    public String getCanvasId() {
        return canvasOptions.canvasId;
    }

    public String getCanvasSessionId() {
        return canvasOptions.canvasSessionId;
    }
}
