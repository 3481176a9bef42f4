/*
 * Builds, caches and stores a device client id of the form "<15 chars>|<15 chars>", with the IMSI
 * part before the pipe and the IMEI part after it. The values are read through the telephony
 * service unless READ_PHONE_STATE is denied, and timestamps stand in for values that are missing
 * or invalid. The id is kept in the "<package>.config" SharedPreferences under "clientId". A
 * single lazily created instance computes the client id first and then slices the IMEI and IMSI
 * halves back out of it, so the constructor order matters.
 */
package com.alipay.mobile.columbus.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.text.SimpleDateFormat;

import me.ele.base.log.AppLogger;

import p.r.o.x.y.PrivacyDevice;

/**
 * 设备信息
 *
 */
public class DeviceInfo {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceInfo sInstance;
    /**
     * The pattern yields exactly 15 digits (2+2+2+2+2+2+3), so a timestamp fills one half of the
     * client id on its own; the formatter is shared by every getTimeStamp call on this instance.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
    private Context mContext;
    private String mClientId;
    private String mImei;
    private String mImsi;

    /**
     * 构造函数
     */
    private DeviceInfo() {
        // ColumbusService must already hold an application context before the first getInstance
        // call, since every later step reads mContext.
        mContext = ColumbusService.getInstance().getApplicationContext();
        // Must run before initIMEI and initIMSI, which both parse mClientId.
        mClientId = initClientId();
        mImei = initIMEI();
        mImsi = initIMSI();
    }

