/*
 * Base activity for a server-driven page. It reads the request params, a component key and a title
 * from the launching intent, then asks a subclass-supplied presenter for page data. It renders the
 * response through a MageX engine that draws into a RecyclerView with top, header and footer
 * containers. Each response is parsed into one shared DMContext, which later writeback events and
 * adjust requests read and update. Event-bus events can re-render the page, send an adjust
 * request, close the page, or post a writeback event tagged with this page's component key.
 */
package me.ele.booking.ui.redpackage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutDialogHelper;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.ultron.UltronUtil;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutErrorViews;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.redpackage.eventhandler.WMEventHandlerUtil;
import me.ele.booking.ui.redpackage.model.GeneralPostCallbackEvent;
import me.ele.booking.ui.redpackage.request.WMBasePresenter;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.design.dialog.DesignDialog;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 * Subclasses must supply the presenter. They may add event handlers, style the page in initStyle,
 * and react in onRenderSuccess once a build render has finished.
 */
public abstract class WMUltronBaseActivity extends ContentLoadingActivity {
    /**
     * These build codes are passed through build() to onRenderSuccess, so a subclass can tell why
     * the page was built.
     */
    protected static final int NORMAL_BUILD = 0;
    protected static final int SELECT_REFRESH = 1;
    protected static final int ADD_REFRESH = 2;
    protected static final int DELETE_REFRESH = 3;
    protected static final int EDIT_REFRESH = 4;
    /**
     * Static, so every instance shares it and each onCreate resets it. The log lines report
     * elapsed milliseconds measured from this value.
     */
    public static long mBeginTime;
    public long mLastTime;
    protected View mOverlayView;
    protected View vRoot;
    protected WMBasePresenter mPresenter;
    protected View mContentContainer;
    /**
     * Holds the model from the latest render. A replaced model is refreshed in renderPage, and the
     * current one is refreshed in onDestroy.
     */
    private ModelContainer mPageModel;
    private ParseResponseHelper mParseResponseHelper;
    /**
     * Filled by mParseResponseHelper on each response. It is looked up by component name in
     * refresh and parseCommonDialog, and it is the target of writeback events.
     */
    private DMContext mDMContext;
    private FrameLayout toolBarContentContainer;
    private FrameLayout toolBarRightContainer;
    private MageXEngineV2 mMagexEngine;
    private RecyclerView mRecyclerView;
    private FrameLayout mTopContainer;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;
    private View mErrorViewContainer;
    /**
     * Stays at its default when the intent has no extras. It is sent unchanged to the presenter on
     * every build.
     */
    protected String params = "";
    /**
     * Copied onto every writeback event this page posts in refreshRoot.
     */
    protected String componentKey = "";
    protected String title = "";
    /**
     * Holds the common handlers plus any custom ones. The same list is registered on the engine
     * and later gets onDestroy in unRegisterEventHandler.
     */
    private ArrayList<EventHandler> mEventHandlerList;
    private String TAG = "WMUltronBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WmLogger.log(TAG, "onCreate begin");
        mLastTime = SystemClock.elapsedRealtime();
        mBeginTime = mLastTime;
        // The intent must be parsed before build, because build sends params, and the presenter
        // must exist before build dereferences it.
        parseIntent();
        mPresenter = getPresenter();
        // The request starts before setContentView. The response can only render after init() has
        // created mDMContext and the engine; otherwise renderPage returns false and the failure
        // path runs.
        build(NORMAL_BUILD);
        super.onCreate(savedInstanceState);
        init();
        initStyle();
        WmLogger.log(TAG, "onCreate end");
    }

    /**
     * 初始化
     */
    private void init() {
        WmLogger.log(TAG, "init begin " + (SystemClock.elapsedRealtime() - mBeginTime));
        // The layout must be set before initView looks up views, and initView must run before
        // initMagex, which hands those views to the engine.
        setContentView(R.layout.wm_ultron_activity);
        showLoading(true);
        initView();
        initMagex();
        WmLogger.log(TAG, "init end " + (SystemClock.elapsedRealtime() - mBeginTime));
    }

    protected void setUpToolbar() {
        int color = ColorUtils2.parseColor("");
        StatusBarUtils2.setStatusBarColor(getActivity().getWindow(), color);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationIcon(R.drawable.od_page_back_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A centred slot for the title content, filled later by setCustomToolbarContent.
        toolBarContentContainer = new FrameLayout(this);
        // -2 is WRAP_CONTENT, so the slot sizes to whatever view is put in it.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        toolbar.addView(toolBarContentContainer, params);

        // A right-aligned slot for extra toolbar views, filled by setCustomToolBarRight.
        toolBarRightContainer = new FrameLayout(this);
        params = new Toolbar.LayoutParams(-2, -2);
        params.gravity = Gravity.RIGHT;
        toolbar.addView(toolBarRightContainer, params);
    }

    /**
     * 该方法主要在需要自定义Toolbar样式时使用
     */
    public void setCustomToolbarContent(View customToolbarContent) {
        // Does nothing until setUpToolbar has created the container, which happens inside
        // onCreate.
        if (toolBarContentContainer == null) {
            return;
        }

        // Each call replaces the previous content rather than stacking views.
        toolBarContentContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        toolBarContentContainer.addView(customToolbarContent, params);
    }

    public void setCustomToolBarRight(View view) {
        // A null view is ignored here, so the existing right-side content stays in place.
        if (toolBarRightContainer == null || view == null) {
            return;
        }

        toolBarRightContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        toolBarRightContainer.addView(view, params);
    }

    /**
     * 解析intent
     */
    protected void parseIntent() {
        // Each missing key falls back to the empty default, so the fields are never null after
        // this runs.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.params = bundle.getString("params", "");
                this.componentKey = bundle.getString("dynamicComponentKey", "");
                this.title = bundle.getString("title", "");
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        vRoot = findViewById(R.id.root);
        mOverlayView = findViewById(R.id.over_lay);
        // Tapping the overlay area outside the content closes the page.
        mOverlayView.setOnClickListener(view -> finish());
        mContentContainer = findViewById(R.id.content_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        vBottomLayout = (ConstraintLayout) findViewById(R.id.bottom_layout);
        mTopContainer = vRoot.findViewById(R.id.top_view_container);
        mHeaderContainer = vRoot.findViewById(R.id.header_container);
        mFooterContainer = vRoot.findViewById(R.id.footer_container);
        mErrorViewContainer = findViewById(R.id.checkout_error_view_container);
        // The error view's left button goes back. Its right button retries the whole page by
        // calling build with code 0, the same as NORMAL_BUILD.
        leftOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        rightOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build(0);
            }
        };
        CheckoutErrorViews.initErrorView(mErrorViewContainer, leftOnClickListener, rightOnClickListener);
        setUpToolbar();
    }

    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;
    private ConstraintLayout vBottomLayout;

    /**
     * 初始化magex
     */
    private void initMagex() {
        // A stand-alone Lifecycle that drops every observer and always reports INITIALIZED. The
        // engine therefore gets no lifecycle changes from this activity.
        Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addObserver(@NonNull LifecycleObserver observer) {

            }

            @Override
            public void removeObserver(@NonNull LifecycleObserver observer) {

            }

            @NonNull
            @Override
            public State getCurrentState() {
                return State.INITIALIZED;
            }
        };

        RecyclerLayoutHolder recyclerLayoutHolder = new RecyclerLayoutHolder();
        recyclerLayoutHolder.recyclerView = mRecyclerView;
        recyclerLayoutHolder.emptyLayout = mTopContainer;
        recyclerLayoutHolder.headerLayout = mHeaderContainer;
        recyclerLayoutHolder.footerLayout = mFooterContainer;
        mMagexEngine = new MageXEngineV2(getContext(), lifecycle, recyclerLayoutHolder);
        // The parse helper is built on the same DMContext, so parseResponse fills the context that
        // writeback and component lookups use.
        mDMContext = new DMContext(true, getContext());
        mParseResponseHelper = new ParseResponseHelper(mDMContext);
        // 注册通用的处理事件
        if (mEventHandlerList == null || mEventHandlerList.isEmpty()) {
            mEventHandlerList = WMEventHandlerUtil.generateCommonEventHandler();
        }
        List<EventHandler> customizeEventhandlers = registerCustomizeEventHandler();
        // 注册定制的处理事件
        if (customizeEventhandlers != null && !customizeEventhandlers.isEmpty()) {
            mEventHandlerList.addAll(registerCustomizeEventHandler());
        }
        UltronUtil.registerEventHandler(mMagexEngine, mEventHandlerList);
    }

    @Override
    protected void onDestroy() {
        // Each non-null handler is told to clean up before the current page model is refreshed.
        unRegisterEventHandler();
        if (mPageModel != null) {
            mPageModel.refresh();
        }
        super.onDestroy();
    }

    /**
     * 注销事件处理器
     */
    private void unRegisterEventHandler() {
        if (mEventHandlerList != null) {
            for (int i = 0; i < mEventHandlerList.size(); i++) {
                if (mEventHandlerList.get(i) != null) {
                    mEventHandlerList.get(i).onDestroy();
                }
            }
        }
    }

    /**
     * Events are ignored unless isJustOnlyTopActivityEffective returns true. Accepted events first
     * write their data into mDMContext.
     */
    public void onEvent(WritebackActionCodeEvent event) {
        if (event != null && mDMContext != null) {
            if (!event.isJustOnlyTopActivityEffective()) {
                return;
            }
            // 回写数据
            event.writeDataBackToComponent(mDMContext);
            //重新渲染
            if (WritebackActionCodeEvent.REQUEST_TYPE_0 == event.getRequest()) {
                mMagexEngine.clearRenderCache();
                if (event.getCallback() != null) {
                    event.getCallback().onSuccess(new JSONObject());
                }
            }
            // 只设置缓存
            else if (WritebackActionCodeEvent.REQUEST_TYPE_2 == event.getRequest()) {
                if (event.getCallback() != null) {
                    event.getCallback().onSuccess(new JSONObject());
                }
            }
            // 结算页刷新
            else {
                //刷新结算页
                refresh(event);
            }
        }
    }

    /**
     * Copies each adjust-param entry into a new writeback event and posts it via refreshRoot. For
     * example, {"a":1,"b":"x"} becomes writeback("a",1) and writeback("b","x").
     */
    public void onEvent(GeneralPostCallbackEvent event) {
        WmLogger.log(TAG, "GeneralPostCallbackEvent");
        if (event != null && mDMContext != null) {
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            JSONObject jsonObject = event.getAdjustParamsJSONObject();
            if (jsonObject != null) {
                Set<String> keys = jsonObject.keySet();
                // A null or empty params object still posts a writeback event, just one that
                // carries no entries.
                if (keys.size() > 0) {
                    for (String key : keys) {
                        writebackActionCodeEvent.writeback(key, jsonObject.get(key));
                    }
                }
            }
            refreshRoot(writebackActionCodeEvent);
        }
    }

    /**
     * Handles action codes from the event bus. Events are ignored when the code is empty or
     * isJustOnlyTopActivityEffective is false.
     */
    public void onEvent(ActionCodeEvent event) {
        if (event != null && StringUtils2.isNotEmpty(event.getActionCode())) {
            if (!event.isJustOnlyTopActivityEffective()) {
                return;
            }
            //关闭当前页面
            if ("ACTION_CODE_CLOSE_PAGE".equals(event.getActionCode())) {
                finish();
            }
            //触发物理返回键
            else if ("ACTION_CODE_CLICK_BACK".equals(event.getActionCode())) {
                onBackPressed();
            }
            //刷新结算页
            else if ("ACTION_CODE_REFRESH_PAGE".equals(event.getActionCode())) {
                refresh(event);
            }
            //回写root刷新
            else if ("BACK_REFRESH".equals(event.getActionCode())) {
                //回写数据
                WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
                if (event.getData() != null && event.getData().containsKey("event")
                        && StringUtils2.isNotEmpty(event.getData().getString("event"))) {
                    writebackActionCodeEvent.writeback("extraInfo", event.getData().getString("event"));
                }
                refreshRoot(writebackActionCodeEvent);
                finish();
            }
        }
    }

    /**
     * 拉取页面
     */
    protected void build(int code) {
        // Fetches the whole page with the intent params. The code argument only reaches
        // onRenderSuccess, and only after the engine reports a successful render.
        WmLogger.log(TAG, "build begin " + (SystemClock.elapsedRealtime() - mBeginTime));
        mPresenter.build(params, new CheckoutMtopCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                WmLogger.log(TAG, "onSuccess begin " + (SystemClock.elapsedRealtime() - mBeginTime));
                hideLoading();
                // renderPage returns true as soon as the update has been handed to the engine. The
                // real outcome arrives later through onPageUpdateSuccess or onPageUpdateFail.
                if (renderPage(jsonObject, new MageXEngineV2.PageUpdateCallback() {
                    @Override
                    public void onPageUpdateSuccess() {
                        WmLogger.log(TAG, "onPageUpdateSuccess begin " + (SystemClock.elapsedRealtime() - mBeginTime));
                        CheckoutErrorViews.hideErrorView(mErrorViewContainer);
                        WmLogger.log(TAG, "onPageUpdateSuccess end " + (SystemClock.elapsedRealtime() - mBeginTime));
                        onRenderSuccess(code);
                    }

                    @Override
                    public void onPageUpdateFail(TemplateException templateException) {
                        if (templateException != null) {
                            onFailure(CheckoutException.buildCheckoutException(""));
                        } else {
                            onFailure(CheckoutException.buildCheckoutException(""));
                        }
                    }
                }, true, null)) {
                    CheckoutErrorViews.hideErrorView(mErrorViewContainer);
                } else {
                    // False means the response had no "data" object or the engine was not ready.
                    // This is routed into the same onFailure as a request error.
                    onFailure(CheckoutException.buildCheckoutException(""));
                    return;
                }
                WmLogger.log(TAG, "onSuccess end " + (SystemClock.elapsedRealtime() - mBeginTime));
                // Success timing is logged only when the render was handed to the engine.
                SlsUtils.slsTimingSuccess("WMTradeApi", 1, jsonObject);
            }

            @Override
            public void onFailure(CheckoutException e) {
                super.onFailure(e);
                hideLoading();
                // Network errors show the inline error view, where retry calls build again. Any
                // other error shows a warning dialog whose button closes the page.
                SlsUtils.slsTiming("WMTradeApi", 0, "api", e.getMtopResponse().getApi());
                if (e.isNetError()) {
                    CheckoutErrorViews.showErrorView(mErrorViewContainer);
                } else {
                    String warningMsg = StringUtils2.isNotEmpty(e.getMessage()) ? e.getMessage() : "";
                    TipDialogs.showWarningWithAction(WMUltronBaseActivity.this
                            , warningMsg
                            , new DesignDialog.DialogClickListener() {
                                @Override
                                public void onClick(DesignDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                            , null
                    );
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WmLogger.log(TAG, "onFinish begin " + (SystemClock.elapsedRealtime() - mBeginTime));
                // Loading is hidden here as well as in onSuccess and onFailure, so hideLoading may
                // run more than once per request.
                hideLoading();
                WmLogger.log(TAG, "onFinish end " + (SystemClock.elapsedRealtime() - mBeginTime));
            }
        });
        WmLogger.log(TAG, "build end " + (SystemClock.elapsedRealtime() - mBeginTime));
    }

    /**
     * 刷新
     */
    protected void refresh(ActionCodeEvent event) {
        // Uses a transparent overlay, so the current content stays visible while the adjust
        // request runs.
        showLoading(true);
        // The target component is found by the event's key in the current context. It is null when
        // the key is empty or no component has that name.
        IDMComponent component = StringUtils2.isNotEmpty(event.getComponentKey())
                ? mDMContext.getComponentByName(event.getComponentKey()) : null;
        mPresenter.adjust(mDMContext, component, new CheckoutMtopCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                if (renderPage(jsonObject, new MageXEngineV2.PageUpdateCallback() {
                    @Override
                    public void onPageUpdateSuccess() {
                        // Unlike build, a successful refresh does not call onRenderSuccess and
                        // does not touch the error view.
                        hideLoading();
                    }

                    @Override
                    public void onPageUpdateFail(TemplateException templateException) {
                        if (templateException != null) {
                            onFailure(CheckoutException.buildCheckoutException(""));
                        } else {
                            onFailure(CheckoutException.buildCheckoutException(""));
                        }
                    }
                }, true, null)) {
                    return;
                } else {
                    onFailure(CheckoutException.buildCheckoutException(""));
                    return;
                }

            }

            @Override
            public void onFailure(CheckoutException e) {
                super.onFailure(e);
                hideLoading();
                // Refresh errors only report a message. The page and its current content stay in
                // place.
                CheckoutEventUtils.handleErrorMessage(
                        StringUtils2.isNotEmpty(e.getMessage()) ? e.getMessage() : "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * true gives a transparent overlay over the existing content; false fills the content area
     * with white.
     */
    public void showLoading(boolean overlay) {
        WmLogger.log(TAG, "showLoading begin");
        showLoading();
        if (!overlay) {
            getContentLoadingLayout().setContentOverlayColor(Color.WHITE);
        } else {
            getContentLoadingLayout().setContentOverlayColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        WmLogger.log(TAG, "showLoading end");
    }

    /**
     * Parses the response into mDMContext, builds a new page model and sends it to the engine. It
     * returns false without changing anything if the response lacks a "data" object or initMagex
     * has not run.
     */
    private boolean renderPage(JSONObject jsonObject, MageXEngineV2.PageUpdateCallback callback,
                               boolean delayPageForceUpdate, ActionCodeEvent event) {
        WmLogger.log(TAG, "renderPage begin " + (SystemClock.elapsedRealtime() - mBeginTime));
        if (jsonObject == null || jsonObject.getJSONObject("data") == null || mDMContext == null
                || mParseResponseHelper == null || mMagexEngine == null) {
            return false;
        }
        mParseResponseHelper.parseResponse(jsonObject);
        ModelContainer pageModel = ComponentParser.parsePage(mDMContext, jsonObject);
        // An earlier model is refreshed only when it is a different instance from the newly parsed
        // one.
        if (this.mPageModel != null && this.mPageModel != pageModel) {
            this.mPageModel.refresh();
        }
        this.mPageModel = pageModel;
        // The common dialog is re-checked on every render, so each response that carries one shows
        // it again.
        parseCommonDialog();

        WmLogger.log(TAG, "updatePageModel begin " + (SystemClock.elapsedRealtime() - mBeginTime));
        // Without a callback the engine is updated with no success or failure notice.
        if (callback != null) {
            mMagexEngine.updatePage(pageModel, callback);
            WmLogger.log(TAG, "updatePageModel end " + (SystemClock.elapsedRealtime() - mBeginTime));
        } else {
            mMagexEngine.updatePage(pageModel);
        }
        WmLogger.log(TAG, "renderPage end " + (SystemClock.elapsedRealtime() - mBeginTime));
        return true;

    }

    private void parseCommonDialog() {
        // Shows a dialog only when this named component exists and its fields hold a non-null
        // "commonDialog" object, which is converted to EleCommonDialogModel.
        IDMComponent component = mDMContext.getComponentByName("wmHiddenDialogModule_wmHiddenDialogModule");
        if (component != null && component.getFields() != null
                && component.getFields().containsKey("commonDialog")
                && component.getFields().getJSONObject("commonDialog") != null) {
            EleCommonDialogModel commonDialogModel = component.getFields().getJSONObject("commonDialog").toJavaObject(EleCommonDialogModel.class);
            if (commonDialogModel != null) {
                // The dialog is marked so that only the top activity acts on it.
                commonDialogModel.setJustOnlyTopActivityEffective(true);
                CheckoutDialogHelper.showCommonDialog(this, commonDialogModel, null);
            }
        }
    }

    /**
     * 回写之父组件并刷新
     */
    protected void refreshRoot(WritebackActionCodeEvent event) {
        // Tags the event with this page's component key and posts it on the shared event bus. A
        // receiving instance of this class handles it in onEvent(WritebackActionCodeEvent).
        event.setComponentKey(componentKey);
        EventBusWrapper.getDefault().post(event);
    }

    @Override
    public String getPageName() {
        return "Page_Check";
    }

    /**
     * Called once in onCreate before the first build. build uses the result without a null check.
     */
    protected abstract WMBasePresenter getPresenter();

    @Override
    public String getSpmb() {
        return "";
    }

    /**
     * Runs after init(), so the views, toolbar and engine already exist.
     */
    protected void initStyle() {
    }

    /**
     * Receives the code that was passed to build, once the engine confirms the render.
     */
    protected void onRenderSuccess(int code) {

    }

    /**
     * The returned handlers are appended to the common ones; returning null or an empty list adds
     * none.
     */
    protected List<EventHandler> registerCustomizeEventHandler() {
        return null;
    }
}
