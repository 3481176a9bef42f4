/*
 * One degrade rule: target app, fallback URL, key renames and keys to decode fully.
 */
package com.alibaba.lriver.degrade;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

public class DegradeConfig {

    @Keep
    public Map<String, String> paramMapping;
    @Keep
    public String appId;
    @Keep
    public String degradeUrl;
    @Keep
    public List<String> decodeParams;


}
