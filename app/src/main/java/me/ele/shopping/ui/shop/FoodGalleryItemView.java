/*
 * A vertical item view that inflates its own layout and fills an image, a name and a price line
 * from either a Food or a Goods. Each update overload loads an 80dp square image, sets the name,
 * builds the price text and replaces the view's click listener. A click opens the item's scheme
 * through RouteRequest and then calls the optional listener. The Goods overload also reports each
 * bind to its listener. The constructors inflate the layout and look up the child views, so the
 * three view fields are filled before any update runs.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SafeClickListener2;
import me.ele.router.RouteRequest;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Goods;
import me.ele.shopping.utils.PriceSpans;

public class FoodGalleryItemView extends LinearLayout {

    EleImageView mIvFood;

    TextView mTvFoodName;

    TextView mTvPrice;

    // Looks up the child views of the inflated layout
    void initButterKnife_FoodGalleryItemView(View view) {
        // These lookups find children of the layout inflated in initView, so this method must run
        // after that inflate or the fields stay null.
        mIvFood = (EleImageView) view.findViewById(R.id.iv_food);
        mTvFoodName = (TextView) view.findViewById(R.id.tv_food_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
    }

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
        // The layout is attached as children of this view, which is why the view lookup on the
        // next line can find them.
        inflate(getContext(), R.layout.sp_shop_item_discount_foods, this);
        initButterKnife_FoodGalleryItemView(this);

        setOrientation(LinearLayout.VERTICAL);
    }


    public void update(Food food, ShopFoodClickListener listener) {

        mIvFood.setImageUrl(ImageUrlBuilder.of(food.getImageUrl()).setSquareDp(80));
        mTvFoodName.setText(food.getName());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The old price is shown struck through only when it is higher: price 12 and origin 15
        // give "12  15" with 15 struck, while 15 and 15 show only the current price.
        if (food.getPrice() < food.getOriginPrice()) {
            spannableStringBuilder.append(PriceSpans.buildCurrentPrice(food, 10, 14)).append("  ").append(PriceSpans.strikethroughText(food.getOriginPrice(), 10));
        } else {
            spannableStringBuilder.append(PriceSpans.buildCurrentPrice(food, 10, 14));
        }
        mTvPrice.setText(spannableStringBuilder);

        // Each update replaces the previous click listener, so a reused view routes only for the
        // food it was last given. Routing happens first, then the listener is notified.
        setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                RouteRequest.newBuilder(v.getContext(), food.getScheme()).go();
                if (listener != null) {
                    listener.onFoodClick(v, food);
                }
            }
        });
    }

    public void update(@NonNull Goods goods, final int position, @Nullable FoodGalleryItemView.FoodItemActionListener listener) {
        mIvFood.setImageUrl(ImageUrlBuilder.of(goods.getImagePath()).setSquareDp(80));
        mTvFoodName.setText(goods.getName());

        SpannableStringBuilder builder;
        // Multi-spec goods show a single styled price with no struck-through comparison; other
        // goods compare price against max price as the Food overload does.
        if (goods.isMultiSpec()) {
            CharSequence priceSpan = PriceSpans.styledPrice(goods.getPrice(), 12, 16, 0xFFFF5339);
            mTvPrice.setText(priceSpan);
        } else {
            builder = new SpannableStringBuilder();
            if (goods.getPrice() < goods.getMaxPrice()) {
                builder.append(PriceSpans.buildItemPriceSpan(goods, 10, 14)).append("  ").append(PriceSpans.strikethroughText(goods.getMaxPrice(), 10));
                mTvPrice.setText(builder);
            } else {
                builder.append(PriceSpans.buildItemPriceSpan(goods, 10, 14));
                mTvPrice.setText(builder);
            }
        }

        setOnClickListener(new SafeClickListener2() {

            @Override
            public void onSingleClick(View v) {
                RouteRequest.newBuilder(v.getContext(), goods.getScheme()).go();
                if (null != listener) listener.onItemClick(v, position, goods);
            }
        });

        // Called on every bind, including rebinds of a reused view, and only after the click
        // listener has been replaced for this goods.
        if (null != listener) listener.onItemBound(this, position, goods);
    }


    /**
     * Callback for the Food overload, fired after the route has been started.
     */
    public interface ShopFoodClickListener {

        public void onFoodClick(View view, Food food);
    }


    /**
     * Callbacks for the Goods overload: onItemClick after routing on a click, onItemBound at the
     * end of every update.
     */
    public interface FoodItemActionListener {

        void onItemClick(View v, int position, Goods business);

        void onItemBound(View view, int position, Goods business);
    }
}
