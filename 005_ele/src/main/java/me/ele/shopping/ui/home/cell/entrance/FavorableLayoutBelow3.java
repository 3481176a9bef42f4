/*
 * Shows exactly three entrances side by side, each in a FavorableBelowCell, with list position i
 * bound to cell i.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindViews;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class FavorableLayoutBelow3 extends FrameLayout {

    @BindViews({R.id.percent_container, R.id.groupList, R.id.goods_list})
    protected FavorableBelowCell[] vCells;

    public FavorableLayoutBelow3(Context context) {
        this(context, null);
    }

    public FavorableLayoutBelow3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayoutBelow3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_favorable_layout_3, this);
        ViewInjector.inject(this);
    }

    public void bind(List<Entrance> list, FavorableLayout.EntranceClickListener listener) {
        int size = CollectionUtils.size(list);

        // Any count other than three returns and leaves the cells as they were.
        if (size != 3) return;

        for (int i = 0; i < size; ++i) {
            vCells[i].bind(list.get(i), listener);
        }
    }
}
