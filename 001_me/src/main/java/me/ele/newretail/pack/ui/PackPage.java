/*
 * Drives one pack channel page: it gets the page's layout data (the "gate whole" response) either
 * from a preloaded result or through GateWholeVM, turns it into agent data with ListAgentLoader,
 * and hands that to a MagexEngine that renders into the fragment's PackContentView containers.
 * newInstance must be followed by init(), whose steps build the filter config, the page provider,
 * the view model observer and the engine in that order, each reading state set by an earlier one.
 * Success and failure both go through dealGateWholeResponse, which either feeds the engine or
 * binds an error view whose retry forces a fresh network request. Scroll events from the engine's
 * data center are passed on to the fragment's helpers.
 */
package me.ele.newretail.pack.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralrolia.android.lbehavor.LBehavor;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.agent.core.cell.MagexConfig;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.utils.ActivityUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.MagexDefaultPlugin;
import me.ele.component.magex.agent.SearchBarAgent;
import me.ele.component.magex.model.MagexAgentData;
import me.ele.component.magex.data.CenterDataResponse;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.model.EMartTabInfo;
import me.ele.newretail.model.FilterConfig;
import me.ele.newretail.model.GateWholeResponse;
import me.ele.newretail.channel.viewmodel.PageProviderImpl;
import me.ele.newretail.common.DataLoadMode;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.common.biz.ui.MedicineFloatView;
import me.ele.newretail.common.biz.ui.PageComponentsView;
import me.ele.newretail.common.biz.ui.ToolbarStubView;
import me.ele.newretail.common.preload.PreLoadData;
import me.ele.newretail.common.preload.PreLoadManager;
import me.ele.newretail.common.preload.PreLoadRequest.PreLoadListener;
import me.ele.newretail.gate.business.GateErrorBinder;
import me.ele.newretail.gate.business.GateTabFirstPageVM;
import me.ele.newretail.gate.business.GateWholeVM;
import me.ele.newretail.helper.ListAgentLoader;
import me.ele.newretail.helper.MagexParamHelper;
import me.ele.newretail.helper.ListAgentLoader.DataLoadCallback;
import me.ele.newretail.pack.ui.view.PackContentView;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.ColorUtils;
import me.ele.star.homepage.model.ShopFilterModel;

public class PackPage extends ContentLoadingWithErrorLayout implements FilterParameter.FilterChangeListener {
    private static final String NR_FLOATING_AD = "retail_float";
    private static final String RETAIL_MEDICINE_FLOAT = "retail_medicine_float";
    private static final String RETAIL_PAGE_COMPONENTS = "retail_page_components";
    private static final String RETAIL_SEARCHBAR = "retail_searchbar";
    public static final String RETAIL_EXT_INFO = "retail_ext_info";

    public static final String RETAIL_TAB = "retail_supermarket_tab";
    private static final String PAGE_SPM_NAME = "pageSpmName";
    private static final String PAGE_BIZ_CHANNEL = "bizChannel";

    /**
     * Built in initMagexEngine and null until then, which is why sendMessage checks it.
     */
    public MagexEngine mMagexEngine;
    /**
     * Receives the code of every agent delivered by handleResponse, appended in list order on each
     * successful load.
     */
    public ArrayList<String> agentNameList = new ArrayList<>();

    private PageProviderImpl packPageProvider;

    private GateWholeVM gateWholeVM;
    private FilterConfig gateParamMo;

    protected LinearLayout contentLl;

    /**
     * Subscription of the latest ListAgentLoader.load, disposed in onPageDestroy so a late load
     * cannot reach the engine.
     */
    private Disposable disposable;
    private PackFragment fragment;
    private PackContentView content;


    //用于描述当前列表加载数据的方式
    private DataLoadMode dataLoadEnum;

    /**
     * The same instance is placed into gateParamMo by initGateParameter, so filter changes made
     * here are seen by the config.
     */
    private FilterParameter mFilterParameter = new FilterParameter();
    private EMartTabInfo emartTabInfo;

