/*
 * Process-wide tracking facade that forwards page views, clicks, exposures, back presses and
 * stages to one registered EIMUTTracker. Until registerIMUTTracker is called, every tracking
 * method does nothing. Methods that take an spm prefix it with the registered spma through
 * contractSpm. The static helpers build the common parameter map from the current app name,
 * industry type, user role and user id.
 */
package me.ele.im.base.ut;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;

public class EIMUTManager {

    private EIMUTTracker eimUtTracker;

    private String spma;

    /**
     * Holder idiom: the instance is created on first getInstance call, and JVM class
     * initialization makes that creation thread-safe without locking.
     */
    private static class Holder{
        private final static EIMUTManager INSTANCE = new EIMUTManager();
    }

    public final static EIMUTManager getInstance(){
        return Holder.INSTANCE;
    }

    private EIMUTManager(){

    }

    /**
     * Replaces any earlier tracker and prefix; passing a null tracker turns all tracking calls
     * back into no-ops.
     */
    public void registerIMUTTracker(String spma , EIMUTTracker eimUtTracker){
        this.spma = spma;
        this.eimUtTracker = eimUtTracker;
    }


    public void skipPage(Activity activity){
        if(null != eimUtTracker){
            eimUtTracker.skipPage(activity);
        }
    }




    public void trackPageAppear(Activity activity, String pageName, String spm, Map<String, String> args){
        if(null != eimUtTracker){
            eimUtTracker.trackPVForPageAppear(activity,pageName, contractSpm(spm),args);
        }
    }

    public void trackPageAppearDonnotSkip(Activity activity, String pageName, String spm, Map<String, String> args) {
        if (null != eimUtTracker) {
            eimUtTracker.trackPVForPageAppearDonotSkip(activity, pageName, contractSpm(spm), args);
        }
    }


    public void trackPageDisappear(Activity activity, String pageName, String spm, Map<String,String> args ){
        if(null != eimUtTracker){
            eimUtTracker.trackPVForPageDisappear(activity,pageName,contractSpm(spm),args);
        }
    }



    public void trackClickEvent(View view,String argName, String pageName, String spm, Map<String,String> args){
        if(null != eimUtTracker){
            eimUtTracker.trackClickEvent(view,argName,pageName, contractSpm(spm),args);
        }
    }


    public void startExpoTrack(Activity activity){
        if(null != eimUtTracker){
            eimUtTracker.startExposureTrack(activity);
        }
    }


    public void trackBackPressed(Activity activity) {
        if (null != eimUtTracker) {
            eimUtTracker.trackBackPressed(activity);
        }
    }


    public void trackStage(Activity activity ,TraceStage stage){
        if(null != eimUtTracker){
            eimUtTracker.trackStage(activity,stage);
        }
    }


    public void trackExposureView(View view, String argName, String pageName, String spm,Map<String,String> args){
        if(null != eimUtTracker){
            eimUtTracker.trackExposureView(view,argName,pageName,contractSpm(spm),args);
        }
    }

    /**
     * Joins the registered prefix and the page-level spm with a dot, e.g. spma "a1" and spm "b2"
     * give "a1.b2"; with a null or empty spma the spm is returned as is.
     */
    private String contractSpm(String spm){
        if(TextUtils.isEmpty(this.spma)){
            return spm;
        }
        return String.format("%s.%s", spma, spm);
    }

    /**
     * Returns a new mutable map on each call, so callers may add their own keys without affecting
     * others; limoo_biztype_ext is always present but empty.
     */
    public static Map<String, String> getDefaultMap(String sessionId) {
        Map<String, String> map = new HashMap<>();
        map.put("app_name", AppNameTypeManager.getInstance().getCurrentType().name);
        map.put("limoo_session_id", sessionId);
        // 业务字段埋点
        map.put("lbehavor_biztype", parselbehavor(IndustryTypeManager.getInstance().getCurrentType().name));
        map.put("limoo_role_type", parseRoleType(EIMUserManager.INT().getCurrentRoleType().appType));
        map.put("dduid", EIMClient.getCurrentUserId());
        map.put("limoo_biztype_ext", "");
        return map;
    }

    /**
     * Maps known industry names to tracking labels, e.g. "TAKEOUT" becomes "waimai"; any other
     * name, including null, passes through unchanged.
     */
    private static String parselbehavor(String biztype) {
        if ("TAKEOUT".equals(biztype)) {
            return "waimai";
        } else if ("LIFE_SERVICE".equals(biztype)) {
            return "daodian##shengfu";
        } else if ("NEW_RETAIL".equals(biztype)) {
            return "newretail";
        }
        return biztype;
    }

    /**
     * Remaps role codes 10, 20, 30 and 40 to "1", "3", "2" and "4"; any other code becomes its
     * decimal string, e.g. 50 gives "50".
     */
    private static String parseRoleType(int roleType) {
        if (10 == roleType) {
            return "1";
        } else if (20 == roleType) {
            return "3";
        } else if (30 == roleType) {
            return "2";
        } else if (40 == roleType) {
            return "4";
        } else {
            return roleType + "";
        }
    }

    /**
     * Uses the current conversation id from EIMConvManager as the session id, so the map follows
     * whichever conversation is active when called.
     */
    public static Map<String, String> getCurCidDataMap() {
        return getDefaultMap(EIMConvManager.getInstance().getCid());
    }


}
