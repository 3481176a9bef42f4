package com.alibaba.ariver.commonability.map;

public enum MapProxyPool {
    INSTANCE;


    public Object mapImageService;

    public Object mapLitePerfLogger;
}
