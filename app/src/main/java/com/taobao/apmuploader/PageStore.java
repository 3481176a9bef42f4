/*
 * Holds monitored pages in a static HashMap keyed by the page hash string, shared by the
 * lifecycle, render and data code. getPage returns null for an unknown key, and entries stay until
 * removePage.
 */
package com.taobao.apmuploader;

import com.taobao.monitor.procedure.IPage;

import java.util.HashMap;

public class PageStore {

    public static HashMap<String, IPage> pageMap = new HashMap<>();

    PageStore() {}

    public static IPage getPage(String pageHashCode){
        return pageMap.get(pageHashCode);
    }
    public static void setPage(String pageHashCode,IPage p){
        pageMap.put(pageHashCode,p);
    }
    public static IPage removePage(String pageHashCode){
        return pageMap.remove(pageHashCode);
    }
}
