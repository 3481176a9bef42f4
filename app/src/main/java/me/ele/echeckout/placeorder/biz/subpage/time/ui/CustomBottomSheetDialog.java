/*
 * Shows content as a bottom sheet dialog: each setContentView overload wraps the caller's view in
 * an inflated CoordinatorLayout container whose sheet frame gets a BottomSheetBehavior, an
 * outside-tap handler and an accessibility dismiss action. The cancelable and touch-outside flags
 * are shared by the sheet behavior, the outside-tap listener and the accessibility delegate. An
 * optional floating mode has to be set before setContentView and before the dialog is created. It
 * makes the window undimmed and non-modal, forwards unhandled touches to the host Activity, and
 * fades in a translucent backdrop when the dialog starts.
 */
package me.ele.echeckout.placeorder.biz.subpage.time.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class CustomBottomSheetDialog extends AppCompatDialog {

    /**
     * Runtime hook checked at the start of each method of this class except the constructors. When
     * AndroidInstantRuntime.support reports a method's key, the call is handed to this object and
     * the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Assigned in createContentView, so it stays null until content is set; setCancelable and
     * onStart skip it while it is null.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Mirrors the dialog's cancelable state for the sheet's hideable flag, the outside-tap
     * listener and the accessibility dismiss action; true by default.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Once true, shouldCancelOnTouchOutside returns the cached canceledOnTouchOutside instead of
     * reading the theme.
     */
    private boolean touchOutsideResolved;
    /**
     * Non-null only when onCreate ran with floating set; onStart then animates its alpha.
     */
    private LayerDrawable backgroundLayer;
    /**
     * Read by createContentView and onCreate, so it must be set before setContentView and before
     * the dialog is first shown to have full effect.
     */
    private boolean floating = false;

    public boolean getFloating() {
        if (AndroidInstantRuntime.support($ipChange, "15130")) {
            return ((Boolean) $ipChange.ipc$dispatch("15130", new Object[]{this})).booleanValue();
        }
        return floating;
    }

    public void setFloating(boolean floating) {
        if (AndroidInstantRuntime.support($ipChange, "15295")) {
            $ipChange.ipc$dispatch("15295", new Object[]{this, Boolean.valueOf(floating)});
            return;
        }
        this.floating = floating;
    }


    /**
     * A theme of 0 falls back to resolveThemeResId's lookup. The title feature is dropped so the
     * window holds only the sheet container.
     */
    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, resolveThemeResId(context, theme));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Copies the passed cancelable into the field, because the theme constructors leave it at its
     * default of true.
     */
    protected CustomBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.cancelable = cancelable;
    }

    public CustomBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Inflates the layout inside the sheet container through createContentView, which uses the
        // coordinator as the parent for layout params.
        if (AndroidInstantRuntime.support($ipChange, "15278")) {
            $ipChange.ipc$dispatch("15278", new Object[]{this, Integer.valueOf(layoutResId)});
        } else {
            super.setContentView(createContentView(layoutResId, null, null));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15144")) {
            $ipChange.ipc$dispatch("15144", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (null != window) {
                // Clearing translucent status and letting the window draw system bar backgrounds
                // is done only from Lollipop on, where these flags exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                // Full-screen window, so the CoordinatorLayout can place the sheet against the
                // bottom edge.
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // Floating mode replaces the dim with its own backdrop. Layer 0 is transparent,
                // and layer 1 is half-alpha black that stops short of the bottom by the navigation
                // bar height plus 50dp. The whole layer starts at alpha 0 for onStart to fade it
                // in.
                if (getFloating()) {
                    window.setDimAmount(0);
                    // 移除灰色背景
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.TRANSPARENT);
                    // 增加背景渐变色
                    GradientDrawable bottom = new GradientDrawable();
                    bottom.setColor(Color.parseColor("#80000000"));
                    LayerDrawable layerDrawable
                            = new LayerDrawable(new Drawable[]{background, bottom});
                    layerDrawable.setAlpha(0);
                    layerDrawable.setLayerInset(1, 0, 0, 0, ScreenUtil2.navigationBarHeight() + ScreenUtil2.dpToPx(50.0F));
                    backgroundLayer = layerDrawable;
                    window.setBackgroundDrawable(layerDrawable);
                    // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows
                    // behind it, and the transparent pixel format keeps the undimmed area
                    // see-through.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    attributes.format = PixelFormat.TRANSPARENT;
                    window.setAttributes(attributes);
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "15287")) {
            $ipChange.ipc$dispatch("15287", new Object[]{this, view});
        } else {
            super.setContentView(createContentView(0, view, null));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (AndroidInstantRuntime.support($ipChange, "15292")) {
            $ipChange.ipc$dispatch("15292", new Object[]{this, view, params});
        } else {
            super.setContentView(createContentView(0, view, params));
        }
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "15112")) {
            return ((Boolean)$ipChange.ipc$dispatch("15112", new Object[]{this, event})).booleanValue();
        } else {
            // If nothing in the dialog consumed the event and the dialog floats, the event is
            // replayed into the host Activity. Dialog wraps its context in a ContextThemeWrapper,
            // so one level is unwrapped to reach the Activity. Any other context returns the
            // original result.
            boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
            if (!dispatchTouchEvent && getFloating()) {
                Context context = getContext();
                if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    return ((Activity) context).dispatchTouchEvent(event);
                }
            }
            return dispatchTouchEvent;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        if (AndroidInstantRuntime.support($ipChange, "15262")) {
            $ipChange.ipc$dispatch("15262", new Object[]{this, Boolean.valueOf(cancelable)});
            return;
        }
        super.setCancelable(cancelable);
        // Hideable is only pushed when the value changes and the behavior already exists;
        // createContentView applies the current value itself.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "15149")) {
            $ipChange.ipc$dispatch("15149", new Object[]{this});
            return;
        }
        super.onStart();
        // Each start resets the sheet to collapsed, so reopening never shows it left expanded or
        // hidden from before.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // The fade runs only in floating mode. The animation is attached to the coordinator just
        // to get frame callbacks: it leaves the transformation untouched and only changes the
        // backdrop alpha.
        if (null != backgroundLayer) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
            if (null != coordinatorLayout) {
                coordinatorLayout.startAnimation(new Animation() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void initialize(int width, int height, int parentWidth, int parentHeight) {
                        if (AndroidInstantRuntime.support($ipChange, "15098")) {
                            $ipChange.ipc$dispatch("15098", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(parentWidth), Integer.valueOf(parentHeight)});
                            return;
                        }
                        super.initialize(width, height, parentWidth, parentHeight);
                        // Lasts 400 ms with acceleration, and is held at its end state.
                        setDuration(400);
                        setFillAfter(true);
                        setInterpolator(new AccelerateInterpolator());
                    }

                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (AndroidInstantRuntime.support($ipChange, "15088")) {
                            $ipChange.ipc$dispatch("15088", new Object[]{this, Float.valueOf(interpolatedTime), t});
                            return;
                        }
                        // Alpha stays 0 for the first fifth of interpolated progress, then rises
                        // linearly to 255. For example, at 0.6 the elapsed value is 0.4, 0.4 / 0.8
                        // = 0.5, and the alpha is 127; at 1.0 it reaches 255.
                        if (interpolatedTime < 0.2) {
                            backgroundLayer.setAlpha(0);
                        } else {
                            double elapsed = interpolatedTime - 0.2;
                            backgroundLayer.setAlpha(
                                    (int) (Math.min(1, elapsed / 0.8) * 255));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (AndroidInstantRuntime.support($ipChange, "15265")) {
            $ipChange.ipc$dispatch("15265", new Object[]{this, Boolean.valueOf(canceledOnTouchOutside)});
            return;
        }
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Enabling outside-tap cancel also raises the cancelable field so the outside-tap listener
        // can act, while disabling it leaves cancelable as is. Marking the flag resolved stops
        // shouldCancelOnTouchOutside from replacing the explicit value with the theme's.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        touchOutsideResolved = true;
    }

    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        if (AndroidInstantRuntime.support($ipChange, "15322")) {
            return (View) $ipChange.ipc$dispatch("15322", new Object[]{this, Integer.valueOf(layoutResId), view, params});
        }
        FrameLayout container = (FrameLayout) View.inflate(getContext(), R.layout.ecc_custom_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
        // In floating mode the coordinator gets a 50dp bottom margin, applied only when its params
        // are FrameLayout params.
        if (getFloating()) {
            ViewGroup.LayoutParams layoutParams = coordinator.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, ScreenUtil2.dpToPxDirect(50.0F));
                coordinator.setLayoutParams(layoutParams);
            }
        }
        // A layout id is inflated only when no view was passed. The coordinator supplies layout
        // params, but the view is not attached to it here.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        // Each call replaces behavior with the one on this container's sheet frame and reapplies
        // the callback and the current cancelable value.
        FrameLayout bottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        behavior.setHideable(cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // A tap on the area outside the sheet cancels only when the dialog is cancelable, is
        // showing, and the resolved outside-tap flag is true.
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "15365")) {
                    $ipChange.ipc$dispatch("15365", new Object[]{this, view});
                } else if (cancelable && isShowing() && shouldCancelOnTouchOutside()) {
                    cancel();
                }
            }
        });
        // Exposes a dismiss action to accessibility services while cancelable. Performing it
        // cancels the dialog; other actions get the default handling.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            private static transient IpChange $ipChange;

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                if (AndroidInstantRuntime.support($ipChange, "14910")) {
                    $ipChange.ipc$dispatch("14910", new Object[]{this, host, info});
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (AndroidInstantRuntime.support($ipChange, "14918")) {
                    return ((Boolean) $ipChange.ipc$dispatch("14918", new Object[]{this, host, Integer.valueOf(action), args})).booleanValue();
                }
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        //用于处理事件不透传
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every touch that reaches the sheet frame, so it is not taken as an outside
            // tap. In floating mode it also keeps dispatchTouchEvent from forwarding it to the
            // Activity.
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "15347")) {
                    return ((Boolean) $ipChange.ipc$dispatch("15347", new Object[]{this, v, event})).booleanValue();
                }
                return true;
            }
        });
        return container;
    }

    /**
     * Resolves lazily. Before any explicit setCanceledOnTouchOutside, the first call reads
     * windowCloseOnTouchOutside from the theme (true if absent, always true before Honeycomb) and
     * caches it.
     */
    boolean shouldCancelOnTouchOutside() {
        if (AndroidInstantRuntime.support($ipChange, "15303")) {
            return ((Boolean) $ipChange.ipc$dispatch("15303", new Object[]{this})).booleanValue();
        }
        if (!touchOutsideResolved) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                canceledOnTouchOutside = true;
            } else {
                TypedArray array = getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                canceledOnTouchOutside = array.getBoolean(0, true);
                array.recycle();
            }
            touchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }

    /**
     * Static because it runs before the super constructor. A nonzero id is used as given. For 0,
     * the theme's bottomSheetDialogTheme attribute is used if it resolves, otherwise the design
     * library's light bottom-sheet dialog style.
     */
    private static int resolveThemeResId(Context context, int themeId) {
        if (AndroidInstantRuntime.support($ipChange, "15115")) {
            return ((Integer) $ipChange.ipc$dispatch("15115", new Object[]{context, Integer.valueOf(themeId)})).intValue();
        } else if (themeId != 0) {
            return themeId;
        } else {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                return outValue.resourceId;
            }
            return R.style.Theme_Design_Light_BottomSheetDialog;
        }
    }

    /**
     * Initialized before any constructor body runs, so it is ready when createContentView
     * registers it. Moving the sheet to the hidden state cancels the dialog, and hiding is only
     * possible while setHideable(cancelable) allows it.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (AndroidInstantRuntime.support($ipChange, "15038")) {
                        $ipChange.ipc$dispatch("15038", new Object[]{this, bottomSheet, Integer.valueOf(newState)});
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // No local reaction to sliding; only the hook path does anything here.
                    if (AndroidInstantRuntime.support($ipChange, "15028")) {
                        $ipChange.ipc$dispatch("15028", new Object[]{this, bottomSheet, Float.valueOf(slideOffset)});
                    }
                }
            };


}
