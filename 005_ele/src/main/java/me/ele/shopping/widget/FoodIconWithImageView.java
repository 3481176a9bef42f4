/*
 * Shows, in the same slot, either a TagView built from a TagView.Builder or a remote image sized
 * to match that tag. Both children start hidden. Each bind call shows one child and hides the
 * other, so only the most recent call's content is visible.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.utils.ViewActions;

public class FoodIconWithImageView extends FrameLayout {
    TagView tagView;
    ImageView imageView;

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
     * addView gives both children the FrameLayout's default layout params, whose width and height
     * bindImage later overwrites.
     */
    private void initViews() {
        tagView = new TagView(getContext());
        imageView = new ImageView(getContext());
        tagView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        addView(tagView);
        addView(imageView);
    }

    public void bindImage(TagView.Builder builder, String imageUrl) {
        // The image takes the size the builder measures for the tag, so it occupies the same space
        // the tag would.
        Pair<Integer, Integer> size = builder.measure(getContext());
        imageView.getLayoutParams().width = size.first;
        imageView.getLayoutParams().height = size.second;
        ImageLoader.getInstance()
                .load(imageUrl)
                .placeholder(R.drawable.sp_promotion_default_icon)
                .size(size.first, size.second)
                .into(imageView);
        ViewActions.show(imageView);
        ViewActions.hide(tagView);
    }

    public void bindTag(TagView.Builder builder) {
        tagView.bind(builder);
        ViewActions.show(tagView);
        ViewActions.hide(imageView);
    }
}
