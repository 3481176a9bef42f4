/*
 * A dialog whose content view slides up from below its own height when shown and back down when
 * dismissed. The setContentView overloads record the view to animate; show starts the slide-in
 * after the dialog is visible, and dismiss starts the slide-out and closes the dialog only when
 * that animation ends. With no recorded view, show and dismiss behave like a plain Dialog. Each
 * method first offers the call to ipc$dispatch when AndroidInstantRuntime supports its key.
 */
package com.taobao.android.pissarro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class AnimationDialog extends Dialog {
    public static final int DEFAULT_DURATION = 200;
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The view that show and dismiss animate; it stays null until a setContentView overload runs.
     */
    private View mContentView;

    static {
        ReportUtil.addClassCallTime(-1930647113);
    }

    public AnimationDialog(Context context) {
        // With no theme given, the dialog uses the Widget_BottomSheet style.
        this(context, R.style.Widget_BottomSheet);
    }

    public AnimationDialog(Context context, int theme) {
        super(context, theme);
    }

    private Animation createTranslationInAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77398")) {
            return (Animation) ipChange.ipc$dispatch("77398", new Object[]{this});
        }
        // Type 1 is Animation.RELATIVE_TO_SELF: X stays at 0 while Y moves from 1.0, one full view
        // height below its place, up to 0 over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animation.setDuration(200);
        // fillAfter keeps the view at the animation's end position once it finishes.
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createTranslationOutAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77406")) {
            return (Animation) ipChange.ipc$dispatch("77406", new Object[]{this});
        }
        // The reverse slide: Y moves from 0 down to 1.0 view heights, and fillAfter keeps the view
        // off-screen until the real dismiss runs.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void setContentView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77429")) {
            ipChange.ipc$dispatch("77429", new Object[]{this, view});
            return;
        }
        super.setContentView(view);
        this.mContentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77439")) {
            ipChange.ipc$dispatch("77439", new Object[]{this, view, params});
            return;
        }
        super.setContentView(view, params);
        this.mContentView = view;
    }

    @Override
    public void setContentView(int layoutResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77451")) {
            ipChange.ipc$dispatch("77451", new Object[]{this, Integer.valueOf(layoutResId)});
            return;
        }
        super.setContentView(layoutResId);
        this.mContentView = LayoutInflater.from(getContext()).inflate(layoutResId, (ViewGroup) null);
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77461")) {
            ipChange.ipc$dispatch("77461", new Object[]{this});
            return;
        }
        // The dialog is shown first so the content view is attached when its slide-in begins.
        super.show();
        if (this.mContentView != null) {
            this.mContentView.clearAnimation();
            this.mContentView.startAnimation(createTranslationInAnimation());
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77409")) {
            ipChange.ipc$dispatch("77409", new Object[]{this});
        } else if (this.mContentView != null) {
            Animation animation = createTranslationOutAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(73997444);
                    ReportUtil.addClassCallTime(-911284573);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77525")) {
                        ipChange.ipc$dispatch("77525", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77503")) {
                        ipChange.ipc$dispatch("77503", new Object[]{this, animation});
                        return;
                    }
                    // AnimationDialog.super.dismiss skips this class's override; calling dismiss()
                    // here would start another slide-out and never close the dialog.
                    AnimationDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77518")) {
                        ipChange.ipc$dispatch("77518", new Object[]{this, animation});
                    }
                }
            });
            this.mContentView.clearAnimation();
            this.mContentView.startAnimation(animation);
        } else {
            // Without a recorded content view there is nothing to animate, so the dialog closes at
            // once.
            super.dismiss();
        }
    }
}
