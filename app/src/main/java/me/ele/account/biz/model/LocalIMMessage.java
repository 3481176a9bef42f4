/*
 * Turns one IM conversation into a message-list row by working out every display value once, in
 * the constructor. The title is a group tag plus the shop name, or the remote party's name when
 * there is no shop name. The relative time text is fixed at construction, and the preview text
 * comes from the inner StatusTextBuilder. The getters only return these cached values. The builder
 * reads the outer groupChat and conversation fields, so it must run after both are set.
 */
package me.ele.account.biz.model;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMManager;

public class LocalIMMessage implements MessageDisplay {

    private static final String IMAGE_PREFIX = "[图片]";
    private static final String VOICE_PREFIX = "[语音]";
    private static final String GROUP_PREFIX = "[群聊]";
    private static final String SEPARATOR = "-";
    /**
     * A single shared formatter for 24-hour hours and minutes, such as 14:05.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private String conversationId;
    private long updateTime;
    private String orderId;
    private CharSequence timeDesc;
    private CharSequence title;
    private CharSequence messageDesc;
    private boolean groupChat;
    private String imageUrl;
    private int unreadCount;
    /**
     * Held so that StatusTextBuilder can read the raw message for the sender role, and so that
     * toString can print it.
     */
    private Conversation conversation;

