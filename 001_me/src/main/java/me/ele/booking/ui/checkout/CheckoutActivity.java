package me.ele.booking.ui.checkout;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.exception.BusinessException;
import me.ele.base.exception.NetworkException;
import me.ele.base.exception.ResponseException;
import me.ele.base.exception.ServiceException;
import me.ele.base.ui.BaseContentView;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.WindowStyler;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutInfoCallback;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.TyingProduct;
import me.ele.booking.ui.DialogHelper;
import me.ele.booking.ui.checkout.dialog.CheckoutPopupDialog;
import me.ele.booking.ui.checkout.view.AnnounceView;
import me.ele.booking.ui.checkout.view.AnonymousView;
import me.ele.booking.ui.checkout.view.BuyerPhoneView;
import me.ele.booking.ui.checkout.view.FeeSpecView;
import me.ele.booking.ui.checkout.view.GiftMoneyView;
import me.ele.booking.ui.checkout.view.InsuranceView;
import me.ele.booking.ui.checkout.view.InvoiceView;
import me.ele.booking.ui.checkout.view.MerchantPromiseView;
import me.ele.booking.ui.checkout.view.OrderInfoView;
import me.ele.booking.ui.checkout.view.RemarksView;
import me.ele.booking.ui.checkout.view.SelfTakeProtocolView;
import me.ele.booking.ui.checkout.view.ServiceRemindView;
import me.ele.booking.ui.checkout.view.SuperVipMissionView;
import me.ele.booking.ui.checkout.view.TablewareView;
import me.ele.booking.ui.checkout.view.TyingFoodLayout;
import me.ele.booking.ui.checkout.view.TyingProductLayout;
import me.ele.component.ContentLoadingActivity;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.design.dialog.DialogBuilder;
import me.ele.injector.annotation.InjectParam;
import me.ele.log.EleLogger;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.router.builder.RouterBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.ComboFood;
import me.ele.service.booking.model.Food;
import me.ele.service.event.NamedEvent;
import me.ele.warlock.walle.ElemBehaviorX;

/**
 * The names in braces are the same strings as the key constants below, which the injected fields
 * use to read each parameter.
 */
@Route("eleme://checkout")
@Params({":S{restaurant_id}+", ":checkoutFood[]{tying_foods}", ":checkoutFood[]{checkout_foods}", ":checkoutCombo[]{combo_foods}", ":i[]{tying_ids}", ":S{rank_id}", ":i{checkout_type}", ":S{sub_channel}"})
public class CheckoutActivity extends ContentLoadingActivity implements CheckoutInfoCallback, BottomTipView.BottomTipListener, HeaderInfoToolbar.ToolbarListener, OrderConfirmView.OrderConfirmListener, StoreCloseCountDownView.OnTimeoutCallback, CheckoutPopupDialog.PopupListener {
    // In onActivityResult this code re-requests checkout info for any result code, not only an OK
    // result.
    public static final int REQUEST_CODE_REFRESH = 201;
    // In onActivityResult an OK result with this code re-requests checkout info, and any other
    // result finishes the screen.
    public static final int REQUEST_CODE_LOGIN = 202;

    // These keys must match both the @Params names and the @InjectParam keys, or the field stays
    // at its default.
    public static final String RANK_ID = "rank_id";
    public static final String TYING_IDS = "tying_ids";
    public static final String RESTAURANT_ID = "restaurant_id";
    public static final String COMBO_FOODS = "combo_foods";
    public static final String TYING_FOODS = "tying_foods";
    public static final String CHECKOUT_FOODS = "checkout_foods";
    public static final String CHECKOUT_TYPE = "checkout_type";
    public static final String SUB_CHANNEL = "sub_channel";

    @Inject
    @InjectParam(key = RANK_ID)
    public String rankId;

    @Inject
    @InjectParam(key = TYING_IDS)
    public List<Integer> tyingIds;

    @Inject
    @InjectParam(key = RESTAURANT_ID)
    public String restaurantId;

    @Inject
    @InjectParam(key = COMBO_FOODS)
    public List<ComboFood> comboFoods;

    @Inject
    @InjectParam(key = TYING_FOODS)
    public List<Food> tyingFoods;

    @Inject
    @InjectParam(key = CHECKOUT_FOODS)
    public List<Food> checkoutFoods;

