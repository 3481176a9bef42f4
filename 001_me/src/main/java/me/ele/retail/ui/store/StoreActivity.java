/*
 * Hosts a retail store page: it reads the store selection from the launching intent, hands the
 * restaurant id to the presenter and asks it for store data, showing a loading state meanwhile.
 * When onCartDataLoaded delivers the result, it builds the cart first and only then fills the
 * header, the open/closed status button and one of two content fragments, chosen by the
 * restaurant's style flag. Actions that need a login are queued in pendingActions under the
 * request code and run when that activity returns successfully. A closing store drives a
 * one-second countdown that reloads the data when it ends, and lifecycle callbacks are forwarded
 * to the cart view.
 */
package me.ele.retail.ui.store;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.AppEventBus;
import me.ele.base.utils.SpmTracker;
import me.ele.cart.view.CartConfig;
import me.ele.cart.view.CartFoodPopupView;
import me.ele.cart.view.LocalCartView;
import me.ele.cart.view.utils.AddFoodAnimationHelper;
import me.ele.component.widget.RoundButton;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.domain.StoreInteractor;
import me.ele.retail.biz.domain.UserManager;
import me.ele.retail.biz.pojo.event.DiscountEvent;
import me.ele.retail.biz.pojo.event.DiscountRequestEvent;
import me.ele.retail.biz.pojo.event.StoreLoadEndEvent;
import me.ele.retail.biz.pojo.model.OpenStatus;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.biz.pojo.model.StoreDetail;
import me.ele.retail.databinding.ActivityStoreBinding;
import me.ele.retail.global.AppContext;
import me.ele.retail.ui.LoginNavigator;
import me.ele.retail.ui.base.mvp.MvpActivity;
import me.ele.retail.ui.goods.group.GoodsGroup;
import me.ele.retail.ui.store.v2.NewStoreFragment;
import me.ele.retail.ui.store.widget.ScrollBehavior;
import me.ele.retail.ui.store.widget.StoreHeaderLayout;
import me.ele.retail.ui.store.widget.addgoodswidget.AnimationLayout;
import me.ele.retail.util.CartInterceptUtil;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.ToastUtil2;
import me.ele.retail.widget.LoadLayout;
import me.ele.router.UrlRouter;
import me.ele.service.shopping.event.ShopExitEvent;
import me.ele.service.shopping.event.ShopResumeEvent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as both the MVP activity and the view the presenter reports to; presenter may be null, so
 * most entry points check it first.
 */
public class StoreActivity extends MvpActivity<StorePresenter, StoreInteractor.StoreView> implements StoreInteractor.StoreView {

    /**
     * One-second tick, matching the division by 1000 in startCountdown that turns remaining
     * milliseconds into whole seconds.
     */
    public static final int TICK_INTERVAL_MS = 1000;
    /**
     * Request code for the login screen; its string form, "102", is the pendingActions key for the
     * queued discount post.
     */
    public static final int REQUEST_LOGIN = 102;

    public ActivityStoreBinding binding;
    public LocalCartView cartView;
    public ScrollBehavior scrollBehavior;
    /**
     * Created only for a store in the CLOSING state; cancelled and cleared in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public LoadLayout loadLayout;
    /**
     * Parsed from the launching intent in initViews; its restaurantId feeds the presenter, the
     * header click targets, tracking page params and the exit event.
     */
    public GroupSelection intentParams;

    /**
     * Both fragments are created in onCreate, and switchFragment later removes the unused one and
     * nulls its field.
     */
    public StoreFragment storeFragment;
    public NewStoreFragment newStoreFragment;

    /**
     * Keyed by the string form of an activity request code; filled by registerPendingAction and
     * the discount login path, read in onActivityResult.
     */
    public HashMap<String, Runnable> pendingActions = new HashMap<>();

    /**
     * Stays null until cart setup succeeds, then detached and cleared in onDestroy.
     */
    @Nullable
    public AnimationLayout animationLayout;
    /**
     * Looked up from the toolbar in initToolbar; updateStatusButton uses it without a null check.
     */
    public RoundButton statusButton;

