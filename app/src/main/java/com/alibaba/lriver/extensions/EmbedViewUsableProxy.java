/*
 * Decides per app id whether embedded views may be used. It reads the "disable_embed_appids"
 * config as a JSON array of blocked ids, falling back to DEFAULT_BLOCK.
 */
package com.alibaba.lriver.extensions;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.triver_render.embedview.IEmbedViewUsableProxy;

public class EmbedViewUsableProxy implements IEmbedViewUsableProxy {
    // app ids that may not use embedded views unless the config says otherwise
    private static final String DEFAULT_BLOCK = "[\"3000000028567803\",\"2021001139691483\"]";

    @Override
    public boolean useEmbedView(String appid) {
        String block = RVProxy.get(RVConfigService.class).getConfig("disable_embed_appids", DEFAULT_BLOCK);
        try {
            // Ids are matched exactly. If the config cannot be parsed, the error is logged and
            // false is returned, so every app is refused.
            return !JSON.parseArray(block).contains(appid);
        } catch (Throwable e) {
            RVLogger.w("useEmbedView error:" + Log.getStackTraceString(e));
        }
        return false;
    }
}
