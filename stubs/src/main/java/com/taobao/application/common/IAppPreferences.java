// Stand-in for the APM SDK's read side of its recorded facts (com.taobao.application.common.IAppPreferences).
package com.taobao.application.common;

/** Facts that the APM recorded about the app and device, read by key ("deviceLevel" …). */
public interface IAppPreferences {
    int getInt(String key, int defaultValue);

    float getFloat(String key, float defaultValue);
}
