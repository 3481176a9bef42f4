/*
 * A FrameLayout that can be handed position callbacks as a PositionListener; its four constructors
 * only forward to FrameLayout so it can be built in code or inflated from XML with any style
 * arguments.
 */
package me.ele.search.newsearch.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.search.newsearch.view.PositionListener;

public class FrameLayoutWithPositionNotify extends FrameLayout implements PositionListener {
    public FrameLayoutWithPositionNotify(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutWithPositionNotify(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithPositionNotify(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayoutWithPositionNotify(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ignores the position here; a subclass must override it to react.
     */
    @Override
    public void onPosition(int position) {

    }
}
