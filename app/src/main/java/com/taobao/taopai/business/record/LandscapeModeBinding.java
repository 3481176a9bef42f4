/*
 * Holds no state; its constructor and onVideoModeChange have empty bodies.
 */
package com.taobao.taopai.business.record;

import android.view.View;

/**
 * 横向格式控制
 */
public class LandscapeModeBinding {
    public LandscapeModeBinding(RecorderModel model, View modeSwitch) {
    }

    public void onVideoModeChange() {

    }
}
