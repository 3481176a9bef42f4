/*
 * Shows one horizontal row with an optional icon, a thin vertical divider and a single-line tip
 * text, all taken from a TipItem. The constructor builds the child views once, in this order: wide
 * icon, square icon, divider, text. After that, setData only changes their visibility, text and
 * color. An item that fails DataAvailability is ignored, so the previous item and its view state
 * stay on screen. setData relies on the child fields that init fills during construction.
 */
package me.ele.epay.impl.ui.view.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

@SuppressLint({"ViewConstructor"})
public final class MethodMainTipsView extends LinearLayout implements DataView2<TipItem> {
    @NonNull
    private static final String TAG = "MethodMainTipsView";

    // Compile-time switch: while true, every logI and logW call reaches LogUtils2.
    private static final boolean LOG = true;
    @Nullable
    private View delimiter;
    @Nullable
    private EndEllipsisTextView tips;
    @Nullable
    private IconView icon;
    @Nullable
    private IconView squareIcon;

    @Nullable
    private TipItem data;

    public MethodMainTipsView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    @Override
    @Nullable
    public final TipItem getData() {
        return data;
    }

    @Override
    public final void setData(@Nullable final TipItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        // Returns before anything is stored or reset, so a rejected item leaves the last accepted
        // item displayed.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        // The item's dismissOnClick flag picks the icon: the 14x14 dp square icon if set,
        // otherwise the 27x11 dp wide one.
        if (DataAvailability.isAvailable(data.icon)) {
            this.icon.setVisibility(data.dismissOnClick ? GONE : VISIBLE);

            // Only one of the two icons is shown at a time.
            if (data.dismissOnClick) {
                squareIcon.setVisibility(View.VISIBLE);
                squareIcon.setData(data.icon);
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setData(data.icon);
                squareIcon.setVisibility(View.GONE);
            }
            // The divider appears only when an icon is shown, so a text-only row has no stray
            // separator before the text.
            this.delimiter.setVisibility(View.VISIBLE);
        } else {
            this.icon.setVisibility(GONE);
            this.squareIcon.setVisibility(View.GONE);
            this.delimiter.setVisibility(View.GONE);
        }

        // The tip text is set on every accepted item, whether or not it has an icon.
        this.tips.setText(data.tips);

        // Color changes only for unchecked items, for example enabled=false and checked=false
        // gives 0xFFCCCCCC. A checked item keeps whatever color the text last had, which starts as
        // 0xFFCCCCCC's lighter neighbour 0xFF999999 from initTips.
        if (!data.checked) {
            this.tips.setTextColor(data.enabled ? 0xFF999999 : 0xFFCCCCCC);
        }
    }

    private void init(@NonNull final Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.initIcon(context);
        this.initDelimiter(context);
        this.initTips(context);
    }

    private void initIcon(@NonNull final Context context) {
        this.icon = new IconView(context);
        this.icon.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(context, 27), DisplayUtils2.dpToPx(context, 11)));
        this.addView(this.icon);

        this.squareIcon = new IconView(context);
        this.squareIcon.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(context, 14), DisplayUtils2.dpToPx(context, 14)));
        this.addView(this.squareIcon);
    }

    private void initDelimiter(@NonNull final Context context) {
        this.delimiter = new View(context);
        // The divider is 1 raw pixel wide, not 1 dp, and 10 dp tall, with 4 dp of space on each
        // side.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, DisplayUtils2.dpToPx(context, 10));
        params.setMargins(DisplayUtils2.dpToPx(context, 4), 0, DisplayUtils2.dpToPx(context, 4), 0);
        this.delimiter.setBackgroundColor(0x28000000);
        this.delimiter.setLayoutParams(params);
        this.addView(this.delimiter);
    }

    private void initTips(@NonNull final Context context) {
        this.tips = new EndEllipsisTextView(context);
        this.tips.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Limits the tip to one line; longer text is cut to fit by the EndEllipsisTextView.
        this.tips.setMaxLines(1);
        this.tips.setTextColor(0xFF999999);
        this.tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.addView(this.tips);
    }

    // Info-level helper that writes through LogUtils2.warn, and only while LOG is true.
    private static void logI(@NonNull final String message) {
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    // Warning-level helper that writes through LogUtils2.error, and only while LOG is true.
    private static void logW(@NonNull final String message) {
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
