/*
 * Acts as the shared lifecycle callback for retail channel pages built on PageContext2. It stores
 * the page context in onCreatePageContext, registers with the event bus and creates a refresh
 * manager there; onDestroyPageContext undoes the registration. When page data is assembled, it
 * copies page-info extras, promotion images and colours, scheme parameters and channel values into
 * the context's params through addCustomData, then applies the theme colour to the refresh manager
 * on the main thread. It also builds error views, handles location errors with an address dialog
 * plus a later refresh, adds ranking and track data to tracking events, and broadcasts cart counts
 * when partial pages finish layout. Methods first ask AndroidInstantRuntime.support with $ipChange
 * and, when it returns true, pass the call to ipc$dispatch instead of running their own body.
 */
package me.ele.newretail.emagex.lifecycle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.error.DataEmptyException;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.LocationException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.UnloginException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.StatusBarUtil;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.design.dialog.DesignDialog;
import me.ele.newretail.channel.response.ListResponse;
import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.common.biz.impl.PizzaResourceApi;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.emagex.ScrollToTopEvent;
import me.ele.newretail.emagex.T3ErrorPageTitleEnum;
import me.ele.newretail.emagex.view.RetailErrorTitleView;
import me.ele.newretail.fetch.BehaviourTracker;
import me.ele.newretail.mist.cart.StoreCart;
import me.ele.newretail.pack.ui.tab.TabFlag;
import me.ele.newretail.widget.RetailRefreshManager;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Subclasses supply getChannel, which feeds both the ut_channel param and the cart-count request,
 * and may override getPageSpmName, isPageInTab, onResumedPageModelAvailable and
 * onRefreshStyleApplied.
 */
public abstract class EMagexBaseLifeCycle extends BasePageCallback {
    private static transient IpChange $ipChange;
    /**
     * Root page context, assigned in onCreatePageContext; most methods below read it, so they
     * expect that call to have happened first.
     */
    protected PageContext2 lMagexContext;
    /**
     * Created lazily by refreshCartNum on first use and then reused for later cart requests.
     */
    protected RetailDataApi netImpl;
    protected EventBusWrapper eventBus;
    protected AccountFacade mUserService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Built once per page context and returned only to the root page by
     * provideCustomRefreshManager; onRefreshStyleApplied tints it.
     */
    private RetailRefreshManager refreshManager;
    /**
     * Built lazily by showNoAddressDialog and set back to null by dismissNoAddressDialog, so a
     * dialog that was dismissed is rebuilt on the next location error.
     */
    private DesignDialog dialog;
    /**
     * Set by onPageRenderSuccess and consumed by the next onLayoutComplete, so the template scroll
     * step runs after a render rather than on any layout.
     */
    private boolean isFirstRender;
    /**
     * Set when a LocationException arrives and cleared either by the dialog's cancel button or by
     * the refresh onContainerShow starts once a valid location exists.
     */
    private boolean canPageRefresh;
    /**
     * Partial contexts whose layout has already completed; it makes refreshCartNum run once per
     * distinct partial context and not on every layout of the same one.
     */
    private List<PageContext2> magexContextList = new ArrayList();
    /**
     * Limits the template_name source-URL step in onLayoutComplete to the first time a template
     * name is found.
     */
    private boolean isFirstScroll = true;
    /**
     * Lets the report suppression for pages opened "from" outside apply to the first location
     * error only.
     */
    private boolean isFirstShowAddressError = true;
    /**
     * Guards onResumedPageModelAvailable: tryResumedPageModel flips it from false to true, and
     * onContainerHidden flips it back, so the hook runs at most once for each time the container
     * is shown.
     */
    private final AtomicBoolean resumedAvailable = new AtomicBoolean(false);

    protected abstract String getChannel();

