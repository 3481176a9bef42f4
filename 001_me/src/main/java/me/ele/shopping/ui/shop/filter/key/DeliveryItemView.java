/*
 * Renders one delivery-mode filter as a grid cell and toggles its pending selection on tap. bind()
 * paints the committed checked state. A tap flips preChecked, repaints, and reports the filter to
 * KeyFilterView.onDeliverySelected, which may clear the other delivery cells.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.R;
import me.ele.DeliveryFilter;
import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;

public class DeliveryItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.password)
    protected View indicatorView;

    /**
     * Held as a plain View, since only its visibility changes: hidden while checked and shown
     * otherwise.
     */
    @BindView(R.id.ll_login_panel)
    protected View iconView;

    @BindView(R.id.exo_shutter)
    protected TextView textView;

    private DeliveryFilter item;

    private KeyFilterView filterView;

    public DeliveryItemView(Context context) {
        this(context, null);
    }

    public DeliveryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }

    public void bind(DeliveryFilter deliveryMode, KeyFilterView filterView) {
        this.item = deliveryMode;
        this.filterView = filterView;
        updateState(item.isChecked());
        setOnClickListener(this);
    }

    /**
     * Used by KeyFilterView to match each child cell to its model by identity.
     */
    public DeliveryFilter getDeliveryMode() {
        return item;
    }

    /**
     * Draws the state passed in, not the model's flag, so KeyFilterView can repaint a cell
     * unchecked right after clearing its model.
     */
    public void updateState(boolean checked) {
        textView.setTextColor(ResourceUtils2.getColor(checked ? me.ele.shopping.R.color.blue : me.ele.shopping.R.color.black));
        textView.setText(item.getName());
        indicatorView.setVisibility(checked ? VISIBLE : GONE);
        iconView.setVisibility(checked ? GONE : VISIBLE);
        setBackgroundResource(checked ? me.ele.shopping.R.drawable.sp_checked_filter_item_bg : me.ele.shopping.R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        boolean checked = !item.isPreChecked();
        item.setPreChecked(checked);
        updateState(checked);
        // The confirm label is recounted inside onDeliverySelected only when that method gets past
        // its early return.
        filterView.onDeliverySelected(item);
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
