/*
 * Renders a list of reward entries as order-task steps in a RecyclerView. Each step shows an
 * ordinal label, an optional gift icon with an amount, and a status icon joined to its neighbours
 * by left and right connector lines. The list is handed in through setRewardInfos and read on
 * every bind, and the RecyclerView callbacks at the bottom only delegate to createTaskViewHolder
 * and bindTaskViewHolder. A step counts as a gift when its is_reward value is "1" and as selected
 * when its state is "1". Selection drives the icon size, the drawables and the line and text
 * colors. The connector to the right of a selected step takes the selected color only when the
 * next step is selected too.
 */
package me.ele.star.homepage.channel.widget.ordertask;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class ChannelOrderTaskAdapter extends RecyclerView.Adapter {

    /**
     * Read directly on every bind and count; a null list yields zero items rather than an error.
     */
    public List<HomeModel.Result.RewardInfo> rewardInfos;
    public Context context;

    /**
     * Pixel sizes of the square status icon, computed once from 12dp (selected) and 9dp
     * (unselected) so each bind only compares and assigns them.
     */
    public final int selectedIconWidth;
    public final int unselectedIconWidth;

    public ChannelOrderTaskAdapter(Context context) {
        this.context = context;
        selectedIconWidth = Utils.dip2px(context, 12.0f);
        unselectedIconWidth = Utils.dip2px(context, 9.0f);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * refresh for new data to appear.
     */
    public void setRewardInfos(List<HomeModel.Result.RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    public TaskItemViewHolder createTaskViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the layout's own layout params are kept.
        View view = LayoutInflater.from(this.context).inflate(R.layout.starhomepage_channel_order_task_list_item, viewGroup, false);
        TaskItemViewHolder holder = new TaskItemViewHolder(view);
        return holder;
    }

    /**
     * Expects index in 0..getItemCount()-1. A null list or null entry returns early and leaves a
     * recycled holder showing whatever it was last bound to.
     */
    public void bindTaskViewHolder(final TaskItemViewHolder viewHolder, int index) {
        if (rewardInfos == null) {
            return;
        }

        HomeModel.Result.RewardInfo rewardInfo = rewardInfos.get(index);
        if (rewardInfo == null) {
            return;
        }

        // Label is one-based, so index 0 shows "第1单".
        viewHolder.taskOrderText.setText("第" + (index + 1) + "单");

        boolean isFristPosition = (index == 0);
        // With 3 items, only index 2 is last; a single-item list is both first and last, so both
        // connector lines are hidden below.
        boolean isLastPosition = (getItemCount() - 1 == index);

        String rewardNumberStr = rewardInfo.getTotalAmount();
        boolean isGift = "1".equals(rewardInfo.getIs_reward());
        boolean isSelected = "1".equals(rewardInfo.getState());

        // Non-gift steps hide the icon with INVISIBLE rather than GONE, so the space is kept and
        // every step's rows stay aligned.
        if (isGift) {
            viewHolder.giftIconLayout.setVisibility(View.VISIBLE);
            if (isSelected) {
                // setBackground exists only from API 16; older devices fall back to the deprecated
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.giftIcon.setBackground(context.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_open));
                } else {
                    viewHolder.giftIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_open));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.giftIcon.setBackground(context.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_oclose));
                } else {
                    viewHolder.giftIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.starhomepage_home_channel_order_task_samll_gift_oclose));

                }
            }

            if (!TextUtils.isEmpty(rewardNumberStr)) {
                viewHolder.awardLayout.setVisibility(View.VISIBLE);
                viewHolder.rewardNumber.setText(rewardNumberStr);
            } else {
                // INVISIBLE keeps the amount row's space when a gift has no amount.
                viewHolder.awardLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.giftIconLayout.setVisibility(View.INVISIBLE);
        }

        boolean isSelectedNext = false;
        // Visibility is always set in both branches because recycled holders may carry the state
        // of another position.
        if (isFristPosition) {
            viewHolder.statusLeftLine.setVisibility(View.GONE);
        } else {
            viewHolder.statusLeftLine.setVisibility(View.VISIBLE);
        }
        if (isLastPosition) {
            viewHolder.statusRightLine.setVisibility(View.GONE);
        } else {
            viewHolder.statusRightLine.setVisibility(View.VISIBLE);
        }

        if (isSelected) {
            // The cast assumes the status icon sits in a RelativeLayout. Params are rewritten only
            // when the size differs, avoiding a needless layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.statusIcon.getLayoutParams();
            if (layoutParams != null && (layoutParams.width != selectedIconWidth || layoutParams.height != selectedIconWidth)) {
                layoutParams.width = selectedIconWidth;
                layoutParams.height = selectedIconWidth;
                viewHolder.statusIcon.setLayoutParams(layoutParams);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_selected));
            } else {
                viewHolder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_selected));
            }
            // A selected step always colors its left line, even though the first step's left line
            // is hidden.
            viewHolder.statusLeftLine.setBackgroundColor(Color.parseColor("#FF393C"));

            if (!isLastPosition) {
                viewHolder.statusRightLine.setBackgroundColor(Color.parseColor("#FF393C"));
                // index + 1 is within range here because this step is not the last.
                HomeModel.Result.RewardInfo nextRewardInfo = rewardInfos.get(index + 1);
                if (nextRewardInfo != null) {
                    isSelectedNext = "1".equals(nextRewardInfo.getState());
                }
            }

            // Decides the final right-line color, overriding the assignment above. For states
            // 1,1,0, step 0 gets a selected right line and step 1 a neutral one.
            if (isSelectedNext) {
                viewHolder.statusRightLine.setBackgroundColor(Color.parseColor("#FF393C"));
            } else {
                viewHolder.statusRightLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }

            viewHolder.taskOrderText.setTextColor(Color.parseColor("#F2152E"));
        } else {
            // Unselected steps get the smaller icon and neutral colors on both lines regardless of
            // their neighbours.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.statusIcon.getLayoutParams();
            if (layoutParams != null && (layoutParams.width != unselectedIconWidth || layoutParams.height != unselectedIconWidth)) {
                layoutParams.width = unselectedIconWidth;
                layoutParams.height = unselectedIconWidth;
                viewHolder.statusIcon.setLayoutParams(layoutParams);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.statusIcon.setBackground(context.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_unselected));
            } else {
                viewHolder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.starhomepage_order_task_item_gift_unselected));
            }
            viewHolder.statusLeftLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
            viewHolder.statusRightLine.setBackgroundColor(Color.parseColor("#F0F0F0"));

            viewHolder.taskOrderText.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    public int getItemCount() {
        // Null list counts as empty, which keeps RecyclerView from calling bind at all.
        if (rewardInfos == null) {
            return 0;
        }
        return rewardInfos.size();
    }

    /**
     * Caches the item's child views once per inflation so binding never searches the view tree.
     */
    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout giftLayout;
        public RelativeLayout giftIconLayout;
        public TextView giftIcon;

        public RelativeLayout awardLayout;
        public TextView rewardNumber;

        public RelativeLayout statusIconLayout;
        public TextView statusIcon;
        public TextView statusLeftLine;
        public TextView statusRightLine;

        public TextView taskOrderText;

        public TaskItemViewHolder(View view) {
            super(view);

            // Casts throw ClassCastException if the inflated layout uses different view types for
            // these ids.
            giftLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_layout);
            giftIconLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_icon_layout);
            giftIcon = (TextView) view.findViewById(R.id.item_task_gift_icon);

            awardLayout = (RelativeLayout) view.findViewById(R.id.item_task_gift_award);
            rewardNumber = (TextView) view.findViewById(R.id.starhomepage_order_reward_number);

            statusIconLayout = (RelativeLayout) view.findViewById(R.id.item_task_status_icon_layout);
            statusIcon = (TextView) view.findViewById(R.id.item_task_status_icon);
            statusLeftLine = (TextView) view.findViewById(R.id.item_task_status_icon_left_line);
            statusRightLine = (TextView) view.findViewById(R.id.item_task_status_icon_right_line);

            taskOrderText = (TextView) view.findViewById(R.id.item_task_gift_order);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TaskItemViewHolder.
        bindTaskViewHolder((TaskItemViewHolder) holder, position);
    }
}
