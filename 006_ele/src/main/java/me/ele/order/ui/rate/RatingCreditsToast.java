/*
 * Builds a toast announcing a finished rating. With no positive credits it is a plain success
 * message; otherwise it is a centered custom view showing the credit count, the given title and a
 * message with the number tinted. With positive credits the constructor also pushes the amount to
 * UserService through ServiceLocator. The toast is only prepared here, and cancel dismisses it.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.ele.UserService;
import me.ele.base.CreditUnits;
import me.ele.base.ServiceLocator;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;

public class RatingCreditsToast {
    private NaiveToast toast;

    public RatingCreditsToast(Context context, int credits, @StringRes int titleRes) {
        // Zero or negative credits take the plain path and leave UserService untouched.
        if (credits <= 0) {
            toast = NaiveToast.makeText(context, R.string.od_rate_succeed, 2000);
        } else {
            toast = new NaiveToast(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.od_toast_get_credits,
                    null, false);
            ((TextView) contentView.findViewById(R.id.credits_icon)).setText(String.valueOf
                    (credits));
            ((TextView) contentView.findViewById(R.id.credits_title)).setText(titleRes);
            TextView sucessTextView = (TextView) contentView.findViewById(R.id.credits_msg);
            // With 5 credits the text is "获得5" followed by whatever CreditUnits.getUnit returns.
            String text = String.format("获得%1$s" + CreditUnits.getUnit(), credits);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The span starts one past '得', so for "获得5…" it begins at the digit; the end is the
            // first '积', which must come from the unit string, since indexOf gives -1 when it is
            // absent and setSpan rejects such a range.
            ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(Color.parseColor
                    ("#ffcf53"));
            // highlight the credit count between '得' and '积'
            ssb.setSpan(yellowColorSpan, text.indexOf('得') + 1, text.indexOf('积'), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            sucessTextView.setText(ssb);
            toast.setView(contentView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The same 2000 duration as the plain toast; UserService is updated right after, only
            // on this branch.
            toast.setDuration(2000);
            ((UserService) ServiceLocator.getInstance(UserService.class)).updateCredits(credits);
        }
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
