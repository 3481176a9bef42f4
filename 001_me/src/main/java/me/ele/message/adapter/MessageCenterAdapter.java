/*
 * Feeds a RecyclerView for a message-center page. Adapter row 0 is always a notification header.
 * IM conversation rows follow it, plus one rendered card placed at MistCardManager's index when
 * that manager has data. setNotifyMessage and setMessages replace the backing state and trigger a
 * refresh; getItemViewType then picks a holder kind for each row, and onBindViewHolder fills it,
 * mapping adapter positions back into the messages list through getMessageData2. Clicks and long
 * presses are not handled here but passed on as named events, with a ClickParams map, to the
 * ItemEventListener. The header's list view can also get a runnable that opens a second page,
 * gated by an AB experiment, an Orange switch and a constructor flag.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.im.IManager;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.mist.MistCardManager;
import me.ele.message.mist.MistCardMessage;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTimeFormatter;
import me.ele.router.RouteRequest;

/**
 * 消息中心页面的adapter
 *
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * that method's id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private Context context;
    /**
     * Holder most recently bound at row 0. The second-page callback reaches the header list
     * through it, so until the header has been bound that callback does nothing.
     */
    private NotifyViewHolder notifyHolder;

    /** Runnable for notifying second page */
    private final GoNotifyPageRunnable secondPageRunnable;
    /**
     * When true, the header never receives the second-page runnable, whatever the AB experiment
     * and Orange switch say.
     */
    private final boolean disableLightInteraction;


    /**
     * Passed through unchanged to NotifyListView.gotoSecondPage; its type carries a list of
     * string/view pairs.
     */
    private final ValueCallback<List<Pair<String, View>>> secondPageCallback;

    /**
     * Event names handed to ItemEventListener.onItemEvent so the listener can tell which row
     * action took place.
     */
    public interface TrackEventNames {
        String EVENT_IM_CLICK = "msg_im_click";//聊天窗口点击
        String EVENT_CHAT_IM_CLICK = "msg_chat_im_click";//聊天item点击
        String EVENT_FANS_ASSISTANT_CLICK = "msg_fans_assistant_click";//粉丝点击
        String EVENT_ACCOUNT_INFO_CLICK = "msg_account_info_click";//消息账号点击
        String EVENT_IM_DELETE = "msg_im_delete";//长按删除聊天动作
        String EVENT_IM_MSG_ACCOUNT_DELETE = "msg_im_msg_account_delete";//长按删除消息账号动作
        String EVENT_IM_FANS_ASSISTANT_DELETE = "msg_im_fans_assistant_delete";//长按删除粉丝动作
        String EVENT_IM_RETRY = "msg_im_retry";//重试点击
    }

    /**
     * Experiment name looked up in AbTestConfig. The next two constants give the key inside that
     * experiment and the only value that turns light interaction on.
     */
    private static final String KEY_LIGHT_INTERACTION_CONFIG = "msgCenterLightInteration";
    private static final String KEY_LIGHT_INTERACTION_SWITCH = "lightInterationSwitch";
    private static final String VALUE_OPEN = "open";

    /**
     * Single callback for all row actions. event is one of TrackEventNames, position is the
     * adapter position, and data may be null (the retry button passes null and position 0).
     */
    public interface ItemEventListener {
        void onItemEvent(View view, String event, int position, ClickParams data);
    }

    /**
     * Holders read it when they are bound, so a listener set later only reaches rows bound after
     * that.
     */
    private ItemEventListener itemEventListener;

    /**
     * Starts as an empty NotifyMessage so the header and IM rows can call getImMsgName and
     * getNotifyCount before any data arrives; setNotifyMessage never stores null here.
     */
    private NotifyMessage notifyMessage = new NotifyMessage();
    /**
     * Owned list of IM rows. setMessages copies entries into it rather than keeping the caller's
     * list, so later edits to that list don't reach the adapter.
     */
    private List<MessageData> messages = new ArrayList<>();

    /**
     * The runnable is built before secondPageCallback is assigned, but the inner callback reads
     * that field and notifyHolder only when it fires, so both hold their current values by then.
     */
    public MessageCenterAdapter(Context context, boolean disableLightInteraction, ValueCallback<List<Pair<String, View>>> secondPageCallback) {
        this.context = context;
        this.disableLightInteraction = disableLightInteraction;
        this.secondPageRunnable = new GoNotifyPageRunnable(new ValueCallback<Pair<RouteRequest.Builder, Integer>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onReceiveValue(Pair<RouteRequest.Builder, Integer> value) {
                dispatchResult(value);
            }

            // Opens the second page through the header's NotifyListView, using the route builder
            // and integer carried in value. It does nothing if the header was never bound, its
            // list is null, or value is null.
            public void dispatchResult(Pair<RouteRequest.Builder, Integer> value) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40042")) {
                    ipChange.ipc$dispatch("40042", new Object[]{this, value});
                    return;
                } else if (notifyHolder != null && notifyHolder.getNotifyList() != null && value != null) {
                    notifyHolder.getNotifyList().gotoSecondPage(value.first, value.second, secondPageCallback);
                }
            }
        });
        this.secondPageCallback = secondPageCallback;
    }


    /**
     * 更新通知的数据
     */
    public void setNotifyMessage(NotifyMessage data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40480")) {
            ipChange.ipc$dispatch("40480", new Object[]{this, data});
            return;
        }
        // A null argument keeps the previous notification data, yet row 0 is still redrawn below.
        if (data != null) {
            this.notifyMessage = data;
        }
        notifyItemChanged(0);
    }

    /**
     * 刷新所有IM消息
     */
    public void setMessages(List<MessageData> datas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40467")) {
            ipChange.ipc$dispatch("40467", new Object[]{this, datas});
            return;
        }
        // Cleared first, so passing null or an empty list leaves only the header (plus the card if
        // MistCardManager has data). The whole list is then redrawn because every position may
        // have shifted.
        messages.clear();
        if (datas != null && datas.size() > 0) {
            messages.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setItemEventListener(ItemEventListener itemEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40459")) {
            ipChange.ipc$dispatch("40459", new Object[]{this, itemEventListener});
            return;
        }
        this.itemEventListener = itemEventListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40410")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("40410", new Object[]{this, parent, new Integer(viewType)});
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 100 is only returned for row 0. 102 and 103 share the empty/error layout, 101 and
        // 1010 share the IM row layout, and 104 is the card. Any other type, including a status
        // value not listed here, gets a blank holder that onBindViewHolder leaves untouched.
        switch (viewType) {
            case 100:
                return new NotifyViewHolder(layoutInflater.inflate(R.layout.msg_center_item_notify, parent, false));
            case 102:
            case 103:
                return new IMMessageEmptyOrErrorHolder(layoutInflater.inflate(R.layout.msg_center_item_im_error, parent, false));
            case 101:
            case 1010:
                return new IMMessageViewHolder(layoutInflater.inflate(R.layout.msg_center_item_im_109, parent, false));
            case 104:
                return new MistCardViewHolder(layoutInflater.inflate(R.layout.msg_center_item_mist_card, parent, false));
            default:
                return new EmptyViewHolder(layoutInflater.inflate(R.layout.msg_center_item_im_empty, parent, false));
        }
    }

    /**
     * 判断AB实验配置是否开启轻交互
     */
    private boolean isLightInteractionEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40349")) {
            return ((Boolean) ipChange.ipc$dispatch("40349", new Object[]{this})).booleanValue();
        }
        // Light interaction counts as on only when the experiment map exists and is non-empty, and
        // its switch key holds a non-empty String equal to VALUE_OPEN. Any other type or value
        // yields false.
        Map<String, Object> experiment = AbTestConfig.getExperiment(KEY_LIGHT_INTERACTION_CONFIG);
        if (experiment != null && experiment.size() != 0) {
            Object value = experiment.get(KEY_LIGHT_INTERACTION_SWITCH);
            if ((value instanceof String) && !TextUtils.isEmpty((String) value)) {
                return VALUE_OPEN.equals((String) value);
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40387")) {
            ipChange.ipc$dispatch("40387", new Object[]{this, holder, new Integer(position)});
            return;
        }
        if (holder instanceof NotifyViewHolder) {
            // Remembered so the second-page runnable can reach this header later.
            notifyHolder = (NotifyViewHolder) holder;
            // The Orange value defaults to "0" when missing, so this gate stays shut unless the
            // config holds exactly "1".
            String config = OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_light_interaction_platform_enable", "0");
            //如果开启了轻交互 设置点击后打开二屏的监听
            if (isLightInteractionEnabled() && "1".equals(config) && !disableLightInteraction) {
                // All three gates must pass. The runnable is only ever installed here, never
                // removed, so once set on a header's list it stays there.
                notifyHolder.getNotifyList().setGoSecondPageRunnable(secondPageRunnable);
            }
            notifyHolder.bind(notifyMessage);
        } else if (holder instanceof IMMessageViewHolder) {
            // getMessageData2 allows for the header and the card when turning the adapter position
            // into a messages index.
            MessageData item = getMessageData2(position);
            if (item != null && item.getImMessage() != null) {
                // Takes the previous row's recency; bind shows the time divider when that row
                // passes isWithinTwoWeeks and this one does not. At position 1 the neighbour index
                // is below zero, so the result depends on what getListItem returns there.
                boolean isCurrentWithinTwoWeeks = shouldShowTimeDivider(getMessageData2(position - 1));
                boolean isNextWithinTwoWeeks = shouldShowTimeDivider(getMessageData2(position + 1));
                // True only for the final adapter row, where bind hides the divider line. When the
                // card sits at the end, the last IM row is not last and keeps its divider.
                boolean isLastOne = position == getItemCount() - 1;

                ((IMMessageViewHolder) holder).bind(item.getImMessage(), notifyMessage.getImMsgName(), position, getDataCount(), itemEventListener, isCurrentWithinTwoWeeks, isNextWithinTwoWeeks, isLastOne);
            }
        } else if (holder instanceof IMMessageEmptyOrErrorHolder) {
            // The row's own status decides the look: 102 shows the error view with a retry button,
            // and the other type routed here, 103, shows the empty view.
            int itemType = getItemViewType(position);
            ((IMMessageEmptyOrErrorHolder) holder).bind(itemType == 102, notifyMessage.getNotifyCount(), itemEventListener);
        } else if (holder instanceof MistCardViewHolder) {
            MistCardViewHolder mistCard = (MistCardViewHolder) holder;
            // The card data comes from MistCardManager, not from messages. position and
            // getDataCount let the card pick the same rounded background as the IM rows.
            mistCard.bind(position, this.notifyMessage.getImMsgName(), getDataCount(), MistCardManager.INT().getMessageData());
            if (MistCardManager.INT().isOpenCardAnim()) {
                // The flag is set before the animation starts, so later binds of the card see it
                // set and skip the bottom-in animation.
                if (!MistCardManager.INT().getIsHaveAnim()) {
                    MistCardManager.INT().setIsHaveAnim();
                    Animation bottomInAnim = AnimationUtils.loadAnimation(mistCard.cardContainer.getContext(), R.anim.mist_card_bottom_in);
                    mistCard.cardContainer.startAnimation(bottomInAnim);
                }
            }
        }
    }

    /**
     * 删除唯一的占位数据
     */
    public void removeErrorPlaceholder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40442")) {
            ipChange.ipc$dispatch("40442", new Object[]{this});
        } else if (messages != null && messages.size() == 1) {
            MessageData data = messages.get(0);
            if (data == null) {
                return;
            }
            if (data.getStatus() == 103) {
                messages.clear();
            }
        }
    }

    /**
     * Redraws every row from current state; row count and types are recomputed, so changes in
     * MistCardManager's data show up after this.
     */
    public void refreshAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40344")) {
            ipChange.ipc$dispatch("40344", new Object[]{this});
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40306")) {
            return ((Integer) ipChange.ipc$dispatch("40306", new Object[]{this})).intValue();
        }
        // One extra row for the notification header at position 0. Example: 3 messages plus a card
        // gives 3 + 1 + 1 = 5 rows.
        return getDataCount() + 1;
    }

    private int getDataCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40294")) {
            return ((Integer) ipChange.ipc$dispatch("40294", new Object[]{this})).intValue();
        }
        // The card counts as one data row, so it shares the group's count and rounded-corner logic
        // with the IM rows.
        if (MistCardManager.INT().isHaveData()) {
            return messages.size() + 1;
        }
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40316")) {
            return ((Integer) ipChange.ipc$dispatch("40316", new Object[]{this, new Integer(position)})).intValue();
        }
        if (position == 0) {
            return 100;
        }
        // The card sits at data index getMessageDataIndex, which is adapter position index + 1.
        // With index 1, position 2 is the card.
        if (MistCardManager.INT().isHaveData() && (position - 1) == MistCardManager.INT().getMessageDataIndex()) {
            return 104;
        }

        // Otherwise the message's own status becomes the view type, so the values
        // onCreateViewHolder switches on must match the status codes stored in MessageData.
        MessageData data = getMessageData2(position);
        if (data != null) {
            return data.getStatus();
        }
        // If no message comes back while the card exists, the row is treated as the card. This
        // covers, for example, a card index that lies past the last message.
        if (MistCardManager.INT().isHaveData()) {
            return 104;
        }
        // The base adapter's default type goes to the blank holder in onCreateViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * Maps an adapter position to a messages index: minus 1 for the header, and minus 1 more for
     * rows at or after the card. Example with card index 1: position 1 gives 0, position 3 gives
     * 1, position 4 gives 2. The card's own position 2 gives 0, the message just before it.
     */
    public MessageData getMessageData2(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40278")) {
            return (MessageData) ipChange.ipc$dispatch("40278", new Object[]{this, new Integer(position)});
        } else if (MistCardManager.INT().isHaveData()) {
            int newPos = (position - 1);
            if (newPos < MistCardManager.INT().getMessageDataIndex()) {
                return MessageCenterUtils.getListItem(messages, newPos);
            } else {
                return MessageCenterUtils.getListItem(messages, position - 2);
            }
        } else {
            return MessageCenterUtils.getListItem(messages, position - 1);
        }
    }

    /**
     * 判断该条IM消息的时间是否满足 isWithinTwoWeeks，没有消息时返回 false
     */
    private boolean shouldShowTimeDivider(MessageData item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40368")) {
            return ((Boolean) ipChange.ipc$dispatch("40368", new Object[]{this, item})).booleanValue();
        }
        // Missing rows, or rows without an IM message, count as not recent, so they never trigger
        // a divider.
        if (item == null || item.getImMessage() == null) {
            return false;
        }
        return MessageCenterUtils.isWithinTwoWeeks(item.getImMessage().getTimeMillis());
    }

    /**
     * Picks the rounded white background from the adapter position; data rows run from 1 to count
     * because row 0 is the header. Example with count 3: row 1 rounded on top, row 2 square, row 3
     * rounded at the bottom. With count 1 the single row is rounded on every side.
     */
    private static int getItemBackgroundRes(int position, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40261")) {
            return ((Integer) ipChange.ipc$dispatch("40261", new Object[]{new Integer(position), new Integer(count)})).intValue();
        }
        if (position == 1) {
            return count == 1 ? R.drawable.msg_mcenter_rect_white_12dp : R.drawable.msg_mcenter_rect_white_12dp_top;
        } else if (position == count) {
            return R.drawable.msg_mcenter_rect_white_12dp_bottom;
        } else {
            return R.drawable.msg_mcenter_rect_white;
        }
    }

    /**
     * Blank holder for unknown view types; nothing is bound to it.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps row 0, whose inflated root view is itself the NotifyListView.
     */
    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        private static transient /* synthetic */ IpChange $ipChange;

        private final NotifyListView notifyList;

        private NotifyViewHolder(View itemView) {
            super(itemView);
            // The cast needs msg_center_item_notify's root to be a NotifyListView; otherwise
            // creating the header throws ClassCastException.
            notifyList = (NotifyListView) itemView;
        }

        public void bind(NotifyMessage message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40121")) {
                ipChange.ipc$dispatch("40121", new Object[]{this, message});
            } else {
                notifyList.setData(message);
            }
        }

        public NotifyListView getNotifyList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40114")) {
                return (NotifyListView) ipChange.ipc$dispatch("40114", new Object[]{this});
            }
            return notifyList;
        }
    }

    /**
     * Fills the screen height left below the header with either an error view or an empty view.
     */
    public static class IMMessageEmptyOrErrorHolder extends RecyclerView.ViewHolder {
        private static transient /* synthetic */ IpChange $ipChange;

        private View errorRoot;
        private EleErrorView errorView;
        /**
         * Height in pixels applied to error_root; the initial 400 is replaced by updateHeight on
         * each bind.
         */
        private int maxHeight = 400;

        private IMMessageEmptyOrErrorHolder(View itemView) {
            super(itemView);
            errorRoot = itemView.findViewById(R.id.error_root);
            errorView = (EleErrorView) itemView.findViewById(R.id.error);
        }

        public void bind(boolean isError, int notifyCount, @NonNull ItemEventListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40202")) {
                ipChange.ipc$dispatch("40202", new Object[]{this, new Boolean(isError), new Integer(notifyCount), listener});
                return;
            }
            errorView.setVisibility(View.VISIBLE);

            // Must run before the layout params below read maxHeight.
            updateHeight(notifyCount);

            // Params are rebuilt at full width and the freshly computed maxHeight on every bind.
            errorRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));

            if (isError) {
                //显示错误
                errorView.setErrorType(102);
                errorView.setErrorTitle("出错了也没关系");
                errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
                // Retry reaches the listener as EVENT_IM_RETRY with position 0 and null data. The
                // listener is called directly, so one must be set before this row can be tapped.
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40237")) {
                            ipChange.ipc$dispatch("40237", new Object[]{this, v});
                        } else {
                            listener.onItemEvent(v, TrackEventNames.EVENT_IM_RETRY, 0, null);
                        }
                    }
                });
            } else {
                //显示空白页面
                errorView.setErrorType(5);
                errorView.setErrorTitle("竟然没有消息");
                errorView.setErrorSubtitle("你知道吗 我永远是你招之即来的朋友");
                errorView.setPositiveButtonEnable(false);
                errorView.setNegativeButtonEnable(false);
            }
        }

        /**
         * Starts from screen height minus status bar minus 170dp, then subtracts the header height
         * estimated from notifyCount, raised to at least 1. Example: 1 notification removes
         * 1*68+0*8+10 = 78dp, 2 remove 2*68+1*8+10 = 154dp, and 3 or more remove a fixed 164dp.
         */
        private void updateHeight(int notifyCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40195")) {
                ipChange.ipc$dispatch("40195", new Object[]{this, new Integer(notifyCount)});
                return;
            }
            maxHeight = ScreenUtil2.getScreenHeight() - ScreenUtil2.getStatusBarHeight() - ScreenUtil2.dpToPx(170.0F);

            // 根据通知条数扣除顶部通知区域的高度
            notifyCount = Math.max(1, notifyCount);
            if (notifyCount > 2) {
                maxHeight -= ScreenUtil2.dpToPx(164.0F);
            } else {
                maxHeight -= ScreenUtil2.dpToPx((float) (notifyCount * 68 + (notifyCount - 1) * 8 + 10));
            }
        }
    }

    /**
     * Binds one IM conversation row: title, avatar, tag, time, unread badge or dot and dividers,
     * plus click and long-press handlers that report to ItemEventListener.
     */
    public static class IMMessageViewHolder extends RecyclerView.ViewHolder {
        private static transient /* synthetic */ IpChange $ipChange;

        private RoundedImageView titleImage;
        private TextView tagView;
        private TextView contentView;
        private TextView tagContentView;
        private View contentLayout;
        private View divider;
        private View timeDivideTag;
        private TextView groupTitle;
        private View muteIcon;
        private TextView redBadge;
        private View grayPoint;
        private TextView titleView;
        private TextView sendTimeView;

        private IMMessageViewHolder(View itemView) {
            super(itemView);
            groupTitle = (TextView) itemView.findViewById(R.id.im_group_title);
            contentLayout = itemView.findViewById(R.id.content_layout);
            timeDivideTag = itemView.findViewById(R.id.rl_time_divide_tag);
            titleImage = (RoundedImageView) itemView.findViewById(R.id.image_title);
            muteIcon = itemView.findViewById(R.id.iv_group_mute);
            redBadge = (TextView) itemView.findViewById(R.id.tv_red);
            grayPoint = itemView.findViewById(R.id.v_gray_point);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
            sendTimeView = (TextView) itemView.findViewById(R.id.send_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            tagContentView = (TextView) itemView.findViewById(R.id.tv_tag_content);
            divider = itemView.findViewById(R.id.line);
        }

        /**
         * Special conversations are message-account items, the fans-assistant row, and muted rows
         * that are extra-large groups or brand accounts. They get a small empty badge dot and,
         * except for account items, the mute icon.
         */
        private boolean isSpecialConversation(IMMessage message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40014")) {
                return ((Boolean) ipChange.ipc$dispatch("40014", new Object[]{this, message})).booleanValue();
            } else if (message == null) {
                return false;
            } else {
                if (message.isMsgAccountItem()) {
                    return true;
                } else if ("chat_fans_assistant_id".equals(message.getId())) {
                    return true;
                } else if (message.isMute() && (message.isExtraLargeGroup() || message.isBrandAccount())) {
                    return true;
                }
                return false;
            }
        }

        public void bind(IMMessage message, String groupName, int position, int count,
                         ItemEventListener listener, boolean isCurrentWithinTwoWeeks, boolean isNextWithinTwoWeeks, boolean isLastOne) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40018")) {
                ipChange.ipc$dispatch("40018", new Object[]{this, message, groupName, new Integer(position), new Integer(count), listener, new Boolean(isCurrentWithinTwoWeeks), new Boolean(isNextWithinTwoWeeks), new Boolean(isLastOne)});
                return;
            } else if (message == null) {
                return;
            }
            // The group title shows only on the first data row, heading the block.
            groupTitle.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            groupTitle.setText(groupName);
            // count is getDataCount, which includes the card, so the rounding treats the card as
            // part of the group.
            contentLayout.setBackgroundResource(getItemBackgroundRes(position, count));
            boolean isWithinTwoWeeks = MessageCenterUtils.isWithinTwoWeeks(message.getTimeMillis());
            // 非"chat_shop_im_id"会话，本条不满足而上一条满足时显示时间分隔
            boolean shouldShowTimeDivider = !"chat_shop_im_id".equals(message.getId()) && !isWithinTwoWeeks && isCurrentWithinTwoWeeks && position > 1;
            timeDivideTag.setVisibility(shouldShowTimeDivider ? View.VISIBLE : View.GONE);

            // The divider line is hidden only on the final adapter row.
            divider.setVisibility(isLastOne ? View.GONE : View.VISIBLE);

            boolean isExtraLargeGroup = message.isExtraLargeGroup();
            // Shown for special conversations other than message-account items.
            muteIcon.setVisibility((isSpecialConversation(message) && (!message.isMsgAccountItem()) ? View.VISIBLE : View.GONE));

            // The default shop logo shows while the avatar loads.
            EleImageLoader.load(ImageUrlBuilder.of(message.getImgUrl())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(titleImage);

            String tag = message.getTag();
            tagView.setText(tag);
            tagView.setVisibility(!TextUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
            tagView.setTextColor(Color.parseColor("#FF6200"));
            tagView.setBackgroundResource(R.drawable.msg_mcenter_line_blue_05dp_corner);

            int unReadCount = message.getUnReadCount();
            // Recent rows use the red badge and older rows a gray dot; either one shows only when
            // the unread count is above 0.
            boolean showRedBadge = MessageCenterUtils.isWithinTwoWeeks(message.getTimeMillis());

            if (showRedBadge) {
                grayPoint.setVisibility(View.GONE);
                redBadge.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
                // Special conversations show an empty dot. Others show the count, capped as "99+"
                // above 99 (120 shows "99+", 99 shows "99").
                redBadge.setText(isSpecialConversation(message) ? "" :
                        unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
            } else {
                redBadge.setVisibility(View.GONE);
                grayPoint.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
            }
            boolean isSpecialConversation = isSpecialConversation(message);
            // Badge size is set again on every bind because holders are reused across special and
            // normal rows; setLayoutParams makes the changed params take effect.
            redBadge.setLayoutParams(updateUnreadBadge(redBadge, isSpecialConversation));
            // A zero or negative timestamp shows no time text.
            String timeText = message.getTimeMillis() > 0 ? MessageTimeFormatter.formatMessageTime(message.getTimeMillis()) : "";
            sendTimeView.setText(timeText);
            String title;
            // Extra-large groups show their group name, other rows their title; null becomes empty
            // text.
            if (isExtraLargeGroup) {
                title = message.getGroupName();
            } else {
                title = message.getTitle();
            }
            titleView.setText(MessageCenterUtils.nullToEmpty(title));
            contentView.setText(MessageCenterUtils.buildHighlightedText(message
                    .getContent()));
            // Rows with unread messages use the span form of the tag content, read rows the plain
            // text.
            if (unReadCount > 0) {
                tagContentView.setText(message.getTagContentSpan());
            } else {
                tagContentView.setText(message.getTagContent());
            }

            // Listeners are replaced on each bind so they capture this row's message and position.
            // A long press is always consumed; the "chat_shop_im_id" row reports nothing.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onLongClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40162")) {
                        return ((Boolean) ipChange.ipc$dispatch("40162", new Object[]{this, v})).booleanValue();
                    }
                    // This branch and the next call listener directly, so a listener must be set
                    // for account and fans-assistant rows.
                    if ("message_info_account_data".equals(message.getId())) {
                        ClickParams data = new ClickParams();
                        data.put("accountCode", message.msgAccountCode);
                        listener.onItemEvent(v, TrackEventNames.EVENT_IM_MSG_ACCOUNT_DELETE, position, data);
                    } else if ("chat_fans_assistant_id".equals(message.getId())) {
                        ClickParams data = new ClickParams();
                        data.put("imVersion", message.getImVersion());
                        listener.onItemEvent(v, TrackEventNames.EVENT_IM_FANS_ASSISTANT_DELETE, position, data);
                    } else if (listener != null && !"chat_shop_im_id".equals(message.getId())) {
                        ClickParams data = new ClickParams();
                        data.put("id", message.getId());
                        data.put("imVersion", message.getImVersion());
                        data.put("orderId", message.getOrderId());
                        data.put("shopId", message.getShopId());
                        data.put("orderType", message.getOrderType());
                        // The conversation id is sent twice, as id and as limoo_session_id.
                        data.put("limoo_session_id", message.getId());
                        data.put("unReadCount", message.getUnReadCount());
                        data.put("pos", position);
                        data.put("realTitle", message.getTitle());
                        data.put("isMute", message.isMute());
                        data.put("conversation_type", message.getConversation_type());
                        data.put("isExtraLargeGroup", message.isExtraLargeGroup());
                        listener.onItemEvent(v, TrackEventNames.EVENT_IM_DELETE, position, data);
                    }
                    return true;
                }
            });

            // With no listener set, a click does nothing, not even tracking.
            itemView.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40140")) {
                        ipChange.ipc$dispatch("40140", new Object[]{this, v});
                    } else if (listener != null) {
                        // Click tracking passes false as the first argument; the end of bind
                        // tracks with true each time the row is shown.
                        if ("message_info_account_data".equals(message.getId())) {
                            MessageCenterUtils.trackChatDynamicAccount(false, message, position);
                            ClickParams data = new ClickParams();
                            data.put("accountCode", message.msgAccountCode);
                            listener.onItemEvent(v, TrackEventNames.EVENT_ACCOUNT_INFO_CLICK, position, data);
                        } else if ("chat_fans_assistant_id".equals(message.getId())) {
                            MessageCenterUtils.trackChatMessageCell(false, message, position);
                            ClickParams data = new ClickParams();
                            listener.onItemEvent(v, TrackEventNames.EVENT_FANS_ASSISTANT_CLICK, position, data);
                        } else {
                            MessageCenterUtils.trackChatMessageCell(false, message, position);
                            ClickParams data = new ClickParams();
                            data.put("id", message.getId());
                            data.put("imVersion", message.getImVersion());
                            data.put("orderId", message.getOrderId());
                            data.put("shopId", message.getShopId());
                            data.put("orderType", message.getOrderType());
                            data.put("channel",message.getChannelName());
                            data.put("channelContent",message.getChannelContent());
                            data.put("groupStatus", message.getGroupStatus());
                            data.put("conversation_type", message.getConversation_type());
                            data.put("isMedicalGroup",message.isMedicalGroupValue());
                            // Shop IM rows report the whole row view; other rows prefer the
                            // transition_layout child and fall back to the row view when it is
                            // absent.
                            if ("chat_shop_im_id".equals(message.getId())) {
                                listener.onItemEvent(v, TrackEventNames.EVENT_CHAT_IM_CLICK, position, data);
                            } else {
                                View transitionLayout = v.findViewById(R.id.transition_layout);
                                if (transitionLayout == null) {
                                    transitionLayout = v;
                                }
                                listener.onItemEvent(transitionLayout, TrackEventNames.EVENT_IM_CLICK, position, data);
                            }
                        }
                    }
                }
            });
            // Runs on every bind, including rebinds of the same row during scrolling or refresh.
            if (message.isMsgAccountItem()) {
                MessageCenterUtils.trackChatDynamicAccount(true, message, position);
            } else {
                MessageCenterUtils.trackChatMessageCell(true, message, position);
            }
        }

        /**
         * 更新未读气泡
         *
         * @param isSpecial 是否为特殊会话，若是则需要调整样式
         */
        private ConstraintLayout.LayoutParams updateUnreadBadge(@NonNull View view, boolean isSpecial) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40008")) {
                return (ConstraintLayout.LayoutParams) ipChange.ipc$dispatch("40008", new Object[]{this, view, new Boolean(isSpecial)});
            }
            // Edits the badge's existing params in place and returns the same object; the cast
            // needs the badge's parent to be a ConstraintLayout. Special rows get an 8dp square
            // dot with 6dp margins; normal rows a 16dp-high, content-wide pill with a 2dp right
            // margin.
            ConstraintLayout.LayoutParams existedParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (isSpecial) {
                existedParams.rightMargin = ScreenUtil2.dpToPxRounded(6.0F);
                existedParams.topMargin = ScreenUtil2.dpToPxRounded(6.0F);
                existedParams.height = ScreenUtil2.dpToPxRounded(8.0F);
                existedParams.width = ScreenUtil2.dpToPxRounded(8.0F);
                view.setBackgroundResource(R.drawable.msg_mcenter_tip_red_bg_8dp);
            } else {
                existedParams.rightMargin = ScreenUtil2.dpToPxRounded(2.0F);
                existedParams.topMargin = ScreenUtil2.dpToPxRounded(0.0F);
                existedParams.height = ScreenUtil2.dpToPxRounded(16.0F);
                existedParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setBackgroundResource(R.drawable.msg_mcenter_tip_red_bg_16dp);
            }
            return existedParams;
        }
    }

    /**
     * Hosts the card rendered by MistCardManager inside a group row styled like the IM rows.
     */
    public static class MistCardViewHolder extends RecyclerView.ViewHolder {
        private static transient /* synthetic */ IpChange $ipChange;

        public FrameLayout cardContainer;
        private TextView titleView;

        private MistCardViewHolder(View itemView) {
            super(itemView);
            cardContainer = (FrameLayout) itemView.findViewById(R.id.im_mist_card_parent);
            titleView = (TextView) itemView.findViewById(R.id.im_group_title);
        }

        public void bind(int position, String groupName, int count, MistCardMessage message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40087")) {
                ipChange.ipc$dispatch("40087", new Object[]{this, new Integer(position), groupName, new Integer(count), message});
                return;
            }

            FrameLayout parentView = this.cardContainer;
            // Old card views are removed first because holders are reused; without this, cards
            // would pile up on rebind.
            parentView.removeAllViews();
            // If rendering returns null, the container stays empty but still gets its background
            // and title below.
            View aiCard = MistCardManager.INT().renderCardView(parentView.getContext(), parentView, message.mLayout, message.mMistData);
            if (aiCard != null) {
                parentView.addView(aiCard);
                // The card only responds to clicks when the message reports a valid action URL.
                if (message.isValidActionUrl()) {
                    aiCard.setOnClickListener(new View.OnClickListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40182")) {
                                ipChange.ipc$dispatch("40182", new Object[]{this, v});
                            } else {
                                // The card data is stored as a string in IManager.sAiMistData
                                // before routing, so it is already set when the target opens.
                                IManager.sAiMistData = message.mMistData.toString();
                                RouteRequest.newBuilder(v.getContext(), message.actionUrl).dispatch();
                            }
                        }
                    });
                }
            }
            parentView.setBackgroundResource(getItemBackgroundRes(position, count));
            // As with IM rows, the group title shows only when the card is the first data row.
            titleView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            titleView.setText(groupName);


        }
    }

    /**
     * String-keyed bag of values handed to ItemEventListener; putting a name again overwrites the
     * earlier value.
     */
    public static class ClickParams {
        private static transient /* synthetic */ IpChange $ipChange;

        private final HashMap<String, Object> params = new HashMap<>();

        public final void put(@NonNull String name, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40061")) {
                ipChange.ipc$dispatch("40061", new Object[]{this, name, value});
            } else {
                this.params.put(name, value);
            }
        }

        /**
         * Unchecked cast: the caller chooses T, so asking for the wrong type fails with
         * ClassCastException where the value is used. A missing name returns null.
         */
        public final <T> T get(@NonNull String name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40055")) {
                return (T) ipChange.ipc$dispatch("40055", new Object[]{this, name});
            } else {
                return (T) params.get(name);
            }
        }

    }


}
