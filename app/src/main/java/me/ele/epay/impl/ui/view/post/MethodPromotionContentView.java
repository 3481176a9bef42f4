package me.ele.epay.impl.ui.view.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

@SuppressLint("ViewConstructor")
public final class MethodPromotionContentView extends LinearLayout implements DataView2<TitleTipItem> {
    @NonNull
    private static final String TAG = "MethodPromotionContentView";

    private static final boolean LOG = true;
    @Nullable
    private EndEllipsisTextView title;
    @Nullable
    private TextView tips;

    @Nullable
    private TitleTipItem data;

    public MethodPromotionContentView(@NonNull final Context context) {
        super(context);
        this.init(context);
    }

    @Override
    @Nullable
    public final TitleTipItem getData() {
        return data;
    }

    @Override
    public final void setData(@Nullable final TitleTipItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        // Stored only after the availability check, so getData returns the last item that was
        // actually displayed.
        this.data = data;

        this.setTitle(data);
        this.setTips(data);
    }

    private void init(@NonNull final Context context) {
        this.setOrientation(VERTICAL);

        // The title is added first, which places it above the tips in the vertical layout.
        this.initName(context);
        this.initTips(context);
    }

    private void initName(@NonNull final Context context) {
        this.title = new EndEllipsisTextView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.title.setLayoutParams(params);
        this.title.setMaxLines(1);
        this.title.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.title.setTextColor(0xFF191919);
        this.addView(this.title);
    }

    private void initTips(@NonNull final Context context) {
        this.tips = new TextView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6 dp top margin separates the tips tag from the title; it disappears together with
        // the tips when they are GONE.
        params.setMargins(0, DisplayUtils2.dpToPx(context, 6), 0, 0);
        this.tips.setLayoutParams(params);
        // The tag look comes from this drawable: a fill with zero alpha, a 1-pixel stroke in raw
        // pixels, and corners rounded by 4 dp, with 4 dp horizontal and 2 dp vertical padding
        // keeping the text off the outline.
        final GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(DisplayUtils2.dpToPx(context, 4));
        background.setColor(0X00000000);
        background.setStroke(1, 0xFFFFC9C1);
        this.tips.setBackground(background);
        this.tips.setPadding(DisplayUtils2.dpToPx(context, 4), DisplayUtils2.dpToPx(context, 2), DisplayUtils2.dpToPx(context, 4), DisplayUtils2.dpToPx(context, 2));
        this.tips.setMaxLines(1);
        this.tips.setTextColor(0xFFFF4B33);
        this.tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.addView(this.tips);
    }

    private void setTitle(@NonNull final TitleTipItem data) {
        // TextUtils.isEmpty is true for both null and "". INVISIBLE keeps the title's height so
        // the tips stay in place, while the old text and color remain on the hidden view.
        if (TextUtils.isEmpty(data.title)) {
            // 如果名字是空的，话，可以占位
            this.title.setVisibility(View.INVISIBLE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(data.title);
            // Only the title changes color with enabled; the tips keep their 0xFFFF4B33 color
            // either way.
            this.title.setTextColor(data.enabled ? 0xFF191919 : 0xFF999999);
        }
    }

    private void setTips(@NonNull final TitleTipItem data) {
        if (TextUtils.isEmpty(data.tips)) {
            // GONE removes the tips, including their margin, so the view collapses to the title
            // alone.
            this.tips.setVisibility(View.GONE);
        } else {
            this.tips.setVisibility(View.VISIBLE);
            this.tips.setText(data.tips);
        }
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
