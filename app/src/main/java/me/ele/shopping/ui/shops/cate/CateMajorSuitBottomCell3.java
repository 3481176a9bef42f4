/*
 * Shows one resource as a vertical column of title, description and image, centered horizontally
 * on a background drawable. Construction inflates the layout and injects the three bound fields.
 * update then sets both texts and requests the image at size 67.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UiUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopListResource;

public class CateMajorSuitBottomCell3 extends LinearLayout {

    @BindView(R.id.cate_suit_bottom_title)
    public TextView vTitle;
    @BindView(R.id.cate_suit_bottom_description)
    public TextView vDescription;
    @BindView(R.id.cate_suit_bottom_image)
    public EleImageView vImage;

    public CateMajorSuitBottomCell3(Context context) {
        this(context, null);
    }

    public CateMajorSuitBottomCell3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateMajorSuitBottomCell3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();


    }

    private void initView() {
        inflate(getContext(), R.layout.cate_suit_bottom_cell3, this);
        ViewInjector.inject(this);

        UiUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_ffffff_r8_1px));

        // Orientation and gravity are set in code, so the children stack vertically and center
        // horizontally. The padding adds 12 dp on top and 10 dp at the bottom, with none at the
        // sides.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setPadding(0, DensityUtils.dp2px(12.0F), 0, DensityUtils.dp2px(10.0F));


    }

    /**
     * Assumes binding succeeded; a null resource throws on the first getter call.
     */
    public void update(ShopListResource resource) {
        vTitle.setText(resource.getTitle());
        vDescription.setText(resource.getDescription());
        vImage.setImageUrl(ImageRequest.create(resource.getImageUrl()).size(67));

    }
}
