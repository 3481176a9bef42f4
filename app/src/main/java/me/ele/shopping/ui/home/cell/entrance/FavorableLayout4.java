/*
 * Shows four entrances as one upper cell plus a FavorableLayoutBelow3 for the other three.
 * Construction inflates the four-entry layout into this view and injects the two child views, so
 * both fields are set before bindEntrances is called.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.R;
import me.ele.base.ViewInjector;

public class FavorableLayout4 extends FrameLayout {

    @BindView(R.id.password_setting)
    protected FavorableAboveCell1 vAboveLayout;

    @BindView(R.id.password_toggle)
    protected FavorableLayoutBelow3 vBelowLayout;

    public FavorableLayout4(Context context) {
        this(context, null);
    }

    public FavorableLayout4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_favorable_layout_4, this);
        ViewInjector.inject(this);
    }

    /**
     * Does nothing unless exactly four entrances are given. Item 0 goes to the upper cell and
     * items 1 to 3, as a subList view, go to the lower part, which itself accepts only exactly
     * three.
     */
    public void bindEntrances(List<EntranceItem> entrances, FavorableLayout.OnItemClickListener listener) {
        int count = CollectionUtils.size(entrances);
        if (count != 4) {
            return;
        }
        vAboveLayout.bindCell(entrances.get(0), listener);
        vBelowLayout.bindEntrances(entrances.subList(1, 4), listener);
    }
}