    /**
     * Clears the shop filter model and inflates the layout; fragment and content stay null until
     * newInstance sets them, and most methods dereference both.
     */
    public PackPage(Context context) {
        super(context);
        mFilterParameter.setShopFilterModel((ShopFilterModel) null);
        setContentView(R.layout.newretail_page);
        contentLl = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * content must be the fragment's packLayout before init, because initMagexEngine attaches the
     * engine to its list and float containers.
     */
    public static PackPage newInstance(PackFragment fragment, EMartTabInfo tabInfo) {
        PackPage page = new PackPage(fragment.getContext());
        page.fragment = fragment;
        page.emartTabInfo = tabInfo;
        page.content = fragment.packLayout;
        return page;
    }

    /**
     * The order matters: the page provider reads gateParamMo's filter params, initPackPage passes
     * gateParamMo to the view model, and the engine needs content and fragment.
     */
    public void init() {
        initGateParameter();
        initPageProvider();
        initPackPage();
        initMagexEngine();
        initMagexPage();
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        // Not forced, so brand and supermarket pages first try a preloaded result.
        request(LoadingType.CONTENT, false);
    }

    /**
     * Traced cases: supermarket with force false goes to checkPreLoad in USE_PRE_LOAD mode;
     * supermarket with force true sends the network request plus a parallel first-tab request in
     * PARALLEL_LOAD mode; any other page sends only the network request in SERIAL_LOAD mode.
     */
    public void request(LoadingType loadingType, boolean force) {
        showLoading(loadingType);
        if (!force && (fragment.isBrandBiz() || fragment.isSupermarketBiz())) {
            checkPreLoad();
        } else {
            gateWholeRequest();
            //超市额外并行预请求首屏，其他品牌串行加载
            if (fragment.isSupermarketBiz()) {
                dataLoadEnum = DataLoadMode.PARALLEL_LOAD;
                preEMartTabRequest();
            } else {
                dataLoadEnum = DataLoadMode.SERIAL_LOAD;
            }
        }
    }

    /**
     * The load mode is set before the null check; when no preload entry exists the method returns
     * without sending any request. A finished preload is used at once, otherwise a weak listener
     * waits for it.
     */
    private void checkPreLoad() {
        PreLoadData preLoad = null;
        if (fragment.isSupermarketBiz()) {
            preLoad = PreLoadManager.getInstance().get("pre_load_page_whole");
            dataLoadEnum = DataLoadMode.USE_PRE_LOAD;
        } else if (fragment.isBrandBiz()) {
            preLoad = PreLoadManager.getInstance().get("pre_load_brand");
            dataLoadEnum = DataLoadMode.SERIAL_LOAD;
        }
        if (preLoad == null) {
            return;
        }
        if (preLoad.isFinished()) {
            loadCenterData(preLoad.getData(), preLoad.getError());
        } else {
            preLoad.setListener(new WeakPageCallback(this));
        }
    }

    private void loadCenterData(CenterDataResponse centerDataResponse, GatewayException error) {
        GateWholeResponse response;
        // Example: no data and an error with code -600 gives GateWholeResponse(1, null); no data
        // and no error gives code 0. Either code later reaches GateErrorBinder as the error type.
        if (centerDataResponse != null) {
            response = gateWholeVM.buildResult(centerDataResponse);
        } else if (error != null && (error.getCode() == 18 || error.getCode() == -600)) {
            response = new GateWholeResponse(1, null);
        } else {
            response = new GateWholeResponse(0, null);
        }
        dealGateWholeResponse(response);
        // Posted after the response is handled, on success and failure alike.
        gateWholeVM.postRefreshEvent();
    }


    private void gateWholeRequest() {
        // The result arrives through the observer registered in initPackPage, not as a return
        // value.
        gateWholeVM.loadData(this, fragment.getActivity());
    }

    /**
     * 超市首屏预请求，与楼层请求并行
     */
    public void preEMartTabRequest() {
        // The ViewModel key is derived from tabId and tabType, so each tab gets its own instance
        // in the fragment's store; null tab info falls back to an empty key.
        GateTabFirstPageVM gateTabVM = ViewModelProviders.of(fragment)
                .get((emartTabInfo != null ? emartTabInfo.tabId + emartTabInfo.tabType : ""), GateTabFirstPageVM.class);
        gateTabVM.setPageConfig(emartTabInfo);
        if (fragment.isSupermarketBiz()) {
            gateTabVM.setKeyword(LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        }
        // Reads gateParamMo, so init must have run first.
        gateTabVM.setFilterState(gateParamMo);
        gateTabVM.loadData();
    }

    /**
     * Copies channel, click source, biz id and extra spm from the fragment once; later filter
     * changes only touch the filter parameter.
     */
    private void initGateParameter() {
        gateParamMo = new FilterConfig();
        gateParamMo.setPageChannel(fragment.pageChannel);
        gateParamMo.setClickFrom(fragment.clickFrom);
        gateParamMo.setBizId(fragment.getBizId());
        gateParamMo.setFilterParameter(mFilterParameter);
        gateParamMo.setExtInfo(fragment.getExtraSpm());
    }

    /**
     * Starts the provider from the filter built in initGateParameter and sets both channel and
     * page channel to fragment.channel.
     */
    private void initPageProvider() {
        packPageProvider = new PageProviderImpl(getContext());
        if (gateParamMo != null) {
            packPageProvider.applyFilter(gateParamMo.getFilterParams());
        }
        packPageProvider.setChannel(fragment.channel);
        packPageProvider.setPageChannel(fragment.channel);
        packPageProvider.setPageSpmName(fragment.getTabSpmName());
    }

    private void initPackPage() {
        // The guard keeps repeated calls from creating a second ViewModel observer.
        if (gateWholeVM == null) {
            Observer<GateWholeResponse> result = new Observer<GateWholeResponse>() {
                @Override
                public void onChanged(@Nullable GateWholeResponse gateResponse) {
                    dealGateWholeResponse(gateResponse);
                }
            };

            // Keyed by the fragment's hash code so the instance belongs to this fragment;
            // observing with the fragment as owner stops LiveData delivery once the fragment is
            // destroyed.
            gateWholeVM = ViewModelProviders.of(fragment)
                    .get(String.valueOf(fragment.hashCode()), GateWholeVM.class);
            gateWholeVM.setConfig(gateParamMo);
            fragment.getLifecycle().addObserver(gateWholeVM);
            gateWholeVM.getResult().observe(fragment, result);
        }
    }

    private void initMagexEngine() {
        MagexConfig config = new MagexConfig();
        config.setDebug(false);

        // Each code is paired with its agent or view class, and fixed extras hand the toolbar
        // content, fragment, tab info, hint text, theme colors and extra spm to the engine.
        mMagexEngine = MagexEngineBuilder.create(getActivity(), fragment.getLifecycle())
                .setConfig(config)
                .registerAgent(RETAIL_SEARCHBAR, SearchBarAgent.class)
                .registerView(RETAIL_SEARCHBAR, ToolbarStubView.class)
                .registerAgent(NR_FLOATING_AD, FloatingAdView.class)
                .registerAgent(RETAIL_MEDICINE_FLOAT, MedicineFloatView.class)
                .registerAgent(RETAIL_PAGE_COMPONENTS, PageComponentsView.class)
                .putExtra("ToolbarContentExtra", content)
                .putExtra("ActivityOrFragmentExtra", fragment)
                .putExtra("emartTabExtra", emartTabInfo)
                .putExtra("defaultSearchHintExtra", fragment.getHintText())
                .putExtra("channel_theme_color", fragment.getMainColor())
                .putExtra("channel_selected_color", fragment.getSecondaryColor())
                .putExtra(RETAIL_EXT_INFO, fragment.getExtraSpm())
                .addPlugin(new MagexDefaultPlugin())
                .build();

        // registerCallBack must follow attach because it uses the engine's data center.
        mMagexEngine.attach(content.getListContainer(), contentLl, content.getFloatContainer(), null);
        registerCallBack();
    }

    private void initMagexPage() {
    }

    private void registerCallBack() {
        // One callback serves both scroll actions; each fragment helper is optional, hence the
        // null checks.
        MessageCallback messageCallback = new MessageCallback() {
            @Override
            public Object onCalled(String action, Object value) {
                if ("event_scroll_state_idle".equals(action)) {
                    if (fragment.floatingAdHelper != null) {
                        fragment.floatingAdHelper.onScrollIdle();
                    }
                    if (fragment.dataCache != null) {
                        fragment.dataCache.onScrollIdle();
                    }
                } else if ("event_scroll_state_dragging".equals(action)) {
                    if (fragment.floatingAdHelper != null) {
                        fragment.floatingAdHelper.onScrollDragging();
                    }
                    if (fragment.dataCache != null) {
                        fragment.dataCache.onScrollDragging();
                    }
                }
                return null;
            }
        };

        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_idle", messageCallback);
        mMagexEngine.getDataCenter().registerCallback("event_scroll_state_dragging", messageCallback);
    }

    private void dealGateWholeResponse(@Nullable GateWholeResponse gateResponse) {
        // 100 表示请求成功
        if (gateResponse != null && gateResponse.code == 100) {
            handleResponse(gateResponse.data);
            fragment.updateTitleTransparency(true);
        } else {
            fragment.updateTitleTransparency(false);
            onDealGateWholeFailure(gateResponse != null ? gateResponse.code : 0);
        }
    }

    private void handleResponse(CenterDataResponse response) {
        // The provider is reset even when response is null; in that case nothing loads and the
        // loading view stays up.
        packPageProvider.reset();
        if (response != null) {
            disposable = ListAgentLoader.load(response, new DataLoadCallback() {
                @Override
                public void onLoaded(List<MagexAgentData> list) {
                    // Every agent gets the channel and both extras before setData, so agents see
                    // them from the first bind.
                    MagexParamHelper.setChannel(list, fragment.channel);
                    MagexParamHelper.putExtra(list, PAGE_SPM_NAME, fragment.getTabSpmName());
                    MagexParamHelper.putExtra(list, PAGE_BIZ_CHANNEL, fragment.getDefaultSpm());
                    collectAgentNameList(list);
                    mMagexEngine.setData(list);
                    updateTheme();

                    // Only when a status bar helper exists and the API level is below 23, the
                    // helper is attached 500 ms later on the toolbar's message queue.
                    if (fragment.statusBarHelper != null && Build.VERSION.SDK_INT < 23) {
                        content.getToolbarView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.statusBarHelper.attach(content.getToolbarView(), content.getListContainer());
                                fragment.statusBarHelper.setTabBackground(R.drawable.market_sp_tab_selector);
                            }
                        }, 500);
                    }

                    // The error view is cleared and loading hidden only after the engine has the
                    // data.
                    clearErrorView();
                    hideLoading();
                }
            });
        }
    }

    private void collectAgentNameList(List<MagexAgentData> list) {
        // Null or empty lists leave agentNameList unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String agentName = list.get(i).getCode();
            agentNameList.add(agentName);
        }
    }

    public void updateTheme() {
        // Posted so the check runs after layout; while width or height is still zero the tab
        // layout update is skipped.
        contentLl.post(new Runnable() {
            @Override
            public void run() {
                if (contentLl.getHeight() > 0 && contentLl.getWidth() > 0) {
                    fragment.getTabHelper().updateLayout();
                }
            }
        });

        content.getToolbarView().post(new Runnable() {
            @Override
            public void run() {
                // The indicator color string is parsed with a fixed hex color passed as the
                // default value.
                fragment.statusBarHelper.setIndicatorColor(ColorUtils.parseColor(fragment.getIndicatorColor(), Color.parseColor("#009EFE")));
            }
        });
    }

    @Override
    public void showLoading() {
        // Does nothing before newInstance assigns fragment.
        if (fragment != null) {
            content.showLoading(true);
        }
    }

    private void showLoading(LoadingType loadingType) {
        // CONTENT shows loading with true, DIALOG with false; any other type shows nothing.
        if (loadingType == LoadingType.CONTENT) {
            showLoading();
        } else if (loadingType == LoadingType.DIALOG) {
            content.showLoading(false);
        }
    }

    @Override
    public void hideLoading() {
        if (content != null) {
            content.hideLoading();
        }
        // The fragment's floating layout is hidden together with every loading view.
        fragment.floatingLayoutHelper.hide();
    }

    @Override
    public void onErrorViewButtonClicked(View v, int errorType) {
        // Retry runs only when the host PackActivity allows it; the forced request skips the
        // preload path and clears the error view.
        if (((PackActivity) getActivity()).canReload()) {
            request(LoadingType.CONTENT, true);
            clearErrorView();
        }
    }

    /**
     * errorCodeType is 0, 1 or the response code from the view model; content is hidden before the
     * error view is bound.
     */
    private void onDealGateWholeFailure(int errorCodeType) {
        EleErrorView errorView = content.getErrorView();
        content.setContentVisible(false);
        hideLoading();
        GateErrorBinder.bind(errorCodeType, errorView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorViewButtonClicked(view, errorCodeType);
            }
        });
    }

    @Override
    public void clearErrorView() {
        // The failure path uses content's own error view, so it is hidden and content made visible
        // again here as well.
        super.clearErrorView();
        content.getErrorView().setVisibility(View.GONE);
        content.setContentVisible(true);
    }

    @Override
    public void showErrorView(int errorCode) {

    }

    /**
     * Releases the provider, hides loading and the floating layout, and disposes a pending agent
     * load so its callback cannot touch the engine afterwards.
     */
    public void onPageDestroy() {
        packPageProvider.destroy();
        hideLoading();
        fragment.floatingLayoutHelper.hide();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onOptionFilterChanged(FilterParameter mFilterParameter) {
        mFilterParameter.copyFrom(mFilterParameter);
        // After the config is reset, the filter is applied to the provider and set back into the
        // config so the next request uses it.
        gateParamMo.reset();
        if (packPageProvider != null) {
            packPageProvider.applyFilter(mFilterParameter);
        }
        if (gateParamMo != null) {
            gateParamMo.setFilterParameter(mFilterParameter);
        }
    }

    /**
     * A no-op until initMagexEngine has built the engine.
     */
    public void sendMessage(String action, Object value) {
        if (mMagexEngine != null) {
            mMagexEngine.getDataCenter().sendMessage(action, value);
        }
    }

    public ViewGroup getContent() {
        return contentLl;
    }

    public String getPageTitle() {
        return getTitle();
    }

    /**
     * Returns the host activity's title as a string, or an empty string when the context has no
     * activity.
     */
    public String getTitle() {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            return String.valueOf(activity.getTitle());
        }
        return "";
    }

    /**
     * Holds the page weakly so a preload that outlives the page does not keep it alive; results
     * arriving after the page is collected are dropped.
     */
    public static class WeakPageCallback implements PreLoadListener {
        private WeakReference<PackPage> pageRef;

        public WeakPageCallback(PackPage pageView) {
            pageRef = new WeakReference<>(pageView);
        }

        @Override
        public void onCenterDataLoaded(int status, CenterDataResponse centerDataResponse) {
            PackPage pageView = pageRef.get();
            if (pageView != null) {
                pageView.loadCenterData(centerDataResponse, null);
            }
        }

        @Override
        public void onCenterDataFailed(GatewayException error) {
            PackPage pageView = pageRef.get();
            if (pageView != null) {
                pageView.loadCenterData(null, error);
            }
        }
    }
}
