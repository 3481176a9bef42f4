/*
 * Shows a drop-down filter panel under an anchor for one entry of a filter menu. The panel is
 * either a single-choice list or a grouped tag panel with a price range, confirm and reset.
 * selectMenu drives it: it checks the index against the data from setMenuData, rebuilds the
 * container for that item and shows the window with a slide-in. Choices are written into the item
 * model and reported through FilterListener. A DataRequester, when set, loads missing price data
 * before the tag panel fills. While shown, the window listens on EventBus, and each dismissal
 * records the index and time so that an immediate re-tap is dropped.
 */
package me.ele.search.views.homefilter.submenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DimenUtils;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.search.biz.event.SearchEvents.FilterChangedEvent;
import me.ele.search.page.config.SearchConfig;
import me.ele.search.page.config.feature.SearchFeatureFlag;
import me.ele.search.utils.ScreenUtils;
import me.ele.search.views.homefilter.model.HomeFilterMenu;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterOption;
import me.ele.search.views.homefilter.model.PriceRangeData.PriceRangeBound;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.ui.HomeFilterPriceView;
import me.ele.search.views.homefilter.ui.HomePriceRangeView;
import me.ele.search.views.o2ofilter.ui.FilterTabContainerView;
import me.ele.search.xsearch.theme.SearchThemeConfig;

public class HomeFilterPopupView extends PopupWindow {

    /**
     * Used only by the tag panel, and only when the item has no price data yet. The implementation
     * must report progress through the given callback so the panel can hide, fill or close itself.
     */
    public interface DataRequester {
        void startRequest(RequestCallback callback);
    }

    /**
     * Host callbacks keyed by menu index. onMenuShowing is called with true before showing, and
     * its return value picks the reveal animation; it is called with false on every dismissal.
     * onItemAdded reports an exposed entry by name with a position code.
     */
    public interface FilterListener {
        boolean onMenuShowing(int menuIndex, boolean resetExposure);
        void onItemAdded(int menuIndex, String tabName, int stableIndex);
        void onMenuSelectionChanged(int menuIndex);
        void onMenuClosed(int menuIndex);
        void onMenuReset(int menuIndex);
    }

    /**
     * Outcome of a DataRequester call: start hides the tag area, success builds the groups, and
     * failure closes the popup without animation.
     */
    public interface RequestCallback {
        void onRequestStart();
        void onRequestSuccess();
        void onRequestFailed();
    }

