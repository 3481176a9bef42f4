/*
 * Builds a JSON-ready snapshot of one IM conversation from an EIMConversation, copying its id,
 * unread count, creation time and name. When the object is an EIMConversationImpl, the icon and
 * extension are read from the underlying AIM conversation. The last message is summarised into a
 * LastMessage holding its content type code and its display text from
 * MedicalMessage.parseMessageContent. toJSON then writes these fields into a JSONObject, with the
 * last message as a nested object.
 */
package me.ele.im.jsbridge.medical;

import androidx.annotation.Keep;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.util.ImJsonUtils;

import org.json.JSONObject;

@Keep
public class Conversation {
    private String id;
    private int unreadCount;
    private long createTime;
    /**
     * Nothing shown assigns updateTime, so toJSON emits 0 for it.
     */
    private long updateTime = 0L;
    private String title;
    private String icon;
    /**
     * Holds the AIM extension map already serialised to JSON text by ImJsonUtils, so it is sent as
     * a string rather than a nested object.
     */
    private String extension;
    private LastMessage lastMessage;

    public Conversation(EIMConversation eimConversation) {

        // With null input every field keeps its default: null strings, zero numbers and a null
        // lastMessage.
        if(eimConversation == null) return;

        this.id = eimConversation.getId();
        this.unreadCount = eimConversation.getUnReadCount();
        this.createTime = eimConversation.getCreateTime();
        this.title = eimConversation.getName();
        // Only the AIM-backed implementation exposes icon and extension; other EIMConversation
        // types leave both null.
        if(eimConversation instanceof EIMConversationImpl){
            EIMConversationImpl eimConversationImpl = (EIMConversationImpl)eimConversation;

            this.icon = eimConversationImpl.getAimConversation().getIcon();
            this.extension  = ImJsonUtils.mapToJsonString(eimConversationImpl.getAimConversation().getExtension());
        }
        // Created before the null check, so a conversation with no last message still gets a
        // LastMessage whose type and content are null.
        this.lastMessage = new LastMessage();
        if(eimConversation.getLastMessage() == null) return;
        EIMMessage eimMessage = eimConversation.getLastMessage();

        if(eimMessage instanceof EIMMessageImpl){
            EIMMessageImpl eimMessageImpl = (EIMMessageImpl) eimMessage;
            // The numeric AIM content type value is turned into a string, so a value of 1 becomes
            // "1".
            this.lastMessage.msgType = eimMessageImpl.getAimMessage().getContent().getContentType().getValue()+"";
            this.lastMessage.content = MedicalMessage.parseMessageContent(eimMessage);
        }

    }

    @Keep
    public class LastMessage {

        private String msgType;
        private String content;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    /**
     * If anything throws while building, an empty JSONObject is returned instead of a partial one.
     * Entries whose value is null are left out, because org.json's put with a null value removes
     * the key.
     */
    public JSONObject toJSON (){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("unreadCount",unreadCount);
            jsonObject.put("createTime",createTime);
            jsonObject.put("updateTime",updateTime);
            jsonObject.put("title",title);
            jsonObject.put("icon",icon);
            jsonObject.put("extension",extension);

            JSONObject lastMessageJsonObject = new JSONObject();
            lastMessageJsonObject.put("msgType",lastMessage.msgType);
            lastMessageJsonObject.put("content",lastMessage.content);
            jsonObject.put("lastMessage",lastMessageJsonObject);

            return jsonObject;
        }catch (Exception e){
            return new JSONObject();
        }
    }
}
