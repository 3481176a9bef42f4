package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMImageAttachment implements IMMsgAttachment{

    private static final String TAG = "IMImageAttachment";

    /**
     * The local file and the display name are not part of the JSON form; only the hash is read and
     * written. The display name travels as the message content (see IMMessageBuilder).
     */
    private File file;
    private String hash;
    private String displayName;

    public IMImageAttachment(){

    }

    public IMImageAttachment(String attachment){
        fromJson(attachment);
    }

    private IMImageAttachment fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            this.hash = json.optString("h");

        }catch (JSONException e){
            PIMLogUtil.e(TAG, "图片消息附件解析错误!", e);
        }
        return this;

    }

    @Override
    public String toJson(){

        JSONObject json = new JSONObject();

        try{

            json.put("h", this.hash);

        }catch(JSONException e){
            PIMLogUtil.e(TAG, "图片消息附件构建错误!", e);

            return null;
        }

        return json.toString();
    }

    @Override
    public String getDesc(){

        return "图片文件";
    }

    public String getHash(){
        return this.hash;
    }
    public void setHash(String hash){
        this.hash = hash;
    }

    public File getFile(){
        return this.file;
    }
    public void setFile(File file){
        this.file = file;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
