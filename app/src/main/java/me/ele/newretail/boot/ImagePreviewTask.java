/*
 * Registers the WVUIImagepreview class with the WindVane plugin manager under the same name, so
 * web pages can call it once this boot task runs.
 */
package me.ele.newretail.boot;

import android.taobao.windvane.jsbridge.WVPluginManager;

import me.ele.newretail.jsbridge.imagepreview.WVUIImagepreview;

/**
 * 图片预览任务
 */

public class ImagePreviewTask implements RetailTask {

    @Override
    public void execute() {
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class);
    }
}
