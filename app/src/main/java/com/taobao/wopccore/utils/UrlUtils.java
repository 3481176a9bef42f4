/*
 * Wraps android.net.Uri parsing for URL strings. It extracts the host, reads the seller_nick and
 * activityId query parameters of opaque URIs, and strips the query part. parserUri is shared by
 * the getters: an empty string gives a null Uri, and the getters then return "".
 */
package com.taobao.wopccore.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 封装 Url工具分析类，兼容Uri的schema ,opaque 类型.
 */
public class UrlUtils {

    public static String getDomain(String urlString){
        Uri uri = parserUri(urlString);
        if(uri == null)return "";
        // A URI without a host gives "" rather than null.
        return TextUtils.isEmpty(uri.getHost())?"":uri.getHost();
    }

    /**
     * 获取URI 的seller_nick
     */
    public static String getSellerNick(String urlString){
        String seller_nick = "";
        Uri uri = parserUri(urlString);
        try{
            if(uri == null)return "";
            // Only opaque URIs are queried. Any exception, a missing parameter or a non-opaque URI
            // leaves the result empty, and then "test_seller" is returned.
            if(uri.isOpaque()) { //这里只考虑 opaque == true 的情况
                seller_nick = uri.getQueryParameter("seller_nick");
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(seller_nick)){
            return "test_seller";
        }else {
            return seller_nick;
        }
    }


    /**
     * 获取URI 的activityId
     */
    public static String getActivityId(String urlString){
        String activityId = "";
        Uri uri = parserUri(urlString);
        try{
            if(uri == null)return "";
            if(!uri.isOpaque())return ""; //这里只考虑 opaque == true 的情况
            // An absent parameter can give null here. An exception leaves the value "".
            activityId = uri.getQueryParameter("activityId");
        }catch(Exception e){
            e.printStackTrace();
        }
        return activityId;
    }

    /**
     * Uri 封装和异常保护
     */
    public static Uri parserUri(String urlString){
        if(TextUtils.isEmpty(urlString))return null;
        Uri uri = null;
        try{
            // Parse exceptions are printed and swallowed, so the result can still be null.
            uri = Uri.parse(urlString);
            if(uri==null)return null;
        }catch(Exception e){
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 去掉 URL 中的 "?query" 部分
     */
    public static String urlSplitQuery(String urlStr){
        String url = urlStr;
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if(uri != null){
                String query = uri.getQuery();
                if(!TextUtils.isEmpty(query)){
                    url = url.replace("?"+query,"");
                }
            }
        }
        return url;
    }

}
