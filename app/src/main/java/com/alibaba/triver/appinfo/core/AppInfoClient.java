package com.alibaba.triver.appinfo.core;

public class AppInfoClient {
}
