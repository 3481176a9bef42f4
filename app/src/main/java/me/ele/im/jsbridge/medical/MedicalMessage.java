/*
 * Converts an EIMMessage into a JSON-ready snapshot for the JS side. The snapshot holds ids,
 * sender, timestamps, unread count, send status, read and recall flags, the extension as JSON
 * text, and a nested AIMMsgContent. AIMMsgContent carries the content type code, the display text,
 * an image URL and any custom payload. parseMessageContent supplies the display text and is also
 * used by Conversation for its last-message preview. toJSON writes the snapshot out, nesting the
 * content under "AIMMsgContent".
 */
package me.ele.im.jsbridge.medical;

import androidx.annotation.Keep;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMMsgContentType;
import com.alibaba.dingpaas.aim.AIMMsgCustomContent;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.util.ImJsonUtils;

import org.json.JSONObject;

@Keep
public class MedicalMessage {

    private String sessionID;
    private String mid;
    /**
     * Client-side id from getLocalId, kept alongside the server id in mid.
     */
    private String localid;
    private String sender;
    private long createdAt;
    private int unreadCount;
    /**
     * Numeric value of the AIM message status enum, not an EIM-level status.
     */
    private int sendStatus;
    private String extension;
    private AIMMsgContent aimMsgContent;
    /**
     * isRead and isRecall are the strings "1" or "0" rather than booleans, so the JSON carries
     * strings.
     */
    private String isRead;
    private String isRecall;

    public MedicalMessage(EIMMessage eimMessage) {

        // With null input all fields stay at their defaults and aimMsgContent stays null.
        if(eimMessage == null) return;
        this.sessionID = eimMessage.getConvId();
        this.mid = eimMessage.getId();
        this.localid = eimMessage.getLocalId();
        this.sender = eimMessage.getSenderId();
        this.createdAt = eimMessage.getCreateTime();
        this.unreadCount = eimMessage.getUnReadCount();
        // From here the constructor relies on eimMessage being an EIMMessageImpl to reach the AIM
        // message for status, extension and content.
        this.sendStatus  = ((EIMMessageImpl)eimMessage).getAimMessage().getStatus().getValue();
        this.isRead = eimMessage.isRead() ? "1" : "0";
        this.isRecall = eimMessage.isRecall() ?"1" : "0";
        this.extension = ImJsonUtils.mapToJsonString(((EIMMessageImpl)eimMessage).getAimMessage().getExtension());

        // The display text comes from the EIM wrapper's content type, while the type code and
        // payload details below come from the AIM message.
        String text = parseMessageContent(eimMessage);
        aimMsgContent = new AIMMsgContent(((EIMMessageImpl)eimMessage).getAimMessage(),text);
    }

    @Keep
    public class AIMMsgContent {
        private String msgType;
        private String content;
        private String originalUrl;
        private CustomData customData;
        /**
         * msgType is the AIM content type value as a string. content is the display text passed
         * in, so the type code and the text can come from different layers.
         */
        public AIMMsgContent(AIMMessage aimMessage,String text) {

            if(aimMessage == null) return;
            this.msgType = aimMessage.getContent().getContentType().getValue()+"";
            this.content = text;
            // originalUrl is filled only for image content; for other types it stays null and is
            // dropped from the JSON.
            if(aimMessage.getContent().getContentType() == AIMMsgContentType.CONTENT_TYPE_IMAGE){
                this.originalUrl = aimMessage.getContent().getImageContent().getOriginalUrl();
            }
            // customData exists only for AIM custom content, which is what makes toJSON's "custom"
            // key conditional.
            if(aimMessage.getContent().getContentType() == AIMMsgContentType.CONTENT_TYPE_CUSTOM){
                customData = new CustomData();
                AIMMsgCustomContent aimMsgCustomContent = aimMessage.getContent().getCustomContent();
                customData.summary = aimMsgCustomContent.getSummary();
                customData.title = aimMsgCustomContent.getTitle();
                customData.type = aimMsgCustomContent.getType();
                // The binary payload is decoded with the platform default charset, which is UTF-8
                // on Android.
                customData.data = new String(aimMsgCustomContent.getBinaryData());
            }
        }

        /**
         * Its fields are public and read directly by toJSON; the getters and setters are not used
         * by the code shown.
         */
        @Keep
       public class CustomData{
            public String summary;//自定义消息缩略（概述）
            public String data;//自定义消息内容
            public String title;//自定义消息标题
            public int type;//自定义应用数据类型

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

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

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }
    }

    /**
     * If anything throws, including a null aimMsgContent, an empty JSONObject is returned instead
     * of a partial one.
     */
    public JSONObject toJSON(){
        try{
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("sessionID",this.sessionID);
            jsonObject.put("mid",this.mid);
            jsonObject.put("localid",this.localid);
            jsonObject.put("sender",this.sender);
            jsonObject.put("createdAt",this.createdAt);
            jsonObject.put("unreadCount",this.unreadCount);
            jsonObject.put("sendStatus",this.sendStatus);
            jsonObject.put("isRead",this.isRead);
            jsonObject.put("isRecall",this.isRecall);
            jsonObject.put("extension",this.extension);

            JSONObject aimMsgContentJsonObject = new JSONObject();
            aimMsgContentJsonObject.put("msgType",aimMsgContent.msgType);
            aimMsgContentJsonObject.put("content",aimMsgContent.content);
            aimMsgContentJsonObject.put("originalUrl",aimMsgContent.originalUrl);
            // The "custom" object is added only for custom-type messages; the other content keys
            // are always attempted.
            if(aimMsgContent.customData != null) {
                JSONObject customDataJsonObject = new JSONObject();
                customDataJsonObject.put("summary", aimMsgContent.customData.summary);
                customDataJsonObject.put("data", aimMsgContent.customData.data);
                customDataJsonObject.put("title", aimMsgContent.customData.title);
                customDataJsonObject.put("type", aimMsgContent.customData.type);
                aimMsgContentJsonObject.put("custom",customDataJsonObject);
            }

            jsonObject.put("AIMMsgContent",aimMsgContentJsonObject);

            return jsonObject;
        }catch (Exception e){
            return new JSONObject();
        }

    }

    /**
     * Maps a message to its display text. Null gives "", and image, audio, video and location each
     * give a fixed bracketed placeholder. TEXT and AT give the text body, and ELE_CUSTOM gives the
     * custom data string. Any other type gives "".
     */
    public static String parseMessageContent(EIMMessage msg) {
        if(msg == null){
            return "";
        }

        EIMMessage.ContentType type = msg.getContentType();

        if (EIMMessage.ContentType.IMAGE.equals(type)) {
            return "[图片]";
        }
        if (EIMMessage.ContentType.AUDIO.equals(type)) {
            return "[语音]";
        }
        if (EIMMessage.ContentType.VIDEO.equals(type)) {
            return "[视频]";
        }
        if (EIMMessage.ContentType.GEO.equals(type)) {
            return "[位置地图]";
        }

        // AT messages carry the same EIMTextContent as plain text, so both share this cast.
        if (EIMMessage.ContentType.TEXT.equals(type)
                || EIMMessage.ContentType.AT.equals(type)) {
            EIMMessageContent.EIMTextContent textContent =
                    ((EIMMessageContent.EIMTextContent) msg.getContent());
            return textContent.getContent();
        }

        if(EIMMessage.ContentType.ELE_CUSTOM.equals(type)){
            try{
                // A failed cast or lookup is printed and falls through to the final "" return.
                EIMCustomContentImpl eimCustomContent = (EIMCustomContentImpl)msg.getContent();
                return eimCustomContent.getData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }
}
