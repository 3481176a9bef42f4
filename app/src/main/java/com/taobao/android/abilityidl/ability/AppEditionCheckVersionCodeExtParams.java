package com.taobao.android.abilityidl.ability;

import java.io.Serializable;

/**
 * Parameters of checkVersionCode: the home edition to check against.
 */
public class AppEditionCheckVersionCodeExtParams implements Serializable {

    public AppEditionHomeVersion version;
}
