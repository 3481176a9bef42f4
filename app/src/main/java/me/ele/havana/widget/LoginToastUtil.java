/*
 * Builds and shows a custom centered toast for login results, using an inflated layout whose icon
 * is picked by a success or failure type and whose title shows the caller's message. The one
 * static method must run on the UI thread, and the $ipChange field can take its place at run time.
 */
package me.ele.havana.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class LoginToastUtil {

    /**
     * When set and reporting support for a method key, calls are routed to it instead of the local
     * body.
     */
    private static transient IpChange $ipChange;

    public static final int TYPE_FAILED = 1;
    public static final int TYPE_SUCCESS = 2;

    /**
     * Limits annotated int arguments to the two constants at compile time only; SOURCE retention
     * leaves nothing at run time.
     */
    @IntDef({TYPE_FAILED, TYPE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {
    }

    /**
     * Shows a long, centered login toast with an icon for the given type; does nothing without an activity.
     */
    @UiThread
    public static void showToast(@Nullable Activity activity,
                                 @ToastType int type,
                                 @Nullable String message) {
        // If the dispatch target supports this key, the same three arguments go to it and nothing
        // below runs.
        if (AndroidInstantRuntime.support($ipChange, "56806")) {
            $ipChange.ipc$dispatch("56806", new Object[]{activity, type, message});
            return;
        }
        if (activity == null) {
            return;
        }
        Toast toast = new Toast(activity);
        // Inflated without a parent, so the root view gets no layout params from a container.
        View anchorView = LayoutInflater.from(activity).inflate(R.layout.login_toast_layout, null);

        ImageView imageView = anchorView.findViewById(R.id.login_toast_image_view);
        // Any other type value sets no image, leaving whatever the layout declares.
        if (type == TYPE_SUCCESS) {
            imageView.setImageResource(R.drawable.login_toast_icon_success);
        } else if (type == TYPE_FAILED) {
            imageView.setImageResource(R.drawable.login_toast_icon_failed);
        }

        TextView textView = anchorView.findViewById(R.id.login_toast_title_text_view);
        // A null message shows empty text.
        textView.setText(message);

        toast.setView(anchorView);
        toast.setDuration(Toast.LENGTH_LONG);
        // Zero offsets keep the toast exactly in the screen center.
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }
}
