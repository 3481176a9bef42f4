/*
 * Shows an expand or collapse control for a promotion group: a fixed one-line caption followed by
 * a 12 dp arrow image, filled from a ToggleItem. The constructor builds the caption and the arrow,
 * and the arrow starts in the up state. setData stores an available item and sets the arrow image
 * from the item's value, while the caption keeps the text given at construction. Unavailable data
 * is logged and ignored.
 */
package me.ele.epay.impl.ui.view.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

@SuppressLint("ViewConstructor")
public class MethodPromotionGroupSwitchView extends LinearLayout implements DataView2<ToggleItem> {

    private static final String TAG = "MethodPromotionGroupSwitcherView";

    private static final boolean LOG = true;


    public MethodPromotionGroupSwitchView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(@NonNull final Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);

        // The caption is added before the arrow, so the arrow sits after the text in the
        // horizontal row.
        this.initDescription(context);
        this.initArrow(context);
    }

    @Nullable
    private TextView description;
    @Nullable
    private ImageView arrow;
    @Nullable
    private ToggleItem data;

    private void initDescription(@NonNull final Context context) {
        this.description = new TextView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        this.description.setLayoutParams(params);
        this.description.setMaxLines(1);
        this.description.setTextAlignment(2);
        this.description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.description.setTextColor(0XFF191919);
        // The caption text is set only here, at construction.
        this.description.setText("银行卡活动");
        this.addView(this.description);
    }

    private void initArrow(@NonNull final Context context) {
        this.arrow = new ImageView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(context, 12), DisplayUtils2.dpToPx(context, 12));
        this.arrow.setLayoutParams(params);
        // A view that has not received any data yet shows the up arrow.
        this.arrow.setBackgroundResource(R.drawable.arrow_up);
        this.addView(this.arrow);
    }


    @Nullable
    @Override
    public ToggleItem getData() {
        return data;
    }

    @Override
    public void setData(@Nullable ToggleItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        // Stored only after the availability check, so getData keeps returning the previous item
        // when input is rejected.
        this.data = data;
        setDescription(data);
        setArrow(data);
    }

    private void setArrow(@NonNull ToggleItem toggleItem) {
        // A true value shows arrow_up and a false value shows arrow_down; each call replaces the
        // arrow's background resource.
        if ((boolean) toggleItem.value) {
            this.arrow.setBackgroundResource(R.drawable.arrow_up);
        } else {
            this.arrow.setBackgroundResource(R.drawable.arrow_down);
        }

    }

    private void setDescription(@NonNull ToggleItem toggleItem) {

    }

    /**
     * Logging runs only while LOG is true; logI uses LogUtils2.warn and logW uses LogUtils2.error.
     */
    private static void logI(@NonNull final String message) {
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    private static void logW(@NonNull final String message) {
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
