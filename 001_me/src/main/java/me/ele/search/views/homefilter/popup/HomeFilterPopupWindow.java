/*
 * Presents a search filter panel as a drop-down popup under an anchor view, built for one menu
 * entry at a time from the HomeFilterMenuItem list handed in through setMenuData. showFilter picks
 * the entry, removes the old content and builds either a single-choice list (showSubMenu) or a
 * multi-group tag panel with confirm and reset buttons (buildFilterView and addFilterItems), then
 * showFrom shows the popup and slides the content down. Closing goes through hide, then dismiss,
 * then the dismiss listener, which reports to the MenuListener and stamps the time. The popup
 * registers on the EventBus on each show and unregisters on each dismiss. Selection state lives in
 * the menu item objects, and the count text and reset button are refreshed from them after every
 * change.
 */
package me.ele.search.views.homefilter.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.KeyboardHelper2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SingleClickListener;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.HomeFilterBean;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.homefilter.ui.HomeFilterPriceView;
import me.ele.search.views.homefilter.ui.HomePriceRangeView;
import me.ele.search.views.o2ofilter.ui.FilterTabContainerView;
import me.ele.search.xsearch.session.SearchSession;

/**
 * A PopupWindow whose single content view is inflated once in the constructor; only the inner
 * filterContainer is rebuilt on each show.
 */
public class HomeFilterPopupWindow extends PopupWindow {

    /**
     * Callbacks to the owning menu bar. Here onMenuOpening gets true when the popup opens, and its
     * return value picks the start offset of the slide-in, and false on every dismiss, where the
     * return value is ignored. onSubItemAdded reports each group or tag name as it is added or
     * first revealed.
     */
    public interface MenuListener {
        void onMenuDismissed(int i);

        boolean onMenuOpening(int i, boolean z);

        void onSubItemAdded(int i, String str, int i2);

        void onMenuSelectionChanged(int i, boolean z);

        void onMenuCleared(int i);
    }

    /**
     * Progress of an asynchronous data load. buildFilterView hands these to the RequestStarter and
     * expects onLoadStart, then either onLoadSuccess or onLoadFailed.
     */
    public interface LoadCallbacks {
        void onLoadStart();

        void onLoadFailed();

        void onLoadSuccess();
    }

    /**
     * Asked to fetch data only when a multi-style item has no extraFilter yet; without a starter
     * the panel is built at once from whatever the item holds.
     */
    public interface RequestStarter {
        void startRequest(LoadCallbacks load);
    }

    /**
     * Each method first checks this field: if AndroidInstantRuntime.support returns true for the
     * method's key, the call is handed to ipc$dispatch with the same arguments and the body below
     * it is skipped.
     */
    private static transient IpChange $ipChange;
    private View anchorView;
    private ValueAnimator animator;
    private View contentView;
    private final Context context;
    private View dismissAreaBottom;
    private View dismissAreaTop;
    private ViewGroup filterContainer;
    /**
     * The price edit field that holds focus, kept so that hiding the soft keyboard can clear its
     * focus.
     */
    private View focusedView;
    private MenuListener listener;
    private List<HomeFilterMenuItem> menuItems;
    private boolean newStyleEnabled;
    private ScrollView menuScrollView;
    /**
     * Index of the last dismissed menu and the wall-clock millisecond time of that dismiss, used
     * by showFilter to drop a reopen of the same menu that comes within 500 ms.
     */
    private Pair<Integer, Long> lastDismissTime;
    private TextView countText;
    private Button resetButton;
    private RequestStarter requestStarter;
    private LinearLayout bottomArea;
    /**
     * Set only when a HomeFilterPriceView is built, so dismiss can hide the keyboard from it;
     * cleared at the start of each buildFilterView.
     */
    private HomeFilterPriceView priceView;
    /**
     * -1 means no menu is chosen; setMenuData resets it to -1 because the old index may not fit
     * the new list.
     */
    private int selectedIndex = -1;
    /**
     * When true, the next dismiss calls onMenuDismissed. resetSelection sets it to false after a
     * confirm or pick, so that one dismiss skips onMenuDismissed (the listener got
     * onMenuSelectionChanged instead) and sets it back to true.
     */
    private boolean skipDismissNotify = true;
    private View topBgView;

