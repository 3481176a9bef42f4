// Stand-in for the maker's face SDK guide view: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;

/** The guide shown before the detection starts. */
public class GuideWidget extends FrameLayout {

    public ALBiometricsActivityParentView.ParentViewListener parentViewListener;

    public GuideWidget(Context context) {
        super(context);
    }

    public GuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the guide's animation; the stand-in has none. */
    public void stopGuide() {
    }
}
