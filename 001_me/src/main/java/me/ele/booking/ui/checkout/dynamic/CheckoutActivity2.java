/*
 * Runs the dynamic checkout screen. It copies the order inputs from the launching intent, asks the
 * server to build an order, parses the reply into a component context (dmContext) and renders that
 * context through the MageX engine. Start-up must follow a fixed order: login check, schema setup,
 * view binding, engine creation, handler registration, then the first request, because each step
 * uses what the step before it set up. After that, user actions and results from other screens
 * arrive as event-bus onEvent calls. Several of them write values into a dmContext component and
 * send an update request, and its reply re-renders the page.
 */
package me.ele.booking.ui.checkout.dynamic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.exception.NetworkError;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.UserServiceProvider;
import me.ele.base.EventBus2;
import me.ele.base.GsonHelper;
import me.ele.base.error.ErrorInfo;
import me.ele.base.thread.BackgroundExecutor;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.booking.R;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.callback.AddressListCallback;
import me.ele.booking.ui.CheckoutAlerts;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutOverViewContainer;
import me.ele.booking.ui.checkout.dynamic.event.AddGreetingEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.ChangeAddressEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.CloseRecommendEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.MakeOrderEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.OnChangeEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.OpenUrlEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.ReloadDataEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.SelectEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.TabSwitchEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.TyingFoodEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.helper.InvoiceHelper;
import me.ele.booking.ui.checkout.dynamic.model.api.SchemaParam;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.OnRenewSVIPEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.ElemeBlackLoadingDialog;
import me.ele.booking.ui.checkout.dynamic.util.ActionCodeUtil;
import me.ele.booking.ui.checkout.dynamic.util.ErrorViewUtil;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutDialogController;
import me.ele.booking.ui.checkout.dynamic.ut.CheckoutMonitorUtil;
import me.ele.booking.ui.checkout.dynamic.ut.ChibeiFatigueReportNative;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex2.convert.ultron.UltronPageConverter;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.layout.config.ContainerConfig;
import me.ele.component.magex2.model.PageModel;
import me.ele.component.mist.MistTemplateManager;
import me.ele.component.mist.action.event.MistActionEvent;
import me.ele.component.mist.core.MistEngine;
import me.ele.component.mist.model.MistItemModel;
import me.ele.design.dialog.DesignDialog;
import me.ele.ExtraKey;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.builder.RouterUtils;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.CouponSelectedEvent;
import me.ele.service.booking.event.InvoiceSelectedEvent;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.booking.model.Invoice;
import me.ele.service.cart.LocalCartService;
import me.ele.service.web.WebCallbackEvent;

@Params(value = {
    ":S{restaurant_id}+",
    ":checkoutFood[]{tying_foods}",
    ":checkoutFood[]{checkout_foods}",
    ":checkoutCombo[]{combo_foods}",
    ":i[]{tying_ids}",
    ":S{additional_actions}",
    ":S{rank_id}",
    ":i{checkout_type}",
    ":S{sub_channel}",
    ":S{extraInfo}",
    ":S{sig}",
    ":S{cart_id}",
    ":B{isPindan}"
})
@RouterAlias("eleme://checkout2")
public class CheckoutActivity2 extends me.ele.component.ContentLoadingActivity {
    // Intent extra keys used by the @ExtraKey fields. Each one matches a name in the @Params list.
    public static final String CLASS_TAG = "CheckoutActivity2";
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    public static final String RANK_ID_KEY = "rank_id";
    public static final String CHECKOUT_FOODS_KEY = "checkout_foods";
    public static final String TYING_IDS_KEY = "tying_ids";
    public static final String COMBO_FOODS_KEY = "combo_foods";
    public static final String CHECKOUT_TYPE_KEY = "checkout_type";
    public static final String SUB_CHANNEL_KEY = "sub_channel";
    public static final String TYING_FOODS_KEY = "tying_foods";
    public static final String EXTRA_INFO_KEY = "extraInfo";
    public static final String SIG_KEY = "sig";
    public static final String CART_ID_KEY = "cart_id";
    public static final String ADDITIONAL_ACTIONS_KEY = "additional_actions";
    public static final String IS_PINDAN_KEY = "isPindan";
    // Request code for the login screen that initPage starts. onActivityResult matches it to
    // either continue setup or close the page.
    public static final int LOGIN_REQUEST_CODE = 202;

