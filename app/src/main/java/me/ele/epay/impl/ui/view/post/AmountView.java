/*
 * Shows a money amount as a bold ¥ sign followed by a larger bold figure in one horizontal row.
 * Both text views start invisible. They appear once setData receives an available LongItem with a
 * non-null value, which MoneyFormatter turns into text. A null value hides them again, and
 * unavailable items are ignored, leaving the previous display.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.impl.util.MoneyFormatter;

public class AmountView extends LinearLayout implements me.ele.epay.impl.ui.view.post.field.DataView2<LongItem> {

    private static final String TAG = "AmountView";
    private static final boolean LOG = true;
    /**
     * Last accepted item; an unavailable item never overwrites it.
     */
    private LongItem data;
    private TextView rmb;
    private TextView value;

    public AmountView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Override
    @Nullable
    public LongItem getData() {
        return data;
    }

    @Override
    public void setData(@Nullable LongItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        this.data = data;

        if (data.value != null) {
            value.setText(MoneyFormatter.formatMoney(data.value));
            rmb.setVisibility(VISIBLE);
            value.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space both views take, so the row keeps its
            // size while no amount is shown.
            rmb.setVisibility(INVISIBLE);
            value.setVisibility(INVISIBLE);
        }
    }

    private void init(@NonNull Context context) {
        setOrientation(HORIZONTAL);
        initRmb(context);
        initValue(context);
    }

    private void initRmb(@NonNull Context context) {
        rmb = new TextView(context);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity aligns the 24dp sign with the foot of the 40dp figure instead of with its
        // top.
        layoutParams.gravity = Gravity.BOTTOM;
        rmb.setLayoutParams(layoutParams);
        rmb.setMaxLines(1);
        rmb.setTextColor(0xFF191919);
        rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        rmb.setTypeface(rmb.getTypeface(), Typeface.BOLD);
        rmb.setText("¥");
        rmb.setVisibility(View.INVISIBLE);
        addView(rmb);
    }

    private void initValue(@NonNull Context context) {
        value = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        value.setLayoutParams(layoutParams);
        value.setMaxLines(1);
        value.setTextColor(0xFF191919);
        value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        value.setTypeface(value.getTypeface(), Typeface.BOLD);
        value.setText(" ");
        value.setVisibility(View.INVISIBLE);
        addView(value);
    }

    /**
     * Both helpers do nothing when LOG is false. logI writes at warn level and logW at error
     * level.
     */
    private static void logI(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.warn(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.error(TAG, msg);
    }

}
