/*
 * Builds a centered custom NaiveToast from an inflated layout whose text view shows a string
 * resource followed directly by a green-plan price string.
 */
package me.ele.booking.ui.checkout.note;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.naivetoast.NaiveToast;

public class GreenPlanToast {

    @SuppressWarnings({"WeakerAccess"})
    private static void showToast(Context context, @StringRes int strRes, String greenPrice) {
        NaiveToast toast = new NaiveToast(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.bk_tableware_green_plan_toast, null);
        // The price is appended with no separator, so resource text "Saved " and price "2.5" give
        // "Saved 2.5".
        String message = ResourceHelper.getString(strRes) + greenPrice;
        ((TextView) contentView.findViewById(R.id.text)).setText(message);
        toast.setView(contentView);
        toast.setDuration(1500);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.cancel();
    }

    public static void showMessage(Context context, String greenPrice) {
    }
}
