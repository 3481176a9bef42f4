/*
 * Shows the detail page for one or more food items of a shop. load reads the intent, sends a
 * detail query through the inherited view model, and handlePageSuccess splits the returned
 * components across three engines: a toolbar with tabs, a price header and the main list.
 * Scrolling the list drives HeaderScrollState, which fades in the sticky toolbar, price bar and
 * navigation as the target component passes under the toolbar, and then broadcasts which tab
 * should look selected. In single mode a FoodDetailStrategy owns the cart view and cart loading;
 * otherwise the inherited cart engine is used together with a status footer. Broadcasts, bus
 * events and lifecycle callbacks either set mNeedRefresh or reload at once, and the resume, pause
 * and destroy callbacks keep the shared ServerCartClient transmit state in step with this page.
 * Methods here first offer the call to $ipChange and return early when
 * AndroidInstantRuntime.support accepts their key.
 */
package me.ele.shopdetailv2.food;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.EmptyCell;
import me.ele.android.agent.core.layout.ItemContainer;
import me.ele.android.network.Call2;
import me.ele.android.wmskeleton.builder.SkeletonBuilder;
import me.ele.base.AppEnv;
import me.ele.base.EventBus2;
import me.ele.base.JsonUtils;
import me.ele.base.UserSession;
import me.ele.base.network.ResponseCallback;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.PageInfoUtil;
import me.ele.base.utils.DimenUtils;
import me.ele.cart.CartUtils;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.util.CartExtUtils;
import me.ele.cart.util.CartTransmitUtil;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartTransit;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.CartManagerV2;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.ui.food.FoodIdentity;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.FooterAgent;
import me.ele.component.magex.agent.HeaderAgent;
import me.ele.component.magex.agent.ListAgent;
import me.ele.component.magex.model.MagexComponent;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.foundation.Application;
import me.ele.log.AppLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.navigation.Navigation;
import me.ele.navigation.route.RouteBuilder;
import me.ele.service.booking.event.AddressChangedEvent;
import me.ele.shopdetailv2.ShopStateChecker;
import me.ele.shopdetailv2.comment.CommentImagesDisplayActivity;
import me.ele.shopdetailv2.comment.event.CommentImagesEvent;
import me.ele.shopdetailv2.comment.event.CommentMediaEvent;
import me.ele.shopdetailv2.events.FoodDetailActivityOnStartEvent;
import me.ele.shopdetailv2.events.CanAddCartEvent;
import me.ele.shopdetailv2.events.ShopEvent;
import me.ele.shopdetailv2.food.barrage.BarrageHandler;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.header.widget.navigator.ShopReloadEvent;
import me.ele.shopdetailv2.im.IMViewModel;
import me.ele.shopdetailv2.magex.MagexError;
import me.ele.shopdetailv2.magex.MagexRepository;
import me.ele.shopdetailv2.magex.ShopMagexActivity;
import me.ele.shopdetailv2.magex.ShopMagexRepository;
import me.ele.shopdetailv2.skeleton.SkeletonDataProvider;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopdetailv2.utils.TemplateParams;
import me.ele.shopdetailv2.utils.ShopFeatures;
import me.ele.shopdetailv2.utils.FoodDetailApi;
import me.ele.shopdetailv2.utils.ShopCartUtils;
import me.ele.wm.utils.ExtraParamsParser;
import me.ele.wm.utils.GlobalConfigUtils;
import me.ele.wm.utils.LocationUtils;

/**
 * Relies on members inherited from ShopMagexActivity: mRecyclerView, mCartEngine, getMagexEngine
 * and getViewModel. The engine setters are lazy, and handlePageSuccess is what creates the toolbar
 * and price engines.
 */
public class FoodItemDetailActivity extends ShopMagexActivity implements View.OnClickListener {

    private static transient IpChange $ipChange;

    private static final String TAG = "FoodItemDetailActivity";

    /**
     * True only when the intent extra single equals "1". It moves cart handling to the strategy
     * and makes the tracking type_id "2" instead of "1".
     */
    private boolean single;

    private FrameLayout mErrorContainer;
    private EleErrorView mErrorView;
    private LinearLayout mHeaderNavigate;

    private MagexEngine mPriceMagexEngine;
    private LinearLayout mPriceView;
    private LinearLayout mToolBarView;
    private LinearLayout mmHeaderNavigateSticky;
    private LocalCartView mLocalCartView;
    private MagexEngine mToolBarMagexEngine;
    protected String mShopId;
    private String mCartTag;
    private CartTransit mCartTransit;
    private String mFoodIdentitiesContent;
    private List<String> mFoodIdList; //详情入参中的食物ID列表
    /**
     * Parsed by Gson from the food_identities extra, so it is null when the extra is missing. The
     * sku ids in mFoodIdList are copied from it in the same order.
     */
    private List<FoodIdentity> mFoodIdentitiesModels;

    /**
     * Set by the reload broadcast and by AddressChangedEvent. onStart clears it and calls load, so
     * these reloads wait until the page is started again rather than running at once.
     */
    private boolean mNeedRefresh = false;
    /**
     * Bottom edge of the toolbar, measured later in a runnable posted by HeaderScrollState.update.
     * Values under 10 are read as not measured yet, both there and in the hide rule of the two
     * updateHeaderPrice methods.
     */
    private float mToolbarBottom = 0;
    /**
     * Toolbar height taken in the same posted measurement. It is subtracted when the sticky alpha
     * is worked out, so the fade starts only once the next item has passed the full toolbar.
     */
    private float mToolbarHeight = 0;
    //平台tag，上次选中的tab，用于stuck屏吸顶
    private String mLastTag;
    /**
     * Default listener, which derives the selected tab from what is on screen. scrollToPosition
     * swaps it for the WithTab listener for about 100 ms, so that a tab tap is not overridden
     * while the list scrolls.
     */
    private FoodDetailScrollListener mFoodDetailScrollListener;
    private FoodDetailScrollListenerWithTab mFoodDetailScrollListenerWithTab;
    /**
     * Created on first use in setupHeaderScroll and reused for every later scroll event.
     */
    private HeaderScrollState mHeaderScroll;
    /**
     * Code of the component that the sticky fade is keyed on. It is read from the response, and
     * wm_shop_food_detail_header_price is used when the value is missing or empty.
     */
    private String targetScrollCode;
    //是否显示分享按钮，仅在状态变化时更新按钮可见性
    private boolean mShowShare = true;

    private String mItemId;
    private String mItemExtraInfo;
    /**
     * Names of main-engine agents whose component has fields, in engine order. HeaderScrollState
     * uses indexes in this list as adapter positions. While the list is null or empty, every
     * scroll update is skipped.
     */
    private List<String> filterAgentNameList;
    private IMViewModel mIMViewModel;
    private String mItemTransmit; //商品级的transmit参数
    private String mShareTransmit;
    /**
     * Business type recorded by load. onResume compares it with the current value and does a full
     * refresh when the two differ.
     */
    private int mBusinessType;
    private String mScheme;
    private View mIM;
    private View mIMSticky;

    @NonNull
    private FoodDetailStrategy strategy;

    /**
     * Created in setupSkeleton. The barrage click callback registered in getToolBarMagexEngine
     * calls it without a null check, so setupSkeleton must have run before any barrage click.
     */
    private BarrageHandler mBarrageHandler;
    private me.ele.shopdetailv2.im.ShopIMView mIMViewImpl;
    private SkeletonBuilder mSkeletonBuilder;

