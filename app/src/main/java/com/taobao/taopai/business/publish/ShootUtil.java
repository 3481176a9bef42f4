/*
 * Process-wide holder that forwards every ShootParam call to a host-supplied implementation set
 * through setShootParam. Until one is set, forwarded getters return fixed defaults
 * (Platform.PLATFORM_C or an empty string), void calls do nothing, and checkParam logs an error on
 * each call. It also keeps session values it only stores and returns: the isGenPai flag, a
 * template id defaulting to -1 and a maxTime defaulting to 5. getInstance creates the single
 * instance lazily.
 */
package com.taobao.taopai.business.publish;

import android.content.Context;

import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.Map;

public class ShootUtil implements ShootParam {


    private final String TAG = "ShootUtil";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ShootUtil sShootUtil;
    /**
     * Null until setShootParam is called. It can be replaced, or cleared with null, which sends
     * every call back to the defaults.
     */
    private ShootParam realParam;
    private volatile Boolean isGenPai = false;
    private volatile int tempId = -1;
    private volatile int maxTime = 5;

    private ShootUtil() {
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    /**
     * Accepts null, which getGenPai then returns unchanged.
     */
    public void setGenPai(Boolean genPai) {
        isGenPai = genPai;
    }

    public void setShootParam(ShootParam shootParam){
        Log.e(TAG, "setShootParam ...");
        this.realParam = shootParam;
        if (checkParam()){
            Log.e(TAG, "setShootParam realParam success");
            // Reports the successful registration through the new implementation itself, at level
            // 3.
            realParam.slsTrack(3,"setShootParam realParam success");
        }
    }

    public Boolean getGenPai() {
        return isGenPai;
    }

    /**
     * Every forwarding method calls this first; it returns false and logs an error when no
     * implementation is set.
     */
    private Boolean checkParam(){
        if (realParam == null){
            Log.e(TAG, "checkParam realParam is null");
            return false;
        }
        return true;
    }

    @Override
    public Platform getPlatform() {
        if (checkParam()){
            return realParam.getPlatform();
        }
        // Default returned when no implementation is set.
        return Platform.PLATFORM_C;
    }

    @Override
    public String getAccountId() {
        if (checkParam()){
            return realParam.getAccountId();
        }
        return "";
    }

    @Override
    public String getUtdId() {
        if (checkParam()){
            return realParam.getUtdId();
        }
        return "";
    }

    @Override
    public void launchStoreSelect(Context context, int requestCode) {
        if (checkParam()){
            realParam.launchStoreSelect(context, requestCode);
        }
    }

    @Override
    public void launchStoreSelect(Context context, int requestCode, int storeId) {
        if (checkParam()){
            realParam.launchStoreSelect(context, requestCode, storeId);
        }
    }

    @Override
    public String storeName() {
        if (checkParam()){
            return realParam.storeName();
        }
        return "";
    }

    @Override
    public String storeId() {
        if (checkParam()){
            return realParam.storeId();
        }
        return "";
    }

    @Override
    public String storeUrl() {
        if (checkParam()){
            return realParam.storeUrl();
        }
        return "";
    }

    @Override
    public void launchFoodSelect(Context context, String storeId, String url, String name, int maxNum, OnFoodSelectedCallBack cb) {
        if (checkParam()){
            realParam.launchFoodSelect(context, storeId, url, name, maxNum, cb);
        }
    }

    @Override
    public void onPostVideoSuccess(Context context, String videoUrl) {
        if (checkParam()){
            realParam.onPostVideoSuccess(context, videoUrl);
        }
    }

    @Override
    public void onPostImageSuccess(Context context, String videoUrl) {
        if (checkParam()){
            realParam.onPostImageSuccess(context, videoUrl);
        }
    }

    @Override
    public void launchStoreAgree(Context context) {
        if (checkParam()){
            realParam.launchStoreAgree(context);
        }
    }

    @Override
    public void toast(String content, int duration) {
        if (checkParam()){
            realParam.toast(content, duration);
        }
    }

    @Override
    public void track(TrackType trackType, String pageName, String spm, String spmB, String spmC) {
        if (checkParam()) {
            realParam.track(trackType, pageName, spm, spmB, spmC);
        }
    }

    @Override
    public void track(TrackType trackType, String pageName, String spm, String spmB, String spmC, String spmD, String spmE, Map<String, Object> arg) {
        if (checkParam()) {
            realParam.track(trackType, pageName, spm, spmB, spmC, spmD, spmE, arg);
        }
        // Logged even without an implementation. For example, spm "s", page "p" and parts "b",
        // "c", "d", "e" give "s p b.c.d.e".
        Log.d("uttrack", spm + " " + pageName + " " + spmB + "." + spmC + "." + spmD + "." + spmE);
    }

    @Override
    public void slsTrack(int level, String msg) {
        if (checkParam()){
            realParam.slsTrack(level, msg);
        }
    }

    @Override
    public void logCustom(String logKey, HashMap<String, Number> data, HashMap<String, String> string, HashMap<String, Object> exception, String msg, int code) {
        if (checkParam()){
            realParam.logCustom(logKey, data, string, exception, msg, code);
        }
    }


    public static ShootUtil getInstance(){
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two threads from each creating one.
        if (sShootUtil == null){
            synchronized (ShootUtil.class){
                if (sShootUtil == null){
                    sShootUtil = new ShootUtil();
                }
            }
        }
        return sShootUtil;
    }

    /**
     * Returns null when no implementation has been set.
     */
    public ShootParam getShootParam() {
        return realParam;
    }



}