    // Tracking reports this as biz_type plus one, so a checkoutType of 0 is sent as 1.
    @Inject
    @InjectParam(key = CHECKOUT_TYPE)
    public int checkoutType;

    @Inject
    @InjectParam(key = SUB_CHANNEL)
    public String subChannel;

    @BindView(R.id.announcement_view)
    public AnnounceView checkoutAnnouncementView;

    @BindView(R.id.scroll_view)
    public NestedScrollView scrollView;

    @BindView(R.id.invoice_view)
    public InvoiceView invoiceView;

    @BindView(R.id.feespec_view)
    public FeeSpecView feeSpecView;

    @BindView(R.id.giftmoney_view)
    public GiftMoneyView giftMoneyView;

    @BindView(R.id.anonymous_view)
    public AnonymousView anonymousView;

    @BindView(R.id.tableware_view)
    public TablewareView tablewareView;

    @BindView(R.id.deliver_address_toolbar)
    public HeaderInfoToolbar deliverAddressToolbar;

    @BindView(R.id.checkout_confirm_view)
    public OrderConfirmView orderConfirmView;

    @BindView(R.id.checkout_order_info_view)
    public OrderInfoView orderInfoView;

    @BindView(R.id.service_warn)
    public ServiceRemindView serviceRemindView;

    @BindView(R.id.remarks_view)
    public RemarksView remarksView;

    @BindView(R.id.self_take_protocol_view)
    public SelfTakeProtocolView selfTakeProtocolView;

    @BindView(R.id.insurance_view)
    public InsuranceView insuranceView;

    @BindView(R.id.buyer_phone_view)
    public BuyerPhoneView buyerPhoneView;

    @BindView(R.id.loading_view)
    public ClockLoadingView loadingView;

    @BindView(R.id.merchant_promise_view)
    public MerchantPromiseView merchantPromiseView;

    @BindView(R.id.tying_product_layout)
    public TyingProductLayout tyingProductLayout;

    @BindView(R.id.tying_food_layout)
    public TyingFoodLayout tyingFoodLayout;

    @BindView(R.id.bottom_tip)
    public BottomTipView bottomTipView;

    @BindView(R.id.vip_mission)
    public SuperVipMissionView vipMissionView;

    // Bound twice: once with the tying views and listeners in bindViews, and again with each
    // CheckoutInfo in onCheckoutInfo.
    @Inject
    public CheckoutViewBinder checkoutViewBinder;

    @Inject
    public CheckoutManager checkoutManager;

    @Inject
    public AccountService accountManager;

    // Receiving this through onEvent finishes the activity.
    public static class FinishEvent {
    }

    // These static wrappers let the anonymous scroll listener reach the private instance methods.
    private static void updateBottomTip(CheckoutActivity activity) {
        activity.hideBottomTipIfNotNeeded();
    }

    private static void updateTyingLayouts(CheckoutActivity activity) {
        activity.updateTyingLayoutsScroll();
    }

    @Override
    @NonNull
    public BaseContentView onCreateContent() {
        return new BaseContentView(this, true);
    }

    @Override
    public void onBack() {
        // Toolbar back requests take the same path as the system back button.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.bk_activity_checkout_root_layout);
        initialize();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent() returns the new intent during the injection
        // and initialize that follow.
        setIntent(intent);
        ViewInjector.inject(this);
        initialize();
    }

