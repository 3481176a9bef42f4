/*
 * Encrypts text with DES under a string key and returns Base64, or reverses that, through doFinal,
 * which both public methods call with a cipher mode. Each method first checks the static $ipChange
 * hook and, when it supports that method's id, hands the arguments to it instead of running its
 * own body. Errors are logged and returned as null.
 */
package com.alipay.android.phone.inside.cashier.enc;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.user.mobile.util.Base64;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {
    /**
     * While this hook is null or does not support an id, each method runs its own code.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1155392426);
    }

    public static String encrypt(String data, String key) {
        IpChange ipChange = $ipChange;
        // The value 1 equals Cipher.ENCRYPT_MODE.
        return AndroidInstantRuntime.support(ipChange, "159947") ? (String) ipChange.ipc$dispatch("159947", new Object[]{data, key}) : doFinal(1, data, key);
    }

    public static String decrypt(String data, String key) {
        IpChange ipChange = $ipChange;
        // The value 2 equals Cipher.DECRYPT_MODE, so data must be Base64 text that encrypt
        // produced with the same key.
        return AndroidInstantRuntime.support(ipChange, "159889") ? (String) ipChange.ipc$dispatch("159889", new Object[]{data, key}) : doFinal(2, data, key);
    }

    /**
     * Mode 1 encrypts and returns Base64 text; mode 2 decodes Base64 text and decrypts it.
     */
    public static String doFinal(int mode, String data, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159899")) {
            return (String) ipChange.ipc$dispatch("159899", new Object[]{mode, data, key});
        }
        try {
            // A DES key needs at least eight bytes, so a shorter key makes init throw and the
            // method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(mode, secretKeySpec);
            byte[] input;
            if (mode == 2) {
                input = Base64.decode(data);
            } else {
                input = data.getBytes("UTF-8");
            }
            byte[] doFinal = instance.doFinal(input);
            if (mode == 2) {
                return new String(doFinal);
            }
            return Base64.encode(doFinal);
        } catch (Exception e) {
            LoggerFactory.getLogger().logException("inside", e);
            return null;
        }
    }
}
