/*
 * Forwards render milestones for a stored page to its render-standard tracker, stamping each with
 * SystemClock.uptimeMillis. Pages must first be created through PageLifecycleCallback, or every
 * call here does nothing. Load errors pass only the status and no timestamp.
 */
package com.taobao.apmuploader;

import android.os.SystemClock;

import com.taobao.monitor.procedure.IPage;

public class PageRenderStandard {

    /**
     * 页面开始渲染
     * @param pageHashCode
     */
    public static String PAGE_RENDER_START = "PageRenderStart";
    public static void onPageRenderStart(String pageHashCode){
        IPage page = PageStore.getPage(pageHashCode);
        // The time is taken when Java handles the channel call rather than when Flutter rendered,
        // so channel delay is included in every milestone.
        long timeStamp = SystemClock.uptimeMillis();
        if(page != null){
            page.getPageRenderStandard().onPageRenderStart(timeStamp);
        }
    }
    /**
     * 页面渲染百分比变化
     * @param pageHashCode
     * @param renderPercent
     */
    public static String PAGE_RENDER_PERCENT = "PageRenderPercent";
    public static void onPageRenderPercent(String pageHashCode,float renderPercent){
        IPage page = PageStore.getPage(pageHashCode);
        long timeStamp = SystemClock.uptimeMillis();
        if(page != null){
            // The tracker receives the percent first and the time second, the reverse of nothing
            // here but worth keeping in that order; renderPercent arrives as a Dart double
            // narrowed to float by the plugin.
            page.getPageRenderStandard().onPageRenderPercent(renderPercent,timeStamp);
        }
    }
    /**
     * 页面可见了
     * @param pageHashCode
     */
    public static String PAGE_VISIBLE = "PageVisible";
    public static void onPageVisible(String pageHashCode){

        IPage page = PageStore.getPage(pageHashCode);
        long timeStamp = SystemClock.uptimeMillis();
        if(page != null){
            page.getPageRenderStandard().onPageVisible(timeStamp);
        }
    }
    /**
     * 页面可交互了
     * @param pageHashCode
     */
    public static String PAGE_INTERACTIVE = "PageInteractive";
    public static void onPageInteractive(String pageHashCode){
        IPage page = PageStore.getPage(pageHashCode);
        long timeStamp = SystemClock.uptimeMillis();
        if(page != null){
            page.getPageRenderStandard().onPageInteractive(timeStamp);
        }
    }

    /**
     * 页面loaderror
     * @param pageHashCode
     * @param status
     */
    public static String PAGE_LOAD_ERROR = "PageLoadError";
    public static void onPageLoadError(String pageHashCode,int status){

        IPage page = PageStore.getPage(pageHashCode);
        if(page != null){
            // Unlike the other milestones, only the status code is forwarded.
            page.getPageRenderStandard().onPageLoadError(status);
        }
    }
}
