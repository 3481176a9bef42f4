/*
 * Lazily created singleton that hands out a fresh DefaultHttpStack, and so a fresh SdkMode client
 * lookup, on every newStack call.
 */
package com.lorradex.http4;

import com.lorradex.meta.VersionInfo;

@VersionInfo({0,1,682,23})
public class HttpStackFactory {



    @VersionInfo({0,1,682,126})
    private static final class InstanceHolder {

        public static final HttpStackFactory INSTANCE = new HttpStackFactory();

        public static HttpStackFactory getInstance() {
            return INSTANCE;
        }
    }

    public static HttpStackFactory getInstance() {
        return InstanceHolder.getInstance();
    }


    public HttpStack newStack() {
        return new DefaultHttpStack();

    }

}
