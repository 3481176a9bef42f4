/*
 * Callback receiving a MUSInstance when that instance gets attached.
 */
package me.ele.muise.page;

import com.taobao.android.weex_framework.MUSInstance;

public interface InstanceListener {
    void onInstanceAttached(MUSInstance musInstance);
}
