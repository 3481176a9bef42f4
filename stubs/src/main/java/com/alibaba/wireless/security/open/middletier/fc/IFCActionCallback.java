/*
 * Stand-in for the security SDK's flow-control callback: told the action for a throttled response.
 */
package com.alibaba.wireless.security.open.middletier.fc;

import java.util.HashMap;

public interface IFCActionCallback {

    /** Called before the action is taken for a throttled response. */
    void onPreAction(long actionId, boolean interrupt);

    void onAction(long actionId, FCAction.FCMainAction mainAction, long subAction, HashMap actionInfo);
}
