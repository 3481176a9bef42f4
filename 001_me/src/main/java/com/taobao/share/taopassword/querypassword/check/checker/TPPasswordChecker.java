/*
 * Judges whether plain shared text, meaning text with no extend type, is a password, and whether
 * it is one this device already knows. check calls checkPassword, which picks plan A, B or C from
 * TPQueryChecker's reflow plan. B and C first try plan A's regex extraction and then fall back to
 * treating the whole text as the candidate. Candidates typed "tao" may be confirmed by a server
 * request, while "miao" ones are accepted locally. The self flag is looked up only after a
 * password is found.
 */
package com.taobao.share.taopassword.querypassword.check.checker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.share.taopassword.busniess.TaoPasswordInit;
import com.taobao.share.taopassword.querypassword.check.TPQueryChecker;
import com.taobao.share.taopassword.querypassword.check.mtop.AplatformWeakGet;
import com.taobao.share.taopassword.querypassword.model.CheckResult;
import com.taobao.share.taopassword.querypassword.model.TaoPasswordItem;
import com.taobao.share.taopassword.utils.TaoPasswordUtils;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPPasswordChecker implements ITPChecker {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1525004132);
        ReportUtil.addClassCallTime(-1715841262);
    }

    @Override
    public CheckResult check(Context context, TaoPasswordItem taoPasswordItem,boolean isDebug) {
        // When the static $ipChange hook is set, this call is forwarded to its ipc$dispatch and
        // the body is skipped; every method here starts with the same guard.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("check.(Landroid/content/Context;Lcom/taobao/share/taopassword/querypassword/model/TaoPasswordItem;Z)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, context, taoPasswordItem, new Boolean(isDebug)});
        }
        // Null means this checker gives no verdict; TPExtendChecker handles items that do have an
        // extend type.
        if(!TextUtils.isEmpty(taoPasswordItem.extendType)){
            return null;
        }
        final CheckResult checkResult=checkPassword(taoPasswordItem.text);
        // isSelf is computed only for detected passwords, from the local cache check on the
        // candidate (the plan A group or the whole text).
        if(checkResult.isTaoPassword){
            checkResult.isSelf=isSelfPassword(context,checkResult.password);
        }
        return checkResult;
    }

    private CheckResult checkPassword(String content) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("checkPassword.(Ljava/lang/String;)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, content});
        }

        final CheckResult result;
        // Any plan other than "A" or "B" falls back to plan C, so "C" and unknown values behave
        // the same.
        String plan=TPQueryChecker.getReflowPlan();
        switch (plan){
            case "A":
                result=findPasswordInPlanA(content);
                break;
            case "B":
                result=findPasswordInPlanB(content);
                break;
            case "C":
                result=findPasswordByInPlanC(content);
                break;
            default:
                result=findPasswordByInPlanC(content);
                break;
        }
        return result;
    }

    /**
     * 如果是口令，找出口令是口令 类型
     */
    private String getPasswordType(String password){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("getPasswordType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, password});
        }

        // There are two outcomes: "miao" when the DNS regex finds a match anywhere in the text,
        // otherwise "tao", which also covers a failing matchDNS.
        String tpType;
        if(matchDNS(password)){
            tpType= "miao";
        }else {
            tpType="tao";
        }
        return tpType;
    }

    private boolean isSelfPassword(Context context,String password){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isSelfPassword.(Landroid/content/Context;Ljava/lang/String;)Z", new Object[]{this, context, password})).booleanValue();
        }

        return TaoPasswordUtils.isValidCache(context,password);
    }

    /**
     * Only a non-empty regex group counts as a password. The type is judged on the full content,
     * not the extracted group, so a DNS match elsewhere in the text still yields "miao".
     */
    private CheckResult findPasswordInPlanA(String content){

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("findPasswordInPlanA.(Ljava/lang/String;)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, content});
        }

        final CheckResult result=new CheckResult();
        final String password= TaoPasswordUtils.regexFindAndGetGroup(TPQueryChecker.getPlanARegex(),content);
        if(TextUtils.isEmpty(password)){
            result.isTaoPassword=false;
        }else{
            result.isTaoPassword=true;
            result.password=password;
            result.tpType=getPasswordType(content);
        }

        return result;
    }

    /**
     * Plan B accepts a plan A hit at once. Otherwise the whole text must match the plan B regex to
     * become the candidate password.
     */
    private CheckResult findPasswordInPlanB(String content){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("findPasswordInPlanB.(Ljava/lang/String;)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, content});
        }

        final CheckResult result=findPasswordInPlanA(content);
        if(result.isTaoPassword){
            return result;
        }
        final boolean isPassword= TaoPasswordUtils.regexFind(TPQueryChecker.getPlanBRegex(),content);
        if(!isPassword){
            result.isTaoPassword=false;
        }else{
            result.isTaoPassword=true;
            result.password=content;
            result.tpType=getPasswordType(content);
            // Only "tao" candidates need the server's confirmation; a "miao" candidate is accepted
            // without any request.
            if(TextUtils.equals(result.tpType, "tao")){
                result.isTaoPassword=isServerCertificateTaopassword(content);
            }
        }
        return result;
    }
    /**
     * Plan C has no regex gate after plan A. For example, "hello" with no plan A and no DNS match
     * is typed "tao" and left to the server, so an unusable server answer makes any such text a
     * password.
     */
    private CheckResult findPasswordByInPlanC(String content){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("findPasswordByInPlanC.(Ljava/lang/String;)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, content});
        }

        final CheckResult result=findPasswordInPlanA(content);
        if(result.isTaoPassword){
            return result;
        }
        // The whole text becomes the candidate, so the later cache lookup in check uses the full
        // content.
        result.password=content;
        result.tpType=getPasswordType(content);
        if(TextUtils.equals(result.tpType, "tao")){
            result.isTaoPassword=isServerCertificateTaopassword(content);
        }else{
            result.isTaoPassword=true;
        }
        return result;
    }
    private boolean isServerCertificateTaopassword(String password){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isServerCertificateTaopassword.(Ljava/lang/String;)Z", new Object[]{this, password})).booleanValue();
        }

        // Empty input returns false without building any request.
        if(TextUtils.isEmpty(password)){
            return false;
        }
        final AplatformWeakGet.Request request=new AplatformWeakGet.Request();
        request.bizType="taoPassword.judgePassword";
        final JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("passwordContent",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.bizParam=jsonObject.toString();
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request,TaoPasswordInit.getTTid());
        // Without a usable server answer the text is treated as a password
        boolean success=true;

        // The response is read within this same call. success turns false only when the API
        // reports success and data.isPassword is anything other than "1", for example "0".
        MtopResponse response=remoteBusiness.syncRequest();
        if(response != null){
            try {
                if(response.isApiSuccess()){
                    JSONObject responseJsonObj=new JSONObject(new String(response.getBytedata()));
                    Log.d("TPPasswordChecker","isServerCertificateTaopasswordonSuccess："+responseJsonObj.toString());
                    // A missing data object or isPassword key throws here; the catch below
                    // swallows it and success stays true.
                    final String isPassword=responseJsonObj.getJSONObject("data").getString("isPassword");
                    if("1".equals(isPassword)){
                        success=true;
                    }else {
                        success=false;
                    }
                }
            }catch (Throwable e){
            }
        }

            return success;


    }
    /**
     * 口令号和DNS中是否含有喵口令
     */
    private boolean matchDNS(String content){

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("matchDNS.(Ljava/lang/String;)Z", new Object[]{this, content})).booleanValue();
        }

        boolean isSelf=false;
        try {
            // The regex is fetched and compiled on every call. Any exception, such as an invalid
            // pattern, yields false, so the type falls back to "tao".
            Pattern pattern= Pattern.compile(TPQueryChecker.getDNSRegex());
            final Matcher matcher=pattern.matcher(content);
            isSelf=matcher.find();

        }catch (Throwable e){
            isSelf=false;
        }
        return isSelf;
    }


}
