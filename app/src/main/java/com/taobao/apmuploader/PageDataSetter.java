/*
 * Attaches scroll metrics and error codes to monitored pages held in PageStore, and sends Flutter
 * errors to the business error reporter. A scroll report for a hash code with no stored page is
 * dropped silently.
 */
package com.taobao.apmuploader;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.monitor.procedure.IPage;

import java.util.Map;

public class PageDataSetter {
    /**
     * Keys under which values are recorded on a page's data setter.
     */
    static String kAPMPageName = "flutter_pageName";

    static String kAPMPageErrorCode = "errorCode";

    static String kAPMPageScrollFPSAVG = "flutter_fpsAverage";
    static String kAPMPageScrollSlowTime = "flutter_slowTime";
    static String kAPMPageScrollStates = "flutter_scrollInfoStages";
    static String kAPMPageScrollScrollTime = "flutter_scrollTime";
    public static String REPORT_PAGE_SCROLL = "ReportPageScroll";
    public static String REPORT_FLUTTER_ERROR = "ReportFlutterError";

    /**
     * Package-private constructor; every member is static.
     */
    PageDataSetter() {}

    public static void reportPageScroll(Map<String,Object> map){
        String pageHashCode = String.valueOf(map.get("pageHashCode"));
        // Each value is cast to String, so a number sent for fps or either time throws
        // ClassCastException.
        String pageName =(String) map.get("pageName");
        String fps = (String) map.get("fps");
        String slowTime = (String) map.get("slowTime");
        String scrollTime = (String) map.get("scrollTime");

        IPage p = PageStore.getPage(pageHashCode);
        if(p != null){
            IPage.PageDataSetter pageDataSetter = p.getPageDataSetter();
            // Milliseconds of uptime, the same clock the render callbacks use, mark when the
            // scroll stage was reached.
            long timeStamp = SystemClock.uptimeMillis();
            pageDataSetter.onStage(kAPMPageScrollStates,timeStamp);
            pageDataSetter.addProperty(kAPMPageName,pageName);
            pageDataSetter.addProperty(kAPMPageScrollFPSAVG,fps);
            pageDataSetter.addProperty(kAPMPageScrollSlowTime,slowTime);
            pageDataSetter.addProperty(kAPMPageScrollScrollTime,scrollTime);
        }
    }

    /**
     * Does nothing for a null page; otherwise records errorCode as a page property.
     */
    public static void reportErrorCode(IPage page, int errorCode){
        if(page != null){
            page.getPageDataSetter().addProperty(kAPMPageErrorCode,errorCode);
        }
    }
    public static void reportFlutterError(Map<String,Object> map,Context context){
        String stack = (String) map.get("stack");
        String pageUrl = (String) map.get("pageUrl");
        String info = (String) map.get("info");
        String type = (String) map.get("type");

        BizErrorModule bem = new BizErrorModule();
        // Maps the Flutter fields onto the report as follows: type becomes the business type, info
        // the exception code, pageUrl the first argument and stack the detail. The version is
        // fixed.
        bem.aggregationType = AggregationType.CONTENT;
        bem.businessType = type;
        bem.exceptionCode = info;
        bem.exceptionArg1 = pageUrl;
        bem.exceptionDetail = stack;
        bem.exceptionVersion = "1.0.0.0";
        // Records the thread that handled the channel call.
        bem.thread = Thread.currentThread();

        BizErrorReporter.getInstance().send(context,bem);
    }
}
