/*
 * A white overlay that shows a centered spinning clock while content loads, hides itself when
 * loading ends, and shows an error view with a retry action on failure. Each of loading, loadEnd
 * and err first calls errorViewInflater.reset, so an error shown by an earlier err call does not
 * linger under the next state. err never changes visibility, so the error appears only if the
 * layout is already visible, for example after loading. The retry action comes from setAction and
 * runs when the error view reports a click.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import me.ele.base.R;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.retail.util.ScreenUtil;

public class LoadLayout extends FrameLayout {
    public ErrorViewInflater errorViewInflater;
    public ClockLoadingView clockLoadingView;

    public Runnable runnable;

    public LoadLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        errorViewInflater = new ErrorViewInflater();
        clockLoadingView = new ClockLoadingView(getContext());
        clockLoadingView.setArcColor(getResources().getColor(R.color.blue));
        // The spinner is a fixed 55dp square, converted to pixels, and centered in whatever size
        // the layout gets.
        FrameLayout.LayoutParams clockLayoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(55.0F), ScreenUtil.dp2px(55.0F));
        clockLayoutParams.gravity = Gravity.CENTER;
        addView(clockLoadingView, clockLayoutParams);
        setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    /**
     * The runnable may be null; error clicks then do nothing.
     */
    public void setAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public void loading() {
        errorViewInflater.reset(this);
        setVisibility(View.VISIBLE);
        clockLoadingView.startAnimate();
    }

    public void loadEnd() {
        errorViewInflater.reset(this);
        clockLoadingView.stopAnimate();
        setVisibility(View.GONE);
    }

    public void err(boolean isNetError) {
        errorViewInflater.reset(this);
        // The animation is stopped before the error view is shown, so the clock does not keep
        // running behind it.
        clockLoadingView.stopAnimate();
        // second argument selects the kind of error view
        if (isNetError) {
            errorViewInflater.showError(this, 1, new ErrorViewInflater.ErrorViewClickListener() {
                @Override
                public void onClick(View v, int type) {
                    // The field is read at click time, so a setAction call made after err still
                    // takes effect.
                    if (runnable != null) runnable.run();
                }
            });
        } else {
            errorViewInflater.showError(this, 18, new ErrorViewInflater.ErrorViewClickListener() {
                @Override
                public void onClick(View v, int type) {
                    if (runnable != null) runnable.run();
                }
            });
        }
    }
}
