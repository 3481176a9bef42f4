/*
 * Draws one order-task step as a custom view, with the same visuals as the list adapter's item,
 * but fed one entry at a time through setData. Every constructor runs init, which inflates the
 * item layout into this view, caches its children and computes the 12dp and 9dp status icon sizes.
 * setData hides the whole view for a null entry. Otherwise it turns the entry's flags into
 * booleans and passes them to setGiftVisible. The caller must supply the step count, divider mode
 * and next-step state, since the view knows nothing of other steps. After styling, a one-shot
 * layout listener widens the status row to match the gift layout's width.
 */
package me.ele.star.homepage.channel.widget.ordertask;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class ChannelOrderTaskItem extends RelativeLayout {

    /**
     * Kept for resource lookups during every setData call.
     */
    public Context mContext;

    public RelativeLayout mLayout;

    /**
     * Pixel sizes of the square status icon for selected (12dp) and unselected (9dp) steps.
     */
    public int mStatusIconSelectedWidth;
    public int mStatusIconUnselectedWidth;

    //礼物的图标
    public RelativeLayout mIconLayout;
    public TextView mGiftIcon;

    //礼物值
    public RelativeLayout mCurrencyTextLayout;
    public TextView mCurrencyTextView;

    //状态图标
    public TextView mStatusIcon;
    public TextView mStatusIconLeftLine;
    public TextView mStatusIconRightLine;
    public RelativeLayout mStatusIconLayout;

    //序号
    public TextView mTaskItemOrder;

    public ChannelOrderTaskItem(Context context) {
        super(context);
        init(context);
    }

    public ChannelOrderTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelOrderTaskItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all constructors so any inflation path, code or XML, ends up with the children
     * cached.
     */
    private void init(Context context) {
        mContext = context;
        mStatusIconSelectedWidth = Utils.dip2px(mContext, 12.0f);
        mStatusIconUnselectedWidth = Utils.dip2px(mContext, 9.0f);

        // Passing this as root attaches the layout as a child, so the returned view is this view
        // and the lookups below search its subtree.
        View view = inflate(mContext, R.layout.starhomepage_home_channel_order_task_item_layout, this);

        mLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_layout);

        mIconLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_icon_layout);
        mGiftIcon = (TextView) view.findViewById(R.id.item_task_gift_icon);

        mCurrencyTextLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_award);
        mCurrencyTextView = (TextView) view.findViewById(R.id.starhomepage_order_reward_number);

        mStatusIconLayout = (RelativeLayout) view.findViewById(R.id.item_task_status_icon_layout);
        mStatusIcon = (TextView) view.findViewById(R.id.item_task_status_icon);
        mStatusIconLeftLine = (TextView) view.findViewById(R.id.item_task_status_icon_left_line);
        mStatusIconRightLine = (TextView) view.findViewById(R.id.item_task_status_icon_right_line);

        mTaskItemOrder = (TextView) view.findViewById(R.id.item_task_gift_order);
    }

    /**
     * chackSum is the total number of steps and is used only to detect the last one. indexAdapter
     * is the zero-based position. hasDivider picks how the left connector is treated on the first
     * step.
     */
    public void setData(HomeModel.Result.RewardInfo rewardInfo, int chackSum, boolean hasDivider, int indexAdapter, boolean isNextSelected) {
        if (rewardInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A null or empty amount becomes "", so setGiftVisible never receives a null currency
            // text.
            setGiftVisible(chackSum, hasDivider, indexAdapter, "1".equals(rewardInfo.getIs_reward()), "1".equals(rewardInfo.getState()), isNextSelected, TextUtils.isEmpty(rewardInfo.getTotalAmount()) ? "" : rewardInfo.getTotalAmount());
        }
    }

    private void setGiftVisible(int checkedSum, boolean isHasDivider, int indexAdapter, boolean isGift, boolean isOpenGift, boolean isNextSelected, String currencyText) {

        // One-based label: indexAdapter 2 shows "第3单".
        mTaskItemOrder.setText("第" + (indexAdapter + 1) + "单");

        boolean isFristPosition = (indexAdapter == 0);
        // With checkedSum 4, only indexAdapter 3 is last; a checkedSum of 0 makes no index last.
        boolean isLastPosition = (checkedSum - 1 == indexAdapter);

        // A non-gift step keeps its icon space via INVISIBLE, so steps stay aligned.
        if (isGift) {
            mIconLayout.setVisibility(VISIBLE);
            if (isOpenGift) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGiftIcon.setBackground(mContext.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_open));
                } else {
                    mGiftIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_open));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGiftIcon.setBackground(mContext.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_oclose));
                } else {
                    mGiftIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_oclose));
                }
            }

            if (!TextUtils.isEmpty(currencyText)) {
                mCurrencyTextLayout.setVisibility(VISIBLE);
                mCurrencyTextView.setText(currencyText);
            } else {
                // INVISIBLE keeps the amount row's space when the gift has no amount.
                mCurrencyTextLayout.setVisibility(INVISIBLE);
            }
        } else {
            mIconLayout.setVisibility(INVISIBLE);
        }

        // With dividers the first step hides its left line. Without them the left line shows even
        // at index 0. In both modes the last step hides its right line.
        if (isHasDivider) {
            if (isFristPosition) {
                mStatusIconLeftLine.setVisibility(GONE);
            } else {
                mStatusIconLeftLine.setVisibility(VISIBLE);
            }
            if (isLastPosition) {
                mStatusIconRightLine.setVisibility(GONE);
            } else {
                mStatusIconRightLine.setVisibility(VISIBLE);
            }
        } else {
            mStatusIconLeftLine.setVisibility(VISIBLE);
            if (isLastPosition) {
                mStatusIconRightLine.setVisibility(GONE);
            } else {
                mStatusIconRightLine.setVisibility(VISIBLE);
            }
        }

        // The same state flag drives both the open gift drawable above and the selected status
        // styling here.
        if (isOpenGift) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusIcon.getLayoutParams();
            // The cast assumes the status icon's parent is a RelativeLayout. Params are reassigned
            // only when the size differs, avoiding an extra layout request.
            if (layoutParams != null && (layoutParams.width != mStatusIconSelectedWidth || layoutParams.height != mStatusIconSelectedWidth)) {
                layoutParams.width = mStatusIconSelectedWidth;
                layoutParams.height = mStatusIconSelectedWidth;
                mStatusIcon.setLayoutParams(layoutParams);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mStatusIcon.setBackground(mContext.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_selected));
            } else {
                mStatusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_selected));
            }
            mStatusIconLeftLine.setBackgroundColor(Color.parseColor("#FF393C"));

            // A last step stays neutral on its right even if isNextSelected is true. A middle step
            // turns its right line to the selected color only when the caller reports the next
            // step selected.
            if (!isLastPosition && isNextSelected) {
                mStatusIconRightLine.setBackgroundColor(Color.parseColor("#FF393C"));
            } else {
                mStatusIconRightLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }

            mTaskItemOrder.setTextColor(Color.parseColor("#F2152E"));
        } else {
            // Unselected steps get the smaller icon and neutral colors on both lines, whatever
            // their neighbours.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusIcon.getLayoutParams();
            if (layoutParams != null && (layoutParams.width != mStatusIconUnselectedWidth || layoutParams.height != mStatusIconUnselectedWidth)) {
                layoutParams.width = mStatusIconUnselectedWidth;
                layoutParams.height = mStatusIconUnselectedWidth;
                mStatusIcon.setLayoutParams(layoutParams);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mStatusIcon.setBackground(mContext.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_unselected));
            } else {
                mStatusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_unselected));
            }
            mStatusIconLeftLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
            mStatusIconRightLine.setBackgroundColor(Color.parseColor("#F0F0F0"));

            mTaskItemOrder.setTextColor(Color.parseColor("#999999"));
        }

        // Match the status icon row's width to the gift layout once it is laid out
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout, when mLayout has a real width. Copying it to the status row
                // keeps the icon and lines centred under the gift column. The comparison skips a
                // relayout when widths already match.
                int width = mLayout.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusIconLayout.getLayoutParams();
                if (width != layoutParams.width) {
                    layoutParams.width = width;
                    mStatusIconLayout.setLayoutParams(layoutParams);
                }

                // The listener removes itself after its first callback, so each setData call
                // adjusts the width once. The removal method was renamed in API 16, hence the two
                // calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