    // The manager gets its params and listener before any request is made, so a response has a
    // target. Running this again from onNewIntent repeats every step with the newly injected
    // values.
    private void initialize() {
        bindViews();
        loadCheckoutData();
        setupListeners();
        // Open the login page first when the account check demands it; the result comes back with REQUEST_CODE_LOGIN
        if (this.accountManager.isLogin()) {
            // The result comes back to onActivityResult under REQUEST_CODE_LOGIN. A success there
            // starts the checkout request, and anything else closes the screen.
            RouterBuilder.create(this, "eleme://login").forResult(REQUEST_CODE_LOGIN).start();
            TrackUtils2.track(this, 103584);
        } else {
            requestCheckoutInfo();
        }
        // Sent on every initialize, whichever branch ran above.
        TrackUtils2.track(this, 105680, "biz_type", Integer.valueOf(this.checkoutType + 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.orderConfirmView.handleOnResume();
        // The capacity matches the three page parameters put below.
        Map<String, String> spmParams = new HashMap<>(3);
        spmParams.put("restaurant_id", this.restaurantId);
        spmParams.put("biz_type", String.valueOf(this.checkoutType + 1));
        spmParams.put("subchannel", this.subChannel);
        SpmTracker.setPageParams(spmParams);
        // Paired with commitLeave in onPause, using the same page name and restaurant id.
        ElemBehaviorX.getInstance().commitEnter(getPageName(), this.restaurantId, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.orderConfirmView.handleOnPause();
        ElemBehaviorX.getInstance().commitLeave(getPageName(), this.restaurantId, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager writes its own state into the bundle, so onRestoreInstanceState can try to
        // rebuild from it.
        this.checkoutManager.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the manager cannot restore its state, the data is fetched again instead of showing
        // an empty screen.
        if (!this.checkoutManager.restoreState(savedInstanceState)) {
            requestCheckoutInfo();
        }
    }

    private void bindViews() {
        this.checkoutViewBinder.bind(this, this.tyingProductLayout, this.tyingFoodLayout, this.bottomTipView, this.vipMissionView, this, this);
    }

    private void loadCheckoutData() {
        this.checkoutManager.setParams(this.restaurantId, this.subChannel, this.checkoutFoods, this.tyingFoods, this.comboFoods, this.tyingIds, this.checkoutType);
        this.checkoutManager.setListener(this);
    }

    private void setupListeners() {
        this.orderConfirmView.subChannel(this.subChannel);
        this.orderConfirmView.setRankId(this.rankId);
        this.orderConfirmView.setOrderConfirmListener(this);
        this.orderConfirmView.setDependencyViews(this.orderInfoView, this.selfTakeProtocolView, this.buyerPhoneView);
        this.deliverAddressToolbar.setOnTimeoutCallback(this);
        this.deliverAddressToolbar.setToolbarListener(this);
        this.orderInfoView.setTabAnimationDependView(this.deliverAddressToolbar, (LinearLayout) findViewById(R.id.cell_container), (StatusBarView) findViewById(R.id.status_bar_view));
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The second argument is the maximum scroll range, the content height minus the
                // viewport height. For example, 3000 minus 1800 gives 1200.
                CheckoutActivity.this.deliverAddressToolbar.onScroll(scrollY, v.getChildAt(0).getHeight() - v.getHeight());
                CheckoutActivity.this.checkoutAnnouncementView.operateView(scrollY, oldScrollY);
                CheckoutActivity.updateBottomTip(CheckoutActivity.this);
                CheckoutActivity.updateTyingLayouts(CheckoutActivity.this);
            }
        });
    }

    private void updateTyingLayoutsScroll() {
        // The value does not depend on the current scroll offset. It is the screen height minus
        // the confirm bar height, for example 1920 - 150 = 1770, which marks the top edge of the
        // confirm bar.
        int scrollY = DensityUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_confirm_view_h);
        this.tyingFoodLayout.onScrollCheckout(scrollY);
        this.tyingProductLayout.onScrollCheckout(scrollY);
    }

