/*
 * Shows the shop header card of a coordinated scrolling screen. It holds the shop name, a
 * recommendation and delivery label, a status badge, promotion chips with an overflow button, and
 * a coupon strip. onShopBound fills every view from a ShopInfo3 and attaches the status presenter,
 * which later calls refreshStatus to redraw the badge. getStablePosition, getScrollDownRange and
 * getScrollUpRange give the resting top and the travel in each direction. The nested Behavior
 * turns a scroll dependency into a position with those values and, when scrolling up, also shrinks
 * the background padding and fades the main layout using the shared padding and defaultPadding
 * fields.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.Promotion2;
import me.ele.Recommend;
import me.ele.ResourceUtils2;
import me.ele.SafeClickListener;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;
import me.ele.ViewUtils3;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.ChoiceStatusPresenter;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;
import me.ele.shopping.ui.shop.widget.ShopCouponPromotionDialog;
import me.ele.shopping.ui.shop.widget.ShopHeaderCouponView;

/**
 * The coordinator attaches Behavior automatically, so this card's vertical position comes from
 * Behavior.setPosition rather than from its layout params.
 */
@CoordinatorLayout.DefaultBehavior(ChoiceInfoContent.Behavior.class)
public class ChoiceInfoContent extends BaseChoiceContent implements ChoiceStatusPresenter.ChoiceStatusCallback {

    @BindView(R.id.btn_capture) TextView vShopName;
    @BindView(R.id.middle) TextView vLabel;

    /**
     * Shown and hidden together with vSpace by updateStatus.
     */
    @BindView(me.ele.R.id.welcome_container) TextView vStatus;
    @BindView(me.ele.R.id.pay_switch) Space vSpace;

    /**
     * Its alpha is faded by Behavior.scrollContent while scrolling up.
     */
    @BindView(R.id.btn_gallery) ViewGroup vLayout;
    /**
     * Its left and right padding is animated by Behavior.scrollContent.
     */
    @BindView(R.id.camera) View vBackground;
    @BindView(R.id.btn_flash) ViewGroup vPromotionContainer;
    @BindView(me.ele.R.id.fake_tool_bar) ShopHeaderCouponView vCouponLayout;

    /**
     * Set in onShopBound; the click listeners, the more button and updateStatus read this field at
     * run time, so a shop must be bound first.
     */
    private Shop2 shopInfo;

    /**
     * defaultPadding stays at 10dp; padding is the start padding that Behavior scales down and
     * restores.
     */
    private int defaultPadding;
    private int padding;

    private ChoiceStatusPresenter presenter;

    public ChoiceInfoContent(Context context) {
        this(context, null);
    }

    public ChoiceInfoContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceInfoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The presenter is looked up per hosting activity, so the view must sit in an activity
        // context.
        presenter = ChoiceStatusPresenter.of(ContextUtils.getActivity(this));

        // 10dp in pixels, e.g. 30px at a display density of 3.
        defaultPadding = DisplayUtils.dp2px(10.0F);
        padding = defaultPadding;
        // This dereferences vBackground, so the superclass constructor must already have bound the
        // views.
        setBackgroundPadding(padding, defaultPadding);

        // Lets this view take part in nested scrolling; Behavior then accepts only vertical scroll
        // axes.
        setNestedScrollingEnabled(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_info;
    }

    /**
     * Only the left and right padding change; the current top and bottom padding are read back and
     * kept.
     */
    public void setBackgroundPadding(@Px int start, @Px int end) {
        vBackground.setPadding(start, vBackground.getPaddingTop(), end, vBackground.getPaddingBottom());
    }

    @Override
    public void onShopBound(final ShopInfo3 shopData, boolean locationChanged) {
        super.onShopBound(shopData, locationChanged);
        shopInfo = shopData.getShop();
        vShopName.setText(shopInfo.getName());
        // The listener reads the shopInfo field when clicked, so after a rebind it opens the
        // detail route for the newest shop.
        vShopName.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                ActionRouter.from(getContext(), "eleme://restaurant_detail")
                        .with("restaurant_id", shopInfo.getId()).start();
                EventTracker.trackEvent(ChoiceInfoContent.this, 3895, "type", 0);
                // Tracking errors are caught and printed so that a click never crashes the screen.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindLabel(shopInfo);

        refreshPromotions();
        bindCoupon(shopInfo.getId());

        presenter.attach(shopInfo, this);
        updateStatus();
    }

