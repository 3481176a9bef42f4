/*
 * A selectable cell for one average-cost option: it shows the option's description and toggles the
 * option's pending flag on tap. After toggling it passes the option to
 * KeyFilterView.onAvgCostChecked. Unless the response allows multi-select for average cost, that
 * call unchecks every other cost cell, so at most one stays pending. bind must follow inflation
 * because refresh uses both the option and the injected views.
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
import me.ele.shopping.biz.model.AvgCostOption;

public class AvgCostItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.message_list)
    protected View indicatorView;

    @BindView(R.id.Normal)
    protected TextView textView;

    private AvgCostOption avgCost;

    private KeyFilterView filterView;

    public AvgCostItemView(Context context) {
        this(context, null);
    }

    public AvgCostItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvgCostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.bind(this, this);
    }

    public void bind(AvgCostOption avgCost, KeyFilterView filterView) {
        this.avgCost = avgCost;
        this.filterView = filterView;
        refresh(avgCost.isChecked());
        setOnClickListener(this);
    }

    /**
     * KeyFilterView reads this to pair each child cell with its option when it clears the other
     * cells.
     */
    public AvgCostOption getAvgCost() {
        return avgCost;
    }

    public void refresh(boolean isSelect) {
        textView.setTextColor(ColorUtils.getColor(isSelect ? R.color.blue : R.color.black));
        textView.setText(avgCost.getDescription());
        // INVISIBLE rather than GONE keeps the indicator's space, so the cell's content does not
        // shift when it is toggled.
        indicatorView.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        setBackgroundResource(isSelect ? R.drawable.sp_checked_filter_item_bg :
                R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        boolean newState = !avgCost.isPreChecked();
        avgCost.setPreChecked(newState);
        refresh(newState);
        // This cell has already redrawn itself. The owner compares options by reference and skips
        // this one, so its new state is kept.
        filterView.onAvgCostChecked(avgCost);
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