    // Sends the build, update and renew requests. prepareSchema hands it schemaParam before the
    // first request.
    @Inject
    protected CheckoutApi checkoutApi;

    // Holds the order inputs that prepareSchema copies from the extras. It is also stored on
    // CheckoutContext, so code outside this class reads the same values.
    @Inject
    protected SchemaParam schemaParam;

    // Handlers that registerEventHandlers registers with the engine and onDestroy releases. The
    // list stays null until the first registration.
    protected ArrayList<BaseEventHandler> eventHandlers;
    protected LocalCartService cartService = BaseApplication.getInstance(LocalCartService.class);

    protected AccountService accountService = UserServiceProvider.getAccountService();

    // Keeps the invoice picked for this order. The invoice events set it or clear it.
    protected OrderCache orderCache = OrderCache.getInstance();

    @Inject
    @ExtraKey(key = RESTAURANT_ID_KEY)
    protected String restaurantId;

    @Inject
    @ExtraKey(key = RANK_ID_KEY)
    protected String rankId;

    // Injected from its extra, but onCreate replaces it with the parsed additionalActions list
    // when that string is not empty.
    @Inject
    @ExtraKey(key = TYING_IDS_KEY)
    protected List<Integer> tyingIds;

    // JSON array text of integers. For example, "[3,7]" becomes tyingIds [3, 7] in onCreate.
    @Inject
    @ExtraKey(key = ADDITIONAL_ACTIONS_KEY)
    protected String additionalActions;

    @Inject
    @ExtraKey(key = TYING_FOODS_KEY)
    protected List<CheckoutFood> tyingFoods;

    @Inject
    @ExtraKey(key = COMBO_FOODS_KEY)
    protected List<CheckoutCombo> comboFoods;

    @Inject
    @ExtraKey(key = CHECKOUT_FOODS_KEY)
    protected List<CheckoutFood> checkoutFoods;

    @Inject
    @ExtraKey(key = CHECKOUT_TYPE_KEY)
    protected int checkoutType;

    @Inject
    @ExtraKey(key = SUB_CHANNEL_KEY)
    protected String subChannel;

    @Inject
    @ExtraKey(key = EXTRA_INFO_KEY)
    protected String extraInfo;

    @Inject
    @ExtraKey(key = SIG_KEY)
    protected String sig;

    @Inject
    @ExtraKey(key = CART_ID_KEY)
    protected String cartId;

    @Inject
    @ExtraKey(key = IS_PINDAN_KEY)
    protected boolean isPindan;

    // Layout slots from activity_checkout. buildEngineConfig hands them to the engine, so
    // findContainers must run before the engine is created.
    private LinearLayout contentContainer;
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;

    // Summary area. It is bound to the checkout model after each render, and its data-loaded flag
    // is refreshed when each request finishes.
    public CheckoutOverViewContainer overViewContainer = new CheckoutOverViewContainer();
    // Reads the page's templates after each render. Its results reach the PageReadCallback
    // registered under pageTag.
    private MistEngine mistContext;
    // Created in initPage only once the user is logged in, so it stays null while the login screen
    // is open.
    private MageXEngineV2 engine;

    // Component tree of the latest server reply, rebuilt on each render attempt. Update requests
    // send it back, and writeback events change its components first. It is null until the first
    // reply arrives.
    private CheckoutDMContext dmContext;
    private View rootView;
    private View.OnClickListener backClickListener;
    private View.OnClickListener retryClickListener;
    // Blocking dialog shown during update and renew requests. Each of those requests dismisses it
    // in its finish callback.
    private ElemeBlackLoadingDialog loadingDialog;

    // Key that links the readTemplates call in renderCheckoutPage to the listener set in onCreate.
    private String pageTag = "checkout_activity_2";
    // The map from the last OnRenewSVIPEvent. The renewSVip web callback reads its tying entry to
    // send quantity and ids back along with the web result.
    private JSONObject tyingMap;


