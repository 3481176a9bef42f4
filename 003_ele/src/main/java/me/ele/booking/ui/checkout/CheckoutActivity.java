/*
 * Runs the checkout screen: the routed intent supplies a restaurant id, the chosen and tying
 * foods, tying ids and a rank id, which are injected into fields and handed to the checkout
 * manager and the confirm view. loadData binds the presenter, initialises the manager and wires
 * listeners, then either opens login for a result or fetches checkout info. Each result is fanned
 * out to every section view in onCheckoutInfo. Scroll and app-bar offset changes hide the bottom
 * tip once a tying section shows above the confirm bar, and touches are swallowed while loading or
 * while an overlay shows.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ApiError;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.RequestError;
import me.ele.ResourceUtils;
import me.ele.ResponseError;
import me.ele.Route;
import me.ele.ServerError;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.base.ui.ActivityContent;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutInfoCallback;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.dialog.CheckoutPopupDialog;
import me.ele.booking.ui.checkout.view.AnonymousView;
import me.ele.booking.ui.checkout.view.DeliveryAddressView;
import me.ele.booking.ui.checkout.view.DeliveryTimeView;
import me.ele.booking.ui.checkout.view.FeeSpecView;
import me.ele.booking.ui.checkout.view.InvoiceView;
import me.ele.booking.ui.checkout.view.MerchantPromiseView;
import me.ele.booking.ui.checkout.view.PayMethodView;
import me.ele.booking.ui.checkout.view.RemarksView;
import me.ele.booking.ui.checkout.view.SuperVipView;
import me.ele.booking.ui.checkout.view.TablewareView;
import me.ele.booking.ui.checkout.view.TyingFoodLayout;
import me.ele.booking.ui.checkout.view.TyingProductLayout;
import me.ele.component.ContentLoadingActivity;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.design.dialog.DialogBuilder;
import me.ele.service.booking.model.CartFood;

@Route(value = "eleme://checkout")
@Params(value = {
        ":S{restaurant_id}+",
        ":checkoutFood[]{tying_foods}",
        ":checkoutFood[]{checkout_foods}",
        ":i[]{tying_ids}",
        ":S{rank_id}"})
public class CheckoutActivity extends ContentLoadingActivity implements CheckoutInfoCallback,
        BottomTipView.TipListener,
        DeliveryAddressToolbar.ToolbarListener,
        OrderConfirmView.OrderConfirmListener,
        StoreCloseCountDownView.OnTimeoutListener,
        CheckoutPopupDialog.OnPopupActionListener {

    // Intent extra keys. They must match the ExtraKey fields below and the names in its @Params.
    public static final String TYING_IDS = "tying_ids";
    public static final String RANK_ID = "rank_id";
    public static final String RESTAURANT_ID = "restaurant_id";
    public static final String CHECKOUT_FOODS = "checkout_foods";
    /**
     * 关联商品列表
     */
    public static final String TYING_FOODS = "tying_foods";
    @BindView(2131820837)
    protected DeliveryAddressView addressView;
    @BindView(R.id.map_view)
    protected RemarksView remarksView;
    @BindView(R.id.preview)
    protected InvoiceView invoiceView;
    @BindView(R.id.hint_layout)
    protected FeeSpecView feeSpecView;
    @BindView(R.id.sale_info)
    protected SuperVipView superVipView;
    @BindView(R.id.cart_empty_food_container)
    protected StoreCloseCountDownView countDownView;
    @BindView(R.id.btn_undo)
    protected AnonymousView anonymousView;
    @BindView(R.id.btn_done)
    protected MerchantPromiseView merchantPromiseView;
    @BindView(R.id.package_fee_layout)
    protected BottomTipView bottomTipView;
    @BindView(R.id.package_fee_title)
    protected OrderConfirmView orderConfirmView;
    @BindView(R.id.more_food_tv)
    protected ClockLoadingView loadingView;
    @BindView(R.id.deliver_time)
    protected DeliveryTimeView deliverTimeView;
    @BindView(R.id.camera_controller_view)
    protected PayMethodView payMethodView;
    @BindView(R.id.focus_area)
    protected TyingProductLayout tyingProductLayout;
    @BindView(R.id.text_hint)
    protected TyingFoodLayout tyingFoodLayout;
    @BindView(R.id.more_food_layout)
    protected NestedScrollView scrollView;
    @BindView(R.id.food_name_tv)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.category_container)
    protected StoreOpenTimeView storeOpenTimeView;
    @BindView(R.id.tableware)
    protected TablewareView tablewareView;

    // Used for init, fetch, save and restore; onConfirm submits through
    // CheckoutManager.getInstance() and only reads the selected products from this field.
    @Inject
    protected CheckoutManager checkoutManager;
    @Inject
    @ExtraKey(value = RESTAURANT_ID)
    protected String restaurantId;
    @Inject
    @ExtraKey(value = RANK_ID)
    protected String rankId;
    @Inject
    @ExtraKey(value = CHECKOUT_FOODS)
    protected List<CartFood> checkoutFoods;
    @Inject
    @ExtraKey(value = TYING_FOODS)
    protected List<CartFood> tyingFoods;
    @Inject
    @ExtraKey(value = TYING_IDS)
    protected List<Integer> tyingIds;
    // Receives the tying layouts and the bottom tip in attachPresenter, and gets each checkout
    // info before any view in onCheckoutInfo.
    @Inject
    protected TyingController presenter;
    @Inject
    protected UserService userManager;

    // Assigned only in createToolbar; onCheckoutInfo dereferences it as the last bind.
    private DeliveryAddressToolbar toolbar;
    // Both codes are handled in onActivityResult: a login result decides between loading and
    // finishing, while a refresh result always reloads.
    public static final int REQUEST_CHECKOUT_REFRESH = 201;
    public static final int REQUEST_LOGIN = 202;

    // Any delivered CloseEvent closes this screen.
    public void onEvent(CloseEvent event) {
        finish();
    }

    @NonNull
    @Override
    protected ActivityContent createToolbar() {
        CheckoutBaseToolbarView toolbarView = new CheckoutBaseToolbarView(this);
        // The cast throws ClassCastException if the base toolbar view holds another toolbar type.
        toolbar = (DeliveryAddressToolbar) toolbarView.getToolbar();
        toolbar.setToolbarListener(this);
        return toolbarView;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before loadData because loadData works on the bound views.
        setContentView(R.layout.bk_activity_checkout);
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets getIntent return the new extras before injection and loading
        // run again.
        setIntent(intent);
        ViewInjector.inject(this);
        loadData();
    }

    private void loadData() {
        attachPresenter();
        setupCheckoutManager();
        setupListeners();
        // Without a login nothing is fetched here; the load starts from onActivityResult when
        // login returns RESULT_OK, and the screen finishes on any other result.
        if (userManager.needsLogin()) {
            ActivityRouter.open(this, "eleme://login").requestCode(REQUEST_LOGIN).start();
            TrackUtils.trackEvent(this, 103584);
        } else {
            loadCheckoutInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orderConfirmView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orderConfirmView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        checkoutManager.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A false result means the saved state could not be used, so the info is fetched again.
        if (!checkoutManager.restoreState(savedInstanceState)) {
            loadCheckoutInfo();
        }
    }

    private void attachPresenter() {
        presenter.bindViews(this, tyingProductLayout, tyingFoodLayout, bottomTipView, this, this);
    }

    private void setupCheckoutManager() {
        // Must run before loadCheckoutInfo, which fetches through this manager.
        checkoutManager.init(restaurantId, checkoutFoods, tyingFoods, tyingIds);
        checkoutManager.setListener(this);
    }

    private void setupListeners() {
        orderConfirmView.setRankId(rankId);
        orderConfirmView.setCheckoutFoods(checkoutFoods);
        orderConfirmView.setOrderConfirmListener(this);
        countDownView.setOnTimeoutCallback(this);
        // App-bar offset and scroll changes rerun the same two checks, since either one moves the
        // tying sections on screen.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                updateBottomTipVisibility();
                updateLayoutHeights();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateBottomTipVisibility();
                updateLayoutHeights();
            }
        });

        // The address view gets the same offsets through a listener of its own.
        appBarLayout.addOnOffsetChangedListener(addressView);

        // Replaces the app bar behavior so the bar cannot be dragged while checkout is blocked.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return !isCheckoutBlocked();
            }
        });
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(behavior);
    }

    private void updateLayoutHeights() {
        // Screen height minus the confirm bar height is the lowest y not covered by that bar, for
        // example 1920 - 150 = 1770 px.
        int liveHeight = DisplayUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_confirm_view_h);
        tyingFoodLayout.updateVisibleBottom(liveHeight);
        tyingProductLayout.updateVisibleBottom(liveHeight);
    }

    private void updateBottomTipVisibility() {
        // hide already ignores repeat calls, but this check also skips the Rect work on every
        // scroll once the tip is dismissed.
        if (!bottomTipView.isDismissed()) {
            Rect visibleRect = new Rect();
            int maxVisibleY;
            // The product layout takes priority over the food layout; if neither has content,
            // maxVisibleY stays 0 and the tip is left alone.
            if (tyingProductLayout.hasContent()) {
                tyingProductLayout.getGlobalVisibleRect(visibleRect);
                maxVisibleY = visibleRect.bottom;
            } else if (tyingFoodLayout.hasContent()) {
                tyingFoodLayout.getGlobalVisibleRect(visibleRect);
                maxVisibleY = visibleRect.bottom;
            } else {
                maxVisibleY = 0;
            }

            // The tip hides once the chosen layout's visible bottom is at or above the confirm
            // bar: with a 1770 px limit, a bottom of 1700 hides it and 1800 does not.
            if (maxVisibleY != 0 && maxVisibleY <= DisplayUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_confirm_view_h)) {
                bottomTipView.hide();
            }
        }
    }

    private void loadCheckoutInfo() {
        // The loading state swallows touches and hides the confirm bar until onLoadFinished calls
        // hideLoading.
        showLoading();
        CheckoutManager.CheckoutCallback listener = new CheckoutManager.CheckoutCallback(this) {
            // Does nothing here; the section views are bound in onCheckoutInfo instead.
            @Override
            public void onCheckoutReady(CheckoutInfo checkoutInfo) {
            }

            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                CheckoutActivity.this.hideLoading();
            }

            @Override
            public void onServerError(ServerError error) {
                // Shows the error page; onRetry then loads again.
                CheckoutActivity.this.showError(1);
            }

            @Override
            public void onRequestError(RequestError error) {
                showMessageDialog(error.readableMessage());
            }

            @Override
            public void onResponseError(ResponseError error) {
                showMessageDialog(error.readableMessage());
            }

            @Override
            public void onApiError(ApiError error) {
                showMessageDialog(error.readableMessage());
            }

            @Override
            public void onNotice(final String notice) {
                showMessageDialog(notice);
            }

            // Request, response and API errors and notices all end the same way: the dialog's
            // button closes it and finishes the activity.
            private void showMessageDialog(final String message) {
                TipDialogs.showTipWithCallback(CheckoutActivity.this, message, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        CheckoutActivity.this.finish();
                    }
                });
            }
        };
        listener.attachActivity(this);
        checkoutManager.fetchCheckoutInfo(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener set in setupCheckoutManager.
        checkoutManager.removeListener(this);
    }

    @Override
    public void onCheckoutInfo(CheckoutInfo checkoutInfo) {
        // The presenter gets the info before the views, and the toolbar is bound last.
        presenter.setCheckoutInfo(checkoutInfo);
        remarksView.bind(checkoutInfo);
        invoiceView.bind(checkoutInfo);
        feeSpecView.bind(checkoutInfo);
        addressView.bind(checkoutInfo);
        superVipView.bind(checkoutInfo);
        anonymousView.bind(checkoutInfo);
        tablewareView.bind(checkoutInfo);
        payMethodView.bind(checkoutInfo);
        countDownView.bind(checkoutInfo);
        deliverTimeView.bind(checkoutInfo);
        tyingFoodLayout.bind(checkoutInfo);
        orderConfirmView.bind(checkoutInfo);
        storeOpenTimeView.bind(checkoutInfo);
        tyingProductLayout.bind(checkoutInfo);
        merchantPromiseView.bind(checkoutInfo);
        toolbar.bind(checkoutInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For login, RESULT_OK loads and any other result finishes and returns before super runs;
        // for refresh, any result code loads again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                loadCheckoutInfo();
            }
        } else {
            if (requestCode == REQUEST_LOGIN) {
                finish();
                return;
            }
        }

        if (requestCode == REQUEST_CHECKOUT_REFRESH) {
            loadCheckoutInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRetry(View v, int error) {
        loadCheckoutInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so while the loading view runs or an overlay shows,
        // super is skipped and no child sees the touch.
        return loadingView.isLoading() || isOverlayShowing() || super.dispatchTouchEvent(ev);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        scrollView.setNestedScrollingEnabled(false);
        // INVISIBLE hides the confirm bar but keeps its space in the layout.
        orderConfirmView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // While checkout is blocked, the confirm bar stays hidden and scrolling stays disabled
        // even after loading.
        if (isCheckoutBlocked()) {
            orderConfirmView.setVisibility(View.INVISIBLE);
            scrollView.setNestedScrollingEnabled(false);
        } else {
            orderConfirmView.setVisibility(View.VISIBLE);
            scrollView.setNestedScrollingEnabled(true);
        }

    }

    @Override
    public void showContent() {
        super.showContent();
        scrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void showError(int error) {
        super.showError(error);
        scrollView.setNestedScrollingEnabled(false);
        orderConfirmView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTipClicked() {
        // Scrolling to the bottom and collapsing the app bar brings the tying section into view;
        // tracked type 1 here and type 0 in onConfirm tell the two entries apart.
        scrollView.fullScroll(View.FOCUS_DOWN);
        appBarLayout.setExpanded(false);
        TrackUtils.trackEvent(this, 100799, "type", 1);
    }


    @Override
    public void onConfirm() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        appBarLayout.setExpanded(false);
        TrackUtils.trackEvent(this, 100799, "type", 0);
        CheckoutManager.CheckoutCallback listener = new CheckoutManager.CheckoutCallback(this) {
            @Override
            public void onCheckoutReady(CheckoutInfo checkoutInfo) {
            }
        };
        // A progress message shows while the selected tying products are submitted; if no checkout
        // info exists yet, null is submitted.
        listener.attachActivity(this).showProgress("正在设置...", false);
        try {
            CheckoutManager.getInstance().submitWithTyingProducts(checkoutManager.getCheckoutInfo() == null ? null : checkoutManager.getCheckoutInfo().getSelectedTyingProducts(), listener);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        // The countdown view registered in setupListeners calls this when it runs out.
        orderConfirmView.onStoreClosed();
    }

    @Override
    public void onOrderChanged() {
        // A change reported through the confirm view's listener triggers a full reload.
        loadCheckoutInfo();
    }

    // Empty marker event; onEvent finishes the activity on receiving one.
    public static class CloseEvent {
    }
}
