/*
 * Renders one filter entry of a search popup as an optional icon, a title, a subtitle and two
 * badge markers, driven by a FilterItemImpl. The constructor inflates the layout and binds the
 * child views. initialize stores the item, sets the title, chooses the icon source, and applies
 * the selected, expanded, new-badge and badge flags. setChecked then restyles the title on each
 * toggle and, once an item is stored, can hide the new badge.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;

public class SearchPopupFilterItemView extends FrameLayout implements FilterItemContract.FilterItemView {

    EleImageView vIcon;
    TextView vTitle;
    TextView vSubTitle;
    ImageView vIconNew;
    ImageView vRedPoint;
    RelativeLayout vContainer;

    private FilterItemImpl mItemData;
    /**
     * Passed to ImageUrlBuilder as the square size for URL icons.
     */
    private static final int GRID_ITEM_ICON_SIZE = ResourceHelper.getDimension(R.dimen.fl_filter_grid_item_icon_size);

    public SearchPopupFilterItemView(Context context) {
        this(context, null);
    }

    public SearchPopupFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPopupFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sc_view_item_popup_filter, this);
        vIcon = (EleImageView) findViewById(R.id.icon);
        vTitle = (TextView) findViewById(R.id.title);
        vSubTitle = (TextView) findViewById(R.id.sub_title);
        vIconNew = (ImageView) findViewById(R.id.icon_new);
        vRedPoint = (ImageView) findViewById(R.id.red_point);
        vContainer = (RelativeLayout) findViewById(R.id.ll_container);
        //设置默认的背景
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getFilterColor())) {
            FilterGuide.FilterStyle.applyDefaultBackground(vContainer);
        }
    }

    @Override
    public void initialize(FilterItemImpl itemData) {
        this.mItemData = itemData;
        setTitle(itemData.getName());
        Drawable drawable = itemData.getIcon();
        String urlStr = itemData.getIconUrl();

        // A drawable wins over a URL, and the icon is hidden only when neither is present. This
        // matters for a reused view whose icon was shown by an earlier item, because both setIcon
        // overloads return early on empty input without touching visibility.
        if (drawable != null) {
            setIcon(itemData.getIcon());
        } else if (StringUtils2.isNotEmpty(urlStr)) {
            setIcon(itemData.getIconUrl());
        } else {
            vIcon.setVisibility(GONE);
        }

        setCheckable(itemData.isSelected());
        setChecked(itemData.isExpanded());
        updateNewIcon(itemData.isNewBadgeShown());
        updateRedPoint(itemData.shouldShowBadge());
    }

    @Override
    public FilterItemImpl getItemData() {
        return mItemData;
    }

    /**
     * Exposes the title view so callers can adjust it directly. setSubTitle is not called by
     * initialize either, so the subtitle only changes when a caller sets it.
     */
    public TextView getTitle() {
        return vTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        vTitle.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        vSubTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        vTitle.setSelected(checked);
        // A checked title gets the configured sort-icon colour when that string is non-empty,
        // otherwise the blue resource, plus a bold face. An unchecked title gets the bar text
        // colour and the normal face.
        if (vTitle.isSelected()) {
            //设置选中颜色
            vTitle.setTextColor(!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor()) ? Color.parseColor(FilterGuide.FilterStyle.getSortIconColor()) : ContextCompat.getColor(getContext(), R.color.blue));
        } else {
            //设置非选中颜色
            vTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
        }
        vTitle.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // The null check lets setChecked run before initialize. Clearing only hides the badge view
        // and leaves the item's flag unchanged.
        if (null != mItemData && mItemData.isNewBadgeShown() && checked) { // Clear new icon
            updateNewIcon(false);
        }
    }

    @Override
    public void setCheckable(boolean checkable) {
        // 无需处理
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        vIcon.setPlaceHolderImage(drawable);
        vIcon.setVisibility(VISIBLE);
    }

    @Override
    public void setIcon(String iconUrl) {
        if (StringUtils2.isEmpty(iconUrl)) {
            return;
        }

        // Clears any placeholder set earlier by the drawable overload before loading the URL.
        vIcon.setPlaceHolderImage(null);
        vIcon.setImageUrl(ImageUrlBuilder.of(iconUrl).setSquareDp(GRID_ITEM_ICON_SIZE));
        vIcon.setVisibility(VISIBLE);
    }

    private void updateNewIcon(boolean shown) {
        vIconNew.setVisibility(shown ? VISIBLE : GONE);
    }

    private void updateRedPoint(boolean shown) {
        vRedPoint.setVisibility(shown ? VISIBLE : GONE);
    }

}
