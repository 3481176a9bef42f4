/*
 * Loads, renders and maintains a server-driven checkout page. Page data comes from an injected
 * `DataRequester`, a preloaded result or an Mtop request. It is parsed into a `DMContext` data
 * model and a `ModelContainer` view model, then rendered through `MageXEngineV2`. A presenter is
 * constructed, then `init()` registers its event handlers with the engine, then one of the `build`
 * overloads fetches and renders, and `detach()` undoes the registration. Later component
 * re-requests (`adjust`), submits, field updates, validation, dialogs and action codes all read or
 * replace the shared `mDMContext` and `mPageModel`. A pending delayed render is tracked in
 * `mDelayRenderTask` so it can be forced early.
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
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.presenter.BasePresenter2;
import me.ele.echeckout.placeorder.api.context.SubmitHandler;
import me.ele.echeckout.log.TemplateMerger;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.ComponentUpdater;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.echeckout.ultronage.base.DataRequester;
import me.ele.echeckout.ultronage.base.DialogPresenter;
import me.ele.echeckout.ultronage.base.PageBuilder;
import me.ele.echeckout.ultronage.base.PopupPresenter;
import me.ele.echeckout.ultronage.base.RefreshMode;
import me.ele.echeckout.ultronage.base.RequestCallback;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.base.SubPageLauncher;
import me.ele.echeckout.ultronage.base.TrackLogger;
import me.ele.echeckout.ultronage.base.UltronEvent;
import me.ele.echeckout.ultronage.biz.a.AddressBizManager;
import me.ele.echeckout.ultronage.biz.b.GeneralAdjustEventHandler;
import me.ele.echeckout.ultronage.biz.callback.GeneralPostCallbackEventHandler;
import me.ele.echeckout.ultronage.biz.c.GeneralCloseEventHandler;
import me.ele.echeckout.ultronage.biz.d.OpenInputPopupEventHandler;
import me.ele.echeckout.ultronage.biz.log.TradeModuleLogger;
import me.ele.echeckout.ultronage.biz.nativestate.NativeStateHandler;
import me.ele.echeckout.ultronage.biz.notification.GeneralMistNotificationManager;
import me.ele.echeckout.ultronage.biz.preload.UltronRequestPreloadManager;
import me.ele.echeckout.ultronage.biz.registry.ComponentRegistry;
import me.ele.echeckout.ultronage.biz.reload.GeneralReloadEventHandler;
import me.ele.echeckout.ultronage.biz.scroll.ScrollToComponentEventHandler;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;
import me.ele.echeckout.ultronage.biz.submit.GeneralSubmitEventHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowBiz;
import me.ele.echeckout.ultronage.biz.ultronpopup.OpenPopupWindowEventHandler2;
import me.ele.echeckout.ultronage.biz.update.GeneralUpdateEventHandler;
import me.ele.echeckout.ultronage.biz.webviewpopup.OpenWebViewPopupHandler;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.MtopRequest2;
import me.ele.echeckout.ultronage.mtop.RequestConfig;
import me.ele.echeckout.ultronage.subpage.InputPopupLauncher;
import me.ele.echeckout.ultronage.utils.ComponentDataUtil;
import me.ele.echeckout.ultronage.utils.Constants;
import me.ele.echeckout.ultronage.utils.MageXComponentUtil;
import me.ele.echeckout.ultronage.utils.OrangeConfigUtil;
import me.ele.echeckout.ultronage.utils.TradeMonitorUtil;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;
import me.ele.echeckout.ultronage.utils.action.UltronAction;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.DialogUtil;
import me.ele.echeckout.ultronage.utils.dialog.TrackInfo;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.env.EnvService;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Subclasses must supply `getAdjustRequestConfig` and `getMtopDomain`, and may override the
 * protected hooks. The presenter plays every role it implements itself, so the role getters near
 * the end all return `this`.
 */
