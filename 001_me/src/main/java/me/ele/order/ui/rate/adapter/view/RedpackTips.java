/*
 * Banner that advertises an extra red-packet reward for rating with pictures, shown or hidden from
 * an OrderRating's RedPacketInfo. The constructor inflates the layout and keeps its text view.
 * Each updateView call then decides visibility and fills in the text.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils;
import me.ele.order.CoinTextFormatter;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RedPacketInfo;

public class RedpackTips extends LinearLayout {
    private static transient IpChange $ipChange;

    TextView redPackText;

    int redPackStr = 0;

    int rightType = 0;

    static {
        ReportUtil.addClassCallTime(-229865259);
    }

    public RedpackTips(Context context) {
        this(context, null);
    }

    public RedpackTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.rate_order_redpack_layout, this);
        redPackText = (TextView) view.findViewById(R.id.txt_content);
    }

    /**
     * Shown only when hasPic is true, the info exists with isShow set, and both amount and extra
     * text are non-empty; failing any check sets it to GONE. rating itself must be non-null. The
     * amount is inserted first, then the extra text as formatted by CoinTextFormatter.
     */
    public void updateView(OrderRating rating, boolean hasPic) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "1765136411")) {
            $ipChange.ipc$dispatch("1765136411", new Object[]{this, rating, hasPic});
            return;
        }

        RedPacketInfo info = rating.getRedPacketInfo();
        if (hasPic && info != null && info.isShow()
                && StringUtils.isNotEmpty(info.getAmount())
                && StringUtils.isNotEmpty(info.getExtraText())) {
            setVisibility(VISIBLE);
            String text = String.format("评价并上传图片后有机会额外得%s元%s", info.getAmount(), CoinTextFormatter.format(info.getExtraText()));
            redPackText.setText(text);
        } else {
            setVisibility(GONE);
        }
    }


}
