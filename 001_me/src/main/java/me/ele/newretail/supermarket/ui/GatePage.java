/*
 * Hosts a market channel page that, once init wires in an activity, builds the shop-list
 * parameters, the page provider, the whole-page view model and the Magex component engine. It then
 * loads page data either from a preloaded request or through live requests. Both routes end in
 * dealGateWholeResponse, which turns a status into either a rendered component list or an error
 * view with a retry button. Rendering parses the response into component models, hands them to the
 * engine and reapplies the activity's theme and tab styling. The page also relays scroll events
 * from the engine to the floating ad helpers and forwards filter changes to the provider and
 * shop-list parameters.
 */
package me.ele.newretail.supermarket.ui;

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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralrolia.android.lbehavor.LBehavor;
import com.me.ele.android.datacenter.MessageCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.cell.CellConfig;
import me.ele.android.network.gateway.error.GatewayError;
import me.ele.base.utils.ContextUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.magex.MagexDefaultHandler;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.SearchBarAgent;
import me.ele.component.magex.model.ComponentModel;
import me.ele.component.magex.response.PageResponse;
import me.ele.component.magex.response.ResponseParser;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.R;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.floating.FloatingAdViewHelper;
import me.ele.newretail.common.floating.MedicineFloatingAdViewHelper;
import me.ele.newretail.common.preload.DataLoader;
import me.ele.newretail.common.preload.DataRequest;
import me.ele.newretail.common.preload.DataRequestManager;
import me.ele.newretail.model.PageType;
import me.ele.newretail.model.ShopListParameter;
import me.ele.newretail.model.TabInfo;
import me.ele.newretail.model.WholeResponse;
import me.ele.newretail.biz.ui.FloatAdComponent;
import me.ele.newretail.biz.ui.GateContentView;
import me.ele.newretail.biz.ui.MedicineFloatComponent;
import me.ele.newretail.biz.ui.PageComponents;
import me.ele.newretail.biz.ui.ToolbarStubView;
import me.ele.newretail.utils.ThemeUtils;
import me.ele.newretail.channel.viewmodels.PageProviderImpl;
import me.ele.newretail.helper.ListHelper;
import me.ele.newretail.helper.TabLayoutHelper;
import me.ele.newretail.supermarket.activities.GateActivity;
import me.ele.newretail.supermarket.activities.GateMarketActivity;
import me.ele.newretail.supermarket.agent.TabModuleAgent;
import me.ele.newretail.supermarket.business.ErrorViewHelper;
import me.ele.newretail.supermarket.business.GateTabFirstPageVM;
import me.ele.newretail.supermarket.business.GateWholeVM;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.star.homepage.model.ShopFilterModel;

/**
 * Loading and error states come from the ContentLoadingWithErrorLayout base, but the default error
 * page is suppressed and errors are drawn into the content view's own error view instead.
 */
public class GatePage extends ContentLoadingWithErrorLayout implements FilterParameter.OnOptionFilterChangedListener {
    /**
     * Supplied by init and dereferenced without a null check by several methods (showLoading,
     * refreshData, onFailure, clearErrorView), so init must run before them.
     */
    public GateContentView content;
    /**
     * Set in onContentViewPresent from the inflated layout.
     */
    public ContentLoadingLayout vLoading;
    public FragmentActivity fragmentActivity;
    public TabLayoutHelper tabLayoutHelper;

    public String mMarshActivityId;
    public String from;
    public String preBizId;

    public PageProviderImpl channelPageProvider;
    public FloatingAdViewHelper floatingAdViewHelper;
    public MedicineFloatingAdViewHelper medicineFloatingAdViewHelper;

    /**
     * Built in setupMagexPage and handed to the engine on every refresh.
     */
    public ShopListMagexPage MarketShopListMagexPage;
    public ShopListParameter shopListParameterMo;

    public static final String RETAIL_SEARCHBAR = "retail_searchbar";
    public static final String RETAIL_TAB = "retail_supermarket_tab";
    public static final String CHANNEL_MARKET = "emart";
    public static final String NR_FLOATING_AD = "retail_float";
    public static final String RETAIL_MEDICINE_FLOAT = "retail_medicine_float";
    public static final String RETAIL_PAGE_FROM = "nr_page_from";
    public static final String RETAIL_PRE_BIZ_ID = "nr_pre_biz_id";
    public static final String RETAIL_PAGE_COMPONENTS = "retail_page_components";

