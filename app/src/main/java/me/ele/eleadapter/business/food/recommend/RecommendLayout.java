/*
 * Shows one recommended food item as a card with an image, a name, a price and an embedded
 * add/minus control bar. update pushes one model into all four child views, and a single
 * RecommendListener receives card taps as well as the bar's add and minus taps.
 */
package me.ele.eleadapter.business.food.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import me.ele.R;
import me.ele.eleadapter.business.food.view.FoodLogoView;
import me.ele.eleadapter.business.goods.GoodsControlBar;
import me.ele.eleadapter.business.util.ResourceUtils2;

public class RecommendLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Extends the control bar's model so the same object can be handed straight to
     * GoodsControlBar.update.
     */
    public static class RecommendModel extends GoodsControlBar.GoodsModel {
        public String name;
        public String imageUrl;
        public CharSequence price;
        public boolean playable;

        /**
         * Builds a fresh logo model on each call, copying only the image URL and turning playable
         * into the play-icon flag.
         */
        public FoodLogoView.FoodLogoModel toLogoModel() {
            FoodLogoView.FoodLogoModel foodLogoModel = new FoodLogoView.FoodLogoModel();
            foodLogoModel.imageUrl = imageUrl;
            foodLogoModel.showPlayIcon = playable;
            return foodLogoModel;
        }
    }

    private FoodLogoView mFoodLogoView;
    private TextView mFoodName;
    private TextView mFoodPrice;
    private GoodsControlBar mGoodsControlBar;

    private RecommendModel mRecommend;
    private RecommendListener mRecommendListener;

    public interface RecommendListener extends GoodsControlBar.GoodsControlBarListener<RecommendModel> {
        void onRecommendClick(RecommendModel recommend);
    }

    /**
     * Resolved once when the class loads and shared by every instance as left and right padding
     * around the shadow background.
     */
    private static final int PADDING_LR = ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr);

    public RecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating must come first, since the findViewById lookups below only find children once
        // the layout is attached.
        inflate(getContext(), R.layout.ele_recommend_layout, this);
        setPadding(PADDING_LR, 0, PADDING_LR, 0);
        ViewCompat.setBackground(this, ResourceUtils2.getDrawable(R.drawable.ele_background_shadow));
        mFoodLogoView = (FoodLogoView) findViewById(R.id.food_logo);
        mFoodName = (TextView) findViewById(R.id.food_name);
        mFoodPrice = (TextView) findViewById(R.id.food_price);
        mGoodsControlBar = (GoodsControlBar) findViewById(R.id.goods_control);
        findViewById(R.id.cardView).setOnClickListener(this);
    }

    /**
     * The model must be non-null because it is dereferenced at once; it is kept so that later card
     * clicks can pass it back.
     */
    public void update(RecommendModel recommend) {
        mRecommend = recommend;
        mFoodLogoView.update(recommend.toLogoModel());
        mFoodName.setText(recommend.name);
        mFoodPrice.setText(recommend.price);
        mGoodsControlBar.update(recommend);
    }

    /**
     * One listener serves both the card and the bar; null clears both.
     */
    public void setRecommendListener(RecommendListener recommendListener) {
        mRecommendListener = recommendListener;
        mGoodsControlBar.setListener(recommendListener);
    }

    public GoodsControlBar getGoodsControlBar() {
        return mGoodsControlBar;
    }

    @Override
    public void onClick(View v) {
        // Before the first update, the listener receives null.
        if (mRecommendListener != null) {
            mRecommendListener.onRecommendClick(mRecommend);
        }
    }

}
