/*
 * Compound view that inflates a category layout into itself and shows a category's trimmed name,
 * in bold when the category is selected. It can also show a small icon. Each setCategory hides the
 * icon first. The icon reappears only when the image loader reports a loaded drawable, so a
 * category without an icon URL, or whose load never completes, shows only its name.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;

public class FoodCategoryView extends FrameLayout {

    @BindView(R.id.code)
    protected TextView nameView;

    @BindView(R.id.pay_switch)
    protected ImageView imageView;

    public FoodCategoryView(Context context) {
        this(context, null);
    }

    public FoodCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before injection so the bound ids already exist among this view's
        // children.
        inflate(context, R.layout.sp_food_category, this);
        ViewInjector.inject(this);
    }

    public void setCategory(FoodCategory category) {
        nameView.setText(category.getName().trim());
        nameView.setTypeface(category.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Hidden up front so a reused view does not keep the previous category's icon.
        imageView.setVisibility(GONE);
        if (!TextUtils.isEmpty(category.getIconUrl())) {
            // The image is fetched at 11 by 12 and applied by hand in the listener rather than
            // loaded into the view, so the icon view stays gone until a drawable actually arrives.
            ImageLoader.getInstance()
                    .resize(11, 12)
                    .load(category.getIconUrl())
                    .setListener(new ImageLoadListener() {
                        @Override
                        public void onLoadComplete(String uri, View view, Drawable drawable) {
                            imageView.setVisibility(VISIBLE);
                            imageView.setImageDrawable(drawable);
                        }
                    })
                    .fetch();
        }
    }
}
