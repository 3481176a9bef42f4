/*
 * Hosts one channel gate page: it wires a MagexEngine into a host GateActivity, loads the page's
 * whole-page data, and turns it into engine agents or an error view. Setup runs through
 * newInstance and then init, whose steps fill gateParamMo, channelPageProvider, gateWholeVM,
 * mMagexEngine and MarketShopListMagexPage in that order, each later step reading fields set by
 * earlier ones. Data arrives one of three ways: from a finished preload, from a preload listener,
 * or from a silent request whose result reaches the shared view model's LiveData observer. Every
 * path ends in dealGateWholeResponse, which either converts the data into agents on the engine or
 * shows the error view with a retry button. Scroll events from the engine's data center are
 * forwarded to the two floating-ad helpers.
 */
package me.ele.newretail.gate.ui;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.cell.CellConfig;
import me.ele.android.network.gateway.error.GatewayError;
import me.ele.base.utils.ActivityUtils;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.magex.DefaultMagexOption;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.SearchBarAgent;
import me.ele.component.magex.entity.AgentModel;
import me.ele.component.magex.model.MagexData;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.R;
import me.ele.newretail.channel.viewmodel.PageProviderImpl;
import me.ele.newretail.common.LoadMode;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.biz.ui.FloatingAdMagexAgent;
import me.ele.newretail.common.biz.ui.GateContentView;
import me.ele.newretail.common.biz.ui.MedicineFloatingAdMagexAgent;
import me.ele.newretail.common.biz.ui.PageComponentsMagexAgent;
import me.ele.newretail.common.biz.ui.ToolbarStubView;
import me.ele.newretail.common.floating.FloatingAdViewHelper;
import me.ele.newretail.common.floating.MedicineFloatingAdViewHelper;
import me.ele.newretail.common.preload.PreLoadCallbacks;
import me.ele.newretail.common.preload.PreLoadData;
import me.ele.newretail.common.preload.PreLoadManager;
import me.ele.newretail.gate.activity.GateActivity;
import me.ele.newretail.gate.activity.GateMarketActivity;
import me.ele.newretail.gate.business.ErrorViewHelper;
import me.ele.newretail.gate.business.GateTabFirstPageVM;
import me.ele.newretail.gate.business.GateWholeVM;
import me.ele.newretail.gate.component.SupermarketTabComponent;
import me.ele.newretail.helper.MagexListHelper;
import me.ele.newretail.helper.PageDataConverter;
import me.ele.newretail.helper.TabLayoutHelper;
import me.ele.newretail.model.EmartTabInfo;
import me.ele.newretail.model.GateParam;
import me.ele.newretail.model.GateWholeResponse;
import me.ele.newretail.model.PageSection;
import me.ele.newretail.utils.ColorHelper;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.service.shopping.model.ShopModel;

/**
 * The page is itself a loading and error layout, and it listens for option-filter changes so that
 * later requests use the new filter.
 */
public class GatePage extends ContentLoadingWithErrorLayout implements FilterParameter.OnOptionFilterChangedListener {
    /**
     * When this static hook is set, each method forwards its receiver and arguments to
     * ipc$dispatch under a fixed key and returns that result instead of running its own body; the
     * same pattern repeats in every nested class.
     */
    public static transient volatile IpChange $ipChange;
    private static final String NR_FLOATING_AD = "retail_float";
    private static final String PAGE_BIZ_CHANNEL = "bizChannel";
    private static final String RETAIL_MEDICINE_FLOAT = "retail_medicine_float";
    private static final String RETAIL_PAGE_COMPONENTS = "retail_page_components";
    private static final String RETAIL_SEARCHBAR = "retail_searchbar";
    public static final String RETAIL_TAB = "retail_supermarket_tab";
    /**
     * Built once in initMagexPage and handed to the engine again each time a converted agent list
     * arrives.
     */
    private ShopListMagexPage MarketShopListMagexPage;
    private PageProviderImpl channelPageProvider;
    private String clickFrom;
    private GateContentView content;
    /**
     * Set by request before any load starts and read in onConverted, so the shop list page learns
     * whether its data came from the preload or from a parallel load.
     */
    private LoadMode dataLoadEnum;
    /**
     * Holds the pending page-data conversion, so onPageDestroy can cancel it if it has not
     * finished.
     */
    private Disposable disposable;
    private EmartTabInfo emartTabInfo;
    private FloatingAdViewHelper floatingAdViewHelper;
    private FragmentActivity fragmentActivity;
    private GateParam gateParamMo;
    private GateWholeVM gateWholeVM;
    private FilterParameter mFilterParameter;
    private LoadingDialogHelper mLoadingDialogHelper;
    public MagexEngine mMagexEngine;
    private String mMarshId;
    private MedicineFloatingAdViewHelper medicineFloatingAdViewHelper;
    public TabLayoutHelper tabLayoutHelper;
    /**
     * Codes of the agents set on the engine, appended in list order by collectAgentNameList.
     */
    public ArrayList<String> agentNameList = new ArrayList<>();
    /**
     * Body container that bindViews gives to the engine; updateTheme also checks its laid-out
     * size.
     */
    public LinearLayout contentLl;