    public LocalIMMessage(Conversation conversation) {
        this.conversationId = conversation.getConversationId();
        this.updateTime = conversation.getUpdateTime();
        // Measured against the clock at construction. A row that stays on screen keeps its label,
        // so "today" text is not updated after midnight.
        this.timeDesc = formatTime(updateTime);
        this.orderId = conversation.getOrderId();
        // The builder's build call below reads conversation and groupChat, so both must be
        // assigned before that call.
        this.conversation = conversation;
        StringBuilder sb = new StringBuilder();
        EIMConversation eiConversation = conversation.getRawConversation();
        // 小于3个人就是单聊，不会显示成群聊
        groupChat = (eiConversation != null ? eiConversation.totalMembers() : 1) >= 3;
        if (groupChat) {
            sb.append(GROUP_PREFIX);
        }
        // 优先使用店铺名字作为会话的标题
        if (eiConversation != null && eiConversation.getShopInfo() != null
            && StringUtils2.isNotEmpty((String) eiConversation.getShopInfo().get("shop_name"))) {
            sb.append(eiConversation.getShopInfo().get("shop_name"));
        } else {
            sb.append(EIMManager.getRemoteOtherName(conversation.getRawMessage()));
        }
        this.title = sb.toString();

        StatusTextBuilder builder = new StatusTextBuilder();
        // A null message type, or one not listed in the cases, leaves the text empty. The preview
        // is then only the role prefix in a group chat, or nothing.
        if (conversation.getMessageType() != null) {
            switch (conversation.getMessageType()) {
                case TEXT:
                    builder.setText(conversation.getContent());
                    break;
                case IMAGE:
                    builder.setText(IMAGE_PREFIX);
                    break;
                case VOICE:
                    builder.setText(VOICE_PREFIX);
                    break;
                case SYSTEM:
                    builder.setText(conversation.getContent());
                    break;
            }
        }
        this.messageDesc = builder.build();


        // imageUrl stays null when no shop icon is present.
        if (eiConversation != null && eiConversation.getShopInfo() != null && StringUtils2
            .isNotEmpty((String) eiConversation.getShopInfo().get("shop_icon"))) {
            imageUrl = (String) eiConversation.getShopInfo().get("shop_icon");
        }
        unreadCount = conversation.getUnreadCount();
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the conversation's update time, not when it was created.
     */
    @Override
    public long getCreatedAtMillis() {
        return updateTime;
    }

    @Override
    public CharSequence getUpdatedDescription() {
        return timeDesc;
    }

    @Override
    public CharSequence getTypeTitle() {
        return title;
    }

    @Override
    public CharSequence getContent() {
        return messageDesc;
    }

    @Override
    public String getSummary() {
        // Returns the shop icon URL, or null when the constructor found none.
        return imageUrl;
    }

    @Override
    public boolean isRead() {
        // Any count of zero or less counts as read.
        return unreadCount <= 0;
    }

    @Override
    public int getUnreadFlag() {
        return unreadCount;
    }

    /**
     * Picks one of four formats. The same day gives HH:mm. The previous day of the same year gives
     * "昨天 " followed by HH:mm. Any other day of the same year gives month-day and the time.
     * Another year gives year-month-day and the time. Month and day are not zero-padded.
     */
    private CharSequence formatTime(long mils) {
        long nowMils = System.currentTimeMillis();
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTimeInMillis(nowMils);
        Calendar then = Calendar.getInstance(Locale.CHINA);
        then.setTimeInMillis(mils);
        Date date = new Date(mils);
        //相同的年
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            //相同的天，显示 hh:mm
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return TIME_FORMAT.format(date);
            } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
                // 昨天 只显示 hh:mm
                StringBuilder sb = new StringBuilder();
                sb.append("昨天 ").append(TIME_FORMAT.format(date));
                return sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                // Calendar.MONTH counts from zero, so 1 is added to get the usual month number.
                sb.append(then.get(Calendar.MONTH) + 1).append(SEPARATOR)
                    .append(then.get(Calendar.DAY_OF_MONTH)).append(" ").append(
                    TIME_FORMAT.format(date));
                return sb.toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(then.get(Calendar.YEAR)).append(SEPARATOR)
                .append(then.get(Calendar.MONTH) + 1).append(SEPARATOR).append(
                then.get(Calendar.DAY_OF_MONTH)).append(" ").append(
                TIME_FORMAT.format(date));
            return sb.toString();
        }
    }

    /**
     * A null or empty input gives a new empty list. Otherwise each conversation maps to one row,
     * in the same order.
     */
    public static List<LocalIMMessage> fromConversations(List<Conversation> conversations) {
        List<LocalIMMessage> imMessages = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(conversations)) {
            for (Conversation c : conversations) {
                LocalIMMessage message = new LocalIMMessage(c);
                imMessages.add(message);
            }
        }
        return imMessages;
    }

    @Override
    public String toString() {
        return String.format(
            "LocalIMMessage{id:%s,orderId:%s,timeMillis:%s,timeDesc:%s,title:%s,messageDesc:%s,imageUrl:%s,unreadCount:%s,isGroupChat:%s,conversation:%s",
            conversationId, orderId, updateTime, timeDesc, title, messageDesc, imageUrl, unreadCount,
            groupChat, conversation);
    }

    /**
     * A non-static inner class, because build reads the outer groupChat flag and conversation.
     */
    public  class StatusTextBuilder {
        private CharSequence text = "";
        /**
         * With DEFAULT, build adds no status icon before the text.
         */
        private SendStatus status = SendStatus.DEFAULT;

        StatusTextBuilder() {

        }

        StatusTextBuilder setText(final CharSequence text) {
            this.text = text;
            return this;
        }

        CharSequence build() {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            try {
                // Appends a one-character "#" placeholder and covers it with an ImageSpan, so the
                // icon is drawn in its place.
                if (status == SendStatus.SENDING) {
                    builder.append("#");
                    Drawable drawable = ResourceUtil.getDrawable(
                        R.drawable.ac_ic_im_message_sending);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                    final ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, "#".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (status == SendStatus.FAILED) {
                    builder.append("#");
                    Drawable drawable = ResourceUtil.getDrawable(
                        R.drawable.ac_ic_im_message_error);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                    final ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, "#".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Maps the remote role name from the raw message to a role. In group chats this
                // becomes the sender label that goes before the text.
                me.ele.im.uikit.MemberInfo.RoleType removeRole = me.ele.im.uikit.MemberInfo.RoleType.transfromStringZn(
                    EIMManager.getRemoteRoleName(conversation.getRawMessage()));
                // A null role, or a role outside the three cases, adds no label.
                if (groupChat && removeRole != null) {
                    // 群聊前面有前缀
                    switch (removeRole) {
                        case RESTAURANT:
                            builder.append("商家：");
                            break;
                        case KNIGHT:
                            builder.append("骑士：");
                            break;
                        case USER:
                            builder.append("我：");
                            break;
                    }
                }
                builder.append(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder;
        }
    }

    /**
     * SENDING and FAILED each add their own icon before the preview text.
     */
    enum SendStatus {
        DEFAULT, SENDING, FAILED
    }
}
