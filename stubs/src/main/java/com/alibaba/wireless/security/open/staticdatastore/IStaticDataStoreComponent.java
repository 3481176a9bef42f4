/*
 * Stand-in for the security SDK's static data store, which holds app keys and extra data built
 * into the real engine's image. The stand-in has no such image, so it holds no entry.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {

    String getExtraData(String key, String authCode) throws SecException;

    String getAppKeyByIndex(int index, String authCode) throws SecException;

    class Local implements IStaticDataStoreComponent {

        @Override
        public String getExtraData(String key, String authCode) {
            return null;
        }

        @Override
        public String getAppKeyByIndex(int index, String authCode) {
            return null;
        }
    }
}
