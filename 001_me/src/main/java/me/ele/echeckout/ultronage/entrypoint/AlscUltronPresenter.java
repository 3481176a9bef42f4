/*
 * Drives a checkout page: it fetches page data over MTOP, parses it into a DMContext and a
 * PageModel2, and renders that model through a MageXEngineV2 into the given container. The
 * constructor prepares the render options, engine and helpers, and init() must then run so the
 * presenter is registered and its event handlers are attached. A build or adjust sends a request
 * and receives the response in an MtopRequest2 callback, which calls rendererPage; the engine's
 * load result then comes back through onRendererResult to hide loading and notify the caller's
 * CheckoutCallback. mDMContext and mPageModel are the shared state that the writeback, update,
 * query, validation and scroll methods read and change. Subclasses supply the MTOP domain, the
 * adjust request config and optional hooks such as submit config, custom data and reload handling.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.ISubmitModule;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ExtendBlock;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.component.magex2.container.ComponentContext;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.layout.RecyclerLayoutSpec;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.presenter.BasePresenter2;
import me.ele.echeckout.log.TemplateMerger;
import me.ele.echeckout.placeorder.api.submit.PlaceOrderApi2;
import me.ele.echeckout.ultronage.base.AdjustMode;
import me.ele.echeckout.ultronage.base.AlscUltronSubPage;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutEvent;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.CommonDialogHelper;
import me.ele.echeckout.ultronage.base.Logger2;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.base.PageBuilder;
import me.ele.echeckout.ultronage.base.PageRenderedEvent;
import me.ele.echeckout.ultronage.base.PageRequestParams;
import me.ele.echeckout.ultronage.base.PopupPresenter;
import me.ele.echeckout.ultronage.base.RequestCallback;
import me.ele.echeckout.ultronage.base.Writebacker;
import me.ele.echeckout.ultronage.biz.address.AddressBizManager;
import me.ele.echeckout.ultronage.biz.adjust.GeneralAdjustEventHandler;
import me.ele.echeckout.ultronage.biz.batchorder.BatchOrderServerManager;
import me.ele.echeckout.ultronage.biz.close.GeneralCloseEventHandler;
import me.ele.echeckout.ultronage.biz.inputpopup.InputPopupEventHandler;
import me.ele.echeckout.ultronage.biz.logging.TradeLogger;
import me.ele.echeckout.ultronage.biz.g.MistNotificationManager;
import me.ele.echeckout.ultronage.biz.f.NativeStateHandler;
import me.ele.echeckout.ultronage.biz.j.GeneralPostCallbackEventHandler;
import me.ele.echeckout.ultronage.biz.preload.RequestPreloadManager;
import me.ele.echeckout.ultronage.biz.reload.ReloadEventHandler;
import me.ele.echeckout.ultronage.biz.scroll.ScrollToComponentHandler;
import me.ele.echeckout.ultronage.biz.submit.GeneralSubmitHandler;
import me.ele.echeckout.ultronage.biz.tokencache.WeakTokenRegistry;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowBiz;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowEventHandler2;
import me.ele.echeckout.ultronage.biz.update.GeneralUpdateHandler;
import me.ele.echeckout.ultronage.biz.webviewpopup.OpenWebViewPopupHandler;
import me.ele.echeckout.ultronage.request.AdjustRequest;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.echeckout.ultronage.a.RequestConfig;
import me.ele.echeckout.ultronage.subpage.SubpageInputPopup;
import me.ele.echeckout.ultronage.utils.CheckoutConfig;
import me.ele.echeckout.ultronage.utils.Constants;
import me.ele.echeckout.ultronage.utils.MageXItemUtil;
import me.ele.echeckout.ultronage.utils.TradeMonitorUtil;
import me.ele.echeckout.ultronage.utils.UltronComponentUtil;
import me.ele.echeckout.ultronage.utils.a.ActionProcessor;
import me.ele.echeckout.ultronage.utils.a.ButtonAction2;
import me.ele.echeckout.ultronage.utils.b.DialogModel;
import me.ele.echeckout.ultronage.utils.b.DialogUtil;
import me.ele.echeckout.ultronage.utils.b.TrackInfo;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressFlags;
import me.ele.wm.utils.LogUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Abstract base presenter that also fills its own builder, dialog-helper, writebacker,
 * action-processor and submitter roles: the getters near the end return this for each of them.
 * Subclasses must at least implement getMtopDomain and getAdjustRequestConfig.
 */
public abstract class AlscUltronPresenter<T extends CheckoutEntryPoint> extends BasePresenter2<T> implements PlaceOrderApi2, CheckoutPage, PageBuilder, CommonDialogHelper, Writebacker, ActionProcessor {

    private static final String TAG = "AlscUltronPresenter";
    private boolean needUpdateDialog = false;

    @NonNull
    protected final Activity activity;
    @Nullable
    protected final Intent intent;
    /**
     * A random UUID created per instance and handed to the popup biz, the plugins made in init()
     * and the dialogs, so each of them can tell which presenter it belongs to.
     */
    @NonNull
    private final String token;
    @NonNull
    protected final MageXEngineV2 mMagexEngine;
    /**
     * Built from the defaults and adjusted in the constructor before the engine is created,
     * because this same object is passed to the MageXEngineV2 constructor; isKeepNotification is
     * read again whenever item data is merged.
     */
    @NonNull
    public final MageXEngineV2.RenderOptions extConfig = Constants.generateDefaultExtConfig();
    /**
     * Sends the build, adjust and submit requests; its domain is set in init().
     */
    @NonNull
    protected final BatchOrderServerManager serverManager;
    /**
     * Holds component state kept on the client; its values are written into header cells on every
     * render, and it is also registered as an event handler.
     */
    @NonNull
    protected final NativeStateHandler updateNativeStateHandler;
    @NonNull
    protected final Logger2 logger;
    /**
     * Backs popup windows and is returned as the PopupPresenter, so every popup field update and
     * refresh goes through it.
     */
    @NonNull
    protected final OpenPopupWindowBiz openPopupWindowBiz;
    @NonNull
    protected final AlscUltronSubPage alscUltronSubPage;
    /**
     * Created lazily by the first render and reused by later builds and adjusts; it stays null
     * until a response has been rendered, so queries and writebacks made earlier hand null to the
     * util classes.
     */
    protected DMContext mDMContext;
    /**
     * The model currently loaded in the engine; each successful parse replaces it, and the
     * previous model is cleared first when it is a different object.
     */
    protected PageModel2 mPageModel;
    /**
     * Bound to mDMContext when it is created, so every parse fills that one context.
     */
    protected ParseResponseHelper mParseResponseHelper;
    /**
     * When this is a RecyclerLayoutSpec its recyclerView is used both to time the render result
     * and to scroll to components.
     */
    private ComponentContext mMageXContainer;

