/*
 * Shows one selectable payment-method row: a 24 dp icon, a content block that takes the remaining
 * width, and an 18 dp check box on the right. setData stores the SelectItem and then applies, in
 * order, the click handling, icon, content, check box and selected state. An item that fails
 * DataAvailability is ignored entirely. The children are created by init in the constructor, so
 * the setters can use them without null checks.
 */
package me.ele.epay.impl.ui.view.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

@SuppressLint({"ViewConstructor"})
public final class MethodMainView extends LinearLayout implements DataView2<SelectItem> {
    @NonNull
    private static final String TAG = "MethodMainView";

    private static final boolean LOG = true;
    @Nullable
    private SelectItem data;
    @Nullable
    private IconView icon;
    @Nullable
    private MethodMainContentView content;
    @Nullable
    private CheckBoxView checkBox;

    public MethodMainView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    @Override
    @Nullable
    public final SelectItem getData() {
        return data;
    }

    @Override
    public final void setData(@Nullable final SelectItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        this.data = data;

        // Wraps the item's own listener so that it receives both the clicked view and the item.
        this.setOnClickListener(data);
        this.setIcon(data);
        this.setContent(data);
        this.setCheckBox(data);
        this.setSelected(data);
    }

    private void init(@NonNull final Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.initIcon(context);
        this.initContent(context);
        this.initCheckBox(context);
    }

    private void initIcon(@NonNull final Context context) {
        this.icon = new IconView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils2.dpToPx(context, 24),
                DisplayUtils2.dpToPx(context, 24)
        );
        // Weight 0 keeps the icon at its fixed 24 dp. The content's weight 1 then takes all
        // leftover width and pushes the check box to the right edge.
        params.weight = 0.0F; // 降低比重
        this.icon.setLayoutParams(params);
        this.addView(this.icon);
    }

    private void initContent(@NonNull final Context context) {
        this.content = new MethodMainContentView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F; // 提高比重
        // Leaves a 12 dp gap between the icon and the content.
        params.setMargins(DisplayUtils2.dpToPx(context, 12), 0, 0, 0);
        this.content.setLayoutParams(params);
        this.addView(this.content);
    }

    private void initCheckBox(@NonNull final Context context) {
        this.checkBox = new CheckBoxView(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtils2.dpToPx(context, 18),
                DisplayUtils2.dpToPx(context, 18)
        );
        params.weight = 0.0F; // 降低比重
        // The 48 dp left margin keeps the check box from touching long content text.
        params.setMargins(DisplayUtils2.dpToPx(context, 48), 0, 0, 0);
        this.checkBox.setLayoutParams(params);
        this.addView(this.checkBox);
    }

    private void setOnClickListener(@NonNull final SelectItem item) {
        // For a disabled item, only clickability is switched off here, and no new listener is
        // installed.
        if (item.enabled) {
            this.setOnClickListener(view -> {
                // The item's listener is read when the click happens, not when this handler is
                // installed. If it is null at that moment, the click does nothing.
                if (item.onClickListener != null) {
                    item.onClickListener.onClick(view, item);
                }
            });
        } else {
            this.setClickable(false);
        }
    }

    private void setIcon(@NonNull final SelectItem item) {
        // With no usable icon, the icon view is not updated and keeps any image from an earlier
        // item.
        if (!DataAvailability.isAvailable(item.icon)) {
            logW("---[setIcon]---data.icon-is-not-available---");
            return;
        }

        this.icon.setData(item.icon);
    }

    private void setContent(@NonNull final SelectItem item) {
        // Content and check box are passed on unchecked; each child view decides how to handle its
        // own null or empty data.
        this.content.setData(item.content);
    }

    private void setCheckBox(@NonNull final SelectItem item) {
        this.checkBox.setData(item.checkBox);
    }

    // The row is selected only when every condition holds: it is enabled, the check box exists and
    // is available, and its value is non-null. Then it takes that value. For example, enabled=true
    // with value=true selects the row, while enabled=false forces false whatever the value.
    private void setSelected(@NonNull final SelectItem item) {
        this.setSelected(item.enabled
                && item.checkBox != null
                && item.checkBox.available()
                && item.checkBox.value != null
                ? item.checkBox.value : false);
    }

    // Info-level helper that writes through LogUtils2.info, and only while LOG is true.
    private static void logI(@NonNull final String message) {
        if (LOG) {
            LogUtils2.info(TAG, message);
        }
    }

    // Warning-level helper that writes through LogUtils2.error, and only while LOG is true.
    private static void logW(@NonNull final String message) {
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
