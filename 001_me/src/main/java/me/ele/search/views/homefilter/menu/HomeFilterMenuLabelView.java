/*
 * Builds the label for one filter-menu group and picks its child views by inflating one of several
 * layouts based on the group's style string. The constructor stores the group data and count flag
 * before the layout is built, because the build step reads both. Afterwards the filter count and
 * the selected state decide the label colour. The click wrapper either flips the search-mode text
 * or recolours the label before passing the click on. Highlighting tints the label, icon and count
 * views together.
 */
package me.ele.search.views.homefilter.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.o2ofilter.ui.FilterMenuCountTextView;
import me.ele.search.views.o2ofilter.ui.FilterMenuTextView;

/**
 * Label of a home filter menu group; its layout depends on the group's filter style.
 */
public class HomeFilterMenuLabelView extends RelativeLayout {

    private FilterMenuCountTextView mCountTextView;
    private FilterMenuTextView mLabelTextView;
    /**
     * When false, setCount and updateLabelColor do nothing; it starts from menuItem.isMultiStyle()
     * and the multi styles can force it on.
     */
    private boolean mShowCount = false;
    private int mFilterCount = 0;
    /**
     * Stays -1 until setGroupId is called; this view only stores it for callers.
     */
    private int groupId = -1;
    private EleImageView mIconImageView;
    private final boolean isNewStyle;
    /**
     * True only in the multi styles when the group has no rapid filter item; it makes the count
     * bubble appear only for counts above zero.
     */
    private boolean showNewIcon;
    private FilterMenuItem groupData;
    private ImageView mImageView;

