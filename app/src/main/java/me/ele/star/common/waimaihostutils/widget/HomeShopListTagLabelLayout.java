/*
 * Shows a shop's tags as a single row of styled TextViews that never wraps. setData brings the
 * child count in line with the two lists. It reuses existing children and sends one through
 * setStyle only when its stored Integer tag differs from the wanted label type. onMeasure takes
 * the full offered width and the first child's height. onLayout then places children left to right
 * with a RIGHT_SPACE gap, collapsing the first child that does not fit and every child after it.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

public class HomeShopListTagLabelLayout extends LinearLayout {

    /**
     * Kept for setStyle, which converts the icon padding from dp with it.
     */
    public Context mContext;

    /** 添加继右空隙,单位：dp */
    public final static int RIGHT_SPACE_DP = 5;
    /**
     * Pixel gap set by every constructor from RIGHT_SPACE_DP; at density 2 it is 10px.
     */
    public final int RIGHT_SPACE;
    /** 主推的标签 */
    public final static int MAIN_TAG_TYPE = 0;
    /** 推荐语标签 */
    public final static int RECOMMEND_LABEL_TYPE = 1;
    /** 顶级品牌主推标签 */
    public final static int TOP_BRAND_TAG_TYPE = 2;

    public HomeShopListTagLabelLayout(Context context) {
        super(context);
        RIGHT_SPACE = Utils.dip2px(context, RIGHT_SPACE_DP);
        mContext = context;
    }

    public HomeShopListTagLabelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RIGHT_SPACE = Utils.dip2px(context, RIGHT_SPACE_DP);
        mContext = context;
    }

    public HomeShopListTagLabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RIGHT_SPACE = Utils.dip2px(context, RIGHT_SPACE_DP);
        mContext = context;
    }

    /** 重置view个数以及数据 */
    public void setData(List<String> brandName, List<Integer> labelType) {
        // Captured before any add or remove so the loops below index the children as they were on
        // entry.
        final int childCount = getChildCount();
        final int size = brandName.size();
        // Unequal list lengths clear every child and show nothing. Otherwise index i pairs
        // brandName.get(i) with labelType.get(i).
        if (size != labelType.size()) {
            // Removing from the end keeps the remaining indices valid.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child != null) {
                    removeView(child);
                }
            }
            return;
        }

        // The first min(childCount, size) children are reused. On a matching type only the text
        // changes, with the recommend type quoted exactly as setStyle writes it.
        for (int i = 0; i < Math.min(childCount, size); i++) {
            TextView child = (TextView) getChildAt(i);
            if (child != null) {
                // An untagged child has a null tag, so equals fails and the child gets a full
                // restyle.
                if (labelType.get(i).equals(child.getTag())) {
                    if ((Integer) child.getTag() != null && RECOMMEND_LABEL_TYPE == (Integer) child.getTag()) {
                        child.setText("“" + brandName.get(i) + "”");
                    } else {
                        child.setText(brandName.get(i));
                    }
                } else {
                    setStyle(child, labelType.get(i), brandName.get(i));
                }
            }
        }
        // For example, 5 children and 3 entries remove indices 4 and then 3.
        if (childCount > size) {
            for (int i = childCount - 1; i >= size; i--) {
                View child = getChildAt(i);
                if (child != null) {
                    removeView(child);
                }
            }
        } else if (childCount < size) {
            // Only the missing indices get new views. An empty brand is skipped, so the child
            // count can end up below size.
            for (int i = childCount; i < size; i++) {
                String brand = brandName.get(i);
                if (!TextUtils.isEmpty(brand)) {
                    // Inflated without a parent, so addView gives it this LinearLayout's default
                    // layout params.
                    TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(
                            R.layout.starcommon_shoplist_item_tag_layout, null);
                    addView(tagView);
                    setStyle(tagView, labelType.get(i), brand);
                }
            }
        }
    }

    /** 设置新tag的样式 */
    private void setStyle(TextView tagView, int labelType, String brand) {
        if (tagView == null) {
            return;
        }
        // There is no default branch, so any other type leaves the view's style, text and tag
        // unchanged.
        switch (labelType) {
            case MAIN_TAG_TYPE:
                tagView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.starcommon_shop_label), null, null, null);
                tagView.setCompoundDrawablePadding(Utils.dip2px(mContext, 1));
                tagView.setTextColor(Color.parseColor("#333333"));
                // setBackground exists only from API 16; older versions fall back to the resource
                // id.
                if (Build.VERSION.SDK_INT >= 16) {
                    tagView.setBackground(getResources().getDrawable(
                            R.drawable.starcommon_main_marketing_label_border));
                } else {
                    tagView.setBackgroundResource(R.drawable.starcommon_main_marketing_label_border);
                }
                tagView.setText(brand);
                // setData compares this tag on its next call to decide between a text update and a
                // restyle.
                tagView.setTag(MAIN_TAG_TYPE);
                break;
            case RECOMMEND_LABEL_TYPE:
                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tagView.setCompoundDrawablePadding(0);
                tagView.setTextColor(Color.parseColor("#FE7100"));
                if (Build.VERSION.SDK_INT >= 16) {
                    tagView.setBackground(getResources().getDrawable(
                            R.drawable.starcommon_shoplist_item_crunchies_label_bg));
                } else {
                    tagView.setBackgroundResource(R.drawable.starcommon_shoplist_item_crunchies_label_bg);
                }
                tagView.setText("“" + brand + "”");
                tagView.setTag(RECOMMEND_LABEL_TYPE);
                break;
            case TOP_BRAND_TAG_TYPE:
                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tagView.setCompoundDrawablePadding(0);
                tagView.setTextColor(Color.parseColor("#A0803E"));
                if (Build.VERSION.SDK_INT >= 16) {
                    tagView.setBackground(getResources().getDrawable(
                            R.drawable.starcommon_shoplist_item_top_brand_label_bg));
                } else {
                    tagView.setBackgroundResource(R.drawable.starcommon_shoplist_item_top_brand_label_bg);
                }
                tagView.setText(brand);
                tagView.setTag(TOP_BRAND_TAG_TYPE);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode, and height is the first child's, because all
        // tags sit on one row.
        if (getChildCount() > 0) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(widthSize, getChildAt(0).getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in this view's own coordinates, so the usable width starts at 0.
        int layoutWidth = r - l;
        int startLeft = 0;
        boolean isOver = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                if (!isOver) {
                    int viewWidth = Math.min(child.getMeasuredWidth(), layoutWidth);
                    int viewHeight = child.getMeasuredHeight();
                    // The fit test leaves out the gap after the child. With width 300, a 10px gap
                    // and children of 120, 120 and 80: the first goes at 0–120, the second at
                    // 130–250, and the third needs 260+80=340, so it is hidden.
                    if (startLeft + viewWidth <= layoutWidth) {
                        child.layout(startLeft, 0, startLeft + viewWidth, viewHeight);
                        startLeft += viewWidth + RIGHT_SPACE;
                    } else {
                        // A zero-size rectangle at the right edge hides the child without removing
                        // it. isOver then hides every later child, even one narrow enough to fit.
                        child.layout(layoutWidth, 0, layoutWidth, 0);
                        isOver = true;
                    }
                } else {
                    child.layout(layoutWidth, 0, layoutWidth, 0);
                }
            }
        }
    }
}
