/*
 * Stand-in for the security SDK's request signature. No server checks it here, and the stand-in
 * holds no real signing key: it signs the request's parameters, in key order, with HMAC-SHA256
 * under a key made from the app key, so equal requests get equal signatures.
 */
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

public interface ISecureSignatureComponent {

    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;

    class Local implements ISecureSignatureComponent {

        @Override
        public String signRequest(SecurityGuardParamContext context, String authCode) throws SecException {
            if (context == null) {
                throw new SecException("no request", 4);
            }
            StringBuilder text = new StringBuilder().append(context.requestType);
            if (context.paramMap != null) {
                for (Map.Entry<String, String> entry : new TreeMap<>(context.paramMap).entrySet()) {
                    text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
            try {
                return LocalCrypto.hex(LocalCrypto.hmac(LocalCrypto.keyOf(context.appKey),
                        text.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (GeneralSecurityException e) {
                throw new SecException(e.getMessage(), 3);
            }
        }
    }
}