    /**
     * Built in init, or lazily in refreshData if still null.
     */
    public MagexEngine mMagexEngine;
    public GateWholeVM gateWholeVM;
    public LoadingDialogHelper mLoadingDialogHelper;

    /**
     * Created by newInstance around the shop model; initShopListParameter makes it the initial
     * filter of the shop-list parameters.
     */
    @NonNull
    public FilterParameter mFilterParameter;
    public TabInfo firstTabInfo;

    @BindView(R.id.ll_content)
    public LinearLayout contentLl;

    /**
     * Only records the caller's arguments; views, view models and the engine are wired later by
     * init.
     */
    public static GatePage newInstance(@NonNull Context context, @Nullable ShopFilterModel shop,
            @NonNull LoadingDialogHelper helper, @Nullable String activityId, @Nullable TabInfo firstInfo,
            @Nullable String from, @Nullable String preBizId) {
        GatePage page = new GatePage(context);

        page.mLoadingDialogHelper = helper;
        page.mFilterParameter = new FilterParameter();
        page.mFilterParameter.setShopModel(shop);

        page.mMarshActivityId = activityId;
        page.firstTabInfo = firstInfo;
        page.from = from;
        page.preBizId = preBizId;

        return page;
    }

    public GatePage(@NonNull Context context) {
        super(context);
        setContentView(R.layout.newretail_page);
    }

    @Override
    public void onContentViewPresent(View contentView) {
        // The inflated content view is cast to ContentLoadingLayout, so the layout's root must be
        // one.
        vLoading = (ContentLoadingLayout) contentView;
        // First display takes the preloaded path (firstLoad false) instead of issuing fresh
        // requests.
        request(LoadingType.CONTENT, false);
    }

    public void request(LoadingType loadType, boolean firstLoad) {
        showLoading(loadType);

        //gw request
        if (firstLoad) {
            // A live load requests the whole page through the view model, whose LiveData result
            // reaches dealGateWholeResponse via the observer from setupChannelPage, and also warms
            // the view models of the first and shop-list tabs.
            gateWholeVM.requestWholePage(this, fragmentActivity);
            preFirstTabRequest();
            preSecTabRequest();
        } else {
            wholePagePreLoad();
        }
    }

    private void wholePagePreLoad() {
        // Looks up the request registered under pre_load_gate_whole; a finished request is
        // consumed at once, otherwise the callback delivers its result later.
        DataRequest request = DataRequestManager.getInstance().getRequest("pre_load_gate_whole");

        if (request.isFinished()) {
            loadCenterData(request.getResponse(), request.getError());
        } else {
            request.setListener(new PageLoadCallback(this));
        }
    }

    /**
     * Holds the page weakly so a pending preload does not keep it alive; results arriving after
     * the page has been collected are dropped.
     */
    public static class PageLoadCallback implements DataLoader.DataLoadListener {
        public WeakReference<GatePage> pageRef;

        public PageLoadCallback(GatePage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void onDataLoaded(int requestCode, PageResponse response) {
            GatePage page = pageRef.get();
            if (page != null) {
                page.loadCenterData(response, null);
            }
        }

        @Override
        public void onLoadFailed(GatewayError error) {
            GatePage page = pageRef.get();
            if (page != null) {
                page.loadCenterData(null, error);
            }
        }
    }

    /**
     * Maps a preload outcome to a WholeResponse: the parsed response when present, status 1 for
     * gateway error codes 18 or -600, status 0 for any other error or a null error. Example: an
     * error with code -600 becomes new WholeResponse(1, null), which dealGateWholeResponse shows
     * as error 1. Needs gateWholeVM, which setupChannelPage creates.
     */
    private void loadCenterData(PageResponse response, GatewayError error) {
        if (response != null) {
            dealGateWholeResponse(gateWholeVM.parseResponse(response));
        } else if (error != null && (error.getCode() == 18 || error.getCode() == -600)) {
            dealGateWholeResponse(new WholeResponse(1, null));
        } else {
            dealGateWholeResponse(new WholeResponse(0, null));
        }
        // Runs after every branch, so the view model learns that the preload result was consumed
        // whatever it was.
        gateWholeVM.onPreloadHandled();
    }


