/*
 * Shows a custom toast, centred and long in duration, with a status icon and a title on the given
 * activity. Callers pass one of two int constants marked with ToastType. That annotation has
 * SOURCE retention and lists no allowed values, so it is not present at runtime and does not
 * restrict the argument.
 */
package me.ele.havana.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class LoginToast {
    // Hot-patch hook; set by the instant runtime when a patch replaces methods of this class
    private static transient IpChange $ipChange;
    @ToastType
    public static final int TYPE_FAILED = 1;
    @ToastType
    public static final int TYPE_SUCCESS = 2;

    @UiThread
    public static void showToast(@Nullable Activity activity, @ToastType int type,
        @Nullable String title) {
        if (AndroidInstantRuntime.support($ipChange, "67985")) {
            $ipChange.ipc$dispatch("67985", new Object[]{activity, type, title});
        } else {

            // A null activity produces no toast and no error.
            if (activity == null) {
                return;
            }

            // The toast is built around an inflated custom view rather than the default text
            // layout.
            Toast toast = new Toast(activity);
            View rootView =
                LayoutInflater.from(activity).inflate(R.layout.login_toast_layout, null);
            ImageView imageView = rootView.findViewById(R.id.login_toast_image_view);

            // Any type other than the two constants leaves the image view with whatever the layout
            // sets by default.
            if (type == TYPE_SUCCESS) {
                imageView.setImageResource(R.drawable.login_toast_icon_success);
            } else if (type == TYPE_FAILED) {
                imageView.setImageResource(R.drawable.login_toast_icon_failed);
            }

            TextView textView = rootView.findViewById(R.id.login_toast_title_text_view);
            // A null title is passed straight to setText, which shows empty text.
            textView.setText(title);

            toast.setView(rootView);
            // Duration and centre gravity are fixed and cannot be changed by callers.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Source retention keeps this marker out of the runtime classes, so passing other ints is not
     * stopped here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {
    }
}
