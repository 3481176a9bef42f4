/*
 * Checkout screen that loads the cart for one restaurant, builds the order form from cell objects,
 * and reacts to cart and event-bus changes. onCreate picks how to load the cart from the request
 * source, registers a CartChangeListener and adds this activity as a CartObserver. buildCells
 * inserts the cell views in display order and keeps the discount cell, voucher cell and bottom
 * spacer, so onCartUpdated can hide that spacer when both cells are gone. onDestroy clears
 * checkout state for the restaurant and removes the observer.
 */
package me.ele.booking.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import butterknife.InjectView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.StringUtils;
import me.ele.RequestSource;
import me.ele.DeliveryTimeCell;
import me.ele.account.ui.login.LoginActivity;
import me.ele.VoucherCell;
import me.ele.InvoiceCell;
import me.ele.DiscountCell;
import me.ele.PaymentCell;
import me.ele.ServiceCell;
import me.ele.ExtraKey;
import me.ele.UrlHandler;
import me.ele.base.ui.BaseActivity2;
import me.ele.base.web.AppWebActivity;
import me.ele.booking.ui.checkout.address.AddressCell;
import me.ele.booking.ui.checkout.address.AddressHintController;
import me.ele.booking.ui.checkout.fee.DeliveryFeeView;
import me.ele.UserSession;
import me.ele.FavorChangedEvent;
import me.ele.CartObserver;
import me.ele.CartManager;
import me.ele.CartChangeListener;
import me.ele.CheckoutManager;
import me.ele.Cart;
import me.ele.CartDetail;
import me.ele.PindanCartData;
import me.ele.Logger;
import me.ele.DisplayUtils;

