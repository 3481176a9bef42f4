package com.alipay.user.mobile.accountbiz.sp;

import android.content.Context;
import android.content.ContextWrapper;

import com.alipay.user.mobile.encryption.DataEncryptor;
import com.alipay.user.mobile.log.AliUserLog;

/**
 * Values kept in one preferences file, each encrypted with DataEncryptor's dynamic mode. A missing
 * entry, or one that does not decrypt, reads as null.
 */
public class SecurityShareStore {
    private static final String TAG = "SecurityShareStore";
    private static final String STORE_NAME = "security_share_store";

    public static String getString(Context context, String key) {
        String value = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return DataEncryptor.dynamicDecrypt(new ContextWrapper(context), value);
        } catch (Exception e) {
            AliUserLog.e(TAG, e);
            return null;
        }
    }
}
