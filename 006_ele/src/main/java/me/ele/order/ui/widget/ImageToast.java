/*
 * Shows a centered toast whose single text view carries an icon above a message, both picked from
 * a fixed set of reminder kinds. The constructor builds and configures the toast once. Each
 * showRemind call then swaps the icon and text on that same view and shows it again.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;

public class ImageToast {

    private NaiveToast toast;
    private TextView toastView;

    public ImageToast(Context context) {
        // Using the application context keeps the long-lived toast and its inflated view free of
        // any reference to the caller's activity.
        Context application = context.getApplicationContext();
        toast = new NaiveToast(application);
        toastView = (TextView) LayoutInflater.from(application).inflate(R.layout.od_toast_with_image, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2000);
    }

    public void showRemind(RemindType type) {
        // A null type shows nothing, and the view keeps its previous icon and text.
        if (type != null) {
            // The arguments go in left, top, right, bottom order, so the icon sits above the text;
            // 0 in the other slots clears them.
            toastView.setCompoundDrawablesWithIntrinsicBounds(0, type.iconRes, 0, 0);
            toastView.setText(type.stringRes);
            toast.show();
        }
    }

    public enum RemindType {
        REMIND_NOT_ALLOW(R.drawable.od_order_remind_not_allow, R.string.od_toast_order_remind_not_allow),

        REMIND_BOOKING_ORDER(R.drawable.od_order_remind_not_allow, R.string.od_toast_order_remind_booking_order),

        REMIND_TOO_FREQUENT(R.drawable.od_order_remind_too_frequent, R.string.od_toast_order_remind_too_frequent);

        private final int iconRes;
        private final int stringRes;

        RemindType(int iconRes, int stringRes) {
            this.iconRes = iconRes;
            this.stringRes = stringRes;
        }
    }
}
