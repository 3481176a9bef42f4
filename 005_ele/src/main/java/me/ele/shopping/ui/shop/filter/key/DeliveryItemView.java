/*
 * A selectable cell for one delivery option: it shows the option's name and toggles the option's
 * pending flag on tap. It then calls KeyFilterView.onDeliveryChecked, which in single-select mode
 * clears every other delivery cell and recounts. The options it receives come from a response from
 * which KeyFilterView.removeUnlimited may already have dropped an entry. bind must follow
 * inflation because refresh needs the injected views and the bound option.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.DeliveryOption;

public class DeliveryItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.message_list)
    protected View indicatorView;

    /**
     * Held as a plain View because only its visibility changes; AttributeItemView instead passes
     * its item to an IconView.
     */
    @BindView(R.id.base_navigation_bar)
    protected View iconView;

    @BindView(R.id.Normal)
    protected TextView textView;

    private DeliveryOption deliveryMode;

    private KeyFilterView filterView;

    public DeliveryItemView(Context context) {
        this(context, null);
    }

    public DeliveryItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeliveryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.bind(this, this);
    }

    public void bind(DeliveryOption deliveryMode, KeyFilterView filterView) {
        this.deliveryMode = deliveryMode;
        this.filterView = filterView;
        refresh(deliveryMode.isChecked());
        setOnClickListener(this);
    }

    /**
     * KeyFilterView uses this to match a child cell with its option when it enforces single
     * selection.
     */
    public DeliveryOption getDeliveryMode() {
        return deliveryMode;
    }

    /**
     * The indicator and icon are shown one at a time, and GONE collapses whichever is hidden. The
     * background switches between the checked and default drawables.
     */
    public void refresh(boolean isSelect) {
        textView.setTextColor(ColorUtils.getColor(isSelect ? R.color.blue : R.color.black));
        textView.setText(deliveryMode.getName());
        indicatorView.setVisibility(isSelect ? VISIBLE : GONE);
        iconView.setVisibility(isSelect ? GONE : VISIBLE);
        setBackgroundResource(isSelect ? R.drawable.sp_checked_filter_item_bg :
                R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        // Flips the pending flag only; confirming in KeyFilterView is what copies it into the
        // committed checked flag.
        boolean newState = !deliveryMode.isPreChecked();
        deliveryMode.setPreChecked(newState);
        refresh(newState);
        filterView.onDeliveryChecked(deliveryMode);
        // A tracking failure is printed and swallowed, so the toggle and the sibling update above
        // are not affected.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