    /**
     * Public view of getPageSpmName, so code outside the subclass tree can read the value the
     * subclass chose.
     */
    public String getPageSpmNameValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8425")) {
            return (String) change.ipc$dispatch("8425", new Object[]{this});
        }
        return getPageSpmName();
    }

    /**
     * Default spm name; setChannel writes it into the context as pageSpmName, so overriding it
     * changes that param too.
     */
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8422")) {
            return (String) change.ipc$dispatch("8422", new Object[]{this});
        }
        return "channel";
    }

    @Override
    public boolean showLoading(PageContext2 pageContext, String loadingTips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8666")) {
            return (Boolean) change.ipc$dispatch("8666", new Object[]{this, pageContext, loadingTips});
        }
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8427")) {
            return (Boolean) change.ipc$dispatch("8427", new Object[]{this, pageContext});
        }
        return false;
    }

    /**
     * Reported to the page as the pageInTab param by setChannel; the base value is false.
     */
    protected boolean isPageInTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8435")) {
            return (Boolean) change.ipc$dispatch("8435", new Object[]{this});
        }
        return false;
    }

    @Override
    public void onContainerDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8457")) {
            change.ipc$dispatch("8457", new Object[]{this});
        }
    }

    @Override
    public void onContainerHidden() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8463")) {
            change.ipc$dispatch("8463", new Object[]{this});
            return;
        }
        this.resumedAvailable.compareAndSet(true, false);
    }

    @Override
    public void onContainerShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8469")) {
            change.ipc$dispatch("8469", new Object[]{this});
            return;
        }
        if (this.lMagexContext != null) {
            tryResumedPageModel(this.lMagexContext.getDataSource());
        }
        if (this.canPageRefresh) {
            double[] latLng = ((AddressService) BaseApplication.getInstance(AddressService.class)).getLatLng();
            if (latLng != null && latLng[0] > 0.0d && latLng[1] > 0.0d) {
                this.canPageRefresh = false;
                this.lMagexContext.refresh2(true);
            }
        }
    }

    /**
     * compareAndSet(false, true) makes this a once-only gate until onContainerHidden resets it. A
     * null model leaves the flag unchanged, so a later non-null model can still trigger the hook.
     */
    private void tryResumedPageModel(PageModel2 cachedPageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8676")) {
            change.ipc$dispatch("8676", new Object[]{this, cachedPageModel});
            return;
        }
        if (cachedPageModel != null && this.resumedAvailable.compareAndSet(false, true)) {
            onResumedPageModelAvailable(cachedPageModel);
        }
    }

    /**
     * Hook for subclasses; it receives the first non-null page model seen after each show, from
     * either the cached data source or freshly assembled data.
     */
    protected void onResumedPageModelAvailable(PageModel2 cachedPageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8585")) {
            change.ipc$dispatch("8585", new Object[]{this, cachedPageModel});
        }
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8482")) {
            change.ipc$dispatch("8482", new Object[]{this, pageContext});
            return;
        }
        this.lMagexContext = pageContext;
        LeakWatcher.watchObject(this);
        this.eventBus = EventBusWrapper.getDefault();
        this.eventBus.register(this);
        // Puts a search bar lifecycle object into the context params under retail_searchbar, where
        // other page components can look it up by that key.
        this.lMagexContext.putParam("retail_searchbar", new EMagexSearchBarLifeCycle());
        this.refreshManager = new RetailRefreshManager(pageContext.getContext());
        // Forwards the tab-sticky message as a TabFlag event, but only when the payload is a Map
        // whose channel is "supermarket". isSticky may be null if the payload lacks that key.
        pageContext.getDataLoader().subscribe("NNRTabModuleIsSticky", new MessageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8706")) {
                    change.ipc$dispatch("8706", new Object[]{this, pageContext, message});
                    return;
                }
                if (message != null && (message.getPayload() instanceof Map)) {
                    Map payload = (Map) message.getPayload();
                    Boolean isSticky = (Boolean) payload.get("isSticky");
                    if ("supermarket".equals((String) payload.get("channel"))) {
                        EventBusWrapper.getDefault().post(new TabFlag(isSticky));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8493")) {
            change.ipc$dispatch("8493", new Object[]{this, pageContext});
            return;
        }
        LeakWatcher.unwatchActivity(ViewUtils5.getActivity(pageContext.getContext()));
        this.eventBus.unregister(this);
        dismissNoAddressDialog();
    }

    @Override
    public void onCreateChildContext(PageContext2 childPageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8475")) {
            change.ipc$dispatch("8475", new Object[]{this, childPageContext});
            return;
        }
        childPageContext.getView().setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public void onDestroyChildContext(PageContext2 childPageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8488")) {
            change.ipc$dispatch("8488", new Object[]{this, childPageContext});
        }
    }

    @Override
    public void onLoadPageData(PageStateModel status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8517")) {
            change.ipc$dispatch("8517", new Object[]{this, status});
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8443")) {
            change.ipc$dispatch("8443", new Object[]{this, pageModel});
            return;
        }
        tryResumedPageModel(pageModel);
        setPageInfoExtra(pageModel);
        setBigPromotionBg(pageModel);
        setSuperMarketPromotionBg(pageModel);
        setSchemeParamsAfterPageInfo();
        setChannel();
        MainThreads.MAIN_HANDLER.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8226")) {
                    change.ipc$dispatch("8226", new Object[]{this});
                    return;
                }
                if (EMagexBaseLifeCycle.this.refreshManager != null) {
                    EMagexBaseLifeCycle.this.onRefreshStyleApplied(EMagexBaseLifeCycle.this.refreshManager);
                }
            }
        });
    }

    /**
     * Reads the theme_color param, which addColorToCustom stored without '#', and passes it to the
     * refresh manager. A missing or non-string value leaves the manager as it is.
     */
    protected void onRefreshStyleApplied(RetailRefreshManager refreshManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8572")) {
            change.ipc$dispatch("8572", new Object[]{this, refreshManager});
            return;
        }
        if (this.lMagexContext != null) {
            Object themeColorObj = this.lMagexContext.getParam("theme_color");
            String themeColor = null;
            if (themeColorObj instanceof String) {
                themeColor = (String) themeColorObj;
            }
            if (refreshManager != null && themeColor != null) {
                refreshManager.setThemeColor(themeColor);
            }
        }
    }

    /**
     * Does the same as setBigPromotionBg but reads the card with id
     * retail_page_components_supermarket. Because it runs second, its values are written after
     * those of the generic card when both cards exist.
     */
    private void setSuperMarketPromotionBg(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8658")) {
            change.ipc$dispatch("8658", new Object[]{this, pageModel});
            return;
        }
        CardModel card = pageModel.getCardModelById("retail_page_components_supermarket");
        if (card != null) {
            JSONObject customData = card.getFields();
            addBigPromotionCustomData(customData, "scrollBackgroundImageUrl");
            addBigPromotionCustomData(customData, "backgroundImageUrl");
            addBigPromotionCustomData(customData, "subjectColor");
            addBigPromotionCustomData(customData, "selectColor");
            // The casts expect subjectColor and selectColor to be strings or absent;
            // addColorToCustom ignores empty values.
            addColorToCustom("theme_color", (String) customData.get("subjectColor"));
            addColorToCustom("selected_color", (String) customData.get("selectColor"));
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8530")) {
            change.ipc$dispatch("8530", new Object[]{this, status});
            return;
        }
        StatusBarUtil.setStatusBarDarkMode(ViewUtils5.getActivity(this.lMagexContext.getContext()), false);
        this.isFirstRender = true;
    }

    @Override
    public void onLayoutComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8508")) {
            change.ipc$dispatch("8508", new Object[]{this});
            return;
        }
        super.onLayoutComplete();
        if (this.isFirstRender && this.isFirstScroll) {
            this.isFirstRender = false;
            Bundle bundle = this.lMagexContext.getArguments().getBundle("retail_biz_params");
            if (bundle != null) {
                final String templateName = bundle.getString("template_name");
                if (!TextUtils.isEmpty(templateName)) {
                    this.isFirstScroll = false;
                    // The source URL is set now and set again 200 ms later on the main looper,
                    // with the same template name.
                    this.lMagexContext.setSourceUrl(templateName);
                    new Handler(this.lMagexContext.getContext().getMainLooper()).postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "8693")) {
                                change.ipc$dispatch("8693", new Object[]{this});
                                return;
                            }
                            EMagexBaseLifeCycle.this.lMagexContext.setSourceUrl(templateName);
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void onPageError(Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8522")) {
            change.ipc$dispatch("8522", new Object[]{this, throwable});
            return;
        }
        try {
            if (throwable instanceof LocationException) {
                this.canPageRefresh = true;
                showNoAddressDialog();
                Bundle bundle = this.lMagexContext.getArguments();
                // Only the first location error on a page whose "from" argument is "outside" is
                // marked not to report; later ones report normally.
                if (bundle != null && "outside".equals(bundle.getString("from")) && this.isFirstShowAddressError) {
                    ((LocationException) throwable).setReport(false);
                    this.isFirstShowAddressError = false;
                }
            }
            String errorCode = "UNKNOW";
            if (throwable instanceof LMagexException) {
                errorCode = ((LMagexException) throwable).getErrorCode();
            }
            Tracking.newCountEvent("nr_lmagex_page_error").putParam("sceneName", this.lMagexContext.getBizName()).putParam("errorCode", errorCode).putParam("params", this.lMagexContext.getArguments()).track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPartialLoadError(PageContext2 partialContext, RefreshItem pendingRefreshItem, PageStateModel state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8547")) {
            change.ipc$dispatch("8547", new Object[]{this, partialContext, pendingRefreshItem, state});
            return;
        }
        super.onPartialLoadError(partialContext, pendingRefreshItem, state);
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 partialModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8535")) {
            change.ipc$dispatch("8535", new Object[]{this, partialModel});
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 partialContext, PageModel2 partialModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8553")) {
            change.ipc$dispatch("8553", new Object[]{this, partialContext, partialModel});
            return;
        }
        super.onPartialRenderSuccess(partialContext, partialModel);
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 partialContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8541")) {
            change.ipc$dispatch("8541", new Object[]{this, partialContext});
            return;
        }
        super.onPartialLayoutComplete(partialContext);
        if (!this.magexContextList.contains(partialContext)) {
            this.magexContextList.add(partialContext);
            refreshCartNum();
        }
    }

    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8561")) {
            change.ipc$dispatch("8561", new Object[]{this, response});
        }
    }

    @Override
    public String onCheckSubRequest(RefreshItem pendingRefreshItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8446")) {
            return (String) change.ipc$dispatch("8446", new Object[]{this, pendingRefreshItem});
        }
        if (!TextUtils.equals(pendingRefreshItem.getEventName(), "refreshTab")) {
            return null;
        }
        // The cast expects the refresh params to be a fastjson JSONObject.
        JSONObject json = (JSONObject) pendingRefreshItem.getParams();
        if (json == null) {
            return null;
        }
        int tabId = json.getIntValue("tabId");
        if (tabId != 0) {
            return null;
        }
        if (json.getIntValue("offset") != 0) {
            return null;
        }
        return String.valueOf(tabId);
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPartial) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8564")) {
            change.ipc$dispatch("8564", new Object[]{this, params, isPartial});
            return;
        }
        BehaviourTracker.getInstance().appendBehaviour(params, isPartial);
        super.onPrepareRequest(params, isPartial);
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8599")) {
            return (EMSwipeRefreshLayout.RefreshManager) change.ipc$dispatch("8599", new Object[]{this, pageContext});
        }
        if (pageContext.getOwnerPage() != null) {
            return null;
        }
        return this.refreshManager;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup parent, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8602")) {
            return (View) change.ipc$dispatch("8602", new Object[]{this, pageContext, parent, throwable});
        }
        if (pageContext != null && pageContext.getOwnerPage() != null) {
            return null;
        }
        StatusBarUtil.setStatusBarDarkMode(ViewUtils5.getActivity(pageContext.getContext()), true);
        RetailErrorTitleView erroView = new RetailErrorTitleView(pageContext.getContext(), pageContext);
        // -1 is MATCH_PARENT, so the error view fills its parent in both directions.
        erroView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        if (throwable instanceof NetworkException) {
            return null;
        }
        if (throwable instanceof DataEmptyException) {
            erroView.setErrorType(2);
        } else if (throwable instanceof LocationException) {
            erroView.setErrorType(8);
        } else if (throwable instanceof UnloginException) {
            return null;
        } else {
            erroView.setErrorType(0);
        }
        Bundle bundle = pageContext.getArguments().getBundle("retail_biz_params");
        if (bundle != null) {
            T3ErrorPageTitleEnum titleType = (T3ErrorPageTitleEnum) bundle.getSerializable("error_page_title_type");
            if (titleType != null) {
                if (titleType.equals(T3ErrorPageTitleEnum.ONLY_BACK_BTN)) {
                    erroView.setOnlyBackBtnTheme();
                    return erroView;
                } else if (titleType.equals(T3ErrorPageTitleEnum.NON_TITLE)) {
                    erroView.setNonTitleTheme();
                    return erroView;
                }
            }
        }
        // The cast expects theme_color to be a string or absent; it holds the colour without '#'
        // as stored by addColorToCustom.
        String themeColor = (String) pageContext.getParam("theme_color");
        if (!TextUtils.isEmpty(themeColor)) {
            erroView.setThemeColor(themeColor);
        }
        erroView.setFlowerTheme();
        return erroView;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8622")) {
            return (View) change.ipc$dispatch("8622", new Object[]{this, pageContext, parent});
        }
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8614")) {
            return (View) change.ipc$dispatch("8614", new Object[]{this, pageContext, parent});
        }
        return null;
    }

    @Override
    public void onTrack(String event, CardModel card, Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8589")) {
            change.ipc$dispatch("8589", new Object[]{this, event, card, params});
            return;
        }
        if (params != null) {
            Map<String, Object> bizParams = (Map) params.get("bizParams");
            if (bizParams == null) {
                bizParams = new HashMap();
                params.put("bizParams", bizParams);
            }
            if (card.getParentCard() != null) {
                JSONObject extendBlock = card.getParentCard().getExtendBlock();
                if (extendBlock != null) {
                    Object rankId = extendBlock.get("rankId");
                    if (rankId != null) {
                        bizParams.put("rank_id", rankId);
                    }
                }
            }
            // The cast expects trackData to be a fastjson JSONObject or absent.
            JSONObject trackJson = (JSONObject) card.getFields().get("trackData");
            if (trackJson != null) {
                trackJson.remove("campaignId");
                bizParams.putAll(trackJson);
            }
        }
    }

    /**
     * envOnline is 1 only when the Mtop environment is ONLINE and 0 otherwise. bizChannel is set
     * only when arguments exist: "from" = "outside" gives "android.default.outside", and a missing
     * or empty "from" gives "android.default.kingkong".
     */
    private void setChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8645")) {
            change.ipc$dispatch("8645", new Object[]{this});
            return;
        }
        addCustomData("ut_channel", getChannel());
        addCustomData("pageSpmName", getPageSpmName());
        addCustomData("envOnline", MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.ONLINE ? 1 : 0);
        addCustomData("pageInTab", isPageInTab());
        Bundle bundle = this.lMagexContext.getArguments();
        if (bundle != null) {
            String from = bundle.getString("from");
            addCustomData("bizChannel", "android.default." + (StringUtils2.isEmpty(from) ? "kingkong" : from));
        }
    }

    /**
     * Copies every key of the page info extra into the context params. A null or empty extra adds
     * nothing. Null values are dropped by addCustomData.
     */
    private void setPageInfoExtra(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8651")) {
            change.ipc$dispatch("8651", new Object[]{this, pageModel});
            return;
        }
        JSONObject extra = pageModel.getPageInfo().getExtra();
        if (extra != null && extra.keySet().size() > 0) {
            for (String name : extra.keySet()) {
                addCustomData(name, extra.get(name));
            }
        }
    }

    /**
     * Copies each value of the sToMist argument bundle into the params. Because it runs after the
     * page-info and promotion steps, its keys are written later than theirs. Exceptions, including
     * a missing argument bundle, are caught and printed.
     */
    private void setSchemeParamsAfterPageInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8654")) {
            change.ipc$dispatch("8654", new Object[]{this});
            return;
        }
        try {
            Bundle bundle = this.lMagexContext.getArguments().getBundle("sToMist");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    addCustomData(key, bundle.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the image and colour fields of the retail_page_components card into params, then adds
     * hex-only copies of the subject and select colours as theme_color and selected_color. Nothing
     * is written when the card is absent.
     */
    private void setBigPromotionBg(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8635")) {
            change.ipc$dispatch("8635", new Object[]{this, pageModel});
            return;
        }
        CardModel card = pageModel.getCardModelById("retail_page_components");
        if (card != null) {
            JSONObject customData = card.getFields();
            addBigPromotionCustomData(customData, "scrollBackgroundImageUrl");
            addBigPromotionCustomData(customData, "backgroundImageUrl");
            addBigPromotionCustomData(customData, "subjectColor");
            addBigPromotionCustomData(customData, "selectColor");
            addColorToCustom("theme_color", (String) customData.get("subjectColor"));
            addColorToCustom("selected_color", (String) customData.get("selectColor"));
        }
    }

    /**
     * Strips every '#' before storing, so "#FF5500" becomes "FF5500". Null or empty colours are
     * skipped.
     */
    private void addColorToCustom(String key, String addValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8407")) {
            change.ipc$dispatch("8407", new Object[]{this, key, addValue});
            return;
        }
        if (!TextUtils.isEmpty(addValue)) {
            addCustomData(key, addValue.replace("#", ""));
        }
    }

    /**
     * Copies one field only when it is a non-empty String; other types such as numbers or nested
     * objects are ignored.
     */
    private void addBigPromotionCustomData(JSONObject customData, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8402")) {
            change.ipc$dispatch("8402", new Object[]{this, customData, key});
            return;
        }
        if (customData != null && !TextUtils.isEmpty(key)) {
            Object value = customData.get(key);
            if (value instanceof String) {
                String value_str = (String) value;
                if (!TextUtils.isEmpty(value_str)) {
                    addCustomData(key, value_str);
                }
            }
        }
    }

    /**
     * Single write path into the context params. It drops null values and empty keys, and does
     * nothing before onCreatePageContext has set lMagexContext.
     */
    protected void addCustomData(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8410")) {
            change.ipc$dispatch("8410", new Object[]{this, key, value});
            return;
        }
        if (value != null && !TextUtils.isEmpty(key) && this.lMagexContext != null) {
            this.lMagexContext.putParam(key, value);
        }
    }

    /**
     * Fetches cart_spot resources for the channel when there is no account service or the user is
     * logged in. It turns the response into a storeId to cart-count map and, if the map is
     * non-empty, broadcasts it locally as on-cart-changed with params {cartCounts: map}. Fetch
     * errors are ignored.
     */
    private void refreshCartNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8627")) {
            change.ipc$dispatch("8627", new Object[]{this});
            return;
        }
        if (this.mUserService == null || this.mUserService.isLogin()) {
            if (this.netImpl == null) {
                this.netImpl = new PizzaResourceApi();
            }
            this.netImpl.fetchResources("cart_spot", getChannel(), null, new DataCallback2<org.json.JSONObject>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(org.json.JSONObject data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8264")) {
                        change.ipc$dispatch("8264", new Object[]{this, data});
                        return;
                    }
                    try {
                        // Any parse failure or other exception from here on is caught and printed,
                        // so a bad response only skips the broadcast. Stores with the same id keep
                        // the count of the last one in the list.
                        ListResponse response = new Gson().fromJson(data.toString(), ListResponse.class);
                        Map<String, Object> carts = null;
                        if (!(response == null || response.data == null || EMagexBaseLifeCycle.this.lMagexContext == null)) {
                            carts = new HashMap(response.data.size());
                            for (StoreCart store : response.data) {
                                carts.put(store.getStoreId(), store.getCartNum());
                            }
                        }
                        if (carts != null && carts.size() > 0) {
                            HashMap<String, Object> params = new HashMap(1);
                            params.put("cartCounts", carts);
                            Intent intent = new Intent();
                            intent.setAction("on-cart-changed");
                            intent.putExtra("params", params);
                            LocalBroadcastManager.getInstance(EMagexBaseLifeCycle.this.lMagexContext.getContext()).sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8253")) {
                        change.ipc$dispatch("8253", new Object[]{this, exception});
                    }
                }
            });
        }
    }

    /**
     * Builds the dialog once, with a title, a message and two buttons, and makes it impossible to
     * close by back press or outside touch. Cancel turns off the pending location refresh; the
     * other button opens the change-address route, so the refresh in onContainerShow can run when
     * the page is shown again. It is shown only when it is not already on screen, so repeated
     * location errors don't stack dialogs.
     */
    private void showNoAddressDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8670")) {
            change.ipc$dispatch("8670", new Object[]{this});
            return;
        }
        if (this.dialog == null) {
            this.dialog = DesignDialog.builder(this.lMagexContext.getContext()).title("定位获取失败").message("请先选择地址信息").negativeText("取消").positiveText("手动选择").cancelable(false).canceledOnTouchOutside(false).onNegative(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog designDialog) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8195")) {
                        change.ipc$dispatch("8195", new Object[]{this, designDialog});
                        return;
                    }
                    EMagexBaseLifeCycle.this.canPageRefresh = false;
                    EMagexBaseLifeCycle.this.dismissNoAddressDialog();
                }
            }).onPositive(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog designDialog) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8180")) {
                        change.ipc$dispatch("8180", new Object[]{this, designDialog});
                        return;
                    }
                    RouteRequest.newBuilder(EMagexBaseLifeCycle.this.lMagexContext.getContext(), "eleme://change_address").open();
                    EMagexBaseLifeCycle.this.dismissNoAddressDialog();
                }
            }).build();
        }
        if (!this.dialog.isShowing()) {
            DialogDisplayer.showDialog(this.dialog);
        }
    }

    /**
     * Dismisses the dialog and drops the reference only if it is showing; a dialog that was built
     * but is not showing stays cached.
     */
    private void dismissNoAddressDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8419")) {
            change.ipc$dispatch("8419", new Object[]{this});
            return;
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            DialogDisplayer.dismissDialog(this.dialog);
            this.dialog = null;
        }
    }

    /**
     * Delivered through the event bus registration made in onCreatePageContext. A TOP event
     * selects tab 0 and resets the retry count of every child page. Any other type sets the source
     * URL to retail_supermarket_tab now and again 200 ms later on the UI handler. A null event, or
     * one before the context exists, is ignored, and exceptions are caught and printed.
     */
    public void onEvent(ScrollToTopEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8496")) {
            change.ipc$dispatch("8496", new Object[]{this, event});
            return;
        }
        if (event != null && this.lMagexContext != null) {
            try {
                if (event.type == ScrollToTopEvent.TYPE.TOP) {
                    this.lMagexContext.setTabIndex2(0);
                    List<PageContext2> childPages = this.lMagexContext.getChildPages();
                    if (childPages != null && childPages.size() > 0) {
                        for (PageContext2 childContext : childPages) {
                            if (childContext != null) {
                                childContext.setRetryCount(0);
                            }
                        }
                    }
                    return;
                }
                this.lMagexContext.setSourceUrl("retail_supermarket_tab");
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "8207")) {
                            change.ipc$dispatch("8207", new Object[]{this});
                            return;
                        }
                        EMagexBaseLifeCycle.this.lMagexContext.setSourceUrl("retail_supermarket_tab");
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
