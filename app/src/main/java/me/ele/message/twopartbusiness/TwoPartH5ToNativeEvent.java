/*
 * Fastjson target for the H5 payload: event name and param.
 */
package me.ele.message.twopartbusiness;

import androidx.annotation.Keep;

@Keep
class TwoPartH5ToNativeEvent {

    public String event;
    public TwoPartH5ToNativeEventParam param;
}