public class MakeOrderActivity extends BaseActivity2 implements CartObserver {
    public static final String EXTRA_RESTAURANT_ID = "restaurant_id";
    public static final String EXTRA_SIGNED_CART = "signed_cart";
    public static final String EXTRA_REQUEST_COME_FROM = "request_come_from";
    @InjectView(R.id.scroll_view)
    protected ScrollView scrollView;
    @InjectView(R.id.cell_container)
    protected LinearLayout cellContainer;
    @InjectView(R.id.make_order_container)
    protected ViewGroup makeOrderContainer;
    @InjectView(R.id.address_hint)
    protected ViewGroup addressHintContainer;
    @Inject
    @ExtraKey(EXTRA_RESTAURANT_ID)
    protected String restaurantId;
    /**
     * Used only when the request source is PINDAN, so it may be null.
     */
    @Inject
    @Nullable
    @ExtraKey(EXTRA_SIGNED_CART)
    protected PindanCartData signedCart;
    @Inject
    @ExtraKey(EXTRA_REQUEST_COME_FROM)
    protected RequestSource requestSource;
    @Inject
    protected CartManager cartManager;
    @Inject
    protected CheckoutManager checkoutManager;
    @Inject
    protected UserSession userManager;
    private Space bottomSpacer;
    private DiscountCell discountCell;
    private VoucherCell voucherCell;
    /**
     * Reset to false each time loadCart starts a load.
     */
    boolean cartLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance closes at once instead of rebuilding, so this screen only runs from
        // a fresh launch with its injected extras.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Registration lets the onEvent methods below receive FavorChangedEvent and FinishEvent.
        EventBusHelper.register(this);
        EventBusHelper.post(new FinishEvent());
        EventBusHelper.subscribe(this);
        setTitle(R.string.make_order);
        setContentView(R.layout.activity_checkout);
        loadCart();
        bindCartListener();
        cartManager.addObserver(this);
    }

    private void loadCart() {
        cartLoaded = false;
        // PINDAN needs a signed cart, and LOCAL loads by restaurant id. Any other case, including
        // PINDAN without a signed cart, logs a warning and closes the screen.
        if (requestSource == RequestSource.PINDAN && signedCart != null) {
            cartManager.loadPindanCart(signedCart);
        } else if (requestSource == RequestSource.LOCAL) {
            cartManager.loadCart(restaurantId);
        } else {
            Logger.warn("input is illegal");
            finish();
        }
    }

    /**
     * Every view is inserted at childCount - 1, just before the container's last child, so that
     * child stays at the end and the cells keep their written order; with [F], adding A then B
     * gives [A, B, F].
     */
    final void buildCells() {
        // address cell
        AddressCell addressBox = new AddressCell(this, restaurantId);
        // The address and delivery-time cells wrap their content, while the invoice, service,
        // payment, discount and voucher cells use the fixed cell_height.
        LinearLayout.LayoutParams lp = createCellParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        addressBox.getView().setLayoutParams(lp);
        cellContainer.addView(addressBox.getView(), cellContainer.getChildCount() - 1);

        // spacer
        addSpacer();

        // deliver time
        DeliveryTimeCell deliverTimeView = new DeliveryTimeCell(this, restaurantId);
        lp = createCellParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        deliverTimeView.getView().setLayoutParams(lp);
        cellContainer.addView(deliverTimeView.getView(), cellContainer.getChildCount() - 1);

        // spacer
        addSpacer();

        // invoice cell
        InvoiceCell invoiceCell = new InvoiceCell(this, restaurantId);
        lp = createCellParams((int) getResources().getDimension(R.dimen.cell_height));
        invoiceCell.getView().setLayoutParams(lp);
        cellContainer.addView(invoiceCell.getView(), cellContainer.getChildCount() - 1);

        // service cell
        ServiceCell serviceCell = new ServiceCell(this, restaurantId);
        lp = createCellParams((int) getResources().getDimension(R.dimen.cell_height));
        serviceCell.getView().setLayoutParams(lp);
        cellContainer.addView(serviceCell.getView(), cellContainer.getChildCount() - 1);

        //payment
        PaymentCell paymentCell = new PaymentCell(this, restaurantId);
        lp = createCellParams((int) getResources().getDimension(R.dimen.cell_height));
        paymentCell.getView().setLayoutParams(lp);
        cellContainer.addView(paymentCell.getView(), cellContainer.getChildCount() - 1);

        // spacer
        bottomSpacer = addSpacer();

        // discount cell
        discountCell = new DiscountCell(this, restaurantId);
        lp = createCellParams((int) getResources().getDimension(R.dimen.cell_height));
        discountCell.getView().setLayoutParams(lp);
        cellContainer.addView(discountCell.getView(), cellContainer.getChildCount() - 1);

        //voucher cell
        voucherCell = new VoucherCell(this, restaurantId);
        lp = createCellParams((int) getResources().getDimension(R.dimen.cell_height));
        voucherCell.getView().setLayoutParams(lp);
        cellContainer.addView(voucherCell.getView(), cellContainer.getChildCount() - 1);

        //spacer
        addSpacer();
        // delivery fee
        DeliveryFeeView deliveryFeeView = new DeliveryFeeView(this);
        LinearLayout.LayoutParams layoutParams = createCellParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        deliveryFeeView.setLayoutParams(layoutParams);
        cellContainer.addView(deliveryFeeView, cellContainer.getChildCount() - 1);

        // The price summary goes into its own container, appended after any children it already
        // has.
        PriceSummaryCell summaryCell = new PriceSummaryCell(this, restaurantId);
        makeOrderContainer.addView(summaryCell.getView());

        // hint text
        AddressHintController addressHintController =
                new AddressHintController(this, restaurantId, scrollView, addressBox);
        // The hint strip is 34 dp high, converted to pixels for this screen's density.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 34.0F));
        addressHintContainer.addView(addressHintController.getView(), lp2);
        // The controller is a scroll-change listener and receives every scroll of the form.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(addressHintController);
    }

    private LinearLayout.LayoutParams createCellParams(int height) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * Inserts a full-width gap of content_margin height before the last child and returns it for
     * callers that toggle it later.
     */
    private Space addSpacer() {
        Space spacer = new Space(this);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.content_margin)));
        cellContainer.addView(spacer, cellContainer.getChildCount() - 1);
        return spacer;
    }

    /**
     * Creates a fresh CheckoutCartListener attached to this activity and registers it with the
     * cart manager. onCreate, onCartChanged and the FavorChangedEvent handler all call this
     * method.
     */
    private void bindCartListener() {
        CartChangeListener changeListener = new CheckoutCartListener(this, this);
        changeListener.attach(this);
        cartManager.addCartChangeListener(changeListener);
    }

    @Override
    public void onCartChanged() {
        // Cells are refreshed before a new cart listener is bound.
        refreshCells();
        bindCartListener();
    }

    @OnClick(R.id.make_order_help)
    public void onClick(View v) {
        // Opens the discount rule only if a cart exists, its rule URL is not blank and the rule is
        // available. UrlHandler gets the first try, and AppWebActivity with a "url" extra is the
        // fallback when it declines.
        final Cart cart = cartManager.getCart();
        if (cart != null) {
            String ruleUrl = cart.getDiscountRuleUrl();
            if (StringUtils.isNotBlank(ruleUrl) && cart.isDiscountRuleAvailable()) {
                if (!UrlHandler.getInstance().handle(getHostContext(), ruleUrl)) {
                    Context hostContext = getHostContext();
                    Intent intent = new Intent(hostContext, AppWebActivity.class);
                    intent.putExtra("url", ruleUrl);
                    hostContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean hasOptionsMenu = false;
        // Returning false when logged out means no options menu is shown.
        if (userManager.isLogin()) {
            getMenuInflater().inflate(R.menu.action_bar_login_action, menu);
            hasOptionsMenu = true;
        }
        return hasOptionsMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.login_action) {
            startActivity(new Intent(getActivityContext(), LoginActivity.class));
            Analytics.onEvent(getActivityContext(), 216, "restaurant_id", restaurantId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onEvent(FavorChangedEvent event) {
        bindCartListener();
    }

    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEmpty covers both null and "", so checkout state is cleared only for a real restaurant
        // id.
        if (!TextUtils.isEmpty(restaurantId)) {
            checkoutManager.clear(restaurantId);
        }
        cartManager.removeObserver(this);
    }

    @Override
    public void onCartUpdated(Cart cart, CartDetail detail) {
        // These fields are set only by buildCells; updates that arrive before then are ignored.
        if (discountCell == null || voucherCell == null || bottomSpacer == null) {
            return;
        }

        // The spacer is hidden only when both cells are GONE; if either one shows, the gap stays.
        if (discountCell.getCellVisibility() == View.GONE && voucherCell.getCellVisibility() == View.GONE) {
            bottomSpacer.setVisibility(View.GONE);
        } else {
            bottomSpacer.setVisibility(View.VISIBLE);
        }

    }

}
