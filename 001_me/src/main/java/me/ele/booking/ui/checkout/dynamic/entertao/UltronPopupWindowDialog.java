/*
 * Shows a dialog inside the checkout page that renders a list of Ultron components through a MageX
 * engine, either as a half-screen panel over a dimmed overlay or full screen. The static show
 * method packs the triggering event's fields and the parent component's key and fields into an
 * Intent, and hands the event's components to a new dialog. onCreate sets up the window, views and
 * engine in that order, and onStart parses the Intent, applies the height style and renders. While
 * attached to a window the dialog listens on the app event bus, where it turns selection events
 * into writeback events tagged with the parent component key. A successful writeback can re-render
 * the list from the returned data context.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.error.ApiError;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.WindowStyler;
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
import me.ele.booking.ui.checkout.dynamic.util.DynamicLogger;
import me.ele.component.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex2.data.builder.MageXDataBuilder;
import me.ele.component.magex2.event.MageXEventHandler;
import me.ele.component.magex2.view.container.MageXContainer;
import me.ele.component.magex2.model.MageXRenderData;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.mist.event.MistEventDispatcher;
import me.ele.component.mist.event.model.MistEvent;
import me.ele.service.message.NamedEvent;

/**
 * Ultron 结算页内的浮层
 * 将Ultron的Component绑定生成Mage数据之后交给MageX来渲染
 */
@Deprecated
public class UltronPopupWindowDialog extends Dialog {

    public static final String TAG = UltronPopupWindowDialog.class.getSimpleName();

    /**
     * Intent extra keys that show writes and build reads back; the event fields travel as a JSON
     * string and the parent fields as a Serializable extra.
     */
    public static final String COMPONENT_KEY = "componentKey";

    public static final String DMEVENT_FIELDS = "dmEventFields";

    public static final String PARENT_COMPONENT_FIELDS = "parentComponentFields";

    /**
     * Set from the Intent in build and replaced in update; while it is null,
     * onEvent(RedPacketSelectEvent) ignores every event, and otherwise it is handed to
     * getSelectedCouponMap.
     */
    public JSONObject parentComponentFields;

    /**
     * Content panel whose background, padding and height initCss switches between the half-screen
     * and full-screen layouts.
     */
    public ConstraintLayout vBottomLayout;

    /**
     * 半透明遮罩，半屏时显示，全屏时隐藏，点击关闭弹窗
     */
    public View vOverLay;

    /**
     * 根布局
     */
    public View vRoot;

    /**
     * 承载顶部视图的容器
     */
    public FrameLayout mTopContainer;

    /**
     * 头部视图容器
     */
    public LinearLayout mHeaderContainer;

    /**
     * 底部视图容器
     */
    public LinearLayout mFooterContainer;

    /**
     * 承载主视图 ，列表的容器
     */
    public RecyclerView mRecyclerView;

    /**
     * 事件处理器
     */
    public ArrayList<MageXEventHandler> mEventHandlerList;

    /**
     * Ultron 把 Component组件绑定生 Mage数据之后，交给MageX的引擎执行渲染
     */
    public MageXEngineV2 mMagexEngine;

    /**
     * The same list instance is kept for the dialog's lifetime: setComponents refills it and
     * dismiss empties it, so the reference from getComponents follows those changes.
     */
    public List<IDMComponent> mComponents = new ArrayList<>();

    /**
     * Created in initDinamic and passed with mComponents to MageXDataBuilder each time the list is
     * rendered.
     */
    public DMContext mDMContext;

    /**
     * Read from the Intent in build; it tags every writeback event and is the name looked up in
     * the returned DMContext after a successful coupon writeback.
     */
    public String componentKey;

    public UltronPopupWindowModel ultronPopupWindowModel;

    public EleErrorView mErrorView;

    public FrameLayout vErrorContainer;

    /**
     * Filled by ViewInjector.inject in the constructor; used only for the exchangePopup Mist
     * event.
     */
    @Inject
    public ExchangePopupRequester exchangePopupRequester;

    /**
     * Must be set before the dialog starts, because build reads it in onStart; when it is null,
     * build only writes a log line.
     */
    public Intent intent;

    public ElemeBlackLoadingDialog mLoadingDialog;

