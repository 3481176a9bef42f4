/*
 * Shows one resource as a title, a description and an image inside a RelativeLayout, built from
 * its own layout resource. View injection fills the three bound fields during construction, and
 * update writes through them, so it depends on that binding having succeeded.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopListResource;

public class CateMajorSuitBottomCell2 extends RelativeLayout {

    @BindView(R.id.cate_suit_bottom_title)
    public TextView vTitle;
    @BindView(R.id.cate_suit_bottom_description)
    public TextView vDescription;
    @BindView(R.id.cate_suit_bottom_image)
    public EleImageView vImage;

    public CateMajorSuitBottomCell2(Context context) {
        this(context, null);
    }

    public CateMajorSuitBottomCell2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateMajorSuitBottomCell2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();


    }

    private void initView() {
        inflate(getContext(), R.layout.cate_suit_bottom_cell2, this);
        ViewInjector.inject(this);

        // Padding is given in dp in left, top, right, bottom order (15, 12, 10, 10) and each value
        // is converted to pixels.
        setPadding(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F));

        // The background is set after inflation and padding, on this view itself rather than on
        // the inflated children.
        me.ele.base.utils.ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_ffffff_r8_1px));

    }

    public void update(ShopListResource resource) {

        vTitle.setText(resource.getTitle());
        vDescription.setText(resource.getDescription());
        // The image request asks for size 70; CateMajorSuitBottomCell3 asks for 67.
        vImage.setImageUrl(ImageRequest.create(resource.getImageUrl()).size(70));

    }
}
