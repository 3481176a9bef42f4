/*
 * Shows a shop's coupons in a bottom panel with two tabs. One tab holds regular coupons, fetched
 * through couponApi and then cached in coupons; the other holds alsc items passed to the
 * constructor. The constructor builds the views, sizes the panel to about two thirds of the screen
 * and moves it below its resting place. show() slides the panel up and fades in the mask, and the
 * current tab is drawn only when the mask fade ends; dismiss() reverses the animation and closes
 * the Dialog afterwards. The shared field couponType decides which tab tab clicks and
 * ShoppingEvents redraw.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.EventBus2;
import me.ele.base.http.BoundCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.service.shopping.event.ShoppingEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponTakeListener;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopAlscCouponBannerView;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopAlscCouponItemView;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemView;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponsDialog extends Dialog implements PageTrackable {
    /**
     * Milliseconds for both the panel and the mask animations, so the two finish together.
     */
    private static final int ANIMATION_DURATION = 250;
    /**
     * These two values are the only cases switchCouponType styles; any other couponType leaves the
     * title styling as it is.
     */
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_ALSC_COUPON = 2;

    public @interface CouponType {
    }

    /**
     * Filled by ViewInjector.inject in initViews and used only by fetchCoupons to request regular
     * coupons.
     */
    @Inject
    public ShopBiz couponApi;

    private String shopId;
    private String sourceName;
    @CouponType
    private int couponType;
    /**
     * Given at construction and drawn as-is by renderAlscCoupons; the dialog never reloads it.
     */
    private List<AlscCardCoupon.ItemVO> itemVos;
    /**
     * Read only by updateTitles, to decide which tab headers exist.
     */
    private List<Coupon> shelfCoupons;
    private AlscCardCoupon.ShopShelfResult shelfResult;
    /**
     * Null or empty until the first successful fetch; after that fetchCoupons rebuilds from this
     * cache instead of requesting again.
     */
    private List<CouponInfo> coupons;

    /**
     * Set by addRedPacketHeader, then reused by the VIP take listener to show the success tips.
     */
    private TextView exchangeDescView;
    /**
     * Panel height in pixels, also the distance the panel travels in animateDialog.
     */
    private int bottomHeight;

    @BindView(R.id.rl_coupon_alsc_title)
    public RelativeLayout alscCouponTitleLayout;
    @BindView(R.id.tv_coupon_alsc_title)
    public TextView alscCouponTitleText;
    @BindView(R.id.v_coupon_alsc_title_side)
    public View alscCouponTitleSideView;
    @BindView(R.id.rl_coupon_title)
    public RelativeLayout couponTitleLayout;
    @BindView(R.id.tv_coupon_title)
    public TextView couponTitleText;
    @BindView(R.id.v_coupon_title_side)
    public View couponTitleSideView;
    @BindView(R.id.rl_bottom)
    public RelativeLayout vBottomLayout;
    @BindView(R.id.fl_loading)
    public FrameLayout vLoadingLayout;
    @BindView(R.id.sv_container)
    public ObservableScrollView vList;
    @BindView(R.id.ll_container)
    public LinearLayout vContainer;
    @BindView(R.id.v_mask)
    public View vMask;
    @BindView(R.id.v_list_fading_edge)
    public ImageView vListFadingEdge;
    @BindView(R.id.v_progress)
    public ClockLoadingView vProgress;


    /**
     * COUPON or ALSC_COUPON forces a single tab; ALL lets shelfCoupons decide which tabs appear.
     */
    public enum CouponFilter {
        COUPON, ALSC_COUPON, ALL
    }
    private CouponFilter filterMode = CouponFilter.ALL;


    /**
     * Each shorter constructor chains to the last one. Defaults are: no source name, TYPE_COUPON,
     * empty lists, no shelf result and CouponFilter.ALL.
     */
    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId) {
        this(context, shopId, null, TYPE_COUPON);
    }

    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId, CouponFilter filterMode) {
        this(context, shopId, null, TYPE_COUPON, filterMode);
    }

    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId, @Nullable String sourceName,
                             @CouponType int couponType, CouponFilter filterMode) {
        this(context, shopId, sourceName, couponType, Collections.emptyList(), Collections.emptyList(), null, filterMode);
    }

    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId, @Nullable String sourceName,
                             @CouponType int couponType, @NonNull List<AlscCardCoupon.ItemVO> itemVos,
                             @NonNull List<Coupon> shelfCoupons, @Nullable AlscCardCoupon.ShopShelfResult shelfResult) {
        this(context, shopId, sourceName, couponType, itemVos, shelfCoupons, shelfResult, CouponFilter.ALL);
    }

    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId, @Nullable String sourceName,
                             @CouponType int couponType) {
        this(context, shopId, sourceName, couponType, Collections.emptyList(), Collections.emptyList(), null);
    }

    public ShopCouponsDialog(@NonNull Context context, @NonNull String shopId, @Nullable String sourceName,
                             @CouponType int couponType, @NonNull List<AlscCardCoupon.ItemVO> itemVos,
                             @NonNull List<Coupon> shelfCoupons, @Nullable AlscCardCoupon.ShopShelfResult shelfResult,
                             CouponFilter filterMode) {
        // The fields must be assigned before initViews, because updateTitles reads shelfCoupons,
        // filterMode and couponType.
        super(context, R.style.CouponsDialogTheme);
        this.shopId = shopId;
        this.sourceName = sourceName;
        this.couponType = couponType;
        this.itemVos = itemVos;
        this.shelfCoupons = shelfCoupons;
        this.shelfResult = shelfResult;
        this.filterMode = filterMode;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // A transparent window background leaves only the layout's own mask and panel visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowUtils.setup(getWindow());
        setContentView(R.layout.sp_dialog_coupon_list);
        // Views are bound before updateTitles and the listeners below touch them.
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        updateTitles();
        vListFadingEdge.setColorFilter(0xfff5f5f5);
        // The fading edge shows only while the list is scrolled away from its top, and hides again
        // once the scroll is back at zero.
        vList.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                if (top > 0 && !vListFadingEdge.isShown()) {
                    vListFadingEdge.setVisibility(View.VISIBLE);
                } else if (top == 0 && vListFadingEdge.isShown()) {
                    vListFadingEdge.setVisibility(View.GONE);
                }
            }
        });
        // 底部面板占屏幕高度的 2/3
        bottomHeight = DensityUtils.getScreenHeight() / 3 * 2;
        // Integer division comes first: a 1920 px screen gives 1920 / 3 * 2 = 1280, and a 1000 px
        // screen gives 333 * 2 = 666.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
        params.gravity = Gravity.BOTTOM;
        vBottomLayout.setLayoutParams(params);
        // The panel starts a full panel height below its resting place. animateDialog moves it by
        // relative amounts, so show and dismiss must alternate to bring it back here.
        vBottomLayout.setTranslationY(bottomHeight);
    }

    /**
     * Decides which tab headers appear and whether the active-tab underline is shown. Example:
     * shelfCoupons holds one ALSC coupon and one other coupon under ALL. Both flags become true,
     * so both headers show and couponType is highlighted. With the COUPON filter, only the coupon
     * header shows and neither underline appears.
     */
    private void updateTitles() {
        matchTitleWidth(couponTitleText, couponTitleSideView);
        matchTitleWidth(alscCouponTitleText, alscCouponTitleSideView);

        boolean needTitles;
        boolean availableCoupon = false;
        boolean availableAlsc = false;

        //已有优惠券判断是否显示切换
        for (Coupon coupon : shelfCoupons) {
            // Any source other than ALSC counts as a regular coupon.
            if (coupon.getSource() != Coupon.CouponSource.ALSC) {
                availableCoupon = true;
            } else {
                availableAlsc = true;
            }
        }
        //按过滤模式决定显示的优惠券类型
        if (CouponFilter.COUPON == filterMode) {
            availableCoupon = true;
            availableAlsc = false;
        } else if (CouponFilter.ALSC_COUPON == filterMode) {
            availableCoupon = false;
            availableAlsc = true;
        }
        // 只有两种券同时存在时, 才需要显示分类
        needTitles = availableCoupon && availableAlsc;
        if (needTitles) {
            switchCouponType(couponType);
        } else {
            couponTitleSideView.setVisibility(View.GONE);
            alscCouponTitleSideView.setVisibility(View.GONE);
        }
        couponTitleLayout.setVisibility(availableCoupon ? View.VISIBLE : View.GONE);
        alscCouponTitleLayout.setVisibility(availableAlsc ? View.VISIBLE : View.GONE);
    }

    /**
     * Measures the title text with a Paint at the title's text size and gives the underline view
     * that width in pixels.
     */
    private void matchTitleWidth(@NonNull TextView title, @NonNull View sideView) {
        Paint paint = new Paint();
        paint.setTextSize(title.getTextSize());
        float width = paint.measureText(title.getText().toString());

        ViewGroup.LayoutParams sideParams = sideView.getLayoutParams();
        sideParams.width = (int) width;
        sideView.setLayoutParams(sideParams);
    }

    /**
     * Only records the tab and restyles the headers; callers must render the content afterwards.
     */
    private void switchCouponType(@CouponType int couponType) {
        this.couponType = couponType;
        switch (couponType) {
            case TYPE_COUPON:
                couponTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                alscCouponTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                couponTitleSideView.setVisibility(View.VISIBLE);
                alscCouponTitleSideView.setVisibility(View.INVISIBLE);
                break;

            case TYPE_ALSC_COUPON:
                couponTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                alscCouponTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                couponTitleSideView.setVisibility(View.INVISIBLE);
                alscCouponTitleSideView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_title_close, R.id.v_mask})
    public void onClose() {
        dismiss();
    }

    @OnClick(R.id.rl_coupon_title)
    public void onClickCouponTitle() {
        // A click on the tab that is already active does nothing, so the list isn't rebuilt.
        if (couponType != TYPE_COUPON) {
            switchCouponType(TYPE_COUPON);
            // After the first successful load this redraws from the cached coupons without a new
            // request.
            fetchCoupons();
        }
    }

    @OnClick(R.id.rl_coupon_alsc_title)
    public void onClickAlscCouponTitle() {
        if (couponType != TYPE_ALSC_COUPON) {
            switchCouponType(TYPE_ALSC_COUPON);
            renderAlscCoupons();
        }
    }

    @Override
    public void show() {
        // An exception from Dialog.show is printed and swallowed, and the open animation still
        // runs.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        animateDialog(true);
    }

    @Override
    public void dismiss() {
        // Starts the hide animation only; the real Dialog dismissal happens when the mask fade
        // ends.
        animateDialog(false);
    }

    private void animateDialog(final boolean show) {
        if (show) {
            // Opening begins fully transparent so the panel and mask fade in while the panel
            // slides up by bottomHeight.
            vBottomLayout.setAlpha(0);
            vMask.setAlpha(0);
        }
        // Up (-bottomHeight) when showing, down (+bottomHeight) when hiding.
        vBottomLayout.animate().translationYBy((show ? -1 : 1) * bottomHeight).alpha(show ? 1 : 0)
                .setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        // The content is built only after the mask animation ends, so rendering never competes
        // with the slide-in.
        vMask.animate().alpha(show ? 1 : 0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A ViewPropertyAnimator keeps its listener for later animations on the same view.
                // Clearing it stops the next show or dismiss from running this handler again.
                vMask.animate().setListener(null);
                if (show) {
                    // Any couponType other than TYPE_COUPON is drawn as the alsc tab.
                    if (TYPE_COUPON == couponType) {
                        fetchCoupons();
                    } else {
                        renderAlscCoupons();
                    }
                } else {
                    // Alphas go back to 1 once hidden; the next show sets them to 0 again before
                    // animating.
                    vBottomLayout.setAlpha(1);
                    vMask.setAlpha(1);
                    try {
                        // Calls Dialog.dismiss directly, because this class's own dismiss would
                        // only start another hide animation.
                        ShopCouponsDialog.super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Clears the list, then either fetches or reuses the cache. When fetching, a spinner is shown
     * until onFinish. A non-empty result is cached and drawn; an empty result leaves the list
     * empty. The section order VIP, normal, taken matters, because addNormalCouponViews checks
     * whether anything was added before it.
     */
    private void fetchCoupons() {
        vContainer.removeAllViews();
        if (CollectionUtils2.isEmpty(coupons)) {
            setLoadingVisible(true);
            couponApi.getShopCoupons(shopId, (BoundCallback) new BizCallback() {
                @Override
                public void onSuccess(Object obj) {
                    List<CouponInfo> result = (List<CouponInfo>) obj;
                    if (!CollectionUtils2.isEmpty(result)) {
                        handleCoupons(result);
                    }
                }

                @Override
                public void onFinish() {
                    setLoadingVisible(false);
                }

                public void handleCoupons(List<CouponInfo> result) {
                    coupons = result;
                    vList.setVisibility(View.VISIBLE);
                    addVipCouponViews(result);
                    addNormalCouponViews(result);
                    addTakenCouponViews(result);
                }
            });
        } else {
            vList.setVisibility(View.VISIBLE);
            addVipCouponViews(coupons);
            addNormalCouponViews(coupons);
            addTakenCouponViews(coupons);
        }
    }

    /**
     * Rebuilds the alsc tab. The banner is added only when there are items and shelfResult is not
     * null. Each item gets its position, 0 to n-1, as its index. The scroll view is made visible
     * even when nothing was added.
     */
    private void renderAlscCoupons() {
        vContainer.removeAllViews();
        if (!CollectionUtils2.isEmpty(itemVos)) {
            if (shelfResult != null) {
                // The banner uses wider side margins (14dp) than the items below it (12dp).
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtils.dp2px(14);
                params.rightMargin = DensityUtils.dp2px(14);
                params.bottomMargin = DensityUtils.dp2px(10);
                params.topMargin = DensityUtils.dp2px(5);
                ShopAlscCouponBannerView view = createBannerView(shelfResult);
                vContainer.addView(view, params);
            }

            for (int i = 0; i < itemVos.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtils.dp2px(12);
                params.rightMargin = DensityUtils.dp2px(12);
                params.bottomMargin = DensityUtils.dp2px(4);
                params.topMargin = DensityUtils.dp2px(0);
                ShopAlscCouponItemView view = createAlscItem(itemVos.get(i), sourceName, shopId, i);
                vContainer.addView(view, params);
            }
        }
        vList.setVisibility(View.VISIBLE);
    }

    private ShopAlscCouponBannerView createBannerView(@NonNull AlscCardCoupon.ShopShelfResult shelfResult) {
        ShopAlscCouponBannerView view = new ShopAlscCouponBannerView(getContext());
        view.update(shelfResult);
        return view;
    }


    /**
     * The loading overlay and the clock animation always switch together, so the spinner never
     * runs while hidden.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            vLoadingLayout.setVisibility(View.VISIBLE);
            vProgress.startAnimate();
        } else {
            vLoadingLayout.setVisibility(View.GONE);
            vProgress.stopAnimate();
        }
    }

    /**
     * Adds untaken VIP coupons, with one header built from the first match. When any of these
     * coupons is taken, every VIP bonus coupon in the same list is flagged as no longer takeable.
     * The header text is also replaced with the success tips. The existing item views are not
     * rebuilt here.
     */
    private void addVipCouponViews(List<CouponInfo> coupons) {
        boolean headerAdded = false;
        LinearLayout.LayoutParams params = createItemParams();
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            CouponInfo coupon = coupons.get(i);
            if (coupon.getStatus() != CouponInfo.CouponStatus.TAKEN && coupon.getConditionType() == CouponInfo.ConditionType.VIP) {
                if (!headerAdded) {
                    headerAdded = true;
                    addRedPacketHeader(coupon);
                }

                createCouponItem(params, coupon).setTakeCouponListener(new CouponTakeListener() {
                    @Override
                    public void onTakeSuccess(CouponInfo coupon) {
                        markVipBonusesUnavailable();
                        exchangeDescView.setText(coupon.getExchangeSuccessTips());
                    }

                    @Override
                    public void onTakeFailure(CouponInfo coupon) {

                    }

                    private void markVipBonusesUnavailable() {
                        // This is the parameter list passed to addVipCouponViews, which hides the
                        // coupons field inside this listener.
                        int size = coupons.size();
                        for (int i = 0; i < size; i++) {
                            CouponInfo c = coupons.get(i);
                            if (c.isVIPBounsHongbao()) {
                                c.setVIPBonusHongbaoCanNotTaken(true);
                            }
                        }
                    }
                });
            }
        }
    }

    private void addNormalCouponViews(List<CouponInfo> coupons) {
        // The divider is skipped when the container is still empty, that is when no VIP section
        // came first. Example: two VIP coupons and one normal coupon give a header, two items, a
        // divider and then the normal item.
        boolean divided = vContainer.getChildCount() == 0;
        LinearLayout.LayoutParams params = createItemParams();
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            // Only the condition type and isAvailable are checked here; the taken status is not.
            if (coupons.get(i).getConditionType() == CouponInfo.ConditionType.NORMAL && coupons.get(i).isAvailable()) {
                CouponInfo coupon = coupons.get(i);
                if (!divided) {
                    divided = true;
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1));
                    param.leftMargin = DensityUtils.dp2px(12);
                    param.rightMargin = DensityUtils.dp2px(12);
                    param.topMargin = DensityUtils.dp2px(7);
                    param.bottomMargin = DensityUtils.dp2px(11);
                    divider.setLayoutParams(param);
                    divider.setBackgroundColor(0x0d000000);
                    vContainer.addView(divider);
                }
                createCouponItem(params, coupon);
            }
        }
    }

    /**
     * Adds every TAKEN coupon, of any condition type, under a single header placed before the
     * first one.
     */
    private void addTakenCouponViews(List<CouponInfo> coupons) {
        boolean headerAdded = false;
        LinearLayout.LayoutParams params = createItemParams();
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            if (coupons.get(i).getStatus() == CouponInfo.CouponStatus.TAKEN) {
                CouponInfo coupon = coupons.get(i);
                if (!headerAdded) {
                    headerAdded = true;
                    addTakenHeader();
                }
                createCouponItem(params, coupon);
            }
        }
    }

    /**
     * Inflated without a parent, so the container applies its default layout params.
     * exchangeDescView is replaced on every call, and later take-success tips go to the most
     * recent header.
     */
    private void addRedPacketHeader(CouponInfo coupon) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sp_item_coupon_header, null);

        TextView tvCouponTypeName = rootView.findViewById(R.id.tv_coupon_type_name);
        if (coupon.getConditionType() == CouponInfo.ConditionType.VIP) {
            tvCouponTypeName.setText("超级会员特权");
        }
        exchangeDescView = rootView.findViewById(R.id.tv_exchange_desc);
        exchangeDescView.setText(coupon.getExchangeDescription());

        vContainer.addView(rootView);
    }

    /**
     * Reuses the coupon header layout but hides its description line.
     */
    private void addTakenHeader() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sp_item_coupon_header, null);

        TextView tvCouponTypeName = rootView.findViewById(R.id.tv_coupon_type_name);
        tvCouponTypeName.setText("已有红包");
        TextView tvTakenDesc = rootView.findViewById(R.id.tv_exchange_desc);
        tvTakenDesc.setVisibility(View.GONE);

        vContainer.addView(rootView);
    }

    /**
     * Adds the item to the container right away and returns it, so the VIP section can attach a
     * take listener. The params object is shared by every item in a section.
     */
    private ShopCouponItemView createCouponItem(LinearLayout.LayoutParams params, CouponInfo coupon) {
        ShopCouponItemView view = new ShopCouponItemView(getContext());
        view.setLayoutParams(params);
        view.update(shopId, coupon, ShopCouponsDialog.this);
        vContainer.addView(view);
        return view;
    }


    /**
     * Unlike createCouponItem, this does not add the view; renderAlscCoupons adds it with its own
     * margins.
     */
    private ShopAlscCouponItemView createAlscItem(@NonNull AlscCardCoupon.ItemVO item, @NonNull String shopCategoryName,
                                                  @NonNull String shopId, int index) {
        ShopAlscCouponItemView view = new ShopAlscCouponItemView(getContext());
        view.update(item, shopCategoryName, shopId, index, 1);
        return view;
    }

    /**
     * 12dp side margins and 5dp above and below, so adjacent items end up 10dp apart.
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(12);
        params.rightMargin = DensityUtils.dp2px(12);
        params.bottomMargin = DensityUtils.dp2px(5);
        params.topMargin = DensityUtils.dp2px(5);
        return params;
    }

    /**
     * Redraws the active tab when a ShoppingEvent arrives. For regular coupons this reuses the
     * cache when one exists, so no new request is made.
     */
    public void onEvent(ShoppingEvent event) {
        switch (couponType) {
            case TYPE_ALSC_COUPON:
                renderAlscCoupons();
                break;

            default:
                fetchCoupons();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means onEvent only fires while the dialog
        // window is attached.
        EventBus2.getInstance().register(this);
        UTTrackerUtil.dialogAppear(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
        UTTrackerUtil.dialogDisappear(this);
    }

    /**
     * 优惠券弹窗
     */
    @Override
    public String getPageName() {
        // Fixed page name reported through PageTrackable for the appear and disappear tracking
        // calls.
        return "Page_ShopPresent";
    }

    /**
     * spmb
     */
    @Override
    public String getSpmb() {
        return "15005001";
    }
}
