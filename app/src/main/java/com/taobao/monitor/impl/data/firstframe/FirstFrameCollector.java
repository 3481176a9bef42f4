/*
 * Records when the next frame is drawn after trace() and stores that time as a page's first-frame
 * time. The page is held weakly. Only Page instances are kept, so any other IPage records nothing.
 */
package com.taobao.monitor.impl.data.firstframe;

import android.os.Build;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.procedure.IPage;

import java.lang.ref.WeakReference;

/**
 * 首帧采集器
 *
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class FirstFrameCollector implements Choreographer.FrameCallback {

    private WeakReference<Page> activityPageRef;

    public FirstFrameCollector(IPage page) {
        if (page instanceof Page) {
            this.activityPageRef = new WeakReference<>((Page) page);
        }
    }

    public void trace() {
        // A posted frame callback runs once, so doFrame sees only the single next frame.
        // Choreographer.getInstance needs a thread with a Looper.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // The time is taken in TimeUtils milliseconds, not from frameTimeNanos. It is read before
        // the null checks.
        long frameTime = TimeUtils.currentTimeMillis();
        if (activityPageRef == null) {
            return;
        }
        Page page = activityPageRef.get();
        if (page != null) {
            page.setFirstFrameTime(frameTime);
        }
    }

}
