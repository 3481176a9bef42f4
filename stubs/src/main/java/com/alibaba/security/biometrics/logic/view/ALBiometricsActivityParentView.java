// Stand-in for the maker's face SDK detection page view: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The root view of the face detection page: a guide part and a detection part. */
public class ALBiometricsActivityParentView extends FrameLayout {

    /** Told about what the user does on the page. */
    public interface ParentViewListener {
        void onGuideDismissed(boolean dismissed);
    }

    private final FrameLayout guideView;
    private final FrameLayout detectView;

    public ALBiometricsActivityParentView(Context context) {
        this(context, null);
    }

    public ALBiometricsActivityParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guideView = new FrameLayout(context);
        detectView = new FrameLayout(context);
        detectView.setVisibility(View.GONE);
        addView(detectView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static View getGuideView(ALBiometricsActivityParentView view) {
        return view.guideView;
    }

    public static View getDetectView(ALBiometricsActivityParentView view) {
        return view.detectView;
    }

    /** Gets the detection part ready; the stand-in has nothing to set up. */
    public static void prepareDetect(ALBiometricsActivityParentView view) {
    }

    /** Puts the detection part back to its start; the stand-in has nothing to reset. */
    public static void resetDetect(ALBiometricsActivityParentView view) {
    }

    public void refreshViews() {
        requestLayout();
        invalidate();
    }
}
