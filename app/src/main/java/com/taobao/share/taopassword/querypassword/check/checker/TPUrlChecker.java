/*
 * Checks a TaoPasswordItem whose extendType is empty by scanning its text for web URLs and
 * verifying each match through TPQueryChecker's adapter. The first verified URL that
 * TaoPasswordUtils does not find in history is reported as a "copy" password. In debug mode a
 * history URL is also reported at once, with isSelf set. Items with a non-empty extendType get
 * null.
 */
package com.taobao.share.taopassword.querypassword.check.checker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.share.taopassword.querypassword.check.TPQueryChecker;
import com.taobao.share.taopassword.querypassword.check.adapter.UrlVerifyAdapter;
import com.taobao.share.taopassword.querypassword.model.CheckResult;
import com.taobao.share.taopassword.querypassword.model.TaoPasswordItem;
import com.taobao.share.taopassword.utils.TaoPasswordUtils;

import java.util.regex.Matcher;

public class TPUrlChecker implements ITPChecker {
    public static transient volatile IpChange $ipChange;

    private final static String TAG="TPUrlChecker";

    static {
        ReportUtil.addClassCallTime(-1263317500);
        ReportUtil.addClassCallTime(-1715841262);
    }

    @Override
    public CheckResult check(Context context, TaoPasswordItem taoPasswordItem,boolean isDebug) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("check.(Landroid/content/Context;Lcom/taobao/share/taopassword/querypassword/model/TaoPasswordItem;Z)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, context, taoPasswordItem, new Boolean(isDebug)});
        }

        // This is the reverse of TPExtendChecker's condition, so that checker and this one never
        // both return a result for the same item.
        if(TextUtils.isEmpty(taoPasswordItem.extendType)){
            final CheckResult checkResult=new CheckResult();
            checkResult.isSelf=false;
            Matcher matcher = Patterns.WEB_URL.matcher(taoPasswordItem.text);
            UrlVerifyAdapter urlVerifyAdapter=TPQueryChecker.getUrlVerifyAdapter();
            while (matcher.find()) {
                String url=urlVerifyAdapter.verifyUrl(matcher.group());
                if(!TextUtils.isEmpty(url)){
                    checkResult.isSelf=false;
                    // A URL already in history sets isSelf. Outside debug mode it is skipped, so a
                    // later URL that is not in history can still be reported, with isSelf reset to
                    // false.
                    if(TaoPasswordUtils.isHistory(context,url)){
                        checkResult.isSelf=true;
                        if(!isDebug){
                            continue;
                        }
                    }
                    Log.i(TAG,"url="+url);
                    checkResult.isTaoPassword=true;
                    // tpType is set only on this path. The history-only result below keeps
                    // CheckResult's default tpType.
                    checkResult.tpType= "copy";
                    return checkResult;
                }
            }
            // For example, text whose only verified URL is in history, with isDebug false: the
            // loop passes it, isSelf stays true, and the item is still reported as a password.
            if(checkResult.isSelf){
                checkResult.isTaoPassword=true;
                return checkResult;
            }
            // Reached when no match verified to a non-empty URL.
            checkResult.isTaoPassword=false;
            return checkResult;

        }
        return null;

    }


}
