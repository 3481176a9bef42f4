/*
 * Shows one of two children at a time: a tag view or an image sized to match that tag. Both
 * children start hidden, and each update call shows its own child and hides the other, so the last
 * call decides which one is visible.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.ViewUtils;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.ui.home.TagView;

public class FoodIconWithImageView extends FrameLayout {

    public TagView foodIconView;
    public ImageView imageView;

    public FoodIconWithImageView(Context context) {
        this(context, null);
    }

    public FoodIconWithImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FoodIconWithImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The children are added here, which gives the image view the layout params that the image
     * update changes later.
     */
    private void initViews() {
        foodIconView = new TagView(getContext());
        imageView = new ImageView(getContext());
        foodIconView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        addView(foodIconView);
        addView(imageView);
    }

    public void update(TagView.Builder tvSpec, String imagePath) {
        // The tag spec is measured only to find a size, so the image takes the tag's width and
        // height.
        Pair<Integer, Integer> size = tvSpec.measure(getContext());
        imageView.getLayoutParams().width = size.first;
        imageView.getLayoutParams().height = size.second;

        // The image is requested at the same measured width and height.
        ImageUrlBuilder urls = ImageUrlBuilder.create(imagePath).resize(size.first, size.second);
        ImageLoader2.load(urls).placeholder(2131233830).into(imageView);

        ViewUtils.show(imageView);
        ViewUtils.hide(foodIconView);
    }

    /**
     * Draws the tag from the spec itself and hides any image.
     */
    public void update(TagView.Builder tvSpec) {
        foodIconView.update(tvSpec);

        ViewUtils.show(foodIconView);
        ViewUtils.hide(imageView);
    }
}
