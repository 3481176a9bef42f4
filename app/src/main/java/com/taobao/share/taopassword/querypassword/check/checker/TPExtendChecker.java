/*
 * Checks a TaoPasswordItem that has a non-empty extendType by scanning its text for web URLs,
 * verifying each match through the adapter from TPQueryChecker, and comparing each verified URL
 * with the value stored under a fixed key through TBShareUtils. The first verified URL that
 * differs from the stored value makes the item a password of its extendType. Items without an
 * extendType get null.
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
import com.taobao.share.taopassword.utils.TBShareUtils;

import java.util.regex.Matcher;

public class TPExtendChecker implements ITPChecker {
    public static transient volatile IpChange $ipChange;

    private final static String TAG="TPExtendChecker";

    static {
        ReportUtil.addClassCallTime(479338429);
        ReportUtil.addClassCallTime(-1715841262);
    }

    @Override
    public CheckResult check(Context context, TaoPasswordItem taoPasswordItem,boolean isDebug) {
        IpChange ipChange$ = $ipChange;
        // When the static field holds an IpChange, the call goes to its ipc$dispatch with the
        // method signature and boxed arguments, and the body below does not run.
        if (ipChange$ instanceof IpChange) {
            return (CheckResult) ipChange$.ipc$dispatch("check.(Landroid/content/Context;Lcom/taobao/share/taopassword/querypassword/model/TaoPasswordItem;Z)Lcom/taobao/share/taopassword/querypassword/model/CheckResult;", new Object[]{this, context, taoPasswordItem, new Boolean(isDebug)});
        }
        if(!TextUtils.isEmpty(taoPasswordItem.extendType)){
            final CheckResult checkResult=new CheckResult();
            checkResult.isSelf=false;
            checkResult.tpType=taoPasswordItem.extendType;
            Matcher matcher = Patterns.WEB_URL.matcher(taoPasswordItem.text);
            UrlVerifyAdapter urlVerifyAdapter=TPQueryChecker.getUrlVerifyAdapter();
            // Matches are verified in text order, and a match whose verified result is empty is
            // skipped.
            while (matcher.find()) {
                String url=urlVerifyAdapter.verifyUrl(matcher.group());
                if(!TextUtils.isEmpty(url)){
                    checkResult.isSelf=false;
                    // A URL equal to the stored value only sets isSelf, and the scan goes on. Any
                    // other verified URL returns at once, so isSelf can only end true when every
                    // verified URL matched.
                    if(url.equals(TBShareUtils.get(context,"tb_taopassword_from_pic_save_key"))){
                       checkResult.isSelf=true;
                    }else {
                        Log.i(TAG,"url="+url);
                        checkResult.isTaoPassword=true;
                        return checkResult;
                    }
                }
            }

            // Reached when no verified URL differs from the stored value, including text with no
            // URL at all. isSelf then shows whether any URL matched.
            checkResult.isTaoPassword=false;
            return checkResult;
        }
        return null;
    }

}
