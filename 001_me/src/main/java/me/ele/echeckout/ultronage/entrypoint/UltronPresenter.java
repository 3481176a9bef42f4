/*
 * Loads an Ultron page and renders it with the MageX engine. A build or adjust request gets its
 * data from one of three places: a supplied DataRequester, a consumed preload, or
 * BatchOrderServerManager. Each response is parsed into the shared DMContext, turned into a
 * Layout2 page model, merged with locally held component state and loaded into the engine. The
 * DMContext and page model are shared state: writeback and query methods read and edit both, and
 * update() clears the engine's render cache so edits show. Call init() after construction to
 * register the presenter and its event plugins, and call detach() to undo that.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.ISubmitModule;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.MageXException;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Layout2;
import me.ele.component.magex2.model.Section;
import me.ele.component.magex2.parser.MagexPageParser;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.presenter.BasePresenter2;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutLogger;
import me.ele.echeckout.ultronage.base.CheckoutRequest;
import me.ele.echeckout.ultronage.base.DataCallback;
import me.ele.echeckout.ultronage.base.DataRequester;
import me.ele.echeckout.ultronage.base.DataWriteback;
import me.ele.echeckout.ultronage.base.DialogHelper;
import me.ele.echeckout.ultronage.base.DMContextHolder;
import me.ele.echeckout.ultronage.base.InputPopupPresenter;
import me.ele.echeckout.ultronage.base.PageBuilder2;
import me.ele.echeckout.ultronage.base.PopupPresenter;
import me.ele.echeckout.ultronage.base.RefreshMode;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.base.UpdateScope;
import me.ele.echeckout.ultronage.biz.adjust.GeneralAdjustAction;
import me.ele.echeckout.ultronage.biz.cache.HandlerCache;
import me.ele.echeckout.ultronage.biz.callback.GeneralPostCallbackHandler;
import me.ele.echeckout.ultronage.biz.close.GeneralCloseAction;
import me.ele.echeckout.ultronage.biz.event.GeneralUpdateEvent;
import me.ele.echeckout.ultronage.biz.inputpopup.InputPopupAction;
import me.ele.echeckout.ultronage.biz.nativestate.NativeStateHandler;
import me.ele.echeckout.ultronage.biz.preload.RequestPreloader;
import me.ele.echeckout.ultronage.biz.reload.GeneralReloadEventHandler;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;
import me.ele.echeckout.ultronage.biz.tradelog.TradeModuleLogger;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowBiz;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowEventHandler2;
import me.ele.echeckout.ultronage.biz.webviewpopup.OpenWebViewPopupEvent;
import me.ele.echeckout.ultronage.utils.MageXWriteback;
import me.ele.echeckout.ultronage.utils.TradeNetworkMonitor;
import me.ele.echeckout.ultronage.utils.UltronComponentUtil;
import me.ele.echeckout.ultronage.utils.UltronConfig;
import me.ele.echeckout.ultronage.action.Action3;
import me.ele.echeckout.ultronage.action.ActionProcessor;
import me.ele.echeckout.ultronage.dialog.DialogModel;
import me.ele.echeckout.ultronage.dialog.DialogUtil;
import me.ele.echeckout.ultronage.dialog.TrackModel;
import me.ele.echeckout.ultronage.request.MtopDomain;
import me.ele.echeckout.ultronage.request.MtopRequestConfig;
import me.ele.echeckout.ultronage.subpage.InputPopupPresenterImpl;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Base presenter that requests an Ultron page, parses it into a DMContext
 * and renders it with the MageX engine.
 */
