/*
 * A scrollable TabLayout whose tabs each show an icon frame above a title. setViewPager binds it
 * to a ViewPager and inflates one custom tab view per channel; it also wires the selection styling
 * and the exposure and click tracking. The selected tab's icon frame gets a gradient built from
 * the theme color, and its indicator view gets its own color. The layout is its own
 * TabImageListener: scroll-driven calls fade the icons and resize the titles between the shown,
 * hiding and hidden states. onMeasure records the icon frame height, which the app-bar listener
 * reads through getIconIvMeasuredHeight as the fade distance.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foodchannel.model.ChannelItem;
import me.ele.foodchannel.theme.ChannelTheme;

public class CHLChannelTabLayout extends TabLayout implements TabImageListener {

    /**
     * Tabs in position order, filled only by setViewPager and walked by the three image-state
     * callbacks.
     */
    List<Tab> tabsList = new ArrayList<>();

    private TabLayout.Tab selectedTab;
    private LayoutInflater inflater;

    private Context context;
    private GradientDrawable selectedTabBg;

    private int iconIvMeasuredHeight;
    @ColorInt
    private int indicatorColor = Color.TRANSPARENT;

    /**
     * These are raw pixels, not dp. paddingTopPx becomes the top padding in initView, and together
     * with hideTopPx it adjusts the icon height reported to the app-bar listener.
     */
    private int paddingTopPx = 21;
    private int hideTopPx = 12;
    /**
     * Both sizes go to TextView.setTextSize(float), which reads them as sp. Titles are 12 while
     * icons show and 14 once they are hidden.
     */
    private int imageHideTextSize = 14;
    private int imageShowTextSize = 12;
    private boolean isHideImage = false;

    public CHLChannelTabLayout(Context context) {
        this(context, null);
    }

    public CHLChannelTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHLChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * getImageHideTextSize returns imageHideTextSize whatever the length is, so every title, null
     * included, resolves to 14.
     */
    private int getShowTextSize(CharSequence tabText) {
        return getImageHideTextSize(tabText == null ? 0 : tabText.length());
    }

    private int getImageHideTextSize(int textLength) {
        return imageHideTextSize;
    }

    private void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.setPadding(0, paddingTopPx, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns quietly for a null tab or a tab without a custom view. This covers color setters
     * called before setViewPager, while selectedTab is still null. A selected tab falls back to
     * the unselected background until a theme color has created selectedTabBg.
     */
    private void updateTabView(Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView mTvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frameLayout = view.findViewById(R.id.fl_icon);
        View indicatorView = view.findViewById(R.id.indicator_view);
        indicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
        indicatorView.setBackgroundColor(indicatorColor);
        if (selected && selectedTabBg != null) {
            frameLayout.setBackground(selectedTabBg);
            mTvTitle.setTextAppearance(context, R.style.SpMenuTextSelected);
        } else {
            frameLayout.setBackground(getResources().getDrawable(R.drawable.chl_tab_image_unselected_bg));
            mTvTitle.setTextAppearance(context, R.style.SpMenuTextUnSelected);
        }
    }

    /**
     * set color for indicator view
     */
    public void setIndicatorColor(@ColorInt int color) {
        this.indicatorColor = color;
        // Restyles the selected tab right away so the new color shows without waiting for a
        // selection change.
        updateTabView(selectedTab, true);
    }

    public void setTheme(@NonNull ChannelTheme theme) {
        setThemeColor(theme.getThemeColor());
        setIndicatorColor(theme.getIndicatorColor());
    }

    /**
     * set background color for tab which is selected
     */
    public void setThemeColor(@ColorInt int color) {
        int[] colors = new int[]{color, 0x9fff};

        // The drawable is reused so that a frame already holding it as its background picks up the
        // new colors through setColors.
        if (selectedTabBg == null) {
            selectedTabBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            selectedTabBg.setShape(GradientDrawable.OVAL);
            selectedTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            selectedTabBg.setColors(colors);
        }

        // Reapplies the styling to the current tab so that a drawable created just now gets
        // attached to its frame.
        updateTabView(selectedTab, true);
    }

    public void setViewPager(ViewPager mViewPage, final List<ChannelItem> channels, final String pageTitle) {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.chl_tablayout_bg));
        // With no channels or only one channel the bar is hidden and no tabs or listeners are set
        // up.
        if (channels == null || channels.size() == 1) {
            this.setVisibility(GONE);
            return;
        }
        // The pager creates the tabs, and the loop then reads channels by tab index. The list
        // therefore needs at least as many entries as the adapter has pages, or get throws.
        super.setupWithViewPager(mViewPage);
        if (tabsList == null) {
            tabsList = new ArrayList<>();
        }
        tabsList.clear();
        int tabCount = this.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            ChannelItem channelItem = channels.get(i);
            final Tab tab = this.getTabAt(i);
            View view = inflater.inflate(R.layout.wm_channel_tab_item_view, null);
            TextView mTvTitle = view.findViewById(R.id.tv_title);
            EleImageView eleImageView = view.findViewById(R.id.iv_icon);
            eleImageView.setImageUrl(ImageUrlBuilder.of(channelItem.getIconUrl()).size(40).toString());
            mTvTitle.setText(channelItem.getTitle());
            if (tab != null) {
                tab.setCustomView(view);
            }
            // The first tab starts as the selected one, so its styling and selectedTab are set
            // before any selection event arrives.
            if (i == 0) {
                selectedTab = tab;
                updateTabView(tab, true);
            } else {
                updateTabView(tab, false);
            }
            tabsList.add(tab);
        }
        // Selection events keep selectedTab current, swap the styling between the old and new tab,
        // and send a click event. Reselection does nothing.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                selectedTab = tab;
                updateTabView(tab, true);
                trackClick(tab, pageTitle, channels);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        registerExposeTrack(channels, pageTitle);
    }

    @Override
    @Deprecated
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
    }

    @Override
    @Deprecated
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
    }

    /**
     * After each measure pass the height comes from the last tab that has a custom view with an
     * icon frame. Before the tabs are inflated it stays 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tabCount = this.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            FrameLayout frameLayout = null;
            Tab tab = this.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                frameLayout = tab.getCustomView().findViewById(R.id.fl_icon);
            }

            if (frameLayout != null) {
                iconIvMeasuredHeight = frameLayout.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Example: an icon frame measured at 80 px gives 80 + 21 - 12 = 89 px, the distance over which
     * the app-bar listener fades the icons.
     */
    public int getIconIvMeasuredHeight() {
        return iconIvMeasuredHeight + paddingTopPx - hideTopPx;
    }

    @Override
    public void onImageHiding(int slipUpDistance, int defaultHeight) {
        if (tabsList != null) {
            // rate runs from 0 at the start of the fade to 1 at the end.
            float rate = (float) slipUpDistance / (float) defaultHeight;

            for (Tab tab : tabsList) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tv_title);
                    // Example: a rate of 0.5 gives 12 + (14 - 12) * 0.5 = 13 sp for the title, 0.5
                    // alpha for the icon frame, and 0.5 alpha for the selected tab's indicator.
                    textView.setTextSize(imageShowTextSize + (getShowTextSize(textView.getText()) - imageShowTextSize) * rate);
                    FrameLayout frameLayout = view.findViewById(R.id.fl_icon);
                    frameLayout.setAlpha(1 - rate);
                    if (tab.isSelected()) {
                        View indicatorView = view.findViewById(R.id.indicator_view);
                        indicatorView.setAlpha(rate);
                    }
                }
            }
            isHideImage = false;
            // The gradient background is put back whenever some tabs exist, replacing the white
            // that onImageHideFinish sets.
            if (!tabsList.isEmpty()) {
                setBackgroundDrawable(getResources().getDrawable(R.drawable.chl_tablayout_bg));
            }
        }
    }

    @Override
    public void onImageHideFinish() {
        // Matches the end of the fade: icons fully transparent, titles at the hidden size and one
        // color, the selected indicator opaque, and the bar on a plain white background.
        for (Tab tab : tabsList) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setTextSize(getShowTextSize(textView.getText()));
                FrameLayout frameLayout = view.findViewById(R.id.fl_icon);
                frameLayout.setAlpha(0F);
                if (tab.isSelected()) {
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    indicatorView.setAlpha(1);
                }
                textView.setTextColor(getResources().getColor(R.color.color_19));
                textView.setTextSize(getShowTextSize(textView.getText()));
            }
        }
        isHideImage = true;
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onImageShow() {
        // Matches the start of the fade: icons opaque, titles at 12 sp, and the selected indicator
        // invisible through its alpha. The selected title gets color_19 and the others color_6.
        for (Tab tab : tabsList) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView textView = view.findViewById(R.id.tv_title);
                FrameLayout frameLayout = view.findViewById(R.id.fl_icon);
                frameLayout.setAlpha(1F);
                textView.setTextSize(imageShowTextSize);
                if (tab.isSelected()) {
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    indicatorView.setAlpha(0);
                    textView.setTextColor(getResources().getColor(R.color.color_19));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_6));
                }
            }
        }
        isHideImage = false;
        setBackgroundDrawable(getResources().getDrawable(R.drawable.chl_tablayout_bg));
    }

    /**
     * auto select for position
     */
    public void select(final int position) {
        // The tab is selected at once. The strip scroll is posted so it runs after the pending
        // layout; it uses offset 0, and false leaves the selected-text state alone.
        if (position < this.getTabCount()) {
            this.getTabAt(position).select();
            post(new Runnable() {
                @Override
                public void run() {
                    CHLChannelTabLayout.this.setScrollPosition(position, 0, false);
                }
            });
        }
    }

    private void registerExposeTrack(final List<ChannelItem> channels, final String pageTitle) {
        try {
            // Child 0 of TabLayout is its internal strip of tab views. Each view gets an exposure
            // tag whose spmd is its 1-based position.
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final int position = i;
                UTTrackerUtil.setExpoTag(viewGroup.getChildAt(i), "Exposure-Show_Category",
                        getEdgeUtParams(channels.get(i).category, pageTitle), new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "Category";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(position + 1);
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The tab position indexes both the channel's category and the 1-based spmd. Exceptions are
     * dropped, so a click is never blocked by tracking.
     */
    private void trackClick(final Tab tab, final String pageTitle, final List<ChannelItem> channels) {
        try {
            Map<String, String> utParams = new HashMap<>();
            utParams.put("page_title", pageTitle);
            utParams.put("category", channels.get(tab.getPosition()).category);
            UTTrackerUtil.trackClick("Button-Click_Category", utParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Category";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(tab.getPosition() + 1);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private Map<String, String> getEdgeUtParams(String categoryId, String pageTitle) {
        Map<String, String> utParams = new ArrayMap<>();
        utParams.put("page_title", pageTitle);
        utParams.put("category", categoryId);
        return utParams;
    }

    /**
     * Always returns this layout, which is the listener the app-bar offset listener drives.
     */
    public TabImageListener getTabImageListener() {
        return this;
    }
}
