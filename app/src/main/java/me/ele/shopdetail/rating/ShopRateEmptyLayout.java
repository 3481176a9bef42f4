/*
 * A RelativeLayout that fills itself from sd_layout_rate_empty when it is built. Each of the three
 * constructors calls init after super, so the content appears whether the view is created in code
 * or from XML.
 */
package me.ele.shopdetail.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class ShopRateEmptyLayout extends RelativeLayout {

    private Context mContext;

    public ShopRateEmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public ShopRateEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopRateEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(mContext).inflate(R.layout.sd_layout_rate_empty, this);
    }
}
