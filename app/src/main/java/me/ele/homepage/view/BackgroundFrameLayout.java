/*
 * Paints a three-layer background behind the home-page content and can slide itself upward.
 * ensureBackground loads the layered drawable lazily. setHeightOfTop and updateTransparentHeight
 * split the drawable into a top band, a middle band and a lower band, and onDraw paints it through
 * drawBackground before the children. The drawn flag limits invalidate calls from bound changes to
 * after the first frame.
 */
package me.ele.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.state.HomeToolbarState;

public class BackgroundFrameLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "BackgroundFrameLayout";
    /**
     * Stays null if loading fails; ensureBackground then retries on its next call.
     */
    private LayerDrawable mBackgroundDrawable;
    /**
     * True at start and after each size change, so drawBackground sets the whole drawable's bounds
     * once before the next paint.
     */
    private boolean mBackgroundSizeChanged = true;
    /**
     * Last height given to setHeightOfTop, in pixels; updateTransparentHeight reuses it as the
     * boundary between layers 1 and 2.
     */
    private int mHeightOfTop;
    private int mHeightOfTransparent = 0;
    private boolean drawn;

    public BackgroundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public BackgroundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; clearing willNotDraw lets onDraw paint the
        // background.
        setWillNotDraw(false);
    }

    private void ensureBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47834")) {
            change.ipc$dispatch("47834", new Object[]{this});
            return;
        }
        if (mBackgroundDrawable == null) {
            try {
                mBackgroundDrawable = ((LayerDrawable)
                        getResources().getDrawable(R.drawable.sp_background_home_shape));
            } catch (Throwable t) {
                AppLogger.logErrorThrowable("HomePage", TAG, t, "ensureBackground");
            }
        }
    }

    public void setHeightOfTop(int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47878")) {
            change.ipc$dispatch("47878", new Object[]{this, height});
            return;
        }
        ensureBackground();
        // Zero and repeated heights are ignored. Layer 0 runs from 0 to 95dp, layer 1 from there
        // to height, and layer 2 from height to the bottom. At density 3, 95dp is 285px, so height
        // 600 gives 0–285, 285–600 and 600 to the bottom. Widths come from getWidth, so they are 0
        // before layout.
        if (mBackgroundDrawable != null && height != 0 && mHeightOfTop != height) {
            int heightOfTransparent = ScreenUtil2.dpToPx(95.0F);
            mBackgroundDrawable.getDrawable(0).setBounds(0, 0, getWidth(), heightOfTransparent);
            mBackgroundDrawable.getDrawable(1).setBounds(0, heightOfTransparent, getWidth(), height);
            mBackgroundDrawable.getDrawable(2).setBounds(0, height, getWidth(), getHeight());
            mHeightOfTop = height;
            mHeightOfTransparent = heightOfTransparent;
            // Before the first frame there is nothing to refresh, and the coming draw uses the new
            // bounds anyway.
            if (drawn) {
                invalidate();
            }
        }
    }

    public void updateTransparentHeight(boolean isBgWordsShow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47886")) {
            change.ipc$dispatch("47886", new Object[]{this, isBgWordsShow});
        } else if (mBackgroundDrawable != null && HomeToolbarState.getInstance().getAlwaysShow()) {
            int heightOfTransparent = ScreenUtil2.dpToPx(isBgWordsShow ? 120.0F : 95.0F);
            if (mHeightOfTransparent != heightOfTransparent) {
                LayerDrawable drawable = mBackgroundDrawable;
                drawable.getDrawable(0).setBounds(0, 0, getWidth(), heightOfTransparent);
                mBackgroundDrawable.getDrawable(1).setBounds(0, heightOfTransparent, getWidth(), mHeightOfTop);
                mBackgroundDrawable.getDrawable(2).setBounds(0, mHeightOfTop, getWidth(), getHeight());
                mHeightOfTransparent = heightOfTransparent;
                if (drawn) {
                    invalidate();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47848")) {
            change.ipc$dispatch("47848", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.mBackgroundSizeChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47841")) {
            change.ipc$dispatch("47841", new Object[]{this, canvas});
            return;
        }
        // The background goes first, so whatever super draws appears on top of it.
        drawBackground(canvas);
        super.onDraw(canvas);
        drawn = true;
    }

    private void drawBackground(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47822")) {
            change.ipc$dispatch("47822", new Object[]{this, canvas});
            return;
        }
        ensureBackground();
        if (this.mBackgroundDrawable != null) {
            // The flag is cleared first, so the whole drawable is resized once per size change
            // rather than on every frame.
            if (this.mBackgroundSizeChanged) {
                this.mBackgroundSizeChanged = false;
                this.mBackgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
            this.mBackgroundDrawable.draw(canvas);
        }
    }

    public void scrollByNested(int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47866")) {
            change.ipc$dispatch("47866", new Object[]{this, dy});
            return;
        }
        // Moves the view up by |dy| whatever the sign: dy of 40 or -40 gives a translation of -40,
        // and 0 restores it. Math.abs(Integer.MIN_VALUE) stays negative, so that input also resets
        // the translation to 0.
        int abs = Math.abs(dy);
        if (abs <= 0) {
            setTranslationY(0.0f);
            return;
        }
        setTranslationY((float) (-abs));
    }
}
