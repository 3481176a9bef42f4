/*
 * Renders one average-cost filter as a grid cell and toggles its pending selection on tap. bind()
 * paints the committed state. A tap flips preChecked, repaints, and hands the filter to
 * KeyFilterView.onAvgCostSelected, which may uncheck the other cells and refresh the confirm
 * label.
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
import me.ele.AvgCostFilter;
import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;

public class AvgCostItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.password)
    protected View indicatorView;

    @BindView(R.id.exo_shutter)
    protected TextView textView;

    private AvgCostFilter item;

    private KeyFilterView filterView;

    public AvgCostItemView(Context context) {
        this(context, null);
    }

    public AvgCostItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgCostItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }

    public void bind(AvgCostFilter avgCost, KeyFilterView filterView) {
        this.item = avgCost;
        this.filterView = filterView;
        updateState(item.isChecked());
        setOnClickListener(this);
    }

    /**
     * Lets KeyFilterView read back the model behind each child cell when it unchecks the other
     * cells.
     */
    public AvgCostFilter getAvgCost() {
        return item;
    }

    public void updateState(boolean checked) {
        textView.setTextColor(ResourceUtils2.getColor(checked ? me.ele.shopping.R.color.blue : me.ele.shopping.R.color.black));
        textView.setText(item.getDescription());
        // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift when
        // the cell toggles.
        indicatorView.setVisibility(checked ? VISIBLE : INVISIBLE);
        setBackgroundResource(checked ? me.ele.shopping.R.drawable.sp_checked_filter_item_bg : me.ele.shopping.R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        boolean checked = !item.isPreChecked();
        item.setPreChecked(checked);
        updateState(checked);
        // The confirm label is recounted only inside onAvgCostSelected, after its early-return
        // checks. When that method returns early, this tap leaves the label as it was.
        filterView.onAvgCostSelected(item);
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
