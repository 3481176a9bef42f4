/*
 * A full-size white overlay showing a clock-style loading animation, which a host ViewGroup adds
 * and removes by its tag. It is clickable, so touches stop at the overlay and do not reach the
 * views beneath. The animation runs only while the overlay is attached to a window. attachToView
 * adds nothing if an overlay is already present; detachFromView removes the one it finds.
 */
package me.ele.component.web.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.components.refresh.ClockLoadingView;

public class WebLoadingView extends FrameLayout {

    /**
     * The class name is used as the view tag, and the static helpers find the overlay by this tag.
     */
    private static final String TAG = WebLoadingView.class.getName();

    private final ClockLoadingView internalView;

    public WebLoadingView(@NonNull Context context) {
        super(context);

        setBackgroundColor(Color.WHITE);
        setClickable(true);
        setTag(TAG);

        inflate(context, R.layout.component_view_web_loading, this);

        internalView = (ClockLoadingView) findViewById(R.id.content_loading_view);
        internalView.setArcColor(getResources().getColor(R.color.h5_blue));
        // Starting and stopping the animation follows attach and detach, so the animation stops
        // whenever the overlay leaves the window.
        internalView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                internalView.startAnimate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                internalView.stopAnimate();
            }
        });
    }

    public static void attachToView(@NonNull ViewGroup hostView) {
        // findViewWithTag also searches the host's descendants, so an overlay anywhere below the
        // host blocks a second one.
        if (hostView.findViewWithTag(TAG) != null) {
            return;
        }

        View loadingView = new WebLoadingView(hostView.getContext());
        // MATCH_PARENT in both directions makes the overlay cover the whole host.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hostView.addView(loadingView, params);
    }

    public static void detachFromView(@NonNull ViewGroup hostView) {
        View loadingView = hostView.findViewWithTag(TAG);

        if (loadingView == null) {
            return;
        }
        hostView.removeView(loadingView);
    }
}
