/*
 * Shows a sliding-down cart panel that fetches a shop's add-on products and lists them under a
 * promotion tip header. A CartUpdateEvent from EventBus2 stores the server cart and shop id,
 * rebinds the tip header and refreshes the list. Each call to show() starts a POST request, and
 * its result moves the panel between the loading, list, empty and error states. Event registration
 * follows attach and detach, and detach also cancels the pending request. sendRequest reads
 * serverCartResponse, so a cart update event must arrive before the panel is first shown or
 * retried.
 */
package me.ele.cart.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import me.ele.android.enet.Request;
import me.ele.android.enet.body.JsonBody;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.net.NetClient;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.cart.CartUpdateEvent;
import me.ele.cart.R;
import me.ele.cart.biz.model.AddOnInfoModel;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.model.AddOnProduct;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.components.refresh.EleLoadingView;
import me.ele.UserService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 包含加价购的购物车view
 */
public class CartAddOnPopupView extends SlidingDownPanelLayout implements AddOnPopupView {
    /**
     * Panel content states used by moveToState; any value other than loading, empty or error falls
     * into the default branch and shows the list.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;

    private SlidingDownPanelLayout.OnSlideListener onSlideListener;
    private FrameLayout dragView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CartAddOnAdapter cartAddOnAdapter;
    private String shopId;
    /**
     * Replaced on every successful response and read by updateList when the posted runnable runs.
     */
    private ArrayList<AddOnProduct> productArrayList;
    private LinearLayout errorContainerView;
    private EleImageView errorView;
    private LocalCartView.StylePopupListener stylePopupListener;
    private LinearLayout cartTipLayout;
    private View.OnClickListener onRetryClickListener;
    private EleLoadingView loadingView;
    private View loadingContainerView;
    private TextView errorRetryView;
    private CartTop2LineTipView mCartTop2LineTipView;
    private CartTopTipViewHolder cartTopTipViewHolder;
    private View.OnLayoutChangeListener dragViewOnLayoutChangeListener;
    /**
     * Subscription of the latest add-on request, cancelled in onDetachedFromWindow.
     */
    private Subscription requestSubscription;
    /**
     * Both callbacks are built on the first request and reused by later ones.
     */
    private Action1<AddOnProduct[]> onRequestSuccess;
    private Action1<Throwable> onRequestError;
    private LinearLayout emptyViewContainer;
    private EleImageView emptyView;
    /**
     * Last cart received through CartUpdateEvent; it supplies the tip data and the add_on_extra
     * value for requests.
     */
    private CartResponse serverCartResponse;
    private AddOnPanel.AddOnInfo addOnInfoListener;

    public CartAddOnPopupView(Context context) {
        super(context);
        init();
    }

