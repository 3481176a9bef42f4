/*
 * Renders one option of a horizontal quick-filter row as an indicator image beside a title that
 * can carry a small leading icon. bind copies a FilterOption into the view by routing its icon,
 * checkable flag, selection and title through the MenuItemView setters, and keeps the option for
 * getItemData. Each title change recomputes the minimum width from the measured children. Remote
 * icons arrive asynchronously through the image loader and end up in the Drawable overload of
 * setIcon.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.FilterMenuView;
import me.ele.shopping.ui.shops.filter.FilterOption;

public class SearchRapidFilterItemView extends LinearLayout implements FilterMenuView.MenuItemView {

    @BindView(R.id.getui_notification_bg)
    ImageView vIndicator;

    @BindView(R.id.transition_layout_save)
    TextView vTitle;

    /**
     * Last option passed to bind; null until bind is first called.
     */
    private FilterOption itemData;

    public SearchRapidFilterItemView(final Context context) {
        this(context, null);
    }

    public SearchRapidFilterItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are inflated into this layout before injection so the annotated vIndicator and
        // vTitle fields can be found, and every setter dereferences them.
        inflate(context, R.layout.sp_view_item_search_rapid_filter, this);
        ViewInjector.inject(this);
    }

    /**
     * Sums a 20dp allowance with each child's unconstrained measured width plus its horizontal
     * margins. For example, at density 2 with a 12px indicator, 4px margins on each side and a
     * 60px title without margins, the sum is 40 + 20 + 60 = 120px. Visibility is not consulted, so
     * a GONE indicator still counts, and both children need MarginLayoutParams or the cast throws.
     */
    private int calculateMinWidth() {
        int x = DisplayUtils.dipToPx(20f);
        vIndicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vIndicator.getLayoutParams();
        x += vIndicator.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        vTitle.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        params = (ViewGroup.MarginLayoutParams) vTitle.getLayoutParams();
        x += vTitle.getMeasuredWidth() + params.leftMargin + params.rightMargin;

        return x;
    }

    @Override
    public void bind(final FilterOption itemData) {
        this.itemData = itemData;
        // While the option is selected, its own icon URL is not used.
        setIcon(itemData.isSelected() ? "" : itemData.getIcon());
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isSelected());
        // setTitle also recomputes the minimum width, so it runs after the icon and selection
        // state are applied.
        setTitle(itemData.getTitle());
    }

    @Override
    public FilterOption getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(final CharSequence title) {
        vTitle.setText(title);
        setMinimumWidth(calculateMinWidth());
    }

    @Override
    public void setCheckable(final boolean checkable) {
    }

    @Override
    public void setChecked(final boolean checked) {
        // Selection is mirrored on the row, on its title and in the indicator's visibility, so
        // selector drawables or colours keyed on the selected state follow the option.
        setSelected(checked);
        vIndicator.setVisibility(checked ? VISIBLE : GONE);
        vTitle.setSelected(checked);
    }

    @Override
    public void setIcon(final Drawable icon) {
        if (icon != null) {
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so bounds are
            // set to its minimum size first. The 3dp gap applies only while an icon is shown.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            vTitle.setCompoundDrawablePadding(DisplayUtils.dipToPx(3f));
            vTitle.setCompoundDrawables(icon, null, null, null);
        } else {
            vTitle.setCompoundDrawablePadding(0);
            vTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setIcon(final String icon) {
        if (StringUtils2.isNotEmpty(icon)) {
            // Loads asynchronously at a requested 16 by 13 size, and only the onLoaded callback
            // installs the drawable, so any previous icon stays on the title until then.
            ImageLoader.getInstance().load(icon).resize(16, 13).listener(new ImageLoadListener() {
                @Override
                public void onLoaded(final String uri, final View view, final Drawable drawable) {
                    SearchRapidFilterItemView.this.setIcon(drawable);
                }
            }).display();
        } else {
            setIcon((Drawable) null);
        }
    }

}
