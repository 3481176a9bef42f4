/*
 * Shows a checkout panel as its own activity and renders the child components of an opening event
 * into a recycler view through a MageX engine. A static show call first stores the parent
 * component, the event's components and the next render root in static fields, then passes the
 * component key, the placeholder and the event and parent fields as JSON strings through the
 * intent. onCreate sets up the window, the views and the engine in that order; 50 ms after
 * post-create, build parses the shared components into a page model and hands it to the engine.
 * Selections made in the panel arrive as event-bus events and go out as write-back events; when
 * the panel stays open, the returned data context rebuilds the page through update.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.support.ReadableException;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.event.OpenPopupWindowEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.model.PaySelectEvent;
import me.ele.booking.ui.checkout.dynamic.entertao.model.PopupCloseEvent;
import me.ele.booking.ui.checkout.dynamic.entertao.model.RedPacketSelectEvent;
import me.ele.booking.ui.checkout.dynamic.entertao.model.UltronPopupWindowModel;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;
import me.ele.booking.ui.checkout.dynamic.entertao.ultron.UltronUtil;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.ElemeBlackLoadingDialog;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.error.MageXException;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.model.ViewModel2;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.action.model.MistParams;
import me.ele.service.bridge.StringTriple;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 * Half-screen, wrap-content or full-screen popup whose layout mode comes from the css of the
 * opening event's fields.
 */
public class UltronPopupWindowActivity extends BasePopupWindowActivity {

    private static final String TAG = UltronPopupWindowActivity.class.getSimpleName();

    private static final String COMPONENT_KEY = "componentKey";
    private static final String DMEVENT_FIELDS = "dmEventFields";
    private static final String PARENT_COMPONENT_FIELDS = "parentComponentFields";
    private static final String MAGEX_PLACEHOLDER = "magexPlaceholder";
    private static final String POPUP_CODE_DEFAULT = "unknown";
    /**
     * Static, so it is replaced by each new instance in initEngine; build and update both parse
     * components with it.
     */
    private static DMContext mDMContext;
    private MageXEngineV2 mMagexEngine;
    private RecyclerView mRecyclerView;
    private FrameLayout mTopContainer;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;
    private FrameLayout mBodyContainer;
    private ArrayList<EventHandler> mEventHandlerList;
    /**
     * One requester per activity, used only for the exchangePopup Mist event.
     */
    ExchangePopupRequester exchangePopupRequester = new ExchangePopupRequester();
    /**
     * Last model handed to the engine; a replaced model is refreshed, and so is the current one on
     * destroy.
     */
    private ModelContainer mPageModel;
    private ConstraintLayout vBottomLayout;
    private View vOverLay;
    private View vRoot;
    private View mBlankView;

    /**
     * Read in onCreate and replaced by the setIntent override; build reads its extras from this
     * field, not from getIntent.
     */
    private Intent intent;
    private String componentKey;
    private String magexPlaceholder;
    /**
     * Parsed from the intent in build and replaced in update; the red-packet handlers do nothing
     * while it is null.
     */
    private JSONObject parentComponentFields;

    private ElemeBlackLoadingDialog mLoadingDialog;
    /**
     * Shared static list filled by setComponents; show fills it before launch, and finish and
     * onDestroy clear it, so it must be filled again before every launch.
     */
    private static List<IDMComponent> mComponents = new ArrayList<>();
    /**
     * Looked up by the event's nextRenderRoot name at show time and read only by getSyncPageInfo.
     */
    private static IDMComponent mNextRenderRoot;
    /**
     * Only overwritten by a non-empty code, so the first show overload resets it to "unknown",
     * while an empty code passed to the second overload keeps the previous value.
     */
    private static String mPopupCode = POPUP_CODE_DEFAULT;
    /**
     * Stays false unless getSyncPageInfo takes its sync branch; it is reported with each timing
     * record.
     */
    private boolean mSync = false;

