/*
 * Builds toasts that carry a ToastNotification (message, duration, gravity, offsets, margins) and
 * an inflated view, then shows them either as a system Toast or through a shared in-app
 * ToastHandler queue. The static factories inflate the layouts and fix the duration and centering;
 * showText and showIconText build and enqueue in one step, without going through the system Toast
 * path. showInternal picks the path: a system Toast when the toast is not forced in-app, has a
 * view, and either the fallback flag is set or notifications are enabled; otherwise the
 * notification joins the queue. makeActivityToast depends on init or install having registered
 * CurrentActivityTracker first.
 */
package me.ele.naivetoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.naivetoast.compat.ContextFixer;

public class NaiveToast {

    /**
     * Durations are in milliseconds: ToastHandler waits this long before hiding, and showInternal
     * maps only exactly LENGTH_LONG to Toast.LENGTH_LONG.
     */
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 2500;
    private static final String TAG = "NaiveToast";
    private static ToastConfig globalConfig;
    /**
     * Static and created lazily, so queued toasts from every instance share one queue and show one
     * after another.
     */
    private static ToastHandler handler;
    private static OnToastErrorListener errorListener;
    public Context context;
    private ToastNotification params;
    private View view;
    private boolean useTextToast = false;

    /**
     * Leaves context, params and view null; factories return it when there is no context or
     * activity, and since view is null showInternal does nothing with it.
     */
    public NaiveToast() {}

    /**
     * Keeps the application context so the toast does not hold an activity; the bottom-center
     * default with a resource y offset is overridden by makeTextInternal and showIconText, which
     * center with zero offsets.
     */
    public NaiveToast(Context context) {
        this.context = context.getApplicationContext();
        params = new ToastNotification();
        params.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        params.setYOffset(context.getResources().getDimensionPixelSize(R.dimen.toast_y_offset));
    }

