/*
 * A two-row panel of tappable tag views built from an OrderRating, plus the panel height a caller
 * needs to fit it. updateView picks one of two layouts. For a food shop that is not being edited
 * and has a recommend config, food tags go in the first row and recommended phrases in the second.
 * Otherwise rating titles go in the first row and food tags in the second. setRatingBar and
 * setDebouncedOnClickListener only store values that updateView reads while it builds the items,
 * so both must be called before it. getPopHeight reads the hasFood and hasRecommend flags left by
 * the last updateView.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.SingleClickListener;
import me.ele.injection.annotation.InjectKey;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RatingTitle;
import me.ele.order.utils.RatingUtils;

public class FoldPopupView extends LinearLayout {
    private static transient IpChange $ipChange;
    /**
     * Both paddings are converted from dp to pixels once, in the static block: 10dp horizontal and
     * 5dp vertical. Every title and item view built here shares them.
     */
    private static final int HORIZONTAL_PADDING;
    private static final int VERTICLE_PADDING;
    ViewGroup hsFirst;
    View hsLine;
    /**
     * Injected under the key "is_edit". When true, updateView always takes the titles-first
     * layout, whatever kind of shop the order is from.
     */
    @Inject
    @InjectKey(name = "is_edit")
    protected boolean isEdit;
    LinearLayout itemContainerFirst;
    LinearLayout itemContainerSecond;
    /**
     * One listener is shared by every item view that updateView creates. Items built while it is
     * null get no listener, and setting it later does not reach them.
     */
    private SingleClickListener mDebouncedOnClickListener;
    /**
     * Supplies the point used to look up recommended phrases. While it is null, the
     * recommended-phrase row is never built.
     */
    private ShopRatingBar.RatingState ratingState;
    /**
     * hasFood and hasRecommend are set only in the food-shop branch of updateView. getPopHeight
     * turns them into a height.
     */
    boolean hasFood = false;
    boolean hasRecommend = false;

    static {
        ReportUtil.addClassCallTime(-414588780);
        HORIZONTAL_PADDING = DisplayUtils2.dp2px(10.0f);
        VERTICLE_PADDING = DisplayUtils2.dp2px(5.0f);
    }

    /**
     * Binds the four child views from the layout inflated in the constructor. It has to run after
     * inflate, or every findViewById returns null.
     */
    void initButterKnife_FoldPopupView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56670655")) {
            ipChange.ipc$dispatch("56670655", new Object[]{this, view});
            return;
        }
        this.hsLine = view.findViewById(R.id.hs_line);
        this.hsFirst = (ViewGroup) view.findViewById(R.id.hs_first);
        this.itemContainerSecond = (LinearLayout) view.findViewById(R.id.item_container_second);
        this.itemContainerFirst = (LinearLayout) view.findViewById(R.id.item_container_first);
    }

    public FoldPopupView(Context context) {
        this(context, null);
    }

    public FoldPopupView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Vertical orientation (1), so the inflated rows stack top to bottom.
        setOrientation(1);
        setBackgroundResource(R.color.deft_white);
        // The layout is inflated into this view first, then bound, because
        // initButterKnife_FoldPopupView looks the children up inside this view.
        inflate(context, R.layout.biz_fold_popup_view, this);
        initButterKnife_FoldPopupView(this);
        // The listener has no effect of its own, but registering it makes the panel clickable, so
        // taps on its background are consumed here rather than passed to the views behind it.
        setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1433147151")) {
                    ipChange.ipc$dispatch("1433147151", new Object[]{this, view});
                }
            }
        });
    }

    /**
     * Both rows filled gives 81dp. Exactly one row gives 40dp, as when foods exist but no
     * recommended phrases came back. Neither gives 0, which is also the result after a null
     * OrderRating or after the titles-first branch.
     */
    public int getPopHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "-349578206") ? ((Number) ipChange.ipc$dispatch("-349578206", new Object[]{this})).intValue() : (this.hasFood && this.hasRecommend) ? DisplayUtils2.dp2px(81.0f) : ((this.hasFood && !this.hasRecommend) || (!this.hasFood && this.hasRecommend)) ? DisplayUtils2.dp2px(40.0f) : 0;
    }

    /**
     * Rebuilds the rows in place. Each row it fills is cleared first, so calling it again replaces
     * the items instead of adding to them.
     */
    public void updateView(OrderRating orderRating) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1228228678")) {
            ipChange.ipc$dispatch("-1228228678", new Object[]{this, orderRating});
            return;
        }
        // The flags are reset before the null check, so a null OrderRating leaves getPopHeight at
        // 0 while the previously built child views stay in place.
        this.hasFood = false;
        this.hasRecommend = false;
        if (orderRating == null) {
            return;
        }
        String rateFoodText = "\u8bc4\u4ef7\u83dc\u54c1";
        // All three conditions must hold for the food-tag/recommended-phrase layout. isEdit being
        // true, a non-food shop or a null recommend config all fall through to the titles-first
        // layout.
        if (!this.isEdit && RatingUtils.isFoodShop(orderRating) && orderRating.getRecommendConfig() != null) {
            // food tags in the first row, recommended phrases in the second
            List<FoodRating> foodRatings = orderRating.getFoodRatings();
            if (!CollectionUtils.isEmpty(foodRatings)) {
                this.hasFood = true;
                // Clearing before adding keeps repeated updateView calls from stacking duplicate
                // items.
                this.itemContainerFirst.removeAllViews();
                TextView titleView = new TextView(getContext());
                // The row title depends on isRetail: retail orders get one label, all others the
                // shared rateFoodText label.
                titleView.setText(orderRating.isRetail() ? "\u8bc4\u4ef7\u5546\u54c1" : rateFoodText);
                titleView.setTextColor(ColorUtils.parseColor("#333333"));
                titleView.setTextSize(14.0f);
                titleView.setGravity(17);
                // The row title has no left padding, so it sits flush with the row start, while
                // the items below are padded on both sides.
                titleView.setPadding(0, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                this.itemContainerFirst.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
                int size = foodRatings.size();
                for (int i = 0; i < size; i++) {
                    FoodRating foodRating = foodRatings.get(i);
                    TextView itemView = new TextView(getContext());
                    itemView.setText(foodRating.getName());
                    // The food id, as a String, is stored as the tag. It is the key a shared click
                    // listener can read, and it differs in type from the tags of the other rows.
                    itemView.setTag(String.valueOf(foodRating.getFoodId()));
                    SingleClickListener listener = this.mDebouncedOnClickListener;
                    if (listener != null) {
                        itemView.setOnClickListener(listener);
                    }
                    itemView.setTextColor(ColorUtils.parseColor("#02B6FD"));
                    itemView.setTextSize(12.0f);
                    itemView.setBackgroundResource(2131232503);
                    itemView.setGravity(17);
                    itemView.setPadding(HORIZONTAL_PADDING, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                    this.itemContainerFirst.addView(itemView, new LinearLayout.LayoutParams(-2, -2));
                }
            } else {
                // With no foods, the first row and its divider line are hidden. getPopHeight can
                // then count at most the recommended-phrase row.
                this.hsFirst.setVisibility(8);
                this.hsLine.setVisibility(8);
            }
            List<String> recommendTexts = null;
            // The phrase list depends on the current rating point. Without a RatingState,
            // recommendTexts stays null and the second row is skipped.
            ShopRatingBar.RatingState ratingState = this.ratingState;
            if (ratingState != null) {
                recommendTexts = orderRating.getRecommendTexts(ratingState.getPoint());
            }
            if (!CollectionUtils.isEmpty(recommendTexts)) {
                this.hasRecommend = true;
                // The divider and the second row are made visible explicitly, since an earlier
                // call may have left the divider hidden.
                this.hsLine.setVisibility(0);
                this.itemContainerSecond.setVisibility(0);
                this.itemContainerSecond.removeAllViews();
                TextView titleView = new TextView(getContext());
                titleView.setText("\u731c\u4f60\u60f3\u8bf4");
                titleView.setTextColor(ColorUtils.parseColor("#333333"));
                titleView.setTextSize(14.0f);
                titleView.setGravity(17);
                titleView.setPadding(0, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                this.itemContainerSecond.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
                int size = recommendTexts.size();
                for (int i = 0; i < size; i++) {
                    String text = recommendTexts.get(i);
                    TextView itemView = new TextView(getContext());
                    itemView.setText(text);
                    // Phrase items carry a RecommendTextTag holding their position in the list (0,
                    // 1, 2 …) and false. This tag type tells them apart from the String food-id
                    // tags.
                    itemView.setTag(new RecommendTextTag(i, false));
                    SingleClickListener listener = this.mDebouncedOnClickListener;
                    if (listener != null) {
                        itemView.setOnClickListener(listener);
                    }
                    itemView.setTextColor(ColorUtils.parseColor("#666666"));
                    itemView.setTextSize(12.0f);
                    itemView.setBackgroundResource(2131232528);
                    itemView.setGravity(17);
                    itemView.setPadding(HORIZONTAL_PADDING, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                    this.itemContainerSecond.addView(itemView, new LinearLayout.LayoutParams(-2, -2));
                }
            }
        } else {
            // titles in the first row, food tags in the second
            List<RatingTitle> titles = orderRating.getTitles();
            if (!CollectionUtils.isEmpty(titles)) {
                // Both the first row and the divider are shown explicitly here, undoing any GONE
                // state left by an earlier call.
                this.hsFirst.setVisibility(0);
                this.hsLine.setVisibility(0);
                this.itemContainerFirst.removeAllViews();
                TextView titleView = new TextView(getContext());
                titleView.setText("\u5c0f\u6807\u9898:");
                titleView.setGravity(17);
                titleView.setTextSize(14.0f);
                titleView.setTextColor(ColorUtils.parseColor("#333333"));
                titleView.setPadding(0, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                this.itemContainerFirst.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
                int size = titles.size();
                for (int i = 0; i < size; i++) {
                    RatingTitle ratingTitle = titles.get(i);
                    TextView itemView = new TextView(getContext());
                    itemView.setText(ratingTitle.getName());
                    itemView.setGravity(17);
                    // Title items are tagged with Boolean true, a third tag type beside String
                    // food ids and RecommendTextTag.
                    itemView.setTag(Boolean.valueOf(true));
                    SingleClickListener listener = this.mDebouncedOnClickListener;
                    if (listener != null) {
                        itemView.setOnClickListener(listener);
                    }
                    itemView.setTextColor(ColorUtils.parseColor("#333333"));
                    itemView.setTextSize(12.0f);
                    itemView.setPadding(HORIZONTAL_PADDING, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                    this.itemContainerFirst.addView(itemView, new LinearLayout.LayoutParams(-2, -2));
                }
            } else {
                // With no titles, the first row and divider are hidden, and only the food row
                // below can appear.
                this.hsFirst.setVisibility(8);
                this.hsLine.setVisibility(8);
            }
            // In this layout the foods move to the second row. Neither hasFood nor hasRecommend is
            // set anywhere in this branch.
            List<FoodRating> foodRatings = orderRating.getFoodRatings();
            if (!CollectionUtils.isEmpty(foodRatings)) {
                this.itemContainerSecond.removeAllViews();
                TextView titleView = new TextView(getContext());
                // The second-row title is rateFoodText for food shops and a different label for
                // other shops. A food shop reaches this branch only when isEdit is true or its
                // recommend config is null.
                titleView.setText(!RatingUtils.isFoodShop(orderRating) ? "\u5546\u54c1" : rateFoodText);
                titleView.setTextColor(ColorUtils.parseColor("#333333"));
                titleView.setTextSize(14.0f);
                titleView.setGravity(17);
                titleView.setPadding(0, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                this.itemContainerSecond.addView(titleView, new LinearLayout.LayoutParams(-2, -2));
                int size = foodRatings.size();
                for (int i = 0; i < size; i++) {
                    FoodRating foodRating = foodRatings.get(i);
                    TextView itemView = new TextView(getContext());
                    itemView.setText(foodRating.getName());
                    itemView.setTag(String.valueOf(foodRating.getFoodId()));
                    SingleClickListener listener = this.mDebouncedOnClickListener;
                    if (listener != null) {
                        itemView.setOnClickListener(listener);
                    }
                    itemView.setTextColor(ColorUtils.parseColor("#02B6FD"));
                    itemView.setTextSize(12.0f);
                    itemView.setBackgroundResource(2131232503);
                    itemView.setGravity(17);
                    itemView.setPadding(HORIZONTAL_PADDING, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
                    this.itemContainerSecond.addView(itemView, new LinearLayout.LayoutParams(-2, -2));
                }
            }
        }
    }

    /**
     * Only stores the state. It must be set before updateView for recommended phrases to be looked
     * up.
     */
    public void setRatingBar(ShopRatingBar.RatingState ratingState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-2019847280")) {
            ipChange.ipc$dispatch("-2019847280", new Object[]{this, ratingState});
            return;
        }
        this.ratingState = ratingState;
    }

    /**
     * Only stores the listener. Item views pick it up at the moment updateView creates them.
     */
    public void setDebouncedOnClickListener(SingleClickListener singleClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "386215790")) {
            ipChange.ipc$dispatch("386215790", new Object[]{this, singleClickListener});
            return;
        }
        this.mDebouncedOnClickListener = singleClickListener;
    }
}