    // Holds the page weakly so a pending preload does not keep it alive.
    public static class PreLoadCallback implements PreLoadCallbacks.PreLoadListener {
        public static transient volatile IpChange $ipChange;
        /**
         * Cleared once the page is garbage collected, and the callbacks then do nothing.
         */
        private WeakReference<GatePage> pageRef;

        static {
            ReportUtil.addClassCallTime(-502774545);
            ReportUtil.addClassCallTime(629542784);
        }

        public PreLoadCallback(GatePage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void onPreLoadSuccess(int tryCount, MagexData data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // If the page is gone by the time the preload finishes, the data is dropped and
                // nothing is shown.
                GatePage page = (GatePage) this.pageRef.get();
                if (page != null) {
                    page.loadCenterData(data, null);
                    return;
                }
                return;
            }
            // tryCount is not used by the local body; it is only passed on to the dispatch hook.
            ipChange.ipc$dispatch("2f35c80a", new Object[]{this, new Integer(tryCount), data});
        }

        @Override
        public void onPreLoadFailure(GatewayError error) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                GatePage page = (GatePage) this.pageRef.get();
                if (page != null) {
                    // Null data with the gateway error lets loadCenterData turn the error code
                    // into a failure result.
                    page.loadCenterData(null, error);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("c41598f6", new Object[]{this, error});
        }
    }

    static {
        // Passes two fixed ids to ReportUtil when the class loads.
        ReportUtil.addClassCallTime(-314660539);
        ReportUtil.addClassCallTime(-1073799026);
    }

    /**
     * Only contentLl is set here; everything else stays null until newInstance and init fill it
     * in.
     */
    public GatePage(Context context) {
        super(context);
        setContentView(R.layout.nr_fragment_gate_item);
        this.contentLl = (LinearLayout) findViewById(R.id.nr_item_content_ll);
    }

