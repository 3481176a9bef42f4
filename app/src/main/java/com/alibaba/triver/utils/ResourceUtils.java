package com.alibaba.triver.utils;

public class ResourceUtils {

    public static ResourceType getResourceType(String p0, String p1) { return null; }

    public static Object ResourceType;

    public static class ResourceType {
    }
}
