/*
 * Draws one ticket cell with a name, an amount line and an expiry line; HomeRedPackageLayout
 * creates one per ticket and calls one of its two bind methods on it. bindTicket shows a red
 * packet's amount after a small currency sign, while bindTicketSummary shows a delivery card's
 * count followed by a small unit character.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class HomeTicketView extends LinearLayout {

    @BindView(R.id.cart_list_view)
    protected TextView vName;
    @BindView(R.id.extra_search_confirm_btn)
    protected SpanTextView vCount;
    @BindView(R.id.desc)
    protected TextView vDesc;

    public HomeTicketView(Context context) {
        this(context, null);
    }

    public HomeTicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_home_red_package_ticket, this);
        ViewInjector.injectSelf(this);
        int padding = DisplayUtils.dp2px(3);
        // 3 dp padding on all sides, with the inflated children centered.
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    public void bindTicket(Entrance.Promotion.Hongbao hongbao) {
        vName.setText(hongbao.getName());
        vDesc.setText(hongbao.getExpireInfo());
        // Small currency sign at size 10 followed by the amount at 25 in bold, both in the same
        // colour.
        vCount.newSpanBuilder().append(SpanTextView.span("¥").textSize(10)
                .textColor(0xFFFF0034))
                .append(SpanTextView.span(hongbao.getAmount()).textSize(25)
                        .textColor(0xFFFF0034).textStyle(Typeface.BOLD))
                .apply();
    }

    public void bindTicketSummary(Entrance.Promotion.DeliveryCardExpr card) {
        vName.setText(card.getName());
        vDesc.setText(card.getExpireInfo());
        // Reverse order from bindTicket: the count comes first in large bold text and the unit
        // character follows at size 10.
        vCount.newSpanBuilder().append(SpanTextView.span(card.getTimes()).textSize(25)
                .textColor(0xFFFF0034).textStyle(Typeface.BOLD))
                .append(SpanTextView.span("次").textSize(10)
                        .textColor(0xFFFF0034))
                .apply();
    }
}
