/*
 * Hosts the shop menu page. It receives a PageModel2 and a DataCenter from outside and, once its
 * content view exists, hands the model to a lazily created MenuController2. Through MenuHost it
 * gives that controller its container and nested scroll view. A changed-data flag plus the
 * contentPresent flag let data arrive before or after the view, so binding can happen in
 * setMenuData, onContentViewPresent or onResume, whichever comes once everything is ready. The
 * collapse state of the scroll view's top container is mirrored into the DataCenter and drives the
 * floating category layer, and event-bus events scroll or collapse the list.
 */
package me.ele.shopdetailv2.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.R;
import me.ele.android.wmskeleton.MistViewHelper;
import me.ele.base.EventBusManager;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.magex.model.PageModel2;
import me.ele.log.LogFacade;
import me.ele.shopdetailv2.events.LabelKey;
import me.ele.shopdetailv2.events.TagKey;
import me.ele.shopdetailv2.floatlayer.category.CategoryFloatLayer;
import me.ele.shopdetailv2.header.widget.tab.TabReportHolder;
import me.ele.shopdetailv2.utils.MagexUtils;
import me.ele.shopdetailv2.utils.NestedScrollUtils;
import me.ele.shopdetailv2.widgets.nestedscroll.CombineNestedScrollView;
import me.ele.shopdetailv2.widgets.nestedscroll.CombineRootView;
import me.ele.shopdetailv2.widgets.nestedscroll.NestedScrollViewV2;

public class Spd2ShopMenuFragment extends LoadingPagerFragment implements MenuDataListener, MenuHost {
    private final static String TAG = "Spd2ShopMenuFragment";
    /**
     * Argument key read in readArguments; when true, onResume shows a skeleton placeholder until
     * both data and DataCenter are set.
     */
    public static final String SHOW_SKELETON_KEY = "show_skeleton";
    protected String restaurantId;
    protected boolean showSkeleton;
    /**
     * Built in onResume while data is missing and removed on a later resume once data and
     * DataCenter are both present.
     */
    private MistViewHelper.MistViewBuilder skeletonHelper;
    private PageModel2 data;
    private DataCenter dataCenter;
    /**
     * True when data was replaced but not yet handed to the presenter; every bindDataIfChanged
     * call clears it.
     */
    private boolean dataChanged;
    /**
     * Set once onContentViewPresent runs; before that, setMenuData only records the change.
     */
    private boolean contentPresent;
    private LinearLayout menuContainer;
    private CombineNestedScrollView scrollView;
    private CategoryFloatLayer categoryLayer;
    /**
     * Forwards every scroll change of the nested scroll view, together with its root view, to
     * NestedScrollUtils.updateChildVisibility.
     */
    public static class ScrollListener implements NestedScrollViewV2.OnScrollChangeListener {
        private final CombineRootView rootView;

        public ScrollListener(CombineRootView rootView) {
            this.rootView = rootView;
        }

        @Override
        public void onScrollChanged(NestedScrollViewV2 view2, int x, int y, int oldx, int oldy) {
            NestedScrollUtils.updateChildVisibility(view2, x, y, oldx, oldy, rootView);
        }
    }

    /**
     * Created on the first initPresenter call and reused afterwards; its engine is reset in
     * onDestroyView.
     */
    private MenuController2 menuPresenter;

    @Override
    public void setMenuData(PageModel2 data) {
        // Reference comparison: passing the same instance again counts as no change, unless
        // invalidate cleared the field first.
        final boolean hasChange = data != this.data;

        if (hasChange) {
            this.data = data;
            dataChanged = true;
            if (contentPresent) {
                bindDataIfChanged();
            }
        }

        final String log = "set data, hasChange: " + hasChange;
        LogFacade.logLong("shopdetailv2", TAG, 4, log);
    }

    @Override
    public void invalidate() {
        // Only clears the reference and leaves dataChanged untouched, so nothing is rebound until
        // setMenuData is called again.
        this.data = null;
    }