    @Override
    public void initViews() {

        // cartView, loadLayout and intentParams set here are read later by initData and the load
        // methods.
        binding = DataBindingUtil.setContentView(this, R.layout.re_activity_store);

        cartView = binding.cartView;
        loadLayout = binding.loadLayout;

        intentParams = GroupSelection.fromIntent(getIntent());
        AppContext.getInstance().setCurrentStore(intentParams);

        // The load layout's retry action reruns the whole load.
        loadLayout.setAction(new Runnable() {
            @Override
            public void run() {
                loadStoreData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable before any content is added.
        getWindow().setBackgroundDrawable(null);
        // initData may call finish() and return early, but onCreate still goes on to add the
        // fragments and create the cart view.
        initData();
        storeFragment = new StoreFragment();
        newStoreFragment = new NewStoreFragment();
        // Two separate transactions add both fragments to the same container, newStoreFragment
        // first; only one survives once data arrives.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, newStoreFragment).commit();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, storeFragment).commit();
        cartView.onCreate(savedInstanceState, this);
    }

    private void initData() {


        // A missing presenter or an empty restaurant id ends the page with a toast before init or
        // any request is made.
        if (presenter == null || TextUtils.isEmpty(intentParams.restaurantId)) {
            ToastUtil2.show("出错了，请重试");
            finish();
            return;
        }

        // Order matters here: the presenter is initialised with the id and selection, the views
        // are wired, and only then is data requested.
        presenter.init(intentParams.restaurantId, intentParams.selection);

        initStoreViews();
        loadStoreData();
    }

    private void initStoreViews() {
        // Assumes the content view sits in a CoordinatorLayout with a ScrollBehavior attached;
        // otherwise these casts throw ClassCastException.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) findViewById(R.id.content)
                .getLayoutParams();

        scrollBehavior = (ScrollBehavior) p.getBehavior();
        binding.header.setScrollBehavior(scrollBehavior);
        // One shared listener opens store info from the delivery container, logo and delivery
        // panel.
        StoreInfoClickListener clickListener = new StoreInfoClickListener(this, intentParams.restaurantId);
        binding.header.findViewById(R.id.deliveryContainer).setOnClickListener(clickListener);
        binding.header.findViewById(R.id.logo).setOnClickListener(clickListener);
        binding.header.findViewById(R.id.deliver_info_panel).setOnClickListener(clickListener);
        binding.header.findViewById(R.id.store_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.from(getContext(), "storeapp://restaurant_comment")
                        .putParam("restaurant_id", intentParams.restaurantId)
                        .open();
            }
        });
        // Scrolling is blocked while the cart popup is showing.
        scrollBehavior.setScrollBlocker(new ScrollBehavior.ScrollBlocker() {
            @Override
            public boolean isBlocked() {
                return cartView.isPopupShowing();
            }
        });

        // The listener hands the insets back unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(cartView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

                return insets;
            }
        });
    }

    /**
     * Shows the loading state, resets presenter state, then requests the store with this activity
     * as the view; used for the first load, for retry and when the countdown ends.
     */
    private void loadStoreData() {

        if (presenter == null) {

            return;
        }

        loadLayout.loading();

        presenter.reset();

        presenter.requestStore(this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        final Toolbar toolbar = getToolbar();

        if (toolbar != null) {
            final View overflowAnchor = toolbar.findViewById(R.id.overflow_anchor);
            statusButton = (RoundButton) toolbar.findViewById(R.id.status);

            // The menu button opens the store popup anchored at the overflow anchor and logs two
            // tracking events, both with from=1.
            toolbar.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StoreMenuPopup(StoreActivity.this, (StorePresenter) presenter).show(overflowAnchor);
                    Tracker.trackEvent(StoreActivity.this, 1526, ParamUtils.toMap(ParamUtils.entry("from", "1")));

                    SpmTracker.trackClick(
                            toolbar, "store_click_right_menu",
                            ParamUtils.toMap(ParamUtils.entry("from", "1")),
                            new SpmTracker.SpmProvider() {
                                @Override
                                public String getSpmc() {
                                    return "store_right_menu";
                                }

                                @Override
                                public String getSpmd() {
                                    return "1";
                                }
                            }
                    );
                }
            });
        }
    }

    /**
     * HashMap.put replaces any earlier action registered under the same code.
     */
    public void registerPendingAction(String requestCode, Runnable action) {
        pendingActions.put(requestCode, action);
    }

    /**
     * A logged-in user gets the DiscountEvent posted at once; otherwise login starts with
     * REQUEST_LOGIN and the same post waits under "102" until the result comes back.
     */
    @SuppressWarnings("unused")
    public void onEvent(final DiscountRequestEvent event) {
        if (UserManager.getInstance().isLoggedIn()) {
            AppEventBus.getInstance().post(new DiscountEvent(event.payload));
        } else {
            LoginNavigator.startLogin(this, REQUEST_LOGIN);
            pendingActions.put(String.valueOf(REQUEST_LOGIN), new Runnable() {
                @Override
                public void run() {
                    AppEventBus.getInstance().post(new DiscountEvent(event.payload));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK with a presenter, the action queued for this code runs; any other result
        // drops it. Example: a cancelled login returns code 102 with a non-OK result, so entry
        // "102" is removed and no discount is posted.
        if (resultCode == RESULT_OK && presenter != null) {
            Runnable action = pendingActions.get(String.valueOf(requestCode));
            if (action != null) {
                action.run();
            }
        } else {
            pendingActions.remove(String.valueOf(requestCode));
        }

        // Request code 101 reloads the store through the interactor whatever the result code was.
        if (requestCode == 101) {
            loadLayout.loading();
            ((StoreInteractor) StoreInteractor.getInstance()).reload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cartView.onSaveInstanceState(outState);
    }

    /**
     * onStart, onResume, onPause and onStop each call the superclass and then forward to cartView.
     */
    @Override
    public void onStart() {
        super.onStart();
        cartView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A ShopResumeEvent is posted on every resume.
        AppEventBus.getInstance().post(new ShopResumeEvent());
        // Tracking page params get the restaurant id only when intent params and the id are
        // present.
        if (intentParams != null && intentParams.restaurantId != null) {
            Map<String, String> para = new HashMap<>();
            para.put("restaurant_id", intentParams.restaurantId);

            SpmTracker.updatePageParams(para);
        }
        cartView.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        cartView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        cartView.onStop();
    }

    /**
     * Detaches the animation layout and cancels the timer before the cart and superclass are
     * destroyed, so a pending onFinish cannot start a reload on a destroyed page.
     */
    @Override
    public void onDestroy() {
        if (animationLayout != null) {
            animationLayout.detach();
            animationLayout = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        cartView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {

        super.finish();

        // The exit event is posted after super.finish and carries the intent's restaurant id,
        // including when initData ends the page early.
        AppEventBus.getInstance().post(new ShopExitEvent(intentParams.restaurantId));
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (presenter != null) {
            // The back-navigation event is tracked only once store info has loaded.
            if (presenter.getStoreInfo() != null) {
                Tracker.trackEvent(this, 74, ParamUtils.toMap(ParamUtils.entry("type", "1")));
            }
        }
        return super.onSupportNavigateUp();
    }

    private boolean isDestroyedOrFinishing() {
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1); below that the page counts as
        // not destroyed, so only isFinishing() decides.
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : false;
        return isFinishing() || destroyed;
    }

    @Override
    public void onCartDataLoaded(@NonNull StoreDetail cartData) {

        // A result arriving after the presenter is gone or while the activity is ending is
        // ignored.
        if (presenter == null || isDestroyedOrFinishing()) {

            return;
        }

        setupCart(cartData);
    }

    private void switchFragment(Restaurant restaurant, @NonNull List<GoodsGroup> groups, boolean isNewStyle) {
        // Removes the fragment of the other style; commitAllowingStateLoss lets this commit even
        // after state has been saved. Example: isNewStyle true removes storeFragment, fills
        // newStoreFragment's tabs and nulls storeFragment.
        getSupportFragmentManager().beginTransaction().remove(isNewStyle ? storeFragment : newStoreFragment).commitAllowingStateLoss();
        if (isNewStyle) {
            newStoreFragment.populateTabs(restaurant, groups, intentParams);
            storeFragment = null;
        } else {
            storeFragment.bindData(restaurant, intentParams, groups);
            newStoreFragment = null;
        }
    }

    @Override
    public void showError(boolean uiInteracted) {
        loadLayout.err(uiInteracted);
    }

    private void startCountdown(final Restaurant restaurant) {

        // getCountdown() is in seconds and is scaled to milliseconds. Example: 90 gives 90000 ms,
        // and a tick at 89500 ms shows 89, because integer division truncates.
        countDownTimer = new CountDownTimer(restaurant.getCountdown() * 1000, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateStatusButton(restaurant, (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the store is reloaded to pick up its new status.
                loadStoreData();
            }
        };
        countDownTimer.start();
    }

    private void updateStatusButton(Restaurant restaurant, int second) {
        // An open store hides the button; otherwise the helper supplies the text, using the
        // remaining seconds, and the background.
        if (restaurant.isOpen()) {
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setText(StoreStatusHelper.getStatusText(restaurant, second));
            statusButton.setBackgroundResource(StoreStatusHelper.getStatusBackground(restaurant));
            statusButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupCart(StoreDetail cartData) {
        final Restaurant restaurant = cartData.getRestaurant();
        // initCart emits the cart view asynchronously; results are handled on the main thread, and
        // a failure shows the error state with uiInteracted set to true.
        cartView.initCart(createCartView(restaurant))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalCartView>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(true);
                    }

                    @Override
                    public void onNext(LocalCartView cartView) {
                        // This parameter shadows the cartView field. The emitted view is shown and
                        // given a second, freshly built config, then the animation layout is
                        // attached, and the store is updated only if the page is still alive.
                        cartView.setVisibility(View.VISIBLE);
                        cartView.initCart(createCartView(restaurant));
                        cartView.disableAddOnAction();
                        cartView.updateCartView(false);
                        animationLayout = new AnimationLayout(StoreActivity.this);
                        animationLayout.attach(StoreActivity.this);
                        if (!isDestroyedOrFinishing()) {
                            updateStore(restaurant);
                        }
                    }
                });

    }

    private void updateStore(Restaurant restaurant) {
        // Only a CLOSING store starts the countdown; the status button first shows the full
        // countdown value.
        if (restaurant.getOpenStatus() == OpenStatus.CLOSING) {
            startCountdown(restaurant);
        }

        binding.header.update(restaurant);
        updateStatusButton(restaurant, restaurant.getCountdown());
        // The fragment switch depends on the presenter's goods groups, so it is skipped without a
        // presenter.
        if (presenter != null) {
            switchFragment(restaurant, ((StorePresenter) presenter).getGroups(), restaurant.isNewStyle());

        }

        // The exceed-range view is only ever made visible here, never hidden.
        if (restaurant.isExceedRange()) {
            binding.exceedRangeView.setVisibility(View.VISIBLE);
        }

        // Loading ends when the header reports it has updated; StoreLoadEndEvent offers a second
        // way to end it.
        binding.header.setOnUpdatedListener(new StoreHeaderLayout.OnUpdatedListener() {
            @Override
            public void onHeaderUpdated() {
                loadLayout.loadEnd();
            }
        });
    }

    /**
     * Builds a new config on each call, so the two initCart calls in setupCart get separate
     * delegate and callback instances; checkout is intercepted when CartInterceptUtil says so for
     * this restaurant.
     */
    private CartConfig createCartView(@NonNull final Restaurant restaurant) {

        CartConfig.CartConfigBuilder cartConfigBuilder = new CartConfig.CartConfigBuilder();
        cartConfigBuilder
                .setRestaurantId(restaurant.getId())
                .setCartDelegate(new CartDelegateAdapter(new StoreCartDelegate(this, restaurant)))
                .setEditable(false)
                .setCartCallback(new StoreCartCallback(getCartHost(), restaurant.getId(), cartView))
                .setCheckoutInterceptor(new LocalCartView.CheckoutInterceptor() {
                    @Override
                    public boolean intercept() {
                        return CartInterceptUtil.shouldIntercept(StoreActivity.this, restaurant.getId());
                    }
                });
        return cartConfigBuilder.build();
    }


    @SuppressWarnings("unused")
    public void onEvent(@NonNull CartFoodPopupView.PopupEvent event) {
    }

    @SuppressWarnings("unused")
    public void onEvent(@NonNull AddFoodAnimationHelper.AnimationEvent event) {
    }

    /**
     * Ends the loading state regardless of which fragment is showing.
     */
    @SuppressWarnings("unused")
    public void onEvent(@NonNull StoreLoadEndEvent event) {
        loadLayout.loadEnd();
    }

    /**
     * The page name and spm-b value identify this page to the tracking code.
     */
    @Override
    public String getPageName() {
        return "Page_Retail_ShopDetail";
    }

    @Override
    public String getSpmb() {
        return "12414955";
    }
}
