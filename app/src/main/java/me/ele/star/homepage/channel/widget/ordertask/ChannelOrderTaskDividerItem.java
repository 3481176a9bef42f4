/*
 * Shows a single connector segment between order-task steps. init, reached from every constructor,
 * inflates the divider layout into this view and caches its bar. setDividerStyle colours that bar
 * #FF393C when isShowing is true, or #F0F0F0 otherwise.
 */
package me.ele.star.homepage.channel.widget.ordertask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import me.ele.star.homepage.R;

public class ChannelOrderTaskDividerItem extends RelativeLayout {

    public Context mContext;

    public View mDividerView;

    public ChannelOrderTaskDividerItem(Context context) {
        super(context);
        init(context);
    }

    public ChannelOrderTaskDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelOrderTaskDividerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View view = inflate(mContext, R.layout.starhomepage_home_channel_order_task_divider_item_layout, this);
        mDividerView = view.findViewById(R.id.starhomepage_home_task_divider);
    }

    /**
     * Only the colour changes; isShowing does not alter visibility, so the bar stays on screen in
     * both states.
     */
    public void setDividerStyle(boolean isShowing) {
        if (isShowing) {
            mDividerView.setBackgroundColor(Color.parseColor("#FF393C"));
        } else {
            mDividerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

    }

}
