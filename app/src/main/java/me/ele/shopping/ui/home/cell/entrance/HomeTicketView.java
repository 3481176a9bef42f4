/*
 * A single coupon cell showing a name, a description and a styled amount line. The same three
 * views are filled either from a ticket or from a discount. The two bind methods differ only in
 * how the amount line is built.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.DisplayUtils;

public class HomeTicketView extends LinearLayout {

    @BindView(R.id.third_party_login_title_for_show)
    protected TextView vName;

    @BindView(R.id.forgot_password)
    protected TextView vDesc;

    @BindView(R.id.poi_address_text)
    protected SpanTextView vCount;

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

    /**
     * Padding and centre gravity are applied after inflation, so the inflated content sits centred
     * inside a 3dp inset.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_home_red_package_ticket, this);
        ViewInjector.inject(this);
        int padding = DisplayUtils.dp2px(3.0F);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    /**
     * The amount line is a small prefix sign followed by the ticket amount in large bold text,
     * both in the same colour.
     */
    public void bindTicket(Entrance.RedPackageInfo.Ticket entrance) {
        vName.setText(entrance.getName());
        vDesc.setText(entrance.getDescription());
        // reset() drops the pieces from any previous bind, so a reused cell does not append to old
        // text. display() then renders the pieces that were added.
        vCount.reset()
                .addPiece(SpanTextView.newPiece("\u00a5").textSize(10).textColor(-65484))
                .addPiece(SpanTextView.newPiece(entrance.getAmount()).textSize(25).textColor(-65484).textStyle(Typeface.BOLD))
                .display();
    }

    /**
     * The amount line is reversed here: the count comes first in large bold text, followed by a
     * small "次" suffix.
     */
    public void bindDiscount(Entrance.RedPackageInfo.Discount entrance) {
        vName.setText(entrance.getName());
        vDesc.setText(entrance.getDescription());
        vCount.reset()
                .addPiece(SpanTextView.newPiece(entrance.getCount()).textSize(25).textColor(-65484).textStyle(Typeface.BOLD))
                .addPiece(SpanTextView.newPiece("次").textSize(10).textColor(-65484))
                .display();
    }
}
