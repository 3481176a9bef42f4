/*
 * Fulfils the framework's PageReloader hook; reloadPage has an empty body and takes no action for
 * any param.
 */
package me.ele.newretail.submit.extensions;

import com.alibaba.fastjson.JSONObject;

import me.ele.echeckout.placeorder.api.config.callback.PageReloader;

public class PageReloadExtension extends PageReloader {

    @Override
    public void reloadPage(JSONObject param) {

    }
}
