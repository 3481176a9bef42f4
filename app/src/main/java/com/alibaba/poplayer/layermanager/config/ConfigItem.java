package com.alibaba.poplayer.layermanager.config;

/** The layer manager's settings for one page uri, kept in BizConfig under that uri. */
public class ConfigItem {
}
