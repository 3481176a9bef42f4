/*
 * Shows a 16dp switch control above a vertical stack of promotion rows for one group of
 * payment-method offers. The constructor adds the switcher once, so it stays the first child. Each
 * accepted setData removes the rows built before and appends one 68dp-high MethodPromotionView per
 * available item. It records those rows in the promotions list so the next call can remove them.
 * Data that fails DataAvailability is ignored, and both the stored group and the current rows stay
 * unchanged.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.CollectionUtils2;

/**
 * 支付方式的 优惠信息 组控件。
 */
public final class MethodPromotionGroupView extends LinearLayout implements DataView2<GroupItem> {

    private static final String TAG = "MethodPromotionGroupView";
    private static final boolean LOG = true;

    public MethodPromotionGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private GroupItem data;

    @Nullable
    @Override
    public GroupItem getData() {
        return this.data;
    }

    @Override
    public void setData(@Nullable GroupItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;
        setPromotions(data);
    }

    /**
     * Runs from the constructor, so the switcher is already in place before any setData call adds
     * rows after it.
     */
    private void init(@NonNull Context context) {
        setOrientation(VERTICAL);
        initSwitcher(context);
    }

    private List<MethodPromotionView> promotions = new ArrayList<>();

    /**
     * Old rows are removed before the empty check, so a group whose items list is null or empty
     * ends up showing only the switcher. Example: three items with one unavailable give two rows,
     * 2 × 68dp = 136dp below the 16dp switcher.
     */
    private void setPromotions(@NonNull GroupItem group) {
        if (!promotions.isEmpty()) {
            for (MethodPromotionView view : promotions) {
                removeView(view);
            }
        }
        if (CollectionUtils2.isNullOrEmpty(group.items)) {
            return;
        }
        for (SubItem item : group.items) {
            if (DataAvailability.isAvailable(item)) {
                addPromotion(item);
            }
        }
    }

    private void addPromotion(@NonNull SubItem item) {
        // Layout params and data are applied before addView, so the row joins the layout fully
        // configured. Adding it to promotions is what lets setPromotions remove it later.
        MethodPromotionView view = new MethodPromotionView(getContext());

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(getContext(), 68));
        view.setLayoutParams(params);

        view.setData(item);

        this.addView(view);
        promotions.add(view);
    }

    private MethodPromotionGroupSwitchView switcher;

    private void initSwitcher(@NonNull Context context) {
        this.switcher = new MethodPromotionGroupSwitchView(context);

        LayoutParams checkBoxParams = new LayoutParams(DisplayUtils2.dpToPx(context, 16), DisplayUtils2.dpToPx(context, 16));

        switcher.setLayoutParams(checkBoxParams);

        addView(switcher);
    }

    /**
     * Despite the name, messages go out through LogUtils2.warn, and logW below goes through
     * LogUtils2.error.
     */
    private static void logI(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
