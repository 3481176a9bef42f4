package com.baidu.waimai.wmwebplugin;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.waimai.wmwebplugin.model.WebPluginConfigModel;
import com.baidu.waimai.wmwebplugin.utils.WebPluginUtils;

/**
 * JS调用动态组件的方法类
 */

public class WebPluginCall {

    public static final String KEY_PLUGIN_ID = "pluginId";
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_DOWNLOAD_URL = "downloadUrl";

    /**
     * 获取动态组件的H5路径
     *
     * @param uri  请求的URI，格式为：http://shop.example/purchase/orderconf.html?pluginId=1002&pageName=confirm-order#keyVersion=wm&retVersion=wm_retail_release_6.6.0
     * @return     返回H5路径，例如：file:///storage/emulated/0/Android/data/com.baidu.waimai/files/Download/plugin/1002/android/templates/one.html
     */
    public static String startWebPlugin(String uri){
        String result = "";
        try {
            Uri mUri = Uri.parse(uri);
            String pluginId = mUri.getQueryParameter(KEY_PLUGIN_ID);
            String pageName = mUri.getQueryParameter(KEY_PAGE_NAME);
            String query = mUri.getQuery();
            // getQuery returns the decoded query, so a "%23" in the input comes back as "#";
            // re-encoding it keeps it inside the query of the new file URL instead of starting a
            // fragment there.
            query = query.replace("#", "%23");
            String dir = WebPluginUtils.getPluginDir(pluginId);
            WebPluginConfigModel configModel = WebPluginUtils.getConfigModel(dir);
            WebPluginConfigModel.Pages page = WebPluginUtils.getPageFile(pageName, configModel);
            // The whole original query is appended, so the page receives pluginId, pageName and
            // any other parameters, e.g. "?pluginId=1002&pageName=confirm-order".
            String url = "file://" + dir + page.getFile() + "?" + query;
            result =  url;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断当前动态页面/组件是否可用。参数直接传入JS调用URL即可。通过检测配置文件是否存在、文件目录是否可以访问来判断。
     *
     * @param uri            W5页面内触发调用的URL调用
     * @return               true - 可用 false - 不可用
     */
    public static boolean isWebPluginValid(String uri) {
        boolean result = false;
        try {
            Uri mUri = Uri.parse(uri);
            String pluginId = mUri.getQueryParameter(KEY_PLUGIN_ID);
            String pageName = mUri.getQueryParameter(KEY_PAGE_NAME);
            String downloadUrl = mUri.getQueryParameter(KEY_DOWNLOAD_URL);
            // A URI that carries downloadUrl is reported as not valid, whatever is on disk, so
            // callers go through a download instead.
            if (TextUtils.isEmpty(downloadUrl)) {
                if (!TextUtils.isEmpty(pluginId) && !TextUtils.isEmpty(pageName)) {
                    String dir = WebPluginUtils.getPluginDir(pluginId);
                    WebPluginConfigModel webPluginConfigModel = WebPluginUtils.getConfigModel(dir);
                    if (webPluginConfigModel != null && webPluginConfigModel.getPages() != null) {
                        WebPluginConfigModel.Pages pageBean = WebPluginUtils.getPageFile(pageName, webPluginConfigModel);
                        // The page counts as usable only when the config names a non-empty file
                        // for it; whether that file exists on disk is not checked here.
                        if (pageBean != null && !TextUtils.isEmpty(pageBean.getFile())) {
                            result = true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断当前Web组件是否需要登录
     */
    public static boolean isWebPluginLoginNeed(String uri){
        boolean result = false;
        try{
            Uri mUri = Uri.parse(uri);
            String pluginId = mUri.getQueryParameter(KEY_PLUGIN_ID);
            String pageName = mUri.getQueryParameter(KEY_PAGE_NAME);
            String dir = WebPluginUtils.getPluginDir(pluginId);
            WebPluginConfigModel config = WebPluginUtils.getConfigModel(dir);
            WebPluginConfigModel.Pages pages = WebPluginUtils.getPageFile(pageName, config);
            // When config or page lookup yields null, the resulting exception is caught below and
            // the method returns false.
            String login = pages.getLogin();
            // Any non-empty value other than "0" means login is required, e.g. "1" gives true,
            // while "" or "0" gives false.
            if (!TextUtils.isEmpty(login) && !"0".equals(login)) {
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
