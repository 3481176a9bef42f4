/*
 * Reads a path from the first value parsed from the app config's parameter source and stores
 * DiskUtils.getAvailableBytes for it in cachedValue. Any failure leaves the earlier value in
 * place.
 */
package com.lorradex.device;

import com.lorradex.handler.DiskUtils;
import com.lorradex.init2.AppConfig2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.param.ParamReader;

@VersionInfo(version = {0, 1, 420, 23})
public class CachedValueLoader {

    public static volatile long cachedValue;

    public static void loadCachedValue() {
        try {
            String path = ParamReader.parse(AppConfig2.getInstance().getParamSource()).stringValue(0);
            cachedValue = DiskUtils.getAvailableBytes(path);
        } catch (Throwable ignored) {
        }
    }
}
