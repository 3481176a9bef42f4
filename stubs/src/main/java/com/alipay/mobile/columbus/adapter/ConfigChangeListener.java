package com.alipay.mobile.columbus.adapter;

import java.util.List;

/**
 * Stands in for the questionnaire SDK's config listener interface: it names the config keys it
 * watches and is told when one of them changes.
 */
public interface ConfigChangeListener {

    List<String> getKeys();

    void onConfigChange(String key, String value);
}
