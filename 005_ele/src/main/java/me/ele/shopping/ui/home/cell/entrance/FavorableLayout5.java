/*
 * Lays out five entrances as two cells above a row of three. bind checks for exactly five, gives
 * entrances 0 and 1 to the two upper cells in array order, and gives entrances 2 to 4 to the row
 * below.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.BindViews;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class FavorableLayout5 extends FrameLayout {

    @BindViews({R.id.push_big_notification, R.id.push_big_notification_date})
    FavorableAboveCell2[] vAboveCells;

    @BindView(R.id.store_search_view)
    protected FavorableLayoutBelow3 vBelowLayout;

    public FavorableLayout5(Context context) {
        this(context, null);
    }

    public FavorableLayout5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_favorable_layout_5, this);
        ViewInjector.inject(this);
    }

    public void bind(List<Entrance> list, FavorableLayout.EntranceClickListener listener) {
        int size = CollectionUtils.size(list);
        // Any other count returns with nothing bound; FavorableLayout always passes a five-element
        // sublist here.
        if (size != 5) return;

        for (int i = 0; i < 2; ++i) {
            vAboveCells[i].bind(list.get(i), listener);
        }

        vBelowLayout.bind(list.subList(2, 5), listener);
    }
}
