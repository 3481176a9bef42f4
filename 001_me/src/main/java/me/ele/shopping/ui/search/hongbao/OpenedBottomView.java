/*
 * Shows an opened HongBao: a tips line over a scrollable column of item rows, one
 * SearchHongBaoViewHolder view per HongBaoInfo item. OpenedBottomView_ViewBinding fills the three
 * view fields, so bindData needs the constructor's inflate and bind to have run first.
 */
package me.ele.shopping.ui.search.hongbao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.HongBaoInfo;

public class OpenedBottomView extends LinearLayout {
    protected TextView vTips;
    protected ScrollView vScrollView;
    protected LinearLayout vParent;

    public OpenedBottomView(Context context) {
        this(context, null);
    }

    public OpenedBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflate before binding so the ids the binding looks up already exist as children of this
        // view.
        inflate(getContext(), R.layout.sp_view_search_open_red, this);
        ViewInjector.bind(this);
    }

    public void bindData(HongBaoInfo data) {
        if (data != null) {
            vTips.setText(data.getTips());
            // With three or more items the scroll view gets a fixed 196dp height, so extra rows
            // scroll instead of growing the view; two or fewer keep the layout's own height.
            if (CollectionUtils.size(data.getItems()) > 2) {
                int height = DisplayUtils.dp2px(196f);
                vScrollView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            for (HongBaoInfo.HongBaoItem hongBaoItem : data.getItems()) {
                vParent.addView(SearchHongBaoViewHolder.create(hongBaoItem, vParent).itemView);
            }
        }
    }
}
