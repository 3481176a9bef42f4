// Stand-in for the weex engine's canvas extension (com.taobao.android.weex.ext.WeexUnicornExtendImpl).
package com.taobao.android.weex.ext;

import java.util.HashMap;

/** The engine's canvas extension; it records what the first drawn screen held. */
public class WeexUnicornExtendImpl implements WeexInstanceUnicornExt {
    private final HashMap<String, String> firstScreenInfo = new HashMap<>();

    public HashMap<String, String> getFirstScreenInfo() {
        return firstScreenInfo;
    }
}
