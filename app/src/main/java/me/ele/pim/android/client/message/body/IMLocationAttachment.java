/*
 * Carries a location message's latitude, longitude, address text and hash, serialised under the
 * keys "lan", "lon", "a" and "h". The string constructor parses eagerly and logs malformed JSON
 * instead of throwing. After such a failure the coordinates stay at 0.0 and the strings stay null.
 * The file accessors required by the attachment interface do nothing: setFile ignores its argument
 * and getFile returns null.
 */
package me.ele.pim.android.client.message.body;

import java.io.File;

import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMLocationAttachment implements IMMsgAttachment{

    private static final String TAG = "IMLocationAttachment";

    private double lat;
    private double lng;
    private String addressDesc;
    private String hash;

    public IMLocationAttachment(){

    }

    public IMLocationAttachment(String attachment){
        fromJson(attachment);
    }

    private IMLocationAttachment fromJson(String attachment){

        try{
            JSONObject json = new JSONObject(attachment);
            // An absent or non-numeric value falls back to 0 explicitly. A stored (0, 0) can
            // therefore mean either missing data or a real coordinate.
            this.lat = json.optDouble("lan", 0);
            this.lng = json.optDouble("lon", 0);
            this.addressDesc = json.optString("a");
            this.hash = json.optString("h");

        }catch (JSONException e){
            PIMLogUtil.e(TAG, "位置消息附件解析失败!", e);
        }
        return this;

    }

    @Override
    public String toJson(){

        JSONObject json = new JSONObject();

        try{
            // Latitude is written under "lan" to match what fromJson reads. Renaming the key on
            // one side only breaks the round trip.
            json.put("lan", this.lat);
            json.put("lon", this.lng);
            json.put("a", this.addressDesc);
            json.put("h", this.hash);

        }catch(JSONException e){
            PIMLogUtil.e(TAG, "位置消息附件构建失败!", e);

            // Callers get null on failure, after the error has been logged.
            return null;
        }

        return json.toString();
    }

    @Override
    public String getDesc(){

        return "位置信息";
    }

    /**
     * The argument is ignored, so a file set here is lost; getFile below always returns null.
     */
    @Override
    public void setFile(File file) {

    }

    @Override
    public File getFile() {
        return null;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

}
