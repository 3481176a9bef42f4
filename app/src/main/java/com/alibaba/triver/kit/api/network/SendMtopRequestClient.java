package com.alibaba.triver.kit.api.network;

/** An mtop request that a mini app sends through the container. */
public class SendMtopRequestClient {

    /** The settings every such request carries, such as the account site it is sent for. */
    public static class CommonParam {
        public String accountSite;
    }
}
