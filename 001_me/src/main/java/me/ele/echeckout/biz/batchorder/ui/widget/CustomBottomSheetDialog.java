/*
 * Dialog that hosts any content inside a bottom sheet driven by CustomBottomSheetBehavior. Each
 * setContentView overload sends its content through wrapContentView. That method inflates a
 * container, puts the content in the sheet, attaches the behavior, and wires an outside tap view,
 * an accessibility dismiss action and a touch listener. The shared cancelable flag controls
 * whether the sheet is hideable, whether outside taps cancel, and whether the accessibility action
 * cancels. Hiding the sheet (state 5) cancels the dialog, and onStart puts the sheet in state 4 on
 * every start.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomBottomSheetDialog extends AppCompatDialog {
    public static transient volatile IpChange $ipChange;
    /**
     * Mirrors the dialog's cancelable setting and is read by the outside tap listener, the
     * accessibility delegate and the sheet's hideable flag.
     */
    public boolean cancelable = true;
    /**
     * Null until the first setContentView call builds the wrapper, which is why setCancelable and
     * onStart check it first.
     */
    private CustomBottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private boolean canceledOnTouchOutside = true;
    /**
     * False until the outside-touch value is set explicitly or read once from the theme in
     * isCanceledOnTouchOutside.
     */
    private boolean touchOutsideResolved;
    private CustomBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new CustomBottomSheetBehavior.BottomSheetCallback() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Only state 5 is acted on: when the sheet reaches it, the dialog is cancelled,
                // which also runs any cancel listener.
                if (newState == 5) {
                    CustomBottomSheetDialog.this.cancel();
                }
            } else {
                ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, view, new Integer(newState)});
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
            } else {
                ipChange.ipc$dispatch("a.(Landroid/view/View;F)V", new Object[]{this, bottomSheet, new Float(slideOffset)});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-340439640);
    }

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // resolveDialogTheme replaces a theme of 0 with one found in the context theme, or with a
        // fixed fallback style.
        super(context, resolveDialogTheme(context, theme));
        // Requested in the constructor because window features must be set before any content is
        // added to the dialog.
        supportRequestWindowFeature(1);
    }

    public CustomBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(1);
        // Records the flag handed to the superclass so the sheet's hideable state starts out in
        // step with it.
        this.cancelable = cancelable;
    }

    public CustomBottomSheetDialog(@NonNull Context context) {
        // Passing 0 makes resolveDialogTheme look the theme up from the context.
        this(context, 0);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The layout id is inflated inside wrapContentView with the coordinator as parent, so
            // its layout params are generated for the coordinator.
            super.setContentView(wrapContentView(layoutResID, null, null));
        } else {
            ipChange.ipc$dispatch("setContentView.(I)V", new Object[]{this, new Integer(layoutResID)});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // These two window flag changes run only on API 21 and above; older versions skip
                // them and only set the layout size.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.clearFlags(67108864);
                    window.addFlags(Integer.MIN_VALUE);
                }
                window.setLayout(-1, -1);
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    @Override
    public void setContentView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setContentView(wrapContentView(0, view, null));
        } else {
            ipChange.ipc$dispatch("setContentView.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setContentView(wrapContentView(0, view, params));
        } else {
            ipChange.ipc$dispatch("setContentView.(Landroid/view/View;Landroid/view/ViewGroup$LayoutParams;)V", new Object[]{this, view, params});
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setCancelable(cancelable);
            // Only a real change updates the field and the sheet; passing the current value does
            // nothing beyond the superclass call.
            if (this.cancelable != cancelable) {
                this.cancelable = cancelable;
                // Before setContentView there is no behavior yet, but the new value still takes
                // effect because wrapContentView reads cancelable when it creates the behavior.
                if (this.bottomSheetBehavior != null) {
                    this.bottomSheetBehavior.setHideable(cancelable);
                }
            }
        } else {
            ipChange.ipc$dispatch("setCancelable.(Z)V", new Object[]{this, new Boolean(cancelable)});
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            if (this.bottomSheetBehavior != null) {
                // Each start resets the sheet to state 4, so the dialog opens the same way every
                // time whatever state the sheet was left in.
                this.bottomSheetBehavior.setState(4);
            }
        } else {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setCanceledOnTouchOutside(cancel);
            // Turning outside-tap cancel on also turns cancelable on, since the outside tap
            // listener acts only when cancelable is true; passing false leaves cancelable alone.
            if (cancel && !this.cancelable) {
                this.cancelable = true;
            }
            this.canceledOnTouchOutside = cancel;
            // Marks the value as resolved so isCanceledOnTouchOutside stops reading it from the
            // theme.
            this.touchOutsideResolved = true;
            return;
        }
        ipChange.ipc$dispatch("setCanceledOnTouchOutside.(Z)V", new Object[]{this, new Boolean(cancel)});
    }

    /**
     * Content comes from view, or from layout id i when view is null and i is non-zero; for
     * example setContentView(view) arrives here as (0, view, null). Each call builds a new
     * container and replaces bottomSheetBehavior with a new behavior.
     */
    private View wrapContentView(int i, View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("a.(ILandroid/view/View;Landroid/view/ViewGroup$LayoutParams;)Landroid/view/View;", new Object[]{this, new Integer(i), view, params});
        }
        FrameLayout container = (FrameLayout) View.inflate(getContext(), 2131493390, null);
        CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(2131297336);
        if (i != 0 && view == null) {
            view = getLayoutInflater().inflate(i, coordinator, false);
        }
        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(2131297516);
        // The behavior is taken from the sheet view inside the coordinator, and its callback and
        // hideable flag are set before the content is added.
        this.bottomSheetBehavior = CustomBottomSheetBehavior.from(bottomSheet);
        this.bottomSheetBehavior.setBottomSheetCallback(this.bottomSheetCallback);
        this.bottomSheetBehavior.setHideable(this.cancelable);
        // Without params the sheet gives the content default layout params; with params they are
        // used as passed.
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        coordinator.findViewById(2131301351).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // All three must hold for a tap here to cancel: the dialog is cancelable, it
                    // is showing, and cancel-on-outside-touch is enabled (read from the theme if
                    // never set).
                    if (CustomBottomSheetDialog.this.cancelable && CustomBottomSheetDialog.this.isShowing() && CustomBottomSheetDialog.this.isCanceledOnTouchOutside()) {
                        CustomBottomSheetDialog.this.cancel();
                    }
                } else {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // When cancelable, the sheet's node gets action 1048576 and is marked
                    // dismissable; otherwise it is only marked not dismissable.
                    if (CustomBottomSheetDialog.this.cancelable) {
                        info.addAction(1048576);
                        info.setDismissable(true);
                        return;
                    }
                    info.setDismissable(false);
                    return;
                }
                ipChange.ipc$dispatch("onInitializeAccessibilityNodeInfo.(Landroid/view/View;Landroid/support/v4/view/accessibility/AccessibilityNodeInfoCompat;)V", new Object[]{this, host, info});
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Boolean) ipChange.ipc$dispatch("performAccessibilityAction.(Landroid/view/View;ILandroid/os/Bundle;)Z", new Object[]{this, host, new Integer(action), args})).booleanValue();
                } else if (action != 1048576 || !CustomBottomSheetDialog.this.cancelable) {
                    return super.performAccessibilityAction(host, action, args);
                } else {
                    CustomBottomSheetDialog.this.cancel();
                    return true;
                }
            }
        });
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, view, motionEvent})).booleanValue();
                }
                // Returning true consumes every touch on the sheet, so touches inside it are not
                // passed to the views under it and do not cancel the dialog.
                return true;
            }
        });
        return container;
    }

    public boolean isCanceledOnTouchOutside() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("f.()Z", new Object[]{this})).booleanValue();
        }
        // Read lazily, once. Below API 11 the value is true; otherwise it comes from the context
        // theme attribute, defaulting to true. touchOutsideResolved then caches the result.
        if (!this.touchOutsideResolved) {
            if (Build.VERSION.SDK_INT < 11) {
                this.canceledOnTouchOutside = true;
            } else {
                TypedArray array = getContext().obtainStyledAttributes(new int[]{16843611});
                this.canceledOnTouchOutside = array.getBoolean(0, true);
                // The TypedArray is recycled right after its single read, as the platform requires
                // for obtained styled attributes.
                array.recycle();
            }
            this.touchOutsideResolved = true;
        }
        return this.canceledOnTouchOutside;
    }

    private static int resolveDialogTheme(Context context, int themeId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/content/Context;I)I", new Object[]{context, new Integer(themeId)})).intValue();
        } else if (themeId != 0) {
            return themeId;
        } else {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(2130968710, outValue, true)) {
                return outValue.resourceId;
            }
            return 2131821025;
        }
    }
}
