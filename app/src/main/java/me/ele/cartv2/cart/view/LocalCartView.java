/*
 * Hosts a shop's cart bar as a FrameLayout and coordinates two overlays on top of it: the food
 * list run by CartFoodViewHelper and the float page from the view holder, plus an optional bubble
 * built from a Mist template. initCart returns a deferred Observable. Subscribing to it sends a
 * cart request through ServerCartClient, and CartInitCallbackImpl reports the outcome to the
 * subscriber. The cart content itself arrives as CartMistDTO events on the event bus and flows
 * through setData, updateCartView and updateCartViewNew into the helpers. Local broadcasts and bus
 * events, registered between attach and detach, open, close, mark stale or reload the cart, and
 * the host must forward its lifecycle calls to onCreate through onDestroy. Static helpers find the
 * view for the current activity, either by view id or through a shared list of weak references, so
 * other code can read its open scene or trigger a reload.
 */
package me.ele.cartv2.cart.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.booking.biz.OrderCache;
import me.ele.cart.CartManager;
import me.ele.cart.CartMistEntry;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.WeexUtils2;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.cart.v2.FoodEntityV2Helper;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.KeyLabel;
import me.ele.cart.view.EmptyCartView;
import me.ele.cartv2.cart.view.dto.CartBarBubbleModel;
import me.ele.cartv2.cart.view.dto.CartFloatModel;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.cartv2.state.CartStateMachine;
import me.ele.cartv2.task.CartTask;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.service.booking.wrapper.LabelHolder;
import me.ele.service.booking.wrapper.NameHolder;
import me.ele.service.cart.CartSuccessListener;
import me.ele.service.shopping.CartData;
import me.ele.wm.cache.ShopDataCache;
import me.ele.wm.utils.ShopInfoUtils;
import me.ele.wm.utils.WmMonitorUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LocalCartView extends FrameLayout implements SlidingDownPanelLayout.StateListener {

    /**
     * Every method below first asks AndroidInstantRuntime.support with its own id. When that
     * returns true, the call is forwarded to ipc$dispatch on this field and the normal body is
     * skipped, so the behaviour described in the other comments applies only on the false branch.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "LocalCartViewV2";

    private SpringSystem springSystem = SpringSystem.create();

    /**
     * Created once per view; onAttachedToWindow gives it tension 800 and friction 15 and a
     * listener, and onDetachedFromWindow destroys it.
     */
    private Spring foodAdditionSpring = springSystem.createSpring();

    /**
     * Set when a LabelHolder event or an address-change broadcast concerns this shop; resume then
     * reloads the cart once and clears it.
     */
    private boolean cartAttrChangedFlag = false;

    /**
     * Scene codes: getScene returns the literals 0, 1 and 3, which equal CLOSE, OPEN and FLOAT; no
     * method here returns 2.
     */
    private static final int LIST_STATUS_CLOSE = 0;
    private static final int LIST_STATUS_OPEN = 1;
    private static final int LIST_STATUS_COUYICOU = 2;
    private static final int LIST_STATUS_FLOAT = 3;

    /**
     * True between resume and onPause; an EmptyCartView event opens the food list only while it is
     * true and the view is visible.
     */
    private boolean showListEventActive = false;

    /**
     * Created in registerReceiver and unregistered in onDetachedFromWindow through the same
     * LocalBroadcastManager.
     */
    private BroadcastReceiver mPindanCheckoutEventReceiver;
    /**
     * Subscriber of the most recent initCart subscription, replaced on each new subscription.
     */
    private Subscriber<? super LocalCartView> mSubscriber;

    /**
     * Shop shown by this cart. It is written by setShopId, assign, a matching CartMistEntry event
     * and the init callback, and setData drops any DTO whose shop id differs from it.
     */
    private String shopId;

    /**
     * Cart variant tag; rendering, the retry state and hide broadcasts are filtered by it together
     * with the shop id, and under TextUtils.equals a null tag matches only a null value.
     */
    @Nullable
    private String mCartTag;
    /**
     * Extras from the last initCart call, reused by reloadCart; while null, reloadCart does
     * nothing.
     */
    private CartExtras mCartExtras;
    /**
     * Created lazily for pindan checkout broadcasts and then reused, with shop id and clear flag
     * refreshed before each use.
     */
    private PinddanCheckCallback pinddanCheckCallback;
    /**
     * Latest cart data accepted by updateCartView; read by rendering, findTemplate and the pindan
     * checkout check.
     */
    private CartMistDTO mCartMistDTO = null;

    /**
     * Owns the loading and retry states, the content view, the cart menu Mist view and the float
     * view; every float view access here goes through it.
     */
    protected ICartViewHolder viewHolder;

    protected DataCenter mDataCenter;

    /**
     * Counts refetches after a DTO with an empty shop id; nothing here resets it, so each view
     * refetches at most once for that case.
     */
    private int mRetryTime = 0;

    /**
     * Request to open the food list as soon as data renders; updateCartViewNew consumes it, and an
     * update with count 0 cancels it.
     */
    private boolean mNeedAutoPopupFoodView;
    /**
     * 是否是菜品详情页
     */
    private boolean mIsFoodDetail = false;

    /**
     * Count from the previous data update, null until the first one, used to classify the next
     * change as query, add or minus.
     */
    private Integer mLastCount = null;
    /**
     * Last classification from updateCartView, empty before the first data update.
     */
    private String mCartState = "";

    /**
     * Bubble currently added by showCartBarBubble, or null before the first one.
     */
    private SimpleMistView mCartBarBubble;

    /**
     * Whether the cart is cleared after a pindan checkout; copied into PinddanCheckCallback before
     * each use.
     */
    private boolean clearCartAfterPindan;
    /**
     * Drives the food list overlay built on the holder's cart menu Mist view; final because it is
     * created once in the constructor.
     */
    private final CartFoodViewHelper cartFoodViewHelper;

    /**
     * Static, so the value read by the most recently constructed view decides the lookup path in
     * findLocalCartViewByContext for every view.
     */
    private static boolean isEnableFixCrash = false;

    private CartStateMachine cartOperateCenter;
    /**
     * Views constructed while isEnableFixCrash was true, shared across activities. Entries are
     * never removed here and cleared references are skipped during lookup; CopyOnWriteArrayList
     * lets a scan run while another view is being added.
     */
    private static List<WeakReference<LocalCartView>> weakReferenceSet = new CopyOnWriteArrayList<>();

    /**
     * Delegates to the two-argument constructor, so views created in code also become focusable.
     */
    public LocalCartView(Context context) {
        this(context, null);
    }

    /**
     * Focusable in touch mode lets requestFocus in animateFoodPopupShow move focus here, so
     * dispatchKeyEvent sees the back key; calling the three-argument constructor directly skips
     * this.
     */
    public LocalCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The view holder is built first because the food helper is constructed from its cart menu
     * Mist view. shopId is still null at this point, so setShopId or the init callback must run
     * later to set up the popups.
     */
    public LocalCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHolder = new LocalCartViewHolderV2(this);
        viewHolder.setShopId(shopId);

        cartFoodViewHelper = new CartFoodViewHelper(viewHolder.getCartMenuMistView());
        // Registers the wmCartIcon node name with Mist; repeated on every construction.
        MistCore.registerAddonNodeStub("wmCartIcon", "me.ele.cartv2.mist.CartIndicatorNodeStub");
        // Reads the A/B bucket once per construction; only a true result puts this view into the
        // weak list.
        isEnableFixCrash = AbTestHelper.isTargetValueNew("bucket_816694", "enable", "1", "1");
        if (isEnableFixCrash) {
            weakReferenceSet.add(new WeakReference<>(this));
        }
    }

    /**
     * Stores the shop id, then sets up the food popup and float view with it. Both copy the
     * current mCartTag, so the tag must already be set; assign inside initCart does that, which
     * keeps them in step when setShopId runs after initCart.
     */
    public void setShopId(@NonNull String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27494")) {
            ipChange.ipc$dispatch("27494", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
        initFoodPopupView();
        // Keeps the float view's shop id and tag in step with the food helper's.
        viewHolder.getCartFloatView().setShopId(shopId);
        viewHolder.getCartFloatView().setCartTag(mCartTag);
    }

    public DataCenter getDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27204")) {
            return (DataCenter)ipChange.ipc$dispatch("27204", new Object[]{this});
        } else {
            return this.mDataCenter;
        }
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27476")) {
            ipChange.ipc$dispatch("27476", new Object[]{this, dataCenter});
        } else {
            this.mDataCenter = dataCenter;
        }
    }


    /**
     * Same lookup as findLocalCartViewByContext, with the activity as the context.
     */
    public static LocalCartView findLocalCartView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27099")) {
            return (LocalCartView)ipChange.ipc$dispatch("27099", new Object[]{activity});
        } else {
            return findLocalCartViewByContext(activity);
        }
    }

    /**
     * On release of the back key (key code 4, action up), closes the float page first, otherwise
     * the food list, and consumes the event. If neither overlay is open, or for any other key or
     * action, normal dispatch continues.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27079")) {
            return ((Boolean)ipChange.ipc$dispatch("27079", new Object[]{this, event})).booleanValue();
        } else {
            if (event.getKeyCode() == 4 && event.getAction() == 1) {
                if (this.hideCartFloatView()) {
                    return true;
                }

                if (this.cartFoodViewHelper.isDragShowing()) {
                    this.cartFoodViewHelper.hide(true);
                    return true;
                }
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Registers on the event bus so the onEvent methods start receiving cart data, configures the
     * spring, and registers the local broadcast receiver; onDetachedFromWindow undoes the
     * registrations.
     */
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27360")) {
            ipChange.ipc$dispatch("27360", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            EventBusWrapper.getDefault().register(this);
            SpringConfig config = new SpringConfig(800.0D, 15.0D);
            this.foodAdditionSpring.setSpringConfig(config);
            this.foodAdditionSpring.addListener(new SimpleSpringListener() {
                private static transient IpChange $ipChange;

                public void onSpringUpdate(Spring foodAdditionSpring) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28012")) {
                        ipChange.ipc$dispatch("28012", new Object[]{this, foodAdditionSpring});
                    } else {
                        double value = foodAdditionSpring.getCurrentValue();
                        SpringUtil.mapValueFromRangeToRange(value, 0.0D, 1.0D, 1.0D, 0.8D);
                    }
                }
            });
            this.registerReceiver();
        }
    }

    /**
     * Listens for five local broadcast actions and routes each to a handler: pindan checkout,
     * must-buy focus (closes the overlays), show and hide of the cart list, and address change.
     * Only broadcasts sent through LocalBroadcastManager in this process reach it.
     */
    private void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27417")) {
            ipChange.ipc$dispatch("27417", new Object[]{this});
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WMPindanCheckoutEvent");
            intentFilter.addAction("WMFocusMustBuyEvent");
            intentFilter.addAction("showCartList");
            intentFilter.addAction("hideCartList");
            intentFilter.addAction("OrderAddressChangedNotification");
            this.mPindanCheckoutEventReceiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                public void onReceive(Context context, Intent intent) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "27588")) {
                        ipChange1.ipc$dispatch("27588", new Object[]{this, context, intent});
                    } else if (intent != null && TextUtils.equals(intent.getAction(), "WMPindanCheckoutEvent")) {
                        Serializable params = intent.getSerializableExtra("params");
                        if (params instanceof TemplateObject) {
                            Object storeIdDynamicValue = ((TemplateObject)params).get("storeId");
                            String storeId = storeIdDynamicValue != null ? storeIdDynamicValue.toString() : "";
                            boolean hasPindanData = LocalCartView.this.mCartMistDTO != null && LocalCartView.this.mCartMistDTO.data != null && LocalCartView.this.mCartMistDTO.data.pageExt != null && LocalCartView.this.mCartMistDTO.data.pageExt.bizData != null;
                            Activity pindanActivity = ViewUtils5.getActivity(LocalCartView.this);
                            // Identity check against the tracker's current activity tells whether
                            // this cart's screen is in front.
                            boolean isTopActivity = ActivityTracker.getInstance2().getCurrentActivity() == pindanActivity;
                            if (TextUtils.equals(storeId, LocalCartView.this.shopId) && CartServiceLocator.getPindanCartManager().hasPindan(LocalCartView.this.shopId) && hasPindanData) {
                                // Front screen: the cart's bizData is saved for pindan through the
                                // callback, which is reused or created with the hosting activity.
                                if (isTopActivity) {
                                    if (LocalCartView.this.pinddanCheckCallback == null) {
                                        LocalCartView.this.pinddanCheckCallback = new PinddanCheckCallback(ViewUtils5.getActivity(LocalCartView.this));
                                    }

                                    LocalCartView.this.pinddanCheckCallback.setShopId(LocalCartView.this.shopId);
                                    LocalCartView.this.pinddanCheckCallback.setClearCartAfterPindan(LocalCartView.this.clearCartAfterPindan);
                                    CartServiceLocator.getPindanCartManager().saveFoodsForPindan(LocalCartView.this.shopId, LocalCartView.this.mCartMistDTO.data.pageExt.bizData, LocalCartView.this.pinddanCheckCallback);
                                } else if (pindanActivity instanceof CartTask) {
                                    try {
                                        Intent newIntent = pindanActivity.getIntent();
                                        if (newIntent != null) {
                                            Bundle bundle = newIntent.getExtras();
                                            if (bundle != null) {
                                                String source = bundle.getString("source", "");
                                                if ("pindan".equals(source)) {
                                                    if (LocalCartView.this.pinddanCheckCallback == null) {
                                                        LocalCartView.this.pinddanCheckCallback = new PinddanCheckCallback(ViewUtils5.getActivity(LocalCartView.this));
                                                    }

                                                    LocalCartView.this.pinddanCheckCallback.setShopId(LocalCartView.this.shopId);
                                                    LocalCartView.this.pinddanCheckCallback.setClearCartAfterPindan(LocalCartView.this.clearCartAfterPindan);
                                                    LocalCartView.this.pinddanCheckCallback.destory();
                                                    MistHelper.LogD("LocalCartViewV2", "LocalCartView#WMPindanCheckoutEvent force destroy other pindanActivity");
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                        WmMonitorUtils.logLogicMonitorError("LocalCartView#WMPindanCheckoutEvent", e);
                                    }
                                }
                            }
                        }
                    } else if (intent != null && TextUtils.equals(intent.getAction(), "showCartList")) {
                        // Opens the list; the float page is closed first without animation.
                        LocalCartView.this.showCartList();
                    } else if (intent != null && TextUtils.equals(intent.getAction(), "WMFocusMustBuyEvent")) {
                        LocalCartView.this.hideCartList();
                    } else if (intent != null && TextUtils.equals(intent.getAction(), "hideCartList")) {
                        // With Map params, the broadcast acts only when both cartTag and storeId
                        // match this view; a missing key becomes null and matches only a null tag
                        // or shop id. Any other params, including none, hide unconditionally.
                        Serializable params = intent.getSerializableExtra("params");
                        if (params instanceof Map) {
                            Map map = (Map)params;
                            Object cartTagObj = map.get("cartTag");
                            Object storeIdObj = map.get("storeId");
                            String cartTag = cartTagObj == null ? null : cartTagObj.toString();
                            String storeId = storeIdObj != null ? storeIdObj.toString() : null;
                            if (!TextUtils.equals(cartTag, LocalCartView.this.mCartTag) || !TextUtils.equals(LocalCartView.this.shopId, storeId)) {
                                return;
                            }
                        }

                        LocalCartView.this.hideCartList();
                    } else if (intent != null && TextUtils.equals(intent.getAction(), "OrderAddressChangedNotification")) {
                        // Only marks the cart stale when OrderCache's shop matches; the reload
                        // itself happens in resume.
                        LocalCartView.this.onAddressUpdate();
                    }

                }
            };
            // Paired with the unregister in onDetachedFromWindow; each attach registers a newly
            // created receiver object.
            LocalBroadcastManager.getInstance(ViewUtils5.getActivity(this)).registerReceiver(this.mPindanCheckoutEventReceiver, intentFilter);
        }
    }

    /**
     * Closes the float page instantly rather than animated so the food list can open in its place,
     * and opens the list only if the helper's canShow allows it.
     */
    private void showCartList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27522")) {
            ipChange.ipc$dispatch("27522", new Object[]{this});
        } else {
            MistHelper.LogD("LocalCartViewV2", "showCartList");
            this.hideCartFloatView(false);
            if (this.cartFoodViewHelper.canShow()) {
                this.cartFoodViewHelper.show(true);
            }

        }
    }

    /**
     * Closes both overlays with animation; used for the must-buy focus broadcast and for matching
     * hide broadcasts.
     */
    public void hideCartList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27300")) {
            ipChange.ipc$dispatch("27300", new Object[]{this});
        } else {
            this.cartFoodViewHelper.hide(true);
            this.hideCartFloatView();
        }
    }

    /**
     * Unregisters the receiver and bus subscription before calling super, so no broadcast or cart
     * event reaches a detached view.
     */
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27376")) {
            ipChange.ipc$dispatch("27376", new Object[]{this});
        } else {
            LocalBroadcastManager.getInstance(ViewUtils5.getActivity(this)).unregisterReceiver(this.mPindanCheckoutEventReceiver);
            EventBusWrapper.getDefault().unregister(this);
            this.foodAdditionSpring.destroy();
            super.onDetachedFromWindow();
        }
    }

    /**
     * Stores the state machine returned by getCartOperateCenter, then behaves like
     * initCart(cartExtras).
     */
    public Observable<LocalCartView> initCart(CartExtras cartExtras, CartStateMachine cartStateMachine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27304")) {
            return (Observable) ipChange.ipc$dispatch("27304", new Object[]{this, cartExtras, cartStateMachine});
        } else {
            LocalCartView.this.cartOperateCenter = cartStateMachine;
            return this.initCart(cartExtras);
        }
    }

    /**
     * Copies tag, shop id and clear flag from the extras and shows loading at once, but nothing is
     * fetched until the returned Observable is subscribed, and each subscription sends a new
     * request. CartInitCallbackImpl gives the subscriber onNext and onCompleted on success or
     * onError on failure. The cart content itself arrives separately through onEvent(CartMistDTO).
     */
    public Observable<LocalCartView> initCart(final CartExtras cartExtras) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27313")) {
            return (Observable)ipChange.ipc$dispatch("27313", new Object[]{this, cartExtras});
        } else {
            MistHelper.LogD("LocalCartViewV2", "initCart shopId=" + this.shopId);
            mCartExtras = cartExtras;
            this.assign(cartExtras);
            // Loading stays visible until updateCartViewNew runs with a DTO.
            this.viewHolder.showLoading();
            return Observable.create(new Observable.OnSubscribe<LocalCartView>() {
                public void call(Subscriber<? super LocalCartView> subscriber) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27327")) {
                        ipChange.ipc$dispatch("27327", new Object[]{LocalCartView.this, cartExtras, subscriber});
                    } else {
                        // Kept on the view as well as in the callback, which holds it only weakly.
                        mSubscriber = subscriber;
                        fetchCart(cartExtras, mSubscriber);
                    }
                }
            });
        }
    }

    /**
     * Repeats initCart with the saved extras and subscribes, observing on the main thread. Success
     * needs no handling here. On failure a KeyLabel keyed by shop id and labelled with mCartTag is
     * posted, and onEvent(KeyLabel) turns it into the retry state on the view whose shop and tag
     * both match.
     */
    public void reloadCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27422")) {
            ipChange.ipc$dispatch("27422", new Object[]{this});
        } else {
            CartExtras cartExtras = this.mCartExtras;
            if (cartExtras != null) {
                this.initCart(cartExtras).observeOn(AndroidSchedulers.mainThread()).subscribe((view) -> {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "27332")) {
                        ipChange1.ipc$dispatch("27332", new Object[]{view});
                    }

                }, (throwable) -> {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "27340")) {
                        ipChange1.ipc$dispatch("27340", new Object[]{this, throwable});
                    } else {
                        KeyLabel showCartRetryBtn = new KeyLabel(this.shopId);
                        showCartRetryBtn.setLabel(mCartTag);
                        EventBusWrapper.getDefault().post(showCartRetryBtn);
                    }

                });
            }

        }
    }

    /**
     * Null extras leave the fields unchanged; otherwise tag, shop id and clear flag are
     * overwritten, even with null values.
     */
    private void assign(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27059")) {
            ipChange.ipc$dispatch("27059", new Object[]{this, cartExtras});
        } else if (cartExtras != null) {
            this.mCartTag = cartExtras.getCartTag();
            this.shopId = cartExtras.getShopId();
            this.clearCartAfterPindan = cartExtras.isClearCartAfterPindan();
        }
    }

    /**
     * Chooses one of two lookups by isEnableFixCrash. When false, only an Activity context works,
     * and the view must carry the id cart_view_id; any other context yields null. When true, a
     * finishing activity yields null; otherwise the weak list is scanned for the first live view
     * whose getContext() is the very same object as the context, so a view created with a wrapping
     * context is not found through its activity. Exceptions during the scan are printed and give
     * null.
     */
    public static LocalCartView findLocalCartViewByContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27101")) {
            return (LocalCartView)ipChange.ipc$dispatch("27101", new Object[]{context});
        } else if (context == null) {
            DebugLog.logWarn("LocalCartView", "LocalCartView findLocalCartViewByContext null1");
            return null;
        } else if (!isEnableFixCrash) {
            return context instanceof Activity ? (LocalCartView)((Activity)context).findViewById(R.id.cart_view_id) : null;
        } else {
            try {
                if (context instanceof Activity && ((Activity)context).isFinishing()) {
                    DebugLog.logWarn("LocalCartView", "LocalCartView findLocalCartViewByContext null2");
                    return null;
                } else {
                    Iterator iterator = weakReferenceSet.iterator();

                    while(iterator.hasNext()) {
                        WeakReference<LocalCartView> reference = (WeakReference)iterator.next();
                        if (reference != null && reference.get() != null) {
                            LocalCartView view = (LocalCartView)reference.get();
                            if (view != null && view.getContext() == context) {
                                DebugLog.logWarn("LocalCartView", "LocalCartView findLocalCartViewByContext success");
                                return view;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DebugLog.logWarn("LocalCartView", "LocalCartView findLocalCartViewByContext failure");
            return null;
        }
    }

    public void setClearCartAfterPindan(boolean clearCartAfterPindan) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27455")) {
            ipChange.ipc$dispatch("27455", new Object[]{this, clearCartAfterPindan});
        } else {
            this.clearCartAfterPindan = clearCartAfterPindan;
        }
    }

    /**
     * Passes the shop id and current tag to the food helper and subscribes this view to float
     * panel state changes, which reach onStateChange.
     */
    private void initFoodPopupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27319")) {
            ipChange.ipc$dispatch("27319", new Object[]{this});
        } else {
            this.cartFoodViewHelper.init(this.getShopId());
            this.cartFoodViewHelper.setCartTag(mCartTag);

            viewHolder.getCartFloatView().addStateListener(this);
        }
    }

    /**
     * Builds and sends the cart request; every read of the extras tolerates null, which setData
     * relies on when it refetches with null extras and a null subscriber. The pindan flag comes
     * from the pindan manager for this shop. In Weex mode the business type comes from WeexUtils2
     * and is written into the shop's cart model; otherwise the model's value is used, which
     * setBizType may have just updated.
     */
    private void fetchCart(CartExtras cartExtras, Subscriber<? super LocalCartView> subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27088")) {
            ipChange.ipc$dispatch("27088", new Object[]{this, cartExtras, subscriber});
        } else {
            MistHelper.LogD("LocalCartViewV2", "fetchCart");
            setBizType(cartExtras);
            String sShopId = cartExtras != null ? cartExtras.getShopId() : null;
            String storeId = cartExtras != null ? cartExtras.getAlscStoreId() : null;
            JSONObject cartTransmit = cartExtras != null ? cartExtras.getCartTransmit() : null;
            JSONObject detailTransmit = cartExtras != null ? cartExtras.getBizTransmit() : null;
            boolean isPindan = CartServiceLocator.getPindanCartManager().hasPindan(sShopId);
            int businessType;
            if (WeexUtils2.isWeexMode()) {
                businessType = WeexUtils2.getBusinessType();
                CartServiceLocator.getCartProvider().getCartModel(sShopId).setBusinessType(businessType);
            } else {
                businessType = CartServiceLocator.getCartProvider().getCartModel(sShopId).getBusinessType();
            }

            String cartTag = cartExtras != null ? cartExtras.getCartTag() : null;
            // The outcome goes to CartInitCallbackImpl, which holds this view and the subscriber
            // only weakly.
            ServerCartClient.getInstance().requestCart(getContext(), sShopId, storeId, cartTag, isPindan, businessType, null, getFoodEntities(cartExtras), null, cartTransmit, detailTransmit, getInitCartClearState(cartExtras), null, false, false, false, false, false, false, false, new CartInitCallbackImpl(subscriber, this));
        }
    }

    /**
     * Converts the extras' add-food items into FoodEntityV2 entries and appends the tying items
     * marked with setTying(true). Returns null when there are no add-food items, and tying items
     * are then ignored too. Example: two add-food items and one tying item give a list of three,
     * with only the last marked as tying.
     */
    public static List<FoodEntityV2> getFoodEntities(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27220")) {
            return (List)ipChange.ipc$dispatch("27220", new Object[]{cartExtras});
        } else if (cartExtras != null && cartExtras.getAddFoodEntities() != null && !cartExtras.getAddFoodEntities().isEmpty()) {
            List addFoodEntities = new ArrayList();
            Iterator iterator = cartExtras.getAddFoodEntities().iterator();

            CartData.FoodItem foodItem;
            while(iterator.hasNext()) {
                foodItem = (CartData.FoodItem)iterator.next();
                addFoodEntities.add(FoodEntityV2Helper.createFromShoppingFood(foodItem));
            }

            List<CartData.FoodItem> tyingItems = cartExtras.getAddTyingFoodEntities();
            if (tyingItems != null) {
                iterator = tyingItems.iterator();

                while(iterator.hasNext()) {
                    CartData.FoodItem tyingItem = (CartData.FoodItem)iterator.next();
                    FoodEntityV2 entity = FoodEntityV2Helper.createFromShoppingFood(tyingItem);
                    entity.setTying(true);
                    addFoodEntities.add(entity);
                }
            }

            return addFoodEntities;
        } else {
            return null;
        }
    }

    /**
     * Returns a new JSON object holding alscStoreId when the extras carry a non-empty one,
     * otherwise an empty object; never null.
     */
    public static JSONObject getExtData(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27212")) {
            return (JSONObject)ipChange.ipc$dispatch("27212", new Object[]{cartExtras});
        } else {
            JSONObject json = new JSONObject();
            if (cartExtras != null && !TextUtils.isEmpty(cartExtras.getAlscStoreId())) {
                json.put("alscStoreId", cartExtras.getAlscStoreId());
            }

            return json;
        }
    }

    /**
     * Writes the operation data's business type into the cart model of this.shopId rather than the
     * extras' shop id; on the initCart path, assign has already copied the extras' shop id, so
     * both agree there.
     */
    public void setBizType(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27439")) {
            ipChange.ipc$dispatch("27439", new Object[]{this, cartExtras});
        } else if (cartExtras != null && cartExtras.getCartOperationData() != null) {
            CartManager.getInstance().getCartModel(this.shopId).setBusinessType(cartExtras.getCartOperationData().getBusinessType());
        }

    }

    /**
     * False for null extras, otherwise the extras' clear-cart flag.
     */
    public static boolean getInitCartClearState(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27235")) {
            return ((Boolean)ipChange.ipc$dispatch("27235", new Object[]{cartExtras})).booleanValue();
        } else {
            return cartExtras != null ? cartExtras.isClearCart() : false;
        }
    }

    /**
     * Renders the current DTO and returns early when there is none, which leaves the loading state
     * visible. The food list is rendered only when the DTO's tag matches mCartTag, but loading is
     * hidden either way. A count of 0 cancels any pending auto popup and closes the list. Each
     * page block with code wm_cart_promotion_hint goes to the float view, so with several the last
     * one wins. A pending auto popup is then consumed and shown.
     */
    public void updateCartViewNew(boolean autoFoodPopup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27547")) {
            ipChange.ipc$dispatch("27547", new Object[]{this, autoFoodPopup});
        } else if (this.mCartMistDTO == null) {
            MistHelper.LogD("LocalCartViewV2", "mCartMistDTO = null, return");
        } else {
            if (TextUtils.equals(this.mCartMistDTO.getCartTag(), mCartTag)) {
                this.cartFoodViewHelper.render(this.mCartMistDTO);
            }

            this.viewHolder.hideLoading();
            if (this.mCartMistDTO.getCount() == 0) {
                this.mNeedAutoPopupFoodView = false;
                this.cartFoodViewHelper.hide(true);
            }

            List<BlockState> mistModels = TransformerProtocol.parseComponentVOs(this.mCartMistDTO.data.page);
            Iterator iterator = mistModels.iterator();

            while(iterator.hasNext()) {
                BlockState model = (BlockState)iterator.next();
                if (model.getCode().equals("wm_cart_promotion_hint")) {
                    this.viewHolder.getCartFloatView().setHintAgentVO(model);
                }
            }

            if (this.mNeedAutoPopupFoodView) {
                this.mNeedAutoPopupFoodView = false;
                this.animateFoodPopupShow();
            }

        }
    }

    public void showStylePopupViewWithParams(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        /**
         * 展示凑一凑弹窗
         *
         * */
        if (AndroidInstantRuntime.support(ipChange, "27537")) {
            ipChange.ipc$dispatch("27537", new Object[]{this, params});
        } else {
            // Sets add-on mode on the food helper, then closes the food list and the float page
            // with animation.
            MistHelper.LogD("LocalCartViewV2", "show 凑一凑");
            this.cartFoodViewHelper.setShowAddOn(true);
            this.cartFoodViewHelper.hide(true);
            this.hideCartFloatView();
        }
    }

    public void showStylePopupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27533")) {
            ipChange.ipc$dispatch("27533", new Object[]{this});
        } else {
            // Same as showStylePopupViewWithParams with null params.
            this.showStylePopupViewWithParams(null);
        }
    }

    /**
     * Toggles the float page: when the requested code equals the current one and the page is
     * showing, it only hides it. Otherwise it loads the model and resolves
     * extraParams.templateCode through findTemplate, giving null when no template matches. It then
     * sets add-on mode, shows the page, closes the food list and refreshes the helper. Example:
     * two taps with the same code open and then close the page, while a tap with a different code
     * replaces the content of the open page.
     */
    public void showCartFloatPage(@NonNull CartFloatModel cartFloatModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27512")) {
            ipChange.ipc$dispatch("27512", new Object[]{this, cartFloatModel});
        } else {
            WmMonitorUtils.logInfo("LocalCartViewV2", "showCartFloatPage");
            CartFloatView cartFloatView = this.viewHolder.getCartFloatView();
            if (TextUtils.equals(cartFloatView.code(), cartFloatModel.code)) {
                if (cartFloatView.isDragShowing()) {
                    this.hideCartFloatView();
                    return;
                }
            }

            cartFloatView.setParams(cartFloatModel);
            CartFloatModel.ExtraParamsDTO extraParamsDTO = cartFloatModel.extraParams;
            if (extraParamsDTO != null) {
                MistTemplate mistTemplate = this.findTemplate(extraParamsDTO.templateCode);
                cartFloatView.setMistTemplate(mistTemplate);
            }

            this.cartFoodViewHelper.setShowAddOn(true);
            cartFloatView.show(true);
            this.cartFoodViewHelper.hide(true);
            this.cartFoodViewHelper.updateCart();
        }
    }

    /**
     * Closes the float page, then toggles the food list: closes it when showing, otherwise opens
     * it if canShow allows. The tracked action_type comes from the animate argument, not from the
     * resulting state.
     */
    public void onClickCartContent(View v, boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27362")) {
            ipChange.ipc$dispatch("27362", new Object[]{this, v, animate});
        } else {
            this.hideCartFloatView();
            if (this.cartFoodViewHelper.isDragShowing()) {
                this.cartFoodViewHelper.hide(true);
            } else if (this.cartFoodViewHelper.canShow()) {
                this.cartFoodViewHelper.show(true);
            }

            Map<String, String> params = new HashMap();
            params.put("restaurant_id", this.shopId);
            params.put("action_type", animate ? "open" : "close");
            UTTrackerUtil.trackClick("click_shopcart", params, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "27619") ? (String)ipChange.ipc$dispatch("27619", new Object[]{this}) : "1";
                }

                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "27614") ? (String)ipChange.ipc$dispatch("27614", new Object[]{this}) : "shopcart";
                }
            });
        }
    }

    /**
     * Sets the flag before rendering so updateCartViewNew opens the list; without a DTO the flag
     * stays set until a later update brings data.
     */
    public void requestToAnimateFoodPopupShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27432")) {
            ipChange.ipc$dispatch("27432", new Object[]{this});
        } else {
            this.mNeedAutoPopupFoodView = true;
            this.updateCartViewNew(true);
        }
    }

    /**
     * Closes the float page instantly and opens the food list unless it is already showing,
     * without asking canShow. It then takes focus so the back key reaches dispatchKeyEvent.
     */
    public void animateFoodPopupShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27048")) {
            ipChange.ipc$dispatch("27048", new Object[]{this});
        } else {
            this.hideCartFloatView(false);
            if (!this.cartFoodViewHelper.isDragShowing()) {
                this.cartFoodViewHelper.show(true);
            }

            this.requestFocus();
        }
    }

    /**
     * Returns a new two-element array of zeros.
     */
    public int[] getCartIconLocation() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27133") ? (int[])ipChange.ipc$dispatch("27133", new Object[]{this}) : new int[2];
    }

    /**
     * Screen y coordinate of the holder's content view, taken from getLocationOnScreen.
     */
    public int getYLocationOnScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27281")) {
            return (Integer)ipChange.ipc$dispatch("27281", new Object[]{this});
        } else {
            int[] ret = new int[2];
            this.viewHolder.getContentView().getLocationOnScreen(ret);
            return ret[1];
        }
    }

    /**
     * Float panel listener: on HIDE, add-on mode ends and the helper shows its banner and
     * refreshes; other states are only logged.
     */
    public void onStateChange(SlidingDownPanelLayout.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27410")) {
            ipChange.ipc$dispatch("27410", new Object[]{this, state});
        } else if (state == SlidingDownPanelLayout.State.HIDE) {
            MistHelper.LogD("LocalCartViewV2", "onStateChange addOn hide");
            this.cartFoodViewHelper.setShowAddOn(false);
            this.cartFoodViewHelper.showBanner();
            this.cartFoodViewHelper.updateCart();
        } else {
            MistHelper.LogD("LocalCartViewV2", "onStateChange addOn show");
        }

    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27256")) {
            return (String)ipChange.ipc$dispatch("27256", new Object[]{this});
        } else {
            return this.shopId;
        }
    }

    /**
     * Bus delivery of new cart data; every attached view receives it, and setData drops DTOs for
     * other shops.
     */
    public void onEvent(CartMistDTO cartMistDTO) throws UnsupportedEncodingException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27377")) {
            ipChange.ipc$dispatch("27377", new Object[]{this, cartMistDTO});
        } else {
            MistHelper.LogD("LocalCartViewV2", "onEvent CartMistDTO");
            this.setData(cartMistDTO);
        }
    }

    /**
     * Accepts the entry only when its cartTag equals this view's current shop id. It then adopts
     * the DTO's shop id for this view and the helper before setData, so the shop check in setData
     * passes with the new id.
     */
    public void onEvent(CartMistEntry cartMistEntry) throws UnsupportedEncodingException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27383")) {
            ipChange.ipc$dispatch("27383", new Object[]{this, cartMistEntry});
        } else {
            MistHelper.LogD("LocalCartViewV2", "onEvent CartShopIDChangeEvent");
            if (TextUtils.equals(cartMistEntry.cartTag, this.shopId)) {
                CartMistDTO cartMistDTO = cartMistEntry.cartMistDTO;
                this.shopId = cartMistDTO.getShopId();
                this.cartFoodViewHelper.setShopId(shopId);
                this.setData(cartMistDTO);
            }

        }
    }

    /**
     * Retry signal posted by reloadCart; showSkeleton applies the matching rule.
     */
    public void onEvent(KeyLabel key) throws UnsupportedEncodingException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27388")) {
            ipChange.ipc$dispatch("27388", new Object[]{this, key});
        } else {
            MistHelper.LogD("LocalCartViewV2", "onEvent ShowCartSkeleton");
            this.showSkeleton(key);
        }
    }

    /**
     * Shows the retry state only when the key equals the shop id and the label equals mCartTag; a
     * null label matches only a null tag.
     */
    private void showSkeleton(KeyLabel showCartRetryBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27528")) {
            ipChange.ipc$dispatch("27528", new Object[]{this, showCartRetryBtn});
        } else if (showCartRetryBtn == null) {
            return;
        } else {
            if (TextUtils.equals(showCartRetryBtn.getKey(), this.shopId) && TextUtils.equals(mCartTag, showCartRetryBtn.getLabel())) {
                this.viewHolder.showRetry();
            }

        }
    }

    /**
     * Entry point for new cart data, and a null DTO is ignored. An empty shop id triggers the
     * single refetch allowed by mRetryTime, with no extras and no subscriber, and reports the
     * empty alarm every time. A mismatched shop id reports notMatch and is dropped. Otherwise the
     * view updates, and the page data is cached in ShopDataCache under this shop and key cart as a
     * JSON object made by serialising and parsing. Example: the first empty DTO refetches and
     * alarms; a second one only alarms.
     */
    public void setData(CartMistDTO newMistDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27466")) {
            ipChange.ipc$dispatch("27466", new Object[]{this, newMistDTO});
        } else if (newMistDTO == null) {
            return;
        } else {
            if (TextUtils.isEmpty(newMistDTO.getShopId())) {
                if (this.mRetryTime < 1) {
                    ++this.mRetryTime;
                    this.fetchCart((CartExtras)null, (Subscriber)null);
                }

                AppMonitor.Alarm.commitFail("wm_cart", "shop_id", "empty", "");
            } else {
                if (!TextUtils.equals(newMistDTO.getShopId(), this.shopId)) {
                    AppMonitor.Alarm.commitFail("wm_cart", "shop_id", "notMatch", "");
                    return;
                }

                this.updateCartView(newMistDTO);
                if (newMistDTO.data != null && newMistDTO.data.page != null && newMistDTO.data.page.data != null) {
                    ShopDataCache.put(this.shopId, "cart", JSON.parseObject(JSONObject.toJSONString(newMistDTO.data.page.data)));
                }
            }

        }
    }

    /**
     * Stores the DTO and re-renders, then publishes record count and cart state when pageExt is
     * present. The state compares counts with the previous update: the first gives query, 2 then 3
     * gives add, and 3 then 3 or 3 then 2 give minus, since any non-increase counts as minus.
     * Count, state and list are then pushed to ShopInfoUtils.
     */
    public void updateCartView(CartMistDTO mistDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27542")) {
            ipChange.ipc$dispatch("27542", new Object[]{this, mistDTO});
        } else {
            this.mCartMistDTO = mistDTO;
            this.updateCartViewNew(false);
            if (this.cartMistDTONotEmpty()) {
                this.updateRecords(this.mCartMistDTO);
                int newCount = mistDTO.getCount();
                if (this.mLastCount == null) {
                    this.mCartState = "query";
                } else if (this.mLastCount < newCount) {
                    this.mCartState = "add";
                } else {
                    this.mCartState = "minus";
                }

                this.mLastCount = newCount;
                ShopInfoUtils.setCartState(this.mCartState);
                ShopInfoUtils.setCount(newCount);
                ShopInfoUtils.setList(mistDTO.getList());
            }

        }
    }

    /**
     * True when the DTO, its data and pageExt are all present; the pindan check also needs
     * bizData.
     */
    public boolean cartMistDTONotEmpty() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27069") ? (Boolean)ipChange.ipc$dispatch("27069", new Object[]{this}) : this.mCartMistDTO != null && this.mCartMistDTO.data != null && this.mCartMistDTO.data.pageExt != null;
    }

    /**
     * Publishes the number of bizData records as recordsCount in the activity's
     * MistValueViewModel, or 0 when any level is missing. The view's context must be a
     * FragmentActivity for the cast to succeed.
     */
    private void updateRecords(CartMistDTO mistDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27562")) {
            ipChange.ipc$dispatch("27562", new Object[]{this, mistDTO});
        } else {
            int recordSize = 0;
            if (mistDTO != null) {
                CartV2ResponseData data = mistDTO.data;
                if (data != null) {
                    CartV2ResponseData.PageExt pageExt = data.pageExt;
                    if (pageExt != null) {
                        CartV2ResponseData.PageExt.BizData bizData = pageExt.bizData;
                        if (bizData != null && bizData.records != null) {
                            recordSize = bizData.records.size();
                        }
                    }
                }
            }

            ((MistValueViewModel)ViewModelProviders.of((FragmentActivity)this.getContext()).get(MistValueViewModel.class)).setValue("recordsCount", recordSize);
        }
    }

    /**
     * Re-renders the current DTO when the event's name equals this non-empty shop id.
     */
    public void onEvent(NameHolder event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27391")) {
            ipChange.ipc$dispatch("27391", new Object[]{this, event});
        } else if (StringUtils2.isNotEmpty(this.getShopId()) && this.getShopId().equals(event.getName())) {
            this.updateCartViewNew(false);
        }
    }

    /**
     * Marks the cart stale for the next resume when the label equals the shop id under
     * equalsIgnoreNull.
     */
    public void onEvent(LabelHolder event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27395")) {
            ipChange.ipc$dispatch("27395", new Object[]{this, event});
        } else {
            if (StringUtils2.equalsIgnoreNull(this.shopId, event.getLabel())) {
                this.cartAttrChangedFlag = true;
            }

        }
    }

    /**
     * Reads the shop from OrderCache, not from the broadcast, to decide whether this cart is
     * affected.
     */
    private void onAddressUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27357")) {
            ipChange.ipc$dispatch("27357", new Object[]{this});
        } else {
            String shopId = OrderCache.getInstance().getShopId();
            if (TextUtils.equals(this.shopId, shopId)) {
                this.cartAttrChangedFlag = true;
            }

        }
    }

    /**
     * Acts only while visible and between resume and onPause, so events arriving in the background
     * do not open the list.
     */
    public void onEvent(EmptyCartView emptyCartView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27398")) {
            ipChange.ipc$dispatch("27398", new Object[]{this, emptyCartView});
        } else {
            if (this.getVisibility() == VISIBLE && this.showListEventActive) {
                this.animateFoodPopupShow();
            }

        }
    }

    /**
     * Lifecycle forwarding: the hosting screen must call these methods so the food helper and
     * float view get the same callbacks in the same order.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27369")) {
            ipChange.ipc$dispatch("27369", new Object[]{this, savedInstanceState, context});
        } else {
            this.cartFoodViewHelper.onCreate(savedInstanceState, context);
            this.viewHolder.getCartFloatView().onCreate();
        }
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27407")) {
            ipChange.ipc$dispatch("27407", new Object[]{this});
        } else {
            this.cartFoodViewHelper.onStart();
            this.viewHolder.getCartFloatView().onStart();
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27435")) {
            ipChange.ipc$dispatch("27435", new Object[]{this});
        } else {
            // Reloads when the cart was marked stale, or in Weex mode whenever the shop id is
            // non-empty; && binds tighter than ||, so the Weex branch needs both parts. The flag
            // is cleared even when no reload ran.
            if (this.cartAttrChangedFlag || WeexUtils2.isWeexMode() && !TextUtils.isEmpty(this.shopId)) {
                CartServiceLocator.getServerCartManager().loadCart(this.shopId, null);
            }

            this.cartAttrChangedFlag = false;
            this.cartFoodViewHelper.onResume();
            this.viewHolder.getCartFloatView().onResume();
            // Enables EmptyCartView handling until onPause.
            this.showListEventActive = true;
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27402")) {
            ipChange.ipc$dispatch("27402", new Object[]{this});
        } else {
            this.cartFoodViewHelper.onPause();
            this.viewHolder.getCartFloatView().onPause();
            this.showListEventActive = false;
        }
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27415")) {
            ipChange.ipc$dispatch("27415", new Object[]{this});
        } else {
            this.cartFoodViewHelper.onStop();
            this.viewHolder.getCartFloatView().onStop();
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27405")) {
            ipChange.ipc$dispatch("27405", new Object[]{this, outState});
        } else {
            this.cartFoodViewHelper.onSaveInstanceState(outState);
            this.viewHolder.getCartFloatView().onSaveInstanceState(outState);
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27372")) {
            ipChange.ipc$dispatch("27372", new Object[]{this});
        } else {
            this.cartFoodViewHelper.onDestroy();
            this.viewHolder.getCartFloatView().onDestroy();
        }
    }

    public void setIsFoodDetail(boolean mIsFoodDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27485")) {
            ipChange.ipc$dispatch("27485", new Object[]{this, mIsFoodDetail});
        } else {
            this.mIsFoodDetail = mIsFoodDetail;
        }
    }

    /**
     * True when either overlay is open, that is when getScene returns 1 or 3.
     */
    public boolean isExpand() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27323") ? (Boolean)ipChange.ipc$dispatch("27323", new Object[]{this}) : this.getScene() != 0;
    }

    /**
     * Returns 1 when the food list shows, else 3 when the float page is showing, else 0; the food
     * list wins if both report shown.
     */
    public int getScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27245")) {
            return (Integer)ipChange.ipc$dispatch("27245", new Object[]{this});
        } else if (this.cartFoodViewHelper.isShow()) {
            return 1;
        } else {
            return viewHolder.getCartFloatView().isDragShowing() ? 3 : 0;
        }
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27188")) {
            return (String)ipChange.ipc$dispatch("27188", new Object[]{this});
        } else {
            // Same code that showCartFloatPage compares against to decide between toggling and
            // replacing.
            return viewHolder.getCartFloatView().code();
        }
    }

    public static int getCartScene() {
        IpChange ipChange = $ipChange;
        // Scene of the current activity's cart, whatever its shop.
        return AndroidInstantRuntime.support(ipChange, "27161") ? (Integer)ipChange.ipc$dispatch("27161", new Object[0]) : getCartScene((String)null);
    }

    public static int getCartScene(String shopId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27168") ? (Integer)ipChange.ipc$dispatch("27168", new Object[]{shopId}) : getCartScene((Context)null, shopId);
    }


    public static int getCurrentCartScene(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27195") ? (Integer)ipChange.ipc$dispatch("27195", new Object[]{context}) : getCartScene(context, (String)null);
    }

    /**
     * Falls back to the tracker's current activity when context is null. Only an Activity is
     * looked up; any other context, no view found, a different shop or any exception gives 0. A
     * null shopId accepts whichever view is found.
     */
    public static int getCartScene(Context context, String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27174")) {
            return (Integer)ipChange.ipc$dispatch("27174", new Object[]{context, shopId});
        } else {
            try {
                if (context == null) {
                    context = ActivityTracker.getInstance2().getCurrentActivity();
                }

                if (context == null) {
                    return 0;
                } else {
                    Object o = null;
                    if (context instanceof Activity) {
                        o = findLocalCartViewByContext((Context)context);
                    }

                    if (o instanceof LocalCartView) {
                        return shopId == null ? ((LocalCartView)o).getScene() : (TextUtils.equals(((LocalCartView)o).shopId, shopId) ? ((LocalCartView)o).getScene() : 0);
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Reloads the cart of the front activity if it has one; a cart without saved extras does
     * nothing.
     */
    public static void reloadTopCartView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27428")) {
            ipChange.ipc$dispatch("27428", new Object[0]);
        } else {
            LocalCartView topView = getTopLocalCartView();
            if (topView != null) {
                topView.reloadCart();
            }

        }
    }

    @Nullable
    public static LocalCartView getTopLocalCartView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27273")) {
            return (LocalCartView)ipChange.ipc$dispatch("27273", new Object[0]);
        } else {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                try {
                    Object cartView = findLocalCartViewByContext(activity);
                    if (cartView instanceof LocalCartView) {
                        return (LocalCartView)cartView;
                    }
                } catch (Exception e) {
                    return null;
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Float page code of the front activity's cart, or an empty string when there is no activity,
     * no view, a shop mismatch or an exception; a null shopId skips the shop check.
     */
    public static String getCartFloatCode(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27121")) {
            return (String)ipChange.ipc$dispatch("27121", new Object[]{shopId});
        } else {
            try {
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity == null) {
                    return "";
                } else {
                    Object o = findLocalCartViewByContext(activity);
                    if (o instanceof LocalCartView) {
                        return shopId == null ? ((LocalCartView)o).getCode() : (TextUtils.equals(((LocalCartView)o).shopId, shopId) ? ((LocalCartView)o).getCode() : "");
                    } else {
                        return "";
                    }
                }
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Nullable
    public MistTemplate findTemplate(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27114")) {
            return (MistTemplate)ipChange.ipc$dispatch("27114", new Object[]{this, name});
        } else {
            try {
                if (this.mCartMistDTO == null) {
                    return null;
                } else {
                    CartV2ResponseData data = this.mCartMistDTO.data;
                    if (data == null) {
                        return null;
                    } else {
                        PageModel2 pageModel2 = data.page;
                        if (pageModel2 == null) {
                            return null;
                        } else {
                            Map<String, MistTemplatePO> templateMap = pageModel2.getTemplate();
                            if (templateMap == null) {
                                return null;
                            } else {
                                Collection<MistTemplatePO> values = templateMap.values();
                                if (values == null) {
                                    return null;
                                } else {
                                    Iterator iterator = values.iterator();

                                    while(iterator.hasNext()) {
                                        MistTemplatePO po = (MistTemplatePO)iterator.next();
                                        if (TextUtils.equals(name, po.name)) {
                                            return po.toMistTemplate();
                                        }
                                    }

                                    return null;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WmMonitorUtils.logLogicMonitorError("LocalCartView#findTemplate", e);
                return null;
            }
        }
    }

    /**
     * Returns true only when the float page was showing and is now being hidden, clearing add-on
     * mode first; dispatchKeyEvent uses the result to consume the back key only when something
     * closed.
     */
    private boolean hideCartFloatView(boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27290")) {
            return (Boolean)ipChange.ipc$dispatch("27290", new Object[]{this, animate});
        } else if (this.viewHolder == null) {
            return false;
        } else {
            CartFloatView floatView = this.viewHolder.getCartFloatView();
            if (floatView.isDragShowing()) {
                this.cartFoodViewHelper.setShowAddOn(false);
                floatView.hide(animate);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Animated form, used by the back key and by most callers.
     */
    private boolean hideCartFloatView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27295") ? (Boolean)ipChange.ipc$dispatch("27295", new Object[]{this}) : this.hideCartFloatView(true);
    }

    /**
     * Builds a bubble from an event of any shape by serialising it to JSON and reading it as
     * CartBarBubbleModel. With show false it only hides an existing bubble and keeps it attached.
     * With show true it removes the existing bubble, and if templateCode resolves through
     * findTemplate, adds a new wrap-content SimpleMistView at the bottom edge (gravity 80). Parse
     * or render failures are logged and leave the view as it stood when the failure happened.
     */
    public void showCartBarBubble(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27502")) {
            ipChange.ipc$dispatch("27502", new Object[]{this, event});
        } else {
            try {
                CartBarBubbleModel model = (CartBarBubbleModel)JSONObject.parseObject(JSON.toJSONString(event), CartBarBubbleModel.class);
                if (model == null) {
                    return;
                }

                if (!model.show) {
                    if (this.mCartBarBubble != null) {
                        this.mCartBarBubble.setVisibility(GONE);
                    }
                    return;
                }

                if (this.mCartBarBubble != null) {
                    this.removeView(this.mCartBarBubble);
                }

                if (model.templateCode == null) {
                    return;
                }

                MistTemplate mistTemplate = this.findTemplate(model.templateCode);
                if (mistTemplate == null) {
                    return;
                }

                SimpleMistView mistView = new SimpleMistView(this.getContext());
                LayoutParams params = new LayoutParams(-2, -2);
                params.gravity = 80;
                mistView.setLayoutParams(params);
                int offsetY = model.style != null ? model.style.offsetY : 0;
                int offsetX = model.style != null ? model.style.offsetX : 0;
                // Lifts the bubble 49dp above the bottom edge, adjusted by the model's offsetY in
                // dp, and offsetX shifts it sideways. Example: offsetY 10 gives dpToPx(-49) plus
                // dpToPx(10), about 39dp up.
                mistView.setTranslationY((float)(-ScreenUtil2.dpToPx(49.0F)) + (float)ScreenUtil2.dpToPx((float)offsetY));
                mistView.setTranslationX((float)ScreenUtil2.dpToPx((float)offsetX));
                Map<String, Object> data = new HashMap();
                data.put("mist_template", mistTemplate);
                JSONObject mistData = model.data;
                data.put("mist_template_data", mistData);
                mistView.updateView(new TemplateModel(mistTemplate.getName(), (String)null, data), mistData);
                // The template can fire showCartBarBubble with new args, which re-enters this
                // method and replaces or hides this bubble.
                mistView.setFireEventListener(-1, (type, eventType, args) -> {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "27350")) {
                        ipChange1.ipc$dispatch("27350", new Object[]{this, type, eventType, args});
                    } else if ("showCartBarBubble".equals(eventType)) {
                        this.showCartBarBubble(args);
                    }

                });
                // Added last, so it draws above the other children.
                this.addView(mistView);
                this.mCartBarBubble = mistView;
            } catch (Exception e) {
                WmMonitorUtils.logLogicMonitorError("showCartBarBubble", e);
            }

        }
    }

    /**
     * Hides without removing; a later showCartBarBubble with show true replaces it.
     */
    public void hideCartBarBubble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27286")) {
            ipChange.ipc$dispatch("27286", new Object[]{this});
        } else {
            if (this.mCartBarBubble != null) {
                this.mCartBarBubble.setVisibility(GONE);
            }

        }
    }

    @Nullable
    public CartStateMachine getCartOperateCenter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27156") ? (CartStateMachine)ipChange.ipc$dispatch("27156", new Object[]{this}) : this.cartOperateCenter;
    }

    public void setCartOperateCenter(CartStateMachine cartOperateCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27447")) {
            ipChange.ipc$dispatch("27447", new Object[]{this, cartOperateCenter});
        } else {
            this.cartOperateCenter = cartOperateCenter;
        }
    }

    /**
     * Always 50.
     */
    public int getCartIconWidth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27140") ? (Integer)ipChange.ipc$dispatch("27140", new Object[]{this}) : 50;
    }

    /**
     * Request callback for initCart. Both references are weak, so a pending request keeps neither
     * the view nor the subscriber alive. If the view is gone the callback does nothing, and a
     * collected or null subscriber is skipped.
     */
    public static class CartInitCallbackImpl implements CartSuccessListener {
        private static transient IpChange $ipChange;
        private final WeakReference<Subscriber<? super LocalCartView>> mSubscriber;
        private final WeakReference<LocalCartView> mLocalCartViewRef;

        public CartInitCallbackImpl(Subscriber<? super LocalCartView> subscriber, LocalCartView localCartView) {
            this.mSubscriber = new WeakReference(subscriber);
            this.mLocalCartViewRef = new WeakReference(localCartView);
        }

        /**
         * Emits the view and completes the subscriber before the shop id is updated, so
         * subscribers see the view with its previous shop id. In Weex mode setShopId also
         * refreshes the float view; otherwise only the id and the food popup are updated.
         */
        public void onSuccess(String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26895")) {
                ipChange.ipc$dispatch("26895", new Object[]{this, shopId});
            } else {
                LocalCartView localCartView = (LocalCartView)this.mLocalCartViewRef.get();
                if (localCartView == null) {
                    return;
                }

                Subscriber<? super LocalCartView> subscriber = (Subscriber)this.mSubscriber.get();
                if (subscriber != null) {
                    subscriber.onNext(localCartView);
                    subscriber.onCompleted();
                }

                if (WeexUtils2.isWeexMode()) {
                    localCartView.setShopId(shopId);
                } else {
                    localCartView.shopId = shopId;
                    localCartView.initFoodPopupView();
                }

            }
        }

        /**
         * Signals onError and still re-renders whatever DTO the view holds, which hides loading
         * when data exists.
         */
        public void onFailure() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26876")) {
                ipChange.ipc$dispatch("26876", new Object[]{this});
            } else {
                LocalCartView localCartView = (LocalCartView)this.mLocalCartViewRef.get();
                if (localCartView == null) {
                    return;
                }

                Subscriber<? super LocalCartView> subscriber = (Subscriber)this.mSubscriber.get();
                if (subscriber != null) {
                    subscriber.onError(new Throwable("一般错误"));
                }

                localCartView.updateCartViewNew(false);
            }
        }

        /**
         * Does nothing beyond the dispatch check.
         */
        public void onSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26891")) {
                ipChange.ipc$dispatch("26891", new Object[]{this});
            }
        }
    }
}
