/*
 * Shows up to two delivery badges: an on-time label and a second label whose text the caller
 * supplies. setVisible picks one of four layouts from whether on-time applies and whether that
 * text is non-empty. It chooses split backgrounds when both badges show and full backgrounds when
 * one shows alone.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.homepage.R;

public class DeliveryView extends RelativeLayout {
    public TextView mReachOnTime;
    public TextView mFengniao;
    public Context mContext;

    public DeliveryView(Context context) {
        super(context);
        init(context);
    }

    public DeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View root = inflate(context, R.layout.starhomepage_delivery_layout, this);
        mReachOnTime = (TextView) root.findViewById(R.id.reach_on_time_tv);
        mFengniao = (TextView) root.findViewById(R.id.feng_niao_tv);
    }

    /**
     * Null or empty text counts as absent. For example, (true, "") shows only the on-time badge
     * with its full background, and (false, null) hides the whole view.
     */
    public void setVisible(boolean getOnTime, String fengNiaoText) {
        boolean hasFengNiao = !TextUtils.isEmpty(fengNiaoText);
        if (getOnTime && hasFengNiao) {
            setVisibility(VISIBLE);
            mReachOnTime.setVisibility(VISIBLE);
            mFengniao.setVisibility(VISIBLE);
            mFengniao.setText(fengNiaoText);
            // Both badges get their paired backgrounds again here, because an earlier single-badge
            // call may have left a full background on either one.
            mReachOnTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_reach_on_time_bg));
            mFengniao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_feng_niao_tv_bg));
        } else if (!getOnTime && hasFengNiao) {
            setVisibility(VISIBLE);
            mReachOnTime.setVisibility(GONE);
            mFengniao.setVisibility(VISIBLE);
            mFengniao.setText(fengNiaoText);
            mFengniao.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_feng_niao_tv_full_bg));
        } else if (getOnTime && !hasFengNiao) {
            setVisibility(VISIBLE);
            mReachOnTime.setVisibility(VISIBLE);
            mFengniao.setVisibility(GONE);
            mReachOnTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_reach_on_time_full_bg));
        } else {
            // Only the container is hidden and the children keep their old visibility. Each
            // visible branch sets both children again.
            setVisibility(GONE);
        }
    }
}
