/*
 * Shows a tips text above rows of hongbao items built by SearchHongBaoViewHolder, inside a scroll
 * view whose height is capped when there are many items. The constructor inflates the layout and
 * looks up the three children, and update then fills them.
 */
package me.ele.search.views.hongbao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.search.biz.model.SearchHongbaoItem;

public class OpenedBottomView extends LinearLayout {

    protected TextView vTips;
    protected ScrollView vScrollView;
    protected LinearLayout vParent;

    public OpenedBottomView(Context context) {
        this(context, null);
    }

    public OpenedBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenedBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.sc_layout_hongbao_taken, this);

        vTips = findViewById(R.id.tips);
        vScrollView = findViewById(R.id.scroll_view);
        vParent = findViewById(R.id.hongbao_item_parent);
    }

    public void update(String tips, List<? extends SearchHongbaoItem> items) {
        vTips.setText(tips);
        // with more than two items, cap the scroll area at the height of two
        if (CollectionUtils.size(items) > 2) {
            // The cap is 196 dp converted to pixels; with two or fewer items the scroll view keeps
            // the height set by the layout.
            int height = DensityUtils.dp2px(98 * 2);
            LayoutParams ps = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            vScrollView.setLayoutParams(ps);
        }
        // Rows are appended to vParent without clearing it; the activity creates a new view for
        // each update call.
        for (SearchHongbaoItem hongbaoItem : items) {
            RecyclerView.ViewHolder holder = SearchHongBaoViewHolder.create(hongbaoItem, vParent);
            vParent.addView(holder.itemView);
        }
    }
}
