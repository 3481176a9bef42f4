/*
 * Shows a shop's header: its name, a label line, a status notice, promotion chips and a coupon
 * view, all filled again on each onDataChanged. The status helper counts down to closing and calls
 * onCountDownFinished, which binds the status again. Promotion chips are inflated in one go, and
 * then, in a posted main-thread pass, the first ellipsized chip and the chips after it give way to
 * a "more" button that opens a dialog listing every promotion. The Behavior puts the view at a
 * resting position worked out from the screen and, as the shared offset changes, moves it, narrows
 * the background inset and fades the content.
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

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils2;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.BadgeInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.ui.shop.widget.ShopCouponsDialog;
import me.ele.shopping.ui.shop.widget.ShopHeaderCouponView;
import me.ele.shopping.utils.CartSnapshot;

@CoordinatorLayout.DefaultBehavior(ChoiceInfoContent.Behavior.class)
public class ChoiceInfoContent extends BaseChoiceContent implements ShopStatusHelper.CountDownListener {

    @BindView(R.id.layout)
    ViewGroup vLayout;
    @BindView(R.id.shop_name)
    TextView vShopName;
    @BindView(R.id.label)
    TextView vLabel;
    @BindView(R.id.status)
    TextView vStatus;
    @BindView(R.id.space)
    Space vSpace;
    @BindView(R.id.background)
    View vBackground;
    @BindView(R.id.promotion_container)
    ViewGroup vPromotionContainer;
    @BindView(R.id.coupon_layout)
    ShopHeaderCouponView vCouponLayout;

    private Shop2 shop;

    /**
     * Created once per view, from the activity found when the view is constructed.
     */
    private ShopStatusHelper presenter = ShopStatusHelper.create(ActivityUtils.getActivity(this));

    /**
     * padding is the left background inset at rest and the starting inset that shrinks during a
     * pull; defaultPadding is the right inset at rest. Both start at 10 dp.
     */
    private int defaultPadding = DisplayUtils.dp2px(10f);
    private int padding = defaultPadding;

    public ChoiceInfoContent(Context context) {
        this(context, null);
    }

    public ChoiceInfoContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceInfoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // vBackground is used here, so the base constructor must already have inflated and bound
        // the layout.
        setBackgroundPadding(padding, defaultPadding);
        setNestedScrollingEnabled(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_info;
    }

    public void setBackgroundPadding(@Px int left, @Px int right) {
        vBackground.setPadding(left, vBackground.getPaddingTop(), right, vBackground.getPaddingBottom());
    }

    @Override
    public void onDataChanged(CartSnapshot snapshot, boolean animated) {
        super.onDataChanged(snapshot, animated);

        shop = snapshot.getShop();

        vShopName.setText(shop.getName());
        // Listeners are replaced on every data change. The route reads the shop field when
        // clicked, so it opens the latest shop.
        vShopName.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                UrlRouter.route(getContext(), "eleme://restaurant_detail").param("restaurant_id", shop.getId()).open();
                TrackUtils.trackEvent(ChoiceInfoContent.this, 3895, "type", 0);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bindLabel(shop);
        bindPromotions();
        bindCoupon(shop.getId());

        // Registers this view for the closing countdown before the status is first bound;
        // onCountDownFinished binds it again later.
        presenter.startClosingCountDown(shop, this);
        bindStatus();
    }

    /**
     * The status text and its spacer are shown or hidden together. When shown, the gradient, text
     * colour and text all come from the helper for the current shop.
     */
    private void bindStatus() {
        if (presenter.showsNotice(shop)) {
            vStatus.setVisibility(View.VISIBLE);
            vSpace.setVisibility(View.VISIBLE);
            GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, presenter.getGradientColors(shop));
            ViewUtils2.setBackground(vStatus, d);
            vStatus.setTextColor(presenter.getTextColor(shop));
            vStatus.setText(presenter.getStatusText(shop));
        } else {
            vStatus.setVisibility(View.GONE);
            vSpace.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is the shop id, passed both to the coupon view and to the coupons dialog opened
     * on click.
     */
    private void bindCoupon(final String coupon) {
        vCouponLayout.setShopId(coupon);
        vCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.show(new ShopCouponsDialog(v.getContext(), coupon));
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the chip row from scratch, with one chip per promotion in list order.
     */
    private void bindPromotions() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        vPromotionContainer.removeAllViews();
        int size = CollectionUtils.size(shop.getPromotions());
        for (int i = 0; i < size; i++) {
            RoundButton button = (RoundButton) inflater.inflate(R.layout.sp_view_choice_shop_promotion, vPromotionContainer, false);
            button.setText(((ShopActivity2) shop.getPromotions().get(i)).getDescription());
            vPromotionContainer.addView(button, new LinearLayout.LayoutParams(-2, -2));
        }

        // Posted so the check runs after the current main-thread work, when the chips may have
        // been laid out; a chip with no Layout yet counts as not ellipsized.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                int childCount = vPromotionContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TextView child = (TextView) vPromotionContainer.getChildAt(i);
                    if (!isEllipsized(child)) {
                        continue;
                    }

                    // From the first ellipsized chip, at index i, that chip and all later ones are
                    // taken out of the row.
                    List<View> views = new ArrayList<>();
                    for (int j = i; j < childCount; j++) {
                        views.add(vPromotionContainer.getChildAt(j));
                    }
                    for (View v : views) {
                        vPromotionContainer.removeView(v);
                    }

                    View moreButton = createMoreButton();

                    // If the very first chip is cut off, it is put back with zero width and weight
                    // 1, so it takes whatever space the more button leaves.
                    if (i == 0) {
                        vPromotionContainer.addView(child, new LinearLayout.LayoutParams(0, -2, 1));
                        vPromotionContainer.addView(moreButton);
                    } else {
                        // For a later chip, only a more button follows the kept chips: A, B, C
                        // with B cut off becomes A, ···. A second post checks whether the more
                        // button is itself ellipsized and, if so, gives the chip before it zero
                        // width and weight 1 so that chip yields the room.
                        vPromotionContainer.addView(createMoreButton());
                        MainHandler.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                TextView lastChild = (TextView) vPromotionContainer.getChildAt(vPromotionContainer.getChildCount() - 1);
                                if (isEllipsized(lastChild)) {
                                    vPromotionContainer.getChildAt(vPromotionContainer.getChildCount() - 2).setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
                                }
                            }
                        });
                    }
                    break;
                }
            }
        });

        // Visibility follows the chip count right after inflation, before the posted trimming
        // runs; the trimming always ends with a more button in the row.
        if (vPromotionContainer.getChildCount() != 0) {
            vPromotionContainer.setVisibility(View.VISIBLE);
        } else {
            vPromotionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when any line has ellipsized characters; false when the TextView has no Layout yet.
     */
    private boolean isEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            for (int i = 0; i < lines; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a "more" chip from the promotion chip layout, showing three middle dots. measure(0,
     * 0) uses unspecified specs to get the chip's natural height, which becomes its minimum width
     * so the chip is at least square. The dialog gets the full promotion list, chips that were
     * removed included.
     */
    private View createMoreButton() {
        RoundButton view = (RoundButton) inflate(getContext(), R.layout.sp_view_choice_shop_promotion, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        view.setText("\u00b7\u00b7\u00b7");
        view.measure(0, 0);
        view.setMinimumWidth(view.getMeasuredHeight());
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                new PromotionDialog(getContext(), shop.getPromotions()).show();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Joins up to two parts, each starting with "# ": the recommendation reason if it is not empty
     * and the delivery time if it is positive, separated by a run of spaces. With neither, the
     * label is empty.
     */
    private void bindLabel(Shop2 shop) {
        StringBuilder stringBuilder = new StringBuilder();

        BadgeInfo recommend = shop.getRecommend();
        if (recommend != null && !TextUtils.isEmpty(recommend.getReason())) {
            stringBuilder.append("# ").append(recommend.getReason());
        }

        if (this.shop.getDeliverSpent() > 0) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("          ");
            }
            stringBuilder.append("# ").append(ResourceUtils.getString(R.string.sp_shop_info_delivery_spent, this.shop.getDeliverSpent()));
        }

        vLabel.setText(stringBuilder.toString());
    }

    @Override
    public void onCountDownFinished() {
        bindStatus();
    }

    /**
     * Resting position: half the screen height below the status bar, minus 1.5 status-bar heights.
     * A 1920 px screen with a 60 px status bar gives 1860 / 2 − 90 = 840.
     */
    public int getStablePosition() {
        return (DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(ActivityUtils.getActivity(this))) / 2 - (int) (DisplayUtils.getStatusBarHeight(ActivityUtils.getActivity(this)) * 1.5f);
    }

    /**
     * How far the view travels downward as a positive offset goes from 0 to 1: the base total
     * scroll range less the resting position.
     */
    public int getScrollDownRange() {
        return getTotalScrollRange() - getStablePosition();
    }

    /**
     * Upward travel. With the view resting at 840, a height of 300 and a status bar of 60, this is
     * 1080, so at fraction 1 the position is 840 − 1080 = −240.
     */
    public int getScrollUpRange() {
        return getStablePosition() + getHeight() - DisplayUtils.getStatusBarHeight(ActivityUtils.getActivity(this));
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceInfoContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();

        /**
         * Accepts only an axis mask that is exactly vertical.
         */
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            return isVerticalScroll(coordinatorLayout, (ChoiceInfoContent) child, directTargetChild, target, nestedScrollAxes, type);
        }

        public boolean isVerticalScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceInfoContent child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        @Override
        public void onAttachContent(CoordinatorLayout parent, ChoiceInfoContent child) {
            setPosition(child.getStablePosition());
        }

        /**
         * A negative offset moves the view up by fraction × getScrollUpRange, and a positive one
         * moves it down by offset × getScrollDownRange. An offset of exactly 0 puts back the
         * resting position, insets and alpha.
         */
        @Override
        public void onScrollProgress(CoordinatorLayout parent, ChoiceInfoContent child, float offset, float fraction) {
            if (offset < 0f) {
                setPosition(child.getStablePosition() - (int) (child.getScrollUpRange() * fraction));
            } else if (offset > 0f) {
                setPosition(child.getStablePosition() + (int) (child.getScrollDownRange() * offset));

                int paddingMax = child.padding;
                // The inset shrinks from padding towards 0 as the offset runs through 0..0.2, the
                // range a pull alone can reach.
                int padding = (int) (paddingMax * (1f - interpolator.computeProgress(offset, 0f, 0.2f)));
                child.setBackgroundPadding(padding, padding);
                // Fading uses the 0.6..1 range, which the offset reaches only during the
                // coordinator's expand animation.
                child.vLayout.setAlpha(1f - interpolator.computeProgress(offset, 0.6f, 1f));
            } else {
                setPosition(child.getStablePosition());

                child.setBackgroundPadding(child.padding, child.defaultPadding);
                child.vLayout.setAlpha(1f);
            }
        }
    }
}
