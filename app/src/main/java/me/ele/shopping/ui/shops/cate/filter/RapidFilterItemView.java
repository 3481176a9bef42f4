/*
 * A single quick-filter item that shows either a text title with an optional icon, or a plain
 * image. Its image URLs and text color switch with the item's expanded state. initialize binds a
 * FilterItemImpl and styles the parent row. setChecked then uses the tag and primary URLs when
 * checked, and the hint and secondary URLs when not. While attached to a window, it listens on the
 * app event bus for Placeholder events and refreshes the red badge dot that sits in its parent
 * row.
 */
package me.ele.shopping.ui.shops.cate.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.model.Placeholder;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;

public class RapidFilterItemView extends FrameLayout implements FilterItemContract.FilterItemView {

    /**
     * Null until initialize runs. While it is null, setChecked only recolors the text, and onEvent
     * leaves the badge alone.
     */
    private FilterItemImpl itemData;
    EleImageView mFilterItemIcon;
    protected AppCompatTextView mFilterItemTitle;
    protected EleImageView mFilterItemImage;
    private AppEventBus eventBus;

    public RapidFilterItemView(@NonNull Context context) {
        this(context, null);
    }

    public RapidFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The campus layout is chosen once, at construction, from the static campus flag.
        // initialize null-checks mFilterItemIcon because findViewById returns null when the
        // inflated layout lacks that id.
        inflate(getContext(), SortFilterViewT3OneLine.isSortFilterFromCampus() ? R.layout.sp_home_rapid_filter_item_view_campus : R.layout.sp_home_rapid_filter_item_view, this);
        mFilterItemIcon = (EleImageView) findViewById(R.id.rapid_filter_item_icon);
        mFilterItemTitle = (AppCompatTextView) findViewById(R.id.rapid_filter_item_text);
        mFilterItemImage = (EleImageView) findViewById(R.id.rapid_filter_item_image);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so the bus stops delivering
        // events to a detached view.
        eventBus = AppEventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    /**
     * Looks for red_point in the parent rather than in this view, because RapidFilterView inflates
     * the badge as a sibling of this item in the same row.
     */
    public void onEvent(Placeholder placeholder) {
        ViewGroup parent = (ViewGroup) getParent();
        ImageView redPoint = (ImageView) parent.findViewById(R.id.red_point);
        if (redPoint != null && itemData != null) {
            redPoint.setVisibility(itemData.shouldShowBadge() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initialize(FilterItemImpl data) {
        this.itemData = data;
        // The parent row mirrors the expanded state as its selected state, so its selected
        // background shows when the item is active.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getParent();
            if (changeParentBackground()) {
                FilterGuide.FilterStyle.applySelectedBackground(parentView, FilterGuide.FilterStyle.getSortIconColor());
            }
            parentView.setSelected(data.isExpanded());
        }

        // Image mode needs both the tag URL and the hint URL. For example, a tag with an empty
        // hint falls back to the text title. In text mode, the icon is made visible only when both
        // the primary and secondary URLs are non-empty, and this branch never hides it.
        if (TextUtils.isEmpty(data.tag) || TextUtils.isEmpty(data.hint)) {
            mFilterItemImage.setVisibility(View.GONE);
            if (mFilterItemIcon != null) {
                if (data.getPrimaryData() != null && data.getPrimaryData().length() > 0 && data
                        .getSecondaryData() != null && data.getSecondaryData().length() > 0) {
                    mFilterItemIcon.setVisibility(View.VISIBLE);
                }
            }
            mFilterItemTitle.setVisibility(View.VISIBLE);
            mFilterItemTitle.setText(data.getName());
        } else {
            if (mFilterItemIcon != null) {
                mFilterItemIcon.setVisibility(View.GONE);
            }
            mFilterItemTitle.setVisibility(View.GONE);
            mFilterItemImage.setVisibility(View.VISIBLE);
        }

        setChecked(data.isExpanded());
        setContentDescription(data.getName());
    }

    @Override
    public FilterItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        mFilterItemTitle.setText(title);
    }

    @Override
    public void setCheckable(boolean checkable) {
    }

    @Override
    public void setChecked(boolean check) {
        // Checked text is white. Unchecked text uses one of two fixed grays, depending on the
        // campus flag.
        mFilterItemTitle.setTextColor(check ? Color.WHITE : (SortFilterViewT3OneLine.isSortFilterFromCampus() ? 0xFF191919 : 0XFF666666));
        if (itemData != null) {
            if (check) {
                mFilterItemImage.setImageUrl(itemData.tag);
                mFilterItemIcon.setImageUrl(itemData.getPrimaryData());
            } else {
                mFilterItemImage.setImageUrl(itemData.hint);
                mFilterItemIcon.setImageUrl(itemData.getSecondaryData());
            }
        }
        setSelected(check);
    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setIcon(String url) {

    }

    /**
     * Subclasses can return false here to stop initialize from applying the selected background to
     * the parent row.
     */
    public boolean changeParentBackground() {

        return true;
    }
}
