/*
 * Shared public request fields, with defaults for VERSION, NEED_ECODE and channel, that request
 * data objects such as MCenterClearRequest inherit.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * base request
 */
@Keep
public class BaseRequest implements IMTOPDataObject {
    public String VERSION="1.0";
    public boolean NEED_ECODE=true;

    public String dimension;
    public String channel="ELE_APP";
    public String sceneCode;
}
