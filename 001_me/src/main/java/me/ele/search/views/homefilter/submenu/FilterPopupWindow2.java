/*
 * Shows a drop-down filter panel below an anchor view for one entry of a menu list. showAtAnchor
 * picks the menu entry and builds one of two panels: a single-choice list, or a multi-group panel
 * with tag grids, price views and an optional left-side tab list that stays in step with
 * scrolling. It then shows the window and animates the panel in. Closing goes through animateOut,
 * whose animation end calls dismiss. The dismiss listener reports to FilterListener, unregisters
 * from EventBus and records the dismissal time. setMenuData must run before showAtAnchor; the
 * listener and requester are optional.
 */
package me.ele.search.views.homefilter.submenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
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

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.ui.HomeFilterPriceView;
import me.ele.search.views.homefilter.ui.HomePriceRangeView;
import me.ele.search.views.o2ofilter.ui.FilterTabContainerView;
import me.ele.search.xsearch.session.SearchSession;

/**
 * PopupWindow whose content view is inflated once, in the constructor; each showAtAnchor call only
 * swaps the children of the content container.
 */
public class FilterPopupWindow2 extends PopupWindow {

    private final Context context;

    /**
     * While true, a dismissal also reports onItemCleared. notifySelectionChanged sets it false so
     * the next dismissal skips that call, and the dismiss listener then sets it back to true.
     */
    private boolean skipDismissCallback = true;
    /**
     * Set from menu.isMultiStyle() on each show. Chooses between the fade animations (true) and
     * the slide animations (false) in showPopup and animateOut.
     */
    private boolean floorMode = false;
    /**
     * Assigned only when a multi-group panel is built, so setTopBackground does nothing before
     * that.
     */
    private View topBackgroundView;
    /**
     * Price input field that currently has focus; its focus is cleared when the soft keyboard
     * hides.
     */
    private View focusedView;

    public interface FilterListener {
        /**
         * Called with the index of the menu entry after the user confirms a choice in either
         * panel.
         */
        void onMenuSelected(int menuIndex, boolean isSwitching);

        /**
         * Called with keepChildRecord true before showing; the result decides whether the slide-in
         * starts partly open. It is called again with false on dismissal, and that result is
         * ignored.
         */
        boolean onMenuDismissed(int menuIndex, boolean keepChildRecord);

        void onMenuReset(int menuIndex);

        /**
         * Reports one option as exposed; for grid groups the item index is encoded as (group index
         * + 1) * 100 + position.
         */
        void onItemAdded(int menuIndex, String itemName, int itemIndex, String groupName);

        void onItemCleared(int menuIndex);
    }

    /**
     * Lets the multi-group panel hide its groups while menu data loads, close on failure and build
     * the groups on success.
     */
    public interface RequestCallback {
        void onRequestStart();

        void onRequestFailed();

        void onRequestSuccess();
    }

    public interface RequestStarter {
        void startRequest(RequestCallback requestCallback);
    }
    /**
     * Number of items per grid group reported as exposed when the group is built; the rest are
     * reported once the group is expanded.
     */
    private static final int MAX_VISIBLE_FROM_7TH = 7;
    /**
     * Fade-in duration in milliseconds for the multi-style panel.
     */
    private static final long EXPOSURE_ANIM_DURATION = 300;

    private View anchorView;
    private FilterListener filterListener;
    private List<FilterMenuItem> menuItems;
    /**
     * -1 means no menu entry is open; the value is passed to every FilterListener call.
     */
    private int selectedIndex = -1;
    private RequestStarter requester;

    private ScrollView scrollView;
    private RecyclerView tabRecyclerView;
    private LinearLayout bottomArea;
    private TextView confirmTextView;
    private TextView confirmCountTextView;
    private Button resetButton;
    private View popupContentView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Menu index and System.currentTimeMillis() of the last dismissal, used to ignore a reopen of
     * the same entry within 500 ms.
     */
    private Pair<Integer, Long> lastDismissRecord;
    /**
     * Background alpha animation from animateIn; ended early if a new show starts while it runs.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Price input view of the current multi-group panel; the keyboard is hidden from it on
     * dismiss.
     */
    private HomeFilterPriceView priceFilterView;

    /**
     * Areas around the panel inside the window; tapping either closes the panel through
     * dismissClickListener.
     */
    private View dismissAreaTop;
    private View dismissAreaBottom;
    private ViewGroup contentContainer;

