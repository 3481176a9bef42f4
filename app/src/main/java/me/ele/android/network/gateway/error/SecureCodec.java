/*
 * Encrypts and decrypts strings through the SecurityGuard static data encryption component,
 * passing the method, app key and key through unchanged. Both directions follow one pattern. Blank
 * input or a null context returns an empty string without touching SecurityGuard. Any throwable is
 * logged as a warning and also yields an empty string. Debuggable builds log both the input and
 * the output.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

public class SecureCodec {

    public static String encrypt(String decryptedText, Context context, String appKey, int method, String encryptKey) {
        String encryptedText = "";
        if (StringUtils2.isNotBlank(decryptedText) && context != null) {
            try {
                // The component is looked up from the application context on each call rather than
                // cached.
                IStaticDataEncryptComponent staticDataEncryptImpl = SecurityGuardManager.getInstance(context.getApplicationContext())
                    .getStaticDataEncryptComp();
                encryptedText = staticDataEncryptImpl.staticSafeEncrypt(
                    method,
                    appKey,
                    decryptedText,
                    encryptKey
                );

                if (NetworkLog.isDebuggable()) {
                    NetworkLog.info("SecurityGuard", "decryptedText = " + decryptedText + ", encryptedText = " + encryptedText);
                }
            } catch (Throwable t) {
                NetworkLog.warn("SecException", "message = " + t.getMessage());
            }
        }
        return encryptedText;
    }

    public static String decrypt(String encryptedText, Context context, String appKey, int method, String encryptKey) {
        String decryptedText = "";
        // Same guard as encrypt: blank ciphertext or a null context returns "" right away.
        if (StringUtils2.isNotBlank(encryptedText) && context != null) {
            try {
                IStaticDataEncryptComponent staticDataEncryptImpl = SecurityGuardManager.getInstance(context.getApplicationContext())
                    .getStaticDataEncryptComp();
                decryptedText = staticDataEncryptImpl.staticSafeDecrypt(
                    method,
                    appKey,
                    encryptedText,
                    encryptKey
                );

                if (NetworkLog.isDebuggable()) {
                    NetworkLog.info("SecurityGuard", "decryptedText = " + decryptedText + ", encryptedText = " + encryptedText);
                }
            } catch (Throwable t) {
                // On failure the empty initial value is returned, the same result as for blank
                // input.
                NetworkLog.warn("SecException", "message = " + t.getMessage());
            }
        }
        return decryptedText;
    }

}
