/*
 * Shows one food item as a vertical card with an image, an optional discount tag, the name, and a
 * price line. The price line adds a struck-through original price when the current price is lower.
 * update fills every view and remembers the food, so it must run before enableTitleHighLight,
 * which reads that stored food. Clicking the card opens the food's scheme through UrlRouter and
 * then tells the optional listener.
 */
package me.ele.search.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.utils.PriceSpanHelper;
import me.ele.search.utils.PinyinHighlighter;

public class SearchFoodGalleryItemView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-983919292);
    }

    EleImageView mIvFood;
    TextView mTvFoodName;
    TextView mTvPrice;
    TextView mTvDiscountTag;

    private SearchFood food;

    public SearchFoodGalleryItemView(Context context) {
        this(context, null);
    }

    public SearchFoodGalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFoodGalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Inflates the item layout into this view itself, so the findViewById lookups below search
        // this card's own children.
        inflate(getContext(), R.layout.sc_shop_item_discount_foods, this);

        mIvFood = (EleImageView) findViewById(R.id.iv_food);
        mTvFoodName = (TextView) findViewById(R.id.tv_food_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvDiscountTag = (TextView) findViewById(R.id.tv_discount_tag);

        // Stacks the inflated children vertically, whatever orientation the layout attributes set.
        setOrientation(VERTICAL);
    }

    public void setFoodNameColor(int colorId) {
        mTvFoodName.setTextColor(colorId);
    }

    public void enableTitleHighLight(List<String> highlightWords) {
        // Overwrites the plain name that update set with a version whose highlightWords are marked
        // by PinyinHighlighter, in color_333.
        mTvFoodName.setText(PinyinHighlighter.getInstance().highlight(highlightWords, food.getName(), ResourceUtils.getColor(R.color.color_333)));
    }

    public void update(final SearchFood searchFood, final OnFoodClickListener listener) {

        food = searchFood;

        // Loads the food image with its watermark image overlaid, and requests quality 80.
        mIvFood.setImageUrl(ImageUrlBuilder.of(searchFood.getImageUrl())
                .withWatermark(ImageUrlBuilder.of(searchFood.getWatermarkImage()))
                .withQuality(80));


        // The tag shows only when the food has a promotion with non-empty image text; otherwise it
        // is GONE, so it takes no space.
        if (searchFood.hasPromotion() && StringUtils.isNotEmpty(searchFood.getPromotion().getImageText())) {
            // Full-width commas become ASCII commas before the text is shown.
            mTvDiscountTag.setText(searchFood.getPromotion().getImageText().replaceAll("，", ","));
            mTvDiscountTag.setVisibility(VISIBLE);
        } else {
            mTvDiscountTag.setVisibility(GONE);
        }

        mTvFoodName.setText(searchFood.getName());

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Example: price 12 and original price 15 gives the current price, two spaces, then 15
        // struck through; if the current price is equal or higher, only the current price is
        // shown.
        if (searchFood.getPrice() < searchFood.getOriginPrice()) {
            stringBuilder.append(PriceSpanHelper.formatFoodPriceSized(searchFood, 10, 15))
                    .append("  ")
                    .append(PriceSpanHelper.formatStrikethroughPrice(searchFood.getOriginPrice(), 10));
        } else {
            stringBuilder.append(PriceSpanHelper.formatFoodPriceSized(searchFood, 10, 15));
        }

        mTvPrice.setText(stringBuilder);

        // Each update replaces the previous click listener, so a click always acts on the food
        // passed in the latest call.
        setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {

                // Routing runs before the listener is told, and it runs even when the listener is
                // null.
                UrlRouter.from(v.getContext(), searchFood.getScheme()).open();

                if (listener != null) {
                    listener.onFoodClick(v, searchFood);
                }
            }
        });
    }

    /**
     * Receives the clicked view and its food after the scheme has been opened.
     */
    public interface OnFoodClickListener {

        void onFoodClick(View v, SearchFood searchFood);
    }
}
