/*
 * Shows either a tag view or a loaded image in the same spot, never both after an update. Both
 * children start hidden. Calling update with an image path sizes the image to the tag spec's
 * dimensions, loads the image at that size and hides the tag. Calling update with only the spec
 * renders the tag and hides the image.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrls;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.utils.ViewVisibilityUtils;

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

    private void initViews() {
        foodIconView = new TagView(getContext());
        imageView = new ImageView(getContext());
        // Both children stay hidden until one of the update methods picks which one to show.
        foodIconView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        addView(foodIconView);
        addView(imageView);
    }

    public void update(TagView.TagViewSpec tvSpec, String imagePath) {
        Pair<Integer, Integer> size = tvSpec.getSize(getContext());
        // The layout params are not null because addView in initViews gave the image default
        // FrameLayout params. The image takes the size the tag would have had, so switching
        // between the two keeps the layout stable.
        imageView.getLayoutParams().width = size.first;
        imageView.getLayoutParams().height = size.second;

        ImageUrls urls = ImageUrls.create(imagePath).resize(size.first, size.second);
        // The placeholder shows until the image loads, at the requested size.
        ImageLoader2.with(urls).placeholder(2131233830).into(imageView);

        ViewVisibilityUtils.show(imageView);
        ViewVisibilityUtils.hide(foodIconView);
    }

    public void update(TagView.TagViewSpec tvSpec) {
        foodIconView.update(tvSpec);

        ViewVisibilityUtils.show(foodIconView);
        ViewVisibilityUtils.hide(imageView);
    }
}
