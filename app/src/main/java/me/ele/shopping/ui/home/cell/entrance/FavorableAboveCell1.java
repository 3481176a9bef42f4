/*
 * Inflates a fixed layout into itself and binds its title, description, sub-description and image
 * views. bindCell passes these, together with an entrance and a click listener, to
 * CellBinder.bindCell.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;

public class FavorableAboveCell1 extends FrameLayout {
    @BindView(R.id.forgot_password)
    protected TextView vDesc;
    @BindView(R.id.iv_welcome_text_shade)
    protected ImageView vImage;
    @BindView(R.id.taobao_toggle)
    protected SpanTextView vSubDesc;
    @BindView(R.id.flavor_filter_wheel1)
    protected TextView vTitle;

    public FavorableAboveCell1(Context context) {
        this(context, null);
    }

    public FavorableAboveCell1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableAboveCell1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before binding, since binding looks the views up among the
     * inflated children.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_favorable_above_cell_1, this);
        ViewInjector.bind(this);
    }

    /**
     * Filling the views and handling clicks are left to CellBinder, and this cell only supplies
     * its own views.
     */
    public void bindCell(EntranceItem entrance, FavorableLayout.OnItemClickListener listener) {
        CellBinder.bindCell(this, this.vTitle, this.vDesc, this.vSubDesc, this.vImage, entrance, listener);
    }
}
