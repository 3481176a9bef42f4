/*
 * Binds one food result inside a search shop card: the name with matched keywords highlighted, the
 * image, the price, a sales line, an optional promotion tag with its quantity limit, and a click
 * action. initView inflates the layout into this view and caches the child views once, from the
 * constructor. update then refreshes every part for a new food and replaces the click listener
 * each time. updateSaleInfo builds the sales line from only the pieces the shop theme allows, and
 * hideDashedLine lets a caller remove the separator line.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.utils.FoodPriceFormatter;
import me.ele.search.utils.SearchHighlighter;
import me.ele.service.location.LocationService;

public class FoodItemView extends LinearLayout {
    private static transient IpChange $ipChange;
    protected LocationService mAddressService = BaseApplication.getInstance(LocationService.class);
    View vDashedLine;
    EleImageView vFoodImage;
    TextView vFoodName;
    TextView vPrice;
    TextView vPromotion;
    TextView vPromotionLimit;
    SpanTextView vSaleInfo;

    /**
     * Callback run after a click has opened the food's link; update accepts null here and then
     * skips the callback.
     */
    public interface ItemClickListener {
        void onItemClick(View view);
    }

    static {
        ReportUtil.addClassCallTime(1107418198);
    }

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6464")) {
            ipChange.ipc$dispatch("6464", new Object[]{this});
            return;
        }
        // The layout is inflated with this view as its parent, so the ids below are looked up
        // among the inflated children.
        inflate(getContext(), R.layout.sc_search_food_food_item_view, this);
        this.vDashedLine = findViewById(R.id.dashed_line);
        this.vFoodName = (TextView) findViewById(R.id.food_name);
        this.vFoodImage = (EleImageView) findViewById(R.id.food_image);
        this.vPrice = (TextView) findViewById(R.id.price);
        this.vSaleInfo = (SpanTextView) findViewById(R.id.sale_info);
        this.vPromotion = (TextView) findViewById(R.id.promotion);
        this.vPromotionLimit = (TextView) findViewById(R.id.promotion_limit);
        setOrientation(1);
        // Padding is 10dp on the left, top and right, and none at the bottom.
        setPadding(DimenUtils.dp2px(10.0f), DimenUtils.dp2px(10.0f), DimenUtils.dp2px(10.0f), 0);
        setBackgroundResource(R.drawable.sc_selector_search_food_filter_cell);
    }

    /**
     * shop, food and the shop's theme are used without null checks, so none of them may be null.
     */
    public void update(final SearchShop shop, final SearchFood food, List<String> keywords, final ItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6468")) {
            ipChange.ipc$dispatch("6468", new Object[]{this, shop, food, keywords, listener});
            return;
        }
        this.vFoodName.setText(SearchHighlighter.getInstance().highlight(keywords, food.getName(), ResourceUtils.getColor(R.color.sc_search_food_filter_match_color)));
        // The food image is requested at size 70, with the watermark image drawn over it.
        this.vFoodImage.setImageUrl(ImageRequest.of(food.getImageUrl()).size(70).overlay(ImageRequest.of(food.getWatermarkImage())));
        this.vPrice.setText(FoodPriceFormatter.format(food));
        updateSaleInfo(food, shop.getTheme());
        // The promotion tag is shown only when the food has at least one activity, and then it
        // shows just the first one.
        if (CollectionUtils.isNotEmpty(food.getActivities())) {
            this.vPromotion.setVisibility(0);
            // The limit label is shown only when the food has a promotion whose quantity text is
            // non-empty. Otherwise it is hidden, so a value from an earlier bind does not linger.
            if (!(food.getPromotion() == null || !StringUtils.isNotEmpty(food.getPromotion().getMaxPromotionQuantityText()))) {
                this.vPromotionLimit.setText(food.getPromotion().getMaxPromotionQuantityText());
                this.vPromotionLimit.setVisibility(0);
            } else {
                this.vPromotionLimit.setVisibility(8);
            }
            SearchFood.Activity promotion = (SearchFood.Activity) food.getActivities().get(0);
            this.vPromotion.setText(promotion.getTips());
            if (promotion.getBackground() != null) {
                SearchFood.Activity.Background bgColor = promotion.getBackground();
                // With a background, the tag gets a left-to-right gradient from the rgbFrom colour
                // to the rgbTo colour and a fixed text colour. Without one, it falls back to a
                // transparent tag outlined by a 1px stroke in the icon colour, with text in that
                // same colour.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorUtils2.parseColor(bgColor.getRgbFrom()), ColorUtils2.parseColor(bgColor.getRgbTo())});
                gd.setShape(0);
                this.vPromotion.setTextColor(-1);
                ViewUtils.setBackground(this.vPromotion, gd);
            } else {
                GradientDrawable gd2 = new GradientDrawable();
                gd2.setShape(0);
                gd2.setStroke(1, promotion.getIconColor());
                gd2.setColor(0);
                this.vPromotion.setTextColor(promotion.getIconColor());
                ViewUtils.setBackground(this.vPromotion, gd2);
            }
        } else {
            this.vPromotion.setVisibility(8);
            this.vPromotionLimit.setVisibility(8);
        }
        // Each update replaces the previous listener, so the click always uses the food and
        // listener from the latest call.
        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-922999965);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6491")) {
                    ipChange.ipc$dispatch("6491", new Object[]{this, v});
                    return;
                }
                // The food's scheme is opened through the router first, and only then is the
                // optional listener told about the click.
                UrlRouter.from(v.getContext(), food.getScheme()).open();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    private void updateSaleInfo(SearchFood food, SearchTheme theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6475")) {
            ipChange.ipc$dispatch("6475", new Object[]{this, food, theme});
            return;
        }
        // Pieces from a previous bind are cleared first, so the line is rebuilt from nothing.
        this.vSaleInfo.reset();
        if (theme.canShowComponent(SearchTheme.VanishItem.GLOBAL_FOOD_MONTH_SALES)) {
            this.vSaleInfo.addPiece(SpanTextView.newPiece(ResourceUtils.formatString(R.string.sc_monthly_sales_food, Integer.valueOf(food.getMonthSales()))).setTextSize(11).setTextColor(-6710887));
        }
        // The rate is added only when it is positive and the theme allows it, and it is preceded
        // by a two-space spacer piece. If sales are hidden but the rate is shown, the line starts
        // with that spacer.
        if (food.getSatisfyRate() > 0 && theme.canShowComponent(SearchTheme.VanishItem.GLOBAL_FOOD_SATISFY_RATE)) {
            this.vSaleInfo.addPiece(SpanTextView.newPiece("  ").setTextSize(10)).addPiece(SpanTextView.newPiece(ResourceUtils.getString(R.string.sc_satisfy_rate) + StringUtils.formatRate(food.getSatisfyRate())).setTextSize(11).setTextColor(-6710887));
        }
        // No first piece means neither part was added, so the line is hidden rather than displayed
        // empty.
        if (this.vSaleInfo.getPiece(0) == null) {
            this.vSaleInfo.setVisibility(8);
            return;
        }
        this.vSaleInfo.setVisibility(0);
        this.vSaleInfo.display();
    }

    public void hideDashedLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6459")) {
            ipChange.ipc$dispatch("6459", new Object[]{this});
            return;
        }
        // update never changes this line's visibility, so once hidden it stays hidden through
        // later binds.
        this.vDashedLine.setVisibility(8);
    }
}
