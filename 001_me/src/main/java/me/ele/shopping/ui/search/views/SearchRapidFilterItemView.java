/*
 * A rapid-filter chip for FilterView: a title with an optional left icon, and an indicator image
 * that appears when the chip is checked. bind applies the FilterItem in order: icon, checkable,
 * checked, then title. The title comes last because setTitle recomputes the minimum width from the
 * measured indicator and title. An icon URL is fetched asynchronously and applied as a compound
 * drawable when it arrives.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterView;

public class SearchRapidFilterItemView extends LinearLayout implements FilterView.ItemView {
    private FilterItem selectedItem;
    ImageView vIndicator;
    TextView vTitle;

    public SearchRapidFilterItemView(Context context) {
        this(context, null);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130969456, this);
        ViewInjector.inject(this);
    }

    /**
     * 20dp plus the natural widths of the indicator and the title, each with its horizontal
     * margins; measure(0, 0) uses UNSPECIFIED specs. For example, if 20dp is 60px, an indicator of
     * 30px with no margins and a title of 120px with 6px margins give 60 + 30 + 132 = 222. The
     * indicator counts even while it is GONE.
     */
    private int measureMinWidth() {
        int minWidth = DisplayUtils.dp(20.0f);
        this.vIndicator.measure(0, 0);
        MarginLayoutParams indicatorLp = (MarginLayoutParams) this.vIndicator.getLayoutParams();
        minWidth += (this.vIndicator.getMeasuredWidth() + indicatorLp.leftMargin) + indicatorLp.rightMargin;
        this.vTitle.measure(0, 0);
        MarginLayoutParams titleLp = (MarginLayoutParams) this.vTitle.getLayoutParams();
        return minWidth + ((this.vTitle.getMeasuredWidth() + titleLp.leftMargin) + titleLp.rightMargin);
    }

    @Override
    public void bind(FilterItem item) {
        this.selectedItem = item;
        // A checked item passes an empty url, so no icon is fetched and any existing icon is
        // removed.
        setIcon(item.isChecked() ? "" : item.getIconUrl());
        setCheckable(item.isCheckable());
        setChecked(item.isChecked());
        setTitle(item.getTitle());
    }

    @Override
    public FilterItem getItemData() {
        return this.selectedItem;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.vTitle.setText(title);
        // Recomputed after the text changes, so the chip is never narrower than its contents.
        setMinimumWidth(measureMinWidth());
    }

    @Override
    public void setCheckable(boolean checkable) {
    }

    @Override
    public void setChecked(boolean checked) {
        // Both the chip and its title are marked selected, so selector-based backgrounds and text
        // colours follow the checked state. The indicator is VISIBLE (0) when checked and GONE (8)
        // otherwise.
        setSelected(checked);
        this.vIndicator.setVisibility(checked ? 0 : 8);
        this.vTitle.setSelected(checked);
    }

    @Override
    public void setIcon(Drawable icon) {
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
            // minimum size first. The 3dp gap is only used while an icon is present.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            this.vTitle.setCompoundDrawablePadding(DisplayUtils.dp(3.0f));
            this.vTitle.setCompoundDrawables(icon, null, null, null);
            return;
        }
        this.vTitle.setCompoundDrawablePadding(0);
        this.vTitle.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setIcon(String url) {
        if (StringUtils.isNotEmpty(url)) {
            // The image is requested at size 16 by 13 and applied through setIcon(Drawable) once
            // the fetch calls back.
            ImageLoader.getInstance().load(url).size(16, 13).listener(new ImageLoadListener() {
                @Override
                public void onLoaded(String url, View view, Drawable target) {
                    SearchRapidFilterItemView.this.setIcon(target);
                }
            }).fetch();
        } else {
            setIcon((Drawable) null);
        }
    }
}
