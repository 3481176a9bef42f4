/*
 * Runs the pindan screen: a list of carts taken from PindanContext, a cart summary view and a lock
 * cover, with lock, unlock, quit and food-submission requests sent through PindanService and
 * answered by callback objects. onCreate finishes at once when the context has no pindan;
 * otherwise it builds the list, sets the cart view listener, refreshes the title bar made earlier
 * in createToolbar and registers with PindanEventBus. Bus events then drive the screen: cart
 * updates refill the list, a lock opens checkout and shows the cover, an unlock hides it, and a
 * checkout event either creates a new order or joins a shared one.
 */
package me.ele.shopping.ui.pindan;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.ApiCallback;
import me.ele.CartFoodRequest;
import me.ele.CartItem;
import me.ele.cart.CartManager;
import me.ele.CartUpdateEvent;
import me.ele.CheckoutEvent;
import me.ele.DialogUtils;
import me.ele.FoodConverter;
import me.ele.LockEvent;
import me.ele.OrderSource;
import me.ele.PindanResponse;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.R;
import me.ele.RestaurantCart;
import me.ele.ShareMessage;
import me.ele.ShareMessageBuilder;
import me.ele.StatisticsUtils;
import me.ele.TimeUnitCompat;
import me.ele.UnlockEvent;
import me.ele.UrlRouter;
import me.ele.WechatShareService;
import me.ele.base.GuideState;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.TitleBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.omniknight.extension.ExtraKey;
import me.ele.shopping.ui.cart.PindanCartView;

public class PindanActivity extends BaseActivity {

    public static final String FROM_RESTORE_KEY = "from_restore";

    private static final String RESTAURANT_ID_KEY = "restaurant_id";

    @InjectView(R.id.pindan_cart)
    protected PindanCartView cartView;

    @InjectView(R.id.pindan_cart_list)
    protected EMRecyclerView cartList;

    @InjectView(R.id.pindan_lock_cover)
    protected View lockedView;

    /**
     * Filled from the extra stored under FROM_RESTORE_KEY; when true, onCreate posts the two
     * restore runnables.
     */
    @Inject
    @ExtraKey(key = FROM_RESTORE_KEY)
    @Nullable
    protected boolean fromRestore;

    @Inject
    protected PindanService pindanService;

    @Inject
    protected CartManager cartManager;

    @Inject
    protected PindanContext pindanContext;

    @Inject
    protected PindanEventBus eventBus;

    @Inject
    protected WechatShareService wechatShareService;

    /**
     * Assigned only in createToolbar, so onCreate and the update, lock and unlock handlers rely on
     * that having run before they call refresh.
     */
    private ActivityTitleBar titleBar;

    private CartAdapter cartAdapter;

    View emptyCartView;
    /**
     * Holds emptyCartView only while the pindan has no food; the cart-update handler adds or
     * removes it.
     */
    FrameLayout emptyCartContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish keeps the rest of onCreate, including view setup and bus
        // registration, from running for an activity with no pindan.
        if (pindanContext.findPindan() == null) {
            finish();
            return;
        }

        setTitle(R.string.pindan);

        setContentView(R.layout.activity_pindan);

        initCartList();
        cartView.setListener(new PindanCartViewListener(this));
        cartView.update();

        if (fromRestore) {
            // A restored screen restores the list after a one-second delay
            // (TimeUnitCompat.SECONDS.toMillis(1L) gives 1000 ms) and the cart view on its next
            // queued post.
            cartList.postDelayed(new RestoreCartListRunnable(this), TimeUnitCompat.SECONDS.toMillis(1L));
            cartView.post(new RestoreCartViewRunnable(this));
        }
        titleBar.refresh();
        eventBus.register(this);