    private TabAdapter tabAdapter;
    /**
     * For each item group, in order, the child index in the menu container where that group's view
     * is placed. Position i matches left-side tab i. A group that is skipped still records the
     * next child index, so it shares that offset with the following group.
     */
    private List<Integer> tabOffsets = new ArrayList<>();
    /**
     * True for 500 ms after a tab tap, so the scroll listener does not move the tab selection
     * during the programmatic scroll.
     */
    private boolean scrollingByTab = false;

    /**
     * Builds and configures the content view right away, so setters such as setPopupBackground
     * work before the first show.
     */
    public FilterPopupWindow2(Context context, boolean enableFloor) {
        super(context);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        popupContentView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_window, null);

        dismissAreaTop = popupContentView.findViewById(R.id.sc_filter_popup_dismiss_area1);
        dismissAreaBottom = popupContentView.findViewById(R.id.sc_filter_popup_dismiss_area2);

        dismissAreaTop.setOnClickListener(dismissClickListener);
        dismissAreaBottom.setOnClickListener(dismissClickListener);
        contentContainer = popupContentView.findViewById(R.id.sc_filter_popup_container);

        setPopupBackground(new ColorDrawable(ResourceHelper.getColor(R.color.sc_filter_popup_container_bg_color)));
        setContentView(popupContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        // Dismissal order: report with keepChildRecord false, then onItemCleared unless a choice
        // was just confirmed, then unregister from EventBus (registered in showPopup), then record
        // index and time for the reopen guard.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (filterListener != null) {
                    filterListener.onMenuDismissed(selectedIndex, false);
                    if (skipDismissCallback) {
                        filterListener.onItemCleared(selectedIndex);
                    } else {
                        skipDismissCallback = true;
                    }
                }
                EventBus.getDefault().unregister(FilterPopupWindow2.this);
                lastDismissRecord = new Pair<>(selectedIndex, System.currentTimeMillis());
            }
        });
    }

    @Override
    public void dismiss() {
        if (priceFilterView != null) {
            SoftKeyboardHelper.getInstance(context).hideKeyboard(priceFilterView);
        }
        removeScrollListener();
        super.dismiss();
    }

    private void removeScrollListener() {
        // Removes the listener only through a live observer; the field is cleared either way, so
        // the next registration starts fresh.
        if (scrollView != null && scrollChangedListener != null) {
            ViewTreeObserver vto = scrollView.getViewTreeObserver();
            if (vto != null && vto.isAlive()) {
                vto.removeOnScrollChangedListener(scrollChangedListener);
            }
            scrollChangedListener = null;
        }
    }

    /**
     * EventBus handler, picked by its method name and run on the main thread, that closes the
     * panel whenever a NoopHolder event is posted while the window is registered.
     */
    public void onEventMainThread(SearchStateHolders.NoopHolder event) {
        animateOut(false);
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Clears the open index because the new list may not contain the previous entry.
     */
    public void setMenuData(HomeFilterData2 menuData) {
        selectedIndex = -1;
        menuItems = menuData.getMenuItemDataList();
    }

    /**
     * Returns true only when the panel is actually shown. An out-of-range index closes any open
     * panel and returns false. A call while showing acts as a toggle and closes the panel.
     */
    public boolean showAtAnchor(int index, View anchorView) {
        if (index < 0 || menuItems == null || index >= menuItems.size()) {
            animateOut(true);
            return false;
        }
        if (isShowing()) {
            animateOut(false);
            return false;
        }
        // Example: the same index was dismissed at 1000 ms. A call at 1300 ms gives 300 < 500 and
        // is ignored; a call at 1600 ms shows the panel.
        if (lastDismissRecord != null
                && lastDismissRecord.first == index
                && System.currentTimeMillis() - lastDismissRecord.second < 500) {
            // Ignore reopening the same menu right after it was dismissed
            return false;
        }

        // Stored before the panel is built, because addSubmenuPanel measures the space below this
        // view through computeMaxHeight.
        this.anchorView = anchorView;
        selectedIndex = index;
        FilterMenuItem menu = menuItems.get(index);
        // Runs before the views are built, so they are created from the menu's current UI
        // selection state.
        menu.syncUiSelection();
        // Drops the previous panel; a menu that is neither single nor multi style is shown with an
        // empty container.
        contentContainer.removeAllViews();
        if (menu.isSingleStyle()) {
            addSubmenuPanel(menu);
        } else if (menu.isMultiStyle()) {
            addComprehensiveMenu(menu);
        }
        floorMode = menu.isMultiStyle();
        applyBackground(menu.isMultiStyle());
        showPopup(anchorView);
        return true;
    }

    public void setRequester(RequestStarter requester) {
        this.requester = requester;
    }

    public void setTopBackground(Drawable drawable) {
        if (topBackgroundView != null) {
            topBackgroundView.setBackground(drawable);
        }
    }

    /**
     * Replaces the content view's background; showAtAnchor later overrides it through
     * applyBackground.
     */
    public void setPopupBackground(Drawable drawable) {
        if (popupContentView != null) {
            popupContentView.setBackground(drawable);
        }
    }

    private void applyBackground(boolean isFloor) {
        if (popupContentView != null) {
            // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
            // top corners are rounded, and only for the multi-style panel.
            float cornerTop = isFloor ? SearchViewUtils2.getCornerRadius() : 0f;
            int baseColor = ResourceHelper.getColor(R.color.sc_filter_popup_container_bg_color);

            float cornerBottom = 0f;
            float[] radii = new float[]{cornerTop, cornerTop, cornerTop, cornerTop,
                    cornerBottom, cornerBottom, cornerBottom, cornerBottom};
            Drawable bg = SearchViewUtils2.createRoundedDrawable(baseColor, radii);
            popupContentView.setBackground(bg);
        }
    }

    private void showPopup(View anchorView) {
        // The listener's answer to the pre-show call decides whether animateIn starts from a
        // partly visible position.
        boolean keepChild = false;
        if (filterListener != null) {
            keepChild = filterListener.onMenuDismissed(selectedIndex, true);
        }

        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.end();
        }

        // Registration follows showAsDropDown and is undone in the dismiss listener, so the window
        // receives EventBus events only while shown.
        showAsDropDown(anchorView);
        EventBus.getDefault().register(this);

        final boolean isKeep = keepChild;
        if (!floorMode) {
            // Posted so the animation reads the container height after the new panel has been laid
            // out.
            contentContainer.post(() -> animateIn(isKeep));
        } else {
            // Starts transparent and clears any translation left by a slide animation, then fades
            // in after layout.
            popupContentView.setAlpha(0f);
            contentContainer.setTranslationY(0f);
            contentContainer.post(() -> fadeInContent());
        }
    }

    private void animateIn(boolean keepChild) {
        // The container starts shifted up by its own height, or by its height minus
        // HomeFilterMenuView.FIXED_HEIGHT when keepChild is true. Example: a 600 px container with
        // keepChild false starts at -600 and slides to 0.
        final float startTranslationY = -contentContainer.getHeight() + (keepChild
                ? HomeFilterMenuView.FIXED_HEIGHT
                : 0);
        contentContainer.setTranslationY(startTranslationY);

        if (keepChild && popupContentView.getBackground() != null) {
            // With keepChild, only the background fades in, via alpha 0 to 255, while the view
            // itself is made fully opaque at once.
            final Drawable bg = popupContentView.getBackground();
            alphaAnimator = ValueAnimator.ofInt(0, 255);
            alphaAnimator.addUpdateListener(animation -> applyAnimatedAlpha(bg, animation));
            alphaAnimator.start();
            popupContentView.setAlpha(1f);
        } else {
            // setListener(null) matters: a view's ViewPropertyAnimator keeps its listener, so the
            // dismiss listener left by animateOut would otherwise fire at the end of this
            // animation.
            popupContentView.animate().setListener(null).alpha(1f).start();
        }

        contentContainer.animate()
                .translationY(0f)
                .setListener(null)
                .start();
    }

    /**
     * Copies the animator's current int value (0 to 255) into the drawable's alpha.
     */
    private static void applyAnimatedAlpha(Drawable bg, ValueAnimator animation) {
        if (bg != null) {
            int value = (int) animation.getAnimatedValue();
            bg.setAlpha(value);
        }
    }

    private void fadeInContent() {
        popupContentView.animate().alpha(1f).setDuration(EXPOSURE_ANIM_DURATION).setListener(null).start();
    }

    /**
     * Both dismiss areas close the panel with the same exit animation.
     */
    private final android.view.View.OnClickListener dismissClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            animateOut(true);
        }
    };

    private void animateOut(boolean needDismiss) {
        // Fade branch for the multi-style panel; the window is dismissed in onAnimationEnd, so the
        // dismiss listener runs only after the animation.
        if (floorMode) {
            popupContentView.setAlpha(0f);
            popupContentView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            dismiss();
                        }
                    })
                    .start();
        } else {
            // Slide branch: the content fades while the container moves up by its full height,
            // then the window is dismissed at the end.
            popupContentView.animate().alpha(0f).start();
            contentContainer.animate()
                    .translationY(-contentContainer.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            dismiss();
                        }
                    })
                    .start();
        }
    }

    /**
     * Space from the anchor's bottom edge, plus 44 dp, down to the screen bottom, rounded down to
     * whole list rows. Needs anchorView to be set. Example: screen 2000 px, anchor top 300, height
     * 100, 44 dp = 132 px gives 1468; with 120 px rows, 1468 - 28 = 1440, which is 12 rows.
     */
    private int computeMaxHeight() {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int topUsed = anchorLocation[1] + anchorView.getHeight() + ScreenUtil2.dpToPxRounded(44.0F);
        int availableHeight = ScreenUtil2.getScreenHeight() - topUsed;

        int lineHeight = context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height);
        availableHeight -= availableHeight % lineHeight;

        return availableHeight;
    }

    /**
     * Builds the multi-group panel: footer buttons, optional session colors, confirm and reset
     * handling, keyboard focus handling, then the groups, either at once or after a data request.
     * The root is added to the container at the end in both cases.
     */
    private void addComprehensiveMenu(final FilterMenuItem menu) {
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.sc_view_filter_comprehensive_filter, contentContainer, false);
        final RoundedFrameLayout innerView = root.findViewById(R.id.sc_o2o_filter_comprehensive_loading);
        final ViewGroup group = root.findViewById(R.id.sc_o2o_filter_category_root);
        final LinearLayout menuContainer = root.findViewById(R.id.filter_menu_container);

        float r = SearchViewUtils2.getCornerRadius();
        innerView.setRadius(new float[]{r, r, r, r, r, r, r, r});

        scrollView = root.findViewById(R.id.sc_filter_menu_scroll);
        tabRecyclerView = root.findViewById(R.id.sc_filter_tab_recycler);
        topBackgroundView = root.findViewById(R.id.sc_o2o_filter_comprehensive_top_bg);
        final View confirmContainer = root.findViewById(R.id.sc_o2o_filter_popup_confirm);
        resetButton = root.findViewById(R.id.sc_o2o_filter_popup_reset);
        bottomArea = root.findViewById(R.id.sc_o2o_filter_popup_bottom_area);
        // Cleared so references from a previously built panel are never used for this one.
        priceFilterView = null;
        focusedView = null;

        // The default confirm view is swapped for the separate confirm-button layout, which the
        // text and count views are then read from.
        bottomArea.removeView(confirmContainer);
        LayoutInflater.from(context)
                .inflate(R.layout.sc_view_filter_comprehensive_confirm_btn_layout, bottomArea, true);

        final View confirmBtnContainer = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_container);
        SearchViewUtils.setAccessibilityClassName(confirmBtnContainer, Button.class);

        confirmTextView = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_tv);
        confirmCountTextView = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_count_tv);

        resetButton.setIncludeFontPadding(false);

        // Session-provided colors restyle both buttons only while the session reports refreshing;
        // any exception leaves the default styles in place.
        if (SearchSession.getInstance(context).isRefreshing()) {
            try {
                GradientDrawable top = new GradientDrawable();
                top.setColor(SearchSession.getInstance(context).getPageSize());
                top.setCornerRadius(ScreenUtil2.dpToPx(40.0F));
                resetButton.setBackground(top);
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                };
                int selected = SearchSession.getInstance(context).getPageIndex();
                // The disabled reset text uses the same color with alpha 66 out of 255.
                int disabled = ColorUtils.setAlphaComponent(selected, 66);
                int[] colors = new int[]{selected, disabled};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                resetButton.setTextColor(colorStateList);

                GradientDrawable bottom = new GradientDrawable();
                bottom.setColor(SearchSession.getInstance(context).getPageIndex());
                bottom.setCornerRadius(ScreenUtil2.dpToPx(40.0F));
                confirmBtnContainer.setBackground(bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        confirmBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each child commits its UI state into the model. Price views commit directly; any
                // other child is expected to contain a tab container with the group tab container
                // id.
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child instanceof HomePriceRangeView) {
                        ((HomePriceRangeView) child).updateSelectData();
                    } else if (child instanceof HomeFilterPriceView) {
                        ((HomeFilterPriceView) child).updateSelectData();
                    } else {
                        FilterTabContainerView container = child.findViewById(
                                R.id.sc_o2o_filter_popup_group_tab_container);
                        container.updateSelectDatas();
                    }
                }
                // Runs before animateOut, so skipDismissCallback is already false when the dismiss
                // listener fires, and onItemCleared is skipped.
                notifySelectionChanged();
                animateOut(true);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the UI state of every group and reports onMenuReset, but leaves the panel
                // open and only refreshes the confirm label.
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child instanceof HomePriceRangeView) {
                        ((HomePriceRangeView) child).clearPriceInfo();
                    } else if (child instanceof HomeFilterPriceView) {
                        ((HomeFilterPriceView) child).clearPriceInfo();
                    } else {
                        FilterTabContainerView container = child.findViewById(
                                R.id.sc_o2o_filter_popup_group_tab_container);
                        container.clearSelect();
                    }
                }
                if (filterListener != null) {
                    filterListener.onMenuReset(selectedIndex);
                }
                onMenuChanged(menu);
                updateConfirmText(menu);
            }
        });

        // The context must be an Activity, or this cast throws ClassCastException. When the
        // keyboard hides, focus is taken from the price field that had it.
        SoftKeyboardHelper.getInstance(context)
                .register(((Activity) context).getWindow(), new SoftKeyboardHelper.KeyboardListener() {
                    @Override
                    public void onHide() {
                        if (focusedView != null) {
                            focusedView.clearFocus();
                        }
                    }

                    @Override
                    public void onShow() {
                    }
                });

        // Data is requested only when a requester is set and the menu has no selected group yet.
        // The groups stay invisible while loading, a failure closes the panel, and success builds
        // and shows them.
        if (requester != null && menu.selectedGroup == null) {
            requester.startRequest(new RequestCallback() {
                @Override
                public void onRequestStart() {
                    group.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onRequestFailed() {
                    animateOut(false);
                }

                @Override
                public void onRequestSuccess() {
                    buildMenuItems(menuContainer, menu);
                    group.setVisibility(View.VISIBLE);
                }
            });
        } else {
            buildMenuItems(menuContainer, menu);
            group.setVisibility(View.VISIBLE);
        }

        contentContainer.addView(root);
    }

    /**
     * Label count is the UI-selected items plus one when a price is selected. Example: 2 tags with
     * a price gives 3 in the label; 0 with no price shows the plain label.
     */
    private void updateConfirmText(FilterMenuItem menu) {
        if (confirmTextView == null || menu == null) {
            return;
        }
        int c = menu.countUiSelected();
        int totalCount = menu.uiCostSelected ? c + 1 : c;

        if (totalCount > 0) {
            confirmTextView.setText(String.format("查看(已选%s)", totalCount));
        } else {
            confirmTextView.setText("查看");
        }

    }

    private void buildMenuItems(final LinearLayout container, final FilterMenuItem menu) {

        // The new state is computed before a single-select container is cleared. Example: with A
        // selected, tapping B clears A and selects B. Tapping the selected A again computes false,
        // clears, then leaves nothing selected.
        final View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View tagView) {
                boolean isSelected = !tagView.isSelected();

                // The tag sits two levels below its FilterTabContainerView, so the grandparent is
                // checked.
                if (tagView.getParent() != null
                        && tagView.getParent().getParent() instanceof FilterTabContainerView) {
                    FilterTabContainerView tabContainer = (FilterTabContainerView) tagView.getParent().getParent();
                    if (!tabContainer.isMultiSelect()) {
                        tabContainer.clearSelect();
                    }
                }

                if (tagView.getTag() instanceof FilterItem) {
                    ((FilterItem) tagView.getTag()).uiSelect = isSelected;
                }

                tagView.setSelected(isSelected);
                onMenuChanged(menu);
                updateConfirmText(menu);
            }
        };

        // The left-side tab layout is used only when the selected group is in search mode 3 and
        // has at least one left-side tab.
        boolean isFloor = menu.selectedGroup != null
                && menu.selectedGroup.curSearchMode == 3
                && CollectionUtils2.isCollectionNotEmpty(menu.selectedGroup.getLeftSideTabs());

        if (isFloor) {
            tabRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tabRecyclerView.setVisibility(View.GONE);
        }

        // Records which layout was built on the menu model.
        menu.layout = isFloor ? "Floor" : "Flat";

        // Sets up the left tab list; tapping a tab scrolls to its group, and scrolling the panel
        // moves the tab selection back in step.
        if (isFloor) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    RecyclerView.VERTICAL, false);
            tabRecyclerView.setLayoutManager(layoutManager);

            tabAdapter = new TabAdapter(context, menu.selectedGroup.getLeftSideTabs());
            tabRecyclerView.setAdapter(tabAdapter);

            tabAdapter.setOnTabSelectedListener(new TabAdapter.OnTabSelectedListener() {
                @Override
                public void onTabSelected(FilterItem tab, int position) {
                    scrollToTab(position);
                }
            });

            registerScrollListener();
        }

        int leftSideWidth = isFloor ? ResourceHelper.getDimension(R.dimen.sc_filter_tab_left_side_width) : 0;

        // Rebuilt for each panel, because offsets are child indexes in the current menu container.
        tabOffsets.clear();

        for (final FilterItem group : menu.itemGroups) {
            // Read before the group's view is added, so it equals the index that view will get.
            int tabIndex = container.getChildCount();
            tabOffsets.add(tabIndex);

            // Price groups read menu.selectedGroup, which must be non-null for them. A range view
            // needs more than one range, and a price-info view needs at least one entry; otherwise
            // the group falls through to the grid branch.
            if (group.isPriceView && menu.selectedGroup.getPriceRanges().size() > 1) {
                final HomePriceRangeView priceRangeView = new HomePriceRangeView(
                        contentContainer.getContext(), menu, resetButton);
                menu.costTitle = group.name;

                priceRangeView.setSearchMode(menu.selectedGroup.curSearchMode == 3);
                container.addView(priceRangeView);
                priceRangeView.setOnRangeChangeListener(
                        (min, max) -> onPriceRangeChanged(menu, min, max));
                priceRangeView.trackExpose(filterListener, menu.itemGroups.indexOf(group), selectedIndex);
            } else if (group.isPriceInfoView && menu.selectedGroup.getPriceInfos().size() > 0) {
                menu.costTitle = group.name;
                final HomeFilterPriceView homeFilterPriceView = new HomeFilterPriceView(
                        contentContainer.getContext(), menu, new HomeFilterPriceView.OnRangeChangeListener() {
                    @Override
                    public void onPriceRangeChanged(String low, String high) {
                        updateConfirmText(menu);
                        onMenuChanged(menu);
                    }

                    @Override
                    public void onEditFocusChanged(View v, boolean isFocused) {
                        if (isFocused) {
                            focusedView = v;
                            if (!isFocusable()) {
                                setFocusable(true);
                                SoftKeyboardHelper.getInstance(context).showKeyboard(v);
                                update();
                            }
                        } else {
                            if (isFocusable()) {
                                setFocusable(false);
                                update();
                            }
                            focusedView = null;
                        }
                    }
                }, leftSideWidth);
                priceFilterView = homeFilterPriceView;
                container.addView(priceFilterView);
                priceFilterView.trackExpose(filterListener, menu.itemGroups.indexOf(group), selectedIndex);
            } else {
                // Groups with no items add no view, though their offset has already been recorded.
                if (group.itemDataList == null || group.itemDataList.size() < 1) {
                    continue;
                }

                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.sc_view_filter_item_popup_filter, contentContainer, false);
                TextView editText = itemView.findViewById(R.id.sc_o2o_filter_popup_group_name);
                final FilterTabContainerView tabContainer = itemView.findViewById(
                        R.id.sc_o2o_filter_popup_group_tab_container);

                // Grid padding is 9 dp left and 8 dp right in the tab layout, and 16 dp on both
                // sides otherwise; the tab layout also uses 3 columns instead of 4.
                int leftMargin = ScreenUtil2.dpToPx(isFloor ? 9.0F : 16.0F);
                int rightMargin = ScreenUtil2.dpToPx(isFloor ? 8.0F : 16.0F);

                tabContainer.setShowDraw(true);

                editText.setText(group.name);
                tabContainer.setRowCount(isFloor ? 3 : 4);
                tabContainer.setPadding(leftMargin, 0, rightMargin, 0);
                tabContainer.setLeftSideTabMargin(
                        isFloor ? ResourceHelper.getDimension(R.dimen.sc_filter_tab_left_side_width) : 0);
                tabContainer.setIsMultiSelect(group.isMultiple);
                tabContainer.setOnTagClickListener(tagClickListener);
                tabContainer.setDataList(group.itemDataList);

                final TextView expandText = itemView.findViewById(R.id.sc_o2o_filter_popup_expand_text);

                Drawable drawable = ResourceHelper.getDrawable(R.drawable.sc_filter_popup_arrow_up);
                // mutate() keeps the tint from spreading to other users of the same drawable
                // resource.
                drawable.mutate();
                drawable.setBounds(0, 0,
                        ScreenUtil2.dpToPx(12.0F),
                        ScreenUtil2.dpToPx(12.0F));
                drawable.setColorFilter(
                        ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_text_color),
                        PorterDuff.Mode.SRC_ATOP);
                expandText.setCompoundDrawables(null, null, drawable, null);
                expandText.setCompoundDrawablePadding(ScreenUtil2.dpToPx(2.0F));
                // Hidden until the tab container reports an expansion.
                expandText.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) expandText.getLayoutParams();
                params.rightMargin = rightMargin;

                // On expansion, the collapse text is shown and the remaining items are reported
                // once per group view. The "hasExposed" tag is shared with the collapse click, so
                // both paths report only once. The expanded group is then scrolled into view.
                tabContainer.setOnMoreButtonClickListener(new FilterTabContainerView.MoreButtonClickListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpanded) {
                        expandText.setVisibility(View.VISIBLE);
                        if (expandText.getTag() == null) {
                            expandText.setTag("hasExposed");
                            notifyItems(group, menu.itemGroups.indexOf(group), true);
                        }
                        scrollToVisible(tabContainer);
                    }
                });

                // Collapsing hides the text and resets the container; it can also trigger the
                // one-time report if expansion never reported.
                expandText.setOnClickListener(new SafeClickListener2() {
                    @Override
                    public void onSingleClick(View v) {
                        expandText.setVisibility(View.GONE);
                        tabContainer.updateExpandState(false);
                        if (expandText.getTag() == null) {
                            expandText.setTag("hasExposed");
                            notifyItems(group, menu.itemGroups.indexOf(group), true);
                        }
                        scrollToVisible(tabContainer);

                    }
                });

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                // The first group gets a 15 dp top margin and later groups 18 dp; the count is
                // read before this group's view is added.
                lp.topMargin = ScreenUtil2.dpToPxRounded(container.getChildCount() == 0 ? 15.0F : 18.0F);
                lp.leftMargin = leftMargin;

                container.addView(itemView);
                onMenuChanged(menu);
                updateConfirmText(menu);
                // Reports the first items of this group, up to MAX_VISIBLE_FROM_7TH, as exposed.
                notifyItems(group, menu.itemGroups.indexOf(group), false);
            }
        }
    }

    /**
     * Only the label is refreshed; the range values are not read.
     */
    private void onPriceRangeChanged(FilterMenuItem menu, HomeFilterData.PriceRange low, HomeFilterData.PriceRange high) {
        updateConfirmText(menu);
    }

    /**
     * Posted so positions are read after layout. The target's bottom in window coordinates is
     * compared with the scroll view height, and any overflow plus 10 px is scrolled. Example:
     * bottom 1300 with a height of 1200 scrolls by 110.
     */
    private void scrollToVisible(@NonNull final View target) {
        target.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                target.getLocationInWindow(location);
                int targetBottom = location[1] + target.getHeight();
                int offset = targetBottom - scrollView.getHeight();
                if (offset > 0) {
                    scrollView.smoothScrollBy(0, offset + 10);
                }
            }
        });
    }

    /**
     * Builds the single-choice list panel in the third list of the shared layout, with the first
     * two lists hidden.
     */
    private void addSubmenuPanel(final FilterMenuItem menu) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.sc_view_filter_popup_common, contentContainer, false);

        contentView.findViewById(R.id.sub1_menu_list).setVisibility(View.GONE);
        contentView.findViewById(R.id.sub2_menu_list).setVisibility(View.GONE);

        // The list is as tall as all options, capped at the whole rows that fit below the anchor.
        // Example: 120 px rows and 5 options give 600, and min(1440, 600) = 600.
        int maxListHeight =
                context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height)
                        * menu.getOptionCount();
        View parent = contentView.findViewById(R.id.sub1_sub2_parent);
        parent.getLayoutParams().height = Math.min(computeMaxHeight(), maxListHeight);

        ListView subList3 = contentView.findViewById(R.id.sub3_menu_list);
        final PopupListAdapter adapter = new PopupListAdapter(context, menu.itemGroups);
        subList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem selected = adapter.getItemAt(position);
                // Tapping the option that is already selected just closes, with no selection
                // report, so onItemCleared still fires on dismissal.
                if (selected.isSelect) {
                    animateOut(true);
                    return;
                }
                menu.selectItem(selected);
                adapter.notifyDataSetChanged();
                notifySelectionChanged();
                animateOut(true);
            }
        });
        subList3.setAdapter(adapter);

        RoundedFrameLayout wrapper = new RoundedFrameLayout(context);
        wrapper.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        float radius = SearchViewUtils2.getCornerRadius();
        // Only the bottom corners of the list panel are rounded.
        wrapper.setRadius(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
        contentContainer.addView(wrapper);

        if (filterListener != null) {
            // Each option is reported as exposed with its list position and an empty group name.
            for (int i = 0; i < menu.itemGroups.size(); i++) {
                FilterItem item = menu.itemGroups.get(i);
                filterListener.onItemAdded(selectedIndex, item.name, i, "");
            }
        }
    }

    private void notifySelectionChanged() {
        // Cleared even when the index check below returns early, so the next dismissal skips
        // onItemCleared in that case too.
        skipDismissCallback = false;
        if (selectedIndex < 0 || selectedIndex >= menuItems.size()) {
            return;
        }
        if (filterListener != null) {
            filterListener.onMenuSelected(selectedIndex, false);
        }
    }

    public FilterListener getFilterListener() {
        return filterListener;
    }

    /**
     * Example: group index 2 gives base 300. With 10 items, the first call reports positions 300
     * to 306, and the expanded call reports 307 to 309. With 7 or fewer items, the expanded call
     * reports nothing.
     */
    private void notifyItems(FilterItem group, int groupIndex, boolean allExposed) {
        if (filterListener == null || group.itemDataList == null) {
            return;
        }
        final int total = group.itemDataList.size();
        if (!allExposed) {
            final int count = Math.min(MAX_VISIBLE_FROM_7TH, total);
            for (int i = 0; i < count; i++) {
                filterListener.onItemAdded(selectedIndex, group.itemDataList.get(i).name, (groupIndex + 1) * 100 + i,
                        group.name);
            }
            return;
        }
        if (total <= MAX_VISIBLE_FROM_7TH) {
            return;
        }
        int i = MAX_VISIBLE_FROM_7TH;
        final int count = total;
        while (i < count) {
            filterListener.onItemAdded(selectedIndex, group.itemDataList.get(i).name, (groupIndex + 1) * 100 + i,
                    group.name);
            i += 1;
        }
    }

    /**
     * Only the last listener is kept in the field, and it is removed in dismiss.
     */
    private void registerScrollListener() {
        if (scrollView == null) {
            return;
        }

        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                onContainerScrolled();
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    private void onContainerScrolled() {
        if (scrollView != null) {
            syncTabWithScroll(scrollView.getScrollY());
        }
    }

    private void syncTabWithScroll(int scrollY) {
        // Scroll events caused by scrollToTab are ignored until scrollingByTab is cleared.
        if (scrollingByTab) {
            return;
        }

        int newIndex = findTabIndex(scrollY);
        if (newIndex >= 0 && tabAdapter != null && newIndex != tabAdapter.getSelectedPosition()) {
            tabAdapter.setSelectedPosition(newIndex);
        }
    }

    /**
     * Scans groups from last to first and returns the first one whose view top is at or above
     * scrollY. Example: tops 0, 400 and 900 with scrollY 500 give 1. Returns 0 if none match, or
     * -1 if there are no offsets. The scroll view's first child is assumed to be a LinearLayout.
     */
    private int findTabIndex(int scrollY) {
        if (tabOffsets.isEmpty()) {
            return -1;
        }

        LinearLayout scrollChild = (LinearLayout) scrollView.getChildAt(0);
        if (scrollChild == null) {
            return -1;
        }

        for (int i = tabOffsets.size() - 1; i >= 0; i--) {
            int viewIndex = tabOffsets.get(i);
            if (viewIndex < scrollChild.getChildCount()) {
                View v = scrollChild.getChildAt(viewIndex);
                if (v != null && scrollY >= v.getTop()) {
                    return i;
                }
            }
        }

        return 0;
    }

    private void scrollToTab(int position) {
        // Out-of-range positions and missing views are ignored, so a tab with no matching group
        // view does nothing.
        if (scrollView == null || position < 0 || position >= tabOffsets.size()) {
            return;
        }

        int viewIndex = tabOffsets.get(position);
        LinearLayout scrollChild = (LinearLayout) scrollView.getChildAt(0);
        if (scrollChild == null || viewIndex >= scrollChild.getChildCount()) {
            return;
        }

        View targetView = scrollChild.getChildAt(viewIndex);
        if (targetView != null) {
            // Set before the smooth scroll and cleared after 500 ms, so intermediate scroll events
            // do not reselect a different tab.
            scrollingByTab = true;
            int targetY = targetView.getTop();
            scrollView.smoothScrollTo(0, targetY);

            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollingByTab = false;
                }
            }, 500);
        }
    }

    /**
     * Called after each tag tap, price edit, reset and group build in the multi-group panel.
     */
    private void onMenuChanged(FilterMenuItem selectedMenu) {
        // Intentionally empty
    }
}
