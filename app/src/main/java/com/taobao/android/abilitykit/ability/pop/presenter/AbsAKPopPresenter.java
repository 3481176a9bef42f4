/*
 * Shows a full-screen popup window whose content is a render container supplied by a subclass, and
 * ties the window's lifetime to that container. The constructor wraps the container in a
 * FrameLayout and registers a callback that the container runs when it finishes dismissing; that
 * callback notifies the stored dismiss listener and then closes the window itself. Public dismiss
 * calls are routed to the container first, so it can run its own closing step before the window
 * goes away. Rendering is started by show, and a render failure closes the window directly without
 * notifying the dismiss listener.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.AbsAKPopRenderContainer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsAKPopPresenter extends PopupWindow implements IAKPopPresenter {
    /**
     * Each method checks this field first: if AndroidInstantRuntime.support accepts it for the
     * method's id, the call is passed to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    @Nullable
    private FrameLayout mContentView;
    @Nullable
    private AbsAKPopRenderContainer mPopRenderContainer;
    @Nullable
    private PopupWindow.OnDismissListener mOnDismissListener;

    static {
        ReportUtil.addClassCallTime(-1255995239);
        ReportUtil.addClassCallTime(-253567536);
    }

    public AbsAKPopPresenter(@NonNull Context context, int bottomMarginPX) {
        super(context);
        // Focusable and outside-touchable with a non-null background lets PopupWindow react to
        // outside touches and the back key, which end up in the overridden dismiss().
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Called from the constructor, so a subclass implementation runs before the subclass's own
        // fields are initialised.
        mPopRenderContainer = providePopRenderContainer(context);
        // The container runs this once its own dismissal is done; the listener is told first, then
        // the window is closed through super.dismiss so the call does not loop back into the
        // container.
        mPopRenderContainer.setOnDismissListener(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-125613338);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "170367")) {
                    change.ipc$dispatch("170367", new Object[]{this});
                    return;
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
                doRealDismissInternal();
            }
        });

        mContentView = new FrameLayout(context);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With a positive margin, clipping is turned off and the container stops short of the
        // frame bottom, e.g. 120 px leaves a 120 px strip below it; zero or negative margins keep
        // default clipping and no margin.
        if (bottomMarginPX > 0) {
            setClippingEnabled(false);
            fl.bottomMargin = bottomMarginPX;
        }
        mContentView.addView(mPopRenderContainer, fl);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
    }

    @Override
    @Deprecated
    public void showAsDropDown(View anchor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170307")) {
            change.ipc$dispatch("170307", new Object[]{this, anchor});
        } else {
            // Exceptions from showing the window are printed and swallowed, so a caller gets no
            // signal that the window did not appear.
            try {
                super.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Deprecated
    public void showAtLocation(View parent, int gravity, int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170325")) {
            change.ipc$dispatch("170325", new Object[]{this, parent, gravity, x, y});
        } else {
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @CallSuper
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170256")) {
            change.ipc$dispatch("170256", new Object[]{this});
        } else if (!isShowing()) {
        } else {
            try {
                this.dismiss((Runnable) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Dismisses the window itself, bypassing the render container.
    private void doRealDismissInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170275")) {
            change.ipc$dispatch("170275", new Object[]{this});
        } else {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @CallSuper
    public void show(@NonNull final AKUIAbilityRuntimeContext uiAbilityRuntimeContext, @NonNull AKPopConfig popConfig, @Nullable View showTarget, @NonNull final IAKPopRenderCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170288")) {
            change.ipc$dispatch("170288", new Object[]{this, uiAbilityRuntimeContext, popConfig, showTarget, callback});
            return;
        }
        // On this path the caller gets error code 10000 and the window is closed without the
        // dismiss listener being notified.
        if (this.mPopRenderContainer == null) {
            callback.onRenderFailed(new AKAbilityError(10000, "pop fragemnt is null"));
            this.doRealDismissInternal();
        } else {
            // Gravity 0 with zero offsets, combined with MATCH_PARENT size, covers the window of
            // the runtime context's view; the window is shown before the container starts
            // rendering.
            this.showAtLocation(uiAbilityRuntimeContext.getView(), 0, 0, 0);
            this.mPopRenderContainer.show(uiAbilityRuntimeContext, popConfig, showTarget, new IAKPopRenderCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-125613337);
                    ReportUtil.addClassCallTime(-1911352225);
                }

                @Override
                public void onRenderSuccess(@NonNull View view) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "170205")) {
                        innerChange.ipc$dispatch("170205", new Object[]{this, view});
                    } else {
                        // Success is only forwarded; the window stays open until a dismiss call.
                        callback.onRenderSuccess(view);
                    }
                }

                @Override
                public void onRenderFailed(@NonNull AKAbilityError e) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "170195")) {
                        innerChange.ipc$dispatch("170195", new Object[]{this, e});
                    } else {
                        callback.onRenderFailed(e);
                        // The error reaches the caller before the window closes, and the close
                        // skips the container and the dismiss listener.
                        doRealDismissInternal();
                    }
                }
            });
        }
    }

    /**
     * Must not return null: the constructor uses the result straight away.
     */
    @NonNull
    protected abstract AbsAKPopRenderContainer providePopRenderContainer(@NonNull Context context);

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170286")) {
            change.ipc$dispatch("170286", new Object[]{this, onDismissListener});
        } else {
            this.mOnDismissListener = onDismissListener;
        }
    }

    @Override
    @CallSuper
    public void dismiss(@Nullable Runnable doFinish) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170267")) {
            change.ipc$dispatch("170267", new Object[]{this, doFinish});
        } else if (this.mPopRenderContainer != null) {
            this.mPopRenderContainer.dismiss();
        } else {
            this.doRealDismissInternal();
        }
    }
}
