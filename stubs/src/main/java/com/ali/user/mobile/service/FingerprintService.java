/*
 * Stand-in for the sign-in SDK's fingerprint service. Its default, None, is for a device without a
 * fingerprint sensor: fingerprint sign-in is never available.
 */
package com.ali.user.mobile.service;

public interface FingerprintService {

    boolean isFingerprintAvailable();

    void cancelIdentify();

    class None implements FingerprintService {

        @Override
        public boolean isFingerprintAvailable() {
            return false;
        }

        @Override
        public void cancelIdentify() {
        }
    }
}
