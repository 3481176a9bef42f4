/*
 * Holds an audio message's hash and duration and converts them to and from a JSON string under the
 * keys "h" and "dt". The string constructor parses straight away. Malformed JSON is logged rather
 * than thrown, so the fields stay at their defaults: a null hash and zero duration. The file field
 * is never serialised, so it does not survive a toJson-then-parse round trip.
 */
package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMAudioAttachment implements IMMsgAttachment{

    private static final String TAG = "IMAudioAttachment";

    private File file;
    private String hash;
    private long duration;

    public IMAudioAttachment(){

    }

    public IMAudioAttachment(String attachment){
        fromJson(attachment);
    }

    /**
     * This returns this even after a parse failure, so the constructor always yields an object. A
     * missing key gives an empty hash or a zero duration, because optString and optLong fall back
     * to defaults.
     */
    private IMAudioAttachment fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            this.hash = json.optString("h");
            this.duration = json.optLong("dt");

        }catch (JSONException e){
            PIMLogUtil.e(TAG, "语音消息附件解析错误!", e);
        }
        return this;

    }

    @Override
    public String toJson(){

        JSONObject json = new JSONObject();

        try{

            json.put("h", this.hash);
            json.put("dt", this.duration);

        }catch(JSONException e){
            PIMLogUtil.e(TAG, "语音消息附件构建错误!", e);

            // A null return marks a serialisation failure that has already been logged, so callers
            // of toJson must check for it.
            return null;
        }

        return json.toString();
    }

    @Override
    public String getDesc(){

        return "语音文件";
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
}