    private final Context context;
    private View popupContentView;
    private List<HomeFilterMenuItem> menuItems;
    private FilterListener filterListener;
    private ViewGroup containerLayout;
    private TextView selectedCountView;
    private Button resetButton;
    private DataRequester requester;
    private View anchorView;
    private ValueAnimator backgroundAnimator;
    private View topBackgroundView;
    /**
     * -1 after construction and after setMenuData, until selectMenu accepts an index. Every
     * listener callback is sent with this value.
     */
    private int selectedIndex = -1;
    /**
     * Read once in the constructor. It switches the bottom background, the confirm button layout,
     * the loading spinner, the rounded list container and the price range listener.
     */
    private boolean newStyleEnabled;
    /**
     * Menu index and wall-clock millis of the latest dismissal. selectMenu drops a tap on that
     * same index within 500 ms, such as an outside touch that closed the window and then reached
     * the anchor of the same menu.
     */
    private Pair<Integer, Long> lastDismissInfo;
    /**
     * While true, the dismiss listener reports onMenuClosed. notifySelectionChanged sets it false
     * so the close after a confirmed choice skips onMenuClosed, and the listener then restores it
     * to true.
     */
    private boolean ignoreNextDismiss = true;
    private ScrollView scrollView;
    private LinearLayout bottomArea;
    /**
     * Shared by both blank areas of the layout; it closes with the fade and slide-out.
     */
    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup(true);
        }
    };

    public HomeFilterPopupView(Context context) {
        super(context);
        this.context = context;
        // Evaluated before initView because initView already branches on it.
        newStyleEnabled = SearchConfig.getInstance(context).isEnabled(SearchFeatureFlag.EnableNewFilterStyle);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflated with no parent because the PopupWindow supplies the window; its size comes from
        // setWidth and setHeight below.
        popupContentView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_window, null);
        // 设置点击空白区域可关闭
        View dismissArea1 = popupContentView.findViewById(R.id.sc_filter_popup_dismiss_area1);
        dismissArea1.setOnClickListener(dismissClickListener);
        View dismissArea2 = popupContentView.findViewById(R.id.sc_filter_popup_dismiss_area2);
        dismissArea2.setOnClickListener(dismissClickListener);
        containerLayout = (ViewGroup) popupContentView.findViewById(R.id.sc_filter_popup_container);
        // In the new style, the content view gets a solid background color. animateIn later fades
        // this drawable's alpha.
        if (newStyleEnabled) {
            setBottomBackground(new ColorDrawable(ResourceUtils.getColor(R.color.sc_filter_popup_container_bg_color)));
        }

        setContentView(popupContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no window background, only the content view's own background shows behind the
        // panel.
        setBackgroundDrawable(null);
        // A touch outside the window closes it, which runs the dismiss listener below like every
        // other close path.
        setOutsideTouchable(true);
        // Runs on every close: blank-area tap, outside touch, confirm, list pick, filter event or
        // request failure.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (filterListener != null) {
                    // Sent with false first, whether the close followed a confirmed choice or not.
                    filterListener.onMenuShowing(selectedIndex, false);
                    // 未确认选择而关闭时才回调关闭
                    if (ignoreNextDismiss) {
                        filterListener.onMenuClosed(selectedIndex);
                    } else {
                        ignoreNextDismiss = true;
                    }
                }
                // Pairs with the register call in showPopup, so the event subscription only lasts
                // while the window is up.
                EventBus.getDefault().unregister(HomeFilterPopupView.this);

                // Stored after the callbacks so that selectMenu can compare the next tap against
                // this close.
                lastDismissInfo = new Pair<>(selectedIndex, System.currentTimeMillis());
            }
        });
    }

    /**
     * EventBus delivers FilterChangedEvent here on the main thread while the window is registered;
     * the popup closes at once, without the slide-out.
     */
    public void onEventMainThread(FilterChangedEvent event) {
        dismissPopup(false);
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Replaces the model list and forgets the open index; a window that is already showing is not
     * rebuilt here.
     */
    public void setMenuData(HomeFilterMenu menu) {
        selectedIndex = -1;
        menuItems = menu.getMenuItemDataList();
    }

    /**
     * Returns true only when a panel was built and shown. An out-of-range index, or no data yet,
     * closes with animation. A tap while showing closes without animation and returns false, so
     * tapping any menu while open only closes and does not switch.
     */
    public boolean selectMenu(int index, View anchorView) {
        if (index < 0 || menuItems == null || index >= menuItems.size()) {
            dismissPopup(true);
            return false;
        }

        if (isShowing()) {
            dismissPopup(false);
            return false;
        }

        // 同一菜单刚关闭时忽略本次点击
        if (lastDismissInfo != null && lastDismissInfo.first == index
                && System.currentTimeMillis() - lastDismissInfo.second < 500) {
            return false;
        }

        this.anchorView = anchorView;
        selectedIndex = index;

        // 构造内容视图
        HomeFilterMenuItem menuItem = menuItems.get(index);
        // Called on the item before any view is built from it.
        menuItem.resetUiState();

        // Only one panel lives in the container at a time. An item of neither kind leaves it
        // empty, but the window is still shown.
        containerLayout.removeAllViews();
        if (menuItem.isCommonMenu()) {
            renderCommonMenu(menuItem);
        } else if (menuItem.isComprehensiveMenu()) {
            renderComprehensiveMenu(menuItem);
        }

        showPopup(anchorView);
        return true;
    }

    public void setRequester(DataRequester requester) {
        this.requester = requester;
    }

    /**
     * The top view exists only after a tag panel has been rendered; before that this call does
     * nothing.
     */
    public void setTopBackground(Drawable background) {
        if (topBackgroundView != null) {
            topBackgroundView.setBackground(background);
        }
    }

    /**
     * Also used by initView for the new-style color. Replacing the drawable here changes what the
     * background fade animates on the next opening.
     */
    public void setBottomBackground(Drawable background) {
        if (popupContentView != null) {
            popupContentView.setBackground(background);
        }
    }

    /**
     * The host is asked first because its answer selects the animation. A still-running background
     * fade is ended so it stops changing the drawable's alpha before the new opening.
     */
    private void showPopup(View anchorView) {
        // popup出现之前通过监听器告知上层最新的状态
        boolean needResetExposure = false;
        if (filterListener != null) {
            needResetExposure = filterListener.onMenuShowing(selectedIndex, true);
        }
        if (backgroundAnimator != null && backgroundAnimator.isRunning()) {
            backgroundAnimator.end();
        }
        showAsDropDown(anchorView);
        // Registered only after the window is shown; the dismiss listener unregisters it.
        EventBus.getDefault().register(this);

        final HomeFilterPopupView popup = this;
        final boolean animate = needResetExposure;
        // Posted so the container has been laid out, because animateIn reads its height for the
        // start offset.
        containerLayout.post(() -> popup.animateIn(animate));
    }

    private void animateIn(boolean needResetExposure) {
        // Starts the container shifted up by its full height, or by its height minus
        // HomeFilterMenuView.FIXED_HEIGHT when the host asked. For example, a 600 px container
        // starts at -600, or at -(600 - FIXED_HEIGHT).
        containerLayout.setTranslationY(-containerLayout.getHeight() + (needResetExposure ? HomeFilterMenuView.FIXED_HEIGHT : 0));
        // In that case only the background fades in, from alpha 0 to 255 through
        // updateBackgroundAlpha, and the content is set fully opaque at once. Otherwise the whole
        // content view animates its alpha to 1, which undoes the fade-out of the animated dismiss.
        if (needResetExposure && popupContentView.getBackground() != null) {
            final Drawable background = popupContentView.getBackground();
            backgroundAnimator = ValueAnimator.ofInt(0, 255);
            backgroundAnimator.addUpdateListener(animation -> updateBackgroundAlpha(background, animation));
            backgroundAnimator.start();
            popupContentView.setAlpha(1.0f);
        } else {
            popupContentView.animate().alpha(1.0f).start();
        }
        // setListener(null) matters because the view's ViewPropertyAnimator keeps its listener
        // between animations. Without it, the slide-in would reuse the dismiss listener and close
        // the window when it ends.
        containerLayout.animate().translationY(0.0f).setListener(null).start();
    }

    /**
     * Static, so the update lambda captures only the drawable. The animated value is an Integer
     * because the animator is built with ofInt.
     */
    private static void updateBackgroundAlpha(Drawable drawable, ValueAnimator animation) {
        if (drawable != null) {
            drawable.setAlpha((Integer) animation.getAnimatedValue());
        }
    }

    /**
     * With animation, the content fades to 0 and the container slides up by its height, and
     * dismiss runs when the slide ends. Without animation, the window closes immediately.
     */
    private void dismissPopup(boolean withAnimation) {
        if (withAnimation) {
            popupContentView.animate().alpha(0.0f).start();
            containerLayout.animate().translationY(-containerLayout.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            }).start();
        } else {
            dismiss();
        }
    }

    /**
     * Needs anchorView, which selectMenu sets before rendering. Example: screen 2000 px, anchor
     * top 300, anchor height 100, and 44 dp as 132 px leaves 1468. With 120 px rows, 1468 % 120 =
     * 28, so the result is 1440, exactly 12 rows.
     */
    private int calculateMaxHeight() {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int maxHeight = DimenUtils.getScreenHeight() - anchorLocation[1] - anchorView.getHeight() - DimenUtils.dp2px(44f);

        // 取整
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height);
        maxHeight -= maxHeight % itemHeight;

        return maxHeight;
    }

    // 创建综合排序菜单内容
    private void renderComprehensiveMenu(final HomeFilterMenuItem menuItem) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_comprehensive_filter, containerLayout, false);
        final ContentLoadingLayout loadingLayout = (ContentLoadingLayout) menuLayout.findViewById(R.id.sc_o2o_filter_comprehensive_loading);
        final ViewGroup categoryContainer = (ViewGroup) menuLayout.findViewById(R.id.sc_o2o_filter_category_root);
        final LinearLayout menuContainer = (LinearLayout) menuLayout.findViewById(R.id.filter_menu_container);
        scrollView = (ScrollView) menuLayout.findViewById(R.id.sc_filter_menu_scroll);
        topBackgroundView = menuLayout.findViewById(R.id.sc_o2o_filter_comprehensive_top_bg);
        View confirmButton = menuLayout.findViewById(R.id.sc_o2o_filter_popup_confirm);
        resetButton = (Button) menuLayout.findViewById(R.id.sc_o2o_filter_popup_reset);
        bottomArea = (LinearLayout) menuLayout.findViewById(R.id.sc_o2o_filter_popup_bottom_area);

        if (newStyleEnabled) {
            // 新样式，更改底部样式
            bottomArea.removeView(confirmButton);

            LayoutInflater.from(context).inflate(R.layout.sc_view_filter_comprehensive_confirm_btn_layout, bottomArea, true);
            confirmButton = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_container);
            ScreenUtils.applyStyle(confirmButton, Button.class);
            selectedCountView = (TextView) bottomArea.findViewById(R.id.sc_o2o_filter_confirm_count_tv);

            // setIncludeFontPadding(false)解除文字上下预留的空白
            resetButton.setIncludeFontPadding(false);

        }
        // The theme restyles both buttons. Reset gets a rounded secondary-color fill, with text in
        // the primary color when enabled and the same color at alpha 0x42 when disabled. Confirm
        // gets a rounded primary fill. An exception is printed, and whatever was applied before it
        // stays.
        if (SearchThemeConfig.getInstance(context).isThemeEnabled()) {
            try {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(SearchThemeConfig.getInstance(context).getSecondaryColor());
                gradientDrawable.setCornerRadius(DimenUtils.dpToPx(40));
                resetButton.setBackground(gradientDrawable);

                int bgPressed = SearchThemeConfig.getInstance(context).getPrimaryColor();
                int bgNormal = ColorUtils.setAlphaComponent(bgPressed, 0x42);
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                };
                int[] colors = new int[]{
                        bgPressed,
                        bgNormal
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);

                resetButton.setTextColor(colorStateList);
                GradientDrawable bGroudDrawable = new GradientDrawable();
                bGroudDrawable.setColor(SearchThemeConfig.getInstance(context).getPrimaryColor());
                bGroudDrawable.setCornerRadius(DimenUtils.dpToPx(40));
                confirmButton.setBackground(bGroudDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取所有标签选择的data
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View childView = menuContainer.getChildAt(i);
                    if (childView instanceof HomePriceRangeView) {
                        HomePriceRangeView rangeView = (HomePriceRangeView) childView;
                        rangeView.updateSelectData();
                    } else {
                        FilterTabContainerView tabContainer = (FilterTabContainerView) childView.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                        tabContainer.updateSelectDatas();
                    }
                }

                notifySelectionChanged();
                dismissPopup(true);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the views and notifies onMenuReset. The window stays open, and
                // the reset button and count are recomputed from the item afterwards.
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View childView = menuContainer.getChildAt(i);
                    if (childView instanceof HomePriceRangeView) {
                        HomePriceRangeView rangeView = (HomePriceRangeView) childView;
                        rangeView.clearPriceInfo();
                    } else {
                        FilterTabContainerView tabContainer = (FilterTabContainerView) childView.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                        tabContainer.clearSelect();
                        tabContainer.clearTextBoldStyle();
                    }
                }

                if (filterListener != null) {
                    filterListener.onMenuReset(selectedIndex);
                }

                updateConfirmButton(menuItem);
                updateSelectedCount(menuItem);
            }
        });

        loadingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap above 100 px between the root height and the panel height is taken as an
                // open soft keyboard. After 100 ms, every price input child is handed scrollView.
                int softInputLayoutHeight = loadingLayout.getRootView().getHeight()
                        - loadingLayout.getHeight();
                if (softInputLayoutHeight > 100) { // 说明出现了软键盘
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                                View childView = menuContainer.getChildAt(i);
                                if (childView instanceof HomeFilterPriceView) {
                                    ((HomeFilterPriceView) childView).onSoftBoardAppear(scrollView);
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        // Without a requester, or with price data already on the item, the groups are built
        // immediately. Otherwise the request decides: start hides the groups (and shows the
        // spinner only in the old style), success builds them, and failure closes the window.
        if (requester == null || menuItem.priceData != null) {
            loadingLayout.hideLoading();
            addFilterGroups(menuContainer, menuItem);
            categoryContainer.setVisibility(View.VISIBLE);
        } else {
            requester.startRequest(new RequestCallback() {
                @Override
                public void onRequestStart() {
                    if (!newStyleEnabled) {
                        loadingLayout.showLoading();
                    }

                    categoryContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onRequestSuccess() {
                    loadingLayout.hideLoading();
                    addFilterGroups(menuContainer, menuItem);
                    categoryContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRequestFailed() {
                    dismissPopup(false);
                }
            });
        }

        // Attached right away, even while loading, so the window can open before the request
        // answers.
        containerLayout.addView(menuLayout);
    }

    /**
     * Despite its use after each change, this toggles the reset button. It is enabled when at
     * least one option or the price is selected; with 0 tags and no price it is disabled.
     */
    private void updateConfirmButton(HomeFilterMenuItem menuItem) {
        if (resetButton != null) {
            resetButton.setEnabled(menuItem.getSelectCount() > 0 || menuItem.priceSelected);
        }
    }

    /**
     * The price selection counts as one extra entry: 2 tags plus a price shows (已选3).
     */
    private void updateSelectedCount(HomeFilterMenuItem menuItem) {
        if (selectedCountView != null && menuItem != null) {
            int count = menuItem.getSelectCount() + (menuItem.priceSelected ? 1 : 0);
            selectedCountView.setText(String.format("(已选%s)", count));
        }
    }

    /*
     * 添加标签布局
     * */
    @SuppressWarnings("deprecation")
    private void addFilterGroups(LinearLayout containerView, final HomeFilterMenuItem menuItem) {
        // A tag's grandparent is its FilterTabContainerView. In single-select groups, every tag
        // there is cleared before the tapped one takes its new state. The state is stored on the
        // option's uiSelect flag when the tag carries a HomeFilterOption, then the reset button
        // and the count are refreshed.
        View.OnClickListener filterItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newSelected = !v.isSelected();
                if (v.getParent() != null && v.getParent().getParent() instanceof FilterTabContainerView) {

                    FilterTabContainerView tabContainerView = (FilterTabContainerView) (v.getParent().getParent());
                    if (!tabContainerView.isMultiSelect()) {
                        tabContainerView.clearSelect();
                    }

                    tabContainerView.updateTextStyle(v, newSelected);
                }

                if (v.getTag() instanceof HomeFilterOption) {
                    ((HomeFilterOption) v.getTag()).uiSelect = newSelected;
                }

                v.setSelected(newSelected);

                updateConfirmButton(menuItem);
                updateSelectedCount(menuItem);

            }
        };
        // 对每个分类添加标签
        for (final HomeFilterOption filterOption : menuItem.filterOptions) {

            // The range view is used only when the price data has more than one range. A price
            // option with fewer ranges falls into the group branch, where it is skipped unless it
            // has item data.
            if (filterOption.isPriceView && menuItem.priceData.getPriceRanges().size() > 1) {
                HomePriceRangeView rangeView = new HomePriceRangeView(containerLayout.getContext(), menuItem, resetButton);
                containerView.addView(rangeView);

                if (newStyleEnabled) {
                    rangeView.setOnRangeChangeListener((minRange, maxRange) -> {
                        onPriceRangeChanged(menuItem, minRange, maxRange);
                    });
                }

                // Position in filterOptions, not among the added views, so skipped empty groups
                // still count toward the index.
                int groupIndex = menuItem.filterOptions.indexOf(filterOption);
                rangeView.trackExpose(filterListener, groupIndex, selectedIndex);
            } else {
                // 分组部分
                if (filterOption.itemDataList == null || filterOption.itemDataList.size() < 1) {
                    continue;
                }

                View filterGroupView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_item_popup_filter, containerLayout, false);
                final TextView groupNameView = (TextView) filterGroupView.findViewById(R.id.sc_o2o_filter_popup_group_name);
                final FilterTabContainerView tabContainerView = (FilterTabContainerView) filterGroupView.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                tabContainerView.setShowDraw(true);

                groupNameView.setText(filterOption.name);
                tabContainerView.setIsMultiSelect(filterOption.isMultiple);
                tabContainerView.setOnTagClickListener(filterItemClickListener);
                tabContainerView.setDataList(filterOption.itemDataList);

                final TextView expandView = (TextView) filterGroupView.findViewById(R.id.sc_o2o_filter_popup_expand_text);
                expandView.setSelected(false);

                // Toggles between 收起 and 展开. The first expansion tags the view, so the entries
                // past the first eight are reported once per built panel.
                expandView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        expandView.setSelected(!expandView.isSelected());
                        if (expandView.isSelected()) {
                            expandView.setText("收起");
                            tabContainerView.updateExpandState(true);
                            // 仅一次曝光,last为true
                            if (expandView.getTag() == null) {
                                expandView.setTag("hasExposed");
                                reportExposure(filterOption, menuItem.filterOptions.indexOf(filterOption), true);
                            }
                        } else {
                            expandView.setText("展开");
                            tabContainerView.updateExpandState(false);
                        }

                        // 展开后滚动，使标签区域完整可见
                        tabContainerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int[] tabLocation = new int[2];
                                tabContainerView.getLocationInWindow(tabLocation);
                                int bottom = tabLocation[1] + tabContainerView.getHeight();
                                int delta = bottom - scrollView.getHeight();
                                if (delta > 0) {
                                    scrollView.smoothScrollBy(0, delta + 10);
                                }
                            }
                        });
                    }
                });

                // The toggle appears only when there are more tags than twice getRow(). For
                // example, if getRow() returns 3, it shows from 7 tags.
                if (filterOption.itemDataList != null && filterOption.itemDataList.size() > tabContainerView.getRow() * 2) {
                    expandView.setVisibility(View.VISIBLE);
                }

                // 重置第0行的topMargin
                if (containerView.getChildCount() == 0) {
                    ((RelativeLayout.LayoutParams) groupNameView.getLayoutParams()).topMargin = DimenUtils
                            .dp2px(12f);
                }

                containerView.addView(filterGroupView);

                // Run after each group so the reset button and the count match the stored
                // selection as soon as the panel is built.
                updateConfirmButton(menuItem);
                updateSelectedCount(menuItem);

                int groupIndex = menuItem.filterOptions.indexOf(filterOption);
                // Reports the first eight tags now; the rest wait for the first expansion.
                reportExposure(filterOption, groupIndex, false);
            }
        }

    }

    /**
     * Registered only in the new style. It refreshes the count text from the item; the bounds
     * passed in are not read.
     */
    private void onPriceRangeChanged(HomeFilterMenuItem menuItem, PriceRangeBound minRange, PriceRangeBound maxRange) {
        updateSelectedCount(menuItem);
    }

    // 普通菜单内容
    private void renderCommonMenu(final HomeFilterMenuItem menuItem) {
        View menuLayout = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_common, containerLayout, false);

        menuLayout.findViewById(R.id.sub1_menu_list).setVisibility(View.GONE);
        menuLayout.findViewById(R.id.sub2_menu_list).setVisibility(View.GONE);

        int filterHeight = context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height) * menuItem.getItemCount();
        int maxHeight = calculateMaxHeight();
        ViewGroup.LayoutParams params = menuLayout.findViewById(R.id.sub1_sub2_parent).getLayoutParams();
        params.height = Math.min(maxHeight, filterHeight);

        ListView sub3List = (ListView) menuLayout.findViewById(R.id.sub3_menu_list);
        final FilterSubMenuAdapter adapter = new FilterSubMenuAdapter(context, menuItem.filterOptions);
        sub3List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeFilterOption filterOption = adapter.getOption(position);
                // Choosing the current option again closes without notifying a change, so the
                // dismiss listener reports onMenuClosed.
                if (filterOption.isSelect) {
                    dismissPopup(true);
                    return;
                }

                // Otherwise the model records the new choice and the list redraws. The host is
                // then told before the close, so that close skips onMenuClosed.
                menuItem.selectOption(filterOption);
                adapter.notifyDataSetChanged();

                notifySelectionChanged();
                dismissPopup(true);
            }
        });
        sub3List.setAdapter(adapter);

        // In the new style, the list is wrapped in a RoundedFrameLayout whose last four of its
        // eight corner values get a 12 dp radius.
        if (newStyleEnabled){
            RoundedFrameLayout outerContainer = new RoundedFrameLayout(context);
            outerContainer.addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int radius = DimenUtils.dpToPx(12);
            outerContainer.setRadius(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            containerLayout.addView(outerContainer);
        } else {
            containerLayout.addView(menuLayout);
        }

        // Each option is reported with its plain list index as the position code, unlike the
        // (group + 1) * 100 codes of the tag panel.
        if (filterListener != null) {
            for (int i = 0; i < menuItem.filterOptions.size(); i++) {
                filterListener.onItemAdded(selectedIndex, menuItem.filterOptions.get(i).name, i);
            }
        }
    }

    /**
     * Clears ignoreNextDismiss before any close, so the following dismissal reports onMenuShowing
     * but not onMenuClosed. The host callback is skipped for an index outside the menu list.
     */
    private void notifySelectionChanged() {
        ignoreNextDismiss = false;
        if (selectedIndex >= 0 && selectedIndex < menuItems.size()
                && filterListener != null) {
            filterListener.onMenuSelectionChanged(selectedIndex);
        }
    }

    /**
     * Position code = (groupIndex + 1) * 100 + itemIndex; for example, group 1 item 9 gives 209.
     * With last false it reports items 0 to 7. With last true it reports item 8 onward, and
     * nothing when there are eight or fewer.
     */
    private void reportExposure(HomeFilterOption filterOption, int groupIndex, boolean last) {
        if (filterListener == null || filterOption.itemDataList == null) {
            return;
        }

        int count = filterOption.itemDataList.size();
        // 默认曝光前8个，展开后曝光其余
        if (!last) {
            int firstCount = Math.min(8, count);
            for (int itemIndex = 0; itemIndex < firstCount; itemIndex++) {
                filterListener.onItemAdded(selectedIndex, filterOption.itemDataList.get(itemIndex).name, (groupIndex + 1) * 100 + itemIndex);
            }
        } else if (count > 8) {
            for (int itemIndex = 8; itemIndex < count; itemIndex++) {
                filterListener.onItemAdded(selectedIndex, filterOption.itemDataList.get(itemIndex).name, (groupIndex + 1) * 100 + itemIndex);
            }
        }
    }
}
