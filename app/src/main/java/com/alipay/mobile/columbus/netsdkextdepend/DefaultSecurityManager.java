/*
 * Implements the network SDK's security hooks on top of two libraries: SecurityGuardManager's
 * secure signature component signs requests, and UtilWX encrypts and decrypts. Each UtilWX is
 * built fresh from the Context held by EnvUtil. signature wraps doSignature and turns failures
 * into a SignResult instead of an exception. The encrypt and decrypt methods throw
 * IllegalStateException when EnvUtil has no Context, and they let library exceptions propagate.
 * Every method first asks the IpChange runtime about its own id and, when a replacement is
 * reported, returns that result as is.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alipay.user.mobile.encryption.DataContext;
import com.alipay.user.mobile.encryption.UtilWX;

import java.util.HashMap;

public class DefaultSecurityManager extends SecurityManagerAdapter {

    /**
     * Shared by the dispatch check at the top of every method in this class.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "[Questionnaire]SecurityManager";

    static {
        ReportUtil.addClassCallTime(-1186714532);
    }

    @Override
    public SignResult signature(SignRequest signRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171694")) {
            return (SignResult) ipChange.ipc$dispatch("171694", new Object[]{this,signRequest});
        }
        SignResult standInfo;
        // A SecException keeps its error code as the code of the error result. Any other
        // Throwable, such as a NullPointerException from a null request, gives empty sign data, so
        // this body hands callers a result rather than throwing.
        try {
            standInfo = doSignature(signRequest);
        } catch (SecException e) {
            LogCatUtil.error(TAG, "[signature] Exception: " + e.toString(), e);
            standInfo = SignResult.newErrorResult(String.valueOf(e.getErrorCode()));
        } catch (Throwable th) {
            LogCatUtil.warn(TAG, "[signature] Exception: " + th.toString(), th);
            standInfo = SignResult.newEmptySignData();
        }
        return standInfo;
    }

    @Override
    public byte[] encrypt(byte[] e) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171657")) {
            return (byte[]) ipChange.ipc$dispatch("171657", new Object[]{this,e});
        }
        // The cast below assumes the stored Context is a ContextWrapper; any other kind fails with
        // ClassCastException.
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        } else {
            ContextWrapper sysContext = (ContextWrapper) EnvUtil.getContext();
            UtilWX encrypt = new UtilWX(sysContext);
            // The one-argument forms call Put or Get with a DataContext from getDataContext, while
            // the keyed forms call EncryptData or DecryptData with the key's bytes.
            return encrypt.Put(e, getDataContext(sysContext));
        }
    }

    @Override
    public byte[] encrypt(byte[] data, String key) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171677")) {
            return (byte[]) ipChange.ipc$dispatch("171677", new Object[]{this,data,key});
        }
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        } else {
            ContextWrapper sysContext = (ContextWrapper) EnvUtil.getContext();
            UtilWX encrypt = new UtilWX(sysContext);
            byte[] result;
            // key.getBytes() uses the platform default charset, and a null key throws
            // NullPointerException before UtilWX is reached.
            result = encrypt.EncryptData(data, key.getBytes());
            return result;
        }
    }

    @Override
    public byte[] decrypt(byte[] e) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171624")) {
            return (byte[]) ipChange.ipc$dispatch("171624", new Object[]{this,e});
        }
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        } else {
            ContextWrapper sysContext = (ContextWrapper) EnvUtil.getContext();
            UtilWX decrypt = new UtilWX(sysContext);
            // Calls Get with a fresh DataContext, matching how the one-argument encrypt calls Put.
            return decrypt.Get(e, getDataContext(sysContext));
        }
    }

    @Override
    public byte[] decrypt(byte[] e, String key) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171636")) {
            return (byte[]) ipChange.ipc$dispatch("171636", new Object[]{this,e,key});
        }
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        } else {
            ContextWrapper sysContext = (ContextWrapper) EnvUtil.getContext();
            UtilWX encrypt = new UtilWX(sysContext);
            // The key is turned into bytes the same way as in encrypt(byte[], String), so both
            // sides must pass the same string to get the same key bytes.
            return encrypt.DecryptData(e, key.getBytes());
        }
    }

    /**
     * Builds a new DataContext on each call with extData set to null.
     */
    private static DataContext getDataContext(ContextWrapper sysContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171686")) {
            return (DataContext) ipChange.ipc$dispatch("171686", new Object[]{sysContext});
        }
        DataContext dc = new DataContext();
        dc.extData = null;
        return dc;
    }

    /**
     * A null manager or a null signature component gives empty sign data without signing.
     * Otherwise the request content and app key go into a SecurityGuardParamContext, and the
     * request's sign type selects the requestType.
     */
    private SignResult doSignature(SignRequest request) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171644")) {
            return (SignResult) ipChange.ipc$dispatch("171644", new Object[]{this,request});
        }
        SignResult signResult = null;
        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
        if (sgMng == null) {
            LogCatUtil.warn(TAG, "[doSignature] request data sign fail, sgMng is null");
            signResult = SignResult.newEmptySignData();
        } else {
            ISecureSignatureComponent ssComp = sgMng.getSecureSignatureComp();
            if (ssComp != null) {
                LogUtil.info("[Questionnaire]SecurityManager", "rpc加签，appkey：" + request.appkey + "，content：" + request.content);

                SignResult signData = new SignResult();
                // The library reads the text to sign from this map under the INPUT key.
                HashMap<String, String> value = new HashMap<>();
                value.put("INPUT", request.content);
                SecurityGuardParamContext secParam = new SecurityGuardParamContext();
                secParam.paramMap = value;
                secParam.appKey = request.appkey;
                // The checks run in order MD5, HMAC-SHA1, then Atlas, and only the first match
                // applies. If none matches, requestType keeps whatever value a new
                // SecurityGuardParamContext starts with.
                if (request.isSignTypeMD5()) {
                    secParam.requestType = 4;
                } else if (request.isSignTypeHmacSha1()) {
                    secParam.requestType = 3;
                    signData.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
                } else if (request.isSignTypeAtlas()) {
                    // Atlas signing adds a second map entry next to INPUT.
                    value.put("ATLAS", "a");
                    secParam.requestType = 5;
                    signData.signType = SignRequest.SIGN_TYPE_ATLAS;
                }

                // Exceptions from signRequest, such as SecException, are not caught here; they
                // pass up to signature, which converts them into a result.
                signData.sign = ssComp.signRequest(secParam, "");

                // Success is set as soon as signRequest returns, without any check on the string
                // it returned.
                signData.setSuccess(true);
                LogCatUtil.warn(TAG, "[doSignature] Get security signed string: " + signData.sign + ",  requestType: " + secParam.requestType + ",  appKey: " + secParam.appKey);
                signResult = signData;
            } else {
                LogCatUtil.warn(TAG, "[doSignature] request data sign fail, ssComp is null");
                signResult = SignResult.newEmptySignData();
            }
        }
        return signResult;
    }
}
