/*
 * Holds one message-center list entry in a flat, serializable form. It is built from an IM
 * conversation, from a message-account summary, or as an empty entry carrying only a status code.
 * The IM constructor copies the conversation's fields and derives display values such as the
 * formatted time, the two-week flag and the chat type. It then calls initJumpUrl, which reads the
 * id, order id and account code already copied, to choose the route opened on tap. Public fields
 * and bean accessors expose the same state, and androidStatusCode is left out of fastjson
 * serialization.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.message.adapter.IMMessage;
import me.ele.message.util.HighLightData;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTimeFormatter;
import me.ele.router.RouteRequest;

@Keep
public class MistMessage implements Serializable {

    /**
     * Creates an otherwise empty entry whose only set value is the status code; every data field
     * keeps its Java default, so id, title and jumpUrl are null and counts are 0.
     */
    public MistMessage(int code) {
        androidStatusCode = code;
    }

    public MistMessage(IMMessage msg) {
        this.id = msg.getId();
        // Extra-large groups show the group name instead of the conversation title.
        this.title = msg.isExtraLargeGroup() ? msg.getGroupName() : msg.getTitle();
        this.imgUrl = msg.getImgUrl();
        this.unReadCount = msg.getUnReadCount();
        this.content = msg.getContent();
        this.timeMillis = msg.getTimeMillis();
        // Booleans are stored as 1 or 0 in int fields, here and for isInTwoWeek below.
        this.isMute = msg.isMute() ? 1 : 0;
        this.tag = msg.getTag();
        this.orderId = msg.getOrderId();
        this.shopId = msg.getShopId();
        this.conversationType = msg.getConversationType();
        this.conversation_type = msg.getConversation_type();
        // A timestamp of zero or less produces an empty time label instead of a formatted one.
        this.time = timeMillis > 0 ? MessageTimeFormatter.formatMessageTime(timeMillis) : "";
        // Overwrites the raw image URL copied above with the URL produced by ImageUrlBuilder, so
        // only the built form is kept.
        this.imgUrl = ImageUrlBuilder.of(msg.getImgUrl()).buildUrl();
        this.isInTwoWeek = MessageCenterUtils.isWithinTwoWeeks(timeMillis) ? 1 : 0;
        this.msgAccountCode = msg.getMsgAccountCode();
        this.preHighlight = msg.getPreHighlight();
        this.lbehavor_biztype = msg.getLbehavorBizType();
        this.groupStatus = msg.getGroupStatus();
        this.extension = msg.getExtension();
        this.industryType = msg.getIndustryType();
        // If both conversation type values are empty, chat_type stays null and isFans returns
        // false.
        if (!TextUtils.isEmpty(msg.getConversation_type())) {
            this.chat_type = msg.getConversation_type();
        } else if (!TextUtils.isEmpty(msg.getConversation_type_ext())) {
            this.chat_type = msg.getConversation_type_ext();
        }
        // Must run after id, orderId and msgAccountCode are assigned, because initJumpUrl reads
        // them from this object rather than from msg.
        initJumpUrl(msg);
        this.trackMap = msg.getTrackMap();
        this.messageTrackMap = msg.getMessageTrackMap();
    }

    /**
     * Builds the message-account summary entry under a fixed id; unlike the IM constructor it sets
     * no time label, two-week flag, chat type or jumpUrl, so these stay at their defaults.
     */
    public MistMessage(ExposureMsgAccountInfo info) {
        this.id = "message_info_account_data";
        this.title = info.getMsgAccountTitle();
        this.imgUrl = info.getMsgAccountIcon();
        this.unReadCount = info.getUnreadCount();
        this.content = info.getMsgAccountBody();
        this.tag = info.getMsgAccountMark();
        this.timeMillis = info.getLastSendTime();
        this.msgAccountCode = info.getMsgAccountCode();
        this.isMute = info.isMute() ? 1 : 0;
    }

    /**
     * Picks jumpUrl from the first matching case: the fixed account id, a medical group, a
     * two-party business conversation, or otherwise an IM route. Any case that yields nothing
     * leaves jumpUrl null.
     */
    private void initJumpUrl(IMMessage msg) {
        if ("message_info_account_data".equals(this.id)) {
            // An empty account code leaves jumpUrl unset even though the id matched.
            if (!TextUtils.isEmpty(this.msgAccountCode)) {
                this.jumpUrl = String.format("demoapp://message_center_msg_account?msgAccountCode=%s", this.msgAccountCode);
            }
        } else if (msg.isMedicalGroup()) {
            this.jumpUrl = MessageCenterUtils.buildEhealthImUrl(this.id);
        } else if ("twoPartyBusiness".equals(msg.getConversation_type())) {
            JSONObject extJson = msg.getExtJson();
            // Without ext JSON the two-party case sets no URL at all.
            if (extJson != null) {
                this.jumpUrl = extJson.getString("two_party_standard_jump");
                if ("1".equals(extJson.getString("two_party_standard_jump_append_info"))
                        && !TextUtils.isEmpty(this.jumpUrl)) {
                    if (this.jumpUrl.contains("?")) {
                        this.jumpUrl += "&containerType=native&appName=ELMC";
                    } else {
                        this.jumpUrl += "?containerType=native&appName=ELMC";
                    }
                }
            }
        } else {
            RouteRequest.Builder request2Builder;
            // Life-service chats use fixed order_biz_type and im_version values and pass the
            // channel content as extra; other chats take both values from the message and send no
            // extra.
            if (IMMessage.isLifeService(msg.getChannelName(), msg.getChannelContent())) {
                request2Builder = RouteRequest.newBuilder(BaseApplication.get(), "demoapp://im")
                        .appendParam("order_id", this.orderId)
                        .appendParam("order_biz_type", "9901")
                        .appendParam("session_id", this.id)
                        .appendParam("im_version", "2")
                        .appendParam("extra", msg.getChannelContent());
            } else {
                request2Builder = RouteRequest.newBuilder(BaseApplication.get(), "demoapp://im")
                        .appendParam("order_id", this.orderId)
                        .appendParam("order_biz_type", String.valueOf(msg.getOrderType()))
                        .appendParam("session_id", this.id)
                        .appendParam("im_version", String.valueOf(msg.getImVersion()));
            }
            RouteRequest openOrderRequest = request2Builder.build();
            // Both null checks keep jumpUrl null when the builder yields no request or no URI.
            if (openOrderRequest != null && openOrderRequest.getUri() != null) {
                this.jumpUrl = openOrderRequest.getUri().toString();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversation_type() {
        return conversation_type;
    }

    public void setConversation_type(String conversation_type) {
        this.conversation_type = conversation_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public HighLightData getPreHighlight() {
        return preHighlight;
    }

    public void setPreHighlight(HighLightData preHighlight) {
        this.preHighlight = preHighlight;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsInTwoWeek() {
        return isInTwoWeek;
    }

    public void setIsInTwoWeek(int isInTwoWeek) {
        this.isInTwoWeek = isInTwoWeek;
    }

    public String getLbehavor_biztype() {
        return lbehavor_biztype;
    }

    public void setLbehavor_biztype(String lbehavor_biztype) {
        this.lbehavor_biztype = lbehavor_biztype;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getMsgAccountCode() {
        return msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        this.msgAccountCode = msgAccountCode;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public JSONObject getTrackMap() {
        return trackMap;
    }

    public void setTrackMap(JSONObject trackMap) {
        this.trackMap = trackMap;
    }

    public JSONObject getMessageTrackMap() {
        return messageTrackMap;
    }

    public void setMessageTrackMap(JSONObject messageTrackMap) {
        this.messageTrackMap = messageTrackMap;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public void setExtension(HashMap<String, String> extension) {
        this.extension = extension;
    }

    /**
     * True only when chat_type is "fans" or "vip"; a null chat_type gives false.
     */
    public boolean isFans() {
        return "fans".equals(chat_type) || "vip".equals(chat_type);
    }

    public boolean hasRedPoint() {
        // 604800000 ms is 7 days (7 × 24 × 3600 × 1000), so a red point needs unread messages and
        // a time inside a 7-day interval, as judged by isWithinInterval, which is shorter than the
        // two-week flag.
        return this.unReadCount > 0 && MessageCenterUtils.isWithinInterval(this.timeMillis, 604800000L);
    }

    /**
     * Defaults to 100 and changes only through the int constructor; fastjson skips it when
     * serializing, so it never appears in JSON output.
     */
    @JSONField(serialize = false)
    public int androidStatusCode = 100;

    public String id; // 消息id
    public String title; // 消息标题
    public String imgUrl; // 消息头像
    public int unReadCount; // 消息未读数量
    public String content; // 消息内容

    public long timeMillis; // 消息时间

    public int isMute; // 是否免打扰
    public String tag; // 标签内容
    public String orderId; // 订单id
    public String shopId;
    public int conversationType;
    public String industryType; // 消息的业务类型

    // 会话类型：优先取 conversation_type，为空时取 conversation_type_ext
    public String chat_type;
    public String conversation_type;

    /**
     * Filled only by the IM constructor; the other constructors leave it null.
     */
    public String time; // 消息时间文案
    /**
     * Computed from timeMillis once at construction and not updated when setTimeMillis changes the
     * time.
     */
    public int isInTwoWeek; // 是否是两周内的消息
    public String msgAccountCode;
    public HighLightData preHighlight;
    public String lbehavor_biztype;
    public int groupStatus;
    public JSONObject trackMap;
    public JSONObject messageTrackMap;
    public HashMap<String, String> extension;
    /**
     * Route opened for this entry; only initJumpUrl in the IM constructor or the setter assign it.
     */
    public String jumpUrl;
}
