/*
 * A tappable filter chip that shows a header, a name (as plain text or as an image loaded by hash)
 * and a tail, and switches between two rounded backgrounds and two images as its selected state
 * changes. setData binds a FilterItem, builds both backgrounds and wires the click handler.
 * setSelected then applies the background and image for the state, so before setData runs the
 * backgrounds and hashes are still null. The click handler flips the item's own selected flag and
 * reports it through the listener, but does not call setSelected itself.
 */
package me.ele.search.views.rapidfilter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.xsearch.widgets.Pinnable;

public class LargeDiscountFilterView extends FrameLayout implements Pinnable {

    private TextView mHeaderText;

    private TextView mTailText;

    private TextView mNameText;

    private ImageView mIconView;

    private View mContainerView;

    private FilterItem mLargeDiscountFilter;

    private GradientDrawable mNormalBackground;

    private GradientDrawable mSelectedBackground;

    /**
     * Set only when the bound filter has a full icon with a non-empty normal hash.
     */
    private String mNormalHash;

    private String mSelectedHash;

    public LargeDiscountFilterView(Context context) {
        this(context, null);
    }

    public LargeDiscountFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeDiscountFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and caches its children; every later method uses these
     * references without null checks.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sc_view_large_discount_filter, this, true);
        mContainerView = findViewById(R.id.sc_large_discount_container);
        mHeaderText = (TextView) findViewById(R.id.sc_large_discount_header_text);
        mTailText = (TextView) findViewById(R.id.sc_large_discount_tail_text);
        mNameText = (TextView) findViewById(R.id.sc_large_discount_name_text);
        mIconView = (ImageView) findViewById(R.id.sc_large_discount_name_image);
    }

    public void setData(@NonNull final FilterItem filter, final OnFilterActionListener listener) {
        mLargeDiscountFilter = filter;

        setOnClickListener(view -> {
            // Clicks are ignored while the search screen is loading; the cast requires the view's
            // context to be an XSearchActivity.
            if (SearchViewUtils.isLoading((XSearchActivity) getContext())) {
                return;
            }
            if (listener != null) {
                // The item's flag is flipped before the callbacks so listeners see the new state;
                // with no listener a click changes nothing.
                filter.setSelected(!filter.isSelected());
                listener.onFilterClick(mContainerView, filter);
                listener.onFilterSelectionChanged(mContainerView, filter, 0);
            }
        });

        mHeaderText.setText(filter.headerText);
        mTailText.setText(filter.tailText);
        // Null parts become empty, so a filter with only a name reads as just that name.
        setContentDescription(String.format("%s%s%s", StringUtils2.nullToEmpty(filter.headerText),
                StringUtils2.nullToEmpty(filter.name), StringUtils2.nullToEmpty(filter.tailText)));
        FilterItem.FullIcon fullIcon = filter.fullIcon;
        if (fullIcon != null && StringUtils2.isNotEmpty(fullIcon.normalHash)) {
            // Scales the 14dp base by the icon's ratio, e.g. ratio 3 gives 42dp in pixels,
            // truncated to an int.
            int imageWidth = (int) (filter.fullIcon.ratio * ScreenUtil2.dpToPx(14f));
            ViewGroup.LayoutParams params = mIconView.getLayoutParams();
            mNameText.setVisibility(GONE);
            mIconView.setVisibility(VISIBLE);
            mNormalHash = fullIcon.normalHash;
            mSelectedHash = fullIcon.selectedHash;
            // The width is applied only when the icon already has layout params.
            if (params != null) {
                params.width = imageWidth;
                mIconView.setLayoutParams(params);
            }
        } else {
            mNameText.setVisibility(VISIBLE);
            mIconView.setVisibility(GONE);
            mNameText.setText(filter.name);
        }

        FilterItem.BackgroundStyle bgS = filter.getBgStyle();
        final int normalColor = ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color);
        // Fill and border share the same default color resource.
        final int normalBorderColor = ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color);
        final int defaultSelectedColor = ResourceHelper.getColor(R.color.sc_large_discount_selected_bg_color);
        final int defaultSelectedBorderColor = ResourceHelper.getColor(R.color.sc_large_discount_selected_border_color);

        // Each color from the filter's style falls back to the resource default via
        // parseColorOrDefault; corners are 6dp and the stroke is 0.5dp rounded to whole pixels.
        mNormalBackground = SearchViewUtils.createRoundedBackground(
                ColorParser.parseColorOrDefault(bgS.normalBgColor, normalColor), ScreenUtil2.dpToPx(6f));
        mNormalBackground.setStroke(ScreenUtil2.dpToPxRounded(0.5f),
                ColorParser.parseColorOrDefault(bgS.normalBorder, normalBorderColor));
        mSelectedBackground = SearchViewUtils.createRoundedBackground(
                ColorParser.parseColorOrDefault(bgS.selectedBgColor, defaultSelectedColor), ScreenUtil2.dpToPx(6f));
        mSelectedBackground.setStroke(ScreenUtil2.dpToPxRounded(0.5f),
                ColorParser.parseColorOrDefault(bgS.selectedBorder, defaultSelectedBorderColor));
        // Reported only after both backgrounds exist; the position is always 0.
        if (listener != null) {
            listener.onFilterBind(mContainerView, filter, 0);
        }
    }

    /**
     * Clears both the item's flag and the visuals; does nothing before any setData.
     */
    public void clearFilterSelected() {
        if (mLargeDiscountFilter != null) {
            mLargeDiscountFilter.setSelected(false);
            setSelected(mLargeDiscountFilter.isSelected());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        String imageHash = null;
        if (selected) {
            imageHash = mSelectedHash;
            // The background goes on the inner container, not on this view.
            mContainerView.setBackground(mSelectedBackground);
        } else {
            imageHash = mNormalHash;
            mContainerView.setBackground(mNormalBackground);
        }
        // An empty hash for the state leaves the current image in place, so a chip shown as text
        // never loads one.
        if (StringUtils2.isNotEmpty(imageHash)) {
            SearchViewUtils2.loadImage(mIconView, imageHash);
        }
    }

    @Override
    public int getFixedHeight() {
        // Constant height used when the chip is pinned.
        return ScreenUtil2.dpToPx(38f);
    }

    @Override
    public void setPined(boolean isPin) {

    }

    /**
     * This view always passes position 0 to the position-taking callbacks.
     */
    public interface OnFilterActionListener {
        void onFilterBind(View view, FilterItem filter, int position);

        void onFilterClick(View view, FilterItem filter);

        void onFilterSelectionChanged(View view, FilterItem filter, int position);
    }
}
