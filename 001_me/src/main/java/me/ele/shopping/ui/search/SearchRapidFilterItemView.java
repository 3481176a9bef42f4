/*
 * Renders one quick-filter option as a title with an indicator that is visible only while the
 * option is checked. It inflates its own layout and binds its two children through ViewInjector.
 * bindItem stores the item and pushes its title and check state into the views. Every title change
 * resets the minimum width to fit the measured children; checkability and icons are not displayed.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.FilterItem;
import me.ele.FilterView;
import me.ele.R;
import me.ele.base.ViewInjector;

public class SearchRapidFilterItemView extends LinearLayout implements FilterView.FilterItemView {

    @BindView(R.id.password)
    ImageView vIndicator;

    @BindView(R.id.flavor_filter_wheel1)
    TextView vTitle;

    private FilterItem filterItem;

    public SearchRapidFilterItemView(Context context) {
        this(context, null);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_view_item_search_rapid_filter, this);
        ViewInjector.inject(this);
    }

    /**
     * Measures both children with a zero spec, which is unspecified, and sums their widths and
     * horizontal margins plus 20 dp of padding. For example, a 12 px indicator, a 40 px title, 4
     * px of margins and 60 px of padding give 116. The indicator is counted even while hidden.
     */
    private int measureTitleWidth() {
        int padding = DisplayUtils.dp2px(20.0F);
        int width = 0;
        vIndicator.measure(0, 0);
        // Both children must carry margin layout params, or this cast throws.
        MarginLayoutParams mlp = (MarginLayoutParams) vIndicator.getLayoutParams();
        width += vIndicator.getMeasuredWidth() + mlp.leftMargin;
        width += mlp.rightMargin;

        vTitle.measure(0, 0);
        mlp = (MarginLayoutParams) vTitle.getLayoutParams();
        width += vTitle.getMeasuredWidth() + mlp.leftMargin;
        width += mlp.rightMargin;

        return width + padding;
    }

    @Override
    public void bindItem(FilterItem item) {
        filterItem = item;

        setTitle(item.getTitle());
        setCheckable(item.isCheckable());
        setChecked(item.isChecked());
    }

    @Override
    public FilterItem getItemData() {
        return filterItem;
    }

    @Override
    public void setTitle(CharSequence s) {
        vTitle.setText(s);
        // Recomputed after every title change so the row never shrinks below its content.
        setMinimumWidth(measureTitleWidth());
    }

    /**
     * This view has no separate look for checkability; only setChecked changes its appearance.
     */
    @Override
    public void setCheckable(boolean checkable) {
    }

    @Override
    public void setChecked(boolean checked) {
        // The selected state of the row and the title drives state-list styling, and the indicator
        // shows only while checked.
        setSelected(checked);
        vIndicator.setVisibility(checked ? VISIBLE : GONE);
        vTitle.setSelected(checked);
    }

    /**
     * Icons are not displayed; both setIcon overloads leave the view unchanged.
     */
    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setIcon(String icon) {

    }

}
