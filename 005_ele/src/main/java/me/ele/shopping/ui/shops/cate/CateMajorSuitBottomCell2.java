/*
 * Shows one entrance as a card with a title, a description and an image over a gradient
 * background. Every constructor ends in initView, which inflates the layout into this view and
 * binds the fields. bindData then fills them from an Entrance and can be called again to rebind.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class CateMajorSuitBottomCell2 extends RelativeLayout {
    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;
    @BindView(R.id.push_big_notification_icon2)
    protected TextView vDescription;
    @BindView(R.id.sms)
    protected AppDraweeView vImage;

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
        // Inflating before injection is needed so the bound child views exist; padding values are
        // dp converted to pixels.
        inflate(getContext(), R.layout.sp_cate_major_suit_bottom_cell_2, this);
        ViewInjector.inject(this);
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(12), DisplayUtils.dp2px(10), DisplayUtils.dp2px(10));
        ViewUtils2.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_gradient_cate_major_suit_cell));
    }

    public void bindData(Entrance entrance) {
        vTitle.setText(entrance.getTitle());
        vDescription.setText(entrance.getDescription());

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(entrance.getImageUrl()).size(70).toUri()).build();
        vImage.setController(draweeController);
    }
}
