/*
 * Wraps the SecurityGuard static data encryption component so a caller can encrypt or decrypt a
 * string with a given algorithm, signature and key in one call. Both methods follow the same
 * steps. First they run the patch dispatch check. Then they call the component through the
 * application context. They return an empty string when the input is blank, when the context is
 * null, or when the component throws.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.StringUtils2;

public class EncryptUtils {
    /**
     * Checked at the start of each method: when the runtime reports support for that method's id,
     * the arguments go to it and its result is returned in place of the body below.
     */
    private static transient IpChange $ipChange;

    public static String encrypt(String decryptedText, Context context, String signature, int algorithm, String secKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97580")) {
            return (String) ipChange.ipc$dispatch("97580", new Object[]{decryptedText, context, signature, Integer.valueOf(algorithm), secKey});
        }
        // The result is an empty string, not null, for blank input, a null context or a caught
        // failure, so callers see the same value in all three cases.
        String encryptedText = "";
        if (StringUtils2.isNotBlank(decryptedText) && context != null) {
            try {
                // Uses the application context rather than the one passed in.
                encryptedText = SecurityGuardManager.getInstance(context.getApplicationContext()).getStaticDataEncryptComp().staticSafeEncrypt(algorithm, signature, decryptedText, secKey);
                if (NetworkLogger.isDebuggable()) {
                    NetworkLogger.info("SecurityGuard", "decryptedText = " + decryptedText + ", encryptedText = " + encryptedText);
                }
            } catch (Throwable th) {
                NetworkLogger.error("SecException", "message = " + th.getMessage());
            }
        }
        return encryptedText;
    }

    public static String decrypt(String encryptedText, Context context, String signature, int algorithm, String secKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97562")) {
            return (String) ipChange.ipc$dispatch("97562", new Object[]{encryptedText, context, signature, Integer.valueOf(algorithm), secKey});
        }
        String decryptedText = "";
        if (StringUtils2.isNotBlank(encryptedText) && context != null) {
            try {
                // Takes its arguments in the same order as the encrypt call: algorithm, signature,
                // text, key.
                decryptedText = SecurityGuardManager.getInstance(context.getApplicationContext()).getStaticDataEncryptComp().staticSafeDecrypt(algorithm, signature, encryptedText, secKey);
                if (NetworkLogger.isDebuggable()) {
                    NetworkLogger.info("SecurityGuard", "decryptedText = " + decryptedText + ", encryptedText = " + encryptedText);
                }
            } catch (Throwable th) {
                NetworkLogger.error("SecException", "message = " + th.getMessage());
            }
        }
        return decryptedText;
    }
}
