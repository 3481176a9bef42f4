/*
 * Shows one entrance as a framed cell with a title, a description, a sub-description and an image.
 * Each constructor inflates a fixed layout into this frame and injects the annotated fields. bind
 * then passes those four views, the entrance and the click listener to
 * FavorableViewBinder.bindFavorable.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class FavorableAboveCell2 extends FrameLayout {

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;

    @BindView(R.id.desc)
    protected TextView vDesc;

    @BindView(R.id.store_search)
    protected SpanTextView vSubDesc;

    @BindView(R.id.sms)
    protected AppDraweeView vImage;

    public FavorableAboveCell2(Context context) {
        this(context, null);
    }

    public FavorableAboveCell2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableAboveCell2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the children exist and the fields are set before bind
        // can be called.
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_favorable_above_cell_2, this);
        // Injection has to follow inflation, because the annotated views exist only once the
        // layout is inflated into this frame.
        ViewInjector.inject(this);
    }

    public void bind(Entrance entrance, FavorableLayout.EntranceClickListener listener) {
        FavorableViewBinder.bindFavorable(this, vTitle, vDesc, vSubDesc, vImage, entrance, listener);
    }
}
