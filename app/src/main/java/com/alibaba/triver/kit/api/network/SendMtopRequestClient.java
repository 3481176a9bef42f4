package com.alibaba.triver.kit.api.network;

public class SendMtopRequestClient {

    public static class CommonParam {
    }
}