    /**
     * Does nothing unless the activity, the parent component and the event are all non-null.
     */
    public static void show(@NonNull Activity activity, IDMComponent parentComponent, DMEvent dmEvent) {
        if (activity != null && parentComponent != null && dmEvent != null) {
            Intent intent = new Intent();
            intent.putExtra(DMEVENT_FIELDS, dmEvent.getFields().toJSONString());
            intent.putExtra(COMPONENT_KEY, parentComponent.getKey());
            intent.putExtra(PARENT_COMPONENT_FIELDS, parentComponent.getFields());
            UltronPopupWindowDialog dialog = new UltronPopupWindowDialog(activity);
            dialog.setIntent(intent);
            dialog.setComponents(dmEvent.getComponents());
            // For the parent key checked below, back posts a RedPacketSelectEvent with action type
            // "0" and needClose set, and consumes the key, so the default back handling does not
            // dismiss. This dialog's own handler then posts the writeback and dismisses, provided
            // parent fields were set. For any other key it returns false and back behaves as
            // usual.
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if ("elemeCheckoutCoupon_elemeCheckoutCoupon".equalsIgnoreCase(parentComponent.getKey())) {
                            RedPacketSelectEvent selectEvent = new RedPacketSelectEvent();
                            selectEvent.setActionType("0");
                            selectEvent.setNeedClose(true);
                            AppEventBus.getInstance().post(selectEvent);
                            return true;
                        }
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    /**
     * Injection runs here before any view exists, so only injected fields such as
     * exchangePopupRequester are ready at this point.
     */
    public UltronPopupWindowDialog(@NonNull Context context) {
        super(context, R.style.spd_FullScreenDialog);
        ViewInjector.inject((Object) this);
        mLoadingDialog = new ElemeBlackLoadingDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initConfig sets the content view that initViews searches, and
        // initViews must fill the container views before initDinamic builds the engine around
        // them.
        super.onCreate(savedInstanceState);
        initConfig();
        initViews();
        initDinamic();
    }

    @Override
    public void onStart() {
        // Runs on every start, so each time the dialog is shown it re-parses the Intent and
        // renders again before the dialog becomes visible.
        build();
        super.onStart();
    }

    /**
     * Only acts when the component, its fields, the event and its components are all present. It
     * replaces the parent fields and components, then renders fresh data built with the existing
     * DMContext.
     */
    private void update(IDMComponent component, DMEvent dmEvent) {
        if (component != null && dmEvent != null && component.getFields() != null && dmEvent.getComponents() != null) {
            parentComponentFields = component.getFields();
            setComponents(dmEvent.getComponents());
            MageXRenderData renderData = MageXDataBuilder.build(mDMContext, mComponents);
            if (renderData != null) {
                mMagexEngine.render(renderData);
            }
        }
    }

    /**
     * 创建 popupwindow
     */
    private void build() {
        if (intent != null) {
            String dmEventFields = intent.getStringExtra(DMEVENT_FIELDS);
            parentComponentFields = (JSONObject) intent.getSerializableExtra(PARENT_COMPONENT_FIELDS);
            componentKey = intent.getStringExtra(COMPONENT_KEY);
            // Both the key and the event fields must be non-empty; otherwise control falls through
            // to the log line.
            if (StringUtils2.isNotEmpty(componentKey) && StringUtils2.isNotEmpty(dmEventFields)) {
                ultronPopupWindowModel = JSON.parseObject(dmEventFields, UltronPopupWindowModel.class);
                if (ultronPopupWindowModel != null) {
                    initCss(ultronPopupWindowModel);
                    MageXRenderData renderData = MageXDataBuilder.build(mDMContext, mComponents);
                    if (renderData != null) {
                        mMagexEngine.render(renderData);
                        // The return skips the log, so the log is reached only when the Intent is
                        // missing, a string is empty, parsing yields null or no render data is
                        // built.
                        return;
                    }
                }
            }
        }
        DynamicLogger.log(TAG, "build errer ");
    }

    /**
     * The css height is a fraction of the screen height. For example, "0.6" on a 2000 px screen
     * gives a 1200 px half-screen panel. An absent height keeps 1 and gives full screen, as do
     * values of 0 or below and 1 or above. When css is null, the layout is left untouched.
     */
    private void initCss(UltronPopupWindowModel ultronPopupWindowModel) {
        if (ultronPopupWindowModel.getCss() != null) {
            float dialogHeightPercent = 1f;
            if (StringUtils2.isNotEmpty(ultronPopupWindowModel.getCss().getHeight())) {
                dialogHeightPercent = Float.parseFloat(ultronPopupWindowModel.getCss().getHeight());
            }
            if (dialogHeightPercent < 1 && dialogHeightPercent > 0) {
                vRoot.setBackgroundColor(ResourceUtils.getColor(me.ele.booking.R.color.ultron_popup_window_over_lay_bg));
                vBottomLayout.setBackgroundResource(me.ele.booking.R.drawable.halfscreen_content_bg);
                vBottomLayout.setPadding(0, 0, 0, 0);
                vOverLay.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (dialogHeightPercent * DensityUtils.getScreenHeight()));
                vBottomLayout.setLayoutParams(params);
            } else {
                vRoot.setBackgroundColor(Color.WHITE);
                vBottomLayout.setBackground(null);
                vBottomLayout.setBackgroundColor(ColorUtils.parseColor(ultronPopupWindowModel.getCss().getBgColor()));
                // In full screen the panel pads its top by the status bar height, because the
                // window may draw under a translucent status bar.
                vBottomLayout.setPadding(0, DensityUtils.getStatusBarHeight(), 0, 0);
                vOverLay.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);
                vBottomLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Sets a transparent window background and translucent status bar where supported. The content
     * view is set before the window is stretched to match parent, and binding happens last so the
     * bound views exist.
     */
    private void initConfig() {
        Window window = getWindow();
        if (AppUtils2.supportsTranslucentStatus()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowStyler.apply(window);
        setContentView(me.ele.booking.R.layout.ultron_popup_window);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ViewInjector.bind(this);
    }

    private void initDinamic() {
        DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
        builder.withDebug(false);
        DinamicXEngine.initialize(getContext(), builder.build());

        // Stub lifecycle handed to the engine: it ignores observers and always reports
        // INITIALIZED.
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

        // createContainer reads the views found in initViews, so this must follow it.
        mMagexEngine = new MageXEngineV2(getContext(), lifecycle, createContainer());
        registerEventHandler();

        mDMContext = new DMContext(false, getContext());
    }

    /**
     * 注册默认事件处理器
     */
    private void registerEventHandler() {
        // Logs each fired event's id and tag.
        mMagexEngine.getEventDispatcher().addOnFireEventListener(new MistEventDispatcher.OnFireEventListener() {
            @Override
            public void onFireEvent(int eventId, String tag, Object object) {
                DynamicLogger.log(TAG, "fireEvent:sender: index:" + eventId + " name:" + tag);
            }
        });

        // Default handlers are generated only when no handler list was supplied.
        if (mEventHandlerList == null || mEventHandlerList.isEmpty()) {
            mEventHandlerList = UltronUtil.generateEventHandler();
        }

        UltronUtil.registerEventHandler(mMagexEngine, mEventHandlerList);
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(me.ele.booking.R.id.recycler_view);
        vBottomLayout = findViewById(me.ele.booking.R.id.bottom_layout);
        vOverLay = findViewById(me.ele.booking.R.id.over_lay);

        vErrorContainer = findViewById(me.ele.booking.R.id.error_container);
        mErrorView = findViewById(me.ele.booking.R.id.error_view);

        // The overlay is visible only in half-screen mode, so tapping outside the panel dismisses
        // only there.
        vOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        vRoot = findViewById(me.ele.booking.R.id.root);
        mTopContainer = vRoot.findViewById(me.ele.booking.R.id.top_view_container);
        mHeaderContainer = vRoot.findViewById(me.ele.booking.R.id.header_container);
        mFooterContainer = vRoot.findViewById(me.ele.booking.R.id.footer_container);
    }

    private MageXContainer createContainer() {
        // MageX引擎渲染所用的容器：列表、顶部、头部和底部视图
        MageXContainer container = new MageXContainer();
        container.recyclerView = mRecyclerView;
        container.topContainer = mTopContainer;
        container.headerContainer = mHeaderContainer;
        container.footerContainer = mFooterContainer;
        return container;
    }

    public List<IDMComponent> getComponents() {
        return mComponents;
    }

    /**
     * Clears and then copies, so a null or empty argument leaves the dialog with no components.
     */
    public void setComponents(List<IDMComponent> components) {
        mComponents.clear();
        if (components != null && !components.isEmpty()) {
            mComponents.addAll(components);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getComponentKey() {
        return componentKey;
    }

    public void setComponentKey(String componentKey) {
        this.componentKey = componentKey;
    }

    /**
     * Dismisses only when the event names this dialog's context, so popups of other pages ignore
     * it.
     */
    @SuppressWarnings("unused")
    public void onEvent(PopupCloseEvent event) {
        if (getContext().equals(event.getContext())) {
            dismiss();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(PaySelectEvent event) {
        // The dialog closes before the writeback is posted; the selected ids are sent as a JSON
        // string under "selectedIds".
        dismiss();
        WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
        writebackEvent.writeback("selectedIds", JSON.toJSONString(event.getSelectedIds()));
        writebackEvent.setComponentKey(componentKey);
        AppEventBus.getInstance().post(writebackEvent);
    }

    @SuppressWarnings("unused")
    public void onEvent(RedPacketSelectEvent event) {
        if (null == parentComponentFields) {
            return;
        }
        // An empty action type is ignored. Any other value is posted with the component key, while
        // the loading dialog is shown.
        String actionType = event.getActionType();
        if (!StringUtils2.isEmpty(actionType)) {
            final WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
            writebackEvent.setComponentKey(componentKey);
            writebackEvent.writeback("actionType", actionType);
            // Only "1" and "3" carry the selected coupon map and the result code. If no map is
            // found for the parent fields, nothing is posted and no loading is shown.
            if ("1".equalsIgnoreCase(actionType) || "3".equalsIgnoreCase(actionType)) {
                JSONObject couponItemJson = event.getSelectedCouponMap(parentComponentFields);
                if (null == couponItemJson) {
                    return;
                }
                writebackEvent.writeback("selectedCouponMap", couponItemJson.toJSONString());
                writebackEvent.setResultCode("resultCodeRedPacketSelectEvent");
            }
            writebackEvent.setCallback(new ActionCodeEvent.Callback() {
                @Override
                public void onSuccess(JSONObject extras) {
                    // For "1" and "3", the receiver's extras are expected to hold the refreshed
                    // DMContext. The component with this key is found in it and its popup event
                    // re-renders the list; the entry is then cleared in extras.
                    if ("1".equalsIgnoreCase(actionType) || "3".equalsIgnoreCase(actionType)) {
                        DMContext dmContext = (DMContext) extras.get("DMContext");
                        if (dmContext != null) {
                            IDMComponent component = dmContext.getComponentByName(componentKey);
                            if (component != null) {
                                DMEvent dmEvent = (DMEvent) OpenPopupWindowEventHandler.getDMEvent(component.getEventMap());
                                update(component, dmEvent);
                            }
                            extras.put("DMContext", null);
                        }
                    }
                }

                @Override
                public void onFailure(boolean isNetworkError, ApiError error) {

                }

                @Override
                public void onFinish() {
                    // Hides the loading dialog shown just before the post.
                    mLoadingDialog.dismiss();
                }
            });
            mLoadingDialog.showLoading("加载中");
            AppEventBus.getInstance().post(writebackEvent);
            // Closing right after posting means the callback may arrive after dismissal.
            if (event.isNeedClose()) {
                dismiss();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(MistEvent event) {
        // Both exchangeParams and matchGroupCode must be non-empty. exchangeSuccessAction defaults
        // to 2, which takes the keep-open branch.
        if ("exchangePopup".equals(event.getName())) {
            String exchangeParams = event.getString("exchangeParams", "");
            String matchGroupCode = event.getString("matchGroupCode", "");
            int exchangeSuccessAction = event.getInt("exchangeSuccessAction", 2);
            if (StringUtils2.isEmpty(exchangeParams) || StringUtils2.isEmpty(matchGroupCode)) {
                return;
            }

            mLoadingDialog.show();
            exchangePopupRequester.sendRequest(exchangeParams, new CheckoutMtopCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    if (response != null && response.containsKey("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data != null && data.containsKey("result")) {
                            JSONObject result = data.getJSONObject("result");
                            if (result != null) {
                                // Builds a checked selection for the matched group, with the
                                // result JSON as identifier. Action 1 maps to type "4" with close,
                                // any other value to type "3" without close. Type "3" goes through
                                // the coupon-map writeback and re-render path, while "4" posts
                                // only the action type.
                                RedPacketSelectEvent event = new RedPacketSelectEvent();
                                event.setIsChecked(1);
                                event.setGroupId(matchGroupCode);
                                event.setIdentifier(result.toJSONString());
                                if (1 == exchangeSuccessAction) {
                                    event.setNeedClose(true);
                                    event.setActionType("4");
                                } else {
                                    event.setNeedClose(false);
                                    event.setActionType("3");
                                }
                                // Handled directly rather than posted on the bus, so this dialog
                                // processes it even though it created it.
                                UltronPopupWindowDialog.this.onEvent(event);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(CheckoutException exception) {
                    super.onFailure(exception);
                    // Failures are only logged; the list is left as it was.
                    DynamicLogger.logMessage(exception.readableMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Loading is hidden in onFinish, which runs for both the success and the
                    // failure outcome.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(NamedEvent event) {
        if (event != null && "redPacketRefresh".equals(event.getName())) {
            // The refresh event carries action type "5" and no close flag. This dialog's own
            // handler turns it into a writeback with only the action type.
            refresh();
        }
    }

    private void refresh() {
        RedPacketSelectEvent selectEvent = new RedPacketSelectEvent();
        selectEvent.setActionType("5");
        AppEventBus.getInstance().post(selectEvent);
    }

    @Override
    public void dismiss() {
        // Clearing here also empties the list that getComponents returned earlier.
        mComponents.clear();
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached to a window, so the onEvent handlers receive bus events
        // only during that time; detaching unregisters before the superclass runs.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        AppEventBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

}
