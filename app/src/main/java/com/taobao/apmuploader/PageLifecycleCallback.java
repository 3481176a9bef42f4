/*
 * Drives monitored page lifecycles from Flutter events keyed by a page hash code. Create builds a
 * page bound to a new View and stores it, appear and disappear look it up, and destroy removes it.
 * Events for unknown or already destroyed hashes are ignored.
 */
package com.taobao.apmuploader;

import android.content.Context;
import android.view.View;

import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.PageFactoryProxy;

public class PageLifecycleCallback {

    /**
     * 页面pageName、pageHashCode create了
     * @param pageName
     * @param pageHashCode
     */
    public static String PAGE_CREATE = "PageCreate";
    public static void onPageCreate(Context context, String pageHashCode, String pageName){
        // A fresh View gives the monitor a native object to attach the page to. pageName is passed
        // for both name arguments.
        IPage page = PageFactoryProxy.getInstance().createPage(new View(context),true);
        page.getPageLifecycleCallback().onPageCreate(pageName, pageName,null);
        // A repeated create with the same hash replaces the stored page without destroying the old
        // one.
        PageStore.setPage(pageHashCode,page);
    }
    /**
     * 页面 pageHashCode Appear了
     * @param pageHashCode
     */
    public static String PAGE_APPEAR = "PageAppear";
    public static void onPageAppear(String pageHashCode){

        IPage page = PageStore.getPage(pageHashCode);
        if(page!=null){
            page.getPageLifecycleCallback().onPageAppear();
        }
    }
    /**
     * 页面 pageHashCode Disappear了
     * @param pageHashCode
     */
    public static String PAGE_DISAPPEAR = "PageDisappear";
    public static void onPageDisappear(String pageHashCode){
        IPage page = PageStore.getPage(pageHashCode);
        if(page != null){
            page.getPageLifecycleCallback().onPageDisappear();
        }
    }
    /**
     * 页面 pageHashCode Destroy了
     * @param pageHashCode
     */
    public static String PAGE_DESTROY = "PageDestroy";
    public static void onPageDestroy(String pageHashCode){
        // Removing before the callback means a second destroy for the same hash finds nothing.
        IPage page = PageStore.removePage(pageHashCode);
        if(page != null){
            page.getPageLifecycleCallback().onPageDestroy();
        }
    }
}
