/*
 * Shows a white, vertically stacked header holding a shop's logo and name, built from the
 * similar_shop_header_view layout. After construction, setShopInfo fills both views from a Shop.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.Shop;

public class SimilarShopHeaderView extends LinearLayout {

    ImageView logo;
    TextView name;

    public SimilarShopHeaderView(Context context) {
        this(context, null);
    }

    public SimilarShopHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarShopHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.similar_shop_header_view, this);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
        setOrientation(VERTICAL);
        // This runs after inflate, so the logo and name children already exist under this view
        // when injection looks them up.
        ViewInjector.inject(this);
    }

    public void setShopInfo(Shop shop) {
        // A null shop changes nothing, so the previous name and logo stay on screen.
        if (shop != null) {
            name.setText(shop.getShopName());
            // The icon is requested at a fixed 36 by 36 size and loaded into the logo view.
            ImageLoader.with()
                    .size(36, 36)
                    .load(shop.getShopIconUrl())
                    .into(logo);
        }
    }
}
