/*
 * A plain FrameLayout with no behavior of its own; the shorter constructors delegate to the
 * three-argument one with a null attribute set and a style attribute of 0.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EmptySectionView extends FrameLayout {

    public EmptySectionView(@NonNull Context context) {
        this(context, null);
    }

    public EmptySectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptySectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
