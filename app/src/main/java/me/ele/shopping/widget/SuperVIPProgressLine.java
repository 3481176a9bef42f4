/*
 * Draws one connecting line whose foreground image fades in after a given delay and is hidden at
 * once by setting its alpha to zero.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.shopping.R;

public class SuperVIPProgressLine extends FrameLayout {
    private ImageView foregroundView;
    /**
     * Length of the fade-in in milliseconds.
     */
    public static final int DURATION = 126;

    public SuperVIPProgressLine(@NonNull Context context) {
        this(context, null);
    }

    public SuperVIPProgressLine(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVIPProgressLine(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_item_progress_line, this);
        foregroundView = (ImageView) findViewById(R.id.foreground);
    }

    public void hide() {
        // Not animated, so the line is hidden at once.
        foregroundView.setAlpha(0f);
    }

    public void show(long speed) {
        // The argument is the start delay in milliseconds, after which the alpha rises linearly
        // from its current value to 1.
        foregroundView.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(DURATION).setStartDelay(speed).start();
    }

}
