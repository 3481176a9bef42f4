/*
 * Models a system notice shown in the chat, made of display text and a NoticeType, and always
 * attributed to the system member. When it is built from an IM message, the constructor reads a
 * JSON payload from text or custom content, parses it with Gson into a temporary NoticeMessage,
 * and copies the card fields and contact fields onto itself. getContent fills a "%s" placeholder
 * with the contact text. Equality depends on the type: reminder and backend-simple notices use the
 * superclass rule, and all other types compare text, type and tag.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.NoticeViewHolder;

public class NoticeMessage extends CustomMessage implements MessageViewHolder {

    public static final String ANONYMOUS = "isAnonymous";
    public static final String CREATE_TIME = "createTime";

    public static final String ORDER_ID = "orderId";
    public static final String PHONE = "phone";
    public static final String BUYER_PHONE = "buyerPhone";
    public static final String CALLED_PHONE = "calledPhone";
    public static final String CALLED_ROLE = "calledRole";

    private final CharSequence notice;
    private final NoticeType noticeType;
    private String content;
    private int isAnonymous;
    private String contactContent;
    private String orderId;
    private String phone;
    private String calledPhone;
    private String buyerPhone;
    private int calledRole;

    private String tag;

    /**
     * Reminder and backend-simple notices defer to CustomMessage. For other types, a null tag
     * equals only another null tag. A non-null tag must match the other tag exactly, and text and
     * type must match too, so "x"/TIP/null never equals "x"/TIP/"t".
     */
    @Override
    public boolean equals(Object obj) {
        if (isReminderNotice() || isBackendSimpleNotice()) {
            return super.equals(obj);
        }

        if (obj instanceof NoticeMessage) {
            NoticeMessage otherNoticeMessage = ((NoticeMessage) obj);
            if ((tag == null) && (otherNoticeMessage.tag == null)) {
                return notice.equals(otherNoticeMessage.notice) && (noticeType == otherNoticeMessage.noticeType);
            } else if (tag != null) {
                return notice.equals(otherNoticeMessage.notice) && (noticeType == otherNoticeMessage.noticeType) && tag.equals(otherNoticeMessage.tag);
            }
        }
        return false;
    }

    public NoticeMessage(CharSequence notice, NoticeType noticeType) {
        this(notice, noticeType, null);
    }

    /**
     * With a null message, only notice and noticeType are set, and every parsed field keeps its
     * Java default.
     */
    public NoticeMessage(CharSequence notice, NoticeType noticeType, EIMMessage message) {
        super(MemberInfo.SYSTEM_INFO, message, 4);
        this.notice = notice;
        this.noticeType = noticeType;
        // The outer catch means a malformed message still yields a usable notice with only its
        // text and type.
        try {
            if (message == null)
                return;
            EIMMessageContent content = message.getContent();
            // Starting from "" makes content types other than text or custom content fall through
            // to the empty check and skip parsing.
            String data = "";
            if (content != null) {
                if (content instanceof EIMMessageContent.EIMTextContent) {
                    data = ((EIMMessageContent.EIMTextContent) content).getContent();
                } else if (content instanceof EIMCustomContentImpl) {
                    data = ((EIMCustomContentImpl) content).getData();
                }
            }

            if (TextUtils.isEmpty(data)) {
                return;
            }
            NoticeMessage msg = null;
            try {
                // The parsed instance only carries values. Its notice and noticeType are never
                // copied, so this object keeps the values passed to its constructor.
                msg = GsonUtils.singleton().fromJson(data, NoticeMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // msg is null after a JsonSyntaxException, and the fields then stay unset.
            if (msg != null) {
                this.title = msg.title;
                this.subTitle = msg.subTitle;
                this.icon = msg.icon;
                this.bgColor = msg.bgColor;
                this.ext = msg.ext;
                this.targetUrls = msg.targetUrls;
                this.urlDispatchModels = msg.urlDispatchModels;
                this.content = msg.content;
                this.contactContent = msg.contactContent;
                this.isAnonymous = msg.isAnonymous;
                this.orderId = msg.orderId;
                this.phone = msg.phone;
                this.calledPhone = msg.calledPhone;
                this.buyerPhone = msg.buyerPhone;
                this.calledRole = msg.calledRole;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        return NoticeViewHolder.create(parent);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }


    public int getCalledRole() {
        return calledRole;
    }

    public void setCalledRole(int calledRole) {
        this.calledRole = calledRole;
    }

    public CharSequence getNotice() {
        return notice;
    }

    public boolean isRecallNotice() {
        return NoticeType.RECALL == noticeType;
    }

    public boolean isIllegalNotice() {
        return NoticeType.ILLEGAL == noticeType;
    }

    public boolean isNoReplayNotice() {
        return NoticeType.NO_REPLAY == noticeType;
    }

    public boolean isNoSendNotice() {
        return NoticeType.NO_SEND == noticeType;
    }

    public boolean isReminderNotice() {
        return NoticeType.REMINDER == noticeType;
    }

    public boolean isBackendSimpleNotice() {
        return NoticeType.BACKEND_SIMPLE == noticeType;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setAnonymous(int anonymous) {
        isAnonymous = anonymous;
    }

    public String getContactContent() {
        // Never returns null, so getContent can always pass it to String.format.
        return contactContent == null ? "" : contactContent;
    }

    public void setContactContent(String contactContent) {
        this.contactContent = contactContent;
    }

    public void setCalledPhone(String calledPhone) {
        this.calledPhone = calledPhone;
    }

    public String getCalledPhone() {
        return calledPhone;
    }

    /**
     * Returns "" for null. A template such as "Call %s" with contactContent "the shop" becomes
     * "Call the shop", and with a null contact it becomes "Call ".
     */
    public String getContent() {
        if (content == null) {
            return "";
        }
        if (content.contains("%s")) {
            return String.format(content, getContactContent());
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Checked by the is*Notice methods; REMINDER and BACKEND_SIMPLE also change how equals
     * behaves.
     */
    public enum NoticeType {
        /**
         * 提示语
         */
        TIP,

        REMINDER,
        /**
         * 后端简单的系统消息
         */
        BACKEND_SIMPLE,
        /**
         * 违规处理通知
         */
        ILLEGAL,

        RECALL,

        NO_REPLAY,

        NO_SEND;
    }

}
