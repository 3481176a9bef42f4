/*
 * Hands a one-time login scheme URL to a bound client, but only when the calling uid resolves to
 * the configured package name and that package's first signing certificate has the configured
 * SHA-256 fingerprint. The token comes from the shared TransferInfo singleton and is cleared on
 * every call that passes the check. So a second call returns null unless something stores a new
 * token in between. The caller check uses Binder.getCallingUid, so it is only meaningful while a
 * binder transaction is being handled.
 */
package com.alipay.mobile.transfer.aidlservice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.transfer.IFetchLoginInfo;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.SsoTokenInfo;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.security.MessageDigest;

public class FetchLoginInfoService extends Service {

    /**
     * 钱包应用的包名
     */
    private static final String WALLET_PKG_NAME = "com.eg.android.AlipayGphone";

    /**
     * 钱包应用签名的sha256指纹
     */
    private static final String WALLET_PKG_SHA = "38:9B:49:F7:83:2F:53:E9:01:79:23:22:0A:A8:5E:14:DF:"
                                                 + "AA:48:86:EC:D7:42:88:18:BF:33:95:43:CF:49:8A";

    private static final String         TAG      = "FetchLoginInfoService";

    /**
     * Upper-case digits, so the colon-separated output of getPkgSHA256FingerPrint can be compared
     * as a plain string with WALLET_PKG_SHA.
     */
    private static final char[] HEX_MAP = "0123456789ABCDEF".toCharArray();

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerFactory.f().b(TAG, "开启MyService服务");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerFactory.f().b(TAG, "销毁MyService服务");
    }

    /**
     * Its method runs on a binder thread each time a bound client calls it, which is why
     * checkSha256 can read the caller's uid.
     */
    private Binder mBinder = new IFetchLoginInfo.Stub() {
                        
                        @Override
                        public String getTokenLoginInfo() throws RemoteException {
                                        // A rejected caller gets null, and the stored token and
                                        // login flag are left untouched.
                                        if (!checkSha256()) {
                                                        LoggerFactory.f().b(TAG, "transfer login getTokenLoginInfo checkSha256 false");

                                                        TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed",
                                                            TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                            "", null, BehaviorType.EVENT);

                                                        return null;
                                        }

                                        // This runs only after the caller passes the check, before
                                        // the stored token is read.
                                        TransferCommonUtil.removeStickyCast();
                                        SsoTokenInfo tokenInfo = TransferInfo.getInstance().getSsoTokenInfo();
                                        LoggerFactory.f().b(TAG, "transfer login getTokenLoginInfo tokenInfo:"+ tokenInfo);

                                        // The token is cleared and the login flag set before the
                                        // token is examined, so even a null or rejected token is
                                        // consumed by this call.
                                        TransferInfo.getInstance().setSsoTokenInfo(null);
                                        TransferInfo.getInstance().setHasLogin(true);

                                        if (tokenInfo != null && tokenInfo.isInvalid()) {

                                                        TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed",
                                                            TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                            "Success", null, BehaviorType.EVENT);

                                                        return tokenInfo.getSchemeUrl() + "&aidlDeviceInfo="
                                                               + TransferCommonUtil.getDeviceInfo();

                                        } else {
                                                        TransferBehaviorLog.logBehavor("action", "Get_LoginInfo_AIDL_Check_Failed",
                                                            TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                            tokenInfo != null ? "Invalid" : "Null", null, BehaviorType.EVENT);

                                                        return null;
                                        }
                        }
    };

    /**
     * Two conditions must hold: the package name for the calling uid must equal WALLET_PKG_NAME,
     * and its fingerprint must equal WALLET_PKG_SHA. getNameForUid can return null for an unknown
     * uid, and equals then fails. A null fingerprint also fails.
     */
    final boolean checkSha256() {
        // 只允许包名和签名都匹配的调用方
        int uid = Binder.getCallingUid();
        String pkgName = getPackageManager().getNameForUid(uid);

        LoggerFactory.f().b(TAG,
            String.format("transfer login 调用方的uid:%s, pkgname:%s", uid, pkgName));
        if (WALLET_PKG_NAME.equals(pkgName)) {
            String sign = getPkgSHA256FingerPrint(pkgName);
            LoggerFactory.f()
                .b(TAG,
                    String.format("transfer login 配置的签名：%s，调用方的签名：%s", WALLET_PKG_SHA, sign));
            boolean verify = WALLET_PKG_SHA.equals(sign);
            if (!verify) {
                LoggerFactory.f().b(TAG, "transfer login check SHa 256 " + verify);
            }
            return verify;
        } else {
            LoggerFactory.f().d(TAG,
                "transfer login 配置不支持当前应用，非法获取");
            return false;
        }
    }

    /**
     * Returns null on any failure, such as a package that is not found or an empty signature
     * array, because every Throwable is caught here.
     */
    public String getPkgSHA256FingerPrint(String pkgName) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature sign = pkgInfo.signatures[0];
            byte[] certHash = MessageDigest.getInstance("SHA-256").digest(sign.toByteArray());
            // Two hex characters per byte, plus a colon between bytes. A 32-byte SHA-256 digest
            // gives 32*3-1 = 95 characters.
            StringBuilder sb = new StringBuilder(certHash.length*3-1);
            int lastPos = certHash.length-1;
            for (int i = 0; i <= lastPos; i++) {
                byte b = certHash[i];
                // Masking before the shift keeps the index between 0 and 15 even for negative
                // bytes. For example, byte 0xA7 (-89) gives 0xA0>>4 = 10, which is 'A', and then
                // 0x7, which is '7'.
                sb.append(HEX_MAP[(b & 0xF0) >> 4]);
                sb.append(HEX_MAP[b & 0xF]);
                // The colon goes only between pairs, so the string has no trailing separator.
                if (i < lastPos) {
                    sb.append(':');
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            LoggerFactory.f().a(TAG, "transfer login 获取sha256异常", e);
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, whatever the intent holds.
        return mBinder;
    }

}
