/*
 * Wraps a ProgressBar inflated from life_view_addon_progress, so callers can set progress with a
 * long value and all three constructors share the same inflation.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import me.ele.warlock.o2olifecircle.R;

public class AddonProgressView extends FrameLayout {

    public ProgressBar progressBar;

    public AddonProgressView(Context context) {
        super(context);
        init(context);
    }

    public AddonProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddonProgressView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.life_view_addon_progress,
                this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * The long is narrowed with an int cast, so values outside the int range wrap around.
     * ProgressBar then clamps the result to its 0..max range.
     */
    public void setProgress(long progress) {
        int bar = (int) progress;
        progressBar.setProgress(bar);
    }
}
