// Stand-in for the Honor advertising id client (com.hihonor.ads.identifier.AdvertisingIdClient).
// The Honor identifier service is not on this machine: asking for the id fails as it does on a
// device without it.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static class Info {
        public String id;
        public boolean isLimit;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service is not available");
    }
}