    public HomeFilterMenuLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isNewStyle = true;
        init(context);
    }

    /**
     * The order matters: mShowCount and groupData must be set before init, because init switches
     * on groupData.style and hideArrow reads mShowCount.
     */
    public HomeFilterMenuLabelView(Context context, FilterMenuItem menuItem, boolean hasColor) {
        super(context);
        isNewStyle = true;
        mShowCount = menuItem.isMultiStyle();
        groupData = menuItem;
        init(context);
    }

    public HomeFilterMenuLabelView(Context context) {
        this(context, null);
    }

    public HomeFilterMenuLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A style string matching no case inflates nothing, so the label, count and icon views stay
     * null; the null checks below and in setName and setHighLighted cover that. Switching on a
     * null String throws NullPointerException.
     */
    private void init(Context context) {
        DebugLog.logDebug("HomeFilter", "isNewStyle=true");
        String style = groupData.style;
        switch (style) {
            case "home_filter_style_single": {
                LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_label_count, this, true);
                RelativeLayout container = findViewById(R.id.sc_o2o_filter_menu_label_container);
                mCountTextView = findViewById(R.id.sc_o2o_filter_menu_label_count);
                mLabelTextView = findViewById(R.id.sc_o2o_filter_menu_label_text);
                // The two colours are passed in the opposite order from the multi styles below.
                mCountTextView.setThemeColor(Color.WHITE, HomeFilterUtils.getSelectedTextColor(context));
                if (container.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) container.getLayoutParams();
                }
                if (mCountTextView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) mCountTextView.getLayoutParams();
                    // The badge is moved from top alignment to a 13dp square, centred vertically
                    // with a 2dp bottom margin.
                    params.removeRule(RelativeLayout.ALIGN_TOP);
                    params.width = ScreenUtil2.dpToPx(13.0F);
                    params.height = ScreenUtil2.dpToPx(13.0F);
                    params.topMargin = 0;
                    params.bottomMargin = ScreenUtil2.dpToPx(2.0F);
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                break;
            }
            case "home_filter_style_directly_text": {
                LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_label, this, true);
                mLabelTextView = findViewById(R.id.sc_o2o_filter_menu_label_text);
                // Removing the width cap lets the full label text show, since this style has no
                // count or arrow next to it.
                mLabelTextView.setMaxWidth(Integer.MAX_VALUE);
                hideArrow();
                break;
            }
            case "home_filter_style_multi":
            case "home_filter_style_rapid_multi": {
                LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_label_count, this, true);
                mLabelTextView = findViewById(R.id.sc_o2o_filter_menu_label_text);
                mCountTextView = findViewById(R.id.sc_o2o_filter_menu_label_count);
                mIconImageView = findViewById(R.id.sc_o2o_filter_menu_label_icon_view);
                // The count then shows the same pressed and selected state as this label view.
                mCountTextView.setDuplicateParentStateEnabled(true);
                mCountTextView.setThemeColor(HomeFilterUtils.getSelectedTextColor(context), Color.WHITE);
                showNewIcon = !groupData.hasRapidFilterItem();

                mIconImageView.setVisibility(GONE);
                // With rapid items the count is always visible; without them it starts hidden and
                // setCount shows it once a count exists.
                mCountTextView.setVisibility(showNewIcon ? GONE : VISIBLE);
                if (showNewIcon) {
                    // Forced on so that setCount and updateLabelColor act for this style whatever
                    // isMultiStyle returned.
                    mShowCount = true;
                    if (mCountTextView.getLayoutParams() instanceof LayoutParams) {
                        LayoutParams params = (LayoutParams) mCountTextView.getLayoutParams();
                        // Without RIGHT_OF the count is placed only by its margins: 7dp from the
                        // top and 20.5dp (30.5 - 10) from the left, so it sits over the label.
                        params.removeRule(RelativeLayout.RIGHT_OF);
                        params.topMargin = ScreenUtil2.dpToPx(7.0F);
                        params.leftMargin = ScreenUtil2.dpToPx(30.5F - 10);
                    }
                }
                break;
            }
            case "home_filter_style_search_mode": {
                LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_search_mode, this, true);
                mLabelTextView = findViewById(R.id.sc_o2o_filter_menu_label_text);
                mLabelTextView.setMaxWidth(Integer.MAX_VALUE);
                hideArrow();
                break;
            }
        }
        // Shared setup for each style that found a label view; font padding is dropped so the text
        // lines up with the count badge.
        if (null != mLabelTextView) {
            mLabelTextView.setIncludeFontPadding(false);
            mLabelTextView.setDuplicateParentStateEnabled(true);
            mLabelTextView.setThemeColor(HomeFilterUtils.getDefaultThemeColor(), HomeFilterUtils.getSelectedTextColor(context), Color.WHITE);
        }
    }

    /**
     * Example: with count 0 and the view not selected the label gets the default theme colour;
     * with count 0 but selected, or with count 2, it gets the selected colour.
     */
    private void updateLabelColor() {
        if (mShowCount && null != mLabelTextView) {
            if (mFilterCount == 0 && !isSelected()) {
                mLabelTextView.setTextColor(HomeFilterUtils.getDefaultThemeColor());
            } else {
                mLabelTextView.setTextColor(HomeFilterUtils.getSelectedTextColor(getContext()));
            }
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The caller's listener is wrapped, so a click while the XSearchActivity is loading is
        // dropped entirely and the listener never runs.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof XSearchActivity && SearchViewUtils.isLoading(((XSearchActivity) getContext()))) {
                    return;
                }
                // In search mode a click flips the mode and keeps filterName equal to the new
                // label text; the colour update is skipped on this path.
                if (groupData.isSearchModeStyle() && groupData.filterStyle != null && mLabelTextView != null) {
                    groupData.filterStyle.inverseBrowMode();
                    mLabelTextView.setText(groupData.filterStyle.getSearchModeString());
                    groupData.filterName = groupData.filterStyle.getSearchModeString();
                } else {
                    updateLabelColor();
                }

                listener.onClick(HomeFilterMenuLabelView.this);
            }
        });
    }

    /**
     * Only browse modes 2 and 3 are accepted. The mode is flipped once only when it differs from
     * browseModeSwitch, so repeated calls with the same value change nothing. Example: a stored
     * switch of 2 and an argument of 3 cause one flip.
     */
    public void updateBrowseModeImage(int browseMode) {
        if (groupData.isSearchModeStyle() && groupData.filterStyle != null) {
            if (browseMode == 3 || browseMode == 2) {
                if (groupData.filterStyle.browseModeSwitch != browseMode) {
                    groupData.filterStyle.inverseBrowMode();
                    groupData.filterName = groupData.filterStyle.getSearchModeString();
                    mLabelTextView.setText(groupData.filterStyle.getSearchModeString());
                }
            }
        }
    }

    /**
     * With a count view the count's background is cleared; otherwise the label's compound
     * drawables are removed.
     */
    private void hideArrow() {
        if (mShowCount) {
            mCountTextView.setBackground(null);
        } else {
            mLabelTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setName(String text) {
        if (null != mLabelTextView) {
            mLabelTextView.setText(text);
        }
    }

    /**
     * The stored count feeds updateLabelColor, but this method does not recolour the label itself;
     * that happens on click.
     */
    public void setCount(int count) {
        if (mShowCount) {
            mFilterCount = count;
            mCountTextView.setCount(count);
            if (showNewIcon) {
                // the count bubble is only shown while something is selected
                boolean visible = count > 0;
                mCountTextView.setVisibility(visible ? VISIBLE : GONE);
                mIconImageView.setVisibility(GONE);
            }
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Each child view that exists is updated. The icon is tinted with the selected colour through
     * SRC_ATOP, and a null filter restores its own colours. The accessibility selected state
     * follows the flag.
     */
    public void setHighLighted(boolean highLighted) {
        if (mLabelTextView != null) {
            mLabelTextView.setHighlighted(highLighted);
        }
        if (mIconImageView != null) {
            if (highLighted) {
                mIconImageView.setImageColorFilter(new PorterDuffColorFilter(HomeFilterUtils.getSelectedTextColor(getContext()), PorterDuff.Mode.SRC_ATOP));
            } else {
                mIconImageView.setImageColorFilter(null);
            }
        }
        if (mCountTextView != null) {
            mCountTextView.updateLabelColor(highLighted);
        }

        SearchViewUtils.setAccessibilitySelected(this, highLighted);
    }
}
