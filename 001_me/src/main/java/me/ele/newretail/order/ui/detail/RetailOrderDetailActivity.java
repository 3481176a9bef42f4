/*
 * Shows one retail order's detail page, with a map and a rotating service strip while the order is
 * in progress, and a bottom sheet holding a component list rendered by a Magex engine. Data comes
 * from OrderDetailViewModel through LiveData observers. Each OrderResult is validated, its page
 * response is loaded into the engine, and its OrderInfo drives the page state, the map and the
 * status header. The lifecycle drives loading: onResume reloads, showing a skeleton on the first
 * resume and a loading dialog afterwards, and starts 15-second polling for unfinished orders.
 * onResume also hooks up the popup, game entry and float window, and onPause stops polling. Fields
 * such as currentOrder, contactPhone, worthBuyJson and currentState carry results between
 * observers, click handlers and the worth-buy broadcast, while sheet movement is fanned out to the
 * header, overlay, map, toolbar and this activity.
 */
package me.ele.newretail.order.ui.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.mrt.utils.JsonUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.ele.android.lwalle.WalleMonitor;
import me.ele.base.UserServiceProvider;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.DisplayUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.entity.ComponentData;
import me.ele.component.complexpage.magex.MagexSection;
import me.ele.component.magex.entity.MagexVo;
import me.ele.component.magex.protocol.AsyncRequest;
import me.ele.component.magex.protocol.PageResponse;
import me.ele.component.pops2.PopupManager;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;
import me.ele.component.widget.floatwindow.FloatWindowManager;
import me.ele.design.loading.LoadingDialog2;
import me.ele.design.skeleton.SkeletonConfig;
import me.ele.design.skeleton.SkeletonView;
import me.ele.echeckout.event.CheckoutEventBus;
import me.ele.inject.binding.BindIntentField;
import me.ele.newretail.R;
import me.ele.newretail.config.ElderModeUtils;
import me.ele.newretail.config.RetailConfig;
import me.ele.newretail.helper.MagexLoader;
import me.ele.newretail.helper.RenderTracker;
import me.ele.newretail.mist.event.MistDataEvent;
import me.ele.newretail.mist.event.MistOverlayEvent;
import me.ele.newretail.model.PageLoadData;
import me.ele.newretail.order.data.model.GameEntryInfo;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.data.model.OrderPopup;
import me.ele.newretail.order.model.OrderReply;
import me.ele.newretail.order.data.model.OrderResult;
import me.ele.newretail.order.ui.behavior.FloatLayoutBehavior;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;
import me.ele.newretail.order.ui.detail.event.OrderRefreshEvent;
import me.ele.newretail.order.ui.detail.map.MapController;
import me.ele.newretail.order.ui.detail.map.ServiceListAdapter;
import me.ele.newretail.order.ui.detail.mist.agent.MistAgent;
import me.ele.newretail.order.ui.detail.page.OrderDetailViewModel;
import me.ele.newretail.order.ui.detail.page.PageAgent;
import me.ele.newretail.order.ui.detail.tracking.TrackingHelper;
import me.ele.newretail.order.ui.detail.widget.GradientBlueOverlayView;
import me.ele.newretail.order.ui.detail.widget.OrderDetailFloatLayout;
import me.ele.newretail.order.ui.detail.widget.RefreshIndicator;
import me.ele.newretail.order.ui.detail.widget.StatusContainerView;
import me.ele.newretail.order.ui.detail.widget.ToolbarLayout;
import me.ele.newretail.order.ui.detail.widget.VerticalScrollView;
import me.ele.newretail.order.ui.detail.widget.ReplyDialog;
import me.ele.router.RouteAlias;
import me.ele.router.RouteMapping;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;

import org.jetbrains.annotations.Nullable;

/**
 * The alias params feed orderId and jumpFrom through injection, and onCreate still reads the same
 * keys from the intent extras when injection leaves them unset.
 */
