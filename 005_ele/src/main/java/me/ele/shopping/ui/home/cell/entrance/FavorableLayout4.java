/*
 * Lays out four entrances as one cell above a row of three. bind checks the count, gives the first
 * entrance to the cell above and gives the other three, as a sublist, to the row below.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.base.ViewInjector;

public class FavorableLayout4 extends FrameLayout {

    @BindView(R.id.store_search_bg)
    protected FavorableAboveCell1 vAboveLayout;

    @BindView(R.id.store_search_view)
    protected FavorableLayoutBelow3 vBelowLayout;

    public FavorableLayout4(Context context) {
        this(context, null);
    }

    public FavorableLayout4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_favorable_layout_4, this);
        ViewInjector.inject(this);
    }

    public void bind(List<Entrance> list, FavorableLayout.EntranceClickListener listener) {
        int size = CollectionUtils.size(list);
        // Any count other than four returns without binding, so both parts keep whatever they
        // showed before.
        if (size != 4) return;
        vAboveLayout.bind(list.get(0), listener);
        // subList(1, 4) is a view onto the caller's list and covers entries 1 to 3.
        vBelowLayout.bind(list.subList(1, 4), listener);
    }
}
