/*
 * Shows five entrances as two upper cells plus a FavorableLayoutBelow3 for the remaining three.
 * Construction inflates the five-entry layout and injects both the two-element upper cell array
 * and the lower part, so they exist before bindEntrances runs.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.BindViews;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class FavorableLayout5 extends FrameLayout {

    @BindViews({R.id.search_edit_frame, R.id.search_mag_icon})
    FavorableAboveCell2[] vAboveCells;

    @BindView(me.ele.R.id.password_toggle)
    protected FavorableLayoutBelow3 vBelowLayout;

    public FavorableLayout5(Context context) {
        this(context, null);
    }

    public FavorableLayout5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayout5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_home_favorable_layout_5, this);
        ViewInjector.inject(this);
    }

    /**
     * Ignores any list whose size is not exactly five, which is why FavorableLayout trims longer
     * lists first. Items 0 and 1 fill the upper cells in array order, and the fixed loop bound of
     * two matches that array. Items 2 to 4 go to the lower part.
     */
    public void bindEntrances(List<EntranceItem> entrances, FavorableLayout.OnItemClickListener listener) {
        int count = CollectionUtils.size(entrances);
        if (count != 5) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            vAboveCells[i].bindCell(entrances.get(i), listener);
        }
        vBelowLayout.bindEntrances(entrances.subList(2, 5), listener);
    }
}
