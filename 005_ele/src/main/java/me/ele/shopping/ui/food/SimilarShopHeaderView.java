/*
 * Header row for the similar-shop list that shows one shop's name and logo. Every constructor
 * chains to the three-argument form, which inflates the header layout into this view, sets the
 * grey background and vertical orientation, and then binds logo and name, so the fields are set
 * before bind runs.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;

public class SimilarShopHeaderView extends LinearLayout{

    @BindView(R.id.image_item_food) ImageView logo;
    @BindView(R.id.cart_list_view) TextView name;

    public SimilarShopHeaderView(Context context) {
        this(context, null);
    }

    public SimilarShopHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarShopHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_item_similar_shop_header, this);
        setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        setOrientation(VERTICAL);
        // Injection has to follow inflate, because the bound views exist only once the layout has
        // been added to this view.
        ViewInjector.inject(this);
    }

    public void bind(Shop2 shop) {
        // A null shop leaves the view as inflated. Otherwise the name is set, and the logo image
        // is resized to 36 by 36 and loaded into logo.
        if (shop != null) {
            name.setText(shop.getName());
            ImageLoader.create().resize(36, 36)
                    .load(shop.getImageUrl()).into(logo);
        }
    }
}