    public CartAddOnPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartAddOnPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; shopId is still null here, so the adapter title stays null
     * until setShopId runs.
     */
    public void init() {
        inflate(getContext(), R.layout.cartlayout_popup_additional, this);
        // Reserves 200dp of top padding and keeps the existing left, right and bottom padding.
        setPadding(getPaddingLeft(), DensityUtils.dp2px(200.0f), getPaddingRight(), getPaddingBottom());
        cartTipLayout = (LinearLayout) findViewById(R.id.cart_tip_layout);
        mCartTop2LineTipView = (CartTop2LineTipView) findViewById(R.id.cart_top_2_line_tip_view);

        dragView = (FrameLayout) findViewById(R.id.drag_view);
        recyclerView = (RecyclerView) findViewById(R.id.additional_container);
        loadingView = (EleLoadingView) findViewById(R.id.loading);
        loadingContainerView = findViewById(R.id.progress_bar);

        emptyViewContainer = (LinearLayout) findViewById(R.id.empty_view_container);
        emptyView = (EleImageView) findViewById(R.id.invalidcart_image);

        errorContainerView = (LinearLayout) findViewById(R.id.error_view_container);
        errorView = (EleImageView) findViewById(R.id.error_image);
        errorRetryView = (TextView) findViewById(R.id.btn_retry);
        errorView.setImageAsset("cp_no_network.png");
        emptyView.setImageAsset("ele_normal_error.png");

        // The holder drives the tip views; show, hide and updateCorner depend on its showing
        // state.
        cartTopTipViewHolder = CartTopTipViewHolder.create(getContext(), cartTipLayout, mCartTop2LineTipView);
        initInnerListeners();

        // Must run after initInnerListeners, which creates the slide listener; otherwise a null
        // listener would be installed.
        setOnSlideListener(onSlideListener);
        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks on the panel so they don't reach the views below
            }
        });
        cartAddOnAdapter = new CartAddOnAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        cartAddOnAdapter.setTitle(shopId);
        recyclerView.setAdapter(cartAddOnAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Retry notifies the style listener if one is set, then sends a fresh request.
        errorRetryView.setOnClickListener(onRetryClickListener);
    }

    private void initInnerListeners() {
        onSlideListener = new CartTipSlideListener(cartTipLayout, mCartTop2LineTipView);
        onRetryClickListener = v -> {
            if (stylePopupListener != null)
                stylePopupListener.onRetry();
            sendRequest();
        };
    }

    /**
     * Skips the update when the adapter is missing or the panel isn't visible, and posts to the
     * main handler so items are set on the UI thread; a hidden panel keeps its old items until a
     * later call.
     */
    private void updateList() {
        if (cartAddOnAdapter == null)
            return;
        if (!isDragShowing())
            return;
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                cartAddOnAdapter.setItems(productArrayList);
            }
        });
    }

    /**
     * Also updates the adapter title, which init first set from a null shopId.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
        if (cartAddOnAdapter != null)
            cartAddOnAdapter.setTitle(shopId);
    }

    /**
     * Every show reveals the tip layout, tells the tip holder, and reloads the add-on list from
     * the server.
     */
    @Override
    public void show(boolean animate) {
        super.show(animate);
        if (cartTipLayout != null) {
            cartTipLayout.setVisibility(VISIBLE);
        }
        cartTopTipViewHolder.onShow();
        sendRequest();
    }

    @Override
    public void updateBg() {
        super.updateBg();
        updateCorner();
    }

    /**
     * If the tip style is enabled and the tip is showing, the drag view uses the tip-show
     * background with no padding; otherwise it uses the tip-hide background with 12dp of top
     * padding.
     */
    public void updateCorner() {
        boolean showTipView = CartTopTipViewHolder.isTipStyleEnabled() && cartTopTipViewHolder.isShowing();
        if (showTipView) {
            dragView.setBackgroundResource(R.drawable.cart_panel_drag_tip_show);
            dragView.setPadding(0, 0, 0, 0);
        } else {
            dragView.setBackgroundResource(R.drawable.cart_panel_drag_tip_hide);
            dragView.setPadding(0, DensityUtils.dp2px(12.0f), 0, 0);
        }
    }

    @Override
    public void hide(boolean animate) {
        // Hides both tip views along with the panel, then tells the holder, which mirrors show().
        super.hide(animate);
        if (cartTipLayout != null) {
            cartTipLayout.setVisibility(GONE);
        }
        if (mCartTop2LineTipView != null) {
            mCartTop2LineTipView.setVisibility(GONE);
        }
        cartTopTipViewHolder.onHide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits onEvent delivery to the time the
        // view is attached.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        // Cancelling stops the callbacks from changing views after the panel leaves the window.
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Stores the new cart before updating the view, because updateView and later requests read it.
     */
    public void onEvent(CartUpdateEvent event) {
        serverCartResponse = event.getServerCartResponse();
        setShopId(event.getShopId());
        updateView();
    }

    @Override
    public void updateView() {
        // Without a cart response or tip holder there is nothing to bind, so the view is left as
        // it is.
        if (serverCartResponse == null)
            return;
        if (cartTopTipViewHolder == null)
            return;
        // Expands the tip before binding the shop id, shop promotion and cart promotion tip.
        cartTopTipViewHolder.setCollapsed(false);
        cartTopTipViewHolder.bindData(serverCartResponse.getShopId(), serverCartResponse.getShopPromotion(), serverCartResponse.getCartPromotionTip());
        updateList();
    }

    private void sendRequest() {
        // The body serializes to restaurant_id, user_id and add_on_extra, taken from the current
        // shopId, the logged-in user and the stored cart.
        AddOnRequest addOnRequest = new AddOnRequest(shopId, BaseApplication.getInstance(UserService.class).getUserId(), serverCartResponse.getAddOnExtra());
        JsonBody<AddOnRequest> params = new JsonBody<>(addOnRequest);
        Request request = new Request.Builder("/giraffe/shopping/get_add_on_menu")
                .body(params)
                .method("POST")
                .build();
        // The loading state is shown before subscribing, so the spinner covers the whole request.
        moveToState(STATE_LOADING);
        if (onRequestError == null) {
            onRequestError = throwable -> {
                moveToState(STATE_ERROR);
                throwable.printStackTrace();
            };
        }
        if (onRequestSuccess == null) {
            onRequestSuccess = result -> {
                // Copies the array into a new ArrayList; for example, zero products leads to the
                // empty state, and three products lead to the list state plus a list refresh.
                productArrayList = new ArrayList<>(Arrays.asList(result));
                if (productArrayList.isEmpty()) {
                    moveToState(STATE_EMPTY);
                } else {
                    moveToState(STATE_NORMAL);
                    updateList();
                }
            };
        }
        // Results are observed on the main thread because both callbacks change view visibility.
        requestSubscription = NetClient.getInstance().request(request, AddOnProduct[].class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onRequestSuccess, onRequestError);
    }

    @Override
    public boolean isDragShowing() {
        // isShown is true only while the drag view and all its ancestors are visible and attached.
        return dragView == null ? false : dragView.isShown();
    }

    /**
     * Hiding all four content areas first leaves exactly one of them visible after the switch.
     */
    private void moveToState(int state) {
        hideList();
        hideLoading();
        hideEmptyView();
        hideErrorView();
        switch (state) {
            default: {
                showList();
                break;
            }
            case STATE_LOADING: {
                showLoading();
                break;
            }
            case STATE_EMPTY: {
                showEmptyView();
                break;
            }
            case STATE_ERROR: {
                showErrorView();
                break;
            }
        }
    }

    private void showList() {
        recyclerView.setVisibility(VISIBLE);
    }

    private void hideList() {
        recyclerView.setVisibility(GONE);
    }

    /**
     * Shows the loading container and starts the loading animation.
     */
    @Override
    public void showLoading() {
        loadingContainerView.setVisibility(VISIBLE);
        loadingView.start();
    }

    /**
     * Stops the animation as well as hiding its container.
     */
    @Override
    public void hideLoading() {
        loadingView.stop();
        loadingContainerView.setVisibility(GONE);
    }

    @Override
    public void showEmptyView() {
        emptyViewContainer.setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyViewContainer.setVisibility(GONE);
    }

    public void hideErrorView() {
        errorContainerView.setVisibility(GONE);
    }

    public void showErrorView() {
        errorContainerView.setVisibility(VISIBLE);
    }

    @Override
    public void setStylePopupListener(LocalCartView.StylePopupListener stylePopupListener) {
        this.stylePopupListener = stylePopupListener;
    }

    @Override
    public void setAddOnInfoListener(AddOnPanel.AddOnInfo addOnInfoListener) {
        this.addOnInfoListener = addOnInfoListener;
    }

    /**
     * Intentionally empty; this panel ignores title background changes.
     */
    @Override
    public void setTitleBackground(int id) {

    }

    @Override
    public AddOnInfoModel.AddOnMode getAddOnMode() {
        // Returns null when no add-on info listener has been set.
        return addOnInfoListener != null ? addOnInfoListener.getMode() : null;
    }

    @Override
    public double getAddOnAmount() {
        // Returns 0 when no add-on info listener has been set.
        return addOnInfoListener != null ? addOnInfoListener.getAddOnAmount() : 0;
    }

    /**
     * JSON body of the add-on menu request; Gson uses the SerializedName keys as the field names.
     */
    public static class AddOnRequest {
        @SerializedName("restaurant_id")
        private String restaurantId;

        @SerializedName("user_id")
        private String userId;
        @SerializedName("add_on_extra")
        private String addOnExtra;

        public AddOnRequest(String restaurantId, String userId, String addOnExtra) {
            this.restaurantId = restaurantId;
            this.userId = userId;
            this.addOnExtra = addOnExtra;
        }
    }
}
