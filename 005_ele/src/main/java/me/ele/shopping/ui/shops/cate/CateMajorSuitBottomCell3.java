/*
 * Shows one entrance as a vertical, horizontally centered card with a title, a description and an
 * image, filled from an Entrance by bindData. Constructors chain into initView, which inflates and
 * binds before styling, so bindData works right after construction.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import me.ele.DisplayUtils;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class CateMajorSuitBottomCell3 extends LinearLayout {
    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;
    @BindView(R.id.push_big_notification_icon2)
    protected TextView vDescription;
    @BindView(R.id.sms)
    protected AppDraweeView vImage;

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
        // The layout is inflated into this view before injection so the bound fields point at its
        // children; the background is set through DrawableHelper.
        inflate(getContext(), R.layout.sp_cate_major_suit_bottom_cell_3, this);
        ViewInjector.inject(this);
        DrawableHelper.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_gradient_cate_major_suit_cell));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        // Only top and bottom padding, 12 dp and 10 dp, are applied; the sides stay zero.
        setPadding(0, DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(10));
    }

    public void bindData(Entrance entrance) {
        vTitle.setText(entrance.getTitle());
        vDescription.setText(entrance.getDescription());

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(entrance.getImageUrl()).size(67).toUri()).build();
        vImage.setController(draweeController);
    }
}