    // Hides the bottom tip once the tying or mission section has scrolled above the confirm bar
    private void hideBottomTipIfNotNeeded() {
        // Once hidden, the tip is never shown again from here, so later scrolls skip the rect
        // work.
        if (!this.bottomTipView.hasHidden()) {
            Rect rect = new Rect();
            // Only the first present section is measured, in the order tying products, tying food,
            // then VIP mission.
            if (this.tyingProductLayout.hasTyingProduct()) {
                this.tyingProductLayout.getGlobalVisibleRect(rect);
            } else if (this.tyingFoodLayout.hasTyingFood()) {
                this.tyingFoodLayout.getGlobalVisibleRect(rect);
            } else if (this.vipMissionView.hasMission()) {
                this.vipMissionView.getGlobalVisibleRect(rect);
            }
            // When none of the three sections exists, the rect stays empty and bottom is 0. The
            // zero check below then prevents hiding.
            int bottomViewTop = rect.bottom;
            // For example, with a 1920 screen and a 150 bar the threshold is 1770. A section
            // bottom at 1700 hides the tip, and one at 1800 keeps it.
            if (bottomViewTop != 0 && bottomViewTop <= DensityUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_confirm_view_h)) {
                this.bottomTipView.hide();
            }
        }
    }

    // Shows loading first; the callback's onFinish hides it again. onSuccess does nothing here,
    // because view updates happen in onCheckoutInfo, the CheckoutInfoCallback registered with the
    // manager.
    private void requestCheckoutInfo() {
        showLoading();
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(this) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }

            @Override
            public void onFinish() {
                // The base onFinish runs before hideLoading, so hideLoading sees whether an error
                // view is already displayed.
                super.onFinish();
                CheckoutActivity.this.hideLoading();
            }

            @Override
            public void onFailure(ServiceException e) {
                // Service failures show the error view with status 1. Its button retries through
                // onErrorViewButtonClicked instead of closing the screen.
                CheckoutActivity.this.showErrorView(1);
            }

            @Override
            public void onFailure(BusinessException e) {
                showErrorDialog(e.readableMessage());
            }

            @Override
            public void onFailure(ResponseException e) {
                showErrorDialog(e.readableMessage());
            }

            @Override
            public void onFailure(NetworkException e) {
                showErrorDialog(e.readableMessage());
            }

            @Override
            public void onFailure(String message) {
                showErrorDialog(message);
            }

            // Every non-service failure ends here. Dismissing the dialog also finishes the
            // activity, so these errors offer no retry.
            private void showErrorDialog(String errorMessage) {
                DialogHelper.showDialog(CheckoutActivity.this, errorMessage, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        CheckoutActivity.this.finish();
                    }
                });
            }
        };
        // Binds the callback to this activity before the request is started.
        callback.bind(this);
        this.checkoutManager.checkout(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setListener call from loadCheckoutData, so the manager no longer reports to
        // this destroyed activity.
        this.checkoutManager.removeListener(this);
    }

    @Override
    public void onCheckoutInfo(CheckoutInfo info) {
        boolean hasDiscount;
        // The binder gets the info first, followed by each section view in turn; all of them
        // receive the same info object.
        this.checkoutViewBinder.bind(info);
        this.remarksView.update(info);
        this.invoiceView.update(info);
        this.feeSpecView.update(info);
        this.giftMoneyView.update(info);
        this.anonymousView.update(info);
        this.tablewareView.update(info);
        this.vipMissionView.update(info);
        this.tyingFoodLayout.update(info);
        this.orderConfirmView.update(info);
        this.serviceRemindView.update(info);
        this.tyingProductLayout.update(info);
        this.merchantPromiseView.update(info);
        this.deliverAddressToolbar.update(info);
        this.orderInfoView.update(info);
        this.buyerPhoneView.update(info);
        this.checkoutAnnouncementView.update(info);
        this.selfTakeProtocolView.update(info);
        this.insuranceView.update(info);
        // Any positive available discount count counts as having a discount. A count of 0 gives
        // hasHongBao=false.
        if (info.getAvailableDiscountCount() > 0) {
            hasDiscount = true;
        } else {
            hasDiscount = false;
        }
        // The request id is the uptime in milliseconds as a string, and the extra field reads for
        // example "hasHongBao=true".
        ElemBehaviorX.getInstance().commitRequest(getPageName(), "checkoutMain", SystemClock.uptimeMillis() + "", "hasHongBao=" + hasDiscount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A login OK re-requests and then falls through the second
        // switch without a match. A login cancel finishes and returns before the base call. A
        // refresh result re-requests whatever its result code.
        if (resultCode == -1) {
            switch (requestCode) {
                case 202:
                    requestCheckoutInfo();
                    break;
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            finish();
            return;
        }
        switch (requestCode) {
            case 201:
                requestCheckoutInfo();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onErrorViewButtonClicked(View v, int position) {
        // Every error view button acts as retry, whatever its position.
        requestCheckoutInfo();
    }

    // Clears focus of an edit text when touching outside it; touches are swallowed while loading
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View curFocus = getCurrentFocus();
        if (curFocus instanceof EditText) {
            Rect focusRect = new Rect();
            curFocus.getGlobalVisibleRect(focusRect);
            // The touch's raw screen coordinates are compared with the focused field's global
            // visible rect, and any touch outside it clears focus.
            if (!focusRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                curFocus.clearFocus();
            }
        }
        // While either loading indicator is active, super.dispatchTouchEvent is never reached, so
        // child views get no touches. Focus clearing above still happens.
        if (this.loadingView.isLoading() || isLoading() || super.dispatchTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        this.scrollView.setNestedScrollingEnabled(false);
        // 4 is View.INVISIBLE. The confirm bar keeps its layout space but cannot be seen or tapped
        // while loading.
        this.orderConfirmView.setVisibility(4);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // If the request ended with an error view, the loading-time lock is kept. Only a normal
        // finish makes the bar visible again (0 is View.VISIBLE) and turns nested scrolling back
        // on.
        if (isErrorViewDisplayed()) {
            this.orderConfirmView.setVisibility(4);
            this.scrollView.setNestedScrollingEnabled(false);
            return;
        }
        this.orderConfirmView.setVisibility(0);
        this.scrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void clearErrorView() {
        super.clearErrorView();
        // Only scrolling is restored here. The confirm bar's visibility is left to hideLoading.
        this.scrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void showErrorView(int status) {
        super.showErrorView(status);
        this.scrollView.setNestedScrollingEnabled(false);
        this.orderConfirmView.setVisibility(4);
    }

    @Override
    public void onTyingGuideProduct(TyingProduct product) {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom of the content.
        this.scrollView.fullScroll(130);
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", Integer.valueOf(1));
        params.put("product_type", product.getType());
        // Reads the business type from the manager's current info, so this assumes info has been
        // loaded. It is reported plus one, like biz_type elsewhere.
        params.put("biz_type", this.checkoutManager.getCheckoutInfo().getBusinessType() + 1);
        TrackUtils2.track(this, 100799, params);
        Map<String, String> spmParams = new HashMap<>(4);
        spmParams.put("restaurant_id", this.checkoutManager.getCheckoutInfo().getShopId());
        spmParams.put("biz_type", String.valueOf(this.checkoutManager.getCheckoutInfo().getBusinessType() + 1));
        spmParams.put("type", "1");
        // The spm c and d parts are fixed as "tyingguide" and "1" for this click.
        SpmTracker.click("button-tyingguide", spmParams, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "tyingguide";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // This guide action also reports an exposure, which onConfirmTyingProducts does not do.
        SpmTracker.exposure("Page_Check_Exposure-tyingguide", spmParams);
    }

    @Override
    public void onConfirmTyingProducts() {
        // Uses the same scroll and tracking as onTyingGuideProduct, but with type 0 and without
        // product_type.
        this.scrollView.fullScroll(130);
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", Integer.valueOf(0));
        params.put("biz_type", this.checkoutManager.getCheckoutInfo().getBusinessType() + 1);
        TrackUtils2.track(this, 100799, params);
        Map<String, String> spmParams = new HashMap<>(4);
        spmParams.put("restaurant_id", this.checkoutManager.getCheckoutInfo().getShopId());
        spmParams.put("biz_type", String.valueOf(this.checkoutManager.getCheckoutInfo().getBusinessType() + 1));
        spmParams.put("type", "0");
        SpmTracker.click("button-tyingguide", spmParams, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "tyingguide";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(this) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }
        };
        // Shows a blocking loading message meaning "Setting..." while the confirmation request
        // runs.
        callback.bind(this).withLoading("正在设置...", false);
        try {
            List<TyingProduct> confirmedProducts;
            // The request goes through CheckoutManager.getInstance(), while the selected products
            // are read from the injected manager's info.
            CheckoutManager instance = CheckoutManager.getInstance();
            // With no info loaded yet, null is passed as the confirmed product list.
            if (this.checkoutManager.getCheckoutInfo() == null) {
                confirmedProducts = null;
            } else {
                confirmedProducts = this.checkoutManager.getCheckoutInfo().getSelectedTyingProducts();
            }
            instance.confirmTyingProducts(confirmedProducts, callback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderTimeout() {
        // Called when the store-close countdown reported through the toolbar runs out; it switches
        // the confirm bar to its timeout view.
        this.orderConfirmView.setTimeoutView();
    }

    @Override
    public void onDismissed() {
        // Closing the checkout popup always fetches checkout info again.
        requestCheckoutInfo();
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    public String getPageName() {
        // Used as the page name in the behavior tracking calls in onResume, onPause and
        // onCheckoutInfo.
        return "Page_Check";
    }

    @Override
    public String getSpmb() {
        return "11834809";
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    public void onEvent(NamedEvent event) {
        // Null events and events with any other name are ignored. Only "chihuokaPage" is logged
        // and triggers a new checkout request.
        if (event != null && "chihuokaPage".equals(event.getName())) {
            EleLogger.log("booking", "checkout", 3, "chihuokaPage");
            requestCheckoutInfo();
        }
    }
}