    /**
     * Shared by both dismiss areas of the layout, so a tap on either area closes the popup with
     * the slide-out animation.
     */
    private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24022")) {
                ipChange.ipc$dispatch("24022", new Object[]{this, v});
                return;
            }
            hide(true);
        }
    };

    /**
     * newStyleEnabled must be set before initView, which reads it to decide on the content
     * background. The new style turns on if either the A/B flag or the caller's argument asks for
     * it.
     */
    public HomeFilterPopupWindow(Context context, boolean useNewStyle) {
        super(context);
        this.context = context;
        this.newStyleEnabled = AbTestManager.getInstance(context).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle) || useNewStyle;
        initView();
    }

    @SuppressLint({"InflateParams"})
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24105")) {
            ipChange.ipc$dispatch("24105", new Object[]{this});
            return;
        }
        // Inflated with a null parent because the PopupWindow supplies its own container through
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_window, null);
        dismissAreaTop = contentView.findViewById(R.id.sc_filter_popup_dismiss_area1);
        dismissAreaBottom = contentView.findViewById(R.id.sc_filter_popup_dismiss_area2);
        dismissAreaTop.setOnClickListener(dismissClickListener);
        dismissAreaBottom.setOnClickListener(dismissClickListener);
        filterContainer = contentView.findViewById(R.id.sc_filter_popup_container);
        // Only the new style gets a solid content background. playShowAnimation fades that
        // background in only when one is set.
        if (newStyleEnabled) {
            setContentBackground(new ColorDrawable(ResourceUtil.getColor(R.color.sc_filter_popup_container_bg_color)));
        }
        setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and is as
        // tall as its content.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(null);
        // With no background drawable and outside touches enabled, taps outside the popup reach
        // the views beneath it. The 500 ms check in showFilter guards against a tap that both
        // dismisses the popup and lands on the anchor.
        setOutsideTouchable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24033")) {
                    ipChange.ipc$dispatch("24033", new Object[]{this});
                    return;
                }
                // Runs for every dismiss, whether it comes from hide, the EventBus event, a load
                // failure or an outside touch.
                if (listener != null) {
                    listener.onMenuOpening(selectedIndex, false);
                    if (skipDismissNotify) {
                        listener.onMenuDismissed(selectedIndex);
                    } else {
                        skipDismissNotify = true;
                    }
                }
                // Pairs with the register call in showFrom, so the popup gets Marker2 events only
                // while it is shown.
                EventBus.getDefault().unregister(HomeFilterPopupWindow.this);
                // selectedIndex is left unchanged here, so the stamp names the menu that was open.
                lastDismissTime = new Pair<>(selectedIndex, Long.valueOf(System.currentTimeMillis()));
            }
        });
    }

    /**
     * Hides the soft keyboard that a price field may have opened before the window goes away; a
     * keyboard left open could outlive the popup.
     */
    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24085")) {
            ipChange.ipc$dispatch("24085", new Object[]{this});
            return;
        }
        if (priceView != null) {
            KeyboardHelper2.newInstance(context).hideSoftInput(priceView);
        }
        super.dismiss();
    }

    /**
     * Called on the main thread by EventBus for each posted SearchModels.Marker2 while the popup
     * is registered, and closes the popup without animation.
     */
    public void onEventMainThread(SearchModels.Marker2 event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24161")) {
            ipChange.ipc$dispatch("24161", new Object[]{this, event});
            return;
        }
        hide(false);
    }

    public void setMenuListener(MenuListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24166")) {
            ipChange.ipc$dispatch("24166", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Keeps the list the data object returns, not a copy; showFilter reads from it by index.
     */
    public void setMenuData(HomeFilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24128")) {
            ipChange.ipc$dispatch("24128", new Object[]{this, data});
            return;
        }
        this.selectedIndex = -1;
        menuItems = data.getMenuItemDataList();
    }

    /**
     * Acts as a toggle: returns true only when a popup was opened. An index outside 0..size-1, or
     * no data, closes the popup with animation and returns false.
     */
    public boolean showFilter(int menuIndex, View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24178")) {
            return ((Boolean) ipChange.ipc$dispatch("24178", new Object[]{this, Integer.valueOf(menuIndex), anchor})).booleanValue();
        }
        if (menuIndex >= 0 && menuItems != null && menuIndex < menuItems.size()) {
            // A second tap while the popup is open closes it at once and does not switch to the
            // tapped menu.
            if (isShowing()) {
                hide(false);
                return false;
            } else if (lastDismissTime != null && lastDismissTime.first.intValue() == menuIndex && System.currentTimeMillis() - lastDismissTime.second.longValue() < 500) {
                // the same menu was just dismissed, ignore the reopen
                return false;
            } else {
                // anchorView is kept for getMaxPopupHeight, which runs while showSubMenu builds
                // the list.
                anchorView = anchor;
                selectedIndex = menuIndex;
                HomeFilterMenuItem homeFilterMenuItem = menuItems.get(menuIndex);
                // Runs before any view is built from the item, so the new views start from the
                // item's current selection.
                homeFilterMenuItem.syncUiSelection();
                // Old content is dropped each time, so only the chosen menu's layout is ever in
                // the container.
                filterContainer.removeAllViews();
                // An item that is neither single nor multi style gets an empty container but is
                // still shown.
                if (homeFilterMenuItem.isSingleStyle()) {
                    showSubMenu(homeFilterMenuItem);
                } else if (homeFilterMenuItem.isMultiStyle()) {
                    buildFilterView(homeFilterMenuItem);
                }
                showFrom(anchor);
                return true;
            }
        } else {
            hide(true);
            return false;
        }
    }

    public void setRequestStarter(RequestStarter requestStarter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24168")) {
            ipChange.ipc$dispatch("24168", new Object[]{this, requestStarter});
            return;
        }
        this.requestStarter = requestStarter;
    }

    public void setTopBackground(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24173")) {
            ipChange.ipc$dispatch("24173", new Object[]{this, drawable});
        } else if (topBgView != null) {
            topBgView.setBackground(drawable);
        }
    }

    public void setContentBackground(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24169")) {
            ipChange.ipc$dispatch("24169", new Object[]{this, drawable});
        } else if (contentView != null) {
            contentView.setBackground(drawable);
        }
    }

    /**
     * Tells the listener first so it can report whether the bar is expanded, then shows the popup
     * and starts the animation one frame later.
     */
    private void showFrom(View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24174")) {
            ipChange.ipc$dispatch("24174", new Object[]{this, anchor});
            return;
        }
        boolean isExpanded = false;
        if (listener != null) {
            isExpanded = listener.onMenuOpening(selectedIndex, true);
        }
        // Ends any background-alpha animation left over from a previous show, so it cannot go on
        // changing the drawable while the new one starts.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        showAsDropDown(anchor);
        EventBus.getDefault().register(this);
        boolean isExpanded2 = isExpanded;
        // Posted so that it runs after the newly shown content has been laid out and
        // filterContainer.getHeight() holds the real height, not zero.
        filterContainer.post(() -> playShowAnimation(isExpanded2));
    }

    /**
     * Slides the filter content from above its final spot down to 0. When expanded, the start is
     * moved down by FIXED_HEIGHT. With a background and an expanded bar, the background alpha is
     * animated from 0 to 255 and the view alpha is set to 1 at once; otherwise the whole content
     * view fades to alpha 1.
     */
    private void playShowAnimation(boolean isExpanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24152")) {
            ipChange.ipc$dispatch("24152", new Object[]{this, Boolean.valueOf(isExpanded)});
            return;
        }
        // For example, with a content height of 600 px the start offset is -600, or -600 +
        // FIXED_HEIGHT when expanded, so less of the slide is visible.
        filterContainer.setTranslationY(-(filterContainer.getHeight()) + (isExpanded ? HomeFilterMenuView.FIXED_HEIGHT : 0));
        if (!isExpanded || contentView.getBackground() == null) {
            contentView.animate().alpha(1.0f).start();
        } else {
            Drawable bg = contentView.getBackground();
            animator = ValueAnimator.ofInt(0, 255);
            animator.addUpdateListener(animation -> updateBackgroundAlpha(bg, animation));
            animator.start();
            contentView.setAlpha(1.0f);
        }
        filterContainer.animate().translationY(0f).setListener(null).start();
    }

    /**
     * Static so the update lambda holds only the drawable; each frame copies the animator's int, 0
     * to 255, into the drawable's alpha.
     */
    private static void updateBackgroundAlpha(Drawable drawable, ValueAnimator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24146")) {
            ipChange.ipc$dispatch("24146", new Object[]{drawable, animation});
        } else if (drawable != null) {
            drawable.setAlpha(((Integer) animation.getAnimatedValue()).intValue());
        }
    }

    /**
     * With animate, fades the content and slides the container up by its height, and dismisses
     * only when the slide ends. Without it, dismisses at once.
     */
    private void hide(boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24089")) {
            ipChange.ipc$dispatch("24089", new Object[]{this, Boolean.valueOf(animate)});
        } else if (animate) {
            contentView.animate().alpha(0f).start();
            // setListener replaces any listener left on this view's animator, which is why
            // playShowAnimation passes null: otherwise a show right after a hide would end in a
            // dismiss.
            filterContainer.animate().translationY(-filterContainer.getHeight()).setListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24221")) {
                        ipChange.ipc$dispatch("24221", new Object[]{this, animation});
                        return;
                    }
                    dismiss();
                }
            }).start();
        } else {
            dismiss();
        }
    }

    /**
     * Space below the anchor minus 44 dp, rounded down to a whole number of category rows. For
     * example, a 2000 px screen, anchor top 400 and height 100, with 44 dp = 132 px, gives 1368;
     * with 120 px rows, 1368 % 120 = 48, so it returns 1320 (11 rows).
     */
    private int getMaxPopupHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24101")) {
            return ((Integer) ipChange.ipc$dispatch("24101", new Object[]{this})).intValue();
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int availableHeight = (ScreenUtil2.screenHeight() - location[1]) - anchorView.getHeight() - ScreenUtil2.dpToPxDirect(44.0f);
        return availableHeight - (availableHeight % this.context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height));
    }

    /**
     * Builds the multi-group panel: it wires the buttons, then fills groups now or after a load,
     * and adds the layout to the container at once in both cases. The loading view covers the
     * wait.
     */
    private void buildFilterView(HomeFilterMenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24183")) {
            ipChange.ipc$dispatch("24183", new Object[]{this, item});
            return;
        }
        View filterLayout = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_comprehensive_filter, filterContainer, false);
        ContentLoadingLayout loadingView = filterLayout.findViewById(R.id.sc_o2o_filter_comprehensive_loading);
        ViewGroup filterRoot = filterLayout.findViewById(R.id.sc_o2o_filter_category_root);
        LinearLayout menuContainer = filterLayout.findViewById(R.id.filter_menu_container);
        menuScrollView = filterLayout.findViewById(R.id.sc_filter_menu_scroll);
        topBgView = filterLayout.findViewById(R.id.sc_o2o_filter_comprehensive_top_bg);
        View confirmBtn = filterLayout.findViewById(R.id.sc_o2o_filter_popup_confirm);
        resetButton = filterLayout.findViewById(R.id.sc_o2o_filter_popup_reset);
        bottomArea = filterLayout.findViewById(R.id.sc_o2o_filter_popup_bottom_area);
        // Both are cleared because the old price view and focused field were removed with the old
        // content and must not be touched again.
        priceView = null;
        focusedView = null;
        // The new style swaps the plain confirm button for an inflated container that also holds
        // the selection count text; confirmBtn is repointed so the click listener below goes on
        // the visible one.
        if (newStyleEnabled) {
            bottomArea.removeView(confirmBtn);
            LayoutInflater.from(context).inflate(R.layout.sc_view_filter_comprehensive_confirm_btn_layout, bottomArea, true);
            View confirmBtn2 = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_container);
            SrpViewUtils.setAccessibilityClassName(confirmBtn2, Button.class);
            countText = bottomArea.findViewById(R.id.sc_o2o_filter_confirm_count_tv);
            resetButton.setIncludeFontPadding(false);
            confirmBtn = confirmBtn2;
        }
        // When the session supplies colors, both buttons get 40 dp rounded fills. Any exception
        // while applying them is printed, and the default look is kept.
        if (SearchSession.getInstance(context).isSwitchEnabled()) {
            try {
                GradientDrawable resetBtnBg = new GradientDrawable();
                resetBtnBg.setColor(SearchSession.getInstance(context).getTabBackgroundColor());
                resetBtnBg.setCornerRadius(ScreenUtil2.dpToPx(40.0f));
                resetButton.setBackground(resetBtnBg);
                int[][] states = {new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
                int type = SearchSession.getInstance(context).getTabType();
                // Disabled reset text uses the same color with alpha 66 of 255, so it appears
                // faded while nothing is selected.
                int[] colors = {type, ColorUtils.setAlphaComponent(type, 66)};
                resetButton.setTextColor(new ColorStateList(states, colors));
                GradientDrawable confirmBtnBg = new GradientDrawable();
                confirmBtnBg.setColor(SearchSession.getInstance(context).getTabType());
                confirmBtnBg.setCornerRadius(ScreenUtil2.dpToPx(40.0f));
                confirmBtn.setBackground(confirmBtnBg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Confirm commits every group: it calls updateSelectData on price rows and
        // updateSelectDatas on tag containers, then marks the pick through resetSelection and
        // closes the popup with animation.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23961")) {
                    ipChange.ipc$dispatch("23961", new Object[]{this, v});
                    return;
                }
                // Any child that is not a price view is expected to hold a tag container with the
                // shared group-container id.
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child instanceof HomePriceRangeView) {
                        ((HomePriceRangeView) child).updateSelectData();
                    } else if (child instanceof HomeFilterPriceView) {
                        ((HomeFilterPriceView) child).updateSelectData();
                    } else {
                        FilterTabContainerView container = child.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                        container.updateSelectDatas();
                    }
                }
                // Must run before hide so that skipDismissNotify is already false when the dismiss
                // listener runs.
                resetSelection();
                hide(true);
            }
        });
        // Reset clears the UI selection of every group, tells the listener, and refreshes the
        // button state and count; the popup stays open.
        resetButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24004")) {
                    ipChange.ipc$dispatch("24004", new Object[]{this, v});
                    return;
                }
                for (int i = 0; i < menuContainer.getChildCount(); i++) {
                    View child = menuContainer.getChildAt(i);
                    if (child instanceof HomePriceRangeView) {
                        ((HomePriceRangeView) child).clearPriceInfo();
                    } else if (child instanceof HomeFilterPriceView) {
                        ((HomeFilterPriceView) child).clearPriceInfo();
                    } else {
                        FilterTabContainerView container = child.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                        container.clearSelect();
                    }
                }
                if (listener != null) {
                    listener.onMenuCleared(selectedIndex);
                }
                updateConfirmState(item);
                updateCountText(item);
            }
        });
        // When the soft keyboard hides, the focused price field loses focus, which in turn drops
        // the popup's focusable flag through onEditFocusChanged.
        KeyboardHelper2.newInstance(context).attach(((Activity) context).getWindow(), new KeyboardHelper2.KeyboardListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onHide() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23985")) {
                    ipChange.ipc$dispatch("23985", new Object[]{this});
                } else if (focusedView != null) {
                    focusedView.clearFocus();
                }
            }

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23990")) {
                    ipChange.ipc$dispatch("23990", new Object[]{this});
                }
            }
        });
        // Data already present, or nobody to fetch it, means the groups are built at once.
        if (requestStarter == null || item.extraFilter != null) {
            loadingView.hideLoading();
            addFilterItems(menuContainer, item);
            filterRoot.setVisibility(0);
        } else {
            // When data must be fetched, the groups are built only in onLoadSuccess; until then
            // the panel shows just the loading state.
            requestStarter.startRequest(new LoadCallbacks() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoadStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24205")) {
                        ipChange.ipc$dispatch("24205", new Object[]{this});
                        return;
                    }
                    if (!newStyleEnabled) {
                        loadingView.showLoading();
                    }
                    // INVISIBLE, not GONE, so the group area keeps its layout space while loading;
                    // the old style also shows a spinner.
                    filterRoot.setVisibility(4);
                }

                @Override
                public void onLoadFailed() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24202")) {
                        ipChange.ipc$dispatch("24202", new Object[]{this});
                        return;
                    }
                    // A failed load closes the popup at once.
                    hide(false);
                }

                @Override
                public void onLoadSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24207")) {
                        ipChange.ipc$dispatch("24207", new Object[]{this});
                        return;
                    }
                    loadingView.hideLoading();
                    addFilterItems(menuContainer, item);
                    filterRoot.setVisibility(0);
                }
            });
        }
        filterContainer.addView(filterLayout);
    }

    /**
     * The reset button is enabled only when at least one tag is selected in the UI or a price
     * entry is pending.
     */
    private void updateConfirmState(HomeFilterMenuItem item) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "24188")) {
            ipChange.ipc$dispatch("24188", new Object[]{this, item});
            return;
        }
        if (resetButton != null) {
            Button button = resetButton;
            if (item.getUiSelectedCount() <= 0 && !item.hasPendingSelection) {
                z = false;
            }
            button.setEnabled(z);
        }
    }

    /**
     * Count equals selected tags plus one for a pending price entry; for example, 3 tags and a
     * typed price range give 4. Only the new style has countText, so this does nothing otherwise.
     */
    private void updateCountText(HomeFilterMenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24189")) {
            ipChange.ipc$dispatch("24189", new Object[]{this, item});
        } else if (countText != null && item != null) {
            countText.setText(String.format("(已选%s)", new Object[]{Integer.valueOf(item.getUiSelectedCount() + (item.hasPendingSelection ? 1 : 0))}));
        }
    }

    /**
     * Adds one row per group in item order: a range picker when the item has more than one price
     * range, a price-entry view when it has price infos, or else a tag group if the group has at
     * least one entry.
     */
    private void addFilterItems(LinearLayout targetParent, HomeFilterMenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24114")) {
            ipChange.ipc$dispatch("24114", new Object[]{this, targetParent, menuItem});
            return;
        }
        // One listener shared by every tag in all groups. It updates the FilterItem stored as the
        // view's tag, the view's selected state, and the reset and count display.
        View.OnClickListener tagClickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24212")) {
                    ipChange.ipc$dispatch("24212", new Object[]{this, v});
                    return;
                }
                // The new value is taken before clearSelect runs. In a single-select group,
                // tapping the selected tag gives false, clears and stays off; tapping another
                // gives true, clears the others, then selects this one.
                boolean newValue = !v.isSelected();
                if (v.getParent() != null && (v.getParent().getParent() instanceof FilterTabContainerView)) {
                    FilterTabContainerView container = (FilterTabContainerView) v.getParent().getParent();
                    if (!container.isMultiSelect()) {
                        container.clearSelect();
                    }
                }
                if (v.getTag() instanceof FilterItem) {
                    ((FilterItem) v.getTag()).uiSelect = newValue;
                }
                v.setSelected(newValue);
                updateConfirmState(menuItem);
                updateCountText(menuItem);
            }
        };
        for (FilterItem adapterItem : menuItem.itemGroups) {
            // A price-marked group with only one range falls through to the branches below.
            if (adapterItem.isPriceView && menuItem.extraFilter.getPriceRanges().size() > 1) {
                HomePriceRangeView priceRangeView = new HomePriceRangeView(filterContainer.getContext(), menuItem, resetButton);
                priceRangeView.setSearchMode(menuItem.extraFilter.curSearchMode == 3);
                targetParent.addView(priceRangeView);
                if (newStyleEnabled) {
                    priceRangeView.setOnRangeChangeListener((h, l) -> onPriceRangeChanged(menuItem, h, l));
                }
                priceRangeView.trackExpose(listener, menuItem.itemGroups.indexOf(adapterItem), selectedIndex);
            } else if (!adapterItem.isPriceInfoView || menuItem.extraFilter.getPriceInfos().size() <= 0) {
                if (adapterItem.itemDataList != null && adapterItem.itemDataList.size() >= 1) {
                    View itemFilterView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_item_popup_filter, filterContainer, false);
                    TextView categoryNameView = itemFilterView.findViewById(R.id.sc_o2o_filter_popup_group_name);
                    final FilterTabContainerView tagContainer = itemFilterView.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                    tagContainer.setShowDraw(true);
                    categoryNameView.setText(adapterItem.name);
                    tagContainer.setIsMultiSelect(adapterItem.isMultiple);
                    tagContainer.setOnTagClickListener(tagClickListener);
                    tagContainer.setDataList(adapterItem.itemDataList);
                    final TextView expandView = itemFilterView.findViewById(R.id.sc_o2o_filter_popup_expand_text);
                    expandView.setSelected(false);
                    SingleClickListener expandListener = new SingleClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSingleClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "24049")) {
                                ipChange.ipc$dispatch("24049", new Object[]{this, v});
                                return;
                            }
                            // The tag "hasExposed" marks that the hidden entries were already
                            // reported, so later expands do not report them again.
                            expandView.setSelected(!expandView.isSelected());
                            if (expandView.isSelected()) {
                                expandView.setText("收起");
                                tagContainer.updateExpandState(true);
                                if (expandView.getTag() == null) {
                                    expandView.setTag("hasExposed");
                                    addSubItems(adapterItem, menuItem.itemGroups.indexOf(adapterItem), true);
                                }
                            } else {
                                expandView.setText("展开");
                                tagContainer.updateExpandState(false);
                            }
                            tagContainer.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "24284")) {
                                        ipChange.ipc$dispatch("24284", new Object[]{this});
                                        return;
                                    }
                                    int[] loc = new int[2];
                                    tagContainer.getLocationInWindow(loc);
                                    // After the expanded layout pass, if the container's bottom in
                                    // window coordinates is past the scroll view's height, it
                                    // scrolls by the overflow plus 10 px. For example, a bottom at
                                    // 900 with a 800 px scroll view scrolls by 110.
                                    int scrollY = (loc[1] + tagContainer.getHeight()) - menuScrollView.getHeight();
                                    if (scrollY > 0) {
                                        menuScrollView.smoothScrollBy(0, scrollY + 10);
                                    }
                                }
                            });
                        }
                    };
                    expandView.setOnClickListener(expandListener);
                    // The expand control is shown only when there are more entries than two times
                    // getRow(); otherwise it keeps the layout's visibility.
                    if (!(adapterItem.itemDataList == null || adapterItem.itemDataList.size() <= tagContainer.getRow() * 2)) {
                        expandView.setVisibility(0);
                    }
                    // Only the first group row gets the extra 12 dp top margin.
                    if (targetParent.getChildCount() == 0) {
                        ((RelativeLayout.LayoutParams) categoryNameView.getLayoutParams()).topMargin = ScreenUtil2.dpToPxDirect(12.0f);
                    }
                    targetParent.addView(itemFilterView);
                    updateConfirmState(menuItem);
                    updateCountText(menuItem);
                    // Reports the first entries to the listener now; the rest are reported on the
                    // first expand.
                    addSubItems(adapterItem, menuItem.itemGroups.indexOf(adapterItem), false);
                }
            } else {
                // The popup must be focusable for its edit fields to get the soft keyboard.
                // Gaining focus makes it focusable and shows the keyboard; losing focus undoes
                // this. update() applies each change to the window that is already shown.
                HomeFilterPriceView priceView2 = new HomeFilterPriceView(filterContainer.getContext(), menuItem, new HomeFilterPriceView.RangeChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPriceRangeChanged(String min, String max) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24273")) {
                            ipChange.ipc$dispatch("24273", new Object[]{this, min, max});
                            return;
                        }
                        updateCountText(menuItem);
                        updateConfirmState(menuItem);
                    }

                    @Override
                    public void onEditFocusChanged(View view, boolean hasFocus) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24266")) {
                            ipChange.ipc$dispatch("24266", new Object[]{this, view, Boolean.valueOf(hasFocus)});
                        } else if (hasFocus) {
                            focusedView = view;
                            if (!HomeFilterPopupWindow.this.isFocusable()) {
                                HomeFilterPopupWindow.this.setFocusable(true);
                                KeyboardHelper2.newInstance(context).showSoftInput(view);
                                HomeFilterPopupWindow.this.update();
                            }
                        } else {
                            if (HomeFilterPopupWindow.this.isFocusable()) {
                                HomeFilterPopupWindow.this.setFocusable(false);
                                HomeFilterPopupWindow.this.update();
                            }
                            focusedView = null;
                        }
                    }
                });
                // Kept so dismiss can hide the keyboard from it; if several price-info groups
                // exist, only the last one built is kept.
                priceView = priceView2;
                targetParent.addView(priceView2);
                priceView2.trackExpose(listener, menuItem.itemGroups.indexOf(adapterItem), selectedIndex);
            }
        }
    }

    /**
     * Only the count text is refreshed here; the range values passed in are not used.
     */
    private void onPriceRangeChanged(HomeFilterMenuItem item, HomeFilterBean.PriceRange high, HomeFilterBean.PriceRange low) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24132")) {
            ipChange.ipc$dispatch("24132", new Object[]{this, item, high, low});
        } else {
            updateCountText(item);
        }
    }

    /**
     * Builds the single-choice list. Its height is the row height times the group count, capped at
     * getMaxPopupHeight. For example, 5 groups of 120 px give 600, below a cap of 1320, so 600 is
     * used.
     */
    private void showSubMenu(HomeFilterMenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24194")) {
            ipChange.ipc$dispatch("24194", new Object[]{this, item});
            return;
        }
        View oneLevelView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_common, filterContainer, false);
        // Only the third list is used here; the other two are GONE so they take no space.
        oneLevelView.findViewById(R.id.sub1_menu_list).setVisibility(8);
        oneLevelView.findViewById(R.id.sub2_menu_list).setVisibility(8);
        int heightDirect = context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height) * item.getGroupCount();
        oneLevelView.findViewById(R.id.sub1_sub2_parent).getLayoutParams().height = Math.min(getMaxPopupHeight(), heightDirect);
        ListView categoryListView = oneLevelView.findViewById(R.id.sub3_menu_list);
        final FilterPopupAdapter adapter = new FilterPopupAdapter(context, item.itemGroups);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24249")) {
                    ipChange.ipc$dispatch("24249", new Object[]{this, parent, view, Integer.valueOf(position), Long.valueOf(id)});
                    return;
                }
                FilterItem group = adapter.getItemAt(position);
                // Picking the group that is already selected just closes the popup, so the
                // listener gets onMenuDismissed, not a selection change.
                if (group.isSelect) {
                    hide(true);
                    return;
                }
                // A new pick is stored in the item and redrawn before resetSelection, which makes
                // the next dismiss report a selection change in place of a plain dismiss.
                item.setSelectedGroup(group);
                adapter.notifyDataSetChanged();
                resetSelection();
                hide(true);
            }
        });
        categoryListView.setAdapter(adapter);
        // The new style wraps the list in a RoundedFrameLayout; in the radius array only the last
        // four of the eight values are non-zero.
        if (newStyleEnabled) {
            RoundedFrameLayout frameLayout = new RoundedFrameLayout(context);
            frameLayout.addView(oneLevelView, new FrameLayout.LayoutParams(-1, -2));
            int radius = ScreenUtil2.dpToPx(12.0f);
            frameLayout.setRadius(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
            filterContainer.addView(frameLayout);
        } else {
            filterContainer.addView(oneLevelView);
        }
        // Reports every group name with its position, which for this list is the plain index.
        if (listener != null) {
            for (int i = 0; i < item.itemGroups.size(); i++) {
                listener.onSubItemAdded(selectedIndex, item.itemGroups.get(i).name, i);
            }
        }
    }

    /**
     * Sets up the dismiss that follows a confirm or pick, and notifies onMenuSelectionChanged only
     * when selectedIndex is within the current list.
     */
    private void resetSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24164")) {
            ipChange.ipc$dispatch("24164", new Object[]{this});
            return;
        }
        skipDismissNotify = false;
        if (selectedIndex >= 0 && selectedIndex < menuItems.size() && listener != null) {
            listener.onMenuSelectionChanged(selectedIndex, false);
        }
    }

    public MenuListener getListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24103")) {
            return (MenuListener) ipChange.ipc$dispatch("24103", new Object[]{this});
        }
        return listener;
    }

    /**
     * Reports tag names with a position code of (parentIndex + 1) * 100 + index, for example group
     * 2, entry 3 gives 303. The first call covers entries 0 to 7; an expand call covers entries
     * from 8 on, so each entry is reported once if the expand path runs only once.
     */
    private void addSubItems(FilterItem categoryItem, int parentIndex, boolean isExpanding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24094")) {
            ipChange.ipc$dispatch("24094", new Object[]{this, categoryItem, Integer.valueOf(parentIndex), Boolean.valueOf(isExpanding)});
        } else if (listener != null && categoryItem.itemDataList != null) {
            int displayCount = categoryItem.itemDataList.size();
            int i = 0;
            if (!isExpanding) {
                int maxCount = Math.min(8, displayCount);
                while (i < maxCount) {
                    listener.onSubItemAdded(selectedIndex, categoryItem.itemDataList.get(i).name, ((parentIndex + 1) * 100) + i);
                    i++;
                }
            } else if (displayCount > 8) {
                for (int i2 = 8; i2 < displayCount; i2++) {
                    listener.onSubItemAdded(selectedIndex, categoryItem.itemDataList.get(i2).name, ((parentIndex + 1) * 100) + i2);
                }
            }
        }
    }
}
