/*
 * Renders a shop's expanded header details as a vertical, centered stack: rating, monthly sales,
 * delivery mode and time, distance, and a flow of support tags. bindShopInfo fills all of these
 * from one Shop2, adds a tag button per support, and then posts a task that aligns the three
 * separator lines with the distance text once it has a position. Tapping a tag shows its
 * description in a TipPopupWindow that is created once and reused. showReachOnTimeTip depends on
 * bindShopInfo having run, because only that method records the real-on-time tag.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.NumberUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.classic.widget.TipPopupWindow;
import me.ele.shopping.widget.RatingBar;

public class SubInfoUnfoldedLayout extends LinearLayout {
    /**
     * One popup reused for every tag tap and for showReachOnTimeTip; it is created in initView.
     */
    private TipPopupWindow tip;

    @BindView(R.id.navigation_subtitle)
    View vInfoLayout;
    @BindView(R.id.rating_bar)
    RatingBar vRatingBar;
    @BindView(R.id.rating_text)
    TextView vRatingText;
    @BindView(R.id.lower_part_layout)
    TextView vFoodMonthSales;
    @BindView(R.id.food_month_sales_layout)
    View vFoodMonthSalesLayout;
    @BindView(R.id.goodsDesc)
    TextView vDelivery;
    @BindView(R.id.time_used)
    TextView vTimeUsed;
    @BindView(R.id.tv_buy)
    SpanTextView vDistance;
    @BindView(R.id.tag_container)
    FlowLayout vTagContainer;

    @BindView(R.id.left_month_sales_line)
    View vLeftMonthSalesLine;
    @BindView(R.id.left_delivery_line)
    View vLeftDeliveryLine;
    @BindView(R.id.left_distance_line)
    View vLeftDistanceLine;
    /**
     * Holds the button and description of the last support with isRealOnTime true seen by
     * bindShopInfo, or null if none has been seen.
     */
    private Pair<RoundButton, String> reachOnTimeButton;

    public SubInfoUnfoldedLayout(Context context) {
        this(context, null);
    }

    public SubInfoUnfoldedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both funnel here, so initView runs exactly once per
     * instance.
     */
    public SubInfoUnfoldedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this view, which becomes the layout's parent.
        inflate(getContext(), R.layout.sp_shop_header_sub_info_unfolded_layout, this);
        // ViewInjector.inject is called after inflate, so the child views it is given already
        // exist in this view.
        ViewInjector.inject(this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        this.tip = new TipPopupWindow(getContext());
    }

    /**
     * Must run on the main thread, since it changes views directly. A null shop fails on its first
     * call.
     */
    public void bindShopInfo(final Shop2 shop) {

        vRatingBar.setRating(shop.getRating());
        // A rating above 0 is shown as NumberUtils.round(rating, 1) at 16sp with no offset; a
        // rating of 0 or less shows fixed placeholder text at 13sp, shifted down by dp2px(2).
        if (shop.getRating() > 0) {
            vRatingText.setText(String.valueOf(NumberUtils.round(shop.getRating(), 1)));
            vRatingText.setTextSize(16);
            vRatingText.setTranslationY(0);
        } else {
            vRatingText.setText("暂无评分");
            vRatingText.setTextSize(13);
            vRatingText.setTranslationY(DisplayUtils.dp2px(2));
        }
        // Both the separator line and the sales block are hidden unless popularity is positive,
        // for example 0 hides them. The text is still set below either way.
        vLeftMonthSalesLine.setVisibility(shop.getRecentFoodPopularity() > 0 ? VISIBLE : GONE);
        vFoodMonthSalesLayout.setVisibility(shop.getRecentFoodPopularity() > 0 ? VISIBLE : GONE);
        vFoodMonthSales.setText(String.valueOf(shop.getRecentFoodPopularity()));

        vDelivery.setText(shop.getDeliveryMode().getText());
        // A positive value such as 30 is shown as the minutes wrapped in fixed text; 0 or less
        // falls back to a fixed label instead.
        vTimeUsed.setText(shop.getDeliverSpent() > 0 ? "约" + shop.getDeliverSpent() + "分钟" : "配送方式");

        Pair<String, String> formatDistancePair = shop.getFormatDistancePair();
        // The pair's first string becomes a 16sp span and the second a 9sp span, both in the same
        // color, joined in one SpanTextView.
        vDistance.newBuilder()
                .append(SpanTextView.newSpan(formatDistancePair.first)
                        .textColor(0xFF666666)
                        .textSize(16)
                        .textStyle(1)
                )
                .append(SpanTextView.newSpan(formatDistancePair.second)
                        .textColor(0xFF666666)
                        .textSize(9)
                        .textStyle(1)
                )
                .apply();

        List<ShopActivity2> supports = shop.getSupports();
        // With no supports, the tag container's top margin is removed so it takes no vertical gap.
        // requestLayout makes the new margin take effect.
        if (CollectionUtils.size(supports) == 0) {
            ((MarginLayoutParams)vTagContainer.getLayoutParams()).topMargin = 0;
            vTagContainer.requestLayout();
        } else {
            for (final ShopActivity2 support : supports) {
                RoundButton button = new RoundButton(getContext());
                button.setText(support.getName());
                button.setPadding(DisplayUtils.dp2px(4), DisplayUtils.dp2px(1), DisplayUtils.dp2px(4), DisplayUtils.dp2px(1));
                button.setTextColor(ColorUtils.getColor(support.getIconColor()));
                button.setBorderColor(ColorUtils.getColor(support.getIconColor()));
                button.setCornerRadius(DisplayUtils.dp2px(1));
                button.setTextSize(11);
                // If several supports are real-on-time, each overwrites the last, so the pair ends
                // up holding the final one.
                if (support.isRealOnTime()) {
                    reachOnTimeButton = new Pair<>(button, support.getDescription());
                }
                // The click sends tracking with the shop id and name, then shows this support's
                // description as a tip. ClickTracker is wrapped in a try/catch so an exception
                // there is printed and does not escape the click.
                button.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("restaurant_id", shop.getId());
                        params.put("title", shop.getName());
                        TrackUtils.track(v, 102686, params);
                        showTip(v, support.getDescription());
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Each button is appended with wrap-content size, leaving the FlowLayout to place
                // and wrap them.
                vTagContainer.addView(button, new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
            }
        }

        // Posted to the main handler so that the distance view's position is read on a later pass.
        // Right after binding, its top and height may not yet reflect the new content.
        MainHandler.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is the vertical center of the distance view minus dp2px(1). For example,
                // with a top of 40, a height of 30 and dp2px(1) returning 3, the value is 40 + 15
                // - 3 = 52.
                int translationY = vDistance.getTop() + vDistance.getHeight() / 2 - DisplayUtils.dp2px(1);
                vLeftMonthSalesLine.setTranslationY(translationY);
                vLeftDeliveryLine.setTranslationY(translationY);
                vLeftDistanceLine.setTranslationY(translationY);
            }
        });
    }

    /**
     * Returns the height of the first tag, measured with unspecified specs (a spec of 0 means
     * UNSPECIFIED with size 0), or 0 when there are no tags. Only the first child is checked, so
     * tags are taken to share one height.
     */
    public int getTagHeight() {
        int height = 0;

        if (vTagContainer.getChildCount() > 0) {
            View child = vTagContainer.getChildAt(0);
            child.measure(0, 0);
            height = child.getMeasuredHeight();
        }
        return height;
    }

    /**
     * The container is measured with unspecified width and height, so the result is its natural
     * height without a parent width limit, not its laid-out height.
     */
    public int getTagContainerHeight() {
        vTagContainer.measure(0, 0);
        return vTagContainer.getMeasuredHeight();
    }

    private void showTip(View view, String content) {
        tip.setTip(content);
        // The popup is shown anchored to the tapped view, with an offset of dp2px(-12) passed to
        // showAt.
        tip.showAt(view, DisplayUtils.dp2px(-12));
    }

    /**
     * Does nothing until bindShopInfo has found a real-on-time support. Otherwise it shows that
     * tag's tip and stores true under the shown-flag key in Hawk.
     */
    public void showReachOnTimeTip() {
        if (reachOnTimeButton != null) {
            showTip(reachOnTimeButton.first, reachOnTimeButton.second);
            Hawk.put("shop_header_reach_on_time_shown", true);
        }
    }

    /**
     * Fades the tag container by setting its alpha to the fraction, from 0 (transparent) to 1
     * (opaque).
     */
    public void setTagsFraction(@FloatRange(from = 0, to = 1) float fraction) {
        vTagContainer.setAlpha(fraction);
    }
}