        showGuideIfNeeded();
    }

    private void showGuideIfNeeded() {
        GuideState guideState = GuideState.getInstance();
        // The flag is set right after showing, so the guide appears at most once while GuideState
        // keeps it.
        if (guideState.shouldShowPindanGuide()) {
            showGuideDialog();
            guideState.setPindanGuideShown();
        }
    }

    private void initCartList() {
        cartAdapter = new CartAdapter();
        cartList.setAdapter(cartAdapter);
        cartList.setLayoutManager(new LinearLayoutManager(this));
        cartList.disableRefresh();
        cartList.showContent();

        // The header is inflated with no parent and handed to the list; its two buttons get the
        // add-person and invite listeners.
        View header = View.inflate(getContext(), R.layout.pindan_cart_header, null);
        cartList.addHeaderView(header);
        header.findViewById(R.id.pindan_btn_add_person).setOnClickListener(addPersonListener());
        header.findViewById(R.id.pindan_btn_invite_people).setOnClickListener(invitePeopleListener());

        emptyCartView = View.inflate(getContext(), R.layout.pindan_cart_blank, null);
        emptyCartContainer = new FrameLayout(getContext());
        emptyCartContainer.addView(emptyCartView);

        // CartHeaderRunnable runs later from cartList's message queue, after this setup and the
        // rest of onCreate have returned.
        cartList.post(new CartHeaderRunnable(this, header));
    }

    final void showGuideDialog() {
        final Dialog guideDialog = new Dialog(getActivity(), R.style.Theme_Holo_Dialog_background_Translecent);
        guideDialog.setContentView(R.layout.dialog_pindan_guide);
        guideDialog.findViewById(R.id.dialog_pindan_guide_close).setOnClickListener(new GuideCloseClickListener(this, guideDialog));
        DialogUtils.show(guideDialog);
    }

    @Override
    @NonNull
    protected TitleBar createToolbar() {
        // The subtitle stays empty when the context has no pindan, so building the toolbar never
        // reads a missing pindan.
        String title = "";
        if (pindanContext.findPindan() != null) {
            title = pindanContext.getPindan().getRestaurantName();
        }

        titleBar = new ActivityTitleBar(this, this);
        titleBar.setTitleRes(R.string.pindan);
        titleBar.setSubtitle(title);
        titleBar.setLeftButtonText(R.string.exit);
        titleBar.setRightButtonText(R.string.pindan_how_to);
        titleBar.setActionListener(new TitleBarActionListener(this));
        return titleBar;
    }

    /**
     * Refills the adapter from the context's carts on each update, then matches the blank
     * placeholder to whether the pindan has any food.
     */
    public void onEvent(CartUpdateEvent event) {
        titleBar.refresh();
        cartAdapter.setData(pindanContext.getCarts());

        if (pindanContext.getPindan().haveNoFood()) {
            // The child-count check keeps the placeholder from being added twice; addView throws
            // for a view that already has a parent.
            if (emptyCartContainer.getChildCount() == 0) {
                emptyCartContainer.addView(emptyCartView);
            }
        } else {
            emptyCartContainer.removeView(emptyCartView);
        }
    }

    /**
     * Checkout opens first, then the activity unregisters from the bus and shows lockedView over
     * the cart.
     */
    public void onEvent(LockEvent event) {
        titleBar.refresh();
        goToCheckout();
        eventBus.unregister();
        lockedView.setVisibility(View.VISIBLE);
    }

    public void onEvent(UnlockEvent event) {
        titleBar.refresh();
        eventBus.register(this);
        lockedView.setVisibility(View.GONE);
    }

    public void onEvent(CheckoutEvent event) {
        String id = pindanContext.getSharedOrderId();
        // TextUtils.isEmpty treats both null and an empty string as no shared order, which leads
        // to creating one; otherwise the member joins only when canJoin accepts the id.
        if (TextUtils.isEmpty(id)) {
            // create new
            createPindanOrder();
            StatisticsUtils.trackEventWithParam(this, 654, "restaurant_id", pindanContext.getPindan().getRestaurantId());
        } else {
            // join
            if (this.pindanContext.canJoin(id)) {
                joinPindanOrder(id);
            }
        }
    }

    /**
     * lockCart, quitCart and unlockCart follow one pattern: build the matching callback, attach it
     * to the activity to show a loading message, then send the pindan and member ids.
     */
    public void lockCart() {
        ApiCallback<PindanResponse> callback = new LockCartCallback(this);
        callback.attach(getActivity()).showLoading(getString(R.string.pindan_locking));
        pindanService.lock(pindanContext.getPindanId(), pindanContext.getMemberId(), callback);
    }

    public void quitCart() {
        ApiCallback<PindanResponse> callback = new QuitCartCallback(this);
        callback.attach(getActivity()).showDefaultLoading();

        pindanService.quit(pindanContext.getPindanId(), pindanContext.getMemberId(), callback);
    }

    public void unlockCart() {
        ApiCallback<PindanResponse> callback = new UnlockCartCallback(this);
        callback.attach(getActivity()).showLoading(getString(R.string.pindan_unlocking));

        pindanService.unlock(pindanContext.getPindanId(), pindanContext.getMemberId(), callback);
    }

    public void createPindanOrder() {
        String orderId = pindanContext.getOrderId();

        ApiCallback<PindanResponse> callback = new CreateOrderCallback(this);
        callback.attach(getActivity()).showDefaultLoading();
        // Each item of the local restaurant cart becomes one CartFoodRequest with its converted
        // food id, quantity, SKU id and an empty list; with no cart an empty list is submitted.
        // For example, two items with quantities 1 and 3 give two requests.
        List<CartFoodRequest> orders = new LinkedList<>();
        RestaurantCart cart = cartManager.getCart(pindanContext.getPindan().getRestaurantId());
        if (cart != null) {
            for (CartItem item : cart.getItems()) {
                orders.add(new CartFoodRequest(FoodConverter.convert(item.getFoodId()), item.getQuantity(), item.getSkuId(), new ArrayList<>()));
            }
        }
        pindanService.submitFoods(pindanContext.getPindanId(), pindanContext.getMemberId(), orderId, orders, callback);
    }

    /**
     * Same conversion and submitFoods call as createPindanOrder, but with the given shared order
     * id and JoinOrderCallback.
     */
    public void joinPindanOrder(String orderId) {
        ApiCallback<PindanResponse> callback = new JoinOrderCallback(this);
        callback.attach(getActivity()).showDefaultLoading();

        List<CartFoodRequest> orders = new LinkedList<>();
        RestaurantCart cart = cartManager.getCart(pindanContext.getPindan().getRestaurantId());
        if (cart != null) {
            for (CartItem item : cart.getItems()) {
                orders.add(new CartFoodRequest(FoodConverter.convert(item.getFoodId()), item.getQuantity(), item.getSkuId(), new ArrayList<>()));
            }
        }

        pindanService.submitFoods(pindanContext.getPindanId(), pindanContext.getMemberId(), orderId, orders, callback);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void showUnlockConfirm() {
        new DialogBuilder(getContext())
                .title(R.string.confirm_unlock)
                .message(R.string.unlock_alert_dialog_message)
                .positiveText(R.string.unlock)
                .negativeText(R.string.cancel)
                .callback(new UnlockConfirmCallback(this))
                .show();
    }

    public void confirmExit() {
        // Outside an active pindan the activity just finishes; during one, a dialog asks first and
        // ExitConfirmCallback handles the answer.
        if (!pindanContext.getPindan().isPindaning()) {
            finish();
        } else {
            new DialogBuilder(this)
                    .title(R.string.cancel_weixin_order)
                    .message(R.string.can_weixin_order_alert_message)
                    .positiveText(R.string.exit)
                    .negativeText(R.string.continue_weixin_order)
                    .callback(new ExitConfirmCallback(this))
                    .show();
        }
    }

    final void goToCheckout() {
        // The restaurant id is read twice, once for the statistics event and once for the checkout
        // route, which also gets the PINDAN order source as a string.
        StatisticsUtils.trackEventWithParam(getActivity(), 655, "restaurant_id", pindanContext.getPindan().getRestaurantId());

        String restaurantId = pindanContext.getPindan().getRestaurantId();
        UrlRouter router = new UrlRouter(getActivity(), "example://checkout");
        router.with(RESTAURANT_ID_KEY, restaurantId)
                .with("source", OrderSource.PINDAN.toString())
                .open();
    }

    private View.OnClickListener addPersonListener() {
        return new AddPersonClickListener(this);
    }

    private View.OnClickListener invitePeopleListener() {
        return new InvitePeopleClickListener(this);
    }

    /**
     * Bound to the unlock button by the view injector; it records a statistics event and shows the
     * unlock confirmation dialog, whose callback handles the answer.
     */
    @OnClick(R.id.pindan_btn_unlock)
    protected void onUnlockClick() {
        String restaurantId = pindanContext.getPindan().getRestaurantId();
        StatisticsUtils.trackEventWithParam(getActivity(), 656, "restaurant_id", restaurantId);

        showUnlockConfirm();
    }

    final void shareCart() {
        // Without WeChat installed a message is shown instead; otherwise the share message is
        // built from the pindan's share title, description, URL and image path, with timeline set
        // to false.
        if (!wechatShareService.isWechatInstalled()) {
            wechatShareService.showMessage("安装微信客户端后才可以拼单哦~");
        } else {
            ShareMessage sm = new ShareMessageBuilder()
                    .title(pindanContext.getPindan().getCartShareTitle())
                    .description(pindanContext.getPindan().getCartShareDescription())
                    .url(pindanContext.getPindan().getCartShareUrl())
                    .imagePath(pindanContext.getPindan().getCartShareImagePath())
                    .timeline(false)
                    .build();
            wechatShareService.share(sm, new WechatShareCallback(this));
        }
    }

}