    /**
     * Picks the event for this placeholder from the component's event map and opens the panel with
     * the default popup code.
     */
    public static void show(@NonNull Activity activity, IDMComponent component, String magexPlaceholder, IDMContext context) {
        WmLogger.log(TAG, "show 1");
        show(activity,
                component,
                OpenPopupWindowEventHandler.getDMEvent(magexPlaceholder, component.getEventMap()),
                magexPlaceholder,
                context,
                POPUP_CODE_DEFAULT);
    }

    /**
     * Returns without opening anything when the parent component or the event is null; all static
     * state is set before startActivity so that the new instance finds it in onCreate and build.
     */
    public static void show(@NonNull Activity activity, IDMComponent mParentComponent, DMEvent dmEvent, String magexPlaceholder, IDMContext context, String popupCode) {
        if (mParentComponent == null || dmEvent == null) {
            return;
        }
        WmLogger.log(TAG, "show 2");
        UltronPopupWindowActivity.mParentComponent = mParentComponent;
        if (!TextUtils.isEmpty(popupCode)) {
            mPopupCode = popupCode;
        }
        Intent intent = new Intent(activity, UltronPopupWindowActivity.class);
        intent.putExtra(COMPONENT_KEY, mParentComponent.getKey());
        // Event fields and parent fields travel as JSON strings and are parsed back in build.
        intent.putExtra(DMEVENT_FIELDS, dmEvent.getFields().toJSONString());
        intent.putExtra(PARENT_COMPONENT_FIELDS, mParentComponent.getFields().toJSONString());
        intent.putExtra(MAGEX_PLACEHOLDER, magexPlaceholder);
        setComponents(dmEvent.getComponents());
        // context is dereferenced here, so callers must pass a non-null data context; a missing
        // name leaves mNextRenderRoot null and sync preload off.
        mNextRenderRoot = context.getComponentByName(dmEvent.getFields().getString("nextRenderRoot"));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The red-packet panel is recognised only by this exact key, compared ignoring case; it
     * changes the page name, the spm value and the back-key handling.
     */
    private boolean isRedPacket() {
        return "elemeCheckoutCoupon_elemeCheckoutCoupon".equalsIgnoreCase(componentKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WmLogger.log(TAG, "onCreate");
        // Extras are read before super.onCreate so componentKey, which isRedPacket, getPageName
        // and getSpmb depend on, is already set while the base class runs.
        intent = getIntent();
        if (intent != null) {
            componentKey = intent.getStringExtra(COMPONENT_KEY);
            magexPlaceholder = intent.getStringExtra(MAGEX_PLACEHOLDER);
            WmLogger.log(TAG, "componentKey=" + componentKey + " magexPlaceholder=" + magexPlaceholder);
        }
        super.onCreate(savedInstanceState);
        // 恢复的实例不重建，直接关闭
        if (savedInstanceState != null) {
            finish();
            return;
        }

        WmLogger.log(TAG, "onCreate");
        // The content view must exist before initViews looks up views, and initViews must run
        // before initEngine because createContainer hands those views to the engine.
        initConfig();
        initViews();
        initEngine();

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WmLogger.log(TAG, "onPostCreate");
        // build and buildRefresh run on the main thread 50 ms after post-create; build goes first
        // because buildRefresh reads parentComponentFields, which build sets.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                build();
                buildRefresh();
            }
        }, 50);
    }

    /**
     * Re-sends the coupons already selected in the parent fields, with action type "1" and
     * needClose false, so the panel stays open and refreshes from the response. Example: a map
     * {"g1":[],"g2":["x"]} makes hasIds true at g2 and sends one event; a null map, an empty map
     * or all-empty arrays send nothing.
     */
    private void buildRefresh() {
        WmLogger.log(TAG, "buildRefresh");
        //红包面板单独触发一次
        RedPacketSelectEvent refreshEvent = new RedPacketSelectEvent();
        refreshEvent.setNeedClose(false);
        refreshEvent.setActionType("1");
        JSONObject selectedCouponMap = refreshEvent.getSelectedCouponMap(parentComponentFields);
        boolean hasIds = false;
        if (selectedCouponMap != null && !selectedCouponMap.isEmpty()) {
            Iterator<String> iterator = selectedCouponMap.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                JSONArray jsonArray = selectedCouponMap.getJSONArray(next);
                if (jsonArray != null && !jsonArray.isEmpty()) {
                    hasIds = true;
                    break;
                }
            }

            if (hasIds) {
                //选了券时，将已选的券再次传回请求一次
                onEvent(refreshEvent);
            }
        }
    }

    /**
     * Rebuilds the page from a fresher copy of the parent component, picking the event by the
     * placeholder this panel was opened with; a null component or null fields leave the page
     * unchanged. Parsing still uses mDMContext from initEngine, not the context the component came
     * from.
     */
    private void update(IDMComponent mParentComponent) {
        WmLogger.log(TAG, "update");

        if (mParentComponent == null || mParentComponent.getFields() == null) {
            return;
        }
        this.parentComponentFields = mParentComponent.getFields();
        DMEvent dmEvent = OpenPopupWindowEventHandler.getDMEvent(magexPlaceholder, mParentComponent.getEventMap());
        if (dmEvent != null) {
            setComponents(dmEvent.getComponents());
            ModelContainer modelContainer = ComponentParser.parseComponents(mDMContext, mComponents);
            mMagexEngine.updatePage(modelContainer);
            // The old model is refreshed only after the engine has the new one, and only when it
            // is a different object.
            if (mPageModel != null && mPageModel != modelContainer) {
                mPageModel.refresh();
            }
            mPageModel = modelContainer;
        }
    }

    /**
     * Needs a non-empty component key, event fields and parent fields, and both parses must
     * succeed; otherwise it only logs "build error" and the panel stays open and empty.
     */
    private void build() {
        WmLogger.log(TAG, "build");
        if (intent != null) {
            String dmEventFields = intent.getStringExtra(DMEVENT_FIELDS);
            String parentComponentFields = intent.getStringExtra(PARENT_COMPONENT_FIELDS);
            if (StringUtils2.isNotEmpty(componentKey) && StringUtils2.isNotEmpty(dmEventFields) && StringUtils2.isNotEmpty(parentComponentFields)) {
                this.parentComponentFields = JSON.parseObject(parentComponentFields);
                UltronPopupWindowModel model = JSON.parseObject(dmEventFields, UltronPopupWindowModel.class);
                if (model != null && this.parentComponentFields != null) {
                    initCss(model);
                    ModelContainer modelContainer = ComponentParser.parseComponents(mDMContext, mComponents);
                    // 同步预加载
                    modelContainer.layout = getSyncPageInfo();
                    // layout is set before updatePage so the engine sees the sync settings for
                    // this first render.
                    if (mPageModel != null && mPageModel != modelContainer) {
                        mPageModel.refresh();
                    }
                    mPageModel = modelContainer;
                    mMagexEngine.updatePage(mPageModel, new MageXEngineV2.PageUpdateCallback() {
                        @Override
                        public void onPageUpdateSuccess() {
                            WmLogger.log(TAG, "onPageUpdateSuccess");
                            slsBuildTiming(1, "Displayed");
                        }

                        @Override
                        public void onPageUpdateFail(MageXException exception) {
                            WmLogger.log(TAG, "onPageUpdateFail");
                            // Error code 1 shows the template-download toast and is tracked as
                            // SyncFailed, any other code as RenderFailed; both close the panel.
                            if (exception.getErrorCode() == 1) {
                                CheckoutEventUtils.showToast("模版下载失败");
                                slsBuildTiming(0, "SyncFailed");
                            } else {
                                slsBuildTiming(0, "RenderFailed");
                            }
                            finish();
                        }
                    });
                    // Returning here skips the build-error log, which is reached only when a
                    // precondition or a parse fails.
                    return;
                }
            }
        }
        CheckoutEventUtils.log(TAG, "build error");
    }

    /**
     * Records 1 for a displayed panel and 0 for a failed one, tagged with the popup code and
     * whether sync preload was on.
     */
    private void slsBuildTiming(int timing, String popupState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("popupState", popupState);
        params.put("popupCode", mPopupCode);
        params.put("sync", mSync ? "1" : "0");
        SlsUtils.slsTrackTimingBase("Magex2Popup", timing, params, null, false);
    }

    /**
     * All settings default to false, false and 0 unless the ultron_popup_sync test is enabled and
     * the next render root has fields; each missing key falls back on its own. Example: fields
     * {"sync":true} give sync true, requireNewTemplate false, syncTimeout 0, and set mSync to
     * true.
     */
    private ViewModel2 getSyncPageInfo() {
        ViewModel2 viewModel2 = new ViewModel2();
        boolean enableUltronPopupSync = AbTestHelper.isTargetValueSimple("ultron_popup_sync", "enable");
        WmLogger.log(TAG, "enableUltronPopupSync=" + enableUltronPopupSync);
        if (enableUltronPopupSync && mNextRenderRoot != null && mNextRenderRoot.getFields() != null) {
            viewModel2.sync = mNextRenderRoot.getFields().getBoolean("sync") == null ? false : mNextRenderRoot.getFields().getBoolean("sync");
            mSync = viewModel2.sync;
            viewModel2.requireNewTemplate = mNextRenderRoot.getFields().getBoolean("requireNewTemplate") == null ? false : mNextRenderRoot.getFields().getBoolean("requireNewTemplate");
            viewModel2.syncTimeout = mNextRenderRoot.getFields().getInteger("syncTimeout") == null ? 0 : mNextRenderRoot.getFields().getInteger("syncTimeout");
        }
        return viewModel2;
    }

    /**
     * magexPlaceholder is dereferenced, so it must be non-null whenever css is present; a model
     * without css keeps the layout's defaults.
     */
    private void initCss(UltronPopupWindowModel model) {
        if (model.getCss() == null) {
            return;
        }

        // The dinnerware, delivery-time and pickup-time panels and the contactless popup code are
        // forced to wrap content whatever height the css asks for.
        if (magexPlaceholder.equals("clickDinnerware")
                || magexPlaceholder.equals("clickDeliveryTime")
                || magexPlaceholder.equals("clickPickupTime")
                || "POPUP_CONTACTLESS".equals(mPopupCode)) {
            WmLogger.log(TAG, "setHeightMode HEIGHT_MODE_WRAP_CONTENT");
            model.getCss().setHeightMode(UltronPopupWindowModel.CssBean.HEIGHT_MODE_WRAP_CONTENT);
        }

        // Wrap content: dimmed root, rounded white sheet sized to its content, and a visible
        // overlay whose tap closes the panel.
        if (UltronPopupWindowModel.CssBean.HEIGHT_MODE_WRAP_CONTENT == model.getCss().getHeightMode()) {
            WmLogger.log(TAG, "wrap content");
            vRoot.setBackgroundColor(ResourceHelper.getColor(R.color.ultron_popup_window_over_lay_bg));
            vBottomLayout.setBackgroundResource(R.drawable.halfscreen_content_white_bg);
            vBottomLayout.setPadding(0, 0, 0, 0);
            vOverLay.setVisibility(View.VISIBLE);
            vBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            vBottomLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        } else {
            WmLogger.log(TAG, "match parent");
            // Height is a fraction of the screen and defaults to 1; a non-numeric value throws.
            // Example: "0.6" on a 2000 px screen gives a 1200 px sheet, while any value of at
            // least 1 or at most 0 goes to the full-screen branch.
            float height = StringUtils2.isNotEmpty(model.getCss().getHeight()) ? Float.parseFloat(model.getCss().getHeight()) : 1f;
            if (height < 1 && height > 0) {
                // 半屏黑色阴影
                vRoot.setBackgroundColor(ResourceHelper.getColor(R.color.ultron_popup_window_over_lay_bg));
                // 半屏带圆角白色背景
                vBottomLayout.setBackgroundResource(R.drawable.halfscreen_content_bg);
                vBottomLayout.setPadding(0, 0, 0, 0);
                vOverLay.setVisibility(View.VISIBLE);
                vBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * ScreenUtil2.getScreenHeight())));
            } else {
                //状态栏
                StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
                StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
                vRoot.setBackgroundColor(Color.WHITE);
                vBottomLayout.setBackground(null);
                vBottomLayout.setBackgroundColor(ColorUtils2.parseColor(model.getCss().getBgColor()));
                vBottomLayout.setPadding(0, ScreenUtil2.getStatusBarHeight(), 0, 0);

                vOverLay.setVisibility(View.GONE);
                vBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBodyContainer.getLayoutParams();
                // Height 0 with vertical weight 1 lets the body take the space left in the
                // constraint chain once the blank view is gone.
                layoutParams.height = 0;
                layoutParams.verticalWeight = 1f;
                mBodyContainer.setLayoutParams(layoutParams);
                mBlankView.setVisibility(View.GONE);
            }
        }
    }

    private void initConfig() {
        //去掉半透明浮层
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.ultron_popup_window);
    }

    private void initEngine() {
        // Stub lifecycle that ignores observers and always reports INITIALIZED, so anything the
        // engine registers on it receives no lifecycle changes from this activity.
        Lifecycle mLifecycle = new Lifecycle() {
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
        mMagexEngine = new MageXEngineV2(getContext(), mLifecycle, createContainer());
        registerEventHandler();
        // Created after the engine and shared through the static field with build and update.
        mDMContext = new DMContext(false, getContext());
    }

    private void registerEventHandler() {
        // The fire-event listener only logs; the actual handling comes from the handlers
        // registered below.
        mMagexEngine.getRenderer().addFireEventListener(new FireEventAction.FireEventListener() {
            @Override
            public void onFireEvent(int i, String s, Object o) {
                CheckoutEventUtils.log(TAG, "fireEvent:sender: index:" + i + " name:" + s);
            }
        });
        // Handlers are generated once per activity, when the list is null or empty, and then
        // registered on the engine.
        if (mEventHandlerList == null || mEventHandlerList.isEmpty()) {
            mEventHandlerList = UltronUtil.generateEventHandler();
        }
        UltronUtil.registerEventHandler(mMagexEngine, mEventHandlerList);
    }

    /**
     * Calls onDestroy on each non-null handler; the list itself is left as it is.
     */
    private void unRegisterEventHandler() {
        if (mEventHandlerList != null) {
            for (int i = 0; i < mEventHandlerList.size(); i++) {
                if (null != mEventHandlerList.get(i)) {
                    mEventHandlerList.get(i).onDestroy();
                }
            }
        }
    }

    private void initViews() {
        mLoadingDialog = new ElemeBlackLoadingDialog(this);
        // Not cancelable, so it stays until a request's onFinish dismisses it.
        mLoadingDialog.setCancelable(false);
        mRecyclerView = findViewById(R.id.recycler_view);

        vBottomLayout = findViewById(R.id.bottom_layout);
        vOverLay = findViewById(R.id.over_lay);
        vOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vRoot = findViewById(R.id.root);
        mTopContainer = vRoot.findViewById(R.id.top_view_container);
        mHeaderContainer = vRoot.findViewById(R.id.header_container);
        mFooterContainer = vRoot.findViewById(R.id.footer_container);
        mBodyContainer = vRoot.findViewById(R.id.body_container);
        mBlankView = vRoot.findViewById(R.id.blank_view);
    }

    /**
     * Maps the layout's views to the engine's slots, with the top container used as the empty
     * layout.
     */
    private RecyclerLayoutHolder createContainer() {

        RecyclerLayoutHolder mRecyclerViewContainer = new RecyclerLayoutHolder();
        mRecyclerViewContainer.recyclerView = mRecyclerView;
        mRecyclerViewContainer.emptyLayout = mTopContainer;
        mRecyclerViewContainer.headerLayout = mHeaderContainer;
        mRecyclerViewContainer.footerLayout = mFooterContainer;
        return mRecyclerViewContainer;
    }

    public static List<IDMComponent> getComponents() {
        return mComponents;
    }

    /**
     * Always clears first, so a null or empty list leaves no components; otherwise it copies the
     * references in order.
     */
    public static void setComponents(List<IDMComponent> components) {
        mComponents.clear();
        if (components == null || components.isEmpty()) {
            return;
        }
        mComponents.addAll(components);
    }

    @Override
    public void setIntent(Intent newIntent) {
        this.intent = newIntent;
    }

    public String getComponentKey() {
        return componentKey;
    }

    public void setComponentKey(String componentKey) {
        this.componentKey = componentKey;
    }

    @Override
    public String getSpmb() {
        // The red-packet panel reports its own spm value and page name; every other panel shares
        // the checkout ones.
        if (isRedPacket()) {
            return "13316922";
        }
        return "11834809";
    }

    @Override
    public String getPageName() {
        if (isRedPacket()) {
            return "coupon_select_new";
        }
        return "Page_Check";
    }

    /**
     * Closes only when the event's context is this activity's context, so other panels ignore it.
     */
    public void onEvent(PopupCloseEvent popupCloseEvent) {
        if (getContext().equals(popupCloseEvent.getContext())) {
            finish();
        }
    }

    /**
     * Closes first, then writes the selected ids back as JSON under this panel's component key.
     */
    public void onEvent(PaySelectEvent paySelectEvent) {
        CheckoutEventUtils.logEvent(paySelectEvent);
        finish();
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        writebackActionCodeEvent.writeback("selectedIds",
                JSON.toJSONString(paySelectEvent.getSelectedIds()));
        writebackActionCodeEvent.setComponentKey(componentKey);
        EventBusWrapper.getDefault().post(writebackActionCodeEvent);
    }

    /**
     * 红包面板相关事件入口
     */
    public void onEvent(final RedPacketSelectEvent event) {
        // Turns a panel action into a write-back event for the parent component. With needClose
        // false, a successful response rebuilds the page from the returned data context; with
        // needClose true, the panel closes right after posting.
        WmLogger.log(TAG, "onEvent RedPacketSelectEvent");

        CheckoutEventUtils.logEvent(event);

        // Ignored until build or update has set the parent fields.
        if (parentComponentFields == null) {
            return;
        }

        final String actionType = event.getActionType();

        if (StringUtils2.isEmpty(actionType)) {
            return;
        }

        final WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        // The retry flag comes from the event; onFailure reposts once and clears it, so there is
        // at most one retry.
        writebackActionCodeEvent.setNeedRetry(event.canActionType0Retryed());
        writebackActionCodeEvent.setComponentKey(componentKey);

        // Action "10000" only writes back the expanded invalid-group list as request type 2, with
        // no loading dialog and no callback.
        if ("10000".equalsIgnoreCase(actionType)) {
            writebackActionCodeEvent.setRequest(WritebackActionCodeEvent.REQUEST_TYPE_2);
            writebackActionCodeEvent.writeback("expandInvalidCouponGroupList",
                    event.getInvalidExpandGroupList(parentComponentFields));
            EventBusWrapper.getDefault().post(writebackActionCodeEvent);
            return;
        }

        writebackActionCodeEvent.writeback("actionType", actionType);
        // The selected-coupon map is left out of the write-back when the event yields none.
        JSONObject selectedCouponMap = event.getSelectedCouponMap(parentComponentFields);
        if (selectedCouponMap != null) {
            writebackActionCodeEvent.writeback("selectedCouponMap", selectedCouponMap.toJSONString());
        }

        writebackActionCodeEvent.setResultCode("resultCodeRedPacketSelectEvent");

        writebackActionCodeEvent.setCallback(new ActionCodeEvent.Callback() {
            @Override
            public void onSuccess(JSONObject modelMap) {
                // 面板不关闭时，用返回的新数据刷新红包组件
                if (!event.isNeedClose()) {
                    // The component for this key in the new context feeds update, and the context
                    // is then cleared from the response map.
                    DMContext newDMContext = (DMContext) modelMap.get("DMContext");
                    if (newDMContext != null) {
                        IDMComponent component = newDMContext.getComponentByName(componentKey);
                        UltronPopupWindowActivity.this.update(component);
                        modelMap.put("DMContext", null);
                    }
                }
            }

            @Override
            public void onFailure(boolean error, ReadableException ie) {
                if (writebackActionCodeEvent.isNeedRetry()) {
                    writebackActionCodeEvent.setNeedRetry(false);
                    EventBusWrapper.getDefault().post(writebackActionCodeEvent);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and hides the loading shown before posting.
                mLoadingDialog.dismiss();
            }
        });

        mLoadingDialog.show("加载中");
        EventBusWrapper.getDefault().post(writebackActionCodeEvent);
        if (event.isNeedClose()) {
            finish();
        }
    }

    /**
     * Handles only the exchangePopup Mist event; missing exchange params or group code send
     * nothing.
     */
    public void onEvent(MistParams mistParams) {
        WmLogger.log(TAG, "onEvent PostMistEvent");
        CheckoutEventUtils.logEvent(mistParams);
        if ("exchangePopup".equals(mistParams.getName())) {
            String exchangeParams = mistParams.getString("exchangeParams", "");
            String matchGroupCode = mistParams.getString("matchGroupCode", "");
            // Defaults to 2, so without the parameter a successful exchange keeps the panel open.
            int exchangeSuccessAction = mistParams.getInt("exchangeSuccessAction", 2);

            if (StringUtils2.isEmpty(exchangeParams) || StringUtils2.isEmpty(matchGroupCode)) {
                return;
            }
            mLoadingDialog.show();
            exchangePopupRequester.sendRequest(exchangeParams, new CheckoutMtopCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    // 响应正确
                    if (response != null && response.containsKey("data")) {
                        JSONObject dataJSON = response.getJSONObject("data");
                        if (dataJSON != null && dataJSON.containsKey("result")) {
                            JSONObject result = dataJSON.getJSONObject("result");
                            if (result != null) {
                                CheckoutEventUtils.showToast("兑换成功");
                                RedPacketSelectEvent event = new RedPacketSelectEvent();
                                event.setIsChecked(1);
                                event.setGroupId(matchGroupCode);
                                event.setIdentifier(result.toJSONString());
                                // Example: action 1 closes the panel with action type "4", any
                                // other value stays open with type "3"; the exchanged result's
                                // JSON becomes the coupon identifier in the matched group.
                                if (1 == exchangeSuccessAction) {
                                    event.setNeedClose(true);
                                    event.setActionType("4");
                                } else {
                                    event.setNeedClose(false);
                                    event.setActionType("3");
                                }
                                UltronPopupWindowActivity.this.onEvent(event);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(CheckoutException e) {
                    super.onFailure(e);
                    CheckoutEventUtils.showToast(e.readableMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // 兑换权益接口回来隐藏loading
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Only a non-null triple whose secondary value is redPacketRefresh triggers refresh.
     */
    public void onEvent(StringTriple stringTriple) {
        CheckoutEventUtils.logEvent(stringTriple);
        if (stringTriple != null && "redPacketRefresh".equals(stringTriple.getSecondary())) {
            refresh();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In the red-packet panel, back does not close directly but posts an action "0" close
        // event; returning true consumes the key, and every other key or panel goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isRedPacket()) {
            RedPacketSelectEvent redPacketSelectEvent = new RedPacketSelectEvent();
            redPacketSelectEvent.setActionType("0");
            redPacketSelectEvent.setNeedClose(true);
            EventBusWrapper.getDefault().post(redPacketSelectEvent);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Asks for a refresh by posting action type "5".
     */
    private void refresh() {

        RedPacketSelectEvent redPacketSelectEvent = new RedPacketSelectEvent();
        redPacketSelectEvent.setActionType("5");
        EventBusWrapper.getDefault().post(redPacketSelectEvent);

    }

    @Override
    public void finish() {
        // The shared components are cleared before closing so a later show starts from an empty
        // list; 0,0 removes the exit animation.
        mComponents.clear();
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Cleared again because the activity can be destroyed without finish; handlers are
        // released and the current model refreshed.
        mComponents.clear();
        unRegisterEventHandler();
        if (mPageModel != null) {
            mPageModel.refresh();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The engine is null when a restored instance was closed in onCreate before initEngine
        // ran; clearing the render cache makes the next render start fresh for the new
        // configuration.
        if (mMagexEngine != null) {
            mMagexEngine.clearRenderCache();
        }
    }
}
