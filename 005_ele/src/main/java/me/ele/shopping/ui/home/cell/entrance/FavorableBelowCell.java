/*
 * Shows one entrance in a row of three, with a title, a bordered description button and an image
 * sized from the screen width. initView inflates the layout, injects the fields and fixes the
 * image size once. bind leaves the shared filling to FavorableViewBinder.bindBase and then sets
 * the description border color.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class FavorableBelowCell extends FrameLayout {

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;

    @BindView(R.id.desc)
    protected RoundButton vDesc;

    @BindView(R.id.sms)
    protected AppDraweeView vImage;

    public FavorableBelowCell(Context context) {
        this(context, null);
    }

    public FavorableBelowCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableBelowCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_favorable_below_cell, this);
        ViewInjector.inject(this);
        int padding = ResourceUtils.getDimensionPixelSize(R.dimen.sp_home_favorable_layout_padding);
        int spec = ResourceUtils.getDimensionPixelSize(R.dimen.sp_home_favorable_layout_spec);
        // three cells share the screen width left after the paddings and spacings
        int width = (DisplayUtils.getScreenWidth() - 2 * padding - 2 * spec) / 3;
        // Both steps truncate to int. For example, a screen width of 1080 with padding 24 and spec
        // 12 gives a width of (1080 - 48 - 24) / 3 = 336 and a height of 336 / 1.5 = 224.
        int height = (int) (width / getAspectRatio());
        vImage.getLayoutParams().width = width;
        vImage.getLayoutParams().height = height;
        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect.
        vImage.requestLayout();
    }

    private float getAspectRatio() {
        // Width to height is 3:2, so the image is two thirds as tall as it is wide.
        return 3f / 2f;
    }

    public void bind(Entrance entrance, FavorableLayout.EntranceClickListener listener) {
        FavorableViewBinder.bindBase(this, vTitle, vDesc, vImage, entrance, listener);
        // Runs after bindBase and passes 0xff666666 as the default to parseColorOrDefault.
        vDesc.setBorderColor(ColorUtils.parseColorOrDefault(entrance.getDescriptionColor(), 0xff666666));
    }
}
