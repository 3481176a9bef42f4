/*
 * Provides the base for a popup panel that builds its content view from a subclass and sizes it to
 * the display. init() asks onCreateContentView for the content and then gives it layout params
 * from onCreateLayoutParams, which picks a right-side or bottom placement. init() runs either in
 * the constructor or on the first show(), depending on isLazyLoad(), and mIsInit makes sure it
 * runs only once. Each method first checks the IpChange hook and, when support reports its key,
 * returns the result of ipc$dispatch instead of running the local body.
 */
package com.taobao.taolivegoodlist;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BasePopupView extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final int TRANSLATE_DURATION = 250;
    protected Context mContext;
    protected ViewGroup mViewGroup;
    protected boolean mbPopFromRight = false;
    /**
     * Set before init() is called in both the constructor and show(), so content is created at
     * most once per instance.
     */
    protected boolean mIsInit = false;
    /**
     * Stays null until init() runs, and also stays null when onCreateContentView returns null;
     * isShowing() then reports false.
     */
    protected ViewGroup mContentView;

    static {
        ReportUtil.addClassCallTime(564228359);
    }

    public abstract void destroy();

    public abstract View onCreateContentView(ViewGroup viewGroup);

    public BasePopupView(Context context, ViewGroup viewGroup) {
        this(context, viewGroup, false);
    }

    /**
     * Unless isLazyLoad() returns true, init() runs inside this constructor, so a subclass's
     * onCreateContentView runs before that subclass's own field initializers and constructor body.
     */
    public BasePopupView(Context context, ViewGroup viewGroup, boolean popFromRight) {
        super(context);
        this.mContext = context;
        this.mbPopFromRight = popFromRight;
        this.mViewGroup = viewGroup;
        if (!isLazyLoad()) {
            this.mIsInit = true;
            init();
        }
    }

    /**
     * Reuses the view's existing params when it has them, so fields the subclass set (margins, for
     * example) are kept and only gravity and size are overwritten.
     */
    protected FrameLayout.LayoutParams onCreateLayoutParams(View view, DisplayMetrics displayMetrics) {
        FrameLayout.LayoutParams layoutParams;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156235")) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams2 == null) {
                // -1 is MATCH_PARENT for both width and height.
                layoutParams = new FrameLayout.LayoutParams(-1, -1);
            } else {
                layoutParams = layoutParams2;
            }
            if (this.mbPopFromRight) {
                // 53 is Gravity.TOP | Gravity.RIGHT (48 | 5); width and height are both set to the
                // display height.
                layoutParams.gravity = 53;
                layoutParams.width = displayMetrics.heightPixels;
                layoutParams.height = displayMetrics.heightPixels;
            } else {
                // 83 is Gravity.BOTTOM | Gravity.LEFT (80 | 3); width spans the display, and
                // height keeps its existing value or MATCH_PARENT.
                layoutParams.gravity = 83;
                layoutParams.width = displayMetrics.widthPixels;
            }
            return layoutParams;
        }
        return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("156235", new Object[]{this, view, displayMetrics});
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156230")) {
            this.mContentView = (ViewGroup) onCreateContentView(this.mViewGroup);
            if (this.mContentView != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // An Activity context reads metrics from its window's default display; any other
                // context falls back to its resources' display metrics.
                if (this.mContext instanceof Activity) {
                    ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                } else {
                    displayMetrics = this.mContext.getResources().getDisplayMetrics();
                }
                this.mContentView.setLayoutParams(onCreateLayoutParams(this.mContentView, displayMetrics));
            }
        } else {
            ipChange.ipc$dispatch("156230", new Object[]{this});
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156240")) {
            // Visibility 0 is VISIBLE; on a lazy instance the first call also builds the content
            // through init().
            setVisibility(0);
            if (!this.mIsInit) {
                this.mIsInit = true;
                init();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("156240", new Object[]{this});
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156228")) {
            // 4 is INVISIBLE, so the view stays in layout and keeps its space; nothing is
            // destroyed.
            setVisibility(4);
        } else {
            ipChange.ipc$dispatch("156228", new Object[]{this});
        }
    }

    public boolean isShowing() {
        boolean showing;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156233")) {
            // Reads the content view's visibility, not this container's, so show() and hide() on
            // this view do not change its result.
            if (this.mContentView != null) {
                if (this.mContentView.getVisibility() == 0) {
                    showing = true;
                } else {
                    showing = false;
                }
                return showing;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("156233", new Object[]{this})).booleanValue();
    }

    /**
     * Returns false by default, meaning content is built eagerly; a subclass returns true to defer
     * it to the first show().
     */
    public boolean isLazyLoad() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156231")) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("156231", new Object[]{this})).booleanValue();
    }

    public Animation createTranslationInAnimation() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156226")) {
            // Type 1 is RELATIVE_TO_SELF: Y moves from 1.0 (one full own height below) to 0.0,
            // sliding the view up into place over 250 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            translateAnimation.setDuration(250);
            return translateAnimation;
        }
        return (Animation) ipChange.ipc$dispatch("156226", new Object[]{this});
    }

    public Animation createTranslationOutAnimation() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "156227")) {
            // The reverse of the in-animation: Y goes from 0.0 to 1.0, sliding the view down by
            // its own height.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            translateAnimation.setDuration(250);
            return translateAnimation;
        }
        return (Animation) ipChange.ipc$dispatch("156227", new Object[]{this});
    }
}