    @Override
    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
        final String log = "set data center ";
        LogFacade.logLong("shopdetailv2", TAG, 4, log);
    }

    /**
     * SHOW_SKELETON_KEY is not put into the bundle here, so showSkeleton reads false for fragments
     * built this way.
     */
    public static Spd2ShopMenuFragment newInstance(String restaurantId) {
        Spd2ShopMenuFragment fragment = new Spd2ShopMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", restaurantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        contentPresent = true;
        // Binds any data that arrived before the view existed.
        bindDataIfChanged();
        final CombineNestedScrollView scrollView = getScrollView();
        // dataCenter must be set by the time the state changes, because the callback uses it
        // without a null check.
        scrollView.addOnTopContainerScrollListener(new CombineNestedScrollView.OnTopContainerScrollListener() {
            @Override
            public void onOffsetChanged(int scrollOffset) {

            }

            @Override
            public void onStateChanged(CombineNestedScrollView.TopContainerState state) {
                // Publishes under OnMenuListHover whether the top container is collapsed, that is,
                // whether the list hovers.
                dataCenter.putBoolean("OnMenuListHover", state == CombineNestedScrollView.TopContainerState.COLLAPSED, true);
                if (state == CombineNestedScrollView.TopContainerState.COLLAPSED) {
                    onMenuCollapsed();
                } else {
                    onMenuExpanded();
                }
            }
        });
    }

    private void onMenuCollapsed() {
        if (categoryLayer != null) {
            // initPresenter creates the presenter on demand; the category entry is enabled only
            // when its Magex config has a float category.
            final MenuController2 presenter = initPresenter(dataCenter);
            if (MagexUtils.hasFloatCategory(presenter.getMagexConfig())){
                categoryLayer.setEntryEnabled(true);
            }
        }
    }

    private void onMenuExpanded() {
        if (categoryLayer != null) {
            categoryLayer.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        setContentView(R.layout.spd2_menu_list);
        initViews();
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the skeleton option, resume does nothing, and data is bound only through
        // setMenuData or onContentViewPresent.
        if (!showSkeleton) {
            return;
        }
        // Data not ready: the default loading view is hidden and the skeleton is rendered into it,
        // unless the loaded config marks the skeleton as degraded.
        if (data == null || dataCenter == null) {
            LogFacade.logLong("shopdetailv2", TAG, 4, "data not init, skip detach skeleton");
            showLoading(false);
            skeletonHelper = new MistViewHelper.MistViewBuilder()
                    .setRemoveImage(true)
                    .loadDegradeConfig("wm_skeleton", "wm_shop_menu_skeleton")
                    .setTargetView(getLoadingLayout().findViewById(R.id.ele_loading_view));
            if (!skeletonHelper.isDegraded()) {
                skeletonHelper.render();
            }
        } else {
            // Data ready: any skeleton is removed and pending changes are bound.
            if (skeletonHelper != null) {
                skeletonHelper.removeMistView();
            }
            bindDataIfChanged();
        }
    }

    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            restaurantId = args.getString("restaurant_id");
            showSkeleton = args.getBoolean(SHOW_SKELETON_KEY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreate, so events reach this fragment only while its
        // views exist.
        EventBusManager.getDefault().unregister(this);
        if (menuPresenter != null) {
            menuPresenter.resetEngine();
        }
    }

    private void initViews() {
        final ViewGroup contentView = getLoadingLayout();
        findViews(contentView);
    }

    private void bindDataIfChanged() {
        LogFacade.logLong("shopdetailv2", TAG, 4, "onBindData data change " + dataChanged);
        // The flag is cleared either way, so repeated calls bind a given model only once.
        if (dataChanged) {
            showLoading(false);
            initPresenter(dataCenter).onResponse(data);
        }
        dataChanged = false;
    }

    /**
     * DataCenter is set first, so a bind triggered inside setMenuData creates the presenter with
     * it.
     */
    public void bindData(PageModel2 data, DataCenter dataCenter) {
        setDataCenter(dataCenter);
        setMenuData(data);
    }

    private void findViews(ViewGroup contentView) {
        menuContainer = (LinearLayout) contentView.findViewById(R.id.spd2_menu_container);
        scrollView = (CombineNestedScrollView) contentView.findViewById(R.id.spd2_menu_scroll);

        // The float category layer wraps its own view group and later receives the presenter as
        // its bridge in initPresenter.
        final ViewGroup floatCategory = (ViewGroup) contentView.findViewById(R.id.spd2_float_category);
        categoryLayer = new CategoryFloatLayer(floatCategory);

        scrollView.setOnScrollChangeListener(new ScrollListener(scrollView.getRoot()));
    }

    @Override
    public void setBackgroundColor(int color) {
        scrollView.setBackgroundColor(color);

        // update placeholder
        clearErrorView();
        hideLoading();
    }

    /**
     * Any TabReportHolder event scrolls the menu to the top; the holder's contents are ignored.
     */
    public void onEvent(TabReportHolder holder) {
        scrollView.scrollToTop();
    }

    /**
     * Only keys matching this fragment's restaurantId collapse the top container.
     */
    public void onEvent(TagKey key) {
        if (scrollView != null && key != null && key.matchesValue(restaurantId)) {
            scrollView.collapseTopContainer();
        }
    }

    /**
     * As with TagKey, only labels matching restaurantId mark the scroll view to hide its top part.
     */
    public void onEvent(LabelKey labelKey) {
        if (scrollView != null && labelKey != null && labelKey.matchesValue(restaurantId)) {
            scrollView.setNeedHideTop(true);
        }
    }

    @Override
    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    @Override
    public CombineNestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * The presenter is built once, with the DataCenter of the first call; later calls ignore the
     * argument but reapply the host, the menu name and the category-layer bridge every time.
     */
    private MenuController2 initPresenter(DataCenter dataCenter) {
        if (menuPresenter == null) {
            menuPresenter = new MenuController2(getContext(), getLifecycle(), dataCenter);
        }
        menuPresenter.setHost(this);
        menuPresenter.setMenuName(restaurantId);
        categoryLayer.setBridge(menuPresenter);
        categoryLayer.setSelectedGroupId(restaurantId);
        return menuPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // categoryLayer is created in onCreate through findViews, so the check only guards a
        // fragment destroyed before that ran.
        if (categoryLayer != null) {
            categoryLayer.unregisterReceiver();
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public void setTopOffset(int offset) {

    }
}
