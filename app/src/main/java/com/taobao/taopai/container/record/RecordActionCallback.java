package com.taobao.taopai.container.record;

/**
 * Hears the actions of the recorder page's modules, by name, with what each carries.
 */
public interface RecordActionCallback {
    void onAction(String action, Object extra);
}