    private void updateStatus() {
        // The badge and its spacer appear only when the presenter reports a status; the badge
        // background is a left-to-right gradient built from the presenter's colors.
        if (presenter.hasStatus(shopInfo)) {
            vStatus.setVisibility(VISIBLE);
            vSpace.setVisibility(VISIBLE);
            final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, presenter.getStatusBackgroundColors(shopInfo));
            ViewUtils3.setBackground(vStatus, drawable);
            vStatus.setTextColor(presenter.getStatusTextColor(shopInfo));
            vStatus.setText(presenter.getStatusText(shopInfo));
        } else {
            vStatus.setVisibility(GONE);
            vSpace.setVisibility(GONE);
        }
    }

    private void bindCoupon(final String shopId) {
        // shopId is captured final, so the coupon dialog always opens in COUPON mode for the shop
        // passed at bind time.
        vCouponLayout.bindShop(shopId);
        vCouponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCouponPromotionDialog dialog = new ShopCouponPromotionDialog(v.getContext());
                dialog.setShopAndMode(shopId, ShopCouponPromotionDialog.Mode.COUPON);
                dialog.show();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshPromotions() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing first keeps repeated binds from stacking duplicate chips.
        vPromotionContainer.removeAllViews();

        for (int i = 0, size = CollectionUtils.size(shopInfo.getPromotions()); i < size; ++i) {
            RoundButton button = (RoundButton) inflater.inflate(R.layout.sp_view_choice_shop_promotion, vPromotionContainer, false);

            button.setText(((Promotion2) shopInfo.getPromotions().get(i)).getDescription());

            // -2 is WRAP_CONTENT in both directions, so each chip takes its natural width before
            // the overflow check.
            vPromotionContainer.addView(button, new LinearLayout.LayoutParams(-2, -2));
        }

        // If there's not enough space for all promotions, must use "more" button
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Deferred to a later main-thread message so the chips have been laid out; before
                // layout, getLayout can return null and no ellipsis would be found.
                final int count = vPromotionContainer.getChildCount();
                for (int i = 0; i < count; ++i) {
                    TextView textView = (TextView) vPromotionContainer.getChildAt(i);
                    // At the first truncated chip i, every chip from i onward is dropped and a
                    // more button is added; e.g. four chips with chip 2 truncated leave chips 0
                    // and 1 plus the more button.
                    if (isTextEllipsized(textView)) { // Show "more" button
                        // Views are gathered before removal because removing while indexing by j
                        // would shift the remaining children.
                        final List<View> futureViews = new ArrayList<>();
                        for (int j = i; j < count; ++j) {
                            futureViews.add(vPromotionContainer.getChildAt(j));
                        }
                        for (View view : futureViews) {
                            vPromotionContainer.removeView(view);
                        }

                        final View more = createMoreButton();
                        if (i == 0) { // First promotion is already truncated: let it fill the row
                            // The truncated chip was removed above and is re-added with width 0
                            // and weight 1, so it fills what is left and the more button still
                            // fits.
                            vPromotionContainer.addView(textView, new LinearLayout.LayoutParams(0, -2, 1));
                            vPromotionContainer.addView(more);
                        } else {
                            vPromotionContainer.addView(createMoreButton());
                            // A second deferred check runs after the new layout; if the more
                            // button itself is truncated, the chip before it gets weight 1 so it
                            // shrinks and leaves room.
                            MainHandler.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    int last = vPromotionContainer.getChildCount() - 1;
                                    TextView lastTextView = (TextView) vPromotionContainer.getChildAt(last);
                                    if (isTextEllipsized(lastTextView)) {
                                        vPromotionContainer.getChildAt(last - 1).setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        });

        // Visibility is decided now from the inflated count; the deferred trimming never empties a
        // non-empty row because it always adds the more button.
        if (vPromotionContainer.getChildCount() != 0) {
            vPromotionContainer.setVisibility(VISIBLE);
        } else {
            vPromotionContainer.setVisibility(GONE);
        }
    }

    /**
     * Returns true when any line of the laid-out text is ellipsized, and false when the view has
     * no Layout yet.
     */
    private boolean isTextEllipsized(TextView textView) {
        final Layout layout = textView.getLayout();
        if (layout != null) {
            for (int i = 0, len = layout.getLineCount(); i < len; ++i) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private View createMoreButton() {
        // Inflated without a parent, so LayoutParams are set explicitly for the later addView.
        RoundButton button = (RoundButton) inflate(getContext(), R.layout.sp_view_choice_shop_promotion, null);
        button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        button.setText("···");

        button.measure(0, 0); // 测量按钮大小
        // measure(0, 0) is an UNSPECIFIED measure, so the height is the natural height; making
        // that the minimum width keeps the button at least square, e.g. 60px tall gives at least
        // 60px wide.
        button.setMinimumWidth(button.getMeasuredHeight());

        // Debounced so rapid taps open one dialog; the dialog lists every promotion of the
        // currently bound shop.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                new PromotionDialog(getContext(), shopInfo.getPromotions()).show();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return button;
    }

    /**
     * Builds "# recommendation" and "# delivery time", adding the wide spacer only when a
     * recommendation came first; with neither, the label becomes an empty string.
     */
    private void bindLabel(Shop2 shopInfo) {
        boolean hasNext = false;

        final StringBuilder text = new StringBuilder();
        final Recommend recommend = shopInfo.getRecommend();
        if (recommend != null && !TextUtils.isEmpty(recommend.getText())) {
            hasNext = true;
            text.append("# ").append(recommend.getText());
        }
        // Only a positive delivery time is shown; zero or negative values are left out.
        if (shopInfo.getDeliverSpent() > 0) {
            if (hasNext)
                text.append("          ");
            text.append("# ").append(ResourceUtils2.getString(R.string.sp_shop_info_delivery_spent, shopInfo.getDeliverSpent()));
        }

        vLabel.setText(text.toString());
    }

    /**
     * 底部悬浮位置
     */
    public int getStablePosition() {
        // Half the screen below the toolbar, minus 1.5 toolbar heights; e.g. screen 1920 and
        // toolbar 168 give 1752 / 2 - 252 = 624.
        return ((DisplayUtils.getScreenHeight() - DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this))) / 2
                - (int) (DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this)) * 1.5F));
    }

    /**
     * 悬浮位置→店铺名可见最高处
     */
    public int getScrollDownRange() {
        // Distance the card may move down from its resting top, as used by Behavior when the
        // dependency is positive.
        return getTotalScrollRange() - getStablePosition();
    }

    /**
     * 悬浮位置→顶部商家模块
     */
    public int getScrollUpRange() {
        // Distance the card may move up; e.g. 624 + 400 height - 168 = 856, so at full ratio its
        // top reaches -232 and its bottom sits at the toolbar's bottom edge.
        return getStablePosition() + getHeight() - DisplayUtils.getToolbarHeight(ContextUtils.getActivity(this));
    }

    @Override
    public void refreshStatus() {
        updateStatus();
    }

    public static class Behavior extends BaseChoiceContent.Behavior {

        /**
         * Each Behavior instance keeps its own interpolator for the padding and alpha curves.
         */
        private ScrollInterpolator interpolator = new ScrollInterpolator();

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, BaseChoiceContent child) {
            layoutContent(parent, (ChoiceInfoContent) child);
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, BaseChoiceContent child, float dependency, float pixelPerRatio) {
            scrollContent(parent, (ChoiceInfoContent) child, dependency, pixelPerRatio);
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            return acceptNestedScroll(coordinatorLayout, (ChoiceInfoContent) child, directTargetChild, target, nestedScrollAxes, type);
        }

        public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, ChoiceInfoContent child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            // Only vertical nested scrolls are accepted; other axes pass through this card
            // untouched.
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        public void layoutContent(CoordinatorLayout parent, ChoiceInfoContent child) {
            // After each layout, the card returns to its resting position.
            setPosition(child.getStablePosition());
        }

        public void scrollContent(CoordinatorLayout parent, ChoiceInfoContent child, float dependency, float pixelPerRatio) {
            final int position;
            // The sign of dependency picks the direction: a negative value moves the card up by
            // the up range scaled by pixelPerRatio, and a positive value moves it down by the down
            // range scaled by dependency.
            if (dependency < 0) { // Down
                position = child.getStablePosition() - (int) (child.getScrollUpRange() * pixelPerRatio);
                setPosition(position);
            } else if (dependency > 0) { // Up
                position = child.getStablePosition() + (int) (child.getScrollDownRange() * dependency);
                setPosition(position);

                // Start and end padding shrink together over the 0 to 0.2 window of dependency,
                // while the alpha fades over the 0.6 to 1 window.
                final int newPadding = (int) (child.padding * (1 - interpolator.interpolate(dependency, 0, 0.2f)));
                child.setBackgroundPadding(newPadding, newPadding);
                child.vLayout.setAlpha(1 - interpolator.interpolate(dependency, 0.6f, 1));
            } else { // No dependency
                position = child.getStablePosition();
                setPosition(position);

                // At rest, the start padding returns to padding, the end padding to
                // defaultPadding, and the layout to full opacity.
                child.setBackgroundPadding(child.padding, child.defaultPadding);
                child.vLayout.setAlpha(1);
            }
        }
    }
}
