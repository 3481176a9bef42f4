// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): no Alipay app is on this machine, so nothing can be shared to it.
package com.alipay.share.sdk.openapi;

/** Sending a message to an Alipay chat. */
public class SendMessageToZFB {
    public static class Req {
        public String transaction;
        public APMediaMessage message;
        public int scene;
    }
}
