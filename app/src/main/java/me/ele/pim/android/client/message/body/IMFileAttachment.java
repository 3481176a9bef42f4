/*
 * Stores a file message's hash, name and size and serialises them as the JSON keys "h", "n" and
 * "size". Parsing happens in the string constructor. fromJson returns null on malformed input, but
 * the constructor ignores that result, so the object is still created with default fields. The
 * type and file fields are reached only through their accessors and are neither parsed nor written
 * by toJson.
 */
package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMFileAttachment implements IMMsgAttachment{

    private static final String TAG = "IMFileAttachment";

    private File file;
    private String hash;
    private String name;
    private long size;
    /**
     * fromJson never fills this field, so it stays 0 unless setType is called.
     */
    private int type;

    public IMFileAttachment(){

    }

    public IMFileAttachment(String attachment){
        fromJson(attachment);
    }

    private IMFileAttachment fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            // A missing key gives an empty hash or name and a zero size instead of an exception.
            // Only the JSONObject constructor can reach the catch block.
            this.hash = json.optString("h");
            this.size = json.optLong("size");
            this.name = json.optString("n");
            return this;

        }catch (JSONException e){
            PIMLogUtil.e(TAG, "文件消息附件解析错误!", e);
            return null;
        }

    }

    @Override
    public String toJson(){

        JSONObject json = new JSONObject();

        try{
            json.put("h", this.hash);
            json.put("size", this.size);
            json.put("n", this.name);

        }catch(JSONException e){
            PIMLogUtil.e(TAG, "文件消息附件构建错误!", e);

            // On a failed put the error is logged and null is returned instead of a partial JSON
            // string.
            return null;
        }

        return json.toString();
    }

    @Override
    public String getDesc(){

        return "普通文件";
    }

    public String getHash(){
        return this.hash;
    }
    public void setHash(String hash){
        this.hash = hash;
    }

    public long getSize(){
        return this.size;
    }
    public void setSize(long size){
        this.size = size;
    }

    public String getName(){
        return this.name;
    }
    public void setName(String name){
        this.name = name;
    }

    public File getFile(){
        return this.file;
    }
    public void setFile(File file){
        this.file = file;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
