/*
 * Stores and reads string values in named preference files, always saving under the MD5 digest of
 * the key and, on request, encrypting the value through DataEncryptor. The user-scoped variants
 * put the current login user id in front of the key and give up when no id is available. Each read
 * or write wraps the application context, fetches the preference instance from
 * SharedPreferencesManager, and falls back to false or "" when that instance is missing, the key
 * is empty, or an exception is thrown.
 */
package com.alipay.user.mobile.accountbiz.sp;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.util.MD5Util;
import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.accountbiz.extservice.AccountService;
import com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager;
import com.alipay.user.mobile.encryption.DataEncryptor;
import com.alipay.user.mobile.log.AliUserLog;

/**
 * Sharepreference工具类
 */
public class SecuritySharedPreferences {

    private static final String logTag = SecuritySharedPreferences.class
                                                                       .getSimpleName();

    /**
	 * 获取userID
	 */
    private static String getLoginUserId() {
        final AccountService accountService = AntExtServiceManager
            .getAccountService(AliUserInit.getApplicationContext());
        // With no account service there is no user id, so the empty id makes both user-scoped
        // methods refuse to read or write.
        if (accountService == null) {
            return "";
        }

        return accountService.getCurrentLoginUserId();
	}

    /**
     * 根据key存储string，key存在userId，先拼接一下userid，再加密
     * 
     * @param isEncrypt
     *            true为加密，false为明文
     */
    public static boolean putStringWithUserId( String sp_name, String key,
                                                String value, boolean isEncrypt) {
				String userId = getLoginUserId();
				if(TextUtils.isEmpty(userId)){
					return false;
				}
				// The id and key are joined with no separator: id 88 and key token become 88token,
				// which putString then hashes.
				return putString(sp_name, userId + key, value, isEncrypt);
		}

		/**
		 * 根据key存储string，key默认是加密的，如果isEncrypt为true，value也使用加密
		 * 
		 * @param isEncrypt
		 *            true为加密，false为明文
		 */
    public static boolean putString(String sp_name, String key, String value,
                                     boolean isEncrypt) {
				try {
						ContextWrapper context = new ContextWrapper(AliUserInit.getApplicationContext());
            AUSharedPreferences sharedPreferences = SharedPreferencesManager
                .getInstance(context, sp_name);
            // An empty key is rejected before hashing, so it never becomes a stored entry.
            if (sharedPreferences == null || TextUtils.isEmpty(key)) {
								return false;
						}
						if (isEncrypt) {
						    // Encryption applies only to the value; reads must pass the same
						    // isEncrypt flag to get the plain text back.
						    value = DataEncryptor.encrypt(context, value);
						}
						// Only the MD5 digest of the key is written, so getString must hash the
						// key in the same way to find the entry.
						String existKey=MD5Util.md5(key);
						sharedPreferences.putString(existKey, value);
						// The commit result is returned, so false also covers a write that failed
						// to persist.
						return sharedPreferences.commit();
				} catch (Exception e) {
            AliUserLog.e(logTag, e);
            return false;
        }
		}

    /**
     * 根据key获取string的字段拼接上userId,key默认是加密的
     * 
     * @param isEncrypt
     *            true为加密，false为明文
     */
    public static String getStringWithUserId( String sp_name, String key,
                                                boolean isEncrypt) {
				String userId = getLoginUserId();
				if(TextUtils.isEmpty(userId)){
					return "";
				}
				return getString(sp_name, userId + key, isEncrypt);
		}

		/**
		 * 根据key获取string的字段，如果isEncrypt为true，value也使用加密
		 * 
		 * @param isEncrypt
		 *            true为加密，false为明文
		 */
    public static String getString(String sp_name, String key, boolean isEncrypt) {
        try {
						ContextWrapper context = new ContextWrapper(AliUserInit.getApplicationContext());
            AUSharedPreferences sharedPreferences = SharedPreferencesManager
                .getInstance(context, sp_name);
            if (sharedPreferences == null || TextUtils.isEmpty(key)) {
								return "";
            }

						String existKey=MD5Util.md5(key);
						// A missing entry yields "", and with isEncrypt set that "" is still
						// passed to decrypt.
						String value = sharedPreferences.getString(existKey, "");
						if (isEncrypt) {
						    value = DataEncryptor.decrypt(context, value);
								}
						return value;

				} catch (Exception e) {
						
						AliUserLog.e(logTag, e);
						return "";
				}
		}

}
