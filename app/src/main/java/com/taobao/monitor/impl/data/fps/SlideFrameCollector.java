package com.taobao.monitor.impl.data.fps;

import android.app.Activity;

/**
 * Collects the frames of a resumed activity's window, as FPSCollector does.
 */
public class SlideFrameCollector extends FPSCollector {

    public SlideFrameCollector(Activity activity) {
        super(activity);
    }
}