@RouteAlias(
        params = {":l{orderId}", ":S{jumpFrom}"}
)
@RouteMapping(scheme = "eleme://retail_order_detail_internal")
public class RetailOrderDetailActivity extends ContentLoadingActivity implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    public int iconResId;
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EXPANDED = 2;
    private static final String CHECKOUT_TYPE = "checkout";
    private static final String CASH_TYPE = "cash";
    // Pixel height of a 56dp toolbar. It is converted once in the static initializer and passed to
    // MapController in onCreate.
    private static final int toolbarHeight;
    // Optional "preLoadKey" extra forwarded to every loadOrder call. It stays null when the
    // launching intent does not carry it.
    private String preLoadKey;
    private Toolbar toolbar;
    private MapController mapController;
    protected GradientBlueOverlayView gradientOverlay;
    protected StatusContainerView statusContainer;
    protected ToolbarLayout toolbarLayout;
    protected RecyclerView recyclerView;
    protected RefreshIndicator refreshIndicator;
    protected OrderDetailFloatLayout floatLayout;
    protected ImageView actionButton;
    protected ImageView refreshButton;
    protected ViewStub errorStub;
    protected TUrlImageView gameEntry;
    private VerticalScrollView scrollView;
    private FrameLayout serviceContainer;
    private TwoStagesBottomSheetBehavior sheetBehavior;
    private FloatLayoutBehavior floatBehavior;
    // Engine that renders the component list into recyclerView. It is built in initMagexEngine and
    // fed sections in renderPage.
    private MagexEngine mistEngine;
    private PageAgent pageAgent;
    // Last worth-buy JSON text delivered by the ViewModel. It is read both when a page is rendered
    // and when sendWorthBuyData broadcasts it, so a render before the data arrives uses a
    // placeholder instead.
    private String worthBuyJson;
    private CustomerServiceFloatView serviceFloatView;
    private FloatWindowManager.Callback floatWindowCallback;
    @Inject
    @BindIntentField(name = "orderId", defaultValue = "0")
    protected long orderId;
    @Inject
    @BindIntentField(name = "jumpFrom")
    protected String jumpFrom;
    private OrderDetailViewModel viewModel;
    @Inject
    protected AddressService orderService;
    // True until the first onResume after creation or after onNewIntent. It decides between the
    // skeleton load and the loading-dialog reload.
    private boolean firstResume;
    // Makes the renderSuccess monitor event and the page-property update fire only once per order
    // id. onNewIntent clears it for the next order.
    private boolean renderReported;
    // Route target for the contact button, copied from the last valid order. While it is null or
    // empty the button click does nothing.
    private String contactPhone;
    // Order from the last successful, valid result. Click tracking, polling on resume and
    // injectUserParams read it.
    private OrderInfo currentOrder;
    private LoadingDialog2 loadingDialog;
    // Handle of the latest MagexLoader load. Each renderPage overwrites it, and onDestroy disposes
    // whichever one is current.
    private Disposable subscription;
    private LinearLayout errorContainer;
    private EleErrorView errorView;
    private SkeletonView skeletonView;
    // Page mode: 0 before any order, 1 while in progress, 2 once completed. updatePageState only
    // rebuilds the UI when this value changes.
    private int currentState;

    public RetailOrderDetailActivity() {
        this.firstResume = true;
        this.renderReported = false;
        this.currentState = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this.getWindow(), 0);
        StatusBarUtils.setTranslucent(this.getWindow());
        this.setContentView(R.layout.nr_order_detail_internal);
        // Falls back to the plain "orderId" extra when injection did not set a value. If that
        // extra is absent too, orderId stays 0.
        if (this.orderId == 0L) {
            this.orderId = this.getIntent().getLongExtra("orderId", 0L);
        }

        if (StringUtils.isEmpty(this.jumpFrom)) {
            this.jumpFrom = this.getIntent().getStringExtra("jumpFrom");
        }

        this.preLoadKey = this.getIntent().getStringExtra("preLoadKey");
        // Every field used below is bound here, so this call must stay before the first view
        // access.
        this.bindViews();
        this.statusContainer.setOrderId(this.orderId);
        ViewGroup contentContainer = (ViewGroup) this.findViewById(R.id.content_container);
        this.mapController = new MapController(this.getContext(), this.orderId, toolbarHeight);
        // The map is attached to the parent of the content container rather than to the container
        // itself, and it is seeded with the address service's current address.
        this.mapController.init((ViewGroup) contentContainer.getParent(), savedInstanceState, this.orderService.getCurrentAddress());
        this.recyclerView.addOnScrollListener(this.gradientOverlay.getOnScrollListener());
        // Every callback added here receives the sheet's state and slide events, with this
        // activity notified last. floatLayout and refreshIndicator are added later by the
        // page-state methods.
        this.sheetBehavior = new TwoStagesBottomSheetBehavior();
        this.sheetBehavior.addBottomSheetCallback(this.statusContainer);
        this.sheetBehavior.addBottomSheetCallback(this.gradientOverlay);
        this.sheetBehavior.addBottomSheetCallback(this.mapController);
        this.sheetBehavior.addBottomSheetCallback(this.toolbarLayout);
        this.sheetBehavior.addBottomSheetCallback(this);
        this.setBehavior(this.recyclerView, this.sheetBehavior);
        this.floatBehavior = new FloatLayoutBehavior();
        this.setBehavior(this.floatLayout, this.floatBehavior);
        // Both offsets scale with screen height. On a 2000 px tall screen the gradient offset is
        // 400 px and the collapsed sheet peeks 600 px.
        int gradientOffset = (int) ((double) DisplayUtils2.getScreenHeight() * 0.2D);
        this.gradientOverlay.setGradientOffset(gradientOffset);
        this.sheetBehavior.setPeekHeight((int) ((double) DisplayUtils2.getScreenHeight() * 0.3D));
        this.refreshIndicator.setListener(new RefreshIndicator.RefreshListener() {
            @Override
            public void onRefreshStart() {
                // Pull-to-refresh reloads with no skeleton and no loading dialog, because both
                // flags are false. onLoadFinished stops the indicator afterwards.
                RetailOrderDetailActivity.this.loadData(false, false, false);
            }
        });
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contactPhone is routed as a URL through RouteRequest, and the click is tracked
                // only when a route was actually started.
                if (!TextUtils.isEmpty(RetailOrderDetailActivity.this.contactPhone)) {
                    RouteRequest.create(RetailOrderDetailActivity.this.getContext(), RetailOrderDetailActivity.this.contactPhone).start();
                    TrackingHelper.trackClick("/eleme-nr-tb-trade.order-detail.contact-service-btn--click", RetailOrderDetailActivity.this.orderId, RetailOrderDetailActivity.this.currentOrder, "contact-service-btn", "1");
                }

            }
        });
        // The order of these calls matters. PageAgent wraps the engine created just before it, and
        // the ViewModel observers, which can call renderPage, are attached only after both exist.
        this.setupToolbar();
        this.initMagexEngine();
        this.initPageAgent();
        this.initViewModel();
        // The worth-buy request is independent of order loading. Its result arrives through the
        // getWorthBuyData observer and may come before or after the page renders.
        this.viewModel.requestWorthBuyData(this.orderId);
        this.initCustomerServiceFloat();
        RenderTracker.start();
        // The content container, gradient overlay and float layout are tagged with "x-apm-no"
        // under ViewUtils.TAG_APM. The last two are null-checked first.
        contentContainer.setTag(ViewUtils.TAG_APM, "x-apm-no");
        if (this.gradientOverlay != null) {
            this.gradientOverlay.setTag(ViewUtils.TAG_APM, "x-apm-no");
        }

        if (this.floatLayout != null) {
            this.floatLayout.setTag(ViewUtils.TAG_APM, "x-apm-no");
        }

    }

    private void bindViews() {
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.gradientOverlay = (GradientBlueOverlayView) this.findViewById(R.id.gradient_overlay);
        this.statusContainer = (StatusContainerView) this.findViewById(R.id.status_container_view);
        this.toolbarLayout = (ToolbarLayout) this.findViewById(R.id.toolbar_layout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.refreshIndicator = (RefreshIndicator) this.findViewById(R.id.refresh_indicator);
        this.floatLayout = (OrderDetailFloatLayout) this.findViewById(R.id.float_layout);
        this.actionButton = (ImageView) this.findViewById(R.id.action_button);
        this.refreshButton = (ImageView) this.findViewById(R.id.refresh_button);
        this.errorStub = (ViewStub) this.findViewById(R.id.error_stub);
        this.gameEntry = (TUrlImageView) this.findViewById(R.id.nr_order_game_entry);
        this.scrollView = (VerticalScrollView) this.findViewById(R.id.vertical_scroll_view);
        this.serviceContainer = (FrameLayout) this.findViewById(R.id.service_list_container);
    }

    // The callback is registered with FloatWindowManager on each resume. show() pins the view to
    // the right edge and 16dp above the bottom, using its window info size or 76dp square when
    // that is null. For example, on a 1080x2340 screen with a 228 px default size and 16dp as 48
    // px, it shows at x 852 and y 2064.
    private void initCustomerServiceFloat() {
        this.serviceFloatView = new CustomerServiceFloatView(this.getActivity());
        this.floatWindowCallback = new FloatWindowManager.Callback() {
            @Override
            public void show() {
                int width = DisplayUtils2.dp2px(76.0F);
                int height = DisplayUtils2.dp2px(76.0F);
                if (RetailOrderDetailActivity.this.serviceFloatView.getWindowInfo() != null) {
                    width = RetailOrderDetailActivity.this.serviceFloatView.getWindowInfo().getWidth();
                    height = RetailOrderDetailActivity.this.serviceFloatView.getWindowInfo().getHeight();
                }

                RetailOrderDetailActivity.this.serviceFloatView.show(DisplayUtils2.getScreenWidth(RetailOrderDetailActivity.this.getContext()) - width, DisplayUtils2.getScreenHeight(RetailOrderDetailActivity.this.getContext()) - DisplayUtils2.dp2px(16.0F) - height);
            }

            @Override
            public void dismiss() {
                RetailOrderDetailActivity.this.serviceFloatView.dismiss();
            }

            @Override
            @Nullable
            public CustomerServiceFloatView getFloatView() {
                return RetailOrderDetailActivity.this.serviceFloatView;
            }
        };
    }

    // The ViewModel is stored under getViewModelKey in this activity's store, watches the
    // lifecycle and gets the order id before any observer is attached. Replies start a dialog
    // chain at index 0, standalone OrderInfo updates skip nulls, and worth-buy JSON is cached and
    // then pushed to the mist page.
    private void initViewModel() {
        this.viewModel = ViewModelProviders.of(this).get(this.getViewModelKey(), OrderDetailViewModel.class);
        this.getLifecycle().addObserver(this.viewModel);
        this.viewModel.setOrderId(this.orderId);
        this.viewModel.getOrderResult().observe(this, this.createOrderResultObserver());
        this.viewModel.getReplies().observe(this, new Observer() {
            public void handleReplies(@android.support.annotation.Nullable List<OrderReply> replies) {
                RetailOrderDetailActivity.this.showReplyDialogs(replies, 0);
            }

            @Override
            public void onChanged(@android.support.annotation.Nullable Object replies) {
                this.handleReplies((List) replies);
            }
        });
        this.viewModel.getOrderInfo().observe(this, new Observer() {
            public void handleOrderInfo(@android.support.annotation.Nullable OrderInfo orderInfo) {
                if (orderInfo != null) {
                    RetailOrderDetailActivity.this.updateOrder(orderInfo);
                }

            }

            @Override
            public void onChanged(@android.support.annotation.Nullable Object orderInfo) {
                this.handleOrderInfo((OrderInfo) orderInfo);
            }
        });
        this.viewModel.getWorthBuyData().observe(this, new Observer() {
            public void handleWorthBuyJson(@android.support.annotation.Nullable @androidx.annotation.Nullable String worthBuyJsonData) {
                RetailOrderDetailActivity.this.worthBuyJson = worthBuyJsonData;
                RetailOrderDetailActivity.this.sendWorthBuyData();
            }

            @Override
            public void onChanged(@android.support.annotation.Nullable @androidx.annotation.Nullable Object worthBuyJsonData) {
                this.handleWorthBuyJson((String) worthBuyJsonData);
            }
        });
    }

    // Null results are ignored. A successful result with a valid page renders, updates the order,
    // records the contact route and finishes loading. An invalid or failed result shows the error
    // page only on the first load and a short toast only for a user refresh. Both outcomes are
    // reported to RenderTracker.
    private Observer<OrderResult> createOrderResultObserver() {
        return new Observer() {
            public void handleOrderResult(@android.support.annotation.Nullable OrderResult result) {
                if (result == null) {
                    return;
                }

                if (result.isSuccess()) {
                    PageLoadData pageLoadData = result.getPageLoadData();
                    RetailOrderDetailActivity.this.currentOrder = result.getOrderInfo();
                    if (RetailOrderDetailActivity.this.isPageDataInvalid(RetailOrderDetailActivity.this.currentOrder, pageLoadData)) {
                        if (result.isFirstLoad()) {
                            // The response's own code selects the error type when a page response
                            // exists, and type 0 is used otherwise.
                            if (pageLoadData != null && pageLoadData.pageResponse != null) {
                                RetailOrderDetailActivity.this.showErrorPage(pageLoadData.code);
                            } else {
                                RetailOrderDetailActivity.this.showErrorPage(0);
                            }
                        }

                        if (result.isUserRefresh()) {
                            Toast.makeText(RetailOrderDetailActivity.this.getContext(), "刷新失败", 0).show();
                        }

                        RenderTracker.onRenderFail();
                    } else {
                        StatusBarUtils.setStatusBarDarkFont(RetailOrderDetailActivity.this.getWindow(), false);
                        // pageLoadData cannot be null here, because isPageDataInvalid returned
                        // false.
                        RetailOrderDetailActivity.this.renderPage(pageLoadData.pageResponse, RetailOrderDetailActivity.this.currentOrder);
                        RetailOrderDetailActivity.this.updateOrder(RetailOrderDetailActivity.this.currentOrder);
                        RetailOrderDetailActivity.this.contactPhone = RetailOrderDetailActivity.this.currentOrder.getContactCustomer();
                        // The renderSuccess event and page properties are sent once, and only for
                        // a first load. Later polls and refreshes of the same order skip them.
                        if (!RetailOrderDetailActivity.this.renderReported && result.isFirstLoad()) {
                            RetailOrderDetailActivity.this.renderReported = true;
                            WalleMonitor.getInstance().commitEvent(RetailOrderDetailActivity.this.getPageName(), "renderSuccess", String.valueOf(RetailOrderDetailActivity.this.orderId), RetailOrderDetailActivity.this.pageAgent.getRenderInfo(), new String[0]);
                            UTTrackerUtil.updatePageProperties(TrackingHelper.getPageProperties(RetailOrderDetailActivity.this.orderId, RetailOrderDetailActivity.this.currentOrder));
                        }

                        RetailOrderDetailActivity.this.onLoadFinished();
                        RenderTracker.onRenderSuccess();
                    }
                } else {
                    if (result.isFirstLoad()) {
                        RetailOrderDetailActivity.this.showErrorPage(0);
                    }

                    if (result.isUserRefresh()) {
                        Toast.makeText(RetailOrderDetailActivity.this.getContext(), "网络请求失败", 0).show();
                    }

                    RenderTracker.onRenderFail();
                }

            }

            @Override
            public void onChanged(@android.support.annotation.Nullable Object result) {
                this.handleOrderResult((OrderResult) result);
            }
        };
    }

    // Returns true when any part is missing or the server code is nonzero. For example, a valid
    // response carrying code 1 is still rejected, as is a good page with a null order.
    public boolean isPageDataInvalid(OrderInfo orderInfo, PageLoadData pageLoadData) {
        return pageLoadData == null || pageLoadData.pageResponse == null || !pageLoadData.pageResponse.isValid() || pageLoadData.code != 0 || orderInfo == null;
    }

    // Retry calls loadData(true, false, true). The skeleton branch is checked first, so a retry
    // shows the skeleton rather than the loading dialog. onLoadFinished hides any skeleton or
    // dialog left from the failed load.
    private void showErrorPage(int code) {
        this.showErrorPage(code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetailOrderDetailActivity.this.loadData(true, false, true);
            }
        });
        this.onLoadFinished();
    }

    // Shows the replies one after another; confirming a dialog marks it read and opens the next one.
    private void showReplyDialogs(List<OrderReply> replies, int index) {
        // The chain stops once the activity is finishing or destroyed, so no dialog is shown over
        // a dead window.
        if (!this.isDestroyed() && !this.isFinishing()) {
            // The chain ends when index passes the list size. A null entry also ends it, because
            // only the confirm handler moves to the next index.
            if (replies != null && index < replies.size()) {
                OrderReply orderReply = replies.get(index);
                if (orderReply != null) {
                    // Reply time is treated as epoch seconds. For example, now 1,000,150 and a
                    // reply at 1,000,000 give 150 s, which is 2 minutes and appends the
                    // minutes-ago suffix with 2. Between 1 and 59 s the minute is 0 and the
                    // just-now text is used.
                    long replyTime = System.currentTimeMillis() / 1000L - orderReply.getReplyTime();
                    String timeString = null;
                    // A reply time equal to or after now adds no suffix.
                    if (replyTime > 0L) {
                        long minute = replyTime / 60L;
                        if (minute == 0L) {
                            timeString = "(刚刚)";
                        } else {
                            timeString = "(" + minute + "分钟前)";
                        }
                    }

                    if (!TextUtils.isEmpty(timeString)) {
                        orderReply.setContent(orderReply.getContent() + timeString);
                    }

                    // On confirm, the dialog is dismissed, the next reply is shown and then this
                    // one is marked read by its id for the current orderId.
                    ReplyDialog.Builder builder = ReplyDialog.builder(this).setPositiveText("知道了").setOnPositiveClickListener(new ReplyDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ReplyDialog dialog) {
                            dialog.dismiss();
                            RetailOrderDetailActivity.this.showReplyDialogs(replies, index + 1);
                            RetailOrderDetailActivity.this.viewModel.markReplyRead(RetailOrderDetailActivity.this.orderId, orderReply.getId());
                        }
                    }).setMessage(orderReply.getContent());
                    // Role 19 and role 2 each get their own title, and role 2 also shows the shop
                    // name as a subtitle. Any other role shows a dialog with only the message.
                    if (orderReply.getRole() == 19) {
                        builder.setTitle((CharSequence) "骑手回复了你的催单");
                    } else if (orderReply.getRole() == 2) {
                        builder.setTitle((CharSequence) "商家回复了你的催单").setSubtitle(orderReply.getShopName());
                    }

                    builder.show();
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for another order, with -1 as the default id here. firstResume
        // and renderReported are reset so the next onResume performs a full skeleton load and
        // reports the new render. Nothing reaches the ViewModel if onCreate has not built it.
        this.orderId = intent.getLongExtra("orderId", -1L);
        this.jumpFrom = intent.getStringExtra("jumpFrom");
        this.setIntent(intent);
        if (this.viewModel != null) {
            this.viewModel.setOrderId(this.orderId);
            this.renderReported = false;
            this.firstResume = true;
            this.viewModel.requestWorthBuyData(this.orderId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // All resume work shares one try block. An exception in one step is printed and skips the
        // remaining steps, but the appear event and OrderRefreshEvent below still run.
        try {
            this.scrollView.resumePlay();
            this.mapController.onResume();
            // The first resume loads with the skeleton. Later resumes reload silently in the sense
            // of the flag, which shows the loading dialog.
            if (this.firstResume) {
                this.firstResume = false;
                this.loadData(true, false, false);
            } else {
                this.loadData(false, false, true);
            }

            // Polling every 15000 ms begins only when an order has already been received and is
            // not completed. updateOrder stops it once the order completes.
            if (this.currentOrder != null && !this.currentOrder.isCompleted()) {
                this.viewModel.startPolling(this.orderId, 15000L);
            }

            // Each resume requests the popup and game entry again. The popup still opens at most
            // once, because of the ViewModel's shown flag.
            this.observePopup();
            this.observeGameEntry();
            FloatWindowManager.INSTANCE.register(this.floatWindowCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WalleMonitor.getInstance().onPageAppear(this.getPageName(), String.valueOf(this.orderId), this);
        CheckoutEventBus.post(new OrderRefreshEvent());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Polling is paused whenever the page is not in the foreground. onResume decides whether
        // to restart it.
        try {
            this.scrollView.pausePlay();
            this.mapController.onPause();
            this.viewModel.stopPolling(this.orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WalleMonitor.getInstance().onPageDisappear(this.getPageName(), String.valueOf(this.orderId), this);
    }

    // In-progress orders switch to state 1 and refresh the map and service list. Completed orders
    // drop the gradient offset, switch to state 2 and stop polling. The header is told whether the
    // sheet is in state 4. Any exception, including one from a null argument, is printed and
    // swallowed.
    private void updateOrder(OrderInfo orderInfo) {
        try {
            if (!orderInfo.isCompleted()) {
                this.updatePageState(1);
                this.mapController.updateOrder(orderInfo);
                this.updateServiceList(orderInfo);
            } else {
                this.gradientOverlay.clearGradientOffset();
                this.updatePageState(2);
                this.viewModel.stopPolling(this.orderId);
            }

            this.statusContainer.updateView(this.sheetBehavior.getState() == 4, orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateServiceList(OrderInfo orderInfo) {
        if (orderInfo.getServiceList() != null) {
            // The adapter is rebuilt only when none exists or the list size changed. A list of the
            // same size with different entries keeps the old adapter, and a null list leaves the
            // container untouched.
            if (this.scrollView.getAdapter() == null || orderInfo.getServiceList().size() != ((ServiceListAdapter) this.scrollView.getAdapter()).getData().size()) {
                this.serviceContainer.setVisibility(View.VISIBLE);
                this.scrollView.setAdapter(new ServiceListAdapter(this, orderInfo.getServiceList()));
                this.scrollView.resumePlay();
            }

        }
    }

    private void initMagexEngine() {
        // Mist components are handled by MistAgent, registered under the "mist" key. The engine
        // lives with this activity's lifecycle.
        this.mistEngine = MagexEngineFactory.create(this.getActivity(), this.getLifecycle()).registerAgent("mist", MistAgent.class).build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The recycler uses a vertical LinearLayoutManager with smooth-scrollbar estimation turned
        // off before the engine binds to it.
        layoutManager.setSmoothScrollbarEnabled(false);
        this.mistEngine.bindRecyclerView(this.recyclerView, layoutManager);
    }

    private void initPageAgent() {
        // Needs mistEngine to exist already. renderPage later installs this agent on the engine
        // before each setData.
        this.pageAgent = new PageAgent(this.mistEngine, this.recyclerView);
    }

    private void loadData(boolean isRefresh, boolean forceRefresh, boolean isSilentRefresh) {
        // Shorthand that never asks the ViewModel to keep the last data.
        this.loadData(isRefresh, forceRefresh, false, isSilentRefresh);
    }

    // isRefresh shows the skeleton and dark status-bar font. Otherwise isSilentRefresh shows the
    // loading dialog, and with both flags false nothing visible appears. forceRefresh and
    // keepLastData only pass through to loadOrder.
    private void loadData(boolean isRefresh, boolean forceRefresh, boolean keepLastData, boolean isSilentRefresh) {
        if (isRefresh) {
            StatusBarUtils.setStatusBarDarkFont(this.getWindow(), true);
            this.showSkeleton();
        } else if (isSilentRefresh) {
            this.showLoading();
        }

        if (this.viewModel != null) {
            this.viewModel.loadOrder(this.orderId, isRefresh, forceRefresh, keepLastData, this.preLoadKey);
        }

    }

    private void showSkeleton() {
        SkeletonConfig builder = new SkeletonConfig("retail_orderdetail_skeleton");
        builder.md5 = "afabbff4b39dc2932639b3d6e5c1464b";
        builder.url = "https://nr-op.elemecdn.com/eleme/transformer/templates/krcx2mh2retail_orderdetail_skeleton.mist";
        builder.type = 1;
        // Each call creates a new SkeletonView over the content-loading layout and replaces the
        // field. onLoadFinished hides only the latest one.
        this.skeletonView = SkeletonView.show(this.getContentLoadingLayout(), builder);
    }

    private void showErrorPage(int code, View.OnClickListener buttonClickListener) {
        // The stub is inflated only once, and later calls reuse the container. The error type set
        // from the first call's code therefore stays for later errors.
        if (this.errorContainer == null) {
            this.errorContainer = (LinearLayout) this.errorStub.inflate();
            this.errorView = (EleErrorView) this.errorContainer.findViewById(R.id.nr_order_error_view);
            Toolbar toolbar = (Toolbar) this.errorContainer.findViewById(R.id.nr_order_error_toolbar);
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).setMargins(0, DisplayUtils2.getStatusBarHeight(), 0, 0);
            toolbar.setNavigationIcon(R.drawable.nr_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetailOrderDetailActivity.this.finish();
                }
            });
            this.errorView.setNegativeButtonEnable(false);
            this.errorView.setErrorType(code);
        }

        this.errorContainer.setVisibility(View.VISIBLE);
        // The positive button runs the caller's listener first and then hides the error container.
        // Each call replaces the previous listener.
        if (buttonClickListener != null) {
            this.errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClickListener.onClick(v);
                    RetailOrderDetailActivity.this.errorContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    private void observePopup() {
        this.viewModel.getPopupData().observe(this, new Observer() {
            public void handlePopup(@android.support.annotation.Nullable OrderPopup popup) {
                // The popup opens only for a non-empty H5 URL and only if the ViewModel has not
                // marked it shown yet. The flag is set before the 500 ms delayed show, so a second
                // delivery inside that window does not open it twice.
                if (!TextUtils.isEmpty(popup.getH5PopUrl()) && !RetailOrderDetailActivity.this.viewModel.isPopupShown()) {
                    RetailOrderDetailActivity.this.viewModel.markPopupShown();
                    MainHandler.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopupManager.show(popup.getH5PopUrl(), "h5", null);
                        }
                    }, 500L);
                }

            }

            @Override
            public void onChanged(@android.support.annotation.Nullable Object popup) {
                this.handlePopup((OrderPopup) popup);
            }
        });
        // The popup and game-entry requests are fired only after the popup observer is attached,
        // so their results reach live observers.
        this.viewModel.requestPopup();
        this.viewModel.requestGameEntry();
    }

    private void observeGameEntry() {
        this.viewModel.getGameEntry().observe(this, new Observer() {
            public void handleGameEntry(@android.support.annotation.Nullable @androidx.annotation.Nullable GameEntryInfo entry) {
                // Any failure, including a null entry, is printed, and the entry view keeps its
                // previous visibility.
                try {
                    // The entry shows and records an exposure only when a background image URL is
                    // present. A click opens clickUrl and is tracked only when that URL is
                    // non-empty.
                    if (StringUtils.isNotEmpty(entry.getBackgroundImageUrl())) {
                        RetailOrderDetailActivity.this.gameEntry.setVisibility(View.VISIBLE);
                        RetailOrderDetailActivity.this.gameEntry.setImageUrl(entry.getBackgroundImageUrl());
                        TrackingHelper.trackExpose("/eleme-nr-tb-trade.order-detail.map--game_entry--expose", RetailOrderDetailActivity.this.orderId, RetailOrderDetailActivity.this.currentOrder, "map--game_entry", "1");
                        RetailOrderDetailActivity.this.gameEntry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isNotEmpty(entry.getClickUrl())) {
                                    SchemeRouter.open(RetailOrderDetailActivity.this, entry.getClickUrl());
                                    TrackingHelper.trackClick("/eleme-nr-tb-trade.order-detail.map--game_entry--click", RetailOrderDetailActivity.this.orderId, RetailOrderDetailActivity.this.currentOrder, "map--game_entry", "1");
                                }

                            }
                        });
                    } else {
                        RetailOrderDetailActivity.this.gameEntry.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onChanged(@android.support.annotation.Nullable @androidx.annotation.Nullable Object entry) {
                this.handleGameEntry((GameEntryInfo) entry);
            }
        });
    }

    private void renderPage(PageResponse pageResponse, final OrderInfo orderInfo) {
        if (pageResponse != null) {
            // The worth-buy component is patched only when the feature is enabled and the response
            // holds a component under the async key.
            if (RetailConfig.isWorthBuyEnabled() && pageResponse.body != null && pageResponse.body.data != null) {
                ComponentData components = pageResponse.body.data.get("retail_order_detail_worth_buy_async");
                if (components != null) {
                    if (StringUtils.isNotEmpty(this.worthBuyJson)) {
                        // With JSON such as [{"a":1},{"a":2}], only the first object becomes the
                        // component fields. An empty array, or JSON that is not an array, leaves
                        // the fields as sent by the server.
                        Object jsonObject = JSON.parse(this.worthBuyJson);
                        if (jsonObject != null && jsonObject instanceof JSONArray) {
                            JSONArray array = (JSONArray) jsonObject;
                            if (array.size() > 0) {
                                components.fields = array.getJSONObject(0);
                            }
                        }
                    } else {
                        // Before worth-buy data arrives, the component gets placeholder fields
                        // with only a title. sendWorthBuyData then pushes the real data to the
                        // rendered page.
                        JSONObject tempData = new JSONObject();
                        tempData.put("titleName", "值得买");
                        components.fields = tempData;
                    }

                    // Every patched component gets a fresh AsyncRequest, whether real or
                    // placeholder fields were used.
                    components.asyncRequest = new AsyncRequest();
                }
            }

            // Loading is asynchronous. The engine gets its agent and data only in the callback,
            // after user params have been injected.
            this.subscription = MagexLoader.load(pageResponse, new MagexLoader.LoadCallback() {
                @Override
                public void onLoaded(List<MagexSection> magexData) {
                    RetailOrderDetailActivity.this.injectUserParams(magexData, orderInfo);
                    RetailOrderDetailActivity.this.mistEngine.setPageAgent(RetailOrderDetailActivity.this.pageAgent);
                    RetailOrderDetailActivity.this.mistEngine.setData(magexData);
                }
            });
        }
    }

    private void injectUserParams(List<MagexSection> magexData, OrderInfo orderInfo) {
        try {
            // Every vo with params gets eleUserId and eosId, and isElderModel is set to 1 only in
            // elder mode. An exception is printed and stops the loop, so earlier vos keep their
            // changes and later ones are skipped.
            if (magexData != null && magexData.size() != 0) {
                AccountService accountService = UserServiceProvider.getAccountService();
                for (MagexSection item : magexData) {
                    if (item != null && item.getVoList() != null && item.getVoList().size() > 0) {
                        for (MagexVo videoVo : item.getVoList()) {
                            if (videoVo != null && videoVo.params != null) {
                                if (ElderModeUtils.isElderMode()) {
                                    videoVo.params.put("isElderModel", 1);
                                }

                                videoVo.params.put("eleUserId", accountService.getUserId());
                                // A null eos id is sent as an empty string instead of being left
                                // out, so every vo carries the key.
                                if (orderInfo.getEosId() == null) {
                                    videoVo.params.put("eosId", "");
                                } else {
                                    videoVo.params.put("eosId", String.valueOf(orderInfo.getEosId()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshOrderStatus() {
        // Uses the current orderId. After onNewIntent this is the new order's id.
        this.viewModel.refreshOrderStatus(this.orderId);
    }

    // Runs after both successful renders and error pages. It clears the skeleton and dialog and
    // re-sends the cached worth-buy data to the freshly rendered page.
    private void onLoadFinished() {
        if (this.skeletonView != null) {
            this.skeletonView.hide();
        }

        this.hideLoading();
        this.sendWorthBuyData();
        // Posted to the indicator's queue, so the refresh indicator and sheet refresh stop on a
        // later main-thread pass instead of inside the observer callback.
        this.refreshIndicator.post(new Runnable() {
            @Override
            public void run() {
                RetailOrderDetailActivity.this.refreshIndicator.stopRefresh();
                RetailOrderDetailActivity.this.sheetBehavior.finishRefresh();
            }
        });
    }

    // 1: order in progress (map shown), 2: order completed.
    private void updatePageState(int state) {
        // Repeated calls with the same state do nothing, so listeners and callbacks added by the
        // show methods are not added again while the state holds.
        if (state != this.currentState) {
            this.currentState = state;
            if (state == 1) {
                this.showOngoingState();
            } else if (state == 2) {
                this.showCompletedState();
            }
        }

    }

    private void showOngoingState() {
        // The in-progress layout hides pull-to-refresh, moves the sheet to state 4, lets
        // floatLayout follow the sheet, shows the map and switches to the white back icon.
        this.refreshIndicator.setColor(R.color.nr_color_white);
        this.refreshIndicator.setVisibility(View.GONE);
        this.sheetBehavior.setRefreshEnabled(false);
        this.sheetBehavior.setState(4);
        this.sheetBehavior.addBottomSheetCallback(this.floatLayout);
        this.mapController.setVisibility(View.VISIBLE);
        this.toolbar.setNavigationIcon(R.drawable.nr_back_white);
        this.actionButton.setActivated(true);
        this.floatLayout.setVisibility(View.VISIBLE);
        // The refresh button forces a reload with the loading dialog. SingleClickListener is used
        // for this button.
        this.refreshButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RetailOrderDetailActivity.this.loadData(false, true, true);
                TrackingHelper.trackClick("/eleme-nr-tb-trade.order-detail.refresh-btn--click", RetailOrderDetailActivity.this.orderId, RetailOrderDetailActivity.this.currentOrder, "refresh-btn", "1");
            }
        });
    }

    private void showCompletedState() {
        // The completed layout enables pull-to-refresh through the indicator, which is registered
        // both as a sheet callback and as the refresh listener. It moves the sheet to state 3 and
        // hides the map and float layout.
        this.refreshIndicator.setVisibility(View.VISIBLE);
        this.refreshIndicator.setColor(R.color.nr_default_clickable_color);
        this.sheetBehavior.setRefreshEnabled(true);
        this.sheetBehavior.setState(3);
        this.mapController.setVisibility(View.GONE);
        this.sheetBehavior.addBottomSheetCallback((TwoStagesBottomSheetBehavior.BottomSheetCallback) this.refreshIndicator);
        this.sheetBehavior.addOnRefreshListener((TwoStagesBottomSheetBehavior.OnRefreshListener) this.refreshIndicator);
        this.toolbar.setVisibility(View.VISIBLE);
        this.toolbar.setNavigationIcon(R.drawable.nr_back_gray);
        this.actionButton.setActivated(false);
        this.floatLayout.setVisibility(View.GONE);
        // Resets any vertical translation left on the list from the in-progress sheet, so content
        // starts at its laid-out position.
        this.recyclerView.setTranslationY(0.0F);
    }

    private void setupToolbar() {
        this.setSupportActionBar(this.toolbar);
        // A null title keeps the support action bar from showing a title in the toolbar.
        this.setTitle(null);
        this.toolbar.setNavigationContentDescription("返回");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action runs after 300 ms. Coming from the "cash" or "checkout" flows,
                // it opens the home scheme scrolled to top; otherwise the activity finishes.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("cash".equals(RetailOrderDetailActivity.this.jumpFrom) || "checkout".equals(RetailOrderDetailActivity.this.jumpFrom)) {
                            SchemeRouter.open(RetailOrderDetailActivity.this.getContext(), "eleme://home?to_top=true");
                        } else {
                            RetailOrderDetailActivity.this.finish();
                        }

                    }
                }, 300L);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the same jumpFrom rule as the toolbar back action, but without the delay.
        if ("cash".equals(this.jumpFrom) || "checkout".equals(this.jumpFrom)) {
            SchemeRouter.open(this.getContext(), "eleme://home?to_top=true");
        } else {
            this.finish();
        }

    }

    @Override
    public void onStateChanged(int newState) {
        // Sheet state 4 uses dark status-bar icons, and every other state uses light ones.
        if (newState == 4) {
            StatusBarUtils.setStatusBarDarkFont(this.getWindow(), true);
        } else {
            StatusBarUtils.setStatusBarDarkFont(this.getWindow(), false);
        }

    }

    @Override
    public void onSlide(int offset, double slideOffset, boolean slideAbove) {
        Drawable drawable = this.toolbar.getNavigationIcon();
        if (drawable != null) {
            // Between the expanded and half-expanded offsets, the alpha fades the back icon and
            // action button. For example, with offsets 100 and 500 and offset 300, alpha is (1 -
            // 200/400) * 255 = 127. Outside that range both stay fully opaque.
            if (slideAbove && slideOffset < 1.0D) {
                int alpha = (int) ((1.0F - ((float) offset - TwoStagesBottomSheetBehavior.expandedOffset) / ((float) TwoStagesBottomSheetBehavior.halfExpandedOffset - TwoStagesBottomSheetBehavior.expandedOffset)) * 255.0F);
                drawable.setAlpha(alpha);
                this.actionButton.setImageAlpha(alpha);
            } else {
                drawable.setAlpha(255);
                this.actionButton.setImageAlpha(255);
            }
        }

    }

    private void setBehavior(View view, CoordinatorLayout.Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only views inside a CoordinatorLayout can take a behavior. For any other parent, the
        // call silently does nothing.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
            params.setBehavior(behavior);
        }

    }

    public void onEvent(MistOverlayEvent event) {
        // Toggles the shared loading dialog as the event requests.
        if (event.isShowLoading()) {
            this.showLoading();
        } else {
            this.hideLoading();
        }

    }

    public void onEvent(MistDataEvent event) {
        // Only events for the "retail_order_detail" scene reload the page. The event decides
        // whether the loading dialog appears.
        if ("retail_order_detail".equals(event.getScene())) {
            this.loadData(false, false, event.isShowLoading());
        }

    }

    @Override
    @NonNull
    protected PageContent onCreateContent() {
        return new PageContent(this);
    }

    @Override
    public String getPageName() {
        return "Page_NewretailOrderDetail";
    }

    @Override
    public String getSpmb() {
        return "13631560";
    }

    public String getViewModelKey() {
        // The ViewModel is looked up under this key, so the same instance is returned from this
        // activity's store while it lives.
        return "detail_page_code";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scroll view is torn down, the map controller is destroyed and dropped, and any
        // pending Magex load is disposed so its callback no longer reaches the engine.
        this.scrollView.destroy();
        this.iconResId = R.drawable.icon_order_orange_in_list;
        this.iconResId = R.drawable.icon_order_cancelled_in_list;
        this.iconResId = R.drawable.icon_order_completed_in_list;
        if (this.mapController != null) {
            this.mapController.onDestroy();
            this.mapController = null;
        }

        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }

    }

    private void showLoading() {
        // The dialog is built lazily on first use with an empty message and then reused by every
        // later show and hide.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog2.builder(this).setMessage("").build();
        }

        this.loadingDialog.show();
    }

    private void hideLoading() {
        // Safe to call when no dialog exists or it is already hidden.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    // Passes the first worth-buy entry to the mist page through a local broadcast.
    private void sendWorthBuyData() {
        // Skips the broadcast when the feature is off or no worth-buy JSON has arrived yet.
        // Exceptions are printed and swallowed.
        try {
            if (!RetailConfig.isWorthBuyEnabled()) {
                return;
            }

            if (StringUtils.isEmpty(this.worthBuyJson)) {
                return;
            }

            // After 500 ms, the current worthBuyJson is parsed again and the first array object is
            // sent as JSON under "data" with action "naUpdateWorthBuyData". An empty or non-array
            // value still sends the broadcast, just with no "data" entry.
            MainHandler.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap params = new HashMap();
                    Object jsonObject = JSON.parse(RetailOrderDetailActivity.this.worthBuyJson);
                    if (jsonObject != null && jsonObject instanceof JSONArray) {
                        JSONArray array = (JSONArray) jsonObject;
                        if (array.size() > 0) {
                            params.put("data", JsonUtil.toJson(array.getJSONObject(0)));
                        }
                    }

                    Intent paramsIntent = new Intent();
                    paramsIntent.setAction("naUpdateWorthBuyData");
                    paramsIntent.putExtra("params", params);
                    LocalBroadcastManager.getInstance(RetailOrderDetailActivity.this).sendBroadcast(paramsIntent);
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static {
        ReportUtil.addClassCallTime(814997011);
        ReportUtil.addClassCallTime(1316295821);
        // toolbarHeight is static final, so it is assigned here at class load from the display
        // density.
        toolbarHeight = DisplayUtils2.dp2px(56.0F);
    }

    // The annotation has SOURCE retention, so it is discarded at compile time and cannot be seen
    // through reflection at runtime.
    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailMarker {
    }
}
