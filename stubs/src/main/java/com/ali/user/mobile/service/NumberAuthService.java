/*
 * Stand-in for the sign-in SDK's carrier number authentication. Its default, None, is for no
 * carrier sign-in: there is no number and no authentication information.
 */
package com.ali.user.mobile.service;

import java.util.Map;

public interface NumberAuthService {

    /** The masked number, protocol name and protocol URL; null when there is none. */
    Map<String, String> getAuthInfoMap();

    class None implements NumberAuthService {

        @Override
        public Map<String, String> getAuthInfoMap() {
            return null;
        }
    }
}
