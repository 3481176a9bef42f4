/*
 * Static entry points that build a fresh UtilWX on the given context for each call. encrypt and
 * decrypt use the static path, keyed by the app key bytes that AppInfo returns. dynamicEncrypt and
 * dynamicDecrypt use the dynamic component, which takes no key. Every path calls
 * SsoLoginUtils.initialize before UtilWX runs, and any null that UtilWX returns reaches the caller
 * unchanged.
 */
package com.alipay.user.mobile.encryption;

import android.content.ContextWrapper;

import com.alipay.android.phone.inside.security.util.SsoLoginUtils;
import com.alipay.user.mobile.info.AppInfo;

public class DataEncryptor{

    public static String encrypt(ContextWrapper context, String data) throws Exception{
        return new UtilWX(context).Put(data, createDataContext(context));
    }

    public static String decrypt(ContextWrapper context, String data) throws Exception{
        return new UtilWX(context).Get(data, createDataContext(context));
    }

    public static String dynamicEncrypt(ContextWrapper context, String data) throws Exception{
        SsoLoginUtils.initialize(context);
        return new UtilWX(context).Put(data);
    }

    public static String dynamicDecrypt(ContextWrapper context, String data) throws Exception{
        SsoLoginUtils.initialize(context);
        return new UtilWX(context).Get(data);
    }

    private static DataContext createDataContext(ContextWrapper context){
        SsoLoginUtils.initialize(context);
        DataContext dataContext = new DataContext();
        // Because extData is set, UtilWX uses these bytes as the key and never reads index, which
        // stays -1.
        dataContext.extData = AppInfo.getInstance().getAppKey(context).getBytes();
        return dataContext;
    }
}
