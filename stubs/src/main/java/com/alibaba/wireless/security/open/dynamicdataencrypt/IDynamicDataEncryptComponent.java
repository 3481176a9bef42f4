/*
 * Stand-in for the security SDK's dynamic data encryption: AES-GCM under this installation's own
 * random key.
 */
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import android.content.Context;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {

    String dynamicEncrypt(String data) throws SecException;

    String dynamicDecrypt(String data) throws SecException;

    class Local implements IDynamicDataEncryptComponent {

        private final Context context;

        public Local(Context context) {
            this.context = context;
        }

        @Override
        public String dynamicEncrypt(String data) throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.encrypt(LocalCrypto.installationKey(context), data);
        }

        @Override
        public String dynamicDecrypt(String data) throws SecException {
            if (data == null) {
                throw new SecException("no data", 4);
            }
            return LocalCrypto.decrypt(LocalCrypto.installationKey(context), data);
        }
    }
}
