/*
 * Shows messages in a toast-like dialog: a transparent, non-dimming window that does not block
 * touches, with one centered white line per message, which closes itself after 2000 or 3500 ms.
 * makeToast and makeToastList build and configure a dialog without showing it, and the caller then
 * calls show. Messages must be set before show, because show displays nothing unless the host
 * activity is alive and at least one message has text. The delayed dismiss checks the activity
 * again before closing the dialog.
 */
package me.ele.cart.view.widget;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;

public class ToastDialog extends Dialog {

    /**
     * Duration codes for setDuration. getDisplayDuration maps LENGTH_LONG to 3500 ms and any other
     * value, LENGTH_SHORT included, to 2000 ms.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {

    }

    /**
     * Root layout inflated in initWindow. setMessages refills it with one TextView per message.
     */
    private LinearLayout container;
    private List<? extends CharSequence> messages;
    private int duration;
    /**
     * Delayed dismiss posted by show; it sets itself back to null when it runs.
     */
    private Runnable dismissTask;

    public ToastDialog(@NonNull Context context) {
        super(context);
        initWindow();
    }

    public ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    protected ToastDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    /**
     * Every constructor runs this. FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the
     * windows behind it, and clearing FLAG_DIM_BEHIND together with a transparent background
     * leaves the screen behind undimmed.
     */
    protected void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_toast_dialog_layout, null, false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
        setContentView(container);
        // A tap outside does not close the dialog. It closes through the delayed dismiss from
        // show, or through an explicit dismiss.
        setCanceledOnTouchOutside(false);
    }

    public void setMessages(List<? extends CharSequence> messages) {
        this.messages = messages;
        // Old message views are removed first. A null or empty list therefore leaves no text, and
        // show will then not display the dialog.
        if (container != null) {
            container.removeAllViews();
        }

        if (this.messages == null || this.messages.isEmpty()) {
            return;
        }

        for (CharSequence message : this.messages) {
            TextView textView = new TextView(getContext());
            // 14sp is converted to pixels and passed with COMPLEX_UNIT_PX, so the size is applied
            // exactly as computed.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.spToPx(14));
            textView.setTextColor(0xFFFFFFFF);
            textView.setText(message);
            textView.setGravity(Gravity.CENTER);
            container.addView(textView, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void show() {
        // Shows only when the host activity is alive and at least one message is non-empty.
        // Otherwise nothing is shown and no dismiss is scheduled.
        if (isActivityAlive() && hasText(messages)) {
            super.show();
            // The dismiss runs on the main looper after getDisplayDuration ms, e.g. 3500 ms when
            // the duration is LENGTH_LONG.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            dismissTask = new Runnable() {
                @Override
                public void run() {
                    dismissTask = null;
                    // The activity may have finished during the delay, so it is checked again.
                    // isShowing keeps the code from dismissing a dialog that is already closed.
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (isShowing()){
                        dismiss();
                    }
                }
            };
            mainHandler.postDelayed(dismissTask, getDisplayDuration());
        }
    }

    public boolean isActivityAlive() {
        // If no activity is found for the dialog's context, the result is false, and show then
        // does nothing.
        Activity activity = ViewUtils5.getActivity(getContext());
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public int getDisplayDuration() {
        // Example: setDuration(LENGTH_LONG) gives 3500; setDuration(LENGTH_SHORT) or any other
        // code gives 2000.
        return duration == LENGTH_LONG ? 3500 : 2000;
    }

    /**
     * A null or empty message is still added to the list, but hasText then makes show skip the
     * dialog.
     */
    public static ToastDialog makeToast(Context context, CharSequence message, int toastDuration) {
        ArrayList<CharSequence> messages = new ArrayList<>();
        messages.add(message);
        return makeToastList(context, messages, toastDuration);
    }

    public static ToastDialog makeToastList(Context context, List<? extends CharSequence> messages, int toastDuration) {
        // Builds and configures the dialog but does not show it; the caller must call show.
        ToastDialog toastDialog = new ToastDialog(context);
        toastDialog.setMessages(messages);
        toastDialog.setDuration(toastDuration);
        return toastDialog;
    }

    /**
     * Returns true at the first non-null, non-empty entry, e.g. [null, "", "Saved"] gives true,
     * while [null, ""] gives false.
     */
    public static boolean hasText(List<? extends CharSequence> texts) {
        if (texts == null || texts.isEmpty()) {
            return false;
        }

        for (CharSequence text : texts) {
            if (text != null && text.length() > 0) {
                return true;
            }
        }

        return false;
    }
}