    public void preFirstTabRequest() {
        // The activity-scoped view model key is templateName followed by tabId (template
        // emart_mix_list with tab 3 gives emart_mix_list3), or the empty string when there is no
        // first tab info.
        GateTabFirstPageVM firstVM = ViewModelProviders.of(fragmentActivity).get(
                firstTabInfo != null ? firstTabInfo.templateName + firstTabInfo.tabId : "", GateTabFirstPageVM.class);
        firstVM.setTabInfo(firstTabInfo);

        //全品绑定LBehavor数据
        if (getContext() instanceof GateMarketActivity && firstTabInfo != null
                && TextUtils.equals(firstTabInfo.templateName, "emart_mix_list")) {
            firstVM.setBehavorHistory(LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        }

        firstVM.setShopListParameter(shopListParameterMo);
        firstVM.preRequest();
    }

    public void preSecTabRequest() {
        // Builds a fixed tab description for the shop-list tab and pre-requests it under a
        // constant key, independent of firstTabInfo.
        TabInfo tabInfo = new TabInfo();
        tabInfo.title = "附近商家";
        tabInfo.templateName = "retail_supermarket_shoplist"; //商家列表
        tabInfo.pageType = "transformer_page_type";

        GateTabFirstPageVM firstVM = ViewModelProviders.of(fragmentActivity).get(
                "retail_supermarket_shoplist_async_load", GateTabFirstPageVM.class);
        firstVM.setTabInfo(tabInfo);
        firstVM.setShopListParameter(shopListParameterMo);
        firstVM.preRequest();
    }

    /**
     * Cell config is disabled, and fragmentActivity is cast to GateActivity without a check, so
     * this requires a GateActivity host. Components are attached to the toolbar container,
     * contentLl and the floating container, and scroll callbacks are registered only after the
     * engine is built.
     */
    private void initMagexEngine(Lifecycle lifecycle) {
        CellConfig config = new CellConfig();
        config.setEnabled(false);
        mMagexEngine = MagexEngineBuilder.create(getActivity(), lifecycle).setCellConfig(config)
                .registerAgent(RETAIL_SEARCHBAR, SearchBarAgent.class)
                .registerView(RETAIL_SEARCHBAR, ToolbarStubView.class)
                .registerAgent(RETAIL_TAB, TabModuleAgent.class)
                .registerAgent(NR_FLOATING_AD, FloatAdComponent.class)
                .registerAgent(RETAIL_MEDICINE_FLOAT, MedicineFloatComponent.class)
                .registerAgent(RETAIL_PAGE_COMPONENTS, PageComponents.class)
                .putExtra("ToolbarActivityContentExtra", content)
                .putExtra("FragmentActivityExtra", fragmentActivity)
                .putExtra("channel", CHANNEL_MARKET)
                .putExtra("firstTab", firstTabInfo)
                .putExtra("channel_theme_color", ((GateActivity) fragmentActivity).getThemeColor())
                .putExtra("channel_selected_color", ((GateActivity) fragmentActivity).getSelectedColorSale())
                .putExtra(RETAIL_PAGE_FROM, from)
                .putExtra(RETAIL_PRE_BIZ_ID, preBizId)
                .setHandler(new MagexDefaultHandler())
                .build();
        mMagexEngine.attach(content.getToolbarContainer(), contentLl, content.getFloatingContainer(), null);

        registerCallBack();
    }

    private void registerCallBack() {
        // One callback serves both scroll actions: idle shows both floating helpers and dragging
        // hides them, each only if present; it returns null for every action.
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public Object onCalled(String action, Object params) {
                if ("event_scroll_state_idle".equals(action)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.show();
                    }
                    if (medicineFloatingAdViewHelper != null) {
                        medicineFloatingAdViewHelper.show();
                    }
                } else if ("event_scroll_state_dragging".equals(action)) {
                    if (floatingAdViewHelper != null) {
                        floatingAdViewHelper.hide();
                    }
                    if (medicineFloatingAdViewHelper != null) {
                        medicineFloatingAdViewHelper.hide();
                    }
                }
                return null;
            }
        };
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_idle", messageCallback);
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_dragging", messageCallback);
    }

    @Override
    public void showLoading() {
        // Does nothing until init has set fragmentActivity; CONTENT loading passes true here,
        // while the DIALOG type passes false.
        if (fragmentActivity != null) {
            content.showLoading(true);
        }
    }

    private void showLoading(LoadingType loadType) {
        // Loading types other than CONTENT and DIALOG show no indicator.
        if (loadType == LoadingType.CONTENT) {
            showLoading();
        } else if (loadType == LoadingType.DIALOG) {
            content.showLoading(false);
        }
    }

