/*
 * Hosts a retail channel page inside a loading and error layout, with a Magex engine rendering the
 * parsed page items. The page comes from newInstance, and then init must wire it to its host
 * activity and content. init builds the page config, the page provider, an activity-scoped
 * ChannelPageViewModel with an observer, the engine and the Magex page. When the content view
 * appears, request shows loading, asks the view model for the page and also starts the first tab's
 * request. The observer shows an error layout with a retry on failure; on success it resets the
 * provider, parses the response into items and hands them to the engine. Scroll events from the
 * engine's data center drive the floating ad helpers, and filter changes go into the provider and
 * page config.
 */
package me.ele.newretail.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.cell.CellConfig;
import me.ele.base.utils.ActivityUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.DefaultMagexExtension;
import me.ele.component.magex.agent.SearchBarAgent;
import me.ele.component.magex.agent.tab.TabParams;
import me.ele.component.magex.model.MagexItem;
import me.ele.component.magex.data.PageResponse;
import me.ele.component.magex.data.PageResponseParser;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.homepage.utils.ColorUtils;
import me.ele.newretail.R;
import me.ele.newretail.activitys.GateActivity;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.channel.viewmodels.PageProviderImpl;
import me.ele.newretail.helper.FilterDefaults;
import me.ele.newretail.helper.TabLayoutHelper;
import me.ele.newretail.tag.ShopListType;
import me.ele.newretail.vo.ChannelPageState;
import me.ele.newretail.vo.ChannelPageViewModel;
import me.ele.newretail.vo.PageConfig;
import me.ele.newretail.vp.ChannelMagexPage;
import me.ele.newretail.vp.ErrorViewHelper;
import me.ele.newretail.vp.MarketFirstPageViewModel;
import me.ele.newretail.vp.SupermarketTabCell;
import me.ele.newretail.widget.FloatingAdViewHelper;
import me.ele.newretail.widget.MedicineFloatingAdViewHelper;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.shopping.widget.LoadingDialogHelper;

/**
 * Extends ContentLoadingWithErrorLayout, so the loading and error methods below are overrides of
 * that base, and listens for filter changes.
 */
public class GatePage extends ContentLoadingWithErrorLayout implements FilterParameter.OnFilterChangedListener {
    /**
     * Keys passed to registerAgent in initMagexEngine, where each is bound to an agent class; the
     * search bar key also gets a view class.
     */
    public static final String RETAIL_SEARCHBAR = "retail_searchbar";
    public static final String RETAIL_TAB = "retail_supermarket_tab";
    public static final String NR_FLOATING_AD = "retail_float";
    public static final String RETAIL_MEDICINE_FLOAT = "retail_medicine_float";
    /**
     * Passed to the engine as its "channel" extra.
     */
    public static final String CHANNEL_MARKET = "emart";

    @BindView(R.id.ll_content)
    public LinearLayout contentLl;

    /**
     * Host content supplied by init; it provides the toolbar, float, tab and error layouts, so
     * most methods below need init to have run first.
     */
    public PageContent content;
    public ChannelMagexPage MarketShopListMagexPage;
    public PageProviderImpl channelPageProvider;
    public ChannelPageViewModel channelPageViewModel;
    public ContentLoadingLayout vLoading;
    public PageConfig shopListParameter;
    public LoadingDialogHelper mLoadingDialogHelper;
    public FloatingAdViewHelper floatingAdViewHelper;
    public MedicineFloatingAdViewHelper medicineFloatingAdViewHelper;
    public MagexEngine mMagexEngine;
    public TabLayoutHelper tabLayoutHelper;

    /**
     * Set back to false on every refreshData.
     */
    public boolean isContentBgInit = false;

    /**
     * Created in newInstance from the given shop filter model and read when init builds the page
     * config.
     */
    public @NonNull
    FilterParameter mFilterParameter;

    public String mMarshActivityId;

    public TabParams firstTabInfo;

    /**
     * Sets up the filter state and dialog helper only; init must still be called with the host
     * activity and content before request can run.
     */
    public static GatePage newInstance(Context context, ShopFilterModel shopFilterBeanModel,
                                       LoadingDialogHelper mLoadingDialogHelper, String marshActivityId, TabParams firstTabInfo) {
        GatePage page = new GatePage(context);
        page.mLoadingDialogHelper = mLoadingDialogHelper;
        page.mFilterParameter = new FilterParameter();
        page.mFilterParameter.setShopFilterModel(shopFilterBeanModel);
        page.mMarshActivityId = marshActivityId;
        page.firstTabInfo = firstTabInfo;
        return page;
    }

