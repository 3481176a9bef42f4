/*
 * Callback receiving a MUSInstance as soon as it is created.
 */
package me.ele.muise.page;

import com.taobao.android.weex_framework.MUSInstance;

public interface InstanceCreatedListener {
    void onInstanceCreated(MUSInstance instance);
}
