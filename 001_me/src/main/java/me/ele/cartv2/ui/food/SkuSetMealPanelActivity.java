/*
 * Shows a bottom panel for choosing a food item's specs or set-meal contents, which slides up over
 * a fading mask while the item detail loads. onCreate starts the request, builds the views and
 * waits for the first layout pass. Once it has a height, the panel slides up. The request result
 * may arrive before the slide-up ends, so onFoodLoaded only stores the item until panelShown is
 * set by the expand listener, which then replays onFoodLoaded to fill in the content. Closing runs
 * the same animator in reverse and finishes the activity when it ends, while setViewState keeps
 * exactly one of the content, loading and error containers visible.
 */
package me.ele.cartv2.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceFactory;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.Launcher;
import me.ele.cart.CartUtils;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.biz.request.CartRequest.CartRequestException;
import me.ele.cartv2.biz.api.CartApiService;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.log.EleLog;
import me.ele.wm.utils.ErrorLogger;

import rx.Subscription;

/**
 * The panel is either filled by a spec-count layout or a set-meal layout, both created lazily
 * inside contentLayout and reused on reloads.
 */
public class SkuSetMealPanelActivity extends BaseActivity {
    private static final String TAG = "SkuSetMealPanelActivity";
    private FoodItem food;
    @Nullable
    private String actionContent;
    private View.OnClickListener backClickListener;
    private View.OnClickListener retryClickListener;
    private int requestCode;
    /**
     * Held as a HashMap so it can travel through the Intent as a Serializable extra.
     */
    private HashMap commodityDict;
    private HashMap userTrackMap;
    private CartV2ResponseData.DataPayload.PageExt.SkuTheme theme;
    private String itemId;
    private String restaurantId;

    protected CartApiService apiService;
    private ArrayList<String> skuIds;
    private boolean disableCounter;

    private int cartCount;
    private Subscription subscription;
    private ViewState viewState;
    private View closeButton;
    private ViewGroup contentLayout;

    private ViewGroup panelContainer;
    private View mask;
    /**
     * The direction last requested from animatePanel, set as soon as it is called rather than when
     * the animation ends, so close and back handlers read it as "panel is open or opening".
     */
    private boolean expanded;
    /**
     * Becomes true only after the first expand animation finishes, and gates whether loaded data
     * is rendered.
     */
    private boolean panelShown;

    @Nullable
    private SelectSkuCountLayout skuCountLayout;
    @Nullable
    private SelectSetMealView setMealView;

    private static final int ANIMATION_DURATION_MS = 300;
    private static final TimeInterpolator DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private ViewGroup errorViewContainer;
    private EleErrorView errorView;
    private ViewGroup loadingViewContainer;

    /**
     * Created once and reused for every slide, with its listeners swapped on each run.
     */
    private ValueAnimator panelAnimator;

    /**
     * Shortest entry point, passing no action content and a requestCode of -1.
     */
    public static void launch(Context context, String itemId, String restaurantId,
                              ArrayList<String> skuIds,
                              CartV2ResponseData.DataPayload.PageExt.SkuTheme theme) {
        launch(context, itemId, restaurantId, skuIds, null, theme, -1);
    }

    public static void launch(Context context, String itemId, String restaurantId,
                              ArrayList<String> skuIds,
                              @Nullable String actionContent,
                              CartV2ResponseData.DataPayload.PageExt.SkuTheme theme,
                              int requestCode) {
        launch(context, itemId, restaurantId, skuIds, actionContent, theme, requestCode, null);
    }

    public static void launch(Context context, String itemId, String restaurantId,
                              ArrayList<String> skuIds,
                              @Nullable String actionContent,
                              CartV2ResponseData.DataPayload.PageExt.SkuTheme theme,
                              int requestCode,
                              JSONObject commodityDict) {
        launch(context, itemId, restaurantId, skuIds, actionContent, theme, requestCode, commodityDict, false, null);
    }

