/*
 * A flat card with 4dp rounded corners and the sc_delivery_assign background, holding a single
 * text label. The constructors inflate the layout and look up the label; setTitle then only
 * changes the label's text.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;

public class SearchDeliveryAssignLayout extends CardView {

    static {
        ReportUtil.addClassCallTime(963752533);
    }

    protected TextView delivery_assign;
    public SearchDeliveryAssignLayout(Context context) {
        this(context, null);
    }

    public SearchDeliveryAssignLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTitle(String title) {
        // The label comes from findViewById, so the title is silently dropped if it was not found.
        if (delivery_assign != null) {
            delivery_assign.setText(title);
        }
    }

    public SearchDeliveryAssignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sc_delivery_assign, this);
        delivery_assign = (TextView) findViewById(R.id.delivery_assign);
        // No elevation means no shadow, so the card looks flat against the background drawable
        // applied next.
        setCardElevation(0);
        CardBackgroundUtils.setCardBackground(this, ResourceUtils.getDrawable(R.drawable.sc_delivery_assign));
        // dp2px converts the radius to pixels, so the corners stay 4dp on any screen density.
        setRadius(DensityUtils.dp2px(4));
    }
}