    public GatePage(Context context) {
        super(context);
        setContentView(R.layout.newretail_page);
    }

    public FragmentActivity fragmentActivity;

    /**
     * The page key is copied only from a GateActivity host. init runs this first because the
     * provider and the view model both read this config.
     */
    private void initShopListParameter() {
        shopListParameter = new PageConfig();
        if (fragmentActivity instanceof GateActivity) {
            shopListParameter.setPageKey(((GateActivity) fragmentActivity).getPageKey());
        }
        shopListParameter.setMarshActivityId(mMarshActivityId);
        shopListParameter.setFilterParameter(getFilterParameter());
    }

    private void initMagexEngine(Lifecycle lifeCycle) {

        // The engine receives a cell config with cells switched off.
        CellConfig cellConfig = new CellConfig();
        cellConfig.setEnabled(false);

        // The extras cast fragmentActivity to GateActivity without a check, so this method needs a
        // GateActivity host; content must already be set because it is passed as an extra and its
        // layouts are used just below.
        mMagexEngine = MagexEngineFactory.create(getActivity(), lifeCycle).setCellConfig(cellConfig)
                .registerAgent(RETAIL_SEARCHBAR, SearchBarAgent.class).registerView(RETAIL_SEARCHBAR, ToolbarStubView.class)
                .registerAgent(RETAIL_TAB, SupermarketTabCell.class)
                .registerAgent(NR_FLOATING_AD, FloatingAdCell.class)
                .registerAgent(RETAIL_MEDICINE_FLOAT, MedicineFloatingAdCell.class)
                .putExtra("ToolbarActivityContentExtra", content).putExtra("FragmentActivityExtra", fragmentActivity)
                .putExtra("channel", CHANNEL_MARKET)
                .putExtra("firstTab", firstTabInfo)
                .putExtra("channel_theme_color", ((GateActivity) fragmentActivity).getThemeColor())
                .putExtra("channel_selected_color", ((GateActivity) fragmentActivity).getSelectedColor())
                .setExtension(new DefaultMagexExtension()).build();
        // Attaches the engine to the toolbar area, the content list and the float layout, with no
        // fourth container.
        mMagexEngine.setupViews(content.getToolbarLayout(), contentLl, content.getFloatLayout(), null);
        // Scroll callbacks can only be registered once the engine exists, since they go through
        // its data center.
        registerCallBack();
    }

