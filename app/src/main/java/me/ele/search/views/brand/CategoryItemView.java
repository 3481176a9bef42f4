/*
 * Draws one category tile, an image above a name, with the image requested at a square size that
 * splits the row's usable width into four equal parts.
 */
package me.ele.search.views.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.DensityUtils;

public class CategoryItemView extends LinearLayout {

    /**
     * Two edge paddings and three dividers are removed before dividing by four. For example, a
     * 1080 px screen with padding 24 and divider 8 gives (1080 - 48 - 24) / 4 = 252 px, evaluated
     * once when the class loads.
     */
    private static final int SIZE = (DensityUtils.getScreenWidth() - 2 * ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_grand_item_padding) - 3 * ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_category_divider_width)) / 4;

    protected EleImageView vImage;
    protected TextView vName;

    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.sc_layout_search_brand_shop_category_item, this);

        vImage = findViewById(R.id.image);
        vName = findViewById(R.id.name);
    }

    /**
     * Each call replaces both the image URL and the name, so a recycled tile shows no stale
     * content.
     */
    public void update(String imagePath, String name) {
        vImage.setImageUrl(ImageUrlBuilder.create(imagePath).size(SIZE));
        vName.setText(name);
    }
}