    // Fixes up tyingIds before initPage runs, because prepareSchema copies it. If
    // additionalActions is malformed, the error is printed and the injected tyingIds is kept. The
    // recommend handler's closed flag is static, so it is reset here for each new page.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(additionalActions)) {
            try {
                tyingIds = JSON.parseArray(additionalActions, Integer.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        CloseRecommendEventHandler.setClosed(false);

        mistContext = new MistEngine();
        loadingDialog = new ElemeBlackLoadingDialog(this);

        StatusBarUtils.setTranslucent(getWindow());
        // The layout must be in place before initPage, which looks up the containers in it.
        setContentView(R.layout.activity_checkout);
        initPage();
        // Registered under pageTag, the same tag renderCheckoutPage passes to readTemplates.
        mistContext.setReadListener(pageTag, new PageReadCallback());
        Trace.endSection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        return new PageContent(this, true);
    }


    // Sets up the page, or starts the login screen and returns early. onActivityResult calls this
    // again after a successful login, so on that path the whole setup runs for the first time.
    private void initPage() {
        if (accountService.needLogin()) {
            RouterUtils
                .with(this, "eleme://login")
                .requestCode(LOGIN_REQUEST_CODE)
                .start();
            return;
        }
        prepareSchema();
        // Records the shop id in a shared cache before any request goes out.
        CheckoutShopCache.getInstance().setShopId(restaurantId);
        // Views must be bound before the engine is created, because buildEngineConfig reads the
        // containers found here.
        bindViews();
        engine = new MageXEngineV2(this, getLifecycle(), buildEngineConfig());

        // Handlers need the engine, so they are registered after it. The request comes last so its
        // reply has an engine to render into.
        registerEventHandlers();

        requestCheckoutData();
    }

    // Copies each injected extra into schemaParam and shares schemaParam with the API and
    // CheckoutContext. Later requests read the order inputs from there.
    private void prepareSchema() {
        schemaParam.setShopId(restaurantId);
        schemaParam.setRankId(rankId);
        schemaParam.setCheckoutCombos(comboFoods);
        schemaParam.setCheckoutFoods(checkoutFoods);
        schemaParam.setCheckoutType(checkoutType);
        schemaParam.setSubChannel(subChannel);
        schemaParam.setTyingFoods(tyingFoods);
        schemaParam.setTyingIds(tyingIds);
        schemaParam.setExtraInfo(extraInfo);
        schemaParam.setSig(sig);
        schemaParam.setCardId(cartId);
        schemaParam.setPindan(isPindan);
        checkoutApi.setSchemaParam(schemaParam);

        CheckoutContext.getInstance().setSchemaParam(schemaParam);
    }

    // Used for the first load and for retry. It shows a white overlay, resets the shared context,
    // then sends the build request with no component. A reply that renders hides any error view. A
    // reply that cannot be rendered is treated as a business error. A failure shows either the
    // error view or an alert.
    private void requestCheckoutData() {
        // Passing false selects the white overlay, so old content is hidden during a full load.
        showLoadingOverlay(false);

        CheckoutContext.getInstance().reset();
        AddressListCallback<JSONObject> callback = new AddressListCallback<JSONObject>() {
            @Override
            public void onSuccess(final Call2 response, int statusCode, JSONObject data) {
                super.onSuccess(response, statusCode, data);
                // true marks a full render. Updates call the same method with false.
                if (renderCheckoutPage(data, true)) {
                    CheckoutMonitorUtil.buildOrderSucc();
                    ErrorViewUtil.hideErrorView(rootView);
                } else {
                    handleRequestError(false, new NetworkError("解析异常",
                            ErrorType.BUSINESS_ERROR));
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                super.onFailure(error);
                // Only the NETWORK_ERROR type counts as a network error. Those errors get the
                // retry view instead of the closing alert.
                handleRequestError(ErrorType.NETWORK_ERROR.equals(error.getErrorType()), error);
            }

            @Override
            public void onFinish(Call2 response) {
                super.onFinish(response);
                // Marks the summary as loaded whenever the shared context holds a checkout model,
                // after both success and failure.
                overViewContainer.setDataLoaded(CheckoutContext.getInstance().getCheckoutModel() != null);
                hideLoading();
            }
        };

        checkoutApi.buildOrder(null, callback);
    }

    // Reports the failure, then chooses between the retry view and a blocking alert. Network
    // errors and the codes 429 and -600 get the error view, whose retry button calls
    // requestCheckoutData. Any other code, such as the parse failure built with BUSINESS_ERROR,
    // shows the message, and pressing the alert button closes the page.
    private void handleRequestError(boolean isNetworkError, NetworkError error) {
        int code = error.getCode();
        String message = error.getMessage();
        CheckoutMonitorUtil.buildOrderFail(String.valueOf(code), message);
        if (isNetworkError || 429 == code || -600 == code) {
            ErrorViewUtil.showErrorView(rootView);
        } else {
            CheckoutAlerts.showAlert(this, error.getMessage(), new DesignDialog.DialogButtonListener() {
                @Override
                public void onClick(DesignDialog designDialog) {
                    designDialog.dismiss();
                    finish();
                }
            });
        }
    }

    // Shows the base class's loading layout. With toShow false the overlay is white; with true it
    // is transparent. This class only ever passes false.
    private void showLoadingOverlay(boolean toShow) {
        showLoading();
        if (!toShow) {
            getContentLoadingLayout().setContentOverlayColor(Color.WHITE);
        } else {
            getContentLoadingLayout().setContentOverlayColor(Color.TRANSPARENT);
        }
    }

    // Sends the current dmContext as an update, tagged with the component named by the event's key
    // if there is one, and re-renders the page from the reply. If the event has a callback, it
    // hears success before rendering, failure with a network-error flag, and finish after the
    // dialog closes.
    public void handleActionCode(final ActionCodeEvent actionEvent) {
        loadingDialog.show("加载中");
        CheckoutMonitorUtil.receiveEvent();
        IDMComponent idmComponent = null;
        if (StringUtils.isNotEmpty(actionEvent.getComponentKey())) {
            // With no component key, the update is sent with a null component.
            idmComponent = dmContext.getComponentByName(actionEvent.getComponentKey());
        }
        checkoutApi.updateOrder(dmContext, idmComponent, new AddressListCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, JSONObject data) {
                super.onSuccess(response, statusCode, data);
                if (actionEvent.getCallback() != null) {
                    // The caller's callback sees the raw reply before the page is rebuilt from it.
                    actionEvent.getCallback().onSuccess(data);
                }
                if (renderCheckoutPage(data, false)) {
                    CheckoutMonitorUtil.updateOrderSucc();
                } else {
                    // A reply that cannot be rendered goes through this same failure path, so the
                    // monitor and the event's callback see it as a business error.
                    onFailure(new NetworkError("解析异常", ErrorType.BUSINESS_ERROR));
                }
            }

            @Override
            public void onFailure(final NetworkError error) {
                super.onFailure(error);
                final int code = error.getCode();
                final String errorCode = String.valueOf(code);
                final String errorMessage = error.getMessage();
                CheckoutMonitorUtil.updateOrderFail(errorCode, errorMessage);
                if (actionEvent.getCallback() != null) {
                    // This ErrorInfo subclass returns the network error's message as its readable
                    // text.
                    actionEvent.getCallback().onFailure(ErrorType.NETWORK_ERROR.equals(error.getErrorType()),
                            new ErrorInfo(error.getMessage()) {
                                @Override
                                public String readableMessage() {
                                    return error.getMessage();
                                }
                            });
                }
            }

            @Override
            public void onFinish(Call2 response) {
                super.onFinish(response);
                // Unlike the first load, a failed update shows no error view or alert here. Only
                // the event's callback learns of it.
                overViewContainer.setDataLoaded(CheckoutContext.getInstance().getCheckoutModel() != null);
                loadingDialog.dismiss();
                if (actionEvent.getCallback() != null) {
                    actionEvent.getCallback().onFinish();
                }

            }
        });
    }