    public static void init(Application application, ToastConfig config) {
        CurrentActivityTracker.register(application);
        globalConfig = config;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the thread of
     * the first call decides where every queued toast runs.
     */
    ToastHandler getHandler() {
        if (handler == null) {
            handler = new ToastHandler();
        }
        return handler;
    }

    public static void logDebug() {
        LogUtil2.verbose("log", "log");
    }

    public static NaiveToast makeTextRes(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static NaiveToast makeActivityToast(String text, int duration) {
        Activity foregroundActivity = CurrentActivityTracker.getInstance().getCurrentActivity();
        // Without a tracked activity the returned toast has no view, so showing it is a silent
        // no-op.
        return foregroundActivity != null ? makeText(foregroundActivity, text, duration) : new NaiveToast();
    }

    public static NaiveToast makeTextInternal(Context context, String text, int duration, boolean centerAlign, boolean ellipsized) {
        if (context == null) {
            return new NaiveToast();
        }
        NaiveToast toast = new NaiveToast(context);
        // Inflated with no parent, and the root is cast to TextView, so the layout root must be
        // the TextView; findViewById on the next lines returns that root only if it carries the
        // message id.
        TextView contentView = (TextView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.toast_layout, null, false);
        if (centerAlign) {
            contentView.setGravity(Gravity.CENTER);
        }
        if (ellipsized) {
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setMaxLines(2);
        }
        ((TextView) contentView.findViewById(R.id.message)).setText(text);
        // view is still null here, so setText only stores the message in params; the text on
        // screen comes from the line above.
        toast.setText(text);
        toast.view = contentView;
        // Longer messages are always shown for the long duration
        if (text.length() > 12) {
            duration = LENGTH_LONG;
        }
        toast.params.setDuration(duration);
        toast.useTextToast = false;
        // Replaces the constructor's bottom gravity, so every toast from this factory is centered
        // with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /** Shows on the foreground activity, as makeActivityToast does. */
    public static NaiveToast makeText(String text, int duration) {
        return makeActivityToast(text, duration);
    }

    public static NaiveToast makeText(Context context, String text, int duration) {
        return makeTextInternal(context, text, duration, false, true);
    }

    public static void showText(Context context, String text) {
        // A newline selects LENGTH_LONG here, but makeTextInternal also lengthens any text over 12
        // characters, so most messages end up long anyway.
        int length = LENGTH_SHORT;
        try {
            if (text != null && text.contains("\n")) {
                length = LENGTH_LONG;
            }
            NaiveToast noti = makeTextInternal(context, text, length, true, true);
            View view = noti.getView();
            if (view == null) {
                return;
            }
            TextView textView = (TextView) view.findViewById(R.id.message);
            if (textView != null) {
                // Caps the width at 80% of the screen, rounded: a 1080 px screen gives 864.0 + 0.5
                // = 864.5, truncated to 864 px.
                textView.setMaxWidth((int) ((((double) context.getResources().getDisplayMetrics().widthPixels) * 0.8d) + 0.5d));
            }
            // Enqueues directly, skipping the system Toast path whatever the notification setting;
            // any exception is only printed.
            noti.params.setCustomView(view);
            noti.getHandler().enqueue(noti.params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showIconText(Context context, String text, String icon) {
        if (context == null) {
            return;
        }
        try {
            final NaiveToast toast = new NaiveToast(context);
            final LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.icon_toast_layout, null, false);
            toast.view = layout;
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(text);
            toast.params.setCustomView(layout);
            // A null text or one without a newline gets LENGTH_SHORT; unlike makeTextInternal,
            // length alone never lengthens it.
            toast.params.setDuration((text == null || !text.contains("\n")) ? LENGTH_SHORT : LENGTH_LONG);
            TextView iconTextView = (TextView) layout.findViewById(R.id.icon);
            if (iconTextView != null) {
                iconTextView.setText(icon);
                // The icon string is drawn with the bundled asset font, so it is shown as a glyph
                // of that font.
                iconTextView.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/alsc_font.ttf"));
            }
            // Make the icon toast square once its size is known
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = layout.getWidth();
                    int height = layout.getHeight();
                    ViewGroup.LayoutParams newParams = layout.getLayoutParams();
                    ViewGroup.LayoutParams layoutParams = newParams;
                    // Both sides take the larger dimension: a 200x120 layout becomes 200x200.
                    int max = Math.max(width, height);
                    layoutParams.width = max;
                    newParams.height = Math.max(width, height);
                    layout.setLayoutParams(newParams);
                    layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The listener is removed before returning so it runs once; returning false
                    // cancels this draw so the next pass uses the square size.
                    return false;
                }
            });
            toast.getHandler().enqueue(toast.params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the toast library on the application: toasts follow its activities, and the listener
     * gets each exception that a toast window reports.
     */
    public static void install(Application application, OnToastErrorListener listener) {
        CurrentActivityTracker.register(application);
        errorListener = listener;
    }

    public static OnToastErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * Null until init has been called.
     */
    public static ToastConfig getGlobalConfig() {
        return globalConfig;
    }

    public String getText() {
        return this.params.getMessage();
    }

    /**
     * Stores the message for the system text path and also updates the view's message TextView
     * when a view is already attached.
     */
    public void setText(String mesage) {
        this.params.setMessage(mesage);
        if (this.view != null) {
            TextView contentView = (TextView) this.view.findViewById(R.id.message);
            if (contentView != null) {
                contentView.setText(mesage);
            }
        }
    }

    public void setTextRes(int resId) {
        setText(this.context.getString(resId));
    }

    public int getDuration() {
        return this.params.getDuration();
    }

    public void setDuration(int duration) {
        this.params.setDuration(duration);
    }

    public View getView() {
        return this.view;
    }

    /**
     * Clears useTextToast so the system path shows this custom view instead of a plain text toast.
     */
    public void setView(View view) {
        this.view = view;
        this.useTextToast = false;
    }

    /**
     * Margins live only on the notification; the system Toast path passes gravity and offsets but
     * never these margins.
     */
    public void setOffset(float x, float y) {
        this.params.setHorizontalMargin(x);
        this.params.setVerticalMargin(y);
    }

    public void setGravity(int gravity, int x, int y) {
        this.params.setGravity(gravity);
        this.params.setXOffset(x);
        this.params.setYOffset(y);
    }

    public void show() {
        updateVisibility(true);
    }

    public void cancel() {
        updateVisibility(false);
    }

    /**
     * Shows the toast, inside the given window when showInWindow is true.
     */
    public void showInWindow(boolean showInWindow, Window window) {
        showInternal(false, showInWindow, window);
    }

    /**
     * Duration mapping: 2500 gives Toast.LENGTH_LONG, while 1500 or any other value, even 3000,
     * gives Toast.LENGTH_SHORT.
     */
    private void showInternal(boolean fallbackToTextToast, boolean showInApp, Window targetWindow) {
        // Use a system toast when allowed, otherwise queue an in-app toast
        if (!showInApp && this.view != null && (fallbackToTextToast || ToastUtils2.areNotificationsEnabled(this.context))) {
            int length = Toast.LENGTH_SHORT;
            if (this.params.getDuration() == LENGTH_LONG) {
                length = Toast.LENGTH_LONG;
            }
            if (this.useTextToast) {
                Toast toast = Toast.makeText(this.context, getText(), length);
                ContextFixer.applyContextWorkaround(toast.getView());
                toast.show();
                return;
            }
            // The custom view keeps the notification's gravity and offsets, which system toasts do
            // not take from the view itself.
            Toast toast2 = new Toast(this.context);
            toast2.setView(this.view);
            toast2.setDuration(length);
            toast2.setGravity(this.params.getGravity(), this.params.getXOffset(), this.params.getYOffset());
            ContextFixer.applyContextWorkaround(this.view);
            toast2.show();
        } else if (this.view != null) {
            ToastNotification notification = this.params;
            notification.setCustomView(this.view);
            notification.setWindow(targetWindow);
            getHandler().enqueue(notification);
        }
    }

    private void updateVisibility(boolean show) {
        showInternal(show, false, null);
    }

    /**
     * Puts the toast into the shared in-app queue, which shows it in turn; dequeue takes it out.
     */
    public void enqueue() {
        showInternal(false, true, null);
    }

    /**
     * The notification stays in the handler queue while it is on screen, so this also hides a
     * toast that is currently shown; one not in the queue is ignored.
     */
    public void dequeue() {
        getHandler().remove(this.params);
    }
}