    /**
     * Listens for two local broadcast actions, registered in registerReceiver and removed in
     * onDestroy. A null intent is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2061546571);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2706")) {
                ipChange.ipc$dispatch("2706", new Object[]{this, context, intent});
            } else if (intent == null) {
            } else {
                // The reload action does not load at once. It sets mNeedRefresh so that onStart
                // reloads, and posts ShopEvent and a ShopReloadEvent for this shop id to the
                // default EventBus.
                if ("kWMSDShopDetailTryReloadWhenAppearNotification".equals(intent.getAction())) {
                    MistHelper.LogD(FoodItemDetailActivity.TAG, "receive REFRESH_SHOP_DETAIL");
                    FoodItemDetailActivity.this.mNeedRefresh = true;
                    EventBus.getDefault().post(new ShopEvent());
                    EventBus.getDefault().post(new ShopReloadEvent(FoodItemDetailActivity.this.mShopId));
                }
                // The refresh action reloads at once, but only when the params extra is a
                // TemplateObject whose restaurant_id equals mShopId. Broadcasts meant for other
                // shops, or with any other params type, do nothing.
                if (TextUtils.equals("WMSDFoodDetailRefreshNotification", intent.getAction()) && (intent.getSerializableExtra("params") instanceof TemplateObject) && TextUtils.equals(TemplateParams.getString((TemplateObject) intent.getSerializableExtra("params"), "restaurant_id"), FoodItemDetailActivity.this.mShopId)) {
                    FoodItemDetailActivity.this.load();
                }
            }
        }
    };

    /**
     * super.onCreate runs first. The code after it reads mShopId, mCartTransit, mShareTransmit and
     * mLocalCartView, which getIntentParams and setupView fill in, and mRecyclerView, which
     * setupView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2808")) {
            ipChange.ipc$dispatch("2808", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        MistHelper.LogD(TAG, "onCreate");
        this.strategy = new FoodDetailStrategy(this.mShopId, this);
        // Only in single mode is the server cart client given this page's transmits and the cart
        // view bound to the strategy. Other modes use the inherited cart engine, which is set up
        // in handlePageSuccess.
        if (isSingle()) {
            ServerCartClient.getInstance().updateCartTransmit(this.mCartTransit);
            ServerCartClient.getInstance().updateShareTransmit(this.mShareTransmit);
            this.strategy.bindCartView(this.mLocalCartView, getIntent());
        }
        updateMistKey();
        // Registers for the onEvent handlers below; onDestroy unregisters, and it does so before
        // super.onDestroy.
        EventBus2.getInstance().register(this);
        registerReceiver();
        this.mFoodDetailScrollListener = new FoodDetailScrollListener();
        this.mFoodDetailScrollListenerWithTab = new FoodDetailScrollListenerWithTab();
        // Only the default listener is attached here. The WithTab listener is attached only during
        // the short window after a tab tap.
        this.mRecyclerView.addOnScrollListener(this.mFoodDetailScrollListener);
    }

    /**
     * Tracking params for the exposure sent in onResume. type_id is "2" in single mode and "1"
     * otherwise.
     */
    private Map<String, String> generateUtParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2757")) {
            return (Map) ipChange.ipc$dispatch("2757", new Object[]{this});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type_id", isSingle() ? "2" : "1");
        return hashMap;
    }

    /**
     * Shows a skeleton placeholder while the page loads. Skeleton data is looked up by shop id and
     * the first sku id.
     */
    @Override
    protected void setupSkeleton() {
        JSONObject loadSkeletonByKey;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2853")) {
            ipChange.ipc$dispatch("2853", new Object[]{this});
            return;
        }
        showLoading(false);
        View contentLoadingLayout = getContentLoadingLayout();
        if (contentLoadingLayout == null) {
            return;
        }
        // With no sku ids or no shop id the builder gets null data, so only the template is
        // available to it.
        if (this.mFoodIdList == null || TextUtils.isEmpty(this.mShopId) || this.mFoodIdList.isEmpty()) {
            loadSkeletonByKey = null;
        } else {
            loadSkeletonByKey = SkeletonDataProvider.getSkeletonData(this.mShopId, this.mFoodIdList.get(0));
        }
        this.mSkeletonBuilder = new SkeletonBuilder().setData(loadSkeletonByKey).setTargetView(contentLoadingLayout.findViewById(R.id.ele_loading_view)).setEnabled(true).setTemplate("wm_skeleton", "wm_shop_food_detail_skeleton");
        // When the skeleton cannot be shown, the page_food_detail view inside the loading layout
        // is brought to the front instead.
        if (!this.mSkeletonBuilder.show()) {
            View findViewById = contentLoadingLayout.findViewById(R.id.page_food_detail);
            if (findViewById != null) {
                findViewById.bringToFront();
            }
        }
        // Created here rather than in onCreate. This is the handler that the barrage click
        // callback on the main engine uses.
        this.mBarrageHandler = new BarrageHandler(this);
    }

    /**
     * Performs the deferred reload requested by the broadcast or by an address change, clearing
     * the flag first so that one request leads to exactly one load. The start event is then posted
     * on every start.
     */
    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2830")) {
            ipChange.ipc$dispatch("2830", new Object[]{this});
            return;
        }
        super.onStart();
        MistHelper.LogD(TAG, "onStart mNeedRefresh=" + this.mNeedRefresh);
        if (this.mNeedRefresh) {
            this.mNeedRefresh = false;
            load();
        }
        EventBus2.getInstance().post(new FoodDetailActivityOnStartEvent());
    }

    /**
     * Registers mReceiver with LocalBroadcastManager for both actions it handles. Any failure is
     * only logged, in which case the page never reacts to those broadcasts.
     */
    private void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2831")) {
            ipChange.ipc$dispatch("2831", new Object[]{this});
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("kWMSDShopDetailTryReloadWhenAppearNotification");
            intentFilter.addAction("WMSDFoodDetailRefreshNotification");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.mReceiver, intentFilter);
        } catch (Throwable th) {
            MistHelper.LogD(TAG, "register receiver " + th);
        }
    }

    /**
     * Inflates the layout and wires the four back and share buttons to onClick. It also assigns
     * the inherited mRecyclerView and shifts both navigation bars below the status bar.
     */
    @Override
    protected void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2861")) {
            ipChange.ipc$dispatch("2861", new Object[]{this});
            return;
        }
        setContentView(R.layout.food_item_detail_layout);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.back_button_sticky).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.share_button_sticky).setOnClickListener(this);
        this.mErrorContainer = (FrameLayout) findViewById(R.id.error_container);
        this.mErrorView = (EleErrorView) findViewById(R.id.error_view);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.spd2_body_rv);
        // Keeps up to 20 off-screen item views cached instead of rebinding them.
        this.mRecyclerView.setItemViewCacheSize(20);
        this.mHeaderNavigate = (LinearLayout) findViewById(R.id.header_navigate);
        this.mmHeaderNavigateSticky = (LinearLayout) findViewById(R.id.header_navigate_sticky);
        updateNavigateLayout(this.mHeaderNavigate);
        updateNavigateLayout(this.mmHeaderNavigateSticky);
        this.mLocalCartView = (LocalCartView) findViewById(R.id.cart_view_id);
    }

    /**
     * Pushes a view down by the status bar height plus 22 raw pixels. For a 63 px status bar the
     * top margin becomes 85 px. The view's layout params must be MarginLayoutParams, and a null
     * view is ignored.
     */
    private static void updateNavigateLayout(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2885")) {
            ipChange.ipc$dispatch("2885", new Object[]{view});
        } else if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtils.getStatusBarHeight() + 22, layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handler for normal scrolling. It takes the recomputed HeaderScrollState and updates the
     * status bar, the selected tab, the sticky alpha and visibility, in that order. Nothing
     * happens while the state is skipped, which is the case before the first successful page.
     */
    private void updateHeaderPrice(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2880")) {
            ipChange.ipc$dispatch("2880", new Object[]{this, recyclerView});
            return;
        }
        HeaderScrollState scroll = setupHeaderScroll(recyclerView);
        if (!scroll.isSkipped()) {
            LinearLayoutManager layoutManager = scroll.getLayoutManager();
            boolean isStickyActive = scroll.isStickyActive();
            int firstVisiblePosition = scroll.getFirstVisiblePosition();
            int targetIndex = scroll.getTargetIndex();
            float stickyAlpha = scroll.getStickyAlpha();
            updateStatusBar(isStickyActive);
            updateTabSelectedNew(firstVisiblePosition, layoutManager, targetIndex);
            updateStickyAlpha(stickyAlpha);
            // Sticky views go GONE only when they are almost transparent and the toolbar has been
            // measured. For example, alpha 0.005 with mToolbarBottom 180 hides them, while the
            // same alpha with mToolbarBottom 0 keeps them VISIBLE.
            updateStickyVisible((stickyAlpha < 0.01f && this.mToolbarBottom > 10.0f) ? 8 : 0);
        }
    }

    /**
     * Same as updateHeaderPrice, except that the selected tab is forced to the given code and
     * broadcast on every call instead of being derived from item positions.
     */
    private void updateHeaderPriceWithTabState(RecyclerView recyclerView, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2881")) {
            ipChange.ipc$dispatch("2881", new Object[]{this, recyclerView, str});
            return;
        }
        HeaderScrollState scroll = setupHeaderScroll(recyclerView);
        if (!scroll.isSkipped()) {
            boolean isStickyActive = scroll.isStickyActive();
            float stickyAlpha = scroll.getStickyAlpha();
            updateStatusBar(isStickyActive);
            sendTabStateNotification(str, getContext());
            updateStickyAlpha(stickyAlpha);
            updateStickyVisible((stickyAlpha < 0.01f && this.mToolbarBottom > 10.0f) ? 8 : 0);
        }
    }

    /**
     * Lazily creates the shared HeaderScrollState bound to the given RecyclerView. Later calls
     * reuse that instance even if a different view is passed, and recompute it through update.
     */
    private HeaderScrollState setupHeaderScroll(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2845")) {
            return (HeaderScrollState) ipChange.ipc$dispatch("2845", new Object[]{this, recyclerView});
        }
        if (this.mHeaderScroll == null) {
            this.mHeaderScroll = new HeaderScrollState(recyclerView);
        }
        return this.mHeaderScroll.update();
    }

    /**
     * Applies one alpha value to the price bar, the sticky navigation and the toolbar together, so
     * the three fade as one; any view not yet created is skipped.
     */
    private void updateStickyAlpha(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2893")) {
            ipChange.ipc$dispatch("2893", new Object[]{this, Float.valueOf(f)});
            return;
        }
        LinearLayout linearLayout = this.mPriceView;
        if (linearLayout != null) {
            linearLayout.setAlpha(f);
        }
        LinearLayout linearLayout2 = this.mmHeaderNavigateSticky;
        if (linearLayout2 != null) {
            linearLayout2.setAlpha(f);
        }
        LinearLayout linearLayout3 = this.mToolBarView;
        if (linearLayout3 != null) {
            linearLayout3.setAlpha(f);
        }
    }

    /**
     * Shows or hides the same three sticky views together; any view that is still null is skipped.
     */
    private void updateStickyVisible(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2896")) {
            ipChange.ipc$dispatch("2896", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        LinearLayout linearLayout = this.mPriceView;
        if (linearLayout != null) {
            linearLayout.setVisibility(i);
        }
        LinearLayout linearLayout2 = this.mmHeaderNavigateSticky;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(i);
        }
        LinearLayout linearLayout3 = this.mToolBarView;
        if (linearLayout3 != null) {
            linearLayout3.setVisibility(i);
        }
    }

    /**
     * When the sticky header is active, the code clears window flag 67108864, which setupTheme
     * added, and makes the status bar transparent with dark icons and color -1. Otherwise it
     * switches to light icons and adds the flag again.
     */
    private void updateStatusBar(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2891")) {
            ipChange.ipc$dispatch("2891", new Object[]{this, Boolean.valueOf(z)});
        } else if (z) {
            getWindow().clearFlags(67108864);
            StatusBarUtils.setTransparent(getWindow());
            StatusBarUtils.setDarkIcons(getWindow(), true);
            StatusBarUtils.setColor(getWindow(), -1);
        } else {
            StatusBarUtils.setDarkIconsCompat(getWindow(), false);
            getWindow().addFlags(67108864);
        }
    }

    /**
     * Broadcasts updateSelected locally, with a params map holding selected 0 and the given tab
     * code, so that the tab component can highlight that code.
     */
    private void sendTabStateNotification(String str, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2838")) {
            ipChange.ipc$dispatch("2838", new Object[]{this, str, context});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("selected", 0);
        hashMap.put("code", str);
        Intent intent = new Intent("updateSelected");
        intent.putExtra("params", hashMap);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Works out which tab should look selected from the item under the bottom edge of the price
     * bar. It broadcasts only when that tab differs from mLastTag, and returns without doing
     * anything until the price engine has created mPriceView.
     */
    private void updateTabSelectedNew(int targetForIndex, LinearLayoutManager linearLayoutManager, int targetIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2898")) {
            ipChange.ipc$dispatch("2898", new Object[]{this, Integer.valueOf(targetForIndex), linearLayoutManager, Integer.valueOf(targetIndex)});
        } else if (this.mPriceView == null) {
            MistHelper.LogD(TAG, "mPriceView = null, return");
        } else {
            String str;
            // Horizontal line at the price bar's bottom edge. For a bar at y 200 and 96 px high,
            // the line is at 296.
            float f = this.mPriceView.getY() + ((float) this.mPriceView.getHeight());
            int i = targetForIndex;
            // find the item crossing the bottom edge of the price view; fall back to the header tag
            while (true) {
                // The scan starts at the first visible position, and it only looks at positions
                // after the target component. While the target is still visible at the top, the
                // loop exits at once and the header tag is used.
                if (i > targetIndex && i < linearLayoutManager.getItemCount()) {
                    View findViewByPosition = linearLayoutManager.findViewByPosition(i);
                    // A position is passed over when its view is not laid out or does not span the
                    // line. The view matches when its top is at or above the line and its bottom
                    // is below it, so a view from 250 to 296 does not match a line at 296.
                    if (findViewByPosition == null || findViewByPosition.getY() > f || findViewByPosition.getY() + ((float) findViewByPosition.getHeight()) <= f) {
                        i++;
                        continue;
                    }
                    if (findViewByPosition instanceof ItemContainer) {
                        str = (String) ((ItemContainer) findViewByPosition).getItemView().getTag();
                        break;
                    }
                }
                // Reached when no position matches or when the matching view is not an
                // ItemContainer; in both cases the header tab is chosen.
                str = "wm_shop_food_detail_header";
                break;
            }
            // Broadcasting only on change keeps scroll events from sending the same selection
            // again and again.
            if (!StringUtils.isEqual(this.mLastTag, str)) {
                this.mLastTag = str;
                sendTabStateNotification(this.mLastTag, getContext());
            }
        }
    }

    /**
     * Adds window flag 67108864 at theme setup; updateStatusBar later clears it and adds it again
     * as the sticky state changes.
     */
    @Override
    protected void setupTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2856")) {
            ipChange.ipc$dispatch("2856", new Object[]{this});
        } else {
            getWindow().addFlags(67108864);
        }
    }

    /**
     * Starts the first load while the content is being created, then returns a PageContent bound
     * to this activity.
     */
    @Override
    @NonNull
    protected PageContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2812")) {
            return (PageContent) ipChange.ipc$dispatch("2812", new Object[]{this});
        }
        load();
        return new PageContent(this);
    }

    /**
     * Reads all request and cart inputs from the intent. load calls it on every load, so each
     * reload reads the extras again and rebuilds mFoodIdList.
     */
    protected void getIntentParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2760")) {
            ipChange.ipc$dispatch("2760", new Object[]{this});
            return;
        }
        this.mShopId = getIntent().getStringExtra("restaurant_id");
        this.mCartTransit = CartTransmitUtil.parse(getIntent().getStringExtra("cartTransmit"));
        this.mFoodIdentitiesContent = getIntent().getStringExtra("food_identities");
        this.mItemId = getIntent().getStringExtra("item_id");
        this.mItemExtraInfo = getIntent().getStringExtra("item_extra_param");
        this.mItemTransmit = getIntent().getStringExtra("itemTransmit");
        this.mShareTransmit = getIntent().getStringExtra("shareTransmit");
        this.mScheme = getIntent().getStringExtra("scheme");
        // Deserializes the food_identities extra as a list of FoodIdentity.
        this.mFoodIdentitiesModels = (List) JsonUtils.getGson().fromJson(this.mFoodIdentitiesContent, new TypeToken<List<FoodIdentity>>() {
            static {
                ReportUtil.addClassCallTime(2061546572);
            }
        }.getType());
        this.mFoodIdList = new ArrayList();
        // The null check in the loop condition leaves mFoodIdList empty rather than null when
        // there are no identities.
        for (int i = 0; this.mFoodIdentitiesModels != null && i < this.mFoodIdentitiesModels.size(); i++) {
            this.mFoodIdList.add(this.mFoodIdentitiesModels.get(i).getSkuId());
        }
        this.single = "1".equals(getIntent().getStringExtra("single"));
        this.mCartTag = getIntent().getStringExtra("cart_tag");
        // Publishes the cached cart item count for this shop before the request is sent.
        setRecordsCount(this.mShopId);
    }

    public boolean isSingle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2793")) {
            return ((Boolean) ipChange.ipc$dispatch("2793", new Object[]{this})).booleanValue();
        }
        return this.single;
    }

    /**
     * Builds the parameter map for the item detail query and sends it through the view model. In
     * single mode it also resets the strategy and reloads the cart.
     */
    @Override
    protected void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2800")) {
            ipChange.ipc$dispatch("2800", new Object[]{this});
            return;
        }
        MistHelper.LogD(TAG, "load");
        getIntentParams();
        // Index 0 of the returned pair is sent as latitude and index 1 as longitude.
        double[] latLng = LocationUtils.getLatLng(AppEnv.getContext());
        HashMap hashMap = new HashMap();
        hashMap.put("latitude", String.valueOf(latLng[0]));
        hashMap.put("longitude", String.valueOf(latLng[1]));
        hashMap.put("eleStoreId", this.mShopId);
        hashMap.put("skuIds", JSON.toJSONString(this.mFoodIdList));
        // A missing item id or scheme is sent as an empty string rather than being left out.
        String str = this.mItemId;
        if (str == null) {
            str = "";
        }
        hashMap.put("eleItemId", str);
        // Parameters parsed from item_extra_param are copied into a new map, and the item and
        // share transmits are added to it before the map is serialized into itemExtraInfo. If a
        // parsed key is also named itemTransmit or shareTransmit, the transmit value replaces it.
        Map<String, String> extraInfo = ExtraParamsParser.parse(this.mItemExtraInfo);
        HashMap hashMap2 = new HashMap(extraInfo);
        hashMap2.put("itemTransmit", this.mItemTransmit);
        hashMap2.put("shareTransmit", this.mShareTransmit);
        hashMap.put("itemExtraInfo", JSONObject.toJSONString(hashMap2));
        String str2 = this.mScheme;
        hashMap.put("scheme", str2 == null ? "" : str2);
        hashMap.put("bizExt", JSON.toJSONString(CartExtUtils.getBizExt()));
        // Stored for comparison in onResume; it is also sent inside extInfo.
        this.mBusinessType = CartUtils.getBusinessType(this.mShopId);
        HashMap hashMap3 = new HashMap();
        hashMap3.put("businessType", Integer.valueOf(this.mBusinessType));
        hashMap.put("extInfo", JSON.toJSONString(hashMap3));
        StringBuilder sb = new StringBuilder();
        sb.append("params=");
        sb.append(hashMap);
        MistHelper.LogD(TAG, sb.toString());
        // The navigation and the error container are hidden until handlePageSuccess or showError
        // decides what to show.
        if (this.mHeaderNavigate != null) {
            this.mHeaderNavigate.setVisibility(8);
        }
        if (this.mErrorContainer != null) {
            this.mErrorContainer.setVisibility(8);
        }
        getViewModel().request("mtop.alsc.wamai.store.detail.item.query", hashMap);
        if (isSingle() && this.strategy != null) {
            this.strategy.reset();
            this.strategy.loadCart();
        }
    }

    /**
     * Delegates to the ShopFeatures switch.
     */
    @Override
    protected boolean isEnableShopStatusChangedLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2791")) {
            return ((Boolean) ipChange.ipc$dispatch("2791", new Object[]{this})).booleanValue();
        }
        return ShopFeatures.isShopStatusChangedLoadEnabled();
    }

    /**
     * Each call creates a new ShopMagexRepository and also stores it in the inherited field.
     */
    @Override
    protected MagexRepository getMagexRepository() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2764")) {
            return (MagexRepository) ipChange.ipc$dispatch("2764", new Object[]{this});
        }
        this.mShopMagexRepository = new ShopMagexRepository();
        return this.mShopMagexRepository;
    }

    /**
     * Renders a successful response. Cart setup depends on the mode; global config and the scroll
     * target are then applied, and the components are distributed to the toolbar, price and main
     * engines. When checkErrorView shows the error page, none of that rendering happens.
     */
    @Override
    protected void handlePageSuccess(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2787")) {
            ipChange.ipc$dispatch("2787", new Object[]{this, magexError});
            return;
        }
        MistHelper.LogD(TAG, "handlePageSuccess");
        hideLoading();
        this.mHeaderNavigate.setVisibility(0);
        this.mErrorContainer.setVisibility(8);
        if (!checkErrorView(magexError)) {
            if (isSingle()) {
                updateCartEngine(magexError.getData());
            } else {
                if (this.mCartEngine != null) {
                    // The checker returns true on every path. Its only effect is that when
                    // ShopStateChecker fails and this activity is the current one,
                    // ShopCartUtils.handleShopStatus runs for the shop.
                    this.mCartEngine.setAddCartChecker(params -> {
                        IpChange lambdaChange = $ipChange;
                        if (AndroidInstantRuntime.support(lambdaChange, "2797")) {
                            return (Boolean) lambdaChange.ipc$dispatch("2797", new Object[]{this, params});
                        }
                        if (ShopStateChecker.check(this.mShopId, this)) {
                            return true;
                        }
                        if (equals(UserSession.getInstance().getCurrentActivity())) {
                            ShopCartUtils.handleShopStatus(this.mShopId, this);
                        }
                        return true;
                    });
                }
                updateCartEngine();
                updateStatusAndFooterView(magexError);
            }
            // Both calls receive the whole response data: updateGlobalConfig reads its
            // globalConfig object, and updateTargetScrollCode reads targetScrollCode from the top
            // level.
            updateGlobalConfig(magexError.getData());
            updateTargetScrollCode(magexError.getData());
            List<MagexComponent> components = magexError.getComponents();
            ArrayList<MagexComponent> arrayList = new ArrayList<>();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            // Routing by component code: price components go to the price engine and the header
            // tab component to the toolbar engine. The navbar component feeds setupIM and is never
            // rendered; everything else, including the footer placeholder, goes to the main list.
            for (MagexComponent magexComponent : components) {
                String code = magexComponent.getCode();
                if ("wm_shop_food_detail_price".equals(code)) {
                    arrayList2.add(magexComponent);
                } else if ("wm_shop_food_detail_header_tab".equals(code)) {
                    arrayList.add(magexComponent);
                } else if ("wm_shop_food_detail_footer_empty".equals(code)) {
                    // The footer placeholder gets empty fields, and the same object is stored
                    // again under data key 619 before it is listed.
                    HashMap hashMap = new HashMap();
                    magexComponent.setFields(new JSONObject(hashMap));
                    magexComponent.addData("619", magexComponent.getFields());
                    arrayList3.add(magexComponent);
                } else if ("wm_shop_food_detail_navbar".equals(code)) {
                    setupIM(magexComponent.getFields());
                } else {
                    arrayList3.add(magexComponent);
                }
            }
            // The toolbar engine is fetched first because creating it also registers the tab and
            // barrage callbacks on the main engine before that engine receives data.
            getToolBarMagexEngine().setData(arrayList);
            getPriceMagexEngine().setData(arrayList2);
            getMagexEngine().setData(arrayList3);
            List<String> agentNames = getMagexEngine().getAgentNames();
            // Rebuilt from scratch on each success. Components without fields are left out, so the
            // indexes stay aligned with the positions HeaderScrollState reads from the layout
            // manager.
            this.filterAgentNameList = new ArrayList();
            for (String str : agentNames) {
                if (getMagexEngine().getComponent(str).getFields() != null) {
                    this.filterAgentNameList.add(str);
                }
            }
        }
    }

    /**
     * Non-single mode only. When the response allows adding to the cart, the status view is closed
     * and the cart is shown; otherwise a status footer is shown, built from the stored cart
     * status, or from null when there is none.
     */
    private void updateStatusAndFooterView(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2889")) {
            ipChange.ipc$dispatch("2889", new Object[]{this, magexError});
        } else if (canAddCart(magexError)) {
            closeStatusViewAndShowCart();
        } else {
            CartManagerV2.CartStatus cartStatus = CartManagerV2.getInstance().getCartStatus(this.mShopId);
            showStatusFooterView(cartStatus == null ? null : cartStatus.getFooterData());
        }
    }

    /**
     * Reads globalConfig.canAddCart from the response data. A null error object, missing data,
     * missing globalConfig or any exception all give false; exceptions are also logged.
     */
    private static boolean canAddCart(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2747")) {
            return ((Boolean) ipChange.ipc$dispatch("2747", new Object[]{magexError})).booleanValue();
        }
        if (magexError == null) {
            return false;
        }
        try {
            JSONObject data = magexError.getData();
            if (data == null) {
                return false;
            }
            JSONObject jSONObject = data.getJSONObject("globalConfig");
            if (jSONObject == null) {
                return false;
            }
            return jSONObject.getBooleanValue("canAddCart");
        } catch (Exception e) {
            CartLogger.log("cart", "canAddCart check error", e);
            return false;
        }
    }

    /**
     * Sets up the IM entry from the navbar fields. The session id comes from storeIm.imSessionId
     * and stays null when storeIm is absent. Nothing happens when the fields are null.
     */
    private void setupIM(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2848")) {
            ipChange.ipc$dispatch("2848", new Object[]{this, jSONObject});
        } else if (jSONObject != null) {
            String sessionId = null;
            JSONObject storeIm = jSONObject.getJSONObject("storeIm");
            if (storeIm != null) {
                sessionId = storeIm.getString("imSessionId");
            }
            // The IM view and view model are created once and reused across reloads; only the shop
            // id and the session id are updated on later calls.
            if (this.mIMViewImpl == null) {
                this.mIMViewImpl = new me.ele.shopdetailv2.im.ShopIMViewImpl(this, "merchandise");
            }
            this.mIMViewImpl.setShopId(this.mShopId);
            if (this.mIMViewModel == null) {
                this.mIMViewModel = IMViewModel.create(this, this.mIMViewImpl);
            }
            IMViewModel iMViewModel = this.mIMViewModel;
            if (iMViewModel != null) {
                iMViewModel.setShopId(this.mShopId);
                this.mIMViewModel.setSessionId(sessionId);
            }
            // Binds the normal and sticky IM containers and their red dots together, so both
            // headers show the same IM state.
            this.mIMViewImpl.bind(new View[]{findViewById(R.id.im_container), findViewById(R.id.im_container_sticky)}, new View[]{findViewById(R.id.im_red_dot), findViewById(R.id.im_red_dot_sticky)}, storeIm, new me.ele.shopdetailv2.im.ShopIMViewImpl.ClickHandler(), new me.ele.shopdetailv2.im.ShopIMViewImpl.ExposureHandler());
        }
    }

    /**
     * Returns true and shows a full error page when the response data has error set to true and
     * both error views exist. The title and subtitle come from the errorPage object, and the
     * single button finishes the activity. Otherwise it returns false so that rendering continues.
     */
    private boolean checkErrorView(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2753")) {
            return ((Boolean) ipChange.ipc$dispatch("2753", new Object[]{this, magexError})).booleanValue();
        }
        Boolean bool = magexError.getData().getBoolean("error");
        MistHelper.LogD(TAG, "hasError=" + bool);
        if (bool != null && bool.booleanValue() && this.mErrorContainer != null && this.mErrorView != null) {
            this.mErrorContainer.setVisibility(0);
            this.mErrorView.setErrorType(0);
            this.mErrorView.setNegativeButtonEnable(false);
            String string = magexError.getData().getJSONObject("errorPage").getString("title");
            this.mErrorView.setErrorTitle(string);
            String string2 = magexError.getData().getJSONObject("errorPage").getString("subTitle");
            this.mErrorView.setErrorSubtitle(string2);
            this.mErrorView.setPositiveButtonText("返回");
            this.mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2061546573);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2923")) {
                        ipChange.ipc$dispatch("2923", new Object[]{this, view});
                        return;
                    }
                    Activity activity = PageInfoUtil.getActivity(view);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Lazily builds the price engine with the same agent set as the toolbar engine, and binds it
     * to header_price. Creating it is also what assigns mPriceView, which the sticky logic needs.
     */
    protected MagexEngine getPriceMagexEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2770")) {
            return (MagexEngine) ipChange.ipc$dispatch("2770", new Object[]{this});
        }
        if (this.mPriceMagexEngine == null) {
            this.mPriceMagexEngine = MagexEngineBuilder.create(getActivity(), getLifecycle()).setDefaultCell(new EmptyCell()).registerAgent("wm_mist_single_list", ListAgent.class).registerAgent("simple_list", ListAgent.class).registerAgent("mist_header", HeaderAgent.class).registerAgent("mist", ListAgent.class).registerAgent("mist_footer", FooterAgent.class).build();
            // Writes false under MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE in this engine's data center, as
            // the toolbar getter does for the main engine.
            this.mPriceMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
            this.mPriceView = (LinearLayout) findViewById(R.id.header_price);
            this.mPriceMagexEngine.bindContainer(this.mPriceView, (FrameLayout) null);
        }
        return this.mPriceMagexEngine;
    }

    /**
     * Lazily builds the toolbar engine and binds it to tool_bar, and assigns mToolBarView. On
     * first creation only, it also registers the tab and barrage callbacks on the main engine, so
     * those hooks exist only once this getter has been called.
     */
    protected MagexEngine getToolBarMagexEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2779")) {
            return (MagexEngine) ipChange.ipc$dispatch("2779", new Object[]{this});
        }
        if (this.mToolBarMagexEngine == null) {
            this.mToolBarMagexEngine = MagexEngineBuilder.create(getActivity(), getLifecycle()).setDefaultCell(new EmptyCell()).registerAgent("wm_mist_single_list", ListAgent.class).registerAgent("simple_list", ListAgent.class).registerAgent("mist_header", HeaderAgent.class).registerAgent("mist", ListAgent.class).registerAgent("mist_footer", FooterAgent.class).build();
            this.mToolBarView = (LinearLayout) findViewById(R.id.tool_bar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mToolBarView.getLayoutParams();
            // Only the top margin changes, to the status bar height, so the toolbar sits just
            // under the status bar.
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtils.getStatusBarHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
            this.mToolBarView.setLayoutParams(layoutParams);
            this.mToolBarMagexEngine.bindContainer(this.mToolBarView, (FrameLayout) null);
            // A tab tap from either the toolbar or the main list arrives as onClickTab, and both
            // are routed to scrollToPosition with the same payload.
            this.mToolBarMagexEngine.getDataCenter().registerCallback("onClickTab", new MessageCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2061546574);
                    ReportUtil.addClassCallTime(289885110);
                }

                @Override
                public Object onCalled(String str, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2694")) {
                        return ipChange.ipc$dispatch("2694", new Object[]{this, str, obj});
                    }
                    MistHelper.LogD(FoodItemDetailActivity.TAG, "mToolBarMagexEngine onClickTab s=" + str);
                    FoodItemDetailActivity.this.scrollToPosition(obj);
                    return null;
                }
            });
            getMagexEngine().getDataCenter().registerCallback("onClickTab", new MessageCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2061546575);
                    ReportUtil.addClassCallTime(289885110);
                }

                @Override
                public Object onCalled(String str, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2914")) {
                        return ipChange.ipc$dispatch("2914", new Object[]{this, str, obj});
                    }
                    MistHelper.LogD(FoodItemDetailActivity.TAG, "getMagexEngine onClickTab s=" + str);
                    FoodItemDetailActivity.this.scrollToPosition(obj);
                    return null;
                }
            });
            getMagexEngine().getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
            // Barrage taps on the main list go to mBarrageHandler together with the current shop
            // and item ids.
            getMagexEngine().getDataCenter().registerCallback("wm_shop_food_detail_barrage_click", new MessageCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2061546576);
                    ReportUtil.addClassCallTime(289885110);
                }

                @Override
                public Object onCalled(String str, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2918")) {
                        return ipChange.ipc$dispatch("2918", new Object[]{this, str, obj});
                    }
                    FoodItemDetailActivity.this.mBarrageHandler.onBarrageClick(obj, FoodItemDetailActivity.this.mShopId, FoodItemDetailActivity.this.mItemId);
                    return null;
                }
            });
        }
        return this.mToolBarMagexEngine;
    }

    /**
     * Scrolls the main list to the component whose code arrives in a map under code; any other
     * payload is ignored. It relies on mPriceView and mToolBarView already existing.
     */
    private void scrollToPosition(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2834")) {
            ipChange.ipc$dispatch("2834", new Object[]{this, obj});
        } else if (obj instanceof Map) {
            Object obj2 = ((Map) obj).get("code");
            if (obj2 instanceof String) {
                MistHelper.LogD(TAG, "code=" + obj2);
                // Stored first so that the WithTab listener keeps reporting this code while the
                // scroll is in progress.
                this.mLastTag = (String) obj2;
                // Swaps listeners so that scroll events during the jump do not recompute the tab
                // from item positions and select a different one.
                this.mRecyclerView.removeOnScrollListener(this.mFoodDetailScrollListener);
                this.mRecyclerView.addOnScrollListener(this.mFoodDetailScrollListenerWithTab);
                // The target is placed below the stacked sticky views. For example, a 120 px price
                // bar, a 96 px toolbar and a 63 px status bar give an offset of 279 px.
                getMagexEngine().scrollTo(this.mLastTag, this.mPriceView.getHeight() + this.mToolBarView.getHeight() + DimenUtils.getStatusBarHeight());
                // After 100 ms the header is refreshed once more with the clicked code, and the
                // default listener is restored. Scroll events after that derive the tab from
                // positions again.
                this.mRecyclerView.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(2061546577);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "2554")) {
                            ipChange.ipc$dispatch("2554", new Object[]{this});
                            return;
                        }
                        FoodItemDetailActivity foodItemDetailActivity = FoodItemDetailActivity.this;
                        foodItemDetailActivity.updateHeaderPriceWithTabState(foodItemDetailActivity.mRecyclerView, (String) obj2);
                        FoodItemDetailActivity.this.mRecyclerView.removeOnScrollListener(FoodItemDetailActivity.this.mFoodDetailScrollListenerWithTab);
                        FoodItemDetailActivity.this.mRecyclerView.addOnScrollListener(FoodItemDetailActivity.this.mFoodDetailScrollListener);
                    }
                }, 100);
            }
        }
    }

    /**
     * Reads targetScrollCode from the object passed in; a null object leaves the current value
     * unchanged. A missing or empty code falls back to the price header code, which
     * HeaderScrollState then looks up in filterAgentNameList.
     */
    public void updateTargetScrollCode(JSONObject globalConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2901")) {
            ipChange.ipc$dispatch("2901", new Object[]{this, globalConfig});
        } else if (globalConfig != null) {
            this.targetScrollCode = globalConfig.getString("targetScrollCode");
            String str = this.targetScrollCode;
            if (str == null || str.length() == 0) {
                this.targetScrollCode = "wm_shop_food_detail_header_price";
            }
        }
    }

    /**
     * Hides both navigation bars and then handles three cases. No network and the crowded code
     * each show the error page with a retry button that calls load; every other error only shows a
     * toast.
     */
    @Override
    protected void showError(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2867")) {
            ipChange.ipc$dispatch("2867", new Object[]{this, magexError});
            return;
        }
        this.mHeaderNavigate.setVisibility(8);
        this.mmHeaderNavigateSticky.setVisibility(8);
        String errorCode = magexError.getErrorCode();
        String str = "ANDROID_SYS_NO_NETWORK";
        if (errorCode == null || !errorCode.equals(str)) {
            String errorCode2 = magexError.getErrorCode();
            String str2 = "ELE_ERROR_HUGE_CROWDED";
            if (errorCode2 == null || !errorCode2.equals(str2)) {
                String message = magexError.getErrorMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "网络错误";
                }
                // The toast shows the server message, or the fallback text when that message is
                // empty, for 1500 ms; no error page is shown.
                NaiveToast.makeText(Application.getApplicationContext(), message, 1500).show();
                return;
            }
            // Crowded case: error type 12, negative button disabled, and the positive button
            // retries the load.
            this.mErrorContainer.setVisibility(0);
            this.mErrorView.setErrorType(12);
            this.mErrorView.setNegativeButtonEnable(false);
            this.mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2061546579);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2911")) {
                        ipChange.ipc$dispatch("2911", new Object[]{this, view});
                        return;
                    }
                    FoodItemDetailActivity.this.load();
                }
            });
            return;
        }
        // No-network case: error type 1, with the same retry wiring as the crowded case.
        this.mErrorContainer.setVisibility(0);
        this.mErrorView.setErrorType(1);
        this.mErrorView.setNegativeButtonEnable(false);
        this.mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2061546578);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2731")) {
                    ipChange.ipc$dispatch("2731", new Object[]{this, view});
                    return;
                }
                FoodItemDetailActivity.this.load();
            }
        });
    }

    /**
     * Opens the image viewer at the tapped index, but only when the index is not negative and the
     * list is non-empty.
     */
    public void onEvent(CommentImagesEvent commentImagesEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2817")) {
            ipChange.ipc$dispatch("2817", new Object[]{this, commentImagesEvent});
            return;
        }
        int i = commentImagesEvent.position;
        if (i >= 0 && commentImagesEvent.images != null && commentImagesEvent.images.size() > 0) {
            CommentImagesDisplayActivity.start(this, commentImagesEvent.images, i);
        }
    }

    /**
     * Routes to the media preview page with the event data, and ignores events whose data is null.
     */
    public void onEvent(CommentMediaEvent commentMediaEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2820")) {
            ipChange.ipc$dispatch("2820", new Object[]{this, commentMediaEvent});
        } else if (commentMediaEvent.data != null) {
            RouteBuilder.create(this, "eleme://comment_media_preview").putExtra("data", commentMediaEvent.data).go();
        }
    }

    /**
     * A changed delivery address is not reloaded at once; onStart performs the reload the next
     * time the page starts.
     */
    public void onEvent(AddressChangedEvent addressChangedEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2824")) {
            ipChange.ipc$dispatch("2824", new Object[]{this, addressChangedEvent});
            return;
        }
        MistHelper.LogD(TAG, "deliver address is changed");
        this.mNeedRefresh = true;
    }

    /**
     * Publishes the number of items in the locally cached cart page for this shop and cart tag as
     * recordsCount in the shared MistValueViewModel. A null items list counts as 0, and a missing
     * DTO, data, pageExt or info leaves the value unchanged. An empty shop id does nothing, and
     * exceptions are logged.
     */
    private void setRecordsCount(String str) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2841")) {
            ipChange.ipc$dispatch("2841", new Object[]{this, str});
            return;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                MistValueViewModel mistValueViewModel = ViewModelProviders.of(this).get(MistValueViewModel.class);
                CartMistDTO queryCartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(str, this.mCartTag);
                if (queryCartMistDTO != null) {
                    CartV2ResponseData data = queryCartMistDTO.data;
                    if (data != null) {
                        CartV2ResponseData.PageExt pageExt = data.pageExt;
                        if (pageExt != null) {
                            CartV2ResponseData.PageExt.CartPageInfo cartPageInfo = pageExt.info;
                            if (cartPageInfo != null) {
                                String str2 = "recordsCount";
                                if (cartPageInfo.items != null) {
                                    i = cartPageInfo.items.size();
                                } else {
                                    i = 0;
                                }
                                mistValueViewModel.setValue(str2, Integer.valueOf(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("cartv2", "FoodItemDetailActivity", "recordsCount error", e);
        }
    }

    /**
     * If the business type changed since the last load, the whole page is refreshed. Otherwise
     * only the cart is refreshed, through the strategy in single mode. The transmits, exposure
     * tracking and page properties are applied again on every resume.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2828")) {
            ipChange.ipc$dispatch("2828", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.mBusinessType != CartUtils.getBusinessType(this.mShopId)) {
            refresh();
        } else if (isSingle()) {
            if (this.strategy != null) {
                this.strategy.refreshCart();
            } else {
                this.mCartEngine.refresh();
            }
        } else {
            this.mCartEngine.refresh();
        }
        // Pushed to the shared ServerCartClient on each resume as well as in onCreate, so this
        // page's transmits are current whenever it comes back to the front.
        ServerCartClient.getInstance().updateCartTransmit(this.mCartTransit);
        ServerCartClient.getInstance().updateShareTransmit(this.mShareTransmit);
        BaseUtils.trackExpo("exposure_collocation", "1", "1", this.mShopId, generateUtParams());
        updatePageParams(this.mShopId);
    }

    /**
     * Sets page-level tracking properties: restaurant id, user id, and type_id, which is "2" in
     * single mode and "1" otherwise.
     */
    private void updatePageParams(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2887")) {
            ipChange.ipc$dispatch("2887", new Object[]{this, str});
            return;
        }
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("restaurant_id", str);
        arrayMap.put("user_id", AppEnv.getInstance().getUserId());
        arrayMap.put("type_id", isSingle() ? "2" : "1");
        UTTrackerUtil.updatePageProperties(arrayMap);
    }

    /**
     * When this page parsed a cart transit, ServerCartClient checks on each pause whether that
     * transit should be cleared.
     */
    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2826")) {
            ipChange.ipc$dispatch("2826", new Object[]{this});
            return;
        }
        super.onPause();
        if (this.mCartTransit != null) {
            ServerCartClient.getInstance().checkClearCartTransit();
        }
    }

    /**
     * Stops bus events and broadcasts and drops the strategy. In single mode with a transit, it
     * also clears the shop's cart cookie and the cart transmit from the shared client.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2814")) {
            ipChange.ipc$dispatch("2814", new Object[]{this});
            return;
        }
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mReceiver);
        this.strategy = null;
        if (this.mCartTransit != null && isSingle()) {
            ServerCartClient.getInstance().clearCartCookie(this.mShopId);
            ServerCartClient.getInstance().clearCartTransmit();
        }
    }

    /**
     * Both back buttons log a click and finish the activity. Both share buttons log a click,
     * request a share link for the shop and the first sku, and open the returned string on
     * success.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2805")) {
            ipChange.ipc$dispatch("2805", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (R.id.back_button == id || R.id.back_button_sticky == id) {
            spmClickBackButton();
            finish();
        } else if (R.id.share_button == id || R.id.share_button_sticky == id) {
            spmClickShareButton();
            FoodDetailApi.requestShare(this.mShopId, getSkuId(this.mFoodIdList), new ResponseCallback<String>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-516565691);
                }

                @Override
                public void onSuccess(Call2 networkResponse, int i, String str) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2930")) {
                        ipChange.ipc$dispatch("2930", new Object[]{this, networkResponse, Integer.valueOf(i), str});
                        return;
                    }
                    Navigation.open(FoodItemDetailActivity.this.getContext(), str);
                }
            });
        }
    }

    /**
     * Returns the first id in the list, or an empty string for a null or empty list.
     */
    private static String getSkuId(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2773")) {
            return (String) ipChange.ipc$dispatch("2773", new Object[]{list});
        } else if (list == null || list.isEmpty()) {
            return "";
        } else {
            return list.get(0);
        }
    }

    /**
     * Logs the share click with shop id, user id and all sku ids as a JSON array, under spm c
     * share_fooditem and spm d 1.
     */
    private void spmClickShareButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2873")) {
            ipChange.ipc$dispatch("2873", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap(4);
        hashMap.put("restaurant_id", this.mShopId);
        hashMap.put("user_id", AppEnv.getInstance().getUserId());
        hashMap.put("sku_id", JSON.toJSONString(this.mFoodIdList));
        UTTrackerUtil.trackClick("click_share_fooditem", hashMap, new UTTrackerUtil.TrackerSpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-516565690);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2933")) {
                    return (String) ipChange.ipc$dispatch("2933", new Object[]{this});
                }
                return "share_fooditem";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2937")) {
                    return (String) ipChange.ipc$dispatch("2937", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Logs the back click with the same fields as the share click, under spm c close_fooditem.
     */
    private void spmClickBackButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2870")) {
            ipChange.ipc$dispatch("2870", new Object[]{this});
            return;
        }
        HashMap hashMap = new HashMap(4);
        hashMap.put("restaurant_id", this.mShopId);
        hashMap.put("user_id", AppEnv.getInstance().getUserId());
        hashMap.put("sku_id", JSON.toJSONString(this.mFoodIdList));
        UTTrackerUtil.trackClick("click_close_fooditem", hashMap, new UTTrackerUtil.TrackerSpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-516565689);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2718")) {
                    return (String) ipChange.ipc$dispatch("2718", new Object[]{this});
                }
                return "close_fooditem";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2723")) {
                    return (String) ipChange.ipc$dispatch("2723", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * After the parent handles the config, this method saves the whole response object for the
     * shop and posts CanAddCartEvent, where a missing flag counts as false. It also shows or hides
     * both share buttons from hideShare. A null object or a missing globalConfig skips all of it.
     */
    @Override
    protected void updateGlobalConfig(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2878")) {
            ipChange.ipc$dispatch("2878", new Object[]{this, jSONObject});
            return;
        }
        super.updateGlobalConfig(jSONObject);
        if (jSONObject != null) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("globalConfig");
            if (jSONObject2 != null) {
                GlobalConfigUtils.saveGlobalConfig(this.mShopId, jSONObject);
                boolean booleanValue = jSONObject2.getBooleanValue("canAddCart");
                EventBus.getDefault().post(new CanAddCartEvent(this.mShopId, booleanValue));
                Boolean bool = jSONObject2.getBoolean("hideShare");
                // mShowShare mirrors the current visibility of the share buttons, so they are only
                // touched when the state changes. hideShare true hides both; false or missing
                // shows both.
                if (bool == null || !bool.booleanValue()) {
                    if (!this.mShowShare) {
                        this.mShowShare = true;
                        findViewById(R.id.share_button).setVisibility(0);
                        findViewById(R.id.share_button_sticky).setVisibility(0);
                    }
                } else if (this.mShowShare) {
                    this.mShowShare = false;
                    findViewById(R.id.share_button).setVisibility(8);
                    findViewById(R.id.share_button_sticky).setVisibility(8);
                }
            }
        }
    }

    /**
     * Single-mode cart update: passes the shop id to the cart view, then lets the strategy
     * configure the inherited cart engine from the response data. The strategy step is skipped
     * once onDestroy has cleared the strategy.
     */
    private void updateCartEngine(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2876")) {
            ipChange.ipc$dispatch("2876", new Object[]{this, jSONObject});
            return;
        }
        if (this.mLocalCartView != null) {
            this.mLocalCartView.setShopId(this.mShopId);
        }
        if (this.strategy != null) {
            this.strategy.updateCartEngine(this.mCartEngine, jSONObject);
        }
    }

    private void updateMistKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2883")) {
            ipChange.ipc$dispatch("2883", new Object[]{this});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2768")) {
            return (String) ipChange.ipc$dispatch("2768", new Object[]{this});
        }
        return "Page_ItemDetail";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2777")) {
            return (String) ipChange.ipc$dispatch("2777", new Object[]{this});
        }
        return "11834775";
    }

    /**
     * Scroll listener for normal use: each scroll recomputes the sticky header state and derives
     * the selected tab from item positions.
     */
    public class FoodDetailScrollListener extends RecyclerView.OnScrollListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1816415638);
        }

        public FoodDetailScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2919")) {
                ipChange.ipc$dispatch("2919", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                return;
            }
            super.onScrolled(recyclerView, i, i2);
            FoodItemDetailActivity.this.updateHeaderPrice(recyclerView);
        }
    }

    /**
     * Listener used only during a tab jump: it keeps selecting mLastTag, the tapped code, instead
     * of deriving the tab from item positions.
     */
    public class FoodDetailScrollListenerWithTab extends RecyclerView.OnScrollListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1269403257);
        }

        public FoodDetailScrollListenerWithTab() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2678")) {
                ipChange.ipc$dispatch("2678", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                return;
            }
            super.onScrolled(recyclerView, i, i2);
            FoodItemDetailActivity foodItemDetailActivity = FoodItemDetailActivity.this;
            foodItemDetailActivity.updateHeaderPriceWithTabState(recyclerView, foodItemDetailActivity.mLastTag);
        }
    }

    /**
     * Holds the header state worked out for one scroll event: the first visible position, the
     * target index, the sticky alpha, whether the sticky header is active, and whether the event
     * should be skipped.
     */
    public class HeaderScrollState {
        private static transient IpChange $ipChange;
        private LinearLayoutManager layoutManager;
        private int firstVisiblePosition = 0;
        private boolean isStickyActive = false;
        private RecyclerView recyclerView;
        private boolean shouldSkip = false;
        private float stickyAlpha = 0.0f;
        private int targetIndex = 0;

        static {
            ReportUtil.addClassCallTime(702137216);
        }

        public HeaderScrollState(RecyclerView recyclerView2) {
            this.recyclerView = recyclerView2;
        }

        boolean isSkipped() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2513")) {
                return ((Boolean) ipChange.ipc$dispatch("2513", new Object[]{this})).booleanValue();
            }
            return this.shouldSkip;
        }

        public LinearLayoutManager getLayoutManager() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2474")) {
                return (LinearLayoutManager) ipChange.ipc$dispatch("2474", new Object[]{this});
            }
            return this.layoutManager;
        }

        public boolean isStickyActive() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2523")) {
                return ((Boolean) ipChange.ipc$dispatch("2523", new Object[]{this})).booleanValue();
            }
            return this.isStickyActive;
        }

        public int getFirstVisiblePosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2461")) {
                return ((Integer) ipChange.ipc$dispatch("2461", new Object[]{this})).intValue();
            }
            return this.firstVisiblePosition;
        }

        public int getTargetIndex() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2491")) {
                return ((Integer) ipChange.ipc$dispatch("2491", new Object[]{this})).intValue();
            }
            return this.targetIndex;
        }

        public float getStickyAlpha() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2480")) {
                return ((Float) ipChange.ipc$dispatch("2480", new Object[]{this})).floatValue();
            }
            return this.stickyAlpha;
        }

        /**
         * Recomputes all fields from the current layout and returns this instance, so the caller
         * reads the getters straight away. The RecyclerView must use a LinearLayoutManager,
         * because of the cast below.
         */
        public HeaderScrollState update() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2500")) {
                return (HeaderScrollState) ipChange.ipc$dispatch("2500", new Object[]{this});
            }
            reset();
            this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            this.isStickyActive = false;
            this.firstVisiblePosition = this.layoutManager.findFirstVisibleItemPosition();
            // Before the first successful page there are no filtered agents, so the event is
            // flagged as skipped and callers leave the header alone.
            if (FoodItemDetailActivity.this.filterAgentNameList == null || FoodItemDetailActivity.this.filterAgentNameList.isEmpty()) {
                this.shouldSkip = true;
                return this;
            }
            // The position of the target component is its index in the filtered agent list.
            this.targetIndex = FoodItemDetailActivity.this.filterAgentNameList.indexOf(FoodItemDetailActivity.this.targetScrollCode);
            this.stickyAlpha = 0.0f;
            View findViewByPosition = this.layoutManager.findViewByPosition(this.targetIndex);
            // While the target is still at or below the top of the list, alpha follows how far the
            // item after it has moved under the toolbar. Once the first visible position is past
            // the target, the header is fully opaque and active.
            if (this.firstVisiblePosition <= this.targetIndex) {
                if (findViewByPosition != null) {
                    View findViewByPosition2 = this.layoutManager.findViewByPosition(this.targetIndex + 1);
                    // The toolbar is measured after the next layout pass when it has not been
                    // measured yet, because its position is not known before layout.
                    if (FoodItemDetailActivity.this.mToolbarBottom < 10.0f && FoodItemDetailActivity.this.mPriceView != null && FoodItemDetailActivity.this.mToolBarView != null) {
                        FoodItemDetailActivity.this.mToolBarView.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(444000269);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "2908")) {
                                    ipChange.ipc$dispatch("2908", new Object[]{this});
                                    return;
                                }
                                // Stores the toolbar bottom and height and hides the sticky views;
                                // the next scroll event then uses these measurements.
                                FoodItemDetailActivity.this.mToolbarBottom = FoodItemDetailActivity.this.mToolBarView.getY() + ((float) FoodItemDetailActivity.this.mToolBarView.getHeight());
                                FoodItemDetailActivity.this.mToolbarHeight = (float) FoodItemDetailActivity.this.mToolBarView.getHeight();
                                FoodItemDetailActivity.this.updateStickyVisible(8);
                            }
                        });
                    }
                    // Alpha equals (toolbar bottom − next item top − toolbar height) divided by
                    // the next item height. With a bottom of 200, a height of 120 and a 160 px
                    // item at y 40, that gives 40 / 160 = 0.25. At y −80 it reaches 1, and values
                    // under 0.01 are later hidden.
                    if (findViewByPosition2 != null && findViewByPosition2.getY() < FoodItemDetailActivity.this.mToolbarBottom) {
                        this.stickyAlpha = (FoodItemDetailActivity.this.mToolbarBottom - findViewByPosition2.getY()) - FoodItemDetailActivity.this.mToolbarHeight;
                        this.stickyAlpha /= (float) findViewByPosition2.getHeight();
                        this.isStickyActive = true;
                    }
                }
            } else {
                this.stickyAlpha = 1.0f;
                this.isStickyActive = true;
            }
            // Only the upper bound is clamped, to 1.
            if (this.stickyAlpha > 1.0f) {
                this.stickyAlpha = 1.0f;
            }
            this.shouldSkip = false;
            return this;
        }

        /**
         * Returns every field to its default, so values from the previous scroll event never carry
         * into a skipped or partial update.
         */
        private void reset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2532")) {
                ipChange.ipc$dispatch("2532", new Object[]{this});
                return;
            }
            this.shouldSkip = false;
            this.isStickyActive = false;
            this.firstVisiblePosition = 0;
            this.targetIndex = 0;
            this.stickyAlpha = 0.0f;
        }
    }

    static {
        ReportUtil.addClassCallTime(1847953214);
        ReportUtil.addClassCallTime(-1201612728);
    }
}
