/*
 * Shows a food image area with an optional play-icon overlay. update tags the logo child with the
 * model's image URL through TouchAreaBuilder, then shows or removes the play icon based on the
 * model's flag.
 */
package me.ele.eleadapter.business.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.eleadapter.business.model.DataHolder;
import me.ele.eleadapter.image.TouchAreaBuilder;

public class FoodLogoView extends RelativeLayout {

    public static class FoodLogoModel extends DataHolder {
        public String imageUrl;
        public boolean showPlayIcon;
    }

    /**
     * Held as a plain View, because it is only tagged here and never cast.
     */
    private View mFoodLogoView;
    private ImageView mPlayIconView;

    public FoodLogoView(@NonNull Context context) {
        this(context, null);
    }

    public FoodLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_food_logo_view, this);
        mFoodLogoView = findViewById(R.id.logo);
        mPlayIconView = (ImageView) findViewById(R.id.play_icon);
    }

    public void update(FoodLogoModel model) {
        // model must be non-null; the image URL is applied only as a tag through TouchAreaBuilder.
        TouchAreaBuilder.of(mFoodLogoView).setTag(model.imageUrl).apply();
        // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        mPlayIconView.setVisibility(model.showPlayIcon ? VISIBLE : GONE);
    }
}
