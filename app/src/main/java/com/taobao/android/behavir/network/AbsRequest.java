/*
 * Base for MTOP request data objects that carries a per-instance session flag.
 */
package com.taobao.android.behavir.network;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class AbsRequest implements IMTOPDataObject {
    public boolean NEED_SESSION = true;

    {
        // Runs on each construction, passing the field's initial true as the fallback argument.
        NEED_SESSION = BehaviXSwitch.getBoolConfig("enableMtopSession",NEED_SESSION);
    }
}
