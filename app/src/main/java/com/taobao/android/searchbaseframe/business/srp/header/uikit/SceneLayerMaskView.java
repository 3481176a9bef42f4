/*
 * A plain view that takes no part in touch handling: dispatchTouchEvent always returns false, so
 * it consumes no events and they go on to the views behind it.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class SceneLayerMaskView extends View {
    public SceneLayerMaskView(Context context) {
        super(context);
    }
    public SceneLayerMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
