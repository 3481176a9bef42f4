package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMVideoAttachment implements IMMsgAttachment{

    private static final String TAG = "IMVideoAttachment";

    /**
     * The local file is not part of the JSON form; hash, duration, size and display name are.
     */
    private File file;
    private String hash;
    private long duration;
    private int width;
    private int height;
    private String displayName;

    public IMVideoAttachment(){

    }

    public IMVideoAttachment(String attachment){
        fromJson(attachment);
    }

    private IMVideoAttachment fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            this.hash = json.optString("h");
            this.duration = json.optLong("dt");
            this.width = json.optInt("w");
            this.height = json.optInt("ht");
            this.displayName = json.optString("n");

        }catch (JSONException e){
            PIMLogUtil.e(TAG, "视频消息附件解析错误!", e);
        }
        return this;

    }

    @Override
    public String toJson(){

        JSONObject json = new JSONObject();

        try{

            json.put("h", this.hash);
            json.put("dt", this.duration);
            json.put("w", this.width);
            json.put("ht", this.height);
            json.put("n", this.displayName);

        }catch(JSONException e){
            PIMLogUtil.e(TAG, "视频消息附件构建错误!", e);
            return null;
        }

        return json.toString();
    }

    @Override
    public String getDesc(){

        return "视频文件";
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
