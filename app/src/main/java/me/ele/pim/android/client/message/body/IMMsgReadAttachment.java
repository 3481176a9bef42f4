/*
 * Represents a notification that a message was read, parsed from the JSON shape documented on the
 * class. The constructor first records the notification type from the raw int. It then fills the
 * source and sender fields inherited from the notification base, plus the id of the read message.
 * toJson always returns null, and the file accessors do nothing.
 */
package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
   消息已读通知
      {
         "si":"proid", //来源id
         "st":1, //来源类型
         "i":"id", //发送者id
         "t":1, //发送者类型
         "mi":"id" //已读消息id
      }
 *
 */
public class IMMsgReadAttachment extends IMNotificationAttachment{

    private static final String TAG = "IMMsgReadAttachment";

    private String beReadMsgId;

    public IMMsgReadAttachment(int type, String attachment) {
        // The type is set before parsing, so it is present even when the JSON is malformed.
        this.setType(IMNotificationType.valueOf(type));
        fromJson(attachment);
    }

    private void fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            this.setFromId(json.optString("si"));
            this.setFromType(json.optInt("st"));
            this.setSenderId(json.optString("i"));
            this.setSendType(json.optInt("t"));
            this.beReadMsgId = json.optString("mi");

        }catch(JSONException e){
            // Only the JSONObject constructor can throw here, because the opt getters return
            // defaults for missing keys. A failure therefore leaves every parsed field unset while
            // the type is kept.
            PIMLogUtil.e(TAG, "消息已读系统消息附件解析失败!", e);

        }
    }

    @Override
    public String toJson(){
        return null;
    }

    @Override
    public String getDesc(){
        // The description embeds the id directly. If "mi" is "42", the text becomes 消息ID为42的消息已被读.
        // A missing "mi" leaves an empty id in the text.
        return "消息ID为"+this.beReadMsgId+"的消息已被读";
    }

    @Override
    public void setFile(File file) {

    }

    @Override
    public File getFile() {
        return null;
    }

    public String getBeReadMsgId() {
        return beReadMsgId;
    }

    public void setBeReadMsgId(String beReadMsgId) {
        this.beReadMsgId = beReadMsgId;
    }

}