    private void refreshData(PageResponse response) {
        content.setContentVisible(true);
        List<ComponentModel> list = new ArrayList<>();
        // A parse failure is logged and leaves the empty list, so the engine receives no
        // components instead of the refresh aborting.
        try {
            list = ResponseParser.parse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListHelper.preprocess(list, fragmentActivity);

        // The engine normally exists from init; this covers a refresh that reaches here before it
        // was built.
        if (mMagexEngine == null) {
            initMagexEngine(fragmentActivity.getLifecycle());
        }
        mMagexEngine.setPage(MarketShopListMagexPage);
        mMagexEngine.setComponents(list);

        setContentAndTabTheme();

        //低于23的系统延迟重设tab样式
        if (tabLayoutHelper != null && Build.VERSION.SDK_INT < 23) {
            // Posted to the tab layout itself, so the delayed restyle runs on the UI thread after
            // the current layout pass.
            content.getTabLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayoutHelper.setTabLayout(content.getTabLayout());
                    tabLayoutHelper.setTabBackground(R.drawable.market_sp_tab_selector);
                }
            }, 500);
        }
    }

    public void setContentAndTabTheme() {
        //主题换肤
        if (fragmentActivity instanceof GateActivity) {
            // Posted so it runs after layout; the theme refresh is skipped while contentLl still
            // has zero width or height.
            contentLl.post(new Runnable() {
                @Override
                public void run() {
                    if (contentLl.getHeight() > 0 && contentLl.getWidth() > 0) {
                        ((GateActivity) fragmentActivity).getHelper().refreshTheme();
                    }
                }
            });
        }

        content.getTabLayout().post(new Runnable() {
            @Override
            public void run() {
                if (fragmentActivity instanceof GateActivity) {
                    // #02B6FD is passed to ThemeUtils.parseColor as the fallback for the
                    // activity's marsh theme color.
                    tabLayoutHelper.setSelectedColor(ThemeUtils.parseColor(
                            ((GateActivity) fragmentActivity).getMarshThemeColor(), Color.parseColor("#02B6FD")));
                }
            }
        });
    }

    private void handleResponse(PageResponse response) {
        // Starts the page provider before rendering; onPageDestroy stops it.
        channelPageProvider.start();

        refreshData(response);
    }

    /**
     * 页面销毁
     */
    public void onPageDestroy() {
        channelPageProvider.stop();
        hideLoading();
        // Also dismisses the dialog helper, which hideLoading has already done;
        // mLoadingDialogHelper must be non-null here.
        mLoadingDialogHelper.dismiss();
    }

    public String getPageTitle() {
        return getTitle();
    }

    public String getTitle() {
        // Returns an empty string when no Activity can be reached from the context.
        Activity activity = ContextUtils.findActivity(getContext());
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }

    @Override
    public void onOptionFilterChanged(FilterParameter filterParams) {
        filterParams.copyFrom(filterParams);
        // Clears the shop-list parameters before the new filter is pushed to the provider and the
        // parameters.
        shopListParameterMo.reset();

        if (channelPageProvider != null) {
            channelPageProvider.setFilterParameter(filterParams);
        }
        if (shopListParameterMo != null) {
            shopListParameterMo.setFilterParameter(filterParams);
        }
    }

    @Override
    public void hideLoading() {
        // The loader and content views are null-checked, but mLoadingDialogHelper is not, so it
        // must have been set by newInstance.
        if (vLoading != null) {
            vLoading.hideLoading();
        }
        mLoadingDialogHelper.dismiss();
        if (content != null) {
            content.hideLoading();
        }
    }

    @Override
    public void onErrorViewButtonClicked(View v, int errorCode) {
        // A retry takes the live-request path (firstLoad true), not the preload, and clears the
        // error view right away.
        request(LoadingType.CONTENT, true);
        clearErrorView();
    }

    /**
     * Order matters: the shop-list parameters must exist before the provider copies their filter
     * and the view model takes them, and the Magex page needs the engine, provider and parameters,
     * so setupMagexPage comes last.
     */
    public void init(FragmentActivity activity, GateContentView content, FloatingAdViewHelper floatingAdHelper, MedicineFloatingAdViewHelper medicineFloatingAdViewHelper, TabLayoutHelper tabLayoutHelper) {
        this.content = content;
        this.floatingAdViewHelper = floatingAdHelper;
        this.medicineFloatingAdViewHelper = medicineFloatingAdViewHelper;
        this.fragmentActivity = activity;
        this.tabLayoutHelper = tabLayoutHelper;

        initShopListParameter();
        setupPageProvider();
        setupChannelPage();
        initMagexEngine(activity.getLifecycle());
        setupMagexPage();
    }

    private void initShopListParameter() {
        shopListParameterMo = new ShopListParameter();
        // Page type is copied only from a GateActivity host; from, the activity id and the filter
        // always come from the newInstance values.
        if (fragmentActivity instanceof GateActivity) {
            shopListParameterMo.setPageType(((GateActivity) fragmentActivity).getPageType());
        }
        shopListParameterMo.setFrom(from);
        shopListParameterMo.setMarshActivityId(mMarshActivityId);
        shopListParameterMo.setFilterParameter(mFilterParameter);
    }

    private void setupPageProvider() {
        channelPageProvider = new PageProviderImpl(getContext());//page加载器
        if (shopListParameterMo != null) {
            channelPageProvider.setFilterParameter(shopListParameterMo.getFilterParameter());
        }
        if (fragmentActivity instanceof GateActivity) {
            channelPageProvider.setPageType(((GateActivity) fragmentActivity).getPageType());
        }
    }

    private void setupChannelPage() {
        // The guard keeps a second init from adding another lifecycle registration and LiveData
        // observer.
        if (gateWholeVM == null) {
            Observer<WholeResponse> observer = new Observer<WholeResponse>() {
                @Override
                public void onChanged(@Nullable final WholeResponse wholeResponse) {

                    dispatchResponse(wholeResponse);
                }

                public void dispatchResponse(@Nullable final WholeResponse wholeResponse) {

                    dealGateWholeResponse(wholeResponse);
                }
            };
            // The view model is scoped to the activity, so it outlives this page and is the same
            // instance for any other caller using that activity.
            gateWholeVM = ViewModelProviders.of(fragmentActivity).get(GateWholeVM.class);
            gateWholeVM.setShopListParameter(shopListParameterMo);
            fragmentActivity.getLifecycle().addObserver(gateWholeVM);//给ViewModel设置生命周期传递
            // With the activity as lifecycle owner, results are delivered only while it is
            // started, and the observer is removed when it is destroyed.
            gateWholeVM.getWholeData().observe(fragmentActivity, observer);//设置监听
        }

    }

    /**
     * Null, status 0 and status 1 count as failures and go to the error view, with null reported
     * as 0. Any other status clears the error and stops loading, but only 100 renders: status 100
     * calls handleResponse, while status 2 clears the error view without new content.
     */
    private void dealGateWholeResponse(@Nullable WholeResponse wholeResponse) {
        if (wholeResponse != null && wholeResponse.status != 1 && wholeResponse.status != 0) {
            if (wholeResponse.status == 100) {
                handleResponse(wholeResponse.response);
            }
            clearErrorView();
            onFinish();
        } else {
            onFailure(wholeResponse != null ? wholeResponse.status : 0);
            onFinish();
        }
    }

    /**
     * Requires mMagexEngine, channelPageProvider and shopListParameterMo, and names the page after
     * PageType.SHOP_LIST.
     */
    private void setupMagexPage() {//全局设置page对象
        MarketShopListMagexPage = new ShopListMagexPage(mMagexEngine, this, shopListParameterMo, channelPageProvider, content);
        MarketShopListMagexPage.setPageName(PageType.SHOP_LIST.getName());
    }

    public ViewGroup getContent() {
        return contentLl;
    }

    private void onFinish() {
        hideLoading();
        mLoadingDialogHelper.dismiss();
    }

    private void onFailure(int code) {
        // The retry listener sends the same code back through onErrorViewButtonClicked, and
        // content is hidden so only the error view shows.
        ErrorViewHelper.showError(code, content.getErrorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorViewButtonClicked(v, code);
            }
        });
        content.setContentVisible(false);
    }

    @Override
    public void clearErrorView() {
        super.clearErrorView();
        content.getErrorView().setVisibility(View.GONE);
        content.setContentVisible(true);
    }

    @Override
    public void showErrorView(int errorCode) {
        //不显示默认错误页
    }

    /**
     * Messages sent before the engine exists are dropped without notice.
     */
    public void sendMessage(String action, Object params) {
        if (mMagexEngine != null) {
            mMagexEngine.getDataCenter().sendMessage(action, params);
        }
    }
}
