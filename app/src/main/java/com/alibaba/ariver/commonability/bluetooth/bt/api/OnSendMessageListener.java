/*
 * Base send-result listener with an empty default; override onSendMessage to learn each write's
 * outcome.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public class OnSendMessageListener {

    public void onSendMessage(String socketId, boolean isSuccess, Response response) { }
}
