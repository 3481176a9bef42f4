/*
 * Builds one of three lower entrance cells. It inflates its layout, binds the title, the
 * description button and the image, and sizes the image from the screen width before any data
 * arrives. bindCell hands the views to CellBinder.bindBelowCell and then sets the description
 * button's border color from the entrance.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.RoundButton;

public class FavorableBelowCell extends FrameLayout {
    @BindView(R.id.forgot_password)
    protected RoundButton vDesc;
    @BindView(R.id.iv_welcome_text_shade)
    protected ImageView vImage;
    @BindView(R.id.flavor_filter_wheel1)
    protected TextView vTitle;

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

    /**
     * Binding must follow inflation, and sizing must follow binding, because it edits vImage's
     * params.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_favorable_below_cell, this);
        ViewInjector.bind(this);
        int cellMargin = ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_home_favorable_layout_padding);
        int cellSpec = ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_home_favorable_layout_spec);
        // Three cells share the screen width left after the outer padding and the two gaps.
        int w = (DisplayUtils.getScreenWidth() - (cellMargin * 2) - (cellSpec * 2)) / 3;
        // Height follows a 3:2 ratio. Example: a 1080px screen with 30px padding and a 15px gap
        // gives w = (1080 - 60 - 30) / 3 = 330 and h = 220, with integer division dropping any
        // remainder.
        int h = (int) (((float) w) / getAspectRatio());
        this.vImage.getLayoutParams().width = w;
        this.vImage.getLayoutParams().height = h;
        // The params are changed in place, so requestLayout is needed for the new size to be
        // measured.
        this.vImage.requestLayout();
    }

    public void bindCell(EntranceItem entrance, FavorableLayout.OnItemClickListener listener) {
        CellBinder.bindBelowCell(this, this.vTitle, this.vDesc, this.vImage, entrance, listener);
        // The border color comes from the entrance's description color, with a fixed fallback
        // value passed to the parser.
        this.vDesc.setBorderColor(ColorUtils.parseColorOrDefault(entrance.getDescriptionColor(), -10066330));
    }

    private float getAspectRatio() {
        return 1.5f;
    }
}
