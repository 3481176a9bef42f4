/*
 * Shows one quick-filter entry as a centered title with an optional small leading icon and a
 * selected/bold state. initialize copies a FilterItemImpl's icon, selection and name into the
 * view, and setIcon(String) fetches remote icons at 13x13 before passing them to
 * setIcon(Drawable). The visible selected state comes only from setChecked, and setIsSingle
 * decides whether a checked state may be shown at all.
 */
package me.ele.search.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterItemContract;

public class SearchRapidFilterItemView extends LinearLayout implements FilterItemContract.FilterItemView {

    ImageView vIndicator;
    TextView vTitle;
    private FilterItemImpl mItemData;
    /**
     * When true, setChecked(true) is ignored, so setIsSingle must run before initialize to affect
     * the initial state.
     */
    private boolean mIsSingle = false;

    public SearchRapidFilterItemView(Context context) {
        this(context, null);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRapidFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sc_view_item_search_rapid_filter, this);
        vIndicator = findViewById(R.id.indicator);
        vTitle = findViewById(R.id.title);
        setGravity(Gravity.CENTER);
        setPadding(DisplayUtils.dp2px(12.0F), 0, DisplayUtils.dp2px(12.0F), 0);
    }

    public void setIsSingle(boolean single) {
        this.mIsSingle = single;
    }

    @Override
    public void initialize(FilterItemImpl itemData) {
        mItemData = itemData;
        setIcon(itemData.getIcon());
        // isSelected() goes to setCheckable, which does nothing here, so the visible selection
        // comes from isExpanded() on the next line.
        setCheckable(itemData.isSelected());
        setChecked(itemData.isExpanded());
        setTitle(itemData.getName());
    }

    @Override
    public FilterItemImpl getItemData() {
        return mItemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        vTitle.setText(title);
    }

    @Override
    public void setCheckable(boolean checkable) {
        // This view does not reflect the checkable state.
    }

    @Override
    public void setChecked(boolean checked) {
        // In single mode a checked state is not applied.
        if (mIsSingle && checked) {
            // setChecked(false) still runs in single mode, so an item can be cleared but never
            // drawn as selected.
            return;
        }
        // Selecting both the container and the title lets their state-based backgrounds and text
        // colors change together, and the bold typeface marks the same state.
        setSelected(checked);
        vTitle.setSelected(checked);
        vTitle.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void setIcon(Drawable icon) {
        if (icon != null) {
            // Each axis is the smaller of the drawable's minimum size and 13dp, so large images
            // shrink to 13dp while small ones keep their size; setCompoundDrawables uses exactly
            // these bounds.
            icon.setBounds(0, 0, Math.min(icon.getMinimumWidth(), DisplayUtils.dp2px(13.0F)), Math.min(icon.getMinimumHeight(), DisplayUtils.dp2px(13.0F)));
            vTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(3.0F));
            vTitle.setCompoundDrawables(icon, null, null, null);
        } else {
            // Removing the padding along with the drawable keeps the text from being offset by an
            // empty gap.
            vTitle.setCompoundDrawablePadding(0);
            vTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setIcon(String icon) {
        if (StringUtils2.isNotEmpty(icon)) {
            // The result arrives asynchronously; on success a non-null drawable is passed to the
            // Drawable overload, and on failure the current icon stays.
            ImageLoader.load(ImageUrlBuilder.from(icon).size(13, 13).build()).callback(new ImageLoadCallback() {
                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    if (drawable != null) {
                        SearchRapidFilterItemView.this.setIcon(drawable);
                    }
                }

                @Override
                public void onFailure() {
                }
            }).fetch();
        } else {
            // The cast picks the Drawable overload, since a bare null would match both setIcon
            // signatures; empty or null strings thus clear the icon.
            setIcon((Drawable) null);
        }
    }
}
