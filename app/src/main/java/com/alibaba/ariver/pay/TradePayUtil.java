/*
 * Builds or rewrites the order string passed to the Alipay SDK so that it carries a bizcontext
 * JSON with sc set to tinyapp and the mini-app's tinyAppId. processBizContext edits a
 * caller-supplied string purely by text search. Based on how the string is quoted, it fills an
 * empty bizcontext, adds fields to an existing one, or appends a new one. buildPayInfoStr
 * assembles a fresh string of quoted key=value pairs from a trade number, including the host app's
 * version name.
 */
package com.alibaba.ariver.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class TradePayUtil {

    /**
     * Nothing is parsed here: the branches are tried in order by substring tests and the first
     * match wins. Any occurrence of tinyapp, even outside bizcontext, stops every edit, which
     * prevents a second call from inserting the fields twice.
     */
    public static String processBizContext(String payInfoStr, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return payInfoStr;
        }
        String newPayInfoStr = payInfoStr;
        if (payInfoStr.contains("tinyapp")) {
            //can not processBizContext again
            return payInfoStr;
        } else if (payInfoStr.contains("bizcontext=\"\"")) {
            // Example: for a="1"&bizcontext="" the first quote inside the tail sits at offset 11,
            // and inserting at 12 gives bizcontext="{"sc":"tinyapp","tinyAppId":"X"}".
            int bizStartIndex = payInfoStr.indexOf("bizcontext=\"\"");
            String bizAndFollowStr = payInfoStr.substring(bizStartIndex);
            int jsonStart = bizAndFollowStr.indexOf("\"");
            String insertBizContext = "{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
            StringBuilder newBizAndFollowStr = new StringBuilder(bizAndFollowStr);
            newBizAndFollowStr.insert(jsonStart + 1, insertBizContext);
            newPayInfoStr = payInfoStr.substring(0, bizStartIndex) + newBizAndFollowStr.toString();
        }else if(payInfoStr.contains("\"&")){
            if (payInfoStr.contains("bizcontext=\"{")) {
                int bizStartIndex = payInfoStr.indexOf("bizcontext=\"{");
                String bizAndFollowStr = payInfoStr.substring(bizStartIndex);
                // The fields go right after the opening brace and end with a comma. For example,
                // bizcontext="{"a":1}" becomes bizcontext="{"sc":"tinyapp",
                // "tinyAppId":"X","a":1}".
                int jsonStart = bizAndFollowStr.indexOf("{");
                String insertBizContext = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
                StringBuilder newBizAndFollowStr = new StringBuilder(bizAndFollowStr);
                newBizAndFollowStr.insert(jsonStart + 1, insertBizContext);
                newPayInfoStr = payInfoStr.substring(0, bizStartIndex) + newBizAndFollowStr.toString();
            } else {
                payInfoStr = payInfoStr + "&bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}\"";
                newPayInfoStr = payInfoStr;
            }
        } else if (payInfoStr.contains("bizcontext={")) {
            int bizStartIndex = payInfoStr.indexOf("bizcontext={");
            String bizAndFollowStr = payInfoStr.substring(bizStartIndex);
            int jsonStart = bizAndFollowStr.indexOf("{");
            String insertBizContext = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
            StringBuilder newBizAndFollowStr = new StringBuilder(bizAndFollowStr);
            newBizAndFollowStr.insert(jsonStart + 1, insertBizContext);
            newPayInfoStr = payInfoStr.substring(0, bizStartIndex) + newBizAndFollowStr.toString();
        } else {
            // With no bizcontext and no quoted pairs, an unquoted bizcontext is appended as a new
            // & pair.
            newPayInfoStr = payInfoStr + "&bizcontext={\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
        }
        return newPayInfoStr;
    }

    /**
     * Emits app_name, appenv, trade_no, an optional bizcontext, biz_type and an optional
     * extern_token, in that order, joined by &. Every value is in double quotes, and isAlipay
     * false gives app_name="tb".
     */
    public static String buildPayInfoStr(String tradeNO, Context context, String appId, boolean isAlipay, String externToken) {
        String payInfo = "";
        payInfo += "app_name=\"" + (isAlipay ? "alipay" : "tb") + "\"";
        payInfo += "&";
        payInfo += "appenv=\"" + getAppEnv(context) + "\"";
        payInfo += "&";
        payInfo += "trade_no=\"" + tradeNO + "\"";

        if (!TextUtils.isEmpty(appId)) {
            payInfo += "&";
            payInfo += "bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}\"";
        }

        payInfo += "&";
        payInfo += "biz_type=" + "\"trade\"";
        if (!TextUtils.isEmpty(externToken)) {
            payInfo += "&";
            payInfo += "extern_token=" + "\"" + externToken + "\"";
        }

        return payInfo;
    }

    private static String getAppEnv(Context context) {
        return "appid=alipay^system=android^version=" + getVersionName(context);
    }

    /**
     * If the package info cannot be read, the exception is only printed and the empty string is
     * returned, so appenv ends with version= and nothing after it.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
