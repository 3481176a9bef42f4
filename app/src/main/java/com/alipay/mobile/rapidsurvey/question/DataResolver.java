/*
 * Stores and checks the fatigue state that decides whether a questionnaire may be shown.
 * getLocalInfo and saveLocalInfo keep one string in the private SharedPreferences file
 * "questionnaire_total_switch", keyed per logged-in user or per device, through getString and
 * putString, which transform the key and encrypt or decrypt the value. isInCoolDownTime parses
 * that stored string. exclusiveCheck instead reads and clears the answer and invite fields held on
 * the Questionnaire singleton. save maps event codes onto Question callbacks.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.EncryptResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class DataResolver {

    private final static String TAG = "[Questionnaire]DataResolver";

    public static String getConfig(String key){
        return ConfigResolver.getConfig(key);
    }

    //获取本地信息
    public static String getLocalInfo(){
        // An empty uid selects the device-level key; otherwise the uid is prefixed to it, so uid
        // "42" reads key "42questionnaire_total_switch". Both scopes share the same preferences
        // file, and a failed read yields "".
        String uid = SurveyUtil.getCurrentUserId();
        if(TextUtils.isEmpty(uid)){
            LogUtil.info(TAG,"getLocalInfo-无登录uid，按照设备维度获取");
            return getString("questionnaire_total_switch", "questionnaire_total_switch",true);
        }else {
            LogUtil.info(TAG,"按照用户维度获取,uid:"+uid);
            return getStringWithUserId(uid, "questionnaire_total_switch", "questionnaire_total_switch",true);
        }

    }

    //保存本地信息
    public static void saveLocalInfo(String value){
        // Must choose the same scope as getLocalInfo, or a later read under the current login
        // finds nothing; the value is always stored encrypted.
        String uid = SurveyUtil.getCurrentUserId();
        if(TextUtils.isEmpty(uid)){
            LogUtil.info(TAG,"saveLocalInfo-无登录uid，按照设备维度保存");
            putString("questionnaire_total_switch", "questionnaire_total_switch",value,true);
        }else {
            LogUtil.info(TAG,"按照用户维度保存,uid:"+uid+",info:"+value);
            putStringWithUserId(uid, "questionnaire_total_switch", "questionnaire_total_switch",value,true);
        }
    }

    /**
     * Type 1 is an impression, 2 an answer and 3 a close; any other code and any unknown qId do
     * nothing, and exceptions from the callbacks are only logged.
     */
    public static void save(String qId, int type){
        Question question=Questionnaire.getInstance().getQuestion(qId);
        if(question==null){
            return;
        }
        try{
            if(type==1){
                question.onImpresion();
            }else if(type==2){
                question.onAnswer();
            }else if(type==3){
                question.onClose();
            }
        }catch (Exception e){
            LogUtil.warn(TAG,e);
        }
    }

    public static boolean exclusiveCheck(String qId){
        Questionnaire questionnaire=Questionnaire.getInstance();
        Question question=questionnaire.getQuestion(qId);
        // An unknown qId gives a null question, which the overload answers with false.
        return exclusiveCheck(question);
    }

    /**
     * 判断是否仍在冷却期
     */
    public static boolean isInCoolDownTime(int coolDown) {
        // Expects stored JSON with lastAnswerIndex and lastAnswerDate in epoch milliseconds.
        // Returns true only while now is before lastAnswerDate plus coolDown days. Empty text,
        // unparsable JSON, or a missing or zero date all give false.
        String localInfo=getLocalInfo();
        if(!TextUtils.isEmpty(localInfo)){
            try {
                JSONObject root=new JSONObject(localInfo);
                String lastAnsweredIndex =root.optString("lastAnswerIndex");
                long lastAnswerDate=root.optLong("lastAnswerDate");
                if(lastAnswerDate>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastAnswerDate);
                    LogUtil.info(TAG,"上次答卷["+lastAnsweredIndex+"]日期:"+calendar.getTime());
                    // Adds calendar days in the local time zone and rolls across month ends, so a
                    // last answer on the 28th at noon with coolDown 7 stays in cooldown until noon
                    // seven days later.
                    calendar.add(Calendar.DAY_OF_MONTH,coolDown);
                    if(System.currentTimeMillis()<calendar.getTimeInMillis()){
                        //未到冷却期
                        return true;
                    }
                }
            }catch (Exception e){
                LogUtil.warn(TAG,"启动获取用户冷却期失败");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs the answer cooldown first and the exclusive-invite window second. It mutates the
     * singleton's fields, so calling it can end a window and change later results.
     */
    public static boolean exclusiveCheck(Question question){
        if(question==null){
            return false;
        }
        Questionnaire questionnaire=Questionnaire.getInstance();
        // When an answer date is recorded, the cooldown alone decides; after expiry the answer
        // fields are cleared and the invite window is never consulted.
        if(questionnaire.lastAnswerDate>0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(questionnaire.lastAnswerDate);
            LogUtil.info(TAG,"上次答卷["+questionnaire.lastAnswerIndex+"]日期:"+calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH,questionnaire.cooldownDayCnt);
            // Reaching the exact end instant counts as expired.
            if(System.currentTimeMillis()>=calendar.getTimeInMillis()){
                //跳出冷却期，清除冷却期信息
                questionnaire.lastAnswerIndex =null;
                questionnaire.lastAnswerDate=0;
                LogUtil.info(TAG, "上次答卷已经超过"+questionnaire.cooldownDayCnt+"天，可以展示问卷");
                return true;
            }
            //冷却期不能展示问卷
            return false;
        }

        // The invite window applies only when both an index and a positive date are recorded, and
        // it lasts durationDayCnt days.
        if(!TextUtils.isEmpty(questionnaire.lastInviteIndex) && questionnaire.lastInviteDate>0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(questionnaire.lastInviteDate);
            LogUtil.info(TAG,"上次展示问卷["+questionnaire.lastInviteIndex +"]，日期:"+calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH,questionnaire.durationDayCnt);
            if(System.currentTimeMillis()<calendar.getTimeInMillis()) {
                // Inside the window, only the invited question may show again.
                if (TextUtils.equals(questionnaire.lastInviteIndex, question.questionId)) {
                    //相同问卷，可以展示
                    LogUtil.info(TAG, questionnaire.lastInviteIndex+"的独占期未到期，相同问卷，可展示");
                    return true;
                } else {
                    //不同问卷，不能展示
                    LogUtil.info(TAG, questionnaire.lastInviteIndex+"的独占期未到期，不同问卷，不可展示");
                    return false;
                }
            }else{

                // After the window, the same question is closed and refused. A different question
                // closes the old one, clears the invite fields and falls through to true.
                if (TextUtils.equals(questionnaire.lastInviteIndex, question.questionId)) {
                    //相同问卷，独占期已到期,问卷失效
                    LogUtil.info(TAG, questionnaire.lastInviteIndex+"的独占期已到期，相同问卷，失效");
                    question.onClose();
                    questionnaire.lastInviteIndex=null;
                    questionnaire.lastInviteDate=0;
                    return false;
                } else {
                    LogUtil.info(TAG, questionnaire.lastInviteIndex+"的独占期已到期，不同问卷，可展示");
                  //不同问卷，独占期已到期，
                    try {
                        // Any error while closing the old question is caught, so it never blocks
                        // showing the new one.
                        Question lastInviteQuestion = questionnaire.questions.get(questionnaire.lastInviteIndex);
                        if (lastInviteQuestion != null) {
                            lastInviteQuestion.onClose();
                        }
                    }catch (Throwable e){
                        LogUtil.warn(TAG,e);
                    }
                    questionnaire.lastInviteIndex=null;
                    questionnaire.lastInviteDate=0;
                }
            }
        }
        return true;
    }

    /**
     * With an empty user id nothing is written and the result is false.
     */
    public static boolean putStringWithUserId(String userId, String name, String key, String value, boolean encrypt){
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        return putString(name, userId+key,value, encrypt);
    }

    /**
     * Returns false when prefs are unavailable, the key is empty, any step throws, or commit
     * fails; commit writes synchronously and reports the outcome.
     */
    public static boolean putString(String name, String key, String value, boolean encrypt){
        try {
            SharedPreferences sp = ColumbusService.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            if(sp!=null && !TextUtils.isEmpty(key)){
                // getString applies the same key transform, so reads and writes locate the same
                // entry.
                key = SurveyUtil.md5Encrypt(key);
                if(encrypt){
                    value= EncryptResolver.encrypt(value);
                }
                return sp.edit().putString(key, value).commit();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG,e);
        }
        return false;
    }

    /**
     * An empty user id reads nothing and returns "".
     */
    public static String getStringWithUserId(String userId, String name, String key, boolean decrypt){
        if(TextUtils.isEmpty(userId)){
            return "";
        }
        return getString(name, userId+key, decrypt);
    }

    public static String getString(String name, String key, boolean decrypt){
        try {
            SharedPreferences sp = ColumbusService.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            if(sp!=null && !TextUtils.isEmpty(key)){
                key = SurveyUtil.md5Encrypt(key);
                // A missing entry yields "", which is still passed to decrypt when decrypt is set.
                String value =sp.getString(key, "");
                if(decrypt){
                    return EncryptResolver.decrypt(value);
                }
                return value;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG,e);
        }
        return "";
    }

    /**
     * 清除本地疲劳度信息
     */
    public static void clearFatigue(){
        // Clears the whole file, which wipes the device entry and every user entry at once; apply
        // writes asynchronously.
        SharedPreferences sp = ColumbusService.getInstance().getContext().getSharedPreferences("questionnaire_total_switch", Context.MODE_PRIVATE);
        if(sp!=null ){
            sp.edit().clear().apply();
        }
    }
}
