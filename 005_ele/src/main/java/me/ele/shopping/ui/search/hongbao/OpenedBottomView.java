/*
 * Vertical LinearLayout shown after a red packet has been opened. It inflates the hongbao_taken
 * layout into itself and binds the tips text, scroll view and item container, and bindData then
 * fills them from a RedPacketResult. Each packet becomes a row built by SearchHongBaoViewHolder
 * and appended to the container.
 */
package me.ele.shopping.ui.search.hongbao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RedPacketResult;

public class OpenedBottomView extends LinearLayout {

    @BindView(R.id.hongbao_item_parent)
    protected LinearLayout vParent;
    @BindView(R.id.scroll_view)
    protected ScrollView vScrollView;
    @BindView(R.id.tips)
    protected TextView vTips;

    public OpenedBottomView(Context context) {
        this(context, null);
    }

    public OpenedBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenedBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated into this view before ViewInjector.inject, because the
        // binding looks up tips, scroll_view and hongbao_item_parent under this view and throws if
        // any is missing.
        inflate(getContext(), R.layout.sp_layout_hongbao_taken, this);
        ViewInjector.inject(this);
    }

    /**
     * A null result leaves the view as inflated. Rows are appended to whatever vParent already
     * holds, so calling bindData twice adds a second set.
     */
    public void bindData(RedPacketResult result) {
        if (result != null) {
            vTips.setText(result.getResultMessage());

            // 多于2个则改成固定高度，让其可滚动
            if (CollectionUtils.size(result.getRedPackets()) > 2) {
                // For three or more packets the scroll view gets a fixed 196dp height; with two or
                // fewer it keeps the height from the layout file.
                int height = DisplayUtils.dp2px(196);
                vScrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }

            for (RedPacketResult.RedPacket redPacket : result.getRedPackets()) {
                vParent.addView(SearchHongBaoViewHolder.create(redPacket, vParent).itemView);
            }
        }
    }
}
