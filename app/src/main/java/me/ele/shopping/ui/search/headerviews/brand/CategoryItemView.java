/*
 * Shows one category tile, an image above a name label stacked vertically. The image is requested
 * at a width that lets four tiles share one screen row. The layout is inflated and injected at
 * construction, so bindItem can fill both views afterwards.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

class CategoryItemView extends LinearLayout {
    private static final int itemWidth;

    @BindView(2131821005)
    protected AppDraweeView vImage;
    @BindView(2131821237)
    protected TextView vName;

    static {
        // Four columns share the screen width minus two edge paddings and three gaps between them.
        // For example, width 1080, padding 30 and gap 20 give (1080-60-60)/4 = 240. The value is
        // computed once when the class loads, so later screen changes are not reflected.
        itemWidth = (DisplayUtils.getScreenWidth() - ResourceUtils.getDimenPixel(2131427620) * 2 - ResourceUtils.getDimenPixel(2131427618) * 3) / 4;
    }

    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflation must come before injection, so the child views exist when inject looks them
        // up.
        inflate(getContext(), 2130969355, this);
        ViewInjector.inject(this);
    }

    public void bindItem(String imageUrl, String name) {
        // The image is requested at the shared column width.
        vImage.setImageURL(ImageUrlBuilder.from(imageUrl).size(itemWidth));
        vName.setText(name);
    }
}
