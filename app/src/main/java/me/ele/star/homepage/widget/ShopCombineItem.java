/*
 * Binds one shop of a brand's combined group to an inflated row, putting the name in one text view
 * and a styled line of distance and delivery time in another. init, called from every constructor,
 * finds the views once, after which setShopMergeItemData fills them per item.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.utils.ShopListUtil;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopItemModel;

/**
 * 首页店铺列表的合并项
 */
public class ShopCombineItem extends RelativeLayout
{
    public static final String DIVIDE = "  |  ";

    /**
     * Opaque colors parsed per instance: gray for the separator, blue for the delivery time.
     */
    public int GrayColor = Color.parseColor("#E5E5E5");

    public int BlueColor = Color.parseColor("#2396FF");

    public RelativeLayout mShopLayout;

    public TextView mShopName;

    public TextView mShopDistance;

    public View mDividerBottom;;

    public ShopCombineItem(Context context)
    {
        super(context);
        init();
    }

    public ShopCombineItem(Context context, AttributeSet attr)
    {
        super(context, attr);
        init();
    }

    public ShopCombineItem(Context context, AttributeSet attr, int style)
    {
        super(context, attr, style);
        init();
    }

    private void init()
    {
        View view = View.inflate(getContext(), R.layout.starhomepage_shoplist_shop_combine_item, this);
        mShopLayout = (RelativeLayout) view.findViewById(R.id.shop_combine_item_layout);
        mShopName = (TextView) view.findViewById(R.id.shop_name);
        mShopDistance = (TextView) view.findViewById(R.id.shop_distance);
        mDividerBottom = view.findViewById(R.id.shop_divider_bottom);
    }

    /**
     * 设置数据
     */
    public void setShopMergeItemData(ShopItemModel.BrandCombineShops data)
    {
        mShopName.setText(data.getShop_name());

        // The distance is parsed as a double and truncated to int before formatting, so any
        // fractional part is dropped.
        String distance = ShopListUtil.getDistanceStr((int) TypeUtil.parseDouble(data.getDistance()));
        String time = TimeUtil.getLastTimeStrByMin2Hour(TypeUtil.parseLong(data.getDelivery_time()));

        Spanny span = new Spanny();
        // The separator is appended only when both parts are non-empty, so a full line reads
        // distance, DIVIDE, time, a line with one part has no stray separator, and a line with
        // neither becomes empty text.
        if (!TextUtils.isEmpty(distance))
        {
            span.append(distance);
            if (!TextUtils.isEmpty(time))
            {
                span.append(DIVIDE, new ForegroundColorSpan(GrayColor));
            }
        }

        if (!TextUtils.isEmpty(time))
        {
            span.append(time, new ForegroundColorSpan(BlueColor));
        }

        mShopDistance.setText(span);

    }

    /**
     * 设置底部分割线的可见性
     * @param visibility 分割线可见性
     */
    public void setDividerBottomVisible(int visibility)
    {
        // Takes a View visibility constant such as VISIBLE or GONE; the null check skips the call
        // if the layout has no divider.
        if (null != mDividerBottom)
        {
            mDividerBottom.setVisibility(visibility);
        }
    }

    /**
     * 统计数据，目前为空实现
     */
    public void setStatData(int groupPostion, int childPostion)
    {
    }
}
