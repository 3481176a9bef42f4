/*
 * Supplies the toast body: a text view with 20-unit horizontal and 10-unit vertical padding,
 * 8-unit icon spacing, a drawable background, and white 14dp text. Toast.Standard creates it and
 * wraps it in a NaiveToast, and Pictured later overrides its padding.
 */
package me.ele.warlock.extlink.widget.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;

public class ToastView extends AppCompatTextView {

    public ToastView(@NonNull Context context) {
        super(context);
        Resources metrics = getResources();
        int dp10 = metrics.getDimensionPixelSize(R.dimen.extlink_dp_10);
        int dp20 = metrics.getDimensionPixelSize(R.dimen.extlink_dp_20);
        setPadding(dp20, dp10, dp20, dp10);
        setCompoundDrawablePadding(metrics.getDimensionPixelSize(R.dimen.extlink_dp_8));
        setBackgroundResource(R.drawable.extlink_landing_toast_bg);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.WHITE);
    }
}