    /**
     * Sets up everything that doesn't need the subclass's MTOP domain; the domain is abstract and
     * only read in init(), which must be called after this constructor.
     */
    public AlscUltronPresenter(@NonNull T view, @NonNull Activity activity, @NonNull Lifecycle lifecycle, @NonNull ComponentContext mageXContainer, @Nullable Intent intent) {
        super(view);
        // The logger is made first so the next line can use it; getPageName only reads the view's
        // class, and the view has already been passed to the superclass.
        logger = new TradeLogger(getPageName());
        logger.info(TAG, "init view=" + view + " activity=" + activity + " lifecycle=" + lifecycle + " mageXContainer=" + mageXContainer);
        token = UUID.randomUUID().toString();
        this.activity = activity;
        this.intent = intent;
        // Example: an intent carrying the extra as false sets keepNotification to false; with no
        // intent or no extra the value from generateDefaultExtConfig stays.
        boolean supportMistNotMiss = intent != null && intent.hasExtra("dynamicMagexSupportClearMistItem");
        // The intent may override whether mist items are cleared
        if (supportMistNotMiss) {
            extConfig.setKeepNotification(intent.getBooleanExtra("dynamicMagexSupportClearMistItem", extConfig.isKeepNotification()));
        }

            // Exposure tracking follows AddressFlags' active state. If that lookup throws, the
            // trace is printed, setLazyLoad is skipped and construction goes on with the defaults.
            try {
                extConfig.setTrackExposure(BaseApplication.getInstance(AddressFlags.class).isActive());
                extConfig.setLazyLoad(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // Pre-rendering is turned off straight after creation, and setEnablePreRender below also
        // passes false.
        mMagexEngine = new MageXEngineV2(activity, lifecycle, mageXContainer, null, extConfig);
        mMageXContainer = mageXContainer;
        mMagexEngine.setPreRenderEnabled(false);

        serverManager = new BatchOrderServerManager();
        updateNativeStateHandler = new NativeStateHandler(this);
        openPopupWindowBiz = new OpenPopupWindowBiz(activity, this, view, this);
        alscUltronSubPage = new SubpageInputPopup();
        // Both managers are process-wide singletons, and each new presenter calls their init
        // again.
        MistNotificationManager.getInstance().init();
        AddressBizManager.getInstance().init();
    }

    /**
     * Must run once after construction and before a build, so the registry, popup biz and server
     * manager know this presenter and its domain, and the engine has handlers for component
     * events.
     */
    public void init() {
        WeakTokenRegistry.getInstance().register(this);
        openPopupWindowBiz.init(token, getMtopDomain());
        serverManager.setDomainConfig(getMtopDomain());
        // The plugins from createPlugins come first in the list and the fixed handlers are
        // appended after them; the whole list is handed to the engine in one call at the end.
        List<EventHandler> eventHandlers = UltronComponentUtil.createPlugins(token, this, this);
        eventHandlers.add(updateNativeStateHandler);
        eventHandlers.add(new OpenPopupWindowEventHandler2(this));
        // The reload handler calls reloadPage, which is empty here, so reloading does nothing
        // unless a subclass overrides it.
        eventHandlers.add(new ReloadEventHandler(this, this::reloadPage));
        eventHandlers.add(new GeneralAdjustEventHandler(this));
        eventHandlers.add(new GeneralSubmitHandler(this));
        eventHandlers.add(new GeneralUpdateHandler(this));
        // This handler is built from intent extras naming an owner presenter token and component
        // key, so results can be posted back to the page that opened this one.
        eventHandlers.add(buildGeneralPostCallbackEventHandler());
        // Close events go through getActionProcesser, which returns this presenter, so they reach
        // processAction.
        eventHandlers.add(new GeneralCloseEventHandler(this, getActionProcesser()));
        eventHandlers.add(new OpenWebViewPopupHandler(this));
        eventHandlers.add(new InputPopupEventHandler(this));
        eventHandlers.add(new ScrollToComponentHandler(this));
        registerEventHandlers(eventHandlers);
    }

    /**
     * A second call only logs an error and returns, so the unregister, popup release and model
     * clear run once. The presenter leaves the registry before its model is cleared and the
     * superclass detaches.
     */
    @Override
    public void detach() {
        logger.info(TAG, "detach");
        if (this.isDetached()) {
            logger.error(TAG, "detach is detached before");
            return;
        }
        WeakTokenRegistry.getInstance().unregister(this);
        openPopupWindowBiz.release();
        clearPageModel();
        super.detach();
    }

    /**
     * Clears the current model; the field itself is not set to null.
     */
    private void clearPageModel() {
        if (mPageModel != null) {
            mPageModel.clear();
        }
    }

    /**
     * Called from rendererPage, which has already created mDMContext, so the null check here only
     * matters for other callers and makes a context without a submit module. TemplateMerger runs
     * on dmInfo before parsing, and block children are attached before the page model is built
     * because ComponentParser reads the filled context.
     */
    private PageModel2 parsePageModel(JSONObject dmInfo) {
        if (mDMContext == null) {
            mDMContext = new DMContext(true, activity);
        }
        if (mParseResponseHelper == null) {
            mParseResponseHelper = new ParseResponseHelper(mDMContext);
        }

        TemplateMerger.merge(dmInfo);

        mParseResponseHelper.parseResponse(dmInfo);

        setChildrenForBlock(mDMContext);
        PageModel2 pageModel = ComponentParser.buildPage(mDMContext, dmInfo);
        return pageModel;
    }

    /**
     * Delivers false when dmInfo or its "data" object is missing, when parsing yields no model, or
     * when the engine reports a failure; it delivers true after a successful load. build is true
     * for page builds and false for adjusts, and is passed on to the rendered event.
     */
    protected void rendererPage(JSONObject dmInfo, boolean build, ValueCallback<Boolean> resultCallback) {
        if (dmInfo == null || JsonUtils2.getJsonObject(dmInfo, "data") == null) {
            resultCallback.onReceiveValue(false);
            return;
        }

        // The subclass's submit module is attached only when the context is first created here, so
        // later renders reuse the same context with the same module.
        if (mDMContext == null) {
            mDMContext = new DMContext(true, activity);
            ISubmitModule submitModule = this.getSubmitModule();
            if (submitModule != null) {
                mDMContext.getEngine().setSubmitModule(submitModule);
            }
        }
        if (mDMContext == null) {
            resultCallback.onReceiveValue(false);
            return;
        }
        // Each parse fills the reused mDMContext and returns a new PageModel2 from it.
        final PageModel2 pageModel = parsePageModel(dmInfo);
        if (pageModel == null) {
            resultCallback.onReceiveValue(false);
            return;
        }

        // The hook sees the old and the new model before the swap, so a subclass can carry state
        // from one to the other.
        onBeforeUpdatePageModel(mPageModel, pageModel);
        // The old model is cleared only when it is a different object; clearing the model about to
        // be loaded would empty it.
        if (pageModel != mPageModel) {
            clearPageModel();
        }
        mPageModel = pageModel;
        // Client-held component state is merged into the new header cells before loading, so it
        // survives a re-render from fresh server data.
        updateNativeState(pageModel);

        // Only a map with entries is pushed into the engine's params; the default getCustomData
        // returns null.
        Map<String, Object> customData = getCustomData(mDMContext);
        if (CollectionUtils2.sizeOf(customData) > 0) {
            mMagexEngine.putAllParams(customData);
        }
        mMagexEngine.loadPage(pageModel, new MageXEngineV2.PageUpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                LogUtil2.error("me.ele.hd", "---on render success--->" + System.currentTimeMillis());
                ((CheckoutEntryPoint) view).onOwnerRendererPage();
                // On success the view is told first, then the popup biz gets the context, then the
                // subclass hook gets the build flag.
                openPopupWindowBiz.onPageRendered(mDMContext);
                onOwnerRendererPage(new PageRenderedEvent(mDMContext, build));

                // Report success only once the list has been laid out
                if (CheckoutConfig.isConfigEnabled("refineUpdateTime", "1")) {
                    // Under that config, when the container is not a RecyclerLayoutSpec no result
                    // is delivered from this branch; otherwise the listener removes itself on the
                    // first global layout, so true is delivered once per load.
                    if (mMageXContainer instanceof RecyclerLayoutSpec) {
                        ((RecyclerLayoutSpec) mMageXContainer).recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                LogUtil2.error("me.ele.hd", "---onGlobalLayout--->" + System.currentTimeMillis());
                                ((RecyclerLayoutSpec) mMageXContainer).recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                resultCallback.onReceiveValue(true);
                            }
                        });
                    }
                } else {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onPageUpdateFail(TemplateException exception) {
                // A failed template load becomes false, which the callers' onRendererResult turns
                // into a CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR exception.
                resultCallback.onReceiveValue(false);
            }
        });
    }

    /**
     * For each extend block, its block component list is added as children of the context
     * component with the same name. It has to run after parseResponse, when those components
     * exist.
     */
    protected void setChildrenForBlock(DMContext dmContext) {
        for (Map.Entry<String, ExtendBlock> stringExtendBlockEntry : dmContext.getExtendBlockComponentMap().entrySet()) {
            if (stringExtendBlockEntry != null) {
                List<IDMComponent> blockChildren = stringExtendBlockEntry.getValue().getblockComponentList();
                ((DMComponent) dmContext.getComponentByName(stringExtendBlockEntry.getKey())).addChildren(blockChildren);
            }
        }
    }

    /**
     * Only header components are scanned; null components, null cells and empty states are
     * skipped. State is copied into both the cell styles and the component fields with putAll, so
     * on a shared key the native value wins. Example: a state of {"checked":true} overrides a
     * server-sent "checked":false.
     */
    private void updateNativeState(@NonNull PageModel2 pageModel) {
        if (pageModel.headers != null) {
            for (ComponentModel component : pageModel.headers) {
                if (component == null || component.cells == null) {
                    continue;
                }
                for (CellModel item : component.cells) {
                    if (item == null || item.component == null) {
                        continue;
                    }
                    final JSONObject nativeState = this.updateNativeStateHandler.getComponentState(item.component.getKey());
                    if (nativeState != null && nativeState.size() > 0) {
                        item.styles.putAll(nativeState);
                        if (item.component.getFields() != null) {
                            item.component.getFields().putAll(nativeState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapts a ValueCallback to CheckoutCallback, giving true on render success and false on
     * failure; it always renders the response because it passes true for isPageBuild.
     */
    protected void buildImpl(@NonNull BuildMode mode, @Nullable PageRequestParams requestProvider, ValueCallback<Boolean> resultCallback) {
        LogUtils2.logInfo(TAG, "buildImpl 1");
        buildImpl(mode, requestProvider, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 e) {
                super.onFailure(e);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        }, true);
    }

    /**
     * Same as the four-argument overload with the response always rendered.
     */
    protected final void buildImpl(@NonNull BuildMode mode, @Nullable PageRequestParams requestProvider, CheckoutCallback resultCallback) {
        LogUtils2.logInfo(TAG, "buildImpl 2");
        buildImpl(mode, requestProvider, resultCallback, true);
    }

    /**
     * Shows the loading UI for the mode, then fetches the page from one of three sources in this
     * order: the request provider if given, a preloaded result for PAGE mode, otherwise a new MTOP
     * request. Every source reports into the same callback below.
     */
    protected final void buildImpl(@NonNull BuildMode mode, @Nullable PageRequestParams requestProvider, CheckoutCallback resultCallback, boolean isPageBuild) {
        LogUtils2.logInfo(TAG, "buildImpl 3");
        final boolean hasRequestProvider = requestProvider != null;
        logger.info(TAG, "buildImpl hasRequestProvider=" + hasRequestProvider);

        buildShowLoading(mode);

        final MtopRequest2 readableRequestCallback = new MtopRequest2() {

            @Override
            public void onData(JSONObject jsonObject) {
                // The error view is hidden as soon as any data arrives, and the elapsed time is
                // measured from the callback's start time.
                super.onData(jsonObject);
                ((CheckoutEntryPoint) view).hideErrorView();
                LogUtils2.logInfo(TAG, "onSuccess");
                long rt = SystemClock.elapsedRealtime() - getStartTime();
                String xEagleeyeId = JsonUtils2.getString(jsonObject, "x-eagleeye-id");
                // The caller gets onMtopSuccess before rendering starts, so it sees the raw
                // response even when the render later fails.
                if (resultCallback != null) {
                    resultCallback.onMtopSuccess(jsonObject, rt);
                }
                // With isPageBuild false nothing is rendered and the loading UI is not hidden
                // here, but success is still reported to monitoring below.
                if (isPageBuild) {
                    AlscUltronPresenter.this.rendererPage(jsonObject, true, result -> this.onRendererResult(mode, resultCallback, xEagleeyeId, result));
                }

                // A request-provider result is reported as a preload success, all others as a
                // build success.
                if (hasRequestProvider) {
                    TradeMonitorUtil.reportPreloadSuccess(logger, getPageName(), rt, xEagleeyeId);
                } else {
                    TradeMonitorUtil.reportBuildSuccess(logger, getPageName(), rt, xEagleeyeId);
                }
            }

            // A true result hides the loading UI and calls onRendererSuccess. A false result, or
            // any exception thrown on the way (including from the caller's onRendererSuccess),
            // becomes a CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR with the trace id and goes through
            // onException, so a caller can see onRendererSuccess followed by onFailure.
            private void onRendererResult(BuildMode mode, CheckoutCallback resultCallback, String xEagleeyeId, Boolean result) {
                try {
                    if (result) {
                        buildHideLoading(mode);
                        if (resultCallback != null) {
                            resultCallback.onRendererSuccess();
                        }
                    } else {
                        CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                        checkoutException.setXEagleeyeId(xEagleeyeId);
                        onException(checkoutException);
                    }
                } catch (Exception e) {
                    CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                    checkoutException.setXEagleeyeId(xEagleeyeId);
                    onException(checkoutException);
                }
            }

            // The loading UI is hidden and the preload cache is cleared on every failure, so a
            // failed preload isn't consumed again.
            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                LogUtils2.logInfo(TAG, "onFailure");
                buildHideLoading(mode);
                RequestPreloadManager.getInstance().clearCache();
                // A failed request-provider fetch is reported as a preload failure and retried
                // with build(resultCallback), which is a PAGE-mode build with no provider; the
                // caller gets the retry's outcome instead of this error, and handleBuildError is
                // not called.
                if (hasRequestProvider) {
                    TradeMonitorUtil.reportPreloadFailure(logger, getPageName(), exception);
                    build(resultCallback);
                    return;
                }
                // A null exception is replaced by a CLIENT_DEFINE_UNKNOW_ERROR one so the handlers
                // below always get a non-null exception.
                if (exception == null) {
                    exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
                }
                handleBuildError(mode, exception);
                if (resultCallback != null) {
                    resultCallback.onFailure(exception);
                }

                TradeMonitorUtil.reportBuildFailure(logger, getPageName(), exception);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The provider's RequestCallback forwards data and errors to the shared callback, so
        // provider results go through the same render and monitoring path as network results.
        if (hasRequestProvider) {
            requestProvider.request(new RequestCallback() {

                @Override
                public void onData(JSONObject data) {
                    readableRequestCallback.onData(data);
                }

                @Override
                public void onException(CheckoutException2 e) {
                    readableRequestCallback.onException(e);
                }
            });
        } else {
            // Preloading is used only when the subclass opts in and the mode is PAGE. A true
            // return means the preload manager took the callback, so no network request is sent;
            // false falls through to the network.
            if (usePreloadBuildRequest() && mode == BuildMode.PAGE) {
                LogUtils2.logInfo(TAG, "requestPreloadResult");
                boolean result = RequestPreloadManager.getInstance().consumePreload(getBuildPreloadClassKey(), readableRequestCallback, intent);
                if (result) {
                    return;
                }
            }
            // The business carries the page name and the full-trace page object before the server
            // manager sends it with the shared callback.
            MtopBusiness business = getBuildMtopBusiness();
            business.setPageName(getPageName());
            business.addBizContext("__FULL_TRACING_PAGE_TAG__",  getFullTracePage());
            LogUtils2.logInfo(TAG, "alscPlaceOrder mtop begin millis=" + SystemClock.elapsedRealtime());
            serverManager.sendBusiness(business, readableRequestCallback);
        }
    }

    /**
     * Returns the activity unless the "getPageForFullTrace" AB value is enabled. Then a view that
     * is an Activity is used, or, for an AlscUltronAdapter view, its host when that host is a
     * Fragment or an Activity. Example: an adapter hosted by a Fragment yields that Fragment.
     */
    private Object getFullTracePage() {
        Object pageObj = activity;

        if (AbTestHelper.isTargetValueNew("getPageForFullTrace", "enable", "1", "1")) {
            if (view != null) {
                if (view instanceof Activity) {
                    pageObj = view;
                } else if (view instanceof AlscUltronAdapter) {
                    AlscUltronAdapter.Host cp = ((AlscUltronAdapter) view).getHost();
                    if (cp instanceof Fragment || cp instanceof Activity) {
                        pageObj = cp;
                    }
                }
            }
        }
        return pageObj;
    }

    /**
     * DIALOG mode only shows a 1500 ms toast, and only when the readable message is not empty.
     * Every other mode shows the error view for network errors and an alert with the readable
     * message for the rest.
     */
    protected void handleBuildError(@NonNull BuildMode mode, @NonNull CheckoutException2 e) {
        if (mode == BuildMode.DIALOG) {
            if (StringUtils2.isNotEmpty(e.readableMessage())) {
                NaiveToast.makeText(BaseApplication.get(), e.readableMessage(), 1500).enqueue();
            }
        } else {
            if (e.isNetError()) {
                ((CheckoutEntryPoint) view).showErrorView();
            } else {
                ((CheckoutEntryPoint) view).alertError(e.readableMessage(), true, null, null);
            }
        }
    }

    /**
     * Adjust overloads: a key is resolved through findComponentByName on mDMContext, and loading
     * defaults to shown; all of them end in the four-argument version.
     */
    protected void adjustImpl(String componentKey, CheckoutCallback resultCallback) {
        adjustImpl(true, componentKey, resultCallback);
    }

    protected void adjustImpl(boolean showLoading, String componentKey, CheckoutCallback resultCallback) {
        adjustImpl(showLoading, UltronComponentUtil.findComponentByName(mDMContext, componentKey), resultCallback);
    }

    protected void adjustImpl(IDMComponent dmComponent, CheckoutCallback resultCallback) {
        adjustImpl(true, dmComponent, resultCallback);
    }

    /**
     * Sends a component-level request for dmComponent and renders the response with build set to
     * false; the loading dialog is shown only when showLoading is true.
     */
    protected void adjustImpl(boolean showLoading, IDMComponent dmComponent, CheckoutCallback resultCallback) {
        if (showLoading) {
            ((CheckoutEntryPoint) view).showLoadingDialog();
        }

        final MtopRequest2 callback = new MtopRequest2() {

            @Override
            public void onData(JSONObject jsonObject) {
                super.onData(jsonObject);
                long rt = SystemClock.elapsedRealtime() - getStartTime();
                String xEagleeyeId = JsonUtils2.getString(jsonObject, "x-eagleeye-id");
                if (resultCallback != null) {
                    resultCallback.onMtopSuccess(jsonObject, rt);
                }
                // Success is reported to monitoring right after the response is handed to
                // rendererPage, whatever the render result.
                AlscUltronPresenter.this.rendererPage(jsonObject, false, result -> this.onRendererResult(resultCallback, xEagleeyeId, result));
                TradeMonitorUtil.reportAdjustSuccess(logger, getPageName(), rt, xEagleeyeId, dmComponent);
            }

            // Same rule as in the build callback: true hides the loading dialog and calls
            // onRendererSuccess, and false or a thrown exception is turned into
            // CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR and routed to onException.
            private void onRendererResult(CheckoutCallback resultCallback, String xEagleeyeId, Boolean result) {
                try {
                    if (result) {
                        ((CheckoutEntryPoint) view).hideLoadingDialog();
                        if (resultCallback != null) {
                            resultCallback.onRendererSuccess();
                        }
                    } else {
                        CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                        checkoutException.setXEagleeyeId(xEagleeyeId);
                        onException(checkoutException);
                    }
                } catch (Exception e) {
                    CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                    checkoutException.setXEagleeyeId(xEagleeyeId);
                    onException(checkoutException);
                }
            }

            // The loading dialog is hidden on failure even when showLoading was false; a null
            // exception is replaced before the toast, the caller's onFailure and failure
            // monitoring with the component.
            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                ((CheckoutEntryPoint) view).hideLoadingDialog();
                if (exception == null) {
                    exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
                }
                handleAdjustError(exception);
                if (resultCallback != null) {
                    resultCallback.onFailure(exception);
                }

                TradeMonitorUtil.reportAdjustFailure(logger, getPageName(), exception, dmComponent);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };

        // The default getAdjustRequest returns a new AdjustRequest on each call, so the
        // AdjustRequest path is taken unless a subclass overrides it to return null, which leads
        // to the plain RequestConfig path.
        if (getAdjustRequest() != null) {
            serverManager.requestComponentData(activity, getPageName(), this.mDMContext, dmComponent, getAdjustRequest(), callback);
        } else {
            RequestConfig requestConfig = getAdjustRequestConfig();
            serverManager.requestComponentData(activity, getPageName(), this.mDMContext, dmComponent, requestConfig, callback);
        }
    }

    /**
     * Uses getMessage, not readableMessage as the build path does, and falls back to a fixed text
     * when it is empty; the toast lasts 2000 ms.
     */
    protected void handleAdjustError(@NonNull CheckoutException2 exception) {
        String message;
        if (StringUtils2.isNotEmpty(exception.getMessage())) {
            message = exception.getMessage();
        } else {
            message = "未知错误";
        }
        NaiveToast.makeText(BaseApplication.get(), message, 2000).enqueue();
    }

    /**
     * PAGE shows the full-page loader and DIALOG the loading dialog; any other mode shows nothing.
     */
    private void buildShowLoading(BuildMode mode) {
        if (BuildMode.PAGE == mode) {
            ((CheckoutEntryPoint) view).showLoading();
        } else if (BuildMode.DIALOG == mode) {
            ((CheckoutEntryPoint) view).showLoadingDialog();
        }
    }

    /**
     * Unlike the show side, every mode other than PAGE hides the loading dialog.
     */
    private void buildHideLoading(BuildMode mode) {
        if (BuildMode.PAGE == mode) {
            ((CheckoutEntryPoint) view).hideLoading();
        } else if (BuildMode.DIALOG == mode) {
            ((CheckoutEntryPoint) view).hideLoadingDialog();
        } else {
            ((CheckoutEntryPoint) view).hideLoadingDialog();
        }
    }

    /**
     * Both values stay null when there is no intent or the extras are absent, and the handler is
     * built with those nulls.
     */
    private GeneralPostCallbackEventHandler buildGeneralPostCallbackEventHandler() {
        String ownerPresenterToken = null;
        String ownerComponentKey = null;
        if (intent != null) {
            ownerPresenterToken = intent.getStringExtra("dynamicNativeExtraParams");
            ownerComponentKey = intent.getStringExtra("dynamicComponentKey");
        }
        logger.info(TAG, "buildGeneralPostCallbackEventHandler ownerPresenterToken=" + ownerPresenterToken + " ownerComponentKey=" + ownerComponentKey);
        LogUtils2.logInfo(TAG, "ownerPresenterToken=" + ownerPresenterToken);
        return new GeneralPostCallbackEventHandler(this, ownerPresenterToken, ownerComponentKey);
    }

    @NonNull
    public MageXEngineV2.RenderOptions getExtConfig() {
        return extConfig;
    }

    /**
     * The handlers are added to the engine through the util class, in list order.
     */
    @Override
    public void registerEventHandlers(@NonNull List<EventHandler> eventHandlers) {
        UltronComponentUtil.addPlugins(mMagexEngine, eventHandlers);
    }

    @Override
    public void setEnablePreRender(boolean enable) {
        mMagexEngine.setPreRenderEnabled(false);
    }

    /**
     * Clears the mist contexts held by the current page model.
     */
    @Override
    public void clearPageTimers() {
        MageXItemUtil.clearMistContexts(mPageModel);
    }

    @Override
    public void updatePopup(String componentKey) {
        getPopupPresenter().update(componentKey);
    }

    /**
     * Writes the fields into the data context only; the view model and render cache are left as
     * they are.
     */
    @Override
    public void writebackComponent(String componentKey, Map<String, Object> fieldParams) {
        UltronComponentUtil.updateComponent(mDMContext, componentKey, fieldParams);
    }

    /**
     * Merges the fields into the view model, then clears the render cache so the next render shows
     * them.
     */
    @Override
    public void updateComponent(String componentKey, Map<String, Object> fieldParams) {
        MageXItemUtil.mergeItemDataByKey(mPageModel, componentKey, fieldParams, extConfig.isKeepNotification());
        update();
    }

    /**
     * Writeback values go into both the data context and the view model, with no refresh.
     */
    @Override
    public void updateFieldsWriteback(String componentKey, Map<String, Object> fieldParams) {
        UltronComponentUtil.putWritebackByName(mDMContext, componentKey, fieldParams);
        MageXItemUtil.putItemWritebackByKey(mPageModel, componentKey, fieldParams);
    }

    @Override
    public void updatePopupFieldsWriteback(String componentKey, Map<String, Object> fieldParams) {
        getPopupPresenter().updateFieldsWriteback(componentKey, fieldParams);
    }

    /**
     * Updates the context fields and the view model without clearing the render cache;
     * generalUpdate calls update() afterwards when a refresh is wanted.
     */
    @Override
    public void updateFields(String componentKey, Map<String, Object> fieldParams) {
        UltronComponentUtil.writeFieldsByName(mDMContext, componentKey, fieldParams);
        MageXItemUtil.mergeItemDataByKey(mPageModel, componentKey, fieldParams, extConfig.isKeepNotification());
    }

    @Override
    public void updatePopupFields(String componentKey, Map<String, Object> fieldParams) {
        getPopupPresenter().updateFields(componentKey, fieldParams);
    }

    /**
     * Clearing the engine's render cache is the only refresh step these update methods use.
     */
    @Override
    public void update() {
        mMagexEngine.clearRenderCache();
    }


    @Override
    public IDMComponent queryComponent(String componentKey) {
        return UltronComponentUtil.findComponent(mDMContext, componentKey);
    }

    /**
     * Reads the data-context fields, while queryViewComponentFields reads the rendered cell's
     * styles; either returns null when the key isn't found.
     */
    @Override
    public JSONObject queryComponentFields(String componentKey) {
        final IDMComponent component = UltronComponentUtil.findComponent(mDMContext, componentKey);
        return component != null ? component.getFields() : null;
    }

    @Override
    public JSONObject queryViewComponentFields(String componentKey) {
        final CellModel itemModel = MageXItemUtil.findItemByKey(mPageModel, componentKey);
        return itemModel != null ? itemModel.styles : null;
    }

    /**
     * Build overloads: the defaults are PAGE mode, no request provider and no callback, and all of
     * them end in buildImpl with the response rendered.
     */
    @Override
    public void build() {
        build(null);
    }

    @Override
    public void build(CheckoutCallback resultCallback) {
        build(BuildMode.PAGE, null, resultCallback);
    }

    @Override
    public void build(@NonNull BuildMode mode, @Nullable PageRequestParams requestProvider) {
        build(mode, requestProvider, null);
    }

    /**
     * Adapts a ValueCallback to CheckoutCallback, giving true after render success and false on
     * failure.
     */
    @Override
    public void build(@NonNull BuildMode mode, ValueCallback<Boolean> resultCallback) {
        build(mode, null, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 e) {
                super.onFailure(e);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    @Override
    public void build(@NonNull BuildMode mode, CheckoutCallback resultCallback) {
        build(mode, null, resultCallback);
    }

    protected void build(@NonNull BuildMode mode, @Nullable PageRequestParams requestProvider, CheckoutCallback resultCallback) {
        LogUtils2.logInfo(TAG, "build");
        buildImpl(mode, requestProvider, resultCallback);
    }

    @Override
    public void adjust(String componentKey) {
        adjust(componentKey, (CheckoutCallback) null);
    }

    @Override
    public void adjust(String componentKey, CheckoutCallback resultCallback) {
        adjustImpl(componentKey, resultCallback);
    }

    @Override
    public void adjust(boolean showLoading, String componentKey, CheckoutCallback resultCallback) {
        adjustImpl(showLoading, componentKey, resultCallback);
    }

    /**
     * Adapts a ValueCallback: true after the adjusted page has rendered, false on any failure.
     */
    @Override
    public void adjust(String componentKey, ValueCallback<Boolean> resultCallback) {
        adjust(componentKey, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 e) {
                super.onFailure(e);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * REFRESH only clears the render cache and reports true; DO_NOTHING reports true at once. Any
     * other mode, null included, sends a real adjust request for the key.
     */
    @Override
    public void adjust(String componentKey, AdjustMode mode, ValueCallback<Boolean> resultCallback) {
        if (AdjustMode.REFRESH == mode) {
            update();
            if (resultCallback != null) {
                resultCallback.onReceiveValue(true);
            }
        } else if (AdjustMode.DO_NOTHING == mode) {
            if (resultCallback != null) {
                resultCallback.onReceiveValue(true);
            }
        } else {
            adjust(componentKey, resultCallback);
        }
    }

    /**
     * Writeback params are applied before field params, then one refresh unless
     * "disableCellUpdate" is true. Example: a key missing from the page model with data
     * {"fieldsParams":{...}} goes to updatePopupFields and then updatePopup. Null data only
     * refreshes.
     */
    @Override
    public void generalUpdate(String id, JSONObject data) {
        // Components missing from the page model are treated as popup components
        final boolean isPopupComponent = MageXItemUtil.findItemByKey(mPageModel, id) == null;
        boolean disableCellUpdate = false;
        if (data != null) {
            if (data.containsKey("writebackParams")) {
                final JSONObject writebackParams = JsonUtils2.getJsonObject(data, "writebackParams");
                if (isPopupComponent) {
                    updatePopupFieldsWriteback(id, writebackParams);
                } else {
                    updateFieldsWriteback(id, writebackParams);
                }
            }
            if (data.containsKey("fieldsParams")) {
                final JSONObject fieldsParams = JsonUtils2.getJsonObject(data, "fieldsParams");
                if (isPopupComponent) {
                    updatePopupFields(id, fieldsParams);
                } else {
                    updateFields(id, fieldsParams);
                }
            }
            disableCellUpdate = JsonUtils2.getBooleanOrDefault(data, "disableCellUpdate", false);
        }
        if (!disableCellUpdate) {
            if (isPopupComponent) {
                updatePopup(id);
            } else {
                update();
            }
        }
    }

    @Override
    public void showCommonDialog(DialogModel dialogModel, TrackInfo trackInfo) {
        showCommonDialog(dialogModel, trackInfo, null, null);
    }

    /**
     * The dialog gets this presenter as both its helper and its action processor, plus the token.
     */
    @Override
    public void showCommonDialog(DialogModel dialogModel, TrackInfo trackInfo, Drawable popupTripartite, Drawable bottomIcon) {
        DialogUtil.showDialog(activity, dialogModel, trackInfo, this, this, getToken(), popupTripartite, bottomIcon);
    }

    /**
     * Returns true only for the three action codes it handles: back, close page, and refresh,
     * which passes the action info to reloadPage. A null or unknown code returns false so the
     * caller can handle it.
     */
    @Override
    public boolean processAction(@NonNull ButtonAction2 action) {
        if (action.getActionCode() == null) {
            return false;
        }
        if ("ACTION_CODE_CLICK_BACK".equals(action.getActionCode())) {
            ((CheckoutEntryPoint) view).onBackPressed();
            return true;
        }

        if ("ACTION_CODE_CLOSE_PAGE".equals(action.getActionCode())) {
            ((CheckoutEntryPoint) view).finish();
            return true;
        }

        if (TextUtils.equals("ACTION_CODE_REFRESH_PAGE", action.getActionCode())) {
            this.reloadPage(action.getActionInfo());
            return true;
        }
        return false;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    @Override
    public PopupPresenter getPopupPresenter() {
        return openPopupWindowBiz;
    }

    @Override
    @NonNull
    public AlscUltronSubPage getAlscUltronSubPage() {
        return alscUltronSubPage;
    }

    @Override
    public PageModel2 getPageModel() {
        return mPageModel;
    }

    @Override
    @NonNull
    public Logger2 getLogger() {
        return logger;
    }

    @Override
    public IDMContext getDMContext() {
        return mDMContext;
    }

    /**
     * Preloaded results are keyed by the view's class, so a preload must have been stored under
     * that same class to be consumed.
     */
    @NonNull
    protected Class<?> getBuildPreloadClassKey() {
        return ((CheckoutEntryPoint) view).getClass();
    }

    /**
     * A subclass's getBuildMtopRequest takes priority; otherwise the deprecated getBuildRequest
     * object is used. Both return null by default, so a subclass is expected to override one of
     * them.
     */
    @NonNull
    protected MtopBusiness getBuildMtopBusiness() {
        MtopRequest mtopRequest = getBuildMtopRequest();
        if (mtopRequest != null) {
            return BatchOrderServerManager.buildBusiness(mtopRequest, getMtopDomain());
        }
        return BatchOrderServerManager.buildBusiness(getBuildRequest(), getMtopDomain());
    }

    /**
     * Checks every component's checkList before an order is placed. An item blocks only if
     * needValidate is true, the value at its field path is non-null and its string form doesn't
     * match the whole regex. The page then scrolls to the component and the intercept is recorded;
     * a "toast" item with a message or an "alert" item stops the scan and returns false. True
     * means nothing blocked.
     */
    @Override
    public boolean validComponents(Drawable popupTripartite, Drawable bottomIcon) {
        List<IDMComponent> components = this.mDMContext.getComponents();
        for (IDMComponent component : components) {
            JSONObject fields = component.getFields();
            JSONArray checkList = fields.getJSONArray("checkList");
            if(null == checkList || checkList.isEmpty()){
                continue;
            }
            for (int i = 0; i < checkList.size(); i++) {
                JSONObject checkItem = checkList.getJSONObject(i);
                boolean needValidate = checkItem.getBooleanValue("needValidate");
                if (!needValidate) {
                    continue;
                }
                String field = checkItem.getString("field");
                // The field is a path resolved by getNestedValue, and a missing value counts as
                // passing.
                Object fieldValue = JsonUtils2.getNestedValue(fields, field);
                if(null == fieldValue){
                    continue;
                }

                String regex = checkItem.getString("regex");
                // String.matches needs the whole string to match. Example: value 12345 against
                // "\\d{11}" fails, so this item blocks.
                if(String.valueOf(fieldValue).matches(regex)){
                    continue;
                }

                ((CheckoutEntryPoint) this.view).scrollToComponent(component);

                String type = checkItem.getString("type");
                String msg = checkItem.getString("msg");
                TrackInfo userTrack = null;
                try {
                    // A userTrack that can't be parsed is printed and left null, so no tracking is
                    // triggered for it.
                    userTrack = checkItem.getObject("userTrack", TrackInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The intercept is recorded before the type is checked, so items of other types,
                // or toasts with an empty message, are still recorded and the scan then goes on to
                // the next item.
                this.trackMakeOrderIntercept(msg);

                if ("toast".equals(type) && !TextUtils.isEmpty(msg)) {
                    NaiveToast.makeText(BaseApplication.get(), msg, 1500).enqueue();
                    if (userTrack != null) {
                        userTrack.triggerTrack();
                    }
                    return false;
                } else if("alert".equals(type)){
                    this.showCommonDialog(this.buildValidDialogModel(msg), userTrack, popupTripartite, bottomIcon);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Logs an error-level event with the intercept text and the current activity's simple class
     * name, or "UNKNOWN" when there is no current activity.
     */
    private void trackMakeOrderIntercept(String toastText) {

        Map<String, String> dimensions = new HashMap();
        dimensions.put("action", "makeOrderFrontIntercept");
        dimensions.put("content", toastText);
        dimensions.put("AlscTradePageName", ActivityTracker.getInstance2().getCurrentActivity() != null ? ActivityTracker.getInstance2().getCurrentActivity().getClass().getSimpleName() : "UNKNOWN");
        APFAnswers.getInstance().recordSimpleWithModifier("LUCTradeSLS", (Map)null, dimensions, "AlscTradeModule", LogLevel2.Error);
    }

    /**
     * A content-only dialog with a single positive button.
     */
    private DialogModel buildValidDialogModel(String msg) {
        DialogModel dialogModel = new DialogModel();
        dialogModel.setContent(msg);
        final DialogModel.ButtonModel positive = new DialogModel.ButtonModel();
        positive.setBtnText("知道了");
        dialogModel.setPositiveBtn(positive);
        return dialogModel;
    }


    @Nullable
    protected AdjustRequest getAdjustRequest() {
        return new AdjustRequest(getAdjustRequestConfig());
    }

    /**
     * The view's simple class name is the page name used by the logger, monitoring and requests.
     */
    protected String getPageName() {
        return ((CheckoutEntryPoint) view).getClass().getSimpleName();
    }

    @Override
    public Map<String, Object> getPageData() {
        LogUtils2.logInfo(TAG, "getPageData");
        return mMagexEngine.getExtras();
    }

    /**
     * Entries from pageData are added to the map returned by getExtras, overwriting equal keys,
     * and that map is set back on the engine.
     */
    @Override
    public void setPageData(Map<String, Object> pageData) {
        LogUtils2.logInfo(TAG, "setPageData");
        Map<String, Object> newPageData = getPageData();
        newPageData.putAll(pageData);
        mMagexEngine.setExtras(newPageData);
    }

    /**
     * Works only for a RecyclerLayoutSpec container with a LinearLayoutManager. The list position
     * is the component's index in the context minus the view's offset item count. Example: index 7
     * with an offset of 2 scrolls to position 5, shifted by the view's pixel offset.
     */
    protected void scrollToComponent(@NonNull IDMComponent dmComponent, int verticalOffset) {
        if (mMageXContainer instanceof RecyclerLayoutSpec) {
            RecyclerView container = ((RecyclerLayoutSpec) mMageXContainer).recyclerView;
            int index = getDMContext().getComponents().indexOf(dmComponent) - ((CheckoutEntryPoint) view).getScrollToComponentOffsetItem();
            LogUtil2.error("me.ele.hd", "--scrollToPosition-->" + index);
            if (index != -1) {
                RecyclerView.LayoutManager layoutManager = container.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, ((CheckoutEntryPoint) view).getScrollToComponentOffsetPixel());
                }
            }
        }
    }

    @Override
    public void scrollToComponent(@NonNull String componentKey) {
        scrollToComponent(componentKey, 0);
    }

    /**
     * A key not found in the context scrolls nothing.
     */
    @Override
    public void scrollToComponent(String componentKey, int verticalOffset) {
        IDMComponent component = queryComponent(componentKey);
        if (component != null) {
            scrollToComponent(component, verticalOffset);
        }
    }

    /**
     * Reports true as soon as the submit response arrives, without rendering it, and false on
     * failure.
     */
    @Override
    public void submit(ValueCallback<Boolean> resultCallback) {
        submit(new CheckoutCallback() {
            @Override
            public void onMtopSuccess(JSONObject jsonObject, long rt) {
                super.onMtopSuccess(jsonObject, rt);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 e) {
                super.onFailure(e);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * Does nothing, and calls no callback, unless a subclass supplies a submit config. The loading
     * dialog shown here is hidden in the callback's onComplete.
     */
    @Override
    public void submit(CheckoutCallback resultCallback) {
        if (getSubmitRequestConfig() != null) {
            ((CheckoutEntryPoint) view).showLoadingDialog();
            MtopRequest2 request = createSubmitCallback(resultCallback);
            if (request != null) {
                serverManager.submitRequestData2(activity, getPageName(), mDMContext, getSubmitRequestConfig(), request);
            }
        }
    }

    /**
     * Subclasses may override this; when it returns null the submit request is not sent.
     */
    protected MtopRequest2 createSubmitCallback(CheckoutCallback resultCallback) {
        final MtopRequest2 readableRequestCallback = new MtopRequest2() {

            @Override
            public void onData(JSONObject jsonObject) {
                super.onData(jsonObject);
                if (resultCallback != null) {
                    long rt = SystemClock.elapsedRealtime() - getStartTime();
                    resultCallback.onMtopSuccess(jsonObject, rt);
                }
            }

            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                if (resultCallback != null) {
                    resultCallback.onFailure(exception);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ((CheckoutEntryPoint) view).hideLoadingDialog();
            }
        };

        return readableRequestCallback;
    }

    @Deprecated
    @Nullable
    protected IMTOPDataObject getBuildRequest() {
        return null;
    }

    @Nullable
    protected MtopRequest getBuildMtopRequest() {
        return null;
    }

    @NonNull
    public abstract MtopDomain getMtopDomain();

    @Nullable
    protected RequestConfig getSubmitRequestConfig() {
        return null;
    }

    /**
     * The config for component-level adjust requests, used through the default AdjustRequest or
     * directly.
     */
    @NonNull
    protected abstract RequestConfig getAdjustRequestConfig();

    /**
     * Turns on the preload path of buildImpl for PAGE builds.
     */
    protected boolean usePreloadBuildRequest() {
        return false;
    }

    /**
     * Attached to the engine of a newly created data context in rendererPage.
     */
    @Nullable
    protected ISubmitModule getSubmitModule() {
        return null;
    }

    @NonNull
    @Override
    public ActionProcessor getActionProcesser() {
        return this;
    }

    @Override
    @NonNull
    public PageBuilder getBuilder() {
        return this;
    }

    @Override
    @NonNull
    public CommonDialogHelper getCommonDialogHelper() {
        return this;
    }

    /**
     * Params pushed into the engine before each page load.
     */
    @Nullable
    protected Map<String, Object> getCustomData(@NonNull IDMContext dmContext) {
        return null;
    }

    @Override
    @NonNull
    public PlaceOrderApi2 getSubmiter() {
        return this;
    }

    @Override
    @NonNull
    public Writebacker getWritebacker() {
        return this;
    }

    /**
     * Runs during rendering before the new model replaces the old one, while both are still
     * reachable.
     */
    protected void onBeforeUpdatePageModel(PageModel2 oldPageModel, PageModel2 newPageModel) {
    }

    /**
     * Runs after the engine has loaded a page; the event carries the context and whether it came
     * from a build.
     */
    protected void onOwnerRendererPage(@NonNull PageRenderedEvent event) {
    }

    public void onHandleEvent(@NonNull CheckoutEvent event) {

    }

    /**
     * Called by ReloadEventHandler and by the refresh-page action; empty here.
     */
    public void reloadPage(JSONObject params) {
    }
}
