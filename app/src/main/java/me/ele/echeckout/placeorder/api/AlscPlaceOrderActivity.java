/*
 * Base screen for placing an order: it inflates one fixed layout and shapes it either as a full
 * page or as a bottom sheet ("popup" or "float" style), depending on intent extras. onCreate reads
 * those extras before setContentView, then init finds the views, sizes the sheet, builds the
 * presenter and hands the recycler, header and footer containers to subclass hooks. Subclasses
 * supply the business type and the bizInit and bizDestroy hooks. Scroll events and the first
 * render both call updateBackground, which keeps a background image aligned with the scrolling
 * body through the shared bgToTopScrollY offset. Teardown runs through destroyOnce, so bizDestroy
 * happens at most once whether back press or onDestroy comes first.
 */
package me.ele.echeckout.placeorder.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.AlscPlaceOrderView;
import me.ele.echeckout.placeorder.biz.AlscUltronBodyOnScrollListener;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.placeorder.biz.ui.widget.AlscPlaceOrderHeader;
import me.ele.echeckout.ultronage.biz.preload.UltronRequestPreloadManager;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronActivity;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public abstract class AlscPlaceOrderActivity extends AlscUltronActivity implements AlscPlaceOrderView, AlscUltronBodyOnScrollListener.OnScrolledCallback {

    /**
     * Fallback used when the backend sends an empty brand color; it matches the hard-coded
     * 0xFFFF6200 defaults used when parsing fails.
     */
    public static final String DEFAULT_BRAND_COLOR = "#FF6200";
    private static final boolean LOG = true;
    private static final String TAG = "AlscPlaceOrderActivity";
    protected View mBackgroundView;
    protected RecyclerView mBodyContainer;
    protected String mBrandThemeColor;
    protected RelativeLayout mContainer;
    protected ConstraintLayout mContainerLayout;
    protected AlscRoundedFrameLayout mContainerWrapper;
    protected LinearLayout mFooterContainer;
    protected LinearLayout mHeaderContainer;
    protected AlscPlaceOrderHeader mPlaceOrderHeader;
    protected LinearLayout mPopupHeaderContainer;
    /**
     * Set after bizDestroy runs, so a back press followed by onDestroy tears business state down
     * only once.
     */
    private boolean isDestroyed = false;
    /**
     * Scroll offset at which the background's bottom was last aligned with the body's first item;
     * updateBackground subtracts it from the total scroll to get how far the background moves.
     */
    private int bgToTopScrollY = 0;
    protected boolean mIsPopup = false;
    protected boolean isFloatStyle = false;
    /**
     * Fraction of the screen height used by sheet modes; stays 1.0 in full-page mode because it is
     * only read when a sheet flag is set.
     */
    protected float mHeightScale = 1.00f;

    /**
     * A single listener instance: it forwards scroll events to onScrolled, and updateBackground
     * reads the vertical offset it accumulates.
     */
    @NonNull
    private final AlscUltronBodyOnScrollListener alscUltronBodyOnScrollListener = new AlscUltronBodyOnScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WmLogger.log(TAG, "onCreate");
        // Must run before setContentView and init, because initPopupStyle, createContainer and
        // addSkeletonView read the flags it sets; it also queues the bottom-in enter animation for
        // sheet modes.
        getPopupConfig();
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.ec_fragment_place_order);
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // Sheet modes slide out downward; the exit animation is set right after super.finish so it
        // applies to this transition.
        if (mIsPopup || isFloatStyle) {
            overridePendingTransition(0, R.anim.dialog_bottom_out);
        }
    }

    private void getPopupConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Each extra is read in its own try, so a failure on one leaves the others at their
            // defaults.
            try {
                mIsPopup = bundle.getBoolean("isPopup", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                isFloatStyle = bundle.getBoolean("quickBuyFloatFlag", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mIsPopup || isFloatStyle) {
                try {
                    // Default is 0.9; out-of-range values are corrected later in initPopupStyle.
                    mHeightScale = bundle.getFloat("heightScale", 0.9f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overridePendingTransition(R.anim.dialog_bottom_in, 0);
            }
        }
    }

    private void initPopupStyle() {
        if (mIsPopup || isFloatStyle) {
            FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) mContainerLayout.getLayoutParams();
            int containerHeight = ScreenUtil2.getScreenHeight();
            // Only a fraction strictly between 0 and 1 is honored; anything else falls back to
            // 90%. Example: a 2000 px screen with scale 0.75 gives 1500 px, while scale 1.0 or 0
            // gives 1800 px. The multiply-assign truncates back to int.
            if (mHeightScale > 0 && mHeightScale < 1) {
                containerHeight *= mHeightScale;
            } else {
                containerHeight *= 0.9;
            }
            containerLayoutParams.height = containerHeight;
            mContainerLayout.setLayoutParams(containerLayoutParams);
            // Sheet modes hide the full-page header and show the popup header container instead.
            mPlaceOrderHeader.setVisibility(View.GONE);
            mPopupHeaderContainer.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBodyContainer.getLayoutParams();
            // Popup mode leaves a 12dp gap above the list; float style starts it flush. The margin
            // is written into the existing params object.
            params.setMargins(0, mIsPopup ? ScreenUtil2.dpToPx(12) : 0, 0, 0);

            RelativeLayout.LayoutParams containerWrapperLayoutParams = (RelativeLayout.LayoutParams) mContainerWrapper.getLayoutParams();
            // The rounded wrapper gets the same height as the root layout, so its clipped shape
            // matches the sheet.
            containerWrapperLayoutParams.height = containerHeight;
            mContainerWrapper.setLayoutParams(containerWrapperLayoutParams);

            if (isFloatStyle) {
                // updateBrandBackground returns early in float style, so this drawable is not
                // replaced later.
                mBackgroundView.setBackground(getResources().getDrawable(R.drawable.ec_alsc_place_order_float_bg));
            }
        }
    }

    @Override
    protected void addSkeletonView(AlscSkeletonView skeletonView) {
        // In sheet modes the skeleton goes inside the rounded wrapper, so it stays within the
        // sheet's bounds.
        if (mIsPopup || isFloatStyle) {
            mContainerWrapper.addView(skeletonView);
        } else {
            super.addSkeletonView(skeletonView);
        }
    }

    @Override
    protected void addErrorView(FrameLayout errorView) {
        // Only popup mode redirects the error view; float style uses the base class placement.
        if (mIsPopup) {
            mContainerWrapper.addView(errorView);
        } else {
            super.addErrorView(errorView);
        }
    }

    @NonNull
    @Override
    protected AlscUltronBasePresenter createPresenter(Intent intent) {
        // createContainer also sets the wrapper's corner radii and reads the found views, so the
        // presenter must be built after initViews.
        return new AlscPlaceOrderPresenter(this, this, getLifecycle(), createContainer(), intent, getPlaceOrderBusinessType());
    }

    @Override
    public void updateBodyPadding() {
        // Acts only while the top padding is still 0 and the header is visible, so padding already
        // set by the layout listener in init is kept. measure(0, 0) uses unspecified specs, giving
        // the header's natural height.
        if (mBodyContainer != null && mBodyContainer.getPaddingTop() == 0 && mPlaceOrderHeader != null && mPlaceOrderHeader.getVisibility() == View.VISIBLE) {
            mPlaceOrderHeader.measure(0, 0);
            mBodyContainer.setPadding(mBodyContainer.getPaddingLeft(), mPlaceOrderHeader.getMeasuredHeight(), mBodyContainer.getPaddingRight(), mBodyContainer.getPaddingBottom());
        }
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }

    protected void init() {
        WmLogger.log(TAG, "init");
        initViews();
        // Without the body recycler nothing can render, so this reports an error event, logs it
        // and finishes before any listener, presenter or receiver is attached.
        if (mBodyContainer == null) {
            APFAnswers.getInstance().trackEventWithLevel("alscPlaceOrderError", new HashMap<String, Object>() {{
                put("error", "mBodyContainer is null, finish");
            }}, new HashMap<String, String>() {}, "AlscTradeModule", LogLevel2.Error);
            logE("mBodyContainer is null, finish");
            finish();
            return;
        }
        // Must follow initViews, because it dereferences the found views without null checks.
        initPopupStyle();

        setupAlscUltronPresenter();
        if (mPlaceOrderHeader != null) {
            mPlaceOrderHeader.setBackOnClickListener(v -> onBackPressed());
            // isElder returns false here; subclasses that override it get a larger title.
            if (isElder()) {
                mPlaceOrderHeader.setTitleTextSize(23);
            }
            // 首次布局后，将mBodyContainer的paddingTop设置为mPlaceOrderHeader的高度
            mPlaceOrderHeader.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so it runs only on the first layout and
                    // later header size changes do not re-pad. bottom - top is the header height:
                    // a 168 px header gives 168 px of top padding, so the first item starts below
                    // the overlaid header.
                    mPlaceOrderHeader.removeOnLayoutChangeListener(this);
                    if (mBodyContainer != null) {
                        // 直接认为paddingTop=headerView的高度
                        mBodyContainer.setPadding(mBodyContainer.getPaddingLeft(), bottom - top, mBodyContainer.getPaddingRight(), mBodyContainer.getPaddingBottom());
                    }
                }
            });
        }
        // This listener feeds onScrolled, and through it updateBackground.
        if (mBodyContainer != null) {
            //增加滚动监听
            mBodyContainer.addOnScrollListener(alscUltronBodyOnScrollListener);
        }

        // Subclass setup runs last, after the presenter, header and scroll listener are ready.
        bizInit(getIntent(), new PlaceOrderViews(mContainerLayout, mPlaceOrderHeader, mHeaderContainer, mBodyContainer,
                mFooterContainer));

        // Paired with the unregister in onDestroy; onReceive checks the same action string.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mAddressChangeReceiver,
                new IntentFilter("OrderAddressChangedNotification"));
    }

    protected abstract void bizInit(Intent intent, @NonNull PlaceOrderViews views);


    protected void initViews() {
        mContainer = findViewById(R.id.echeckout_fragment);
        // Taps that reach the outermost container, not consumed by a child, close the screen.
        mContainer.setOnClickListener(v -> {
            finish();
        });
        mContainerWrapper = findViewById(R.id.body_container_wrapper);
        mContainerLayout = findViewById(R.id.root_layout);
        mPlaceOrderHeader = findViewById(R.id.place_order_header);
        mBodyContainer = findViewById(R.id.body_container);
        mHeaderContainer = findViewById(R.id.header_container);
        mFooterContainer = findViewById(R.id.footer_container);
        mBackgroundView = findViewById(R.id.echeckout_bg);
        mPopupHeaderContainer = findViewById(R.id.popup_header);
    }

    private LayoutTypeProvider createContainer() {
        RecyclerLayoutHolder holder = new RecyclerLayoutHolder();
        holder.recyclerView = mBodyContainer;
        // Float style uses the popup header container as the recycler's header slot; the other
        // modes use the regular header container.
        if (isFloatStyle) {
            holder.headerLayout = mPopupHeaderContainer;
            // Float and popup modes set the first four radius values to 24dp and the last four to
            // 0; full-page mode sets all eight to 0.
            mContainerWrapper.setRadius(new float[]{
                    ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(24),
                    ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(24),
                    0, 0,
                    0, 0
            });
        } else {
            holder.headerLayout = mHeaderContainer;
            if (mIsPopup) {
                mContainerWrapper.setRadius(new float[]{
                        ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(24),
                        ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(24),
                        0, 0,
                        0, 0
                });
            } else {
                mContainerWrapper.setRadius(new float[]{
                        0, 0,
                        0, 0,
                        0, 0,
                        0, 0
                });
            }
        }
        holder.footerLayout = mFooterContainer;
        return holder;
    }

    /**
     * Passed to the presenter in createPresenter.
     */
    public abstract OrderType getPlaceOrderBusinessType();

    @Override
    public void onOwnerRendererPage() {
        // Positions the background once the page has first rendered, before any scroll has
        // happened.
        updateBackground();

        if (mFooterContainer != null) {
            mFooterContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // One-shot listener. Bottom padding becomes the footer's measured height plus
                    // 104dp. Example: a 150 px footer at density 3 gives 150 + 312 = 462 px.
                    mFooterContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mBodyContainer.setPadding(
                            mBodyContainer.getPaddingLeft(),
                            mBodyContainer.getPaddingTop(),
                            mBodyContainer.getPaddingRight(),
                            ScreenUtil2.dpToPx(104) + mFooterContainer.getMeasuredHeight()
                    );
                }
            });
        }
    }

    /**
     * Package-private shared path for onBackPressed and onDestroy.
     */
    void destroyOnce() {
        if (!isDestroyed) {
            bizDestroy();
            isDestroyed = true;
        }
    }

    protected abstract void bizDestroy();

    @Override
    public void onDestroy() {
        // The receiver is unregistered before teardown so no address broadcast arrives during it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAddressChangeReceiver);
        destroyOnce();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Business teardown runs before super, which finishes the activity; the later onDestroy
        // then finds isDestroyed true and skips bizDestroy.
        destroyOnce();
        super.onBackPressed();
    }


    @Override
    public void onScrolled(int dx, int dy) {
        // Every scroll event re-evaluates the background offset.
        updateBackground();
    }

    /**
     * 底部背景图的偏移+滚动
     */
    private void updateBackground() {
        // Popup mode leaves the background where it is. The first child is the first attached
        // child of the recycler, which need not be adapter item 0.
        if (!mIsPopup && mBodyContainer != null) {
            View firstChild = mBodyContainer.getChildAt(0);
            if (firstChild != null) {
                int viewLayoutPosition = ((RecyclerView.LayoutParams) firstChild.getLayoutParams()).getViewLayoutPosition();
                int totalDy = alscUltronBodyOnScrollListener.getTotalDy();
                // Keeps bgToTopScrollY at or below the current total, so scrolling back above the
                // last alignment point moves that point up with it.
                if (totalDy < bgToTopScrollY) {
                    bgToTopScrollY = totalDy;
                }
                int transY;
                // Once the adapter's first item has left the top, or the scroll sits exactly at
                // the alignment point, the background moves 1:1 with scroll measured from that
                // point. Otherwise the background is realigned to the first item. Example: totalDy
                // 100, header 200 px, first child top 160 gives transY -40 and bgToTopScrollY 60.
                if (totalDy == bgToTopScrollY || viewLayoutPosition != 0) {
                    // 背景图随着浮层滚动
                    transY = -(totalDy - bgToTopScrollY);
                } else {
                    // 将背景图底部位置与浮层顶部对齐
                    transY = -mPlaceOrderHeader.getHeight() + firstChild.getTop();

                    // 记录对齐时的滚动偏移
                    bgToTopScrollY = totalDy + transY;
                }
                mBackgroundView.setTranslationY(transY);
            }
        }
    }

    public PlaceOrderDelegate getAlscPlaceOrderPresenter() {
        // Plain cast: it throws ClassCastException if the presenter does not implement
        // PlaceOrderDelegate.
        return (PlaceOrderDelegate) getAlscUltronPresenter();
    }

    /**
     * Logging helpers that tag every message with this class's TAG.
     */
    private static void logI(@NonNull String s) {
        CheckoutLogger.info(TAG, s);
    }

    private static void logW_r(@NonNull String s) {
        CheckoutLogger.warn(TAG, s);
    }

    private static void logE(@NonNull String s) {
        CheckoutLogger.error(TAG, s);
    }

    @Override
    public void scrollToComponent(@NonNull IDMComponent idmComponent) {
        // The component's index in the data context's list is used directly as the adapter
        // position; if the component is absent, the index is -1 and nothing scrolls.
        int index = getAlscUltronPresenter().getDMContext().getComponents().indexOf(idmComponent);
        if (index != -1) {
            mBodyContainer.smoothScrollToPosition(index);
        }
    }

    @Override
    public void scrollToComponent(@NonNull String containerId) {
        // Looks the component up by container id; when nothing is found, no scroll happens.
        IDMComponent idmComponent = getAlscUltronPresenter().getWritebacker().queryComponent(containerId);
        if (idmComponent != null) {
            scrollToComponent(idmComponent);
        }
    }

    @Override
    public void updateBrandBackground(String color) {
        // Float style keeps its own background drawable and header color.
        if (isFloatStyle) {
            return;
        }
        // The header falls back to the default orange when parseColor throws, for example on null,
        // empty or malformed input.
        int headerColor = 0xFFFF6200;

        try {
            headerColor = Color.parseColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mPlaceOrderHeader.setBackgroundColor(headerColor);
        // Empty input uses DEFAULT_BRAND_COLOR; malformed non-empty input falls back to the same
        // orange inside getBrandBackground.
        mBackgroundView.setBackground(getBrandBackground(TextUtils.isEmpty(color) ? DEFAULT_BRAND_COLOR : color));
    }

    @Override
    public void setBrandThemeColor(String color) {
        // Only stored here; getBrandThemeBtnColorDrawable reads it later.
        mBrandThemeColor = color;
    }

    @Override
    public Drawable getBrandThemeBtnColorDrawable() {
        // Returns null when no theme color is set or it fails to parse, so callers must handle
        // null; otherwise a rectangle with 20dp corners in that color.
        GradientDrawable mGradientDrawable = null;
        try {
            if (!TextUtils.isEmpty(mBrandThemeColor)) {
                mGradientDrawable = new GradientDrawable();
                mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                mGradientDrawable.setColor(Color.parseColor(mBrandThemeColor));
                mGradientDrawable.setCornerRadius(ScreenUtil2.dpToPxRounded(20));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGradientDrawable;
    }

    private Drawable getBrandBackground(String color) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        // Linear gradient from the brand color to a fixed light gray, in GradientDrawable's
        // default top-to-bottom orientation.
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int start = 0xFFFF6200;
        int end = 0xFFF3F6F8;

        try {
            start = Color.parseColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mGradientDrawable.setColors(new int[]{start, end});

        return mGradientDrawable;
    }

    /**
     * On an address change, every preloaded request cache is cleared, so later requests are not
     * served from cache.
     */
    private BroadcastReceiver mAddressChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("OrderAddressChangedNotification".equals(intent.getAction())) {
                UltronRequestPreloadManager.getInstance().clearAllCache();
            }
        }
    };

    /**
     * Scrolls by raw adapter position and logs the request.
     */
    public void scrollToPosition(int position) {
        WmLogger.log(TAG, "scrollToPosition position=" + position);
        mBodyContainer.smoothScrollToPosition(position);
    }

    protected boolean isElder() {
        return false;
    }

    /**
     * Adds into the popup header container, which initPopupStyle makes visible only in sheet
     * modes.
     */
    protected void addPopupHeader(View header) {
        mPopupHeaderContainer.addView(header);
    }
}
