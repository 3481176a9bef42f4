/*
 * Shows a custom toast, centered for 2000 ms, whose text is a fixed join message resource followed
 * by the caller's tip; the public method only picks the resource, and the private one builds and
 * shows the toast.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.ele.booking.R;
import me.ele.ResourceUtils;
import me.ele.naivetoast.NaiveToast;

public class RewardNoteHelper {

    public static void showJoinToast(Context context, String activeTip) {
        showToast(context, R.string.bk_remarks_join_ep_toast_content, activeTip);
    }

    private static void showToast(final Context context, @StringRes final int contentResId,
            final String activeTip) {
        NaiveToast toast = new NaiveToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bk_tableware_green_plan_toast, null);
        toast.setView(view);
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The tip is appended with no separator, so a null tip ends the text with "null".
        String hint = ResourceUtils.getString(contentResId) + activeTip;
        ((TextView) view.findViewById(R.id.text)).setText(hint);
        toast.show();
    }
}
