/*
 * Builds a vertical list of promotion rows from a PromotionsPost, one 68dp-high
 * MethodPromotionView per available SubItem, with no header or switcher. The promotions list
 * records the rows this view added, so the next accepted setData can remove them before building
 * new ones. Rejected data leaves the stored post and the rows as they were.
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

/**
 * 支付方式的 优惠信息。
 */
public final class MethodPromotionsView extends LinearLayout implements DataView2<PromotionsPost> {

    private static final String TAG = "MethodPromotionsView";
    private static final boolean LOG = true;

    public MethodPromotionsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private PromotionsPost data;

    @Nullable
    @Override
    public PromotionsPost getData() {
        return this.data;
    }

    @Override
    public void setData(@Nullable PromotionsPost data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        setPromotions(data);
    }

    private void init(@NonNull Context context) {
        setOrientation(VERTICAL);
    }

    private List<MethodPromotionView> promotions = new ArrayList<>();

    /**
     * Removal happens first, so a post with a null promotions list clears the rows. Unavailable
     * entries are skipped with a warning. Example: entries [available, unavailable, available]
     * produce two rows, 136dp tall in total.
     */
    private void setPromotions(@NonNull PromotionsPost promotionsPost) {
        for (MethodPromotionView view : promotions) {
            removeView(view);
        }

        if (promotionsPost.promotions == null) {
            return;
        }

        for (SubItem promotion : promotionsPost.promotions) {
            if (!DataAvailability.isAvailable(promotion)) {
                logW("---[setPromotions]---promotion-is-not-available---");
                continue;
            }

            MethodPromotionView view = createView(promotion);

            addView(view);
            promotions.add(view);
        }
    }

    @NonNull
    private MethodPromotionView createView(@NonNull SubItem promotion) {
        MethodPromotionView view = new MethodPromotionView(getContext());

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(getContext(), 68));
        view.setLayoutParams(params);

        view.setData(promotion);

        return view;
    }

    private static void logI(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
