/*
 * Runs an incremental mount on a MUSView each time its view tree scrolls, registering itself at
 * most once between onAttach and onDetach through the observed flag. The enabled flag guards
 * attach and detach alike, so disabling it while registered leaves the listener in place until it
 * is enabled again. With frame detection on, each mount is timed in milliseconds and reported.
 */
package com.taobao.android.muise_sdk.ui;

import android.support.annotation.NonNull;
import android.view.ViewTreeObserver;

import com.taobao.android.muise_sdk.tool.fps.MUSFrameDetector;
import com.taobao.android.muise_sdk.util.MUSLog;

public class ScrollObserver implements ViewTreeObserver.OnScrollChangedListener {
    private boolean observed = false;
    private boolean enabled = true;

    @NonNull
    private MUSView musView;

    public ScrollObserver(@NonNull MUSView musView) {
        this.musView = musView;
    }

    public void onAttach() {
        if (enabled && !observed) {
            observed = true;
            musView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onDetach() {
        if (enabled && observed) {
            musView.getViewTreeObserver().removeOnScrollChangedListener(this);
            observed = false;
        }
    }

    @Override
    public void onScrollChanged() {
        // Scrolls while the view is detached are ignored, and exceptions are logged so a failing
        // mount never reaches the view tree's scroll dispatch.
        if (musView.isAttach) {
            long current = 0;
            try {
                // Read once, so the start and end of the timing agree even if detection is toggled
                // during the mount.
                boolean detectorEnabled = MUSFrameDetector.isEnable();
                if (detectorEnabled) {
                    current = System.currentTimeMillis();
                }
                musView.performIncrementalMount();
                if (detectorEnabled) {
                    long elspeed = System.currentTimeMillis() - current;
                    MUSFrameDetector.getInstance().addIncremental(elspeed);
                }
            } catch (Exception e) {
                MUSLog.e(e);
            }
        }
    }
}
