// Stand-in for the maker's face SDK action prompt view: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.build.ColorfulPageConfig;

/** Shows the action the user is asked to do (blink, open the mouth, ...). */
public class DetectActionWidget extends FrameLayout {

    /** Hands out the action to show at each step; null ends the sequence. */
    public interface ActionProvider {
        ColorfulPageConfig provideAction(int index);
    }

    private final FrameLayout actionView;

    public DetectActionWidget(Context context) {
        this(context, null);
    }

    public DetectActionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionView = new FrameLayout(context);
        addView(actionView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static View getActionView(DetectActionWidget widget) {
        return widget.actionView;
    }
}
