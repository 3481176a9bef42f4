package com.alibaba.ariver.commonability.map;

public enum MapSDKProxyPool {
    INSTANCE;


    public Object mapSpmTracker;

    public Object monitor;

    public Object googleSDKFactory;

    public Object aMap2DSDKFactory;

    public Object aMap3DSDKFactory;

    public Object webMapSDKFactory;

    public Object configService;

    public Object appManager;

    public Object aMap3DSDKFactoryV7;

    public Object limitedMapSDKFactory;

    public Object mapBoxSDKFactory;

    public Object mapBundleService;
}
