/*
 * Shows one food category as a text label plus an optional icon. The constructor inflates the
 * layout and injects the bound views, and only after that can setCategory fill them. The icon is
 * hidden first and becomes visible only when an asynchronous image load succeeds. A category with
 * no icon URL therefore shows just its name.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.shopping.biz.model.FoodCategory;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;

public class FoodCategoryView extends FrameLayout {

    @BindView(R.id.third_party_login_title_for_show)
    protected TextView nameView;

    @BindView(R.id.iv_welcome_text_shade)
    protected ImageView imageView;

    public FoodCategoryView(Context context) {
        this(context, null);
    }

    public FoodCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_food_category, this);
        // Injection must come after inflation, because the bound views exist only once the layout
        // has been inflated into this frame.
        ViewInjector.inject(this);
    }

    /**
     * Needs the views injected by the constructor. The name is trimmed, and it is drawn bold only
     * when the category is selected. Hiding the icon first means a category with an empty icon URL
     * does not keep an icon shown by an earlier call.
     */
    public void setCategory(FoodCategory category) {
        nameView.setText(category.getName().trim());
        nameView.setTypeface(category.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        imageView.setVisibility(GONE);
        if (!TextUtils.isEmpty(category.getIconUrl())) {
            ImageLoader.getInstance()
                .size(11, 12)
                .load(category.getIconUrl())
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(BitmapDrawable loadedDrawable) {
                        // This success callback is the only place where the icon is made visible
                        // again.
                        imageView.setVisibility(VISIBLE);
                        imageView.setImageDrawable(loadedDrawable);
                    }
                })
                .fetch();
        }
    }

}
