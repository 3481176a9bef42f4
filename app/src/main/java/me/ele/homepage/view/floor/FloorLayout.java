/*
 * A FrameLayout with no behavior of its own; both shorter constructors chain into the
 * three-argument one, passing null attributes and a zero default style attribute.
 */
package me.ele.homepage.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FloorLayout extends FrameLayout {

    public FloorLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