public abstract class AlscUltronBasePresenter<T extends UltronView> extends BasePresenter2<T>
        implements SubmitHandler, CheckoutPage, PageBuilder, DialogPresenter, ComponentUpdater, ActionHandler {
    private static final String TAG = "AlscUltronPresenter";
    protected final @NonNull Activity activity;
    protected final @Nullable Intent intent;
    protected final @NonNull MageXEngineV2 mMagexEngine;
    @NonNull public final MageXEngineV2.RenderOptions extConfig;
    @NonNull protected final TrackLogger logger;
    @NonNull protected final BatchOrderServerManager serverManager;
    @NonNull protected final NativeStateHandler updateNativeStateHandler;
    @NonNull protected final OpenPopupWindowBiz openPopupWindowBiz;
    @NonNull protected final SubPageLauncher alscUltronSubPage;
    /**
     * A random UUID fixed per instance. It is handed to the popup logic, the default extensions
     * and every dialog so they can be tied back to this presenter.
     */
    @NonNull private final String token;
    /**
     * Stays null until the first response reaches `rendererPage` or `parsePageModel`, so query,
     * update and adjust methods called before then pass a null context onward.
     */
    protected DMContext mDMContext;
    /**
     * Created once around the `DMContext` that exists at that moment, and reused to parse every
     * later response into the same context.
     */
    protected ParseResponseHelper mParseResponseHelper;
    /**
     * Holds the last response handed to `rendererPage` that contained a `data` object, stored
     * before parsing, so it can be newer than the rendered model if parsing then fails.
     */
    protected JSONObject mRenderPageData;
    /**
     * The view model currently given to the engine. It is replaced on every successful parse, and
     * the previous instance is refreshed through `clearPageModel` when a different one arrives.
     */
    protected ModelContainer mPageModel;
    private boolean needUpdateDialog;
    /**
     * Non-null while a delayed render is waiting on the main thread or is still rendering. It is
     * cleared when the delayed render completes or when `renderDelayTaskAtNow` forces it.
     */
    private Runnable mDelayRenderTask;
    /**
     * Set true when the delayed task starts. `renderDelayTaskAtNow` resets it to false after
     * running the task early, so true means the render waited out the full timeout.
     */
    private boolean mExecuteDelayTaskOverTime;
    /**
     * Kept so that, when it is a `RecyclerLayoutHolder`, its `RecyclerView` can be reached for the
     * post-layout result and for scrolling.
     */
    LayoutTypeProvider mMageXContainer;

    @NonNull
    public MageXEngineV2.RenderOptions getExtConfig() {
        return this.extConfig;
    }

    {
        // This instance initializer runs after `super(view)` returns and before the constructor
        // body, so `extConfig` and `logger` already exist for the first log call. `getPageName()`
        // is invoked here, before any subclass field is assigned.
        needUpdateDialog = false;
        // Each presenter gets its own options object. The constructor mutates it before it is
        // handed to the engine.
        extConfig = Constants.generateDefaultExtConfig();
        logger = new TradeModuleLogger(getPageName());
    }

    /**
     * The order matters: `extConfig` is adjusted from the intent and the environment before
     * `MageXEngineV2` is constructed with it. The helper objects are built last because they
     * receive `this` and `view`.
     */
    public AlscUltronBasePresenter(@NonNull T view, @NonNull Activity activity, @NonNull Lifecycle lifecycle,
            @NonNull LayoutTypeProvider mageXContainer, @Nullable Intent intent) {
        super(view);
        logger.logStart(TAG, "init view=" + view + " activity=" + activity + " lifecycle=" + lifecycle
                + " mageXContainer=" + mageXContainer);
        token = UUID.randomUUID().toString();
        this.activity = activity;
        this.intent = intent;
        // When the extra is present it overrides the keep-notification flag. The current value
        // serves as the default in case the extra is not a boolean.
        if (intent != null && intent.hasExtra("dynamicMagexSupportClearMistItem")) {
            MageXEngineV2.RenderOptions renderOptions = extConfig;
            renderOptions.setKeepNotification(intent
                    .getBooleanExtra("dynamicMagexSupportClearMistItem", renderOptions.shouldKeepNotification()));
        }
        // If the environment service lookup throws, both `setEnableLog` and `setEnableEvent` are
        // skipped and the defaults remain. Construction still continues.
        try {
            extConfig.setEnableLog(BaseApplication.getInstance(EnvService.class).isLogEnabled());
            extConfig.setEnableEvent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMagexEngine = new MageXEngineV2(activity, lifecycle, mageXContainer, null, extConfig);
        mMageXContainer = mageXContainer;
        // Pre-rendering is switched off right after the engine is created.
        mMagexEngine.setPreRenderEnabled(false);
        serverManager = new BatchOrderServerManager();
        updateNativeStateHandler = new NativeStateHandler(this);
        openPopupWindowBiz = new OpenPopupWindowBiz(activity, this, view, this);
        alscUltronSubPage = new InputPopupLauncher();
        // These singleton managers are initialized every time a presenter is constructed.
        GeneralMistNotificationManager.getInstance().init();
        AddressBizManager.getInstance().init();
    }

    /**
     * Must run once after construction and before building, so the engine has its event handlers
     * before any page renders. The global registry entry added here is removed again in
     * `detach()`.
     */
    public void init() {
        ComponentRegistry.getInstance().register(this);
        openPopupWindowBiz.init(token, getMtopDomain());
        serverManager.init(getMtopDomain());
        // The default extensions come first and the handlers below are appended in this order.
        // Every one of them receives this presenter or one of its role interfaces.
        List<EventHandler2> handlers = ComponentDataUtil.createDefaultExtensions(token, this, this);
        handlers.add(updateNativeStateHandler);
        handlers.add(new OpenPopupWindowEventHandler2(this));
        // The reload handler calls `reloadPage`, which does nothing here unless a subclass
        // overrides it.
        handlers.add(new GeneralReloadEventHandler(this, this::reloadPage));
        handlers.add(new GeneralAdjustEventHandler(this));
        handlers.add(new GeneralSubmitEventHandler(this));
        handlers.add(new GeneralUpdateEventHandler(this));
        handlers.add(buildGeneralPostCallbackEventHandler());
        handlers.add(new GeneralCloseEventHandler(this, getActionProcesser()));
        handlers.add(new OpenWebViewPopupHandler(this));
        handlers.add(new OpenInputPopupEventHandler(this));
        handlers.add(new ScrollToComponentEventHandler(this));
        registerEventHandlers(handlers);
    }

    /**
     * Repeated calls only log a warning. The first call unregisters the presenter, tears down
     * popups and refreshes the page model before the base class detaches.
     */
    @Override
    public void detach() {
        logger.logStart(TAG, "detach");
        if (isDetached()) {
            logger.logWarning(TAG, "detach is detached before");
            return;
        }
        ComponentRegistry.getInstance().unregister(this);
        openPopupWindowBiz.destroy();
        clearPageModel();
        super.detach();
    }

    /**
     * Does nothing before the first render, when no page model exists yet.
     */
    private void clearPageModel() {
        if (mPageModel != null) {
            mPageModel.refresh();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onHandleEvent(@NonNull UltronEvent event) {
    }

    /**
     * Subclasses describe the request used to re-fetch a single component during `adjust`.
     */
    @NonNull
    protected abstract RequestConfig getAdjustRequestConfig();

    /**
     * Builds a new request from the config on every call. A subclass returning null makes
     * `adjustImpl` fall back to `requestComponentFromConfig`.
     */
    @Nullable
    protected MtopRequest2 getAdjustRequest() {
        return new MtopRequest2(getAdjustRequestConfig());
    }

    /**
     * A non-null module is attached to the `DMContext` engine only when that context is first
     * created in `rendererPage`.
     */
    @Nullable
    protected ISubmitModule getSubmitModule() {
        return null;
    }

    /**
     * Called after every successful page update. The holder's flag is true for builds and false
     * for adjust re-renders.
     */
    protected void onOwnerRendererPage(@NonNull ContextHolder contextHolder) {

    }

    /**
     * Called before the swap. `oldPageModel` is null on the first render and may be the same
     * instance as `newPageModel`.
     */
    protected void onBeforeUpdatePageModel(ModelContainer oldPageModel, ModelContainer newPageModel) {

    }

    /**
     * Used as the logger name, the Mtop page name and the page label in monitor reports.
     */
    protected String getPageName() {
        return view.getClass().getSimpleName();
    }

    /**
     * Key under which the preload manager looks up an already fetched build result.
     */
    @NonNull
    protected Class<?> getBuildPreloadClassKey() {
        return view.getClass();
    }

    /**
     * Only consulted when `getBuildMtopRequest` returns null.
     */
    @Deprecated
    @Nullable
    protected IMTOPDataObject getBuildRequest() {
        return null;
    }

    @Nullable
    protected MtopRequest getBuildMtopRequest() {
        return null;
    }

    /**
     * Prefers the `MtopRequest` from `getBuildMtopRequest`. Otherwise it falls back to the
     * deprecated data object, which by default is null as well.
     */
    @NonNull
    protected MtopBusiness getBuildMtopBusiness() {
        MtopRequest mtopRequest = getBuildMtopRequest();
        if (mtopRequest != null) {
            return BatchOrderServerManager.buildBusinessFromRequest(mtopRequest, getMtopDomain());
        }
        return BatchOrderServerManager.buildBusiness(getBuildRequest(), getMtopDomain());
    }

    /**
     * Returning null, as the base does, makes `submit` do nothing at all: no loading, no request
     * and no callback.
     */
    @Nullable
    protected RequestConfig getSubmitRequestConfig() {
        return null;
    }

    /**
     * A non-empty map is pushed into the engine data before each page update. Null or empty maps
     * are skipped.
     */
    @Nullable
    protected Map<String, Object> getCustomData(@NonNull IDMContext context) {
        return null;
    }

    /**
     * Only `PAGE` and `DIALOG` show a loader; any other scope shows nothing.
     */
    private void buildShowLoading(BuildScope scope) {
        if (BuildScope.PAGE == scope) {
            view.showLoading();
        } else if (BuildScope.DIALOG == scope) {
            view.showLoadingDialog();
        }
    }

    /**
     * Every scope other than `PAGE` hides the loading dialog, including scopes for which
     * `buildShowLoading` showed nothing.
     */
    private void buildHideLoading(BuildScope scope) {
        if (BuildScope.PAGE == scope) {
            view.hideLoading();
        } else if (BuildScope.DIALOG == scope) {
            view.hideLoadingDialog();
        } else {
            view.hideLoadingDialog();
        }
    }

    /**
     * `DIALOG` builds only toast a non-empty readable message. Other scopes show the full error
     * view for network errors and an alert with the readable message for anything else.
     */
    protected void handleBuildError(@NonNull BuildScope scope, @NonNull CheckoutException2 exception) {
        if (scope == BuildScope.DIALOG) {
            if (StringUtils2.isNotEmpty(exception.readableMessage())) {
                NaiveToast.makeText(BaseApplication.get(), exception.readableMessage(), 1500)
                        .cancel();
            }
        } else if (exception.isNetError()) {
            view.showErrorView();
        } else {
            view.alertError(exception.readableMessage(), true, null, null);
        }
    }

    /**
     * Reads two intent extras that identify the presenter token and component key of the page that
     * opened this one. Both stay null when there is no intent.
     */
    private GeneralPostCallbackEventHandler buildGeneralPostCallbackEventHandler() {
        String ownerPresenterToken = null;
        String ownerComponentKey = null;
        if (intent != null) {
            ownerPresenterToken = intent.getStringExtra("dynamicNativeExtraParams");
            ownerComponentKey = intent.getStringExtra("dynamicComponentKey");
        }
        logger.logStart(TAG, "buildGeneralPostCallbackEventHandler ownerPresenterToken=" + ownerPresenterToken
                + " ownerComponentKey=" + ownerComponentKey);
        WmLogger.log(TAG, "ownerPresenterToken=" + ownerPresenterToken);
        return new GeneralPostCallbackEventHandler(this, ownerPresenterToken, ownerComponentKey);
    }

    @Override
    public void registerEventHandlers(@NonNull List<EventHandler2> eventHandlers) {
        ComponentDataUtil.registerExtensions(mMagexEngine, eventHandlers);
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
        MageXComponentUtil.clearMistContexts(mPageModel);
    }

    /**
     * `generalUpdate` uses this as the refresh step for components that live in a popup instead of
     * the page.
     */
    @Override
    public void updatePopup(String key) {
        getPopupPresenter().removePopup(key);
    }

    @Override
    public void update() {
        mMagexEngine.refreshAgents();
    }

    /**
     * Writes the fields into both the data model and the view model. Nothing is re-rendered until
     * `update()` runs.
     */
    @Override
    public void updateFields(String key, Map<String, Object> mapParam) {
        ComponentDataUtil.writeFieldsByName(mDMContext, key, mapParam);
        MageXComponentUtil.applyFieldsByKey(mPageModel, key, mapParam, extConfig.shouldKeepNotification());
    }

    @Override
    public void updatePopupFields(String key, Map<String, Object> mapParam) {
        getPopupPresenter().putPopupData(key, mapParam);
    }

    /**
     * Puts writeback values into both models without re-rendering, mirroring `updateFields`.
     */
    @Override
    public void updateFieldsWriteback(String key, Map<String, Object> mapParam) {
        ComponentDataUtil.putWritebackByName(mDMContext, key, mapParam);
        MageXComponentUtil.putWritebackByKey(mPageModel, key, mapParam);
    }

    @Override
    public void updatePopupFieldsWriteback(String key, Map<String, Object> mapParam) {
        getPopupPresenter().updatePopupData(key, mapParam);
    }

    /**
     * Changes only the view model and refreshes at once. The `DMContext` fields are left
     * untouched, so `queryComponentFields` will not show these values.
     */
    @Override
    public void updateComponent(String key, Map<String, Object> mapParam) {
        MageXComponentUtil.applyFieldsByKey(mPageModel, key, mapParam, extConfig.shouldKeepNotification());
        update();
    }

    /**
     * Writes into the data model only. There is no refresh, and the view model keeps its old
     * values.
     */
    @Override
    public void writebackComponent(String key, Map<String, Object> mapParam) {
        ComponentDataUtil.writeAllByName(mDMContext, key, mapParam);
    }

    @Override
    public IDMComponent queryComponent(String key) {
        return ComponentDataUtil.findComponentByKey(mDMContext, key);
    }

    /**
     * Returns null when no component with this key exists in the data model.
     */
    @Override
    public JSONObject queryComponentFields(String key) {
        IDMComponent dmComponent = ComponentDataUtil.findComponentByKey(mDMContext, key);
        return dmComponent != null ? dmComponent.getFields() : null;
    }

    /**
     * Reads the view-side `eventData`, which can differ from the data-model fields after
     * `updateComponent` or a native-state merge.
     */
    @Override
    public JSONObject queryViewComponentFields(String key) {
        CellModel cell = MageXComponentUtil.findItemByKey(mPageModel, key);
        return cell != null ? cell.eventData : null;
    }

    /**
     * Every `build` overload ends in `buildImpl`. With no arguments the scope is `PAGE`, there is
     * no requester and there is no callback.
     */
    @Override
    public void build() {
        build(null);
    }

    @Override
    public void build(CheckoutCallback checkoutCallback) {
        build(BuildScope.PAGE, null, checkoutCallback);
    }

    @Override
    public void build(@NonNull BuildScope scope, @Nullable DataRequester dataRequester) {
        build(scope, dataRequester, null);
    }

    /**
     * Adapts a boolean callback: true after a successful render, false on failure. `onMtopSuccess`
     * alone reports nothing.
     */
    @Override
    public void build(@NonNull BuildScope scope, ValueCallback<Boolean> resultCallback) {
        build(scope, null, new CheckoutCallback() {
            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exception) {
                super.onFailure(exception);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    @Override
    public void build(@NonNull BuildScope scope, CheckoutCallback checkoutCallback) {
        build(scope, null, checkoutCallback);
    }

    protected void build(@NonNull BuildScope scope, @Nullable DataRequester dataRequester,
                         CheckoutCallback checkoutCallback) {
        WmLogger.log(TAG, "build");
        buildImpl(scope, dataRequester, checkoutCallback);
    }

    /**
     * A positive `delayRenderTimeout` defers rendering by that many milliseconds after the data
     * arrives.
     */
    protected void build(@NonNull BuildScope scope, @Nullable DataRequester dataRequester,
            CheckoutCallback checkoutCallback, int delayRenderTimeout) {
        buildImpl(scope, dataRequester, checkoutCallback, true, delayRenderTimeout);
    }

    /**
     * Same adaptation as the public boolean `build` overload, but it enters `buildImpl` directly
     * without the build log line.
     */
    protected void buildImpl(@NonNull BuildScope scope, @Nullable DataRequester dataRequester,
            ValueCallback<Boolean> resultCallback) {
        WmLogger.log(TAG, "buildImpl 1");
        buildImpl(scope, dataRequester, new CheckoutCallback() {
            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exception) {
                super.onFailure(exception);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    protected final void buildImpl(@NonNull BuildScope scope, @Nullable DataRequester dataRequester,
            CheckoutCallback checkoutCallback) {
        WmLogger.log(TAG, "buildImpl 2");
        buildImpl(scope, dataRequester, checkoutCallback, true, 0);
    }

    /**
     * Main load path. It shows the loader for the scope, then obtains data from the requester, the
     * preload cache or a new Mtop call. Every outcome goes through the tracker below, which
     * renders, reports and handles failures.
     */
    protected final void buildImpl(@NonNull BuildScope scope, @Nullable DataRequester dataRequester,
            CheckoutCallback checkoutCallback, boolean updateEngine, int delayRenderTimeout) {
        WmLogger.log(TAG, "buildImpl 3");
        boolean hasRequestProvider = (dataRequester != null);
        logger.logStart(TAG, "buildImpl hasRequestProvider=" + hasRequestProvider);
        buildShowLoading(scope);
        // A request from an injected requester counts as a preload. Its success is reported as a
        // preload, and its failure triggers a plain rebuild instead of an error display.
        final boolean enableSimployOrderPreload = hasRequestProvider;
        RequestTracker requestCallback = new RequestTracker() {
            @Override
            public void onData(JSONObject data) {
                super.onData(data);
                view.hideErrorView();
                WmLogger.log(TAG, "onSuccess");
                // Elapsed time since the tracker's start time, used both for the callback and the
                // monitor report.
                long duration = SystemClock.elapsedRealtime() - getStartTime();
                String xEagleEyeId = JsonUtils2.getString(data, "x-eagleeye-id");
                if (checkoutCallback != null) {
                    checkoutCallback.onMtopSuccess(data, duration);
                }
                // With `updateEngine` false only the Mtop callback and report happen; no render
                // starts. All shown callers pass true.
                if (updateEngine) {
                    // A timeout of zero or less renders at once. A timeout of 300, for example,
                    // posts the render to the main thread 300 ms later and keeps it in
                    // `mDelayRenderTask` so `renderDelayTaskAtNow` can run it sooner.
                    if (delayRenderTimeout <= 0) {
                        LogUtil2.error("me.ele.hd", "--render by immediately-->");
                        TLog.logd(TAG, "rendererPage", "-render immediately->" + System.currentTimeMillis());
                        rendererPage(data, true, success -> onRenderResult(scope, checkoutCallback, xEagleEyeId, success));
                    } else {
                        LogUtil2.error("me.ele.hd", "--rende by delay-->");
                        mDelayRenderTask = () -> renderDelayed(data, scope, checkoutCallback, xEagleEyeId);
                        MainThreadUtils.postDelayed(mDelayRenderTask, delayRenderTimeout);
                    }
                }
                if (enableSimployOrderPreload) {
                    TradeMonitorUtil.reportPreload(logger, getPageName(), duration, xEagleEyeId);
                } else {
                    TradeMonitorUtil.reportBuild(logger, getPageName(), duration, xEagleEyeId);
                }
            }

            // A successful render hides the loader and notifies the callback. A failed render, or
            // an exception thrown inside, including one from `onRendererSuccess`, becomes a
            // generic exception carrying the trace id and goes through `onException` as a build
            // failure.
            private void onRenderResult(BuildScope scope, CheckoutCallback checkoutCallback, String xEagleEyeId,
                                        Boolean success) {
                try {
                    if (success) {
                        buildHideLoading(scope);
                        if (checkoutCallback != null) {
                            checkoutCallback.onRendererSuccess();
                        }
                    } else {
                        CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                                "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                        exception.setXEagleeyeId(xEagleEyeId);
                        onException(exception);
                    }
                } catch (Exception e) {
                    CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                            "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                    exception.setXEagleeyeId(xEagleEyeId);
                    onException(exception);
                }
            }

            // Marks the delay as having run before rendering. `renderDelayTaskAtNow` relies on
            // this to reset the flag afterwards.
            private void renderDelayed(final JSONObject data, BuildScope scope, CheckoutCallback checkoutCallback,
                                       String xEagleEyeId) {
                TLog.logd(TAG, "rendererPage", "-run delay task->" + System.currentTimeMillis());
                LogUtil2.error("me.ele.hd", "--run delay task-->");
                mExecuteDelayTaskOverTime = true;
                rendererPage(data, true, success -> onDelayTaskRendered(scope, checkoutCallback, xEagleEyeId, success));
            }

            private void onDelayTaskRendered(BuildScope scope, CheckoutCallback checkoutCallback, String xEagleEyeId,
                    Boolean success) {
                try {
                    // Clears the pending task so `hasDelayRenderTask()` turns false once the
                    // delayed render has finished.
                    if (mDelayRenderTask != null) {
                        mDelayRenderTask = null;
                    }
                    LogUtil2.error("me.ele.hd", "-execute delay render task->" + System.nanoTime() / 1000000);
                    TLog.logd(TAG, "rendererPage", "-execute delay render task->" + System.currentTimeMillis());
                    if (success) {
                        buildHideLoading(scope);
                        if (checkoutCallback != null) {
                            checkoutCallback.onRendererSuccess();
                        }
                    } else {
                        CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                                "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                        exception.setXEagleeyeId(xEagleEyeId);
                        onException(exception);
                    }
                } catch (Exception e) {
                    CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                            "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                    exception.setXEagleeyeId(xEagleEyeId);
                    onException(exception);
                }
            }

            // Hides the loader and empties the whole preload cache, so neither the retry below nor
            // a later build can consume a cached preload result.
            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                WmLogger.log(TAG, "onFailure");
                buildHideLoading(scope);
                UltronRequestPreloadManager.getInstance().clearAllCache();
                if (enableSimployOrderPreload) {
                    TradeMonitorUtil.reportPreloadFailure(logger, getPageName(), exception);
                    // The retry calls `build(checkoutCallback)`, which is a `PAGE` build with no
                    // requester. The same callback may therefore see `onMtopSuccess` more than
                    // once.
                    build(checkoutCallback);
                } else {
                    // A null exception is replaced so `handleBuildError` and the callback always
                    // receive one.
                    if (exception == null) {
                        exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR",
                                "哪里出错了");
                    }
                    handleBuildError(scope, exception);
                    if (checkoutCallback != null) {
                        checkoutCallback.onFailure(exception);
                    }
                    TradeMonitorUtil.reportBuildFailure(logger, getPageName(), exception);
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        };
        // Bridges the requester's callback into the same tracker a network request would use.
        if (hasRequestProvider) {
            dataRequester.request(new RequestCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    requestCallback.onData(object);
                }

                @Override
                public void onError(CheckoutException2 e) {
                    requestCallback.onException(e);
                }
            });
        } else {
            // The preload cache is tried only for `PAGE` builds and only when the subclass opts
            // in. A true return means the preload manager took the tracker and no network request
            // is sent.
            if (usePreloadBuildRequest() && scope == BuildScope.PAGE) {
                WmLogger.log(TAG, "requestPreloadResult");
                if (UltronRequestPreloadManager.getInstance()
                        .consumePreloadResult(getBuildPreloadClassKey(), requestCallback, intent)) {
                    return;
                }
            }
            // Network path. The business object comes from the subclass request, and the page name
            // tags the call.
            MtopBusiness mtopBusiness = getBuildMtopBusiness();
            mtopBusiness.setPageName(getPageName());
            // When the AB switch is on, the request uses direct callback and direct transmission.
            if (AbTestHelper.isTargetValueNew("buildDirectCallback", "enable", "1", "1")) {
                mtopBusiness.directCallback(true);
                mtopBusiness.directTransmission(true);
            }
            // Attaches the page object from `getFullTracePage` as the full-tracing tag.
            mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", getFullTracePage());
            WmLogger.log(TAG, "alscPlaceOrder mtop begin millis=" + SystemClock.elapsedRealtime());
            serverManager.sendBusiness(mtopBusiness, requestCallback);
        }
    }

    /**
     * Defaults to the activity. With the AB switch on and a view present, it returns the view if
     * that view is an `Activity`, or an adapter's host if that host is a `Fragment` or `Activity`;
     * otherwise it returns the activity.
     */
    private Object getFullTracePage() {
        Object tracePage = activity;
        if (!AbTestHelper.isTargetValueNew("getPageForFullTrace", "enable", "1", "1") || this.view == null) {
            return tracePage;
        }
        if (this.view instanceof Activity) {
            return this.view;
        } else if (this.view instanceof AlscUltronAdapter) {
            AlscUltronAdapter.UltronHost uh = ((AlscUltronAdapter) view).getHost();
            if (uh instanceof Fragment || uh instanceof Activity) {
                return uh;
            }
            return tracePage;
        } else {
            return tracePage;
        }
    }

    /**
     * Off by default. Subclasses return true to let `PAGE` builds consume preloaded results.
     */
    protected boolean usePreloadBuildRequest() {
        return false;
    }

    /**
     * Parses the response into the data and view models and hands the new model to the engine on
     * the main thread. The callback gets false for a missing `data` object, a null parsed model or
     * a template failure, and true after the page updates.
     */
    protected void rendererPage(final JSONObject data, final boolean refreshByEngine,
            ValueCallback<Boolean> resultCallback) {
        LogUtil2.error("me.ele.hd", "--rendererPage-->" + System.nanoTime() / 1000000);
        TLog.logd(TAG, "rendererPage", "-rendererPage->" + System.currentTimeMillis());
        // A response must hold a JSON object under `data`. For example, `{"ret":[]}` gets false
        // immediately and leaves every field unchanged.
        if (data == null || JsonUtils2.getJsonObject(data, "data") == null) {
            resultCallback.onReceiveValue(false);
            return;
        }
        // The context is created once, and a submit module is attached only at that moment, so a
        // later change in `getSubmitModule` has no effect.
        if (mDMContext == null) {
            mDMContext = new DMContext(true, activity);
            final ISubmitModule submitModule = getSubmitModule();
            if (submitModule != null) {
                mDMContext.getEngine().setSubmitModule(submitModule);
            }
        }
        if (mDMContext == null) {
            resultCallback.onReceiveValue(false);
            return;
        }
        mRenderPageData = data;
        MageXEngineV2 magexEngine = mMagexEngine;
        final ModelContainer newPageModel = parsePageModel(data);
        if (newPageModel == null) {
            resultCallback.onReceiveValue(false);
            return;
        }
        // The hook sees the previous model, which is null on the first render, before anything is
        // cleared.
        onBeforeUpdatePageModel(mPageModel, newPageModel);
        // The old model is refreshed only when a different instance replaces it.
        if (newPageModel != mPageModel) {
            clearPageModel();
        }
        mPageModel = newPageModel;
        // Stored native state is merged into the cells before the engine renders them, so
        // user-side state survives a re-render.
        updateNativeState(newPageModel);
        Map<String, Object> customData = getCustomData(mDMContext);
        if (CollectionUtils2.mapSize(customData) > 0) {
            magexEngine.putAllData(customData);
        }
        // The engine update always runs on the main thread. `magexEngine` is a local copy captured
        // by the lambda.
        MainThreadUtils.runOnMainThread(() -> magexEngine.updatePage(newPageModel, new MageXEngineV2.PageUpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                LogUtil2.error("me.ele.hd", "---on render success--->" + System.currentTimeMillis() + "--->" + System.nanoTime() / 1000000);
                TLog.logd(TAG, "rendererPage", "-render success->" + System.currentTimeMillis());
                view.onOwnerRendererPage();
                openPopupWindowBiz.updateDialog(mDMContext);
                onOwnerRendererPage(new ContextHolder(mDMContext, refreshByEngine));
                // With this config on and a `RecyclerLayoutHolder` container, success is reported
                // after the next global layout. The listener removes itself so it fires only once.
                if (OrangeConfigUtil.isConfigEnabled("refineUpdateTime", "1")) {
                    // Report the result only after the list has been laid out
                    if (mMageXContainer instanceof RecyclerLayoutHolder) {
                        ((RecyclerLayoutHolder) mMageXContainer).recyclerView.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        LogUtil2.error("me.ele.hd",
                                                "---onGlobalLayout--->" + System.currentTimeMillis() + "-->" + System.nanoTime() / 1000000);
                                        ((RecyclerLayoutHolder) mMageXContainer).recyclerView.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                        resultCallback.onReceiveValue(true);
                                    }
                                });
                    }
                } else {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onPageUpdateFail(TemplateException e) {
                resultCallback.onReceiveValue(false);
            }
        }));
    }

    /**
     * For each extend block, its component list is added as children of the data-model component
     * that has the block's key as its name. The cast assumes that component is a `DMComponent`.
     */
    protected void setChildrenForBlock(DMContext dmContext) {
        //获取dmContext中所有的extendBlock node
        Map<String, ExtendBlock> extendBlockMap = dmContext.getExtendBlockComponentMap();
        Set<Map.Entry<String, ExtendBlock>> entrieSet = extendBlockMap.entrySet();
        for (Map.Entry<String, ExtendBlock> entry : entrieSet) {
            if (entry != null) {
                List<IDMComponent> cs = entry.getValue().getblockComponentList();
                IDMComponent component = dmContext.getComponentByName(entry.getKey());
                ((DMComponent) component).addChildren(cs);
            }
        }
    }

    /**
     * Looks the component up by name in the current data model and re-requests it with the loading
     * dialog shown.
     */
    protected void adjustImpl(final String componentKey, final CheckoutCallback checkoutCallback) {
        adjustImpl(true, componentKey, checkoutCallback);
    }

    protected void adjustImpl(boolean showLoading, final String componentKey, final CheckoutCallback checkoutCallback) {
        adjustImpl(showLoading, ComponentDataUtil.findComponentByName(mDMContext, componentKey), checkoutCallback);
    }

    protected void adjustImpl(final IDMComponent idmComponent, final CheckoutCallback checkoutCallback) {
        adjustImpl(true, idmComponent, checkoutCallback);
    }

    /**
     * Re-requests data for one component and re-renders the page with the refresh flag false.
     * Failures hide the loader, show a toast through `handleAdjustError`, notify the callback and
     * report.
     */
    protected void adjustImpl(boolean showLoading, final IDMComponent idmComponent, final CheckoutCallback checkoutCallback) {
        if (showLoading) {
            view.showLoadingDialog();
        }
        RequestTracker callback = new RequestTracker() {
            @Override
            public void onData(JSONObject data) {
                super.onData(data);
                long duration = SystemClock.elapsedRealtime() - getStartTime();
                String xEagleEyeId = JsonUtils2.getString(data, "x-eagleeye-id");
                if (checkoutCallback != null) {
                    checkoutCallback.onMtopSuccess(data, duration);
                }
                // Render failures and exceptions are routed to `onException` just like network
                // failures, carrying the response's trace id.
                rendererPage(data, false, success -> {
                    try {
                        if (success) {
                            view.hideLoadingDialog();
                            if (checkoutCallback != null) {
                                checkoutCallback.onRendererSuccess();
                            }
                        } else {
                            CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                                    "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                            exception.setXEagleeyeId(xEagleEyeId);
                            onException(exception);
                        }
                    } catch (Exception e) {
                        CheckoutException2 exception = CheckoutException2.buildCheckoutException(
                                "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "哪里出错了");
                        exception.setXEagleeyeId(xEagleEyeId);
                        onException(exception);
                    }
                });
                TradeMonitorUtil.reportAdjust(logger, getPageName(), duration, xEagleEyeId, idmComponent);
            }

            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                view.hideLoadingDialog();
                if (exception == null) {
                    exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR",
                            "哪里出错了");
                }
                handleAdjustError(exception);
                if (checkoutCallback != null) {
                    checkoutCallback.onFailure(exception);
                }

                TradeMonitorUtil.reportAdjustFailure(logger, getPageName(), exception, idmComponent);
            }

            @Override
            public void finish() {
                super.finish();
            }
        };
        // Uses the prebuilt request when the subclass provides one. Otherwise it requests from the
        // raw config.
        if (getAdjustRequest() != null) {
            serverManager.requestComponent(activity, getPageName(), mDMContext, idmComponent, getAdjustRequest(), callback);
        } else {
            serverManager.requestComponentFromConfig(activity, getPageName(), mDMContext, idmComponent,
                    getAdjustRequestConfig(), callback);
        }
    }

    /**
     * Falls back to a fixed text when the exception has no message.
     */
    protected void handleAdjustError(@NonNull CheckoutException2 exception) {
        String message = StringUtils2.isNotEmpty(exception.getMessage()) ? exception.getMessage() : "未知错误";
        NaiveToast.makeText(BaseApplication.get(), message, 2000).cancel();
    }

    @Override
    public void adjust(String componentKey) {
        adjust(componentKey, (CheckoutCallback) null);
    }

    @Override
    public void adjust(String componentKey, CheckoutCallback checkoutCallback) {
        adjustImpl(componentKey, checkoutCallback);
    }

    @Override
    public void adjust(boolean showLoading, String componentKey, CheckoutCallback checkoutCallback) {
        adjustImpl(showLoading, componentKey, checkoutCallback);
    }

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
            public void onFailure(@NonNull CheckoutException2 exception) {
                super.onFailure(exception);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * `REFRESH` only re-renders the current models and reports true. `DO_NOTHING` reports true at
     * once. Any other mode, including null, runs a network adjust.
     */
    @Override
    public void adjust(String componentKey, RefreshMode mode, ValueCallback<Boolean> resultCallback) {
        if (RefreshMode.REFRESH == mode) {
            update();
            if (resultCallback != null) {
                resultCallback.onReceiveValue(true);
            }
        } else if (RefreshMode.DO_NOTHING == mode) {
            if (resultCallback != null) {
                resultCallback.onReceiveValue(true);
            }
        } else {
            adjust(componentKey, resultCallback);
        }
    }

    /**
     * A key missing from the page model is treated as a popup component, so writes go to the popup
     * presenter. Writeback is applied before fields, then everything is refreshed unless
     * `disableCellUpdate` is true. For example, `{"fieldsParams":{..},"disableCellUpdate":true}`
     * on a page component updates both models without refreshing.
     */
    @Override
    public void generalUpdate(String componentKey, JSONObject params) {
        boolean isPopup = MageXComponentUtil.findItemByKey(mPageModel, componentKey) == null;
        boolean disableCellUpdate = false;
        if (params != null) {
            if (params.containsKey("writebackParams")) {
                JSONObject writebackParams = JsonUtils2.getJsonObject(params, "writebackParams");
                if (isPopup) {
                    updatePopupFieldsWriteback(componentKey, writebackParams);
                } else {
                    updateFieldsWriteback(componentKey, writebackParams);
                }
            }
            if (params.containsKey("fieldsParams")) {
                JSONObject fieldsParams = JsonUtils2.getJsonObject(params, "fieldsParams");
                if (isPopup) {
                    updatePopupFields(componentKey, fieldsParams);
                } else {
                    updateFields(componentKey, fieldsParams);
                }
            }
            disableCellUpdate = JsonUtils2.getBoolean(params, "disableCellUpdate", false);
        }
        // With null params nothing is written and only the refresh runs.
        if (!disableCellUpdate) {
            if (isPopup) {
                updatePopup(componentKey);
            } else {
                update();
            }
        }
    }

    /**
     * Reports true as soon as the submit response arrives, not after any render.
     */
    @Override
    public void submit(final ValueCallback<Boolean> resultCallback) {
        submit(new CheckoutCallback() {
            @Override
            public void onMtopSuccess(JSONObject data, long millisecond) {
                super.onMtopSuccess(data, millisecond);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(true);
                }
            }

            @Override
            public void onFailure(@NonNull CheckoutException2 exception) {
                super.onFailure(exception);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(false);
                }
            }
        });
    }

    /**
     * Does nothing unless the subclass provides a submit config. The loading dialog shown here is
     * hidden by the callback's `finish`.
     */
    @Override
    public void submit(CheckoutCallback checkoutCallback) {
        if (getSubmitRequestConfig() != null) {
            view.showLoadingDialog();
            RequestTracker callback = createSubmitCallback(checkoutCallback);
            if (callback != null) {
                serverManager.submitRequest(activity, getPageName(), mDMContext, getSubmitRequestConfig(), callback);
            }
        }
    }

    /**
     * Forwards the response and its elapsed time, or the failure, to the callback. The page is not
     * re-rendered.
     */
    protected RequestTracker createSubmitCallback(CheckoutCallback checkoutCallback) {
        return new RequestTracker() {
            @Override
            public void onData(JSONObject data) {
                super.onData(data);
                if (checkoutCallback != null) {
                    long duration = SystemClock.elapsedRealtime() - getStartTime();
                    checkoutCallback.onMtopSuccess(data, duration);
                }
            }

            @Override
            public void onException(CheckoutException2 exception) {
                super.onException(exception);
                if (checkoutCallback != null) {
                    checkoutCallback.onFailure(exception);
                }
            }

            @Override
            public void finish() {
                super.finish();
                view.hideLoadingDialog();
            }
        };
    }

    /**
     * Walks every data-model component and each `checkList` entry that has `needValidate`. It
     * reads the value at `field` and full-matches its string form against `regex`; null values
     * skip the check. For example, a value of 123 with regex `\d{11}` fails.
     */
    @Override
    public boolean validComponents(Drawable answerDrawable, Drawable quizDrawable) {
        for (IDMComponent component : mDMContext.getComponents()) {
            JSONObject fields = component.getFields();
            JSONArray checkList = fields.getJSONArray("checkList");
            if (checkList != null && !checkList.isEmpty()) {
                for (int j = 0; j < checkList.size(); j++) {
                    JSONObject checkItem = checkList.getJSONObject(j);
                    if (checkItem.getBooleanValue("needValidate")) {
                        String fieldPath = checkItem.getString("field");
                        Object fieldValue = JsonUtils2.getByPath(fields, fieldPath);
                        if (fieldValue != null) {
                            String pattern = checkItem.getString("regex");
                            // On a mismatch the list scrolls to the component and the interception
                            // is logged before the action type is examined, so even unhandled
                            // types log and scroll.
                            if (!String.valueOf(fieldValue).matches(pattern)) {
                                view.scrollToComponent(component);
                                String action = checkItem.getString("type");
                                String msg = checkItem.getString("msg");
                                TrackInfo track = null;
                                try {
                                    track = checkItem.getObject("userTrack", TrackInfo.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                trackMakeOrderIntercept(msg);
                                // A toast needs a non-empty message, and an alert shows a
                                // one-button dialog. Either one stops validation with false, while
                                // any other type moves on to the next entry.
                                if ("toast".equals(action) && !TextUtils.isEmpty(msg)) {
                                    NaiveToast.makeText(BaseApplication.get(), msg, 1500).cancel();
                                    if (track != null) {
                                        track.triggerTrack();
                                    }
                                } else if ("alert".equals(action)) {
                                    DialogModel dialogModel = buildValidDialogModel(msg);
                                    showCommonDialog(dialogModel, track, answerDrawable, quizDrawable);
                                } else {
                                    continue;
                                }
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Logs the message together with the current activity's simple name, or `UNKNOWN` when there
     * is none.
     */
    private void trackMakeOrderIntercept(String back) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "makeOrderFrontIntercept");
        map.put("content", back);
        map.put("AlscTradePageName", ActivityTracker.getInstance2().getCurrentActivity() != null ?
                ActivityTracker.getInstance2().getCurrentActivity().getClass().getSimpleName() : "UNKNOWN");

        APFAnswers.getInstance().trackClickWithBuilder("LUCTradeSLS", null, map, "AlscTradeModule", LogLevel2.Error);
    }

    /**
     * Builds a dialog with only a positive button and no title.
     */
    private DialogModel buildValidDialogModel(String content) {
        DialogModel dialogModel = new DialogModel();
        dialogModel.setContent(content);
        DialogModel.DialogButton dialogButton = new DialogModel.DialogButton();
        dialogButton.setBtnText("知道了");
        dialogModel.setPositiveBtn(dialogButton);
        return dialogModel;
    }

    /**
     * Cancels the posted timer and runs the task on the caller's thread. Because `renderDelayed`
     * sets the over-time flag true, the flag is reset to false afterwards to record that the
     * render did not wait.
     */
    @Override
    public void renderDelayTaskAtNow() {
        if (mDelayRenderTask != null) {
            TLog.logd(TAG, "renderDelayTaskAtNow", "-render immediately->" + System.currentTimeMillis());
            MainThreadUtils.removeCallbacks(mDelayRenderTask);
            mDelayRenderTask.run();
            mExecuteDelayTaskOverTime = false;
            mDelayRenderTask = null;
        }
    }

    protected boolean hasDelayRenderTask() {
        return mDelayRenderTask != null;
    }

    protected boolean isExecuteDelayTaskOverTime() {
        return mExecuteDelayTaskOverTime;
    }

    /**
     * Merges the entries into the engine's existing extra data and sets the merged map back. Keys
     * already present are overwritten.
     */
    @Override
    public void setPageData(Map<String, Object> data) {
        WmLogger.log(TAG, "setPageData");
        Map<String, Object> curData = getPageData();
        curData.putAll(data);
        mMagexEngine.setExtraData(curData);
    }

    @Override
    public Map<String, Object> getPageData() {
        WmLogger.log(TAG, "getPageData");
        return mMagexEngine.getExtraData();
    }

    @Override
    public void showCommonDialog(DialogModel dialogModel, TrackInfo trackInfo) {
        showCommonDialog(dialogModel, trackInfo, null, null);
    }

    @Override
    public void showCommonDialog(DialogModel dialogModel, TrackInfo trackInfo, Drawable answerDrawable,
            Drawable quizDrawable) {
        DialogUtil.showDialog(activity, dialogModel, trackInfo, this, this, getToken(), answerDrawable, quizDrawable);
    }

    /**
     * Handles back, close and refresh codes and returns true for them. A null code or any other
     * code returns false so the caller can try other handlers.
     */
    @Override
    public boolean processAction(@NonNull UltronAction action) {
        if (action.getActionCode() == null) {
            return false;
        }
        if ("ACTION_CODE_CLICK_BACK".equals(action.getActionCode())) {
            view.onBackPressed();
            return true;
        } else if ("ACTION_CODE_CLOSE_PAGE".equals(action.getActionCode())) {
            view.finish();
            return true;
        } else if (TextUtils.equals("ACTION_CODE_REFRESH_PAGE", action.getActionCode())) {
            // The action's info object is passed to `reloadPage`, which does nothing in this
            // class.
            reloadPage(action.getActionInfo());
            return true;
        }
        return false;
    }

    /**
     * Empty hook used by both the reload event handler and the refresh action code.
     */
    public void reloadPage(JSONObject object) {

    }

    @NonNull
    public String getToken() {
        return token;
    }

    @Override
    @NonNull
    public PopupPresenter getPopupPresenter() {
        return openPopupWindowBiz;
    }

    @Override
    @NonNull
    public SubPageLauncher getAlscUltronSubPage() {
        return alscUltronSubPage;
    }

    @Override
    public ModelContainer getPageModel() {
        return mPageModel;
    }

    @Override
    public MageXEngineV2 getMagexEngine() {
        return mMagexEngine;
    }

    @Override
    @NonNull
    public TrackLogger getLogger() {
        return logger;
    }

    @Override
    public IDMContext getDMContext() {
        return mDMContext;
    }

    @NonNull
    public abstract MtopDomain getMtopDomain();

    /**
     * Each role getter returns this presenter, because the class implements every role itself.
     */
    @Override
    @NonNull
    public ActionHandler getActionProcesser() {
        return this;
    }

    @Override
    @NonNull
    public PageBuilder getBuilder() {
        return this;
    }

    @Override
    @NonNull
    public SubmitHandler getSubmiter() {
        return this;
    }

    @Override
    @NonNull
    public ComponentUpdater getWritebacker() {
        return this;
    }

    @Override
    @NonNull
    public DialogPresenter getCommonDialogHelper() {
        return this;
    }

    /**
     * Templates are merged into the raw data first, then the response is parsed into the shared
     * context and block children are attached. Only then is the view model built, since
     * `ComponentParser` reads both the context and the data.
     */
    private ModelContainer parsePageModel(JSONObject data) {
        if (mDMContext == null) {
            mDMContext = new DMContext(true, activity);
        }
        if (mParseResponseHelper == null) {
            mParseResponseHelper = new ParseResponseHelper(mDMContext);
        }
        TemplateMerger.merge(data);
        mParseResponseHelper.parseResponse(data);
        setChildrenForBlock(mDMContext);
        return ComponentParser.parsePage(mDMContext, data);
    }

    /**
     * For every non-null cell with a component, state stored under that component's key is merged
     * into the cell's `eventData` and into the component's fields. Empty state is skipped.
     */
    private void updateNativeState(@NonNull ModelContainer pageModel) {
        if (pageModel.bodyComponents != null) {
            for (ComponentModel component : pageModel.bodyComponents) {
                if (component != null && component.cells != null) {
                    for (CellModel cell : component.cells) {
                        if (cell != null && cell.idmComponent != null) {
                            JSONObject stateData = updateNativeStateHandler
                                    .getComponentState(cell.idmComponent.getKey());
                            if (stateData != null && stateData.size() > 0) {
                                cell.eventData.putAll(stateData);
                                if (cell.idmComponent.getFields() != null) {
                                    cell.idmComponent.getFields().putAll(stateData);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The target position is the component's index in the data-model list minus the view's offset
     * item count. For example, an index of 5 with 1 offset item scrolls to position 4 with the
     * view's pixel offset. Only a `LinearLayoutManager` is scrolled.
     */
    protected void scrollToComponent(@NonNull IDMComponent component, int offset) {
        if (mMageXContainer instanceof RecyclerLayoutHolder) {
            RecyclerView recyclerView = ((RecyclerLayoutHolder) mMageXContainer).recyclerView;
            int scrollPosition = getDMContext().getComponents().indexOf(component) - view
                    .getScrollToComponentOffsetItem();
            LogUtil2.error("me.ele.hd", "--scrollToPosition-->" + scrollPosition);
            if (scrollPosition != -1) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(scrollPosition,
                            view.getScrollToComponentOffsetPixel());
                }
            }
        }
    }

    @Override
    public void scrollToComponent(@NonNull String componentKey) {
        scrollToComponent(componentKey, 0);
    }

    /**
     * An unknown key is ignored without any scrolling.
     */
    @Override
    public void scrollToComponent(String componentKey, int offset) {
        IDMComponent component = queryComponent(componentKey);
        if (component != null) {
            scrollToComponent(component, offset);
        }
    }
}
