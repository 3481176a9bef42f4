/*
 * Shows a short message in a popup anchored to a view and hides it after a delay. Subclasses
 * supply the text and the popup offsets. The constructor inflates the content and builds the
 * popup. show posts the display, schedules dismissal, and dismisses early if the anchor leaves the
 * window. dismiss only acts while the popup is showing and its content is attached.
 */
package me.ele.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import me.ele.R;

/**
 * 依附于控件显示的toast
 *
 */

public abstract class ToastPopupWindow {

    private View contentView;

    /**
     * Display time in milliseconds, used by the default getDuration.
     */
    public static final int DISPLAY_DURATION = 2000;

    private PopupWindow popupWindow;

    public ToastPopupWindow(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.toast_popup_window, null);
        // Tapping the popup content calls the onInit hook with the constructor's context.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInit(context);
            }
        });
        ((TextView) contentView.findViewById(R.id.content)).setText(getMessage());
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background, here transparent, lets the popup draw with no visible frame.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
    }

    public void show(final View view) {
        // Posted so the anchor is shown only after the current layout pass.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        // Measuring unconstrained gives the content its natural size, so
                        // positionPopup can read its measured width and height.
                        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        int[] offsets = new int[2];
                        // The subclass fills offsets[0] with the x offset and offsets[1] with the
                        // y offset relative to the anchor.
                        positionPopup(offsets, view, contentView);
                        popupWindow.showAsDropDown(view, offsets[0], offsets[1]);
                    }
                }
            }
        });
        final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // With the default duration the popup is hidden 2000 ms after show.
        view.postDelayed(dismissTask, getDuration());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // removeCallbacks returns true only while the timed dismissal is still pending; in
                // that case the popup is dismissed at once instead. This listener is never removed
                // from the anchor.
                if (view.removeCallbacks(dismissTask)) {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing() && isContentAttached()) {
            popupWindow.dismiss();
        }
    }

    private boolean isContentAttached() {
        return contentView != null && ViewCompat.isAttachedToWindow(contentView);
    }

    protected abstract void positionPopup(int[] offsets, View view, View contentView);

    protected abstract String getMessage();

    /**
     * Subclasses override this to change how long the popup stays visible.
     */
    protected int getDuration() {
        return DISPLAY_DURATION;
    }

    protected void onInit(Context context) {

    }
}
