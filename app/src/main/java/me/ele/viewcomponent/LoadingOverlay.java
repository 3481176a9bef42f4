/*
 * Shows a full-screen loading view over the activity's content container and removes it again. The
 * visible flag turns repeated show or hide calls into no-ops.
 */
package me.ele.viewcomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.components.refresh.ClockLoadingView;

class LoadingOverlay {
    private final ViewGroup container;

    private View overlayView;

    private ClockLoadingView loadingView;

    private boolean visible = false;

    LoadingOverlay(Activity activity) {
        container = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    void show() {
        if (!visible) {
            visible = true;
            inflateView();

            // -1 is MATCH_PARENT in both directions; bringToFront keeps the overlay above content
            // added earlier.
            container.addView(overlayView, new ViewGroup.LayoutParams(-1, -1));
            overlayView.bringToFront();
            loadingView.startAnimate();
        }
    }

    void hide() {
        if (visible) {
            visible = false;
            loadingView.stopAnimate();
            container.removeView(overlayView);
        }
    }

    private void inflateView() {
        // The overlay is inflated once and reused by later show calls.
        if (loadingView == null) {
            overlayView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.vc_loading_view, container, false);
            loadingView = (ClockLoadingView) overlayView.findViewById(R.id.loading_view);
        }
    }
}