    /**
     * 获取实例
     * @return    实例
     */
    public static DeviceInfo getInstance() {
        // Checked twice so the lock is only taken while the instance is still missing.
        if (sInstance == null) {
            synchronized (DeviceInfo.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取clientId
     * @return    clientId
     */
    public String getClientId() {
        return mClientId;
    }

    /**
     * 获取imei
     * @return    imei
     */
    public String getImei() {
        return mImei;
    }

    /**
     * 获取imsi
     * @return    imsi
     */
    public String getImsi() {
        return mImsi;
    }

    /**
     * 初始化 clientId（由IMSI和IMEI组成），并保存到SharedPreferences
     * @return    clientId
     */
    private String initClientId()
    {
        String imei = "";
        String imsi = "";
        SharedPreferences sp = mContext.getSharedPreferences(
                mContext.getPackageName() + ".config", 0);
        // Despite its name this holds the permission check result; below API 21 it stays 0
        // (PERMISSION_GRANTED), so the device ids are read.
        int androidVersion = 0;
        boolean canReadDeviceId = true;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                androidVersion = ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE");
            } catch (Throwable e) {
                LogCatUtil.error("DeviceInfo", e);
                // -1 equals PERMISSION_DENIED, so a failing permission check is handled like a
                // denial.
                androidVersion = -1;
            }
        }

        if (androidVersion == PackageManager.PERMISSION_DENIED) {
            canReadDeviceId = false;
            AppLogger.error("DeviceInfo", "PERMISSION_DENIED");
        }

        if (canReadDeviceId) {
            try {
                // 用于获取手机通信子系统的状态, 如: 精确的网络类型，移动国家代码, 设备软件版本, 用户唯一ID
                TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // 获取设备的唯一ID（imei码）
                imei = PrivacyDevice.getDeviceId(tm);

                // 获取SIM卡ID
                imsi = PrivacyDevice.getSubscriberId(tm);
            } catch (Throwable e) {
                // On failure imei and imsi stay "", which isValid rejects, so they are replaced
                // later.
                Log.e("DeviceInfo", "", e);
            }

            AppLogger.debug("DeviceInfo", "origin imei:" + imei + " imsi = " + imsi);
        }

        AppLogger.debug("DeviceInfo", "origin imsi:" + imsi);
        // With no stored id this is "", which fails isValidClientID and leads to the else branch.
        String clientId = sp.getString("clientId", "");
        AppLogger.debug("DeviceInfo", "saved clientid:" + clientId);
        if (isValidClientID(clientId)) {
            AppLogger.debug("DeviceInfo", "client id is valid:" + clientId);
            // In a valid id the first 15 characters are the stored IMSI part.
            String saved_imsi = clientId.substring(0, 15);
            if (isValid(imsi)) {
                // 对IMSI做normalized，以便 IMSI 和 clientID 中的 IMSI 匹配
                String tmp = replaceNonHexChar(imsi);

                // The stored part is kept when it starts with the normalized current IMSI, cut to
                // 15 characters; a 14-character IMSI that matches the first 14 stored characters
                // keeps the stored value. On a mismatch the raw current IMSI takes over and is
                // normalized at 151.
                if (!saved_imsi.startsWith(tmp.length() > 15 ? tmp.substring(0, 15) : tmp)) {
                    saved_imsi = imsi;
                }
            }
            // The last 15 characters are the stored IMEI part, checked against the current IMEI
            // the same way.
            String saved_imei = clientId.substring(clientId.length() - 15, clientId.length());
            if (isValid(imei)) {
                String tmp = replaceNonHexChar(imei);
                if (!saved_imei.startsWith(tmp.length() > 15 ? tmp.substring(0, 15) : tmp)) {
                    saved_imei = imei;
                }
            }

            AppLogger.debug("DeviceInfo", "client id is valid:" + saved_imsi + "|" + saved_imei);

            // Stored halves are already 15 alphanumerics, so normalize keeps them unless isValid
            // rejects them; an all-zero half is replaced by a timestamp.
            String newClientId = normalizedClientId(saved_imsi, saved_imei);
            AppLogger.debug("DeviceInfo", "normarlize, imsi:" + imsi + ",imei:" + imei + ",newClientId:" + newClientId);
            // Writes only when the id changed; apply() saves asynchronously.
            if (!TextUtils.equals(newClientId, clientId)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("clientId", newClientId);
                editor.apply();
            }
            clientId = newClientId;
        } else {
            AppLogger.debug("DeviceInfo", "client is is not valid, imei:" + imei + ",imsi:" + imsi);
            // With no valid stored id, an unreadable IMEI or IMSI becomes a fresh timestamp before
            // the new id is built.
            if (!isValid(imei)) {
                imei = getTimeStamp();
            }

            if (!isValid(imsi))
                imsi = getTimeStamp();
            String newClientId = normalizedClientId(imsi, imei);

            AppLogger.debug("DeviceInfo", "normalize, imei:" + imei + ",imsi:" + imsi + ",newClientId:" + newClientId);
            if (!TextUtils.equals(newClientId, clientId)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("clientId", newClientId);
                editor.apply();
            }
            clientId = newClientId;
        }
        return clientId;
    }

    /**
     * 判断当前ClientID是否合法
     */
    private boolean isValidClientID(String clientId)
    {
        if (TextUtils.isEmpty(clientId))
        {
            return false;
        }

        // In Java regex the nested classes form a union, so each side is exactly 15 ASCII letters
        // or digits, giving 31 characters in all.
        return clientId.matches("[[a-z][A-Z][0-9]]{15}\\|[[a-z][A-Z][0-9]]{15}");
    }

    /**
     * 判断给定的值是否合法
     */
    private boolean isValid(String value)
    {
        boolean valid = false;
        // Trimming only affects the checks; callers keep their untrimmed string.
        if (null != value && value.trim().length() != 0)
        {
            value = value.trim();
            if (!"unknown".equalsIgnoreCase(value) && !"null".equalsIgnoreCase(value))
            {
                // An all-zero value is rejected, and so is any value of 5 or fewer characters:
                // "12345" is invalid, while "123456" is valid.
                if (value.matches("[0]+"))
                {
                    valid = false;
                }
                else if (value.length() > 5)
                {
                    valid = true;
                }
            }

        }

        return valid;
    }

    /**
     * 生成合法的ClientID
     */
    private String normalizedClientId(String imsi, String imei)
    {
        String clientId = null;
        StringBuilder builder = new StringBuilder();
        // Each half is forced to 15 characters, so the result normally matches isValidClientID.
        builder.append(normalize(imsi)).append("|").append(normalize(imei));
        clientId = builder.toString();
        return clientId;
    }

    /**
     * 将输入规整为15位的字母数字串
     */
    private String normalize(String input)
    {
        String output = null;
        String dummys = "123456789012345"; // 15个字符
        // An invalid input is replaced by the 15-digit timestamp, so the padding below never
        // shows.
        if (!isValid(input))
        {
            input = getTimeStamp();
        }
        // Padding guarantees at least 15 characters before the cut: "123456" becomes
        // "123456123456789".
        input += dummys;
        output = input.substring(0, 15);
        // Runs after the cut, so characters such as '-' become '0' within the 15 kept.
        output = replaceNonHexChar(output);
        return output;
    }

    /**
     * 获取时间戳
     */
    public String getTimeStamp()
    {
        // Uses the shared formatter, so two calls in the same millisecond return the same value.
        return format.format(System.currentTimeMillis());
    }

    private String replaceNonHexChar(String input)
    {
        if (TextUtils.isEmpty(input))
        {
            return input;
        }
        // Works on bytes of the default charset; a non-ASCII character encodes to several bytes,
        // each becoming '0', so the output can be longer than the input.
        byte[] bins = input.getBytes();
        for (int i = 0; i < bins.length; i++)
        {
            // Any byte that is not an ASCII letter or digit is replaced, not only non-hex ones.
            if (!isDigitOrAlphaBelta(bins[i]))
            {
                bins[i] = '0';
            }
        }
        return new String(bins);
    }

    private String initIMEI()
    {
        // The validity check guards the substring when the id does not have the 15|15 form, for
        // example after multibyte input lengthened a half.
        if(isValidClientID(mClientId)){
            return mClientId.substring(mClientId.length() - 15);
        }
        return "";
    }

    private String initIMSI(){
        if(isValidClientID(mClientId)){
            // Length minus 16 drops the pipe and the IMEI half, leaving the first 15 characters.
            return mClientId.substring(0, mClientId.length() - 15 -1);
        }
        return "";
    }

    /**
     * check if it's 0-9,a-z,A-Z
     */
    private boolean isDigitOrAlphaBelta(byte bs)
    {
        // Non-ASCII bytes are negative as Java bytes, so they fail every range here.
        return (bs >= '0' && bs <= '9') || (bs >= 'a' && bs <= 'z') || (bs >= 'A' && bs <= 'Z');
    }
}