    /**
     * Use this factory rather than the bare constructor: hideLoading and onPageDestroy call
     * dismiss on the dialog helper, which is set only here.
     */
    public static GatePage newInstance(Context context, ShopModel shopModel, LoadingDialogHelper dialogHelper, String mMarshId, EmartTabInfo emartTabInfo, String clickFrom) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (GatePage) ipChange.ipc$dispatch("f59746ea", new Object[]{context, shopModel, dialogHelper, mMarshId, emartTabInfo, clickFrom});
        }
        GatePage gatePage = new GatePage(context);
        gatePage.mLoadingDialogHelper = dialogHelper;
        // This FilterParameter, which carries the shop model, is later shared with gateParamMo
        // and, through it, with channelPageProvider.
        gatePage.mFilterParameter = new FilterParameter();
        gatePage.mFilterParameter.setShopModel(shopModel);
        gatePage.mMarshId = mMarshId;
        gatePage.emartTabInfo = emartTabInfo;
        gatePage.clickFrom = clickFrom;
        return gatePage;
    }

    /**
     * The order of the steps matters. The provider reads the filter from gateParamMo, the view
     * model receives gateParamMo, and ShopListMagexPage needs the built engine. request depends on
     * gateWholeVM and fragmentActivity, so init must run before any load. fragmentActivity has to
     * be a GateActivity because several steps cast it.
     */
    public void init(FragmentActivity fragmentActivity, GateContentView content, FloatingAdViewHelper floatingAdViewHelper, MedicineFloatingAdViewHelper medicineFloatingAdViewHelper, TabLayoutHelper tabLayoutHelper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.fragmentActivity = fragmentActivity;
            this.content = content;
            this.floatingAdViewHelper = floatingAdViewHelper;
            this.medicineFloatingAdViewHelper = medicineFloatingAdViewHelper;
            this.tabLayoutHelper = tabLayoutHelper;
            initGateParameter();
            initPageProvider();
            initChannelPage();
            initMagexEngine();
            initMagexPage();
            return;
        }
        ipChange.ipc$dispatch("99f630a", new Object[]{this, fragmentActivity, content, floatingAdViewHelper, medicineFloatingAdViewHelper, tabLayoutHelper});
    }

    @Override
    public void onContentViewPresent(View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The first time content appears, the page loads non-silently, which means it tries
            // the preload before any network request.
            request(LoadingType.CONTENT, false);
        } else {
            ipChange.ipc$dispatch("b6a3c90f", new Object[]{this, contentView});
        }
    }

    /**
     * With isSilence true, the page requests the whole-page data through the view model and at the
     * same time requests the first page of its tab; with false, it goes through checkPreLoad. When
     * no preload exists, checkPreLoad calls back here with true, so showLoading runs a second
     * time.
     */
    public void request(LoadingType target, boolean isSilence) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showLoading(target);
            if (isSilence) {
                this.dataLoadEnum = LoadMode.PARALLEL_LOAD;
                this.gateWholeVM.requestGateWhole(this, this.fragmentActivity);
                preEMartTabRequest();
                return;
            }
            this.dataLoadEnum = LoadMode.USE_PRE_LOAD;
            checkPreLoad();
            return;
        }
        ipChange.ipc$dispatch("b120c69f", new Object[]{this, target, new Boolean(isSilence)});
    }

    private void checkPreLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The preload is looked up under this fixed key.
            PreLoadData preLoadData = PreLoadManager.getInstance().getPreLoadData("pre_load_page_whole");
            // If no preload was started, the page falls back to a silent parallel request.
            if (preLoadData == null) {
                request(LoadingType.CONTENT, true);
            } else if (preLoadData.isLoaded()) {
                // If the preload already finished, its data or its error is used right away.
                loadCenterData(preLoadData.getData(), preLoadData.getError());
            } else {
                // If the preload is still running, the weakly held listener calls loadCenterData
                // when it ends.
                preLoadData.setPreLoadListener(new PreLoadCallback(this));
            }
        } else {
            ipChange.ipc$dispatch("8dedf808", new Object[]{this});
        }
    }

    /**
     * Maps a preload outcome to a GateWholeResponse. Data is parsed by the view model. Without
     * data, the result code is 0, or 1 for the two listed error codes. For example, null data with
     * error code -600 gives new GateWholeResponse(1, null). dealGateWholeResponse then sees a code
     * other than 100 and shows the error view for code 1.
     */
    private void loadCenterData(MagexData data, GatewayError error) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GateWholeResponse gateWholeResponse;
            if (data != null) {
                gateWholeResponse = this.gateWholeVM.parseResponse(data);
            } else if (error == null || !(error.getCode() == 18 || error.getCode() == -600)) {
                gateWholeResponse = new GateWholeResponse(0, null);
            } else {
                // error codes 18 and -600 are reported with result code 1
                gateWholeResponse = new GateWholeResponse(1, null);
            }
            dealGateWholeResponse(gateWholeResponse);
            // The view model is told the center data was handled on both the success path and the
            // failure path.
            this.gateWholeVM.onCenterDataLoaded();
            return;
        }
        ipChange.ipc$dispatch("93e95129", new Object[]{this, data, error});
    }

    public void preEMartTabRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The empty tag is used when the page has no tab info.
            String tag = "";
            if (this.emartTabInfo != null) {
                tag = this.emartTabInfo.type + this.emartTabInfo.id;
            }
            // Keying the view model by type plus id gives each tab its own instance in the
            // activity's ViewModelStore. For example, type "emart_mix_list" with id "7" gives the
            // key "emart_mix_list7".
            GateTabFirstPageVM viewModel = (GateTabFirstPageVM) ViewModelProviders.of(this.fragmentActivity).get(tag, GateTabFirstPageVM.class);
            viewModel.setEmartTabInfo(this.emartTabInfo);
            if ((getContext() instanceof GateMarketActivity) && TextUtils.equals(this.emartTabInfo.type, "emart_mix_list")) {
                // Behaviour history under this fixed key is attached only for the mixed-list tab
                // inside GateMarketActivity.
                viewModel.setBehavorHistory(LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
            }
            viewModel.setGateParam(this.gateParamMo);
            viewModel.request();
            return;
        }
        ipChange.ipc$dispatch("395526d9", new Object[]{this});
    }

    private void initGateParameter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.gateParamMo = new GateParam();
            // The channel comes from the host activity, so fragmentActivity must be a
            // GateActivity.
            this.gateParamMo.setChannel(((GateActivity) this.fragmentActivity).getChannel());
            this.gateParamMo.setClickFrom(this.clickFrom);
            this.gateParamMo.setMarshId(this.mMarshId);
            this.gateParamMo.setFilterParameter(this.mFilterParameter);
            return;
        }
        ipChange.ipc$dispatch("e3811d75", new Object[]{this});
    }

    private void initPageProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.channelPageProvider = new PageProviderImpl(getContext());
            if (this.gateParamMo != null) {
                this.channelPageProvider.setFilterParameter(this.gateParamMo.getFilterParameter());
            }
            // The provider gets the same filter object and channel as gateParamMo, so both
            // describe the same request.
            this.channelPageProvider.setChannel(((GateActivity) this.fragmentActivity).getChannel());
            return;
        }
        ipChange.ipc$dispatch("1ca0b57", new Object[]{this});
    }

    private void initChannelPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The null check makes the view model and its observer get set up only once for this
            // page.
            if (this.gateWholeVM == null) {
                Observer<GateWholeResponse> gateWholeObserver = new Observer<GateWholeResponse>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onChanged(@Nullable GateWholeResponse gateWholeResponse) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            onGateWholeChanged(gateWholeResponse);
                        } else {
                            ipChange.ipc$dispatch("a3d3a6b8", new Object[]{this, gateWholeResponse});
                        }
                    }

                    public void onGateWholeChanged(@Nullable GateWholeResponse response) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            GatePage.this.dealGateWholeResponse(response);
                        } else {
                            ipChange.ipc$dispatch("aac47616", new Object[]{this, response});
                        }
                    }
                };
                // The key is the activity's hashCode, so every GatePage in the same activity
                // receives the same GateWholeVM instance, and each page adds its own observer to
                // it.
                this.gateWholeVM = (GateWholeVM) ViewModelProviders.of(this.fragmentActivity).get(String.valueOf(this.fragmentActivity.hashCode()), GateWholeVM.class);
                this.gateWholeVM.setGateParam(this.gateParamMo);
                // The view model is registered as a lifecycle observer of the activity so that it
                // follows the activity's lifecycle events.
                this.fragmentActivity.getLifecycle().addObserver(this.gateWholeVM);
                // Observing with the activity as owner means responses are delivered only while
                // the activity is started, and the observer is removed when the activity is
                // destroyed.
                this.gateWholeVM.getResponseLiveData().observe(this.fragmentActivity, gateWholeObserver);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("30f6c689", new Object[]{this});
    }

    private void initMagexEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CellConfig magexConfig = new CellConfig();
            // The cell configuration is turned off for this engine.
            magexConfig.setEnabled(false);
            // Each agent or view class is registered under the same code that the page data uses
            // to name its agents. The extras give agents the toolbar content, the activity, the
            // tab info, the default search hint and the three channel colors, all read from the
            // host GateActivity.
            this.mMagexEngine = MagexEngineBuilder.create(getActivity(), this.fragmentActivity.getLifecycle()).setCellConfig(magexConfig).registerAgent(RETAIL_SEARCHBAR, SearchBarAgent.class).registerView(RETAIL_SEARCHBAR, ToolbarStubView.class).registerAgent(RETAIL_TAB, SupermarketTabComponent.class).registerAgent(NR_FLOATING_AD, FloatingAdMagexAgent.class).registerAgent(RETAIL_MEDICINE_FLOAT, MedicineFloatingAdMagexAgent.class).registerAgent(RETAIL_PAGE_COMPONENTS, PageComponentsMagexAgent.class).putExtra("ToolbarContentExtra", this.content).putExtra("ActivityOrFragmentExtra", this.fragmentActivity).putExtra("emartTabExtra", this.emartTabInfo).putExtra("defaultSearchHintExtra", ((GateActivity) this.fragmentActivity).getDefaultSearchHint()).putExtra("channel_theme_color", ((GateActivity) this.fragmentActivity).getThemeColor()).putExtra("channel_selected_color", ((GateActivity) this.fragmentActivity).getSelectedColor()).addOption(new DefaultMagexOption()).build();
            // Header and float containers come from the shared content view, while the body is
            // this page's contentLl; the fourth container is null.
            this.mMagexEngine.bindViews(this.content.getHeaderContainer(), this.contentLl, this.content.getFloatContainer(), null);
            // The data center exists only after build, so callbacks are registered last.
            registerCallBack();
            return;
        }
        ipChange.ipc$dispatch("50f4447f", new Object[]{this});
    }

    private void initMagexPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.MarketShopListMagexPage = new ShopListMagexPage(this.mMagexEngine, this, this.gateParamMo, this.channelPageProvider, this.content);
            this.MarketShopListMagexPage.setPageName(PageSection.SHOP_LIST.getName());
            return;
        }
        ipChange.ipc$dispatch("dda3f3cc", new Object[]{this});
    }

    private void registerCallBack() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // One callback serves both scroll actions. Each of the two ad helpers is told
            // separately and may be null. The callback always returns null.
            MessageCallback callback = new MessageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Object onCalled(String action, Object data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ipChange.ipc$dispatch("a263bbe9", new Object[]{this, action, data});
                    } else if ("event_scroll_state_idle".equals(action)) {
                        if (GatePage.this.floatingAdViewHelper != null) {
                            GatePage.this.floatingAdViewHelper.onScrollIdle();
                        }
                        if (GatePage.this.medicineFloatingAdViewHelper != null) {
                            GatePage.this.medicineFloatingAdViewHelper.onScrollIdle();
                        }
                    } else if ("event_scroll_state_dragging".equals(action)) {
                        if (GatePage.this.floatingAdViewHelper != null) {
                            GatePage.this.floatingAdViewHelper.onScrollDragging();
                        }
                        if (GatePage.this.medicineFloatingAdViewHelper != null) {
                            GatePage.this.medicineFloatingAdViewHelper.onScrollDragging();
                        }
                    }
                    return null;
                }
            };
            // Registering the same callback under both actions lets it receive both the idle and
            // the dragging scroll states.
            this.mMagexEngine.getDataCenter().registerCallback("event_scroll_state_idle", callback);
            this.mMagexEngine.getDataCenter().registerCallback("event_scroll_state_dragging", callback);
            return;
        }
        ipChange.ipc$dispatch("61a804af", new Object[]{this});
    }

    private void dealGateWholeResponse(@Nullable GateWholeResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only code 100 counts as success; a null response is reported as failure code 0.
            if (response == null || response.code != 100) {
                onDealGateWholeFailure(response != null ? response.code : 0);
                return;
            } else {
                handleResponse(response.data);
                return;
            }
        }
        ipChange.ipc$dispatch("b0320eb6", new Object[]{this, response});
    }

    /**
     * Notifies the provider and shows content before the data is converted. The conversion is
     * asynchronous, and the agents, theme, error reset and hiding of the loading indicator all
     * happen in its callback. When data is null, only the first two steps run.
     */
    private void handleResponse(MagexData data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.channelPageProvider.onPageLoaded();
            this.content.setContentVisible(true);
            if (data != null) {
                // The returned Disposable is kept so onPageDestroy can cancel a conversion that is
                // still running.
                this.disposable = PageDataConverter.convert(data, new PageDataConverter.ItemsCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onConverted(List<AgentModel> list) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Each agent is tagged with the channel, and with the activity's spm
                            // prefix under the bizChannel extra, before the engine sees it.
                            MagexListHelper.setChannel(list, ((GateActivity) GatePage.this.fragmentActivity).getChannel());
                            MagexListHelper.setExtra(list, "bizChannel", ((GateActivity) GatePage.this.fragmentActivity).getPageSpmPrefix());
                            collectAgentNameList(list);
                            // The load mode and the page are set before the agents, so the page
                            // already knows how its data was loaded when the agents arrive.
                            GatePage.this.MarketShopListMagexPage.setLoadMode(GatePage.this.dataLoadEnum);
                            GatePage.this.mMagexEngine.setMagexPage(GatePage.this.MarketShopListMagexPage);
                            GatePage.this.mMagexEngine.setAgents(list);
                            // The theme is applied after setAgents, so the agent views exist when
                            // it runs.
                            GatePage.this.updateTheme();
                            // Below API 23, the tab layout is attached and styled on the tab
                            // container 500 ms later instead of right away.
                            if (GatePage.this.tabLayoutHelper != null && Build.VERSION.SDK_INT < 23) {
                                GatePage.this.content.getTabContainer().postDelayed(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            GatePage.this.tabLayoutHelper.attach(GatePage.this.content.getTabContainer(), GatePage.this.content.getHeaderContainer());
                                            GatePage.this.tabLayoutHelper.setTabBackground(R.drawable.nr_tab_option_bg);
                                            return;
                                        }
                                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                                    }
                                }, 500);
                            }
                            // The error view is cleared and loading is hidden only after the
                            // agents are in place.
                            GatePage.this.clearErrorView();
                            GatePage.this.hideLoading();
                            return;
                        }
                        ipChange.ipc$dispatch("c7052959", new Object[]{this, list});
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fb7b397f", new Object[]{this, data});
    }

    /**
     * Appends each agent's code to agentNameList. A null or empty list adds nothing.
     */
    private void collectAgentNameList(List<AgentModel> agentList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (agentList != null && !agentList.isEmpty()) {
                for (int i = 0; i < agentList.size(); i++) {
                    this.agentNameList.add(agentList.get(i).getCode());
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("f37a805c", new Object[]{this, agentList});
    }

    /**
     * Both steps are posted so they run after the current layout pass. The activity's theme
     * refreshes only when contentLl has a non-zero width and height. The tab color is parsed from
     * the base theme color string, with #009EFE passed as the default value.
     */
    public void updateTheme() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.contentLl.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (GatePage.this.contentLl.getHeight() > 0 && GatePage.this.contentLl.getWidth() > 0) {
                            ((GateActivity) GatePage.this.fragmentActivity).getGateHelper().refreshTheme();
                        }
                    } else {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                    }
                }
            });
            this.content.getTabContainer().post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        GatePage.this.tabLayoutHelper.setThemeColor(ColorHelper.parseColor(((GateActivity) GatePage.this.fragmentActivity).getBaseThemeColor(), Color.parseColor("#009EFE")));
                    } else {
                        ipChange.ipc$dispatch("5c510192", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("48d1a707", new Object[]{this});
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Before init sets fragmentActivity, this does nothing; after it, the content's
            // loading indicator is shown with true.
            if (this.fragmentActivity != null) {
                this.content.showLoading(true);
            }
        } else {
            ipChange.ipc$dispatch("73936486", new Object[]{this});
        }
    }

    /**
     * CONTENT shows the full loading state, and DIALOG calls the content's showLoading with false.
     * Any other type shows nothing.
     */
    private void showLoading(LoadingType target) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (target == LoadingType.CONTENT) {
                showLoading();
            } else if (target == LoadingType.DIALOG) {
                this.content.showLoading(false);
            }
        } else {
            ipChange.ipc$dispatch("85b763e5", new Object[]{this, target});
        }
    }

    /**
     * Tears down the provider, hides loading, dismisses the dialog, and cancels a page-data
     * conversion that is still pending.
     */
    public void onPageDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.channelPageProvider.onDestroy();
            hideLoading();
            this.mLoadingDialogHelper.dismiss();
            if (this.disposable != null && !this.disposable.isDisposed()) {
                this.disposable.dispose();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("7ceb4d93", new Object[]{this});
    }

    @Override
    public void onOptionFilterChanged(FilterParameter parameter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            parameter.copyFrom(parameter);
            this.gateParamMo.reset();
            if (this.channelPageProvider != null) {
                this.channelPageProvider.setFilterParameter(parameter);
            }
            if (this.gateParamMo != null) {
                this.gateParamMo.setFilterParameter(parameter);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("43832ee6", new Object[]{this, parameter});
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        // The dialog is dismissed every time; the content's loading indicator is hidden only when
        // content is set.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLoadingDialogHelper.dismiss();
            if (this.content != null) {
                this.content.hideLoading();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("aee4b521", new Object[]{this});
    }

    @Override
    public void showErrorView(int errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("98bc630c", new Object[]{this, new Integer(errorCode)});
    }

    @Override
    public void onErrorViewButtonClicked(View view, int errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Retries only when the host activity reports a working network. A retry is a silent
            // parallel load that skips the preload. When there is no network, the click does
            // nothing.
            if (((GateActivity) this.fragmentActivity).checkNetwork()) {
                request(LoadingType.CONTENT, true);
                clearErrorView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("1594afff", new Object[]{this, view, new Integer(errorCode)});
    }

    private void onDealGateWholeFailure(int code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The error view is shown for the failing code, and its button routes back to
            // onErrorViewButtonClicked with that same code.
            ErrorViewHelper.showError(code, this.content.getErrorView(), new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        GatePage.this.onErrorViewButtonClicked(v, code);
                    } else {
                        ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                    }
                }
            });
            // Content is hidden and loading stops, so only the error view stays on screen.
            this.content.setContentVisible(false);
            hideLoading();
            return;
        }
        ipChange.ipc$dispatch("6fb0bbb3", new Object[]{this, new Integer(code)});
    }

    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // After the base class clears its own state, the shared content's error view is set to
            // GONE (8) and the content is shown again.
            super.clearErrorView();
            this.content.getErrorView().setVisibility(8);
            this.content.setContentVisible(true);
            return;
        }
        ipChange.ipc$dispatch("ed2c7187", new Object[]{this});
    }

    public void sendMessage(String action, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Messages are sent to the engine's data center, and are dropped if the engine has not
            // been built yet.
            if (this.mMagexEngine != null) {
                this.mMagexEngine.getDataCenter().sendMessage(action, data);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("2dc1bc8c", new Object[]{this, action, data});
    }

    public ViewGroup getContent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This returns the body container that the engine was bound to, not the shared
            // GateContentView.
            return this.contentLl;
        }
        return (ViewGroup) ipChange.ipc$dispatch("5e27eb8b", new Object[]{this});
    }

    public String getPageTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same result as getTitle.
            return getTitle();
        }
        return (String) ipChange.ipc$dispatch("4f6f6e86", new Object[]{this});
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The title is taken from the Activity resolved from this view's context, and is empty
            // when none is found. String.valueOf turns a null activity title into the text "null".
            Activity activity = ActivityUtils.getActivity(getContext());
            return activity != null ? String.valueOf(activity.getTitle()) : "";
        } else {
            return (String) ipChange.ipc$dispatch("b5267f97", new Object[]{this});
        }
    }
}
