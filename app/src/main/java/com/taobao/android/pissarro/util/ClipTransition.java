/*
 * Builds a transition set that animates a view's bounds and its image matrix at the same time, for
 * use from code or when inflated from XML attributes.
 */
package com.taobao.android.pissarro.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionSet;
import android.util.AttributeSet;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ClipTransition extends TransitionSet {

    public ClipTransition() {
        init();
    }

    public ClipTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call init, so instances made in code and instances inflated from XML
        // get the same child transitions.
        init();
    }

    private void init() {
        // Combine all of the animations into a transition set
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds()).
                addTransition(new ChangeImageTransform());
    }
}
