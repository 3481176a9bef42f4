/*
 * Lays out one promotion row from left to right: a 24dp icon, a content view that takes the
 * leftover width, and an 18dp check box, all vertically centred. init builds the three children
 * once. setData then fills them from a SubItem in a fixed order: click handling, icon, content,
 * then check box. Data that fails DataAvailability is dropped, and the row keeps whatever it
 * showed before.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.observer.DataAvailability;

/**
 * 支付方式的单个 优惠信息 组控件。
 */
public final class MethodPromotionView extends LinearLayout implements DataView2<SubItem> {

    private static final String TAG = "MethodPromotionView";
    private static final boolean LOG = true;
    private static final boolean ICON_INVISIBLE = false;

    public MethodPromotionView(Context context) {
        super(context);
        init(context);
    }

    private SubItem data;

    @Nullable
    @Override
    public SubItem getData() {
        return this.data;
    }

    @Override
    public void setData(@Nullable SubItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        setOnClickListener(data);
        setIcon(data);
        setContent(data);
        setCheckBox(data);
    }

    private void init(@NonNull Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initIcon(context);
        initContent(context);
        initCheckBox(context);
    }

    private IconView icon;

    /**
     * Weight 0 keeps the icon at exactly 24 × 24dp, so only the content view grows.
     */
    private void initIcon(@NonNull Context context) {
        this.icon = new IconView(context);

        LayoutParams iconParams = new LayoutParams(DisplayUtils2.dpToPx(context, 24), DisplayUtils2.dpToPx(context, 24));

        iconParams.weight = 0f;

        icon.setLayoutParams(iconParams);

        addView(icon);
    }

    private MethodPromotionContentView content;

    /**
     * Weight 1 gives the content all the space the fixed children leave. In a 360dp-wide row it
     * stretches to 360 − 24 − 12 − 48 − 18 = 258dp, after its own 12dp left margin.
     */
    private void initContent(@NonNull Context context) {
        this.content = new MethodPromotionContentView(context);

        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        contentParams.weight = 1f;
        contentParams.setMargins(DisplayUtils2.dpToPx(context, 12), 0, 0, 0);

        content.setLayoutParams(contentParams);

        addView(content);
    }

    private CheckBoxView checkBox;

    /**
     * The 48dp left margin keeps a fixed gap between the content and the 18dp check box at the
     * right end.
     */
    private void initCheckBox(@NonNull Context context) {
        this.checkBox = new CheckBoxView(context);

        LayoutParams checkBoxParams = new LayoutParams(DisplayUtils2.dpToPx(context, 18), DisplayUtils2.dpToPx(context, 18));

        checkBoxParams.weight = 0f;
        checkBoxParams.setMargins(DisplayUtils2.dpToPx(context, 48), 0, 0, 0);

        checkBox.setLayoutParams(checkBoxParams);

        addView(checkBox);
    }

    /**
     * An enabled item with a listener gets a click handler that passes both the clicked view and
     * the item. Setting a listener also makes the row clickable. For a disabled item, only
     * clickability is turned off.
     */
    private void setOnClickListener(@NonNull SubItem item) {
        if (item.enabled) {
            if (item.onClickListener != null) {
                setOnClickListener(v -> item.onClickListener.onClick(v, item));
            }
        } else {
            setClickable(false);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the icon's 24dp slot, so content in rows with and without
     * icons starts at the same x position.
     */
    private void setIcon(@NonNull SubItem item) {
        if (!DataAvailability.isAvailable(item.icon)) {
            icon.setVisibility(INVISIBLE);
        } else {
            icon.setData(item.icon);
            icon.setVisibility(VISIBLE);
        }
    }

    /**
     * item.content and item.checkBox are passed on without an availability check here, so handling
     * of missing values rests with the child views.
     */
    private void setContent(@NonNull SubItem item) {
        this.content.setData(item.content);
    }

    private void setCheckBox(@NonNull SubItem item) {
        this.checkBox.setData(item.checkBox);
    }

    private static void logI(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