    public static void launch(Context context, String itemId, String restaurantId,
                              ArrayList<String> skuIds,
                              @Nullable String actionContent,
                              CartV2ResponseData.DataPayload.PageExt.SkuTheme theme,
                              int requestCode,
                              JSONObject commodityDict,
                              boolean disableCounter) {
        launch(context, itemId, restaurantId, skuIds, actionContent, theme, requestCode, commodityDict, disableCounter, null);
    }

    /**
     * Every other overload ends here, so the defaults are null actionContent, -1 requestCode, null
     * commodityDict, false disableCounter and null originalScheme.
     */
    public static void launch(Context context, String itemId, String restaurantId,
                              ArrayList<String> skuIds,
                              @Nullable String actionContent,
                              CartV2ResponseData.DataPayload.PageExt.SkuTheme theme,
                              int requestCode,
                              JSONObject commodityDict,
                              boolean disableCounter,
                              String originalScheme) {
        // With no caller context, the application context is used to start the activity.
        if (context == null) {
            context = BaseApplication.get().getApplicationContext();
        }

        Intent intent = new Intent(context, SkuSetMealPanelActivity.class);
        intent.putExtra("theme", theme);
        intent.putExtra("itemId", itemId);
        intent.putExtra("skuIds", skuIds);
        intent.putExtra("actionContent", actionContent);
        intent.putExtra("disableCounter", disableCounter);
        intent.putExtra("restaurantId", restaurantId);
        intent.putExtra("requestCode", requestCode);
        if (!TextUtils.isEmpty(originalScheme)) {
            intent.putExtra("ltracker_original_scheme", originalScheme);
        }

        // The JSONObject is copied into a HashMap before being put as an extra, and the extra is
        // left out when it is null.
        if (commodityDict != null) {
            intent.putExtra("commodityDict", new HashMap(commodityDict));
        }
        Launcher.from(context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service and the intent fields must be ready before loadSkuData, which runs before
        // super.onCreate so the request starts as early as possible.
        apiService = ServiceFactory.getService(CartApiService.class);

        readIntentExtras();
        //加载商详数据
        loadSkuData(itemId, restaurantId, skuIds, actionContent);

        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        //  关闭startActivity的动画
        overridePendingTransition(0, 0);

        setContentView(R.layout.cart2_activity_sku_set_meal_select_panel_v10);
        //panel
        mask = findViewById(R.id.mask);
        panelContainer = findViewById(R.id.panel_container);
        closeButton = findViewById(R.id.close);
        contentLayout = findViewById(R.id.content_layout);
        errorViewContainer = findViewById(R.id.error_view_container);
        errorView = findViewById(R.id.error_view);
        loadingViewContainer = findViewById(R.id.loading_view_container);

        backClickListener = view -> onCloseClicked(view);
        retryClickListener = view -> onRetryClicked(view);

        mask.setOnClickListener(view -> onMaskClicked(view));
        closeButton.setOnClickListener(backClickListener);

        //  设置Error View
        setupErrorView();
        //  默认是展示Loading状态
        setViewState(ViewState.LOADING);

        // Runs once, on the first layout, because the measured height is only known then. It
        // pushes the panel down by its own height so it starts off screen, clears the mask and
        // slides the panel up.
        panelContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panelContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                panelContainer.setTranslationY(panelContainer.getMeasuredHeight());
                mask.setAlpha(0f);
                animatePanel(true);
            }

        });
    }

    /**
     * While the panel is open this only starts the slide-down, which finishes the activity when it
     * ends. If no open state is recorded, it tracks the click and finishes at once.
     */
    private void onCloseClicked(View view) {
        if (expanded) {
            animatePanel(false);
        } else {
            trackCloseClick(view, itemId, restaurantId, true);
            //  finish this activity
            finish();
        }
    }

    private void onRetryClicked(View v) {
        setViewState(ViewState.LOADING);
        loadSkuData(itemId, restaurantId, skuIds, actionContent);
    }

    /**
     * Same as the close button, but tracked with the non-multispec event.
     */
    private void onMaskClicked(View view) {
        if (expanded) {
            animatePanel(false);
        } else {
            trackCloseClick(view, itemId, restaurantId, false);
            finish();
        }
    }

    /**
     * The flag picks both the event name and the spmc. For example, true gives
     * "click_multispec_close" with spmc "multispec_close", false gives
     * "click_multispec_else_close" with "multispec_else_close", and spmd is always "1".
     */
    private static void trackCloseClick(View view, String itemId, String restaurantId, boolean multispec) {
        Map<String, String> map = new HashMap<>();
        map.put("item_id", itemId);
        map.put("shop_id", restaurantId);
        map.put("user_id", ServiceFactory.getUserService().getUserId());

        final String spmc = multispec ? "multispec_close" : "multispec_else_close";
        UTTrackerUtil.trackClick(view, multispec ? "click_multispec_close" : "click_multispec_else_close",
                map, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //  关掉motion
        overridePendingTransition(0, 0);
    }

    /**
     * Back first collapses an open panel, and only defers to the default handling when nothing is
     * open.
     */
    @Override
    public void onBackPressed() {
        if (expanded) {
            animatePanel(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each state shows exactly one of the three containers and hides the other two.
     */
    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
        switch (viewState) {
            case NORMAL: {
                contentLayout.setVisibility(View.VISIBLE);
                loadingViewContainer.setVisibility(View.GONE);
                errorViewContainer.setVisibility(View.GONE);
                break;
            }

            case LOADING: {
                contentLayout.setVisibility(View.GONE);
                loadingViewContainer.setVisibility(View.VISIBLE);
                errorViewContainer.setVisibility(View.GONE);
                break;
            }

            case ERROR: {
                contentLayout.setVisibility(View.GONE);
                loadingViewContainer.setVisibility(View.GONE);
                errorViewContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * The current cart count for the shop is stored before the request so that refreshCartCount
     * can later tell whether the cart changed. Success goes to onFoodLoaded and failure to
     * onLoadError.
     */
    public void loadSkuData(String itemId, String restaurantId,
                             ArrayList<String> skuIds,
                             @Nullable String actionContent) {

        cartCount = CartUtils.getCartCount(restaurantId);
        subscription = apiService.queryFoodDetail(restaurantId, itemId, skuIds, actionContent, cartCount)
                .subscribe(this::onFoodLoaded, this::onLoadError);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCartCount();
    }

    /**
     * Requests again only when the shop's cart count differs from the one sent with the last
     * request. For example, a stored 2 and a current 3 sets the count to 3 and reloads, while
     * equal counts do nothing, so the first onResume after onCreate does not repeat the request.
     */
    private void refreshCartCount() {
        int count = CartUtils.getCartCount(restaurantId);
        if (cartCount != count) {
            cartCount = count;
            loadSkuData(itemId, restaurantId, skuIds, actionContent);
        }
    }

    /**
     * Always stores the item first, so the expand listener can replay this call once the panel is
     * shown.
     */
    public void onFoodLoaded(FoodItem food) {
        this.food = food;

        //  面板展开动画结束前只保存数据，动画结束后再刷新
        if (!panelShown) {
            return;
        }

        // A null item or one carrying an error page shows the error state. The panel is still slid
        // up if it is not open, so the error is visible.
        if (this.food == null || this.food.errorPage != null) {
            showRequestError(null, food);
            setViewState(ViewState.ERROR);
            if (!expanded) {
                animatePanel(true);
            }
            return;
        }
        updateRecordsCount();

        // The item type picks the layout. A set-meal item needs a spec food with at least one
        // package group, and without it the not-found error page is shown. Any other type uses the
        // spec-count layout.
        final boolean isMealView = this.food.itemType == FoodItem.ItemType.TYPE_SET_MEAL_2.getIntValue();
        if (isMealView) {
            if (this.food.getSpecFood() != null &&
                    CollectionUtils.isNotEmpty(this.food.getSpecFood().packageGroupList)) {
                showSetMealLayout();
                showSetMealView();
                setViewState(ViewState.NORMAL);
            } else {
                showRequestError(null, null);
                setViewState(ViewState.ERROR);
            }
        } else {
            showSkuCountLayout();
            showSkuCountView();
            setViewState(ViewState.NORMAL);
        }

        // Re-expands when data arrives while no open state is recorded. After the first slide-up,
        // expanded is normally already true, so this is skipped.
        if (!expanded) {
            animatePanel(true);
        }
    }

    /**
     * Publishes the shop's cart record count into the activity-scoped MistValueViewModel under
     * "recordsCount", with 0 when the record list is null. A missing cart DTO or page ext leaves
     * the value untouched, and any exception along the chain is logged and swallowed so rendering
     * goes on.
     */
    private void updateRecordsCount() {
        try {
            MistValueViewModel mistValueViewModel = ViewModelProviders.of(this).get(MistValueViewModel.class);

            CartMistDTO queryCartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(this.food.shopId);
            if (queryCartMistDTO == null) {
                return;
            }

            CartV2ResponseData.DataPayload.PageExt pageExt = queryCartMistDTO.data.pageExt.detail;
            if (pageExt == null) {
                return;
            }

            mistValueViewModel.putValue("recordsCount", pageExt.records != null ? pageExt.records.size() : 0);
        } catch (Exception e) {
            EleLog.error("cartv2", TAG, "recordsCount error", e);
        }

    }

    /**
     * Builds the layout only once, and later calls keep the existing instance. The layout fills
     * contentLayout, since -1 is MATCH_PARENT.
     */
    protected void showSkuCountLayout() {
        if (skuCountLayout != null) {
            return;
        }

        SelectSkuCountLayout layout = new SelectSkuCountLayout(getContext());
        layout.setDisableCounter(disableCounter);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        contentLayout.addView(layout);
        skuCountLayout = layout;
    }

    protected void showSetMealLayout() {
        if (setMealView != null) {
            return;
        }

        SelectSetMealCountLayout layout = new SelectSetMealCountLayout(getContext());
        layout.setDisableCounter(disableCounter);
        layout.setEnableExpandAll(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        contentLayout.addView(layout);
        setMealView = layout;
    }

    /**
     * Request exceptions get the retry page. Other throwables are logged and end on the not-found
     * page, because showRequestError receives a null food.
     */
    public void onLoadError(Throwable throwable) {
        if (throwable instanceof CartRequestException) {
            showRequestError((CartRequestException) throwable, null);
        } else {
            ErrorLogger.log("processRequestError", throwable);
            showRequestError(null, null);
        }

        setViewState(ViewState.ERROR);
        if (!expanded) {
            animatePanel(true);
        }
    }

    /**
     * Needs showSetMealLayout to have run first, otherwise this only hides the spec-count layout.
     * Its close callback collapses the panel, which then finishes the activity.
     */
    public void showSetMealView() {
        if (setMealView != null) {
            setMealView.setup(food, itemId, restaurantId, skuIds, theme, userTrackMap, requestCode);
            setMealView.setCommodityDict(commodityDict);
            setMealView.setOnCloseListener((view, extraInfo) -> onSetMealClose(view, extraInfo));
            setMealView.setVisibility(View.VISIBLE);
        }

        if (skuCountLayout != null) {
            skuCountLayout.setVisibility(View.GONE);
        }
    }

    private void onSetMealClose(View view, Object extraInfo) {
        animatePanel(false);
    }

    public void showSkuCountView() {
        if (skuCountLayout != null) {
            skuCountLayout.setup(food, itemId, theme, requestCode);
            skuCountLayout.setCommodityDict(commodityDict);
            skuCountLayout.setOnCloseListener((view, extraInfo) -> onSkuCountClose(view, extraInfo));
            skuCountLayout.setVisibility(View.VISIBLE);
        }

        if (setMealView != null) {
            setMealView.setVisibility(View.GONE);
        }
    }

    private void onSkuCountClose(View view, Object extraInfo) {
        animatePanel(false);
    }

    /**
     * Cancels any running slide so that animatePanel, which otherwise returns early while running,
     * can start the expand.
     */
    public void expandPanel() {
        if (expanded) return;
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.cancel();
        }

        animatePanel(true);
    }

    /**
     * With no intent or no extras every field keeps its default, so the request is made with null
     * ids. Besides the keys written by launch, this also reads "food" and "userTrackMap".
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        actionContent = intent.getStringExtra("actionContent");
        itemId = intent.getStringExtra("itemId");
        disableCounter = intent.getBooleanExtra("disableCounter", false);
        skuIds = intent.getStringArrayListExtra("skuIds");
        restaurantId = intent.getStringExtra("restaurantId");
        food = (FoodItem) intent.getSerializableExtra("food");
        requestCode = intent.getIntExtra("requestCode", -1);
        userTrackMap = (HashMap) intent.getSerializableExtra("userTrackMap");
        commodityDict = (HashMap) intent.getSerializableExtra("commodityDict");
        // The theme is only taken when the extra has the expected type, and any other value leaves
        // it null.
        Serializable serializableExtra = intent.getSerializableExtra("theme");
        if (serializableExtra instanceof CartV2ResponseData.DataPayload.PageExt.SkuTheme) {
            theme = (CartV2ResponseData.DataPayload.PageExt.SkuTheme) serializableExtra;
        }
    }

    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        errorViewContainer.setVisibility(View.GONE);
        loadingViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the initial error view as a back-button page, before any error has occurred.
     */
    private void setupErrorView() {
        errorView.setErrorType(0);
        errorView.setPositiveButtonEnable(true);
        errorView.setPositiveButtonText("返回");
        errorView.setOnPositiveClickListener(backClickListener);
    }

    /**
     * Order of checks: a request exception with a response gives the retry page, with a busy
     * message when the API reports a locked result. Otherwise a null food gives the not-found
     * page, a food flagged as an error with an error page uses that page's texts, and anything
     * else gets the default page.
     */
    private void showRequestError(CartRequestException error, FoodItem food) {
        if (error != null && error.getMtopResponse() != null) {
            if (error.getMtopResponse().isApiLockedResult()) {
                showRetryError("人太多挤破头了", "访问人数较多，稍等一会儿就好了");
            } else {
                showRetryError(null, null);
            }
            return;
        }

        //  商品不存在
        if (null == food) {
            showErrorPage("商品不存在", null);
            return;
        }

        if (food.error && food.errorPage != null) {
            showErrorPage(food.errorPage.title, food.errorPage.subTitle);
            return;
        }

        //  显示默认异常
        showErrorPage(null, null);
    }

    /**
     * Resets the view so texts from an earlier error do not linger. Empty title or subtitle keep
     * the view's defaults, and the button closes the panel like the close button.
     */
    private void showErrorPage(String title, String subtitle) {
        errorView.reset();
        errorView.setErrorType(0);
        if (!TextUtils.isEmpty(title)) {
            errorView.setErrorTitle(title);
        }

        if(!TextUtils.isEmpty(subtitle)) {
            errorView.setErrorSubtitle(subtitle);
        }

        errorView.setPositiveButtonText("返回");
        errorView.setOnPositiveClickListener(backClickListener);
    }

    /**
     * Unlike the error page, the positive button reloads, via onRetryClicked, and the negative
     * button is turned off.
     */
    private void showRetryError(String title, String subtitle) {
        if (errorViewContainer == null || errorView == null) {
            return;
        }

        errorView.reset();
        errorView.setErrorType(1);
        if (!TextUtils.isEmpty(title)) {
            errorView.setErrorTitle(title);
        }

        if(!TextUtils.isEmpty(subtitle)) {
            errorView.setErrorSubtitle(subtitle);
        }

        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonText("重新加载");
        errorView.setOnPositiveClickListener(retryClickListener);
    }

    /**
     * The new direction is always recorded, even when a running slide makes this return early. The
     * running slide's listener keeps its own direction, so the end action comes from the slide
     * that was started, not the latest request.
     */
    private void animatePanel(boolean expand) {
        expanded = expand;
        if (panelAnimator != null && panelAnimator.isRunning()) return;

        final int height = panelContainer.getHeight();

        // The start and end values are fixed from the height at the first call, and a collapse
        // reuses them through the mirrored interpolator instead of new values.
        if (panelAnimator == null) {
            //  传入开始高度
            panelAnimator = ValueAnimator.ofFloat(height, 0);
        }

        panelAnimator.setDuration(ANIMATION_DURATION_MS);
        // With height 800, expanding moves the value from 800 to 0, sliding the panel up.
        // Collapsing maps each fraction t to 1 - t, so the value goes from 0 to 800 and the panel
        // slides back down.
        panelAnimator.setInterpolator(expanded ? DECELERATE_INTERPOLATOR
                : new MirroredInterpolator(DECELERATE_INTERPOLATOR));
        // Clearing old listeners keeps two updaters or end actions from ever running together on
        // the reused animator.
        panelAnimator.removeAllUpdateListeners();
        panelAnimator.removeAllListeners();
        //  设置Animator的Setter
        panelAnimator.addUpdateListener(new PanelSlideUpdater(height));
        panelAnimator.addListener(new PanelAnimatorListener(expanded));

        panelAnimator.start();
    }

    private void setPanelTranslation(float value) {
        panelContainer.setTranslationY(value);
    }

    private void setMaskAlpha(float alpha) {
        mask.setAlpha(alpha);
    }

    @Override
    public String getPageName() {
        return "Page_MultiSpec";
    }

    @Override
    public String getSpmb() {
        return "12068627";
    }


    // Moves the panel and fades the mask while the animation runs
    public class PanelSlideUpdater implements ValueAnimator.AnimatorUpdateListener {

        private final int startHeight;

        public PanelSlideUpdater(int height) {
            startHeight = height;
        }

        /**
         * The translation is the animated value, and mask alpha is the visible share of the panel.
         * For example, startHeight 800 and value 200 give translation 200 and alpha 0.75.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            float percent = value / startHeight;
            setPanelTranslation(value);
            setMaskAlpha(1 - percent);
        }
    }

    // Finishes the activity after collapsing, or shows the loaded data after expanding
    public class PanelAnimatorListener extends AnimatorListenerAdapter {

        private final boolean expanded;

        public PanelAnimatorListener(boolean expand) {
            expanded = expand;
        }

        /**
         * After a collapse this finishes the activity. After an expand it marks the panel shown
         * and replays onFoodLoaded with any item stored while the panel was moving.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            //  关闭面板
            if (!expanded) {
                SkuSetMealPanelActivity.this.finish();
            } else {
                panelShown = true;
                //  设置面板已经展开，并且food非空，就刷新数据
                if (SkuSetMealPanelActivity.this.food != null) {
                    SkuSetMealPanelActivity.this.onFoodLoaded(SkuSetMealPanelActivity.this.food);
                }
            }
        }

        /**
         * Makes the panel visible when either slide starts.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            //  显示面板
            SkuSetMealPanelActivity.this.panelContainer.setVisibility(View.VISIBLE);
        }
    }

    // Runs the wrapped interpolator backwards, used when collapsing
    public static class MirroredInterpolator implements TimeInterpolator {
        private final TimeInterpolator delegate;

        MirroredInterpolator(TimeInterpolator delegate) {
            this.delegate = delegate;
        }

        /**
         * Math.abs(input - 1) is 1 - input for inputs from 0 to 1, so input 0.25 evaluates the
         * delegate at 0.75 and the curve plays backwards.
         */
        @Override
        public float getInterpolation(float input) {
            return delegate.getInterpolation(Math.abs(input - 1));
        }
    }

    /**
     * 面板状态：normal/loading/error 三种
     *
     */
    public enum ViewState {
        NORMAL,
        LOADING,
        ERROR,
    }

}
