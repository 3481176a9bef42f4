/*
 * Shows exactly three entrances in three FavorableBelowCell views. FavorableLayout uses it on its
 * own for a three-entry group, and FavorableLayout4 and FavorableLayout5 use it as their lower
 * part. The three-entry layout is inflated and the cell array injected at construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindViews;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.R;
import me.ele.base.ViewInjector;

public class FavorableLayoutBelow3 extends FrameLayout {

    @BindViews({R.id.search_view, R.id.activity_search_address_content, R.id.search_address_tab_view})
    protected FavorableBelowCell[] vCells;

    public FavorableLayoutBelow3(Context context) {
        this(context, null);
    }

    public FavorableLayoutBelow3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorableLayoutBelow3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_favorable_layout_3, this);
        ViewInjector.inject(this);
    }

    /**
     * Lists of any other size are ignored, and the cells keep whatever they showed before.
     * Otherwise item i goes to cell i, so the entrance order sets the cell order.
     */
    public void bindEntrances(List<EntranceItem> entrances, FavorableLayout.OnItemClickListener listener) {
        int count = CollectionUtils.size(entrances);
        if (count != 3) {
            return;
        }
        for (int i = 0; i < count; i++) {
            vCells[i].bindCell(entrances.get(i), listener);
        }
    }
}