    private void registerCallBack() {

        // One callback serves both scroll events: idle makes each present floating ad helper
        // reapply its refresh style, and dragging makes it dismiss its sort filter; either helper
        // may be null.
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public Object onCalled(String event, Object data) {

                if ("event_scroll_state_idle".equals(event)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.applyRefreshStyle();
                    }
                    if (medicineFloatingAdViewHelper != null) {
                        medicineFloatingAdViewHelper.applyRefreshStyle();
                    }
                } else if ("event_scroll_state_dragging".equals(event)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.dismissSortFilter();
                    }
                    if (medicineFloatingAdViewHelper != null) {
                        medicineFloatingAdViewHelper.dismissSortFilter();
                    }
                }
                return null;
            }
        };
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_idle", messageCallback);
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_dragging", messageCallback);
    }

    @Override
    public void onContentViewPresent(View contentView) {
        // The content view given by the base layout is kept as the loading view so hideLoading can
        // stop it, and the first full-page request starts right away.
        vLoading = (ContentLoadingLayout) contentView;
        request(LoadingType.CONTENT);
    }

    @Override
    public void showLoading() {
        // Full loading is shown only once init has set the activity.
        if (fragmentActivity != null) {
            content.showLoading(true);
        }
    }

    /**
     * CONTENT goes through the full-page loading and DIALOG asks content for the other variant;
     * any other type shows nothing.
     */
    private void showLoading(LoadingType type) {
        if (type == LoadingType.CONTENT) {
            showLoading();
        } else if (type == LoadingType.DIALOG) {
            content.showLoading(false);
        }
    }

    /**
     * If parsing throws, the stack trace is printed and the empty list goes on, so the engine gets
     * no items and the error view is not shown. The engine is rebuilt if it is missing, then given
     * the shop list page and the items, and the tab theme is applied again.
     */
    private void refreshData(PageResponse response) {
        isContentBgInit = false;
        content.setContentVisible(true);
        List<MagexItem> items = new ArrayList<>();
        try {
            items = PageResponseParser.parse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FilterDefaults.apply(items, fragmentActivity);

        if (mMagexEngine == null) {
            initMagexEngine(fragmentActivity.getLifecycle());
        }
        mMagexEngine.setPage(MarketShopListMagexPage);
        mMagexEngine.setItems(items);

        setContentAndTabTheme();

        // below API 23 the tab styling is applied again once the tab layout has settled
        if (tabLayoutHelper != null && Build.VERSION.SDK_INT < 23) {
            content.getTabLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayoutHelper.setTabLayout(content.getTabLayout());
                    tabLayoutHelper.setTabBackground(R.drawable.market_sp_tab_selector);
                }
            }, 500);
        }
    }

    /**
     * Both steps are posted so they run after the pending layout pass. The tab helper is refreshed
     * only when contentLl already has a non-zero width and height. The selected tab color is
     * parsed from the activity's theme color, with a fixed color passed as the second argument.
     */
    public void setContentAndTabTheme() {

        if (fragmentActivity instanceof GateActivity) {
            contentLl.post(new Runnable() {
                @Override
                public void run() {
                    if (contentLl.getHeight() > 0 && contentLl.getWidth() > 0) {
                        ((GateActivity) fragmentActivity).getTabHelper().refresh();
                    }
                }
            });
        }

        content.getTabLayout().post(new Runnable() {
            @Override
            public void run() {
                if (fragmentActivity instanceof GateActivity) {
                    // tabLayoutHelper is not null-checked here, so a GateActivity host needs to
                    // have supplied one through init.
                    tabLayoutHelper.setSelectedColor(ColorUtils.parseColor(((GateActivity) fragmentActivity).getThemeColor(), Color.parseColor("#02B6FD")));
                }
            }
        });
    }

    /**
     * Called by the channel state observer for status 100; the provider is reset and cleared
     * before the new response is shown.
     */
    private void handleResponse(PageResponse response) {
        channelPageProvider.reset();
        channelPageProvider.clear();
        refreshData(response);
    }

    /**
     * The page result comes back through the observer set in setupChannelPage, not through a
     * return value. The first tab's data is requested at the same time instead of after the page.
     */
    public void request(final LoadingType loadingType) {
        showLoading(loadingType);
        channelPageViewModel.loadPage(this, fragmentActivity);
        preFirstTabRequest();
    }

    public void preFirstTabRequest() {
        // The view model key joins the tab type and id, so each tab gets its own instance in the
        // activity's store, and a later request for the same tab reuses it; without tab info one
        // fixed key is used.
        MarketFirstPageViewModel marketFirstPageViewModel = ViewModelProviders.of(fragmentActivity).get(firstTabInfo != null ? (firstTabInfo.type + firstTabInfo.id) : "", MarketFirstPageViewModel.class);
        marketFirstPageViewModel.setTabParams(firstTabInfo);
        marketFirstPageViewModel.setPageConfig(shopListParameter);
        marketFirstPageViewModel.refresh();
    }

    /**
     * Destroys the provider and stops both the loading view and the loading dialog.
     */
    public void onPageDestroy() {
        channelPageProvider.destroy();
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    public String getPageTitle() {
        return getTitle();
    }

    /**
     * With no activity behind the context it returns an empty string; a null title becomes the
     * text "null" through String.valueOf.
     */
    public String getTitle() {
        Activity activity = ActivityUtils.getActivity(getContext());
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }


    public FilterParameter getFilterParameter() {
        return mFilterParameter;
    }

    /**
     * Pushes the changed filter into the provider and the page config so later requests use it; it
     * does not start a new request by itself.
     */
    @Override
    public void onOptionFilterChanged(FilterParameter filterParameter) {

        filterParameter.update(filterParameter);

        shopListParameter.reset();

        if (channelPageProvider != null) {
            channelPageProvider.setFilterParameter(filterParameter);
        }

        if (shopListParameter != null) {
            shopListParameter.setFilterParameter(filterParameter);
        }

    }

    @Override
    public void hideLoading() {
        // vLoading and content may still be unset, but mLoadingDialogHelper is not checked, so the
        // page needs to come from newInstance.
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
        if (content != null) {
            content.finishLoading();
        }
    }

    /**
     * Retries with full-page loading, then removes the error view.
     */
    @Override
    public void onErrorViewButtonClicked(View view, int errorCode) {
        request(LoadingType.CONTENT);
        clearErrorView();
    }

    /**
     * Builds everything in dependency order. The page config comes first, since the provider and
     * the view model read it. Then come the provider and the view model, then the engine, which
     * needs content and the activity. The Magex page is last because it needs both the engine and
     * the provider.
     */
    public void init(FragmentActivity fragmentActivity, PageContent pageContent, FloatingAdViewHelper floatingAdViewHelper, MedicineFloatingAdViewHelper medicineFloatingAdViewHelper,
                     TabLayoutHelper tabLayoutHelper) {
        this.content = pageContent;
        this.floatingAdViewHelper = floatingAdViewHelper;
        this.medicineFloatingAdViewHelper = medicineFloatingAdViewHelper;
        this.fragmentActivity = fragmentActivity;
        this.tabLayoutHelper = tabLayoutHelper;
        initShopListParameter();
        setupPageProvider();
        setupChannelPage();
        initMagexEngine(fragmentActivity.getLifecycle());
        setupMagexPage();
    }

    private void setupMagexPage() {
        MarketShopListMagexPage = new ChannelMagexPage(mMagexEngine, this, shopListParameter, channelPageProvider, content);
        MarketShopListMagexPage.setPageName(ShopListType.SHOP_LIST.getName());
    }

    private void setupPageProvider() {

        channelPageProvider = new PageProviderImpl(getContext());

        // Request params are copied only when the page config exists; init builds it before this
        // runs.
        if (shopListParameter != null) {
            channelPageProvider.setRequestParams(shopListParameter.getRequestParams());
        }

        if (fragmentActivity instanceof GateActivity) {
            channelPageProvider.setPageKey(((GateActivity) fragmentActivity).getPageKey());
        }
    }

    private void setupChannelPage() {
        // The observer and view model are set up once per page; later calls do nothing.
        if (channelPageViewModel == null) {
            Observer<ChannelPageState> observer = new Observer<ChannelPageState>() {
                @Override
                public void onChanged(@Nullable ChannelPageState channelPageState) {
                    handleChannelState(channelPageState);
                }

                // status 0 and 1 are failures, 100 carries a page response
                public void handleChannelState(@Nullable ChannelPageState channelPageState) {
                    // A null state is reported with error code 0, the same as status 0.
                    if (channelPageState == null || channelPageState.status == 1 || channelPageState.status == 0) {
                        onFailure(channelPageState == null ? 0 : channelPageState.status);
                        onFinish();
                        return;
                    }
                    // Statuses other than 0, 1 and 100 skip the refresh but still clear the error
                    // view and finish loading.
                    if (channelPageState.status == 100) {
                        handleResponse(channelPageState.response);
                    }
                    clearErrorView();
                    onFinish();
                }
            };

            // The view model is scoped to the activity and added as an observer of its lifecycle.
            // Page data is observed with the activity as owner, so updates stop once the activity
            // is destroyed.
            channelPageViewModel = ViewModelProviders.of(fragmentActivity).get(ChannelPageViewModel.class);
            channelPageViewModel.setPageConfig(shopListParameter);
            fragmentActivity.getLifecycle().addObserver(channelPageViewModel);
            channelPageViewModel.getPageData().observe(fragmentActivity, observer);
        }
    }

    public ViewGroup getContent() {
        return contentLl;
    }

    /**
     * Ends every load, whether it failed or succeeded.
     */
    private void onFinish() {
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    /**
     * Draws the error on content's error layout with a retry button that passes the same error
     * code to onErrorViewButtonClicked, and hides the page content.
     */
    private void onFailure(final int errorCode) {
        ErrorViewHelper.showError(errorCode, content.getErrorLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorViewButtonClicked(view, errorCode);
            }
        });
        content.setContentVisible(false);
    }

    /**
     * Besides the base behaviour, it hides content's own error layout and shows the content again,
     * since onFailure draws errors there.
     */
    @Override
    public void clearErrorView() {
        super.clearErrorView();
        content.getErrorLayout().setVisibility(GONE);
        content.setContentVisible(true);
    }

    @Override
    public void showErrorView(int errorCode) {

    }

    /**
     * Before the engine exists the message is dropped.
     */
    public void sendMessage(String key, Object data) {
        if (mMagexEngine != null) {
            mMagexEngine.getDataCenter().sendMessage(key, data);
        }
    }
}
