package com.alibaba.wireless.aliprivacyext.plugins;

import java.util.Map;

/** Told the result of a privacy call from a web page. */
public interface IPluginCallback {
    void onSuccess(Map<String, Object> result);

    void onError(Map<String, Object> result);
}
