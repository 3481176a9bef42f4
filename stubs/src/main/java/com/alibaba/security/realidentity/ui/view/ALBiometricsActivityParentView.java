// Stand-in for the maker's real-identity SDK page view: only the members that the program calls.
package com.alibaba.security.realidentity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root view of the real-identity detection page. */
public class ALBiometricsActivityParentView extends FrameLayout {

    /** Told by the page's widgets about what the user does on them. */
    public interface OnBioMainHandlerListener {
    }

    public ALBiometricsActivityParentView(Context context) {
        super(context);
    }

    public ALBiometricsActivityParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
