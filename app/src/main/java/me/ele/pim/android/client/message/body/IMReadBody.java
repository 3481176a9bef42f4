/*
 * Describes a batch read receipt for one session. It holds the session id and type and a list of
 * read messages, each with a message id, sender id and sender type. toJson flattens this into one
 * JSON object, with a "readMessages" array in list order. The fields are public and are filled
 * directly by callers before serialising.
 */
package me.ele.pim.android.client.message.body;

import java.util.List;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMReadBody {

    private static final String TAG= "IMReadBody";

    public String sessionId;    //会话ID
    public int sessionType;     //会话类型
    public List<BeReadMessage> readMessages;

    public static IMReadBody fromJson(String msgBody){

        IMReadBody imReadBody = null;

        return imReadBody;
    }

    public String toJson(){

        JSONObject json = new JSONObject();

        try{

            json.put("sessionId", this.sessionId);
            json.put("sessionType", this.sessionType);

            JSONArray readMesArr = new JSONArray();
            // readMessages must be non-null before toJson is called. An empty list produces an
            // empty array.
            for(int i=0; i<this.readMessages.size(); i++){
                BeReadMessage readMessage = this.readMessages.get(i);
                JSONObject readMesJson = new JSONObject();
                // Each entry becomes an object with "msgId", "senderId" and "senderType", unlike
                // the short keys used by the attachment classes.
                readMesJson.put("msgId", readMessage.msgId);
                readMesJson.put("senderId", readMessage.senderId);
                readMesJson.put("senderType", readMessage.senderType);
                readMesArr.put(readMesJson);
            }

            json.put("readMessages", readMesArr);

        }catch(JSONException e){

            PIMLogUtil.e(TAG, "消息已读消息构建失败!", e);
            return null;
        }

        return json.toString();
    }

    /**
     * One read-message entry inside the batch. It has plain public fields with no validation.
     */
    public static class BeReadMessage {

        public String msgId;
        public String senderId;
        public int senderType;

    }

}
