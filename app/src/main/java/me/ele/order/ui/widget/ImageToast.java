package me.ele.order.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;

public class ImageToast {

    private NaiveToast toast;
    private TextView messageView;

    /**
     * Each type pairs an icon with a message. The first two share one icon.
     */
    public enum RemindType {
        REMIND_NOT_ALLOW(R.drawable.od_order_remind_not_allow, R.string.od_toast_order_remind_not_allow),
        REMIND_BOOKING_ORDER(R.drawable.od_order_remind_not_allow, R.string.od_toast_order_remind_booking_order),
        // 操作频繁
        REMIND_TOO_FREQUENT(R.drawable.od_order_remind_too_frequent, R.string.od_toast_order_remind_too_frequent),
        ;

        private final int iconRes;
        private final int stringRes;

        RemindType(int iconRes, int stringRes) {
            this.iconRes = iconRes;
            this.stringRes = stringRes;
        }
    }

    public ImageToast(Context context) {
        // The application context keeps the toast and its inflated view from holding the caller's
        // Activity.
        Context appContext = context.getApplicationContext();
        toast = new NaiveToast(appContext);
        messageView = (TextView) LayoutInflater.from(appContext).inflate(R.layout.od_toast_with_image, null);
        toast.setView(messageView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(1500);
    }

    public void show(RemindType remindType) {
        // A null type shows nothing.
        if (remindType == null) {
            return;
        }

        // The icon goes in the top slot at its intrinsic size, so it sits above the message.
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, remindType.iconRes, 0, 0);
        messageView.setText(remindType.stringRes);
        toast.show();
    }
}
