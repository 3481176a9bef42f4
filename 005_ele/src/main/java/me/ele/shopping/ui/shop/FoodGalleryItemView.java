/*
 * A vertical card for one food. bindFood loads the picture through Fresco with rounded corners,
 * fills an optional discount tag, the name and a price line, and sets a click that opens the
 * food's scheme and notifies a listener. setHighlightedName and setFoodNameColor restyle the name
 * afterwards. setHighlightedName reads the food stored by bindFood, so it must run after bindFood.
 * Each view has one rounding-parameters object, which every image event changes in place.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import javax.annotation.Nullable;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodSummary;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.utils.PinyinMatcher;
import me.ele.shopping.utils.PriceSpanFormatter;

/**
 * single item of the discount foods
 * <p>
 * the view has an image, the name and the price of the food
 */
public class FoodGalleryItemView extends LinearLayout {


    @BindView(R.id.iv_food)
    ShopLogoView mIvFood;

    @BindView(R.id.tv_discount_tag)
    TextView mTvDiscountTag;
    @BindView(R.id.tv_food_name)
    TextView mTvFoodName;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    /**
     * Set by bindFood and null until then.
     */
    private FoodSummary food;
    /**
     * Corner radius of 2dp, shared by every image load in this view; the border changes below edit
     * this same object.
     */
    private RoundingParams roundingParams = RoundingParams.fromCornersRadius(DisplayUtils.dp2px(2.0F));

    public FoodGalleryItemView(Context context) {
        this(context, null);
    }

    public FoodGalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodGalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_shop_item_discount_foods, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
    }

    public void setFoodNameColor(@ColorRes int resColor){
        mTvFoodName.setTextColor(ResourceUtils.getColor(resColor));
    }

    public void setHighlightedName(List<String> key) {
        // Colors the parts of the food's name that PinyinMatcher matches against the given keys,
        // using color_333.
        CharSequence text = PinyinMatcher.getInstance().highlightMatchesWithColor(key, food.getName(), R.color.color_333);
        mTvFoodName.setText(text);
    }

    public void bindFood(FoodSummary foodSummary, final FoodClickListener listener) {
        this.food = foodSummary;

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(foodSummary.getImage()).quality(80).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        applyRounding(id, imageInfo, animatable);
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // The border is removed while a request is in flight; once the final image
                        // is set, applyRounding adds a 1-pixel color_ccc border.
                        roundingParams.setBorderWidth(0);
                        ((GenericDraweeHierarchy) mIvFood.getHierarchy()).setRoundingParams(roundingParams);
                    }

                    public void applyRounding(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        roundingParams.setBorder(ResourceUtils.getColor(R.color.color_ccc), 1);
                        ((GenericDraweeHierarchy) mIvFood.getHierarchy()).setRoundingParams(roundingParams);
                    }

                })
                .build();
        mIvFood.setController(controller);
        // An empty activity text hides the tag, so a recycled view does not keep an old tag.
        if (StringUtils2.isNotEmpty(foodSummary.getActivity())) {
            // replace full-width commas with ASCII ones
            mTvDiscountTag.setText(foodSummary.getActivity().replaceAll("，", ","));
            mTvDiscountTag.setVisibility(VISIBLE);
        } else {
            mTvDiscountTag.setVisibility(GONE);
        }
        mTvFoodName.setText(foodSummary.getName());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Example: a price of 12 with an original of 15 shows 12, two spaces, then 15 struck
        // through; when the price is not lower, only the price is shown.
        if (foodSummary.getPrice() < foodSummary.getOriginalPrice()) {
            builder.append(PriceSpanFormatter.formatPrice(foodSummary.getPrice(),
                    10, 14, R.color.sp_search_food_price)).append("  ")
                    .append(PriceSpanFormatter.formatStrikethroughPrice(foodSummary.getOriginalPrice(),
                            10, R.color.color_9));
        } else {
            builder.append(PriceSpanFormatter.formatPrice(foodSummary.getPrice(),
                    10, 14, R.color.sp_search_food_price));
        }

        mTvPrice.setText(builder);
        // A click opens the scheme, notifies the listener if there is one, and then reports to the
        // click tracker, printing and dropping any error it throws; each bind replaces the
        // listener captured by the previous one.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                UrlRouter.route(view.getContext(), foodSummary.getScheme()).open();
                if (listener != null) {
                    listener.onFoodClick(foodSummary);
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Callback told which food was clicked, after the route for it has been opened.
     */
    public interface FoodClickListener {

        void onFoodClick(FoodSummary food);
    }
}
