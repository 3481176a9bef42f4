/*
 * Receives notifications as a collection starts and ends, plus the UI configuration item supplied
 * for it.
 */
package com.alibaba.security.realidentity;

import com.alibaba.security.realidentity.ui.entity.DazzleCollectDataUIConfigItem;

public interface DazzleCollectCallback {

    void onCollectStart();

    void onCollectEnd();

    void onCollectConfig(DazzleCollectDataUIConfigItem dazzleCollectDataUIConfigItem);
}
