/*
 * Shows IM conversation rows in a RecyclerView and reports taps and long presses on them to a
 * shared listener. setData copies the caller's list into the adapter's own list and refreshes it.
 * onCreateViewHolder inflates one row layout for every view type. onBindViewHolder fetches the
 * MessageData at a position and passes its IM message, the index, the row count and the listener
 * stored by setListener to IMMessageViewHolder.bind. bind fills the row and installs click and
 * long-click handlers that pack the message's fields into ClickParams for that listener. Each
 * method first asks AndroidInstantRuntime whether a handler is registered for its key; if so, the
 * call goes through $ipChange and the body below it is skipped.
 */
package me.ele.message.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.message.entity.MessageData;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTimeFormatter;

/**
 * IM粉丝通消息列表
 */
public class FansAssistantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all adapter methods: when AndroidInstantRuntime.support finds a handler for a
     * method's key, that call is dispatched through this object instead of running the code under
     * it.
     */
    private static transient IpChange $ipChange;
    /**
     * Adapter-owned list of rows; it is final, so setData empties and refills it instead of
     * replacing it, and later changes to the caller's list do not reach the adapter.
     */
    private final List<MessageData> messages = new ArrayList<>();
    /**
     * May be null; both row handlers check it before reporting. A holder receives it only when
     * bound, so a listener set later reaches existing rows only after they are bound again.
     */
    private MessageCenterAdapter.ItemEventListener listener;

    /**
     * Passing null or an empty list leaves the adapter empty, and the view is still refreshed, so
     * setData(null) clears what is shown.
     */
    public void setData(List<MessageData> messages) {
        if (AndroidInstantRuntime.support($ipChange, "40150")) {
            $ipChange.ipc$dispatch("40150", new Object[]{this, messages});
            return;
        }
        // Clearing first means no rows from an older, longer list survive when a shorter one
        // arrives.
        this.messages.clear();
        if (null != messages && messages.size() > 0) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the reference and triggers no refresh, so rows already on screen keep the
     * listener they were bound with.
     */
    public void setListener(MessageCenterAdapter.ItemEventListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40145")) {
            $ipChange.ipc$dispatch("40145", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Every view type, including the status values from getItemViewType, gets the same IM row
     * layout and holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "40133")) {
            return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("40133", new Object[]{this, parent, viewType});
        }
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        holder = new IMMessageViewHolder(inflater.inflate(R.layout.msg_center_item_im_109, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "40125")) {
            $ipChange.ipc$dispatch("40125", new Object[]{this, holder, position});
            return;
        }
        // Binding happens only for an IM holder whose entry exists and carries an IM message;
        // otherwise the holder is left as it is.
        if (holder instanceof IMMessageViewHolder) {
            MessageData data = getMessage(position);
            if (data != null && data.getImMessage() != null) {
                ((IMMessageViewHolder) holder).bind(data.getImMessage(), position, getMessageCount(), listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "40112")) {
            return (int) $ipChange.ipc$dispatch("40112", new Object[]{this});
        }
        // The row count is exactly the number of stored messages, with no header or footer rows.
        return getMessageCount();
    }

    private int getMessageCount() {
        if (AndroidInstantRuntime.support($ipChange, "40108")) {
            return (int) $ipChange.ipc$dispatch("40108", new Object[]{this});
        }
        return messages.size();
    }

    /**
     * Uses the message's status as the view type and falls back to the default type (0) when
     * getMessage yields null for the position.
     */
    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "40117")) {
            return (int) $ipChange.ipc$dispatch("40117", new Object[]{this, position});
        }
        MessageData data = getMessage(position);
        if (data != null) {
            return data.getStatus();
        }
        return super.getItemViewType(position);
    }

    /**
     * Index lookup goes through MessageCenterUtils.getListItem, and both callers treat a null
     * result as no message.
     */
    private MessageData getMessage(int index) {
        if (AndroidInstantRuntime.support($ipChange, "40099")) {
            return (MessageData) $ipChange.ipc$dispatch("40099", new Object[]{this, index});
        }
        return MessageCenterUtils.getListItem(messages, index);
    }

    /**
     * Picks a rounded background by row position. With size 3, position 0 gets rounded top
     * corners, 1 gets the plain rectangle and 2 gets rounded bottom corners; with size 1 the
     * single row is rounded on all corners. Position 0 is tested first, so a one-row list never
     * falls into the bottom-only case.
     */
    private static int getBackgroundRes(int position, int size) {
        if (AndroidInstantRuntime.support($ipChange, "40086")) {
            return (int) $ipChange.ipc$dispatch("40086", new Object[]{Integer.valueOf(position), Integer.valueOf(size)});
        }
        if (position == 0) {
            return size == 1 ? R.drawable.msg_mcenter_rect_white_12dp : R.drawable.msg_mcenter_rect_white_12dp_top;
        } else if (position == size - 1) {
            return R.drawable.msg_mcenter_rect_white_12dp_bottom;
        }
        return R.drawable.msg_mcenter_rect_white;
    }

    /**
     * Looks up its child views once in the constructor and reuses them on every bind, because
     * RecyclerView recycles holders across positions.
     */
    public static class IMMessageViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final View contentLayout;
        private final View grayPoint;
        private final View timeDivideTag;
        private final RoundedImageView headImage;
        private final TextView redDot;
        private final TextView titleView;//标题
        private final TextView groupTitle;//不起作用,固定不显示
        private final TextView tagView;//标签
        private final TextView sendTime;//时间
        private final TextView contentView;//消息内容
        private final TextView tagContentView;//标签内容
        private final View muteIcon;//免打扰

        /**
         * Private, so only the enclosing adapter creates holders; each id must exist in the
         * inflated layout, or the null view makes bind fail with a NullPointerException.
         */
        private IMMessageViewHolder(View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.im_group_title);
            contentLayout = itemView.findViewById(R.id.content_layout);
            timeDivideTag = itemView.findViewById(R.id.rl_time_divide_tag);
            headImage = itemView.findViewById(R.id.image_title);
            muteIcon = itemView.findViewById(R.id.iv_group_mute);

            redDot = itemView.findViewById(R.id.tv_red);
            grayPoint = itemView.findViewById(R.id.v_gray_point);
            titleView = itemView.findViewById(R.id.tv_title);
            tagView = itemView.findViewById(R.id.tv_tag);
            sendTime = itemView.findViewById(R.id.send_time);
            contentView = itemView.findViewById(R.id.tv_content);
            tagContentView = itemView.findViewById(R.id.tv_tag_content);
        }

        /**
         * Every visibility, text and listener is set again on each call, because a recycled holder
         * still carries the previous row's state. Both handlers capture this message and this
         * bind-time position.
         */
        public void bind(final IMMessage message, int position, int totalCount, final MessageCenterAdapter.ItemEventListener listener) {
            if (AndroidInstantRuntime.support($ipChange, "40045")) {
                $ipChange.ipc$dispatch("40045", new Object[]{this, message, position, totalCount, listener});
                return;
            }
            // Group title and time divider are always hidden and the mute icon is always shown,
            // whatever isMute returns.
            groupTitle.setVisibility(View.GONE);
            timeDivideTag.setVisibility(View.GONE);
            muteIcon.setVisibility(View.VISIBLE);
            EleImageLoader.load(ImageUrlBuilder.of(message.getImgUrl())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(headImage);
            final String tag = message.getTag();
            tagView.setText(tag);
            // A null or empty tag hides the tag view; otherwise it shows with the fixed color and
            // outlined background set below.
            tagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
            tagView.setTextColor(Color.parseColor("#FF6200"));
            tagView.setBackgroundResource(R.drawable.msg_mcenter_line_blue_05dp_corner);

            // The unread count decides both the red dot and which tag-content variant is shown: 3
            // unread shows the dot and the span text, 0 hides the dot and shows the plain text.
            final int totalCount1 = message.getUnReadCount();
            // Hidden on every bind, so a recycled row never shows the gray point.
            grayPoint.setVisibility(View.GONE);
            redDot.setVisibility(totalCount1 > 0 ? View.VISIBLE : View.GONE);
            // layoutUnreadBadge changes the dot's existing layout params in place, and they are
            // set back so the view lays out again.
            redDot.setLayoutParams(layoutUnreadBadge(redDot));

            // A timestamp of 0 or less shows an empty time instead of a formatted one.
            final String time = message.getTimeMillis() > 0 ?
                    MessageTimeFormatter.formatMessageTime(message.getTimeMillis()) : "";
            sendTime.setText(time);

            // Extra-large groups show the group name instead of the title; nullToEmpty keeps a
            // null title from reaching setText.
            final String realTitle = message.isExtraLargeGroup() ?
                    message.getGroupName() : message.getTitle();
            //列表标题信息
            titleView.setText(MessageCenterUtils.nullToEmpty(realTitle));
            //列表消息内容信息
            contentView.setText(MessageCenterUtils.buildHighlightedText(message.getContent()));
            //列表标签内容信息
            if (totalCount1 > 0) {
                tagContentView.setText(message.getTagContentSpan());//标签内容（有未读消息时，显示）
            } else {
                tagContentView.setText(message.getTagContent());//标签内容
            }

            // Long press reports a "msg_im_delete" event; its params carry the plain title as
            // "realTitle" even for extra-large groups, where the row displays the group name.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onLongClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "40065")) {
                        return (boolean) $ipChange.ipc$dispatch("40065", new Object[]{this, view});
                    }
                    if (listener != null) {
                        MessageCenterAdapter.ClickParams params = new MessageCenterAdapter.ClickParams();
                        params.put("id", message.getId());
                        params.put("imVersion", message.getImVersion());
                        params.put("orderId", message.getOrderId());
                        params.put("shopId", message.getShopId());
                        params.put("orderType", message.getOrderType());
                        // The session id sent is the same value as "id".
                        params.put("limoo_session_id", message.getId());
                        params.put("unReadCount", message.getUnReadCount());
                        params.put("pos", position);
                        params.put("realTitle", message.getTitle());
                        params.put("isMute", message.isMute());
                        params.put("conversation_type", message.getConversation_type());
                        params.put("isExtraLargeGroup", message.isExtraLargeGroup());
                        listener.onItemEvent(view, "msg_im_delete", position, params);
                    }
                    // Returns true even when no listener is set, so every long press is consumed
                    // and never also fires the click handler.
                    return true;
                }
            });

            // Tap logs a click event, then reports "msg_im_click" with the channel and group
            // fields that the long-press params do not include.
            itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "40077")) {
                        $ipChange.ipc$dispatch("40077", new Object[]{this, view});
                        return;
                    }
                    if (listener != null) {
                        MessageCenterUtils.trackImItem(false, message, position);
                        MessageCenterAdapter.ClickParams params = new MessageCenterAdapter.ClickParams();
                        params.put("id", message.getId());
                        params.put("imVersion", message.getImVersion());
                        params.put("orderId", message.getOrderId());
                        params.put("shopId", message.getShopId());
                        params.put("orderType", message.getOrderType());
                        params.put("channel", message.getChannelName());
                        params.put("channelContent", message.getChannelContent());
                        params.put("groupStatus", message.getGroupStatus());
                        params.put("isMedicalGroup", message.isMedicalGroupValue());
                        params.put("conversation_type", message.getConversation_type());
                        // If the row contains a transition_layout child, that view is reported as
                        // the event source; otherwise the tapped row itself is reported.
                        View transitionLayout = view.findViewById(R.id.transition_layout);
                        listener.onItemEvent(transitionLayout != null ? transitionLayout : view, "msg_im_click", position, params);
                    }
                }
            });
            // Exposure is logged on every bind, so a row scrolled away and bound again is logged
            // again.
            MessageCenterUtils.trackImItem(true, message, position);
        }

        /**
         * Casts the current params, so the dot's parent must be a ConstraintLayout or a
         * ClassCastException follows. It gives the dot 6dp top and right margins and an 8dp square
         * size in rounded pixels; at 3 pixels per dp, 8dp becomes 24px and 6dp becomes 18px.
         */
        @NonNull
        private ConstraintLayout.LayoutParams layoutUnreadBadge(@NonNull View view) {
            if (AndroidInstantRuntime.support($ipChange, "40041")) {
                return (ConstraintLayout.LayoutParams) $ipChange.ipc$dispatch("40041", new Object[]{this, view});
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.rightMargin = ScreenUtil2.dpToPxRounded(6.0F);
            params.topMargin = ScreenUtil2.dpToPxRounded(6.0F);
            params.height = ScreenUtil2.dpToPxRounded(8.0F);
            params.width = ScreenUtil2.dpToPxRounded(8.0F);
            view.setBackgroundResource(R.drawable.msg_mcenter_tip_red_bg_8dp);
            return params;
        }

    }
}