public abstract class UltronPresenter<T extends Card> extends BasePresenter2<T> implements ActionProcessor,
    UltronPageHost, PageBuilder2, DialogHelper, DataWriteback {
    /**
     * Tag passed to every logger call made by this class.
     */
    private static final String TAG = "AlscUltronPresenter";

    /**
     * Named after the page through getPageName, and handed to collaborators through getLogger and
     * to every network monitor report.
     */
    @NonNull
    protected final CheckoutLogger logger = new TradeModuleLogger(getPageName());

    /**
     * Random UUID made once per presenter; passed to the popup biz, the native plugins and common
     * dialogs so their events can be tied to this instance.
     */
    @NonNull
    private final String token;

    @NonNull
    protected final Activity activity;

    @Nullable
    protected final Intent intent;

    @NonNull
    protected final MageXEngineV2 mMagexEngine;

    @NonNull
    protected final BatchOrderServerManager serverManager;

    /**
     * Holds per-component state that updateNativeState merges into every newly parsed page model.
     */
    @NonNull
    protected final NativeStateHandler updateNativeStateHandler;

    @NonNull
    protected final OpenPopupWindowBiz openPopupWindowBiz;

    @NonNull
    protected final InputPopupPresenter alscUltronSubPage;

    /**
     * Created on the first response that has a data object and reused afterwards; it stays null
     * until then, so queries and writebacks made earlier pass null to the UltronComponentUtil
     * helpers.
     */
    protected DMContext mDMContext;
    /**
     * Bound to the DMContext that exists when it is first created, then reused to parse every
     * later response.
     */
    protected ParseResponseHelper mParseResponseHelper;
    /**
     * Page model from the latest successful parse; a failed parse leaves the previous model in
     * place for queries and merges.
     */
    protected Layout2 mPageModel;

    /**
     * Only builds collaborators; nothing is registered until init() runs.
     */
    public UltronPresenter(@NonNull T card, @NonNull Activity activity, @NonNull Lifecycle lifecycle,
                           @NonNull LayoutTypeProvider layoutTypeProvider, @Nullable Intent intent) {
        super(card);

        logger.logEvent(TAG, "init view=" + card + " activity=" + activity + " lifecycle=" + lifecycle
            + " mageXContainer=" + layoutTypeProvider);

        token = UUID.randomUUID().toString();

        this.activity = activity;
        this.intent = intent;
        mMagexEngine = new MageXEngineV2(activity, lifecycle, layoutTypeProvider,
            null, UltronConfig.DEFAULT_ENGINE_OPTIONS);

        // Pre-render is switched on with a depth of 10 before any page is loaded.
        mMagexEngine.setPreRenderEnabled(true);
        mMagexEngine.setPreRenderDepth(10);

        serverManager = new BatchOrderServerManager();
        updateNativeStateHandler = new NativeStateHandler(this);
        openPopupWindowBiz = new OpenPopupWindowBiz(activity, this, card, this);
        alscUltronSubPage = new InputPopupPresenterImpl();
    }

    /**
     * Must run once after construction and before any build, because it sets the Mtop domain on
     * the popup biz and the server manager that the requests use.
     */
    public void init() {
        HandlerCache.getInstance().register(this);

        openPopupWindowBiz.init(token, getMtopDomain());
        serverManager.setMtopDomain(getMtopDomain());

        // The shared native plugins come first; this presenter's own handlers are appended, and
        // the whole list is added to the engine in one call.
        List<EventListener2> nativeExtraPlugins = UltronComponentUtil.createNativeExtraPlugins(token, this, this);
        nativeExtraPlugins.add(updateNativeStateHandler);
        nativeExtraPlugins.add(new OpenPopupWindowEventHandler2(this));
        // Reload events go to reloadPage, which does nothing unless a subclass overrides it.
        nativeExtraPlugins.add(new GeneralReloadEventHandler(this, this::reloadPage));
        nativeExtraPlugins.add(new GeneralAdjustAction(this));
        nativeExtraPlugins.add(new GeneralUpdateEvent(this));
        nativeExtraPlugins.add(buildGeneralPostCallbackEventHandler());
        nativeExtraPlugins.add(new GeneralCloseAction(this, getActionProcesser()));
        nativeExtraPlugins.add(new OpenWebViewPopupEvent(this));
        nativeExtraPlugins.add(new InputPopupAction(this));

        registerEventHandlers(nativeExtraPlugins);
    }

    @Override
    public void detach() {
        // Safe to call twice: a second call only logs a warning and returns.
        logger.logEvent(TAG, "detach");
        if (isDetached()) {
            logger.logWarn(TAG, "detach is detached before");
            return;
        }

        // Undoes the HandlerCache registration made in init, then destroys the popup biz, and only
        // then lets the base class detach.
        HandlerCache.getInstance().unregister(this);

        openPopupWindowBiz.destroy();

        super.detach();
    }

    /**
     * Reports true only from the engine's onPageUpdateSuccess. Each early exit reports false at
     * once, so callback must not be null. Example: a response with no "data" object reports false
     * before the DMContext is touched.
     */
    private void rendererPage(final JSONObject data, boolean resetProcessorStateMonitor,
                              final ValueCallback<Boolean> callback) {
        if (data == null || JsonUtils2.getJsonObject(data, "data") == null) {
            callback.onReceiveValue(false);
            return;
        }

        // The first usable response creates the context with the activity and attaches the
        // subclass's submit module if getSubmitModule returns one.
        if (mDMContext == null) {
            mDMContext = new DMContext(true, activity);
            ISubmitModule module = getSubmitModule();
            if (module != null) {
                mDMContext.getEngine().setSubmitModule(module);
            }
        }

        if (mParseResponseHelper == null) {
            mParseResponseHelper = new ParseResponseHelper(mDMContext);
        }

        // Parsing changes the shared DMContext in place; the page model is then built from that
        // context together with the raw data.
        mParseResponseHelper.parseResponse(data);

        if (mDMContext == null) {
            callback.onReceiveValue(false);
            return;
        }

        Layout2 model = MagexPageParser.parseDMContext(mDMContext, data);

        if (model == null) {
            callback.onReceiveValue(false);
            return;
        }

        mPageModel = model;

        // Local component state is merged before loadPage, so the rendered page already shows the
        // locally kept values.
        updateNativeState(model);

        Map<String, Object> tsrcPageParams = getCustomData(mDMContext);
        // Subclass page params are pushed into the engine only when the map has at least one
        // entry; the default getCustomData returns null.
        if (CollectionUtils2.size(tsrcPageParams) > 0) {
            mMagexEngine.putAllParams(tsrcPageParams);
        }

        mMagexEngine.loadPage(model, new MageXEngineV2.UpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                // Order on success: the view is told first, then the popup dialog is refreshed
                // from the new context, then the subclass hook runs, and last the caller's
                // callback. resetProcessorStateMonitor is true for builds and false for adjusts.
                view.onOwnerRendererPage();
                openPopupWindowBiz.updateDialog(mDMContext);
                onOwnerRendererPage(new DMContextHolder(mDMContext, resetProcessorStateMonitor));
                callback.onReceiveValue(true);

            }

            @Override
            public void onPageUpdateFail(MageXException error) {
                callback.onReceiveValue(false);
            }
        });
    }

    /**
     * Merges the locally kept state of each component into the freshly parsed page model.
     */
    private void updateNativeState(@NonNull Layout2 model) {
        // Null sections, null cells and cells with no state are skipped.
        if (model.bodySections == null) {
            return;
        }

        for (Section section : model.bodySections) {
            if (section == null || section.cells == null) {
                continue;
            }

            for (Cell2 cell : section.cells) {
                if (cell == null) {
                    continue;
                }

                JSONObject nativeState = updateNativeStateHandler.getComponentState(cell.component.getKey());
                if (nativeState == null || nativeState.size() <= 0) {
                    continue;
                }

                // The same state goes into both the view bind data and the component fields, and
                // it overwrites keys of the same name: bindData {"count":1} with state {"count":3}
                // becomes {"count":3}.
                cell.bindData.putAll(nativeState);
                if (cell.component.getFields() != null) {
                    cell.component.getFields().putAll(nativeState);
                }
            }
        }
    }

    /******************************** rendering start ********************************/

    protected void buildImpl(@NonNull final UpdateScope scope, @Nullable DataRequester dataRequester,
                             final ValueCallback<Boolean> valueCallback) {
        // Adapts a plain ValueCallback: it gets true after the render succeeds and false on
        // failure; a null valueCallback is allowed.
        buildImpl(scope, dataRequester, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exp) {
                super.onFailure(exp);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * Picks a data source in priority order: the DataRequester if given, then a consumed preload
     * (PAGE scope only), then a fresh Mtop request. Every source delivers into the same
     * CheckoutRequest, which renders on data and reports on error.
     */
    protected final void buildImpl(@NonNull final UpdateScope scope, @Nullable DataRequester dataRequester,
                                   final CheckoutCallback callback) {

        final boolean usesRequester = (dataRequester != null);

        // Clears any earlier error view and shows loading for the scope; either deliverData or
        // deliverError hides it again.
        view.hideErrorView();
        buildShowLoading(scope);
        CheckoutRequest request = new CheckoutRequest() {
            @Override
            public void deliverData(JSONObject data) {
                super.deliverData(data);
                // Measured from the request's start time to delivery, before rendering, so it
                // covers fetching only.
                long useTime = SystemClock.elapsedRealtime() - this.getStartTime();

                String eagleeyeId = JsonUtils2.getString(data, "x-eagleeye-id");

                if (null != callback) {
                    callback.onMtopSuccess(data, useTime);
                }

                rendererPage(data, true, result -> {
                    try {
                        // A render failure is sent through this request's own deliverError. It
                        // then gets the same loading hide, error UI, callback and failure report
                        // as a network error, with the eagleeye id attached.
                        if(result){
                            buildHideLoading(scope);
                            if (null != callback) {
                                callback.onRendererSuccess();
                            }
                        } else {
                            CheckoutException2 exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
                                "哪里出错了");
                            exp.setXEagleeyeId(eagleeyeId);
                            this.deliverError(exp);
                        }
                    }catch (Exception e){
                        CheckoutException2 exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
                            "哪里出错了");
                        exp.setXEagleeyeId(eagleeyeId);
                        this.deliverError(exp);
                    }
                });

                // Success is reported as soon as the data has been handed to rendererPage,
                // whatever the render result. The report name tells requester-fed data apart from
                // network data.
                if (usesRequester) {
                    TradeNetworkMonitor.reportPreloadSuccess(logger, getPageName(), useTime, eagleeyeId);
                } else {
                    TradeNetworkMonitor.reportSuccess(logger, getPageName(), useTime, eagleeyeId);
                }
            }

            @Override
            public void deliverError(CheckoutException2 exp) {
                super.deliverError(exp);
                buildHideLoading(scope);

                // When a DataRequester fails, its error is reported as a preload failure. The page
                // is then rebuilt with build(callback), which always uses PAGE scope and no
                // requester. handleBuildError and onFailure are not called for this attempt. A
                // render failure of requester data takes the same path.
                if (usesRequester) {
                    TradeNetworkMonitor.reportPreloadFailure(logger, getPageName(), exp);

                    // fall back to a normal build request
                    build(callback);
                    return;
                }

                // A null error is replaced by a generic one, so handleBuildError and onFailure
                // always get an exception.
                if (null == exp) {
                    exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
                }

                handleBuildError(scope, exp);

                if (null != callback) {
                    callback.onFailure(exp);
                }

                TradeNetworkMonitor.reportFailure(logger, getPageName(), exp);
            }

            @Override
            public void finishRequest() {
                super.finishRequest();
            }
        };

        if (usesRequester) {
            dataRequester.request(new DataCallback() {
                @Override
                public void onDataLoaded(JSONObject data) {
                    request.deliverData(data);
                }

                @Override
                public void onDataError(CheckoutException2 error) {
                    request.deliverError(error);
                }
            });
            // Returning here keeps the requester path from also sending a network request.
            return;
        }

        // When no preload is stored under the page's class key, consumePreload returns false and a
        // normal network request follows.
        if (usePreloadBuildRequest() && scope == UpdateScope.PAGE) {
            boolean hasPreloadRequest = RequestPreloader.getInstance().consumePreload(
                getBuildPreloadClassKey(), request);
            if (hasPreloadRequest) {
                return;
            }
        }

        MtopBusiness business = getBuildMtopBusiness();
        serverManager.requestBusiness(business, request);
    }

    /**
     * For DIALOG scope, a non-empty readable message is shown as a 1500 ms toast and the page is
     * left as it is. For other scopes, a network error shows the full error view and any other
     * error shows an alert with the readable message.
     */
    protected void handleBuildError(@NonNull UpdateScope scope, @NonNull CheckoutException2 exp) {
        if (scope == UpdateScope.DIALOG) {
            if (StringUtils2.isNotEmpty(exp.readableMessage())) {
                NaiveToast.makeText(BaseApplication.get(), exp.readableMessage(), 1500).show();
            }
            return;
        }

        if (exp.isNetError()) {
            view.showErrorView();
        } else {
            view.alertError(exp.readableMessage(), true);
        }
    }

    // Requests the page again for one component and re-renders it in place
    protected final void adjustImpl(String componentKey, CheckoutCallback callback) {
        // Always shows the loading dialog, whatever the scope. The component is looked up by name
        // in the current DMContext and is sent with the subclass's adjust request config.
        view.showLoadingDialog();
        IDMComponent component = UltronComponentUtil.getComponentByName(mDMContext, componentKey);
        UltronComponentUtil.getWritebackJson(component);

        CheckoutRequest request = new CheckoutRequest() {
            @Override
            public void deliverData(JSONObject data) {
                super.deliverData(data);
                long useTime = SystemClock.elapsedRealtime() - getStartTime();

                String eagleeyeId = JsonUtils2.getString(data, "x-eagleeye-id");

                if (null != callback) {
                    callback.onMtopSuccess(data, useTime);
                }

                // false keeps the processor state monitor, unlike a full build.
                rendererPage(data, false, result -> {
                    try {
                        if(result){
                            view.hideLoadingDialog();
                            if (null != callback) {
                                callback.onRendererSuccess();
                            }
                        } else {
                            CheckoutException2 exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
                                "哪里出错了");
                            exp.setXEagleeyeId(eagleeyeId);
                            this.deliverError(exp);
                        }
                    }catch (Exception e){
                        CheckoutException2 exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR",
                            "哪里出错了");
                        exp.setXEagleeyeId(eagleeyeId);
                        this.deliverError(exp);
                    }
                });

                // The adjust report includes the component, so metrics can be grouped per
                // component.
                TradeNetworkMonitor.reportAdjustSuccess(logger, getPageName(), useTime, eagleeyeId, component);
            }

            @Override
            public void deliverError(CheckoutException2 exp) {
                super.deliverError(exp);
                view.hideLoadingDialog();

                if (null == exp) {
                    exp = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
                }

                // Unlike a build failure, an adjust failure never shows the error view; the
                // default only shows a toast.
                handleAdjustError(exp);

                if (null != callback) {
                    callback.onFailure(exp);
                }

                TradeNetworkMonitor.reportAdjustFailure(logger, getPageName(), exp, component);

            }

            @Override
            public void finishRequest() {
                super.finishRequest();
            }
        };
        serverManager.requestComponent(mDMContext, component, getAdjustRequestConfig(), request);
    }

    /**
     * Shows the exception message for 2000 ms, or a fixed fallback text when the message is empty.
     */
    protected void handleAdjustError(@NonNull CheckoutException2 exp) {
        String msg = StringUtils2.isNotEmpty(exp.getMessage()) ? exp.getMessage() : "未知错误";
        NaiveToast.makeText(BaseApplication.get(), msg, 2000).show();
    }

    /**
     * Scopes other than PAGE and DIALOG show no loading UI at all; buildHideLoading mirrors this.
     */
    private void buildShowLoading(UpdateScope scope) {
        if (UpdateScope.PAGE == scope) {
            this.view.showLoading();
        } else if (UpdateScope.DIALOG == scope) {
            this.view.showLoadingDialog();
        }
    }

    private void buildHideLoading(UpdateScope scope) {
        if (UpdateScope.PAGE == scope) {
            this.view.hideLoading();
        } else if (UpdateScope.DIALOG == scope) {
            this.view.hideLoadingDialog();
        }
    }

    /**
     * Owner token and component key come from the launching intent's extras; both stay null when
     * there is no intent or the extras are missing.
     */
    private GeneralPostCallbackHandler buildGeneralPostCallbackEventHandler() {
        String ownerPresenterToken = null;
        String ownerComponentKey = null;
        if (intent != null) {
            ownerPresenterToken = intent.getStringExtra("dynamicNativeExtraParams");
            ownerComponentKey = intent.getStringExtra("dynamicComponentKey");
        }

        logger.logEvent(TAG, "buildGeneralPostCallbackEventHandler ownerPresenterToken="
            + ownerPresenterToken + " ownerComponentKey=" + ownerComponentKey);

        return new GeneralPostCallbackHandler(this, ownerPresenterToken, ownerComponentKey);
    }

    /********************************* rendering end *********************************/

    @Override
    public void registerEventHandlers(@NonNull List<EventListener2> eventHandlers) {
        // Every plugin in the list is added to the single MageX engine, so all of them share this
        // presenter's page.
        UltronComponentUtil.addPlugins(mMagexEngine, eventHandlers);
    }

    @Override
    public void setEnablePreRender(boolean isEnablePreRender) {
        mMagexEngine.setPreRenderEnabled(false);
    }

    /**
     * Writes only to the DMContext; the page model and the screen are left unchanged.
     */
    @Override
    public void writebackComponent(String key, Map<String, Object> fields) {
        UltronComponentUtil.writeFieldsAndWriteback(mDMContext, key, fields);
    }

    /**
     * Changes only the view model and then redraws; the DMContext fields stay as they were.
     */
    @Override
    public void updateComponent(String key, Map<String, Object> fields) {
        MageXWriteback.mergeParamsByKey(mPageModel, key, fields);

        update();
    }

    /**
     * Updates the DMContext writeback and the page model together but does not redraw; callers
     * such as generalUpdate call update() afterwards.
     */
    @Override
    public void updateFieldsWriteback(String key, Map<String, Object> fields) {
        UltronComponentUtil.writebackByKey(mDMContext, key, fields);

        MageXWriteback.mergeWritebackByKey(mPageModel, key, fields);
    }

    /**
     * Same as updateFieldsWriteback but for plain fields: the DMContext and the page model are
     * both changed, with no redraw.
     */
    @Override
    public void updateFields(String key, Map<String, Object> fields) {
        UltronComponentUtil.writeFieldsByKey(mDMContext, key, fields);

        MageXWriteback.mergeParamsByKey(mPageModel, key, fields);
    }

    /**
     * Clearing the render cache is how changes to mPageModel get drawn again; no request is sent.
     */
    @Override
    public void update() {
        mMagexEngine.clearRenderCache();
    }

    @Override
    public IDMComponent queryComponent(String key) {
        return UltronComponentUtil.findComponentByKey(mDMContext, key);
    }

    /**
     * Returns the data model's fields. These can differ from queryViewComponentFields after an
     * updateComponent, which changes only the view side.
     */
    @Override
    public JSONObject queryComponentFields(String key) {
        IDMComponent component = UltronComponentUtil.findComponentByKey(mDMContext, key);

        return (component != null) ? (component.getFields()) : null;
    }

    @Override
    public JSONObject queryViewComponentFields(String key) {
        // Reads the cell's bindData from the current page model, so it is null before the first
        // render or when no cell has the key.
        Cell2 cell = MageXWriteback.findActionByKey(mPageModel, key);

        return (cell != null) ? cell.bindData : null;
    }

    @Override
    public void build() {
        // All build overloads end in buildImpl; with no arguments it means PAGE scope, no
        // requester and no callback.
        build(null);
    }

    @Override
    public void build(final CheckoutCallback callback) {
        build(UpdateScope.PAGE, null, callback);
    }

    @Override
    public void build(@NonNull UpdateScope scope, @Nullable DataRequester dataRequester) {
        build(scope, dataRequester, null);
    }

    @Override
    public void build(@NonNull final UpdateScope scope, final ValueCallback<Boolean> valueCallback) {
        // Same ValueCallback adaptation as buildImpl: true on render success, false on failure.
        build(scope, null, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exp) {
                super.onFailure(exp);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(false);
                }
            }
        });
    }

    public void build(@NonNull UpdateScope scope, final CheckoutCallback callback) {
        buildImpl(scope, null, callback);
    }

    /**
     * Protected so that subclasses can pass a DataRequester; the public overloads always pass
     * null.
     */
    protected void build(@NonNull UpdateScope scope, @Nullable DataRequester dataRequester,
                         final CheckoutCallback callback) {
        buildImpl(scope, dataRequester, callback);
    }

    @Override
    public void adjust(String key) {
        adjust(key, (CheckoutCallback) null);
    }

    @Override
    public void adjust(String key, final CheckoutCallback callback) {
        adjustImpl(key, callback);
    }

    @Override
    public void adjust(String key, final ValueCallback<Boolean> valueCallback) {
        adjust(key, new CheckoutCallback() {

            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exp) {
                super.onFailure(exp);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * REFRESH only clears the render cache and DO_NOTHING does nothing; both report true at once
     * without a network call. Any other mode, null included, runs a full adjust request.
     */
    @Override
    public void adjust(String key, RefreshMode refreshMode, ValueCallback<Boolean> valueCallback) {
        if (RefreshMode.REFRESH == refreshMode) {
            update();
            if (null != valueCallback) {
                valueCallback.onReceiveValue(true);
            }
            return;
        }

        if (RefreshMode.DO_NOTHING == refreshMode) {
            if (null != valueCallback) {
                valueCallback.onReceiveValue(true);
            }
            return;
        }

        adjust(key, valueCallback);
    }

    @Override
    public void generalUpdate(String componentKey, JSONObject eventParams) {
        // writebackParams is applied before fieldsParams, so for a key present in both,
        // fieldsParams is merged last into the page model.
        if (eventParams != null) {
            if (eventParams.containsKey("writebackParams")) {
                JSONObject writebackParams = JsonUtils2.getJsonObject(eventParams,
                    "writebackParams");
                updateFieldsWriteback(componentKey, writebackParams);
            }

            if (eventParams.containsKey("fieldsParams")) {
                JSONObject fieldsParams = JsonUtils2.getJsonObject(eventParams,
                    "fieldsParams");
                updateFields(componentKey, fieldsParams);
            }
        }

        // Redraws even when eventParams is null or has neither key. Example:
        // {"fieldsParams":{"a":1}} calls updateFields with {"a":1} and then redraws.
        update();
    }

    @Override
    public void showCommonDialog(DialogModel model, TrackModel trackModel) {
        // This presenter serves as both of the dialog's helper arguments, and its token ties the
        // dialog back to this presenter.
        DialogUtil.showDialogWithParams(activity, model, trackModel, this, this, getToken());
    }

    @Override
    public boolean processAction(@NonNull Action3 action) {
        // Returns true only for the three codes handled below; a null or unknown code returns
        // false, so other processors can try the action.
        if (action.getActionCode() == null) {
            return false;
        }

        if ("ACTION_CODE_CLICK_BACK".equals(action.getActionCode())) {
            view.onBackPressed();
            return true;
        }

        if ("ACTION_CODE_CLOSE_PAGE".equals(action.getActionCode())) {
            view.finish();
            return true;
        }

        if (TextUtils.equals("ACTION_CODE_REFRESH_PAGE", action.getActionCode())) {
            // The action's info is passed on as reload params; the default reloadPage does
            // nothing.
            reloadPage(action.getActionInfo());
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

    @NonNull
    @Override
    public InputPopupPresenter getAlscUltronSubPage() {
        return alscUltronSubPage;
    }

    @NonNull
    @Override
    public CheckoutLogger getLogger() {
        return logger;
    }

    @Override
    public IDMContext getDMContext() {
        return mDMContext;
    }

    /**
     * Key under which a preloaded build request is looked up; the default is the view's class.
     */
    @NonNull
    protected Class<?> getBuildPreloadClassKey() {
        return view.getClass();
    }

    @Nullable
    protected abstract IMTOPDataObject getBuildRequest();

    @NonNull
    protected MtopBusiness getBuildMtopBusiness() {
        // Subclasses usually only supply getBuildRequest and getMtopDomain; this method wraps them
        // into the business object sent by serverManager.
        return BatchOrderServerManager.buildBusiness(getBuildRequest(), getMtopDomain());
    }

    @NonNull
    public abstract MtopDomain getMtopDomain();

    protected abstract @NonNull MtopRequestConfig getAdjustRequestConfig();

    /**
     * Hook; a non-null module is attached to the engine when the DMContext is first created.
     */
    @Nullable
    protected ISubmitModule getSubmitModule() {
        return null;
    }

    /**
     * Hook for extra engine params, applied on every render; any map with no entries is ignored.
     */
    @Nullable
    protected Map<String, Object> getCustomData(@NonNull IDMContext context) {
        return null;
    }

    /**
     * Subclasses return true to let PAGE-scope builds take a stored preload before sending a
     * network request.
     */
    protected boolean usePreloadBuildRequest() {
        return false;
    }

    @NonNull
    @Override
    public PageBuilder2 getBuilder() {
        return this;
    }

    @NonNull
    @Override
    public DialogHelper getCommonDialogHelper() {
        return this;
    }

    @NonNull
    @Override
    public ActionProcessor getActionProcesser() {
        return this;
    }

    @NonNull
    @Override
    public DataWriteback getWritebacker() {
        return this;
    }

    /**
     * Uses the view's simple class name, so presenters of the same view class share a name in logs
     * and monitor reports.
     */
    protected String getPageName() {
        return view.getClass().getSimpleName();
    }

    /**
     * Runs after each successful render, after the view and the popup dialog have been updated.
     */
    protected void onOwnerRendererPage(@NonNull DMContextHolder holder) {
    }

    /**
     * Empty by default; it is called by the refresh-page action and the reload event handler.
     */
    public void reloadPage(JSONObject eventParams) {
    }

}