    // Turns a reply into the rendered page and returns true. It returns false when the reply has
    // no data object or when the converter returns no page model. On success it writes
    // hidden-input defaults, stores the global component and page model, binds the summary,
    // renders, shows the overview dialog, reports tracking data and reads templates, in that
    // order. dmContext is replaced before conversion, so a reply that fails to convert still
    // becomes the context that later updates send.
    private boolean renderCheckoutPage(final JSONObject response, boolean initPage) {
        // For example, a reply {"data": {...}} passes this check, while {} returns false at once.
        if (response != null && response.getJSONObject("data") != null) {

            Log.d("lyl", "CheckoutActivity2 renderPage");

            // The raw reply is serialized and saved on a background thread, off the rendering
            // path.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    EventDataUtils.save("checkout_renderPage",response.toJSONString());
                }
            });
            //获取DMContext
            dmContext = new CheckoutDMContext(CheckoutContext.getInstance().getModuleName(), this);
            // Fills the new context's components from this reply.
            new ParseResponseHelper(dmContext).parseResponseWithoutCache(response);
            if (dmContext != null) {
                //将dmContext转成模板数据model, 给Magex2使用
                PageModel pageModel = UltronPageConverter.convert(dmContext, response);
                if(pageModel != null) {
                    // Each render writes event "other" and the current close flag into the hidden
                    // input. Those are the values the next update sends unless an event writes
                    // others first.
                    writebackHiddenInput(dmContext);
                    IDMComponent globalComponent = dmContext.getComponentByName("global_global");
                    // Stored before the model is read below by the summary, the dialog and the
                    // tracking calls.
                    CheckoutContext.getInstance().setGlobalComponent(dmContext, globalComponent);
                    CheckoutContext.getInstance().setPageModel(pageModel);
                    overViewContainer.bindData(CheckoutContext.getInstance().getCheckoutModel());
                    engine.render(pageModel);

                    // The third argument is the inverse of the disableOverviewDialog switch. The
                    // call runs on full loads and on updates alike.
                    CheckoutDialogController.getInstance().show(getActivity(), CheckoutContext.getInstance().getCheckoutModel(),
                            !CheckoutSwitches.disableOverviewDialog, "");

                    // Reads pvInfo from checkoutNativePage.pvInfo in the global_global fields. If
                    // any level is missing, pvInfo stays null and ClientSmart receives null.
                    IDMComponent localComponet = ActionCodeUtil.findComponent(dmContext, "global_global");
                    JSONObject pvInfo = null;
                    if (localComponet != null) {
                        JSONObject fields = localComponet.getFields();
                        if (fields != null) {
                            JSONObject checkoutPageInfo = fields.getJSONObject("checkoutNativePage");
                            if (checkoutPageInfo != null) {
                                pvInfo = checkoutPageInfo.getJSONObject("pvInfo");
                            }
                        }
                    }
                    ClientSmart.renderPage(ClientSmart.getAvailableCount(dmContext), restaurantId, pvInfo, accountService.isSuperVip());

                    ChibeiFatigueReportNative chibeiFatigueReportNative = new ChibeiFatigueReportNative();
                    chibeiFatigueReportNative.chibeiFatigueReport(dmContext);

                    // Template read results go to the PageReadCallback registered under pageTag in
                    // onCreate.
                    mistContext.readTemplates(pageTag, pageModel, null);
                    Map<String, String> properties = new HashMap<>();
                    // Sets the tracking page properties to the model's pvInfo string.
                    properties.put("pvInfo", CheckoutContext.getInstance().getCheckoutModel().getPvInfoString());
                    UTTrackerUtil.updatePageProperties(properties);
                    return true;
                }

            }

        }
        return false;
    }

    // Finds the containers and wires the error view's back and retry buttons. Retry reloads the
    // whole page through requestCheckoutData. If the content container is missing, the page
    // finishes and the rest of this method is skipped.
    private void bindViews() {
        findContainers();

        if (contentContainer == null) {
            finish();
            return;
        }

        overViewContainer.init(this);
        rootView = findViewById(R.id.checkout_root_layout);
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckoutData();
            }
        };

        ErrorViewUtil.init(rootView, backClickListener, retryClickListener);
    }

    private void findContainers() {
        contentContainer = (LinearLayout) findViewById(R.id.checkout_content_container);
        topContainer = (LinearLayout) findViewById(R.id.checkout_top_overlay_container);
        bottomContainer = (LinearLayout) findViewById(R.id.checkout_bottom_overlay_container);
    }

    // Hands the engine the three containers found by findContainers. Any container not found is
    // passed as null.
    private ContainerConfig buildEngineConfig() {
        ContainerConfig config = new ContainerConfig();
        config.contentContainer = contentContainer;
        config.topContainer = topContainer;
        config.bottomContainer = bottomContainer;
        return config;
    }

    // Creates one of each handler and registers them with the engine in list order. The list is
    // kept so onDestroy can release them. It is created on first use and then appended to, so each
    // call adds a fresh set.
    private void registerEventHandlers() {
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<>();
        }
        eventHandlers.add(new MakeOrderEventHandler());
        eventHandlers.add(new OpenUrlEventHandler());
        eventHandlers.add(new SelectEventHandler());
        eventHandlers.add(new OnChangeEventHandler());
        eventHandlers.add(new AddGreetingEventHandler());
        eventHandlers.add(new TyingFoodEventHandler());
        eventHandlers.add(new TabSwitchEventHandler());
        eventHandlers.add(new ChangeAddressEventHandler());
        eventHandlers.add(new CloseRecommendEventHandler());
        eventHandlers.add(new ReloadDataEventHandler());

        for (int i = 0; i < eventHandlers.size(); i++) {
            engine.registerEventHandler(eventHandlers.get(i));
        }
    }

    // Calls onDestroy on each non-null handler. It does nothing if setup stopped at the login
    // screen, because the list is still null then.
    private void destroyEventHandlers() {
        if (eventHandlers != null) {
            for (int i = 0; i < eventHandlers.size(); i++) {
                if (eventHandlers.get(i) != null) {
                    eventHandlers.get(i).onDestroy();
                }
            }
        }
    }

    // Dispatches page-level action codes posted on the event bus. The close and finish codes end
    // the page, and the back code acts like the back key. Refresh may write an event name into the
    // hidden input and then sends an update. addGoods marks the shop's cart for refresh, refreshes
    // it and closes the page. Any other code is ignored.
    public void onEvent(ActionCodeEvent event) {
        // Events with a null or empty action code are dropped.
        if (event == null || !StringUtils.isNotEmpty(event.getActionCode())) {
            return;
        }

        if ("ACTION_CODE_CLOSE_PAGE".equals(event.getActionCode()) ||
                "finish".equals(event.getActionCode())) {
            finish();
            return;
        }

        if ("ACTION_CODE_CLICK_BACK".equals(event.getActionCode())) {
            onBackPressed();
            return;
        }

        if ("ACTION_CODE_REFRESH_PAGE".equals(event.getActionCode())) {
            // For example, data {"event": "couponChanged"} writes event=couponChanged into the
            // hidden input before the update, in place of the "other" set at render time.
            if (event.getData() != null && event.getData().containsKey("event")
                    && StringUtils.isNotEmpty(event.getData().getString("event"))) {
                WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
                writebackEvent.writeback("event", event.getData().getString("event"));
                writebackEvent.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");
                writebackEvent.writeDataBackToComponent(dmContext);
            }

            handleActionCode(event);
        } else if ("addGoods".equals(event.getActionCode())) {
            cartService.markNeedRefresh(CheckoutContext.getInstance().getShopInfo().getRestaurantId(), CheckoutContext.getInstance().getShopInfo().getBusinessType());
            cartService.refreshCart(CheckoutContext.getInstance().getShopInfo().getRestaurantId());
            finish();
        }
    }

    // Writes the event's values into its component and sends the update. The event is ignored
    // until a render has created dmContext.
    public void onEvent(WritebackActionCodeEvent event) {
        if (event != null && dmContext != null) {
            event.writeDataBackToComponent(dmContext);
            handleActionCode(event);
        }
    }

    // Applies the close flag and event "other" straight to the hidden input component. No request
    // is sent.
    private void writebackHiddenInput(CheckoutDMContext dmContext) {
        WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
        writebackEvent.writeback("addressCloseClick", CloseRecommendEventHandler.getClosed());
        writebackEvent.writeback("event", "other");
        writebackEvent.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");
        writebackEvent.writeDataBackToComponent(dmContext);
    }

    //页面刷新
    public void onEvent(MistActionEvent event) {
        // Only reloadData is handled. It goes through the writeback path, so it is also ignored
        // before the first render.
        if ("reloadData".equals(event.getAction())) {
            WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
            writebackEvent.writeback("event", "updateCheckoutShopStatus");
            writebackEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
            onEvent(writebackEvent);
        }
    }

    // An invoice without a pay-to value counts as no invoice, so both the cache and the notes
    // component are cleared.
    public void onEvent(InvoiceSelectedEvent event) {
        Invoice order_invoice = event.getInvoice();
        if (order_invoice == null || TextUtils.isEmpty(order_invoice.getInvoicePayTo())) {
            order_invoice = null;
        }
        orderCache.setInvoice(order_invoice);
        InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", order_invoice);
    }

    //删除发票
    public void onEvent(InvoiceInformationActivity.InvoiceRemovedEvent event) {
        // The cached invoice is cleared only when it equals the removed one. The notes component
        // is cleared in either case.
        if (event.getInvoice().equals(orderCache.getInvoice())) {
            orderCache.setInvoice((Invoice) null);
        }
        InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", null);
    }

    // Routes results from web pages by key. Three of the four keys become writebacks posted on the
    // bus, which onEvent(WritebackActionCodeEvent) turns into update requests. selectInvoice
    // instead updates the cache and the notes component directly.
    public void onEvent(WebCallbackEvent event) {
        if (event == null) {
            return;
        }
        // Keys are matched ignoring case, except selectInvoice, which must match exactly.
        if ("chihuokaPage".equalsIgnoreCase(event.getKey())) {
            WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
            writebackEvent.writeback("event", event.getKey());
            writebackEvent.setComponentKey("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
            EventBus2.getDefault().post(writebackEvent);
        } else if ("selectHongbaoList".equalsIgnoreCase(event.getKey())) {
            // An empty coupon payload sends nothing.
            if (StringUtils.isNotEmpty(event.getData())) {
                writebackCoupon(event.getKey(), event.getData());
            }
        } else if ("selectInvoice".equals(event.getKey())) {
            Invoice order_invoice = null;
            if (!TextUtils.isEmpty(event.getData())) {
                try {
                    // Invalid JSON leaves order_invoice null, which clears the invoice just like
                    // an empty payload does.
                    order_invoice = GsonHelper.getGson().fromJson(event.getData(), Invoice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (order_invoice == null || TextUtils.isEmpty(order_invoice.getInvoicePayTo())) {
                order_invoice = null;
            }

            orderCache.setInvoice(order_invoice);
            InvoiceHelper.getInstance().writebackInvoice("elemeCheckoutNotes_elemeCheckoutNotes", order_invoice);
        } else if("renewSVip".equalsIgnoreCase(event.getKey())){
            AppLogger.log("checkout2", "renewSVip h5 back data: " + event.getData());
            WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
            // The web page's data is sent back as-is. Quantity, tyingId and categoryId from the
            // last OnRenewSVIPEvent's tying entry are added when that entry exists; otherwise only
            // renewSVip is sent.
            writebackEvent.writeback("renewSVip",event.getData());

            if(tyingMap != null) {
                JSONObject tyingObject = tyingMap.getJSONObject("tying");
                if (tyingObject != null) {
                    writebackEvent.writeback("quantity", tyingObject.get("quantity"));
                    writebackEvent.writeback("tyingId", tyingObject.get("tyingId"));
                    writebackEvent.writeback("categoryId", tyingObject.get("categoryId"));
                } else {
                    AppLogger.log("checkout2", "When writing back data, tying is empty.");
                }

            }else{
                AppLogger.log("checkout2", "When writing back data, mTyingMap is empty.");
            }
            writebackEvent.setComponentKey("elemeCheckoutTyingVip_elemeCheckoutTyingVip");
            EventBus2.getDefault().post(writebackEvent);
        }
    }

    // Coupons picked on a native screen take the same path as the web callback. The data is
    // serialized with Gson and written back under the fallback key selectHongbaoList.
    public void onEvent(CouponSelectedEvent event) {
        if (event == null) {
            return;
        }

        event.getType();
        if (event.getData() != null) {
            writebackCoupon("", GsonHelper.getGson().toJson(event.getData()));
        }
    }

    // Keeps the event map for the later web callback, then follows
    // tying.commonDialog.positiveBtn.btnActionInfo to get a url and a request body and sends them.
    // A missing level throws inside the try and shows the failure toast. A null map shows the
    // toast without sending anything. If the reply's responseHeader.code is "0", the returned link
    // is opened with a view intent.
    public void onEvent(OnRenewSVIPEvent event) {
        tyingMap = event.getMap();
        if(tyingMap != null){
            try{
                JSONObject tyingObject = tyingMap.getJSONObject("tying");
                JSONObject commonDialogObject = tyingObject.getJSONObject("commonDialog");
                JSONObject positiveBtnObject = commonDialogObject.getJSONObject("positiveBtn");
                JSONObject btnActionInfoObject = positiveBtnObject.getJSONObject("btnActionInfo");

                String url = btnActionInfoObject.getString("url");
                String request = btnActionInfoObject.getString("request");
                loadingDialog.show("加载中");
                checkoutApi.request(url, request, new AddressListCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Call2 response, int statusCode, JSONObject data) {
                        super.onSuccess(response, statusCode, data);
                        JSONObject responseHeaderObject = data.getJSONObject("responseHeader");
                        if(responseHeaderObject == null){
                            AppLogger.log("checkout2", "OnRenewSVIPEvent.onSuccess, the request response is missing the responseHeader field.");
                            return;
                        }
                        String code = responseHeaderObject.getString("code");
                        // Only the exact string "0" counts as success. A missing code counts as
                        // failure.
                        boolean isSuccess = TextUtils.equals("0", code);
                        if(isSuccess){
                            String link = data.getString("link");
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                // If no app can open the link, the error is caught and logged, and
                                // the page stays as it is.
                                startActivity(intent);
                            }catch (Exception e){
                                AppLogger.log("checkout2", "OnRenewSVIPEvent.onSuccess, failed to start Alipay: "+link);
                                e.printStackTrace();
                            }

                        }else{
                            NaiveToast.makeText(CheckoutActivity2.this, "开通失败，请重试", 2000).show();
                            // Sends the order again through handleActionCode, which uses the
                            // dmContext from an earlier render.
                            handleActionCode(new ActionCodeEvent("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule"));
                            // The server's message is shown only in debug builds.
                            if (DebugConfig.isDebug) {
                                String msg = responseHeaderObject.getString("message");
                                NaiveToast.makeText(CheckoutActivity2.this, "仅debug弹出：" + msg, 2000).show();
                            }
                        }
                    }

                    @Override
                    public void onFinish(Call2 response) {
                        super.onFinish(response);
                        // Closes the loading dialog that was shown before the request.
                        loadingDialog.dismiss();
                    }
                });
            }catch (Exception e){
                AppLogger.logException("checkout2", "OnRenewSVIPEvent, Exception when making the request.", e);
                e.printStackTrace();
                NaiveToast.makeText(this, "开通失败，请重试", 2000).show();
            }
        }else{
            NaiveToast.makeText(this, "开通失败，请重试", 2000).show();
            AppLogger.log("checkout2", "OnRenewSVIPEvent, mTyingMap is empty.");
        }

    }

    // Posts the writeback for the coupon component on the bus rather than updating directly, so it
    // runs through onEvent(WritebackActionCodeEvent). An empty action code falls back to
    // selectHongbaoList.
    private void writebackCoupon(String actionCode, String data) {
        WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
        writebackEvent.writeback((StringUtils.isEmpty(actionCode) ? "selectHongbaoList" : actionCode), data);
        writebackEvent.setComponentKey("elemeCheckoutCoupon_elemeCheckoutCoupon");
        EventBus2.getDefault().post(writebackEvent);
    }

    // The login result decides what happens next. RESULT_OK reruns initPage. Any other result
    // closes the page and returns without passing the result to the base class. Other request
    // codes only reach super.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                initPage();
            }
        } else {
            if (requestCode == LOGIN_REQUEST_CODE) {
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("lyl", "CheckoutActivity2 onPause");

        // Pause and resume are each reported to ClientSmart with the shop id.
        ClientSmart.onPause(this, restaurantId);
    }

    @Override
    public void onResume() {
        super.onResume();

        ClientSmart.onResume(this, restaurantId);
    }

    @Override
    protected void onDestroy() {
        // Handlers are released before the base class tears down.
        destroyEventHandlers();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The engine is null until login completes, so a configuration change before then is
        // passed only to the base class.
        if (engine != null) {
            engine.onConfigurationChanged();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Check";
    }

    @Override
    public String getSpmb() {
        return "11834809";
    }

    // Adds successfully read templates to the shared MistTemplateManager. Null or empty results
    // and failed reads are ignored. The constructor is private, so only this activity can create
    // the callback.
    public static class PageReadCallback implements MistEngine.ReadListener {

        private PageReadCallback() { }

        @Override
        public void onReadSucceed(String s, List<MistItemModel> mistItemModels) {

            if(mistItemModels!=null && !mistItemModels.isEmpty()) {
                MistTemplateManager.getInstance().addTemplates(mistItemModels);
            }
        }

        @Override
        public void onReadComplete(String s, List<MistItemModel> mistItemModels) {
        }

        @Override
        public void onReadFailed(String s, Exception e) {
        }
    }
}
