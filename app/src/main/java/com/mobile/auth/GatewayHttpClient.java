/*
 * Performs GET requests for a carrier gateway login flow and returns either the response body or a
 * small JSON error built from a redirect. requestHttps and requestHttp open a connection,
 * optionally through a given Network, and handle redirects themselves. A 302 Location query is
 * scanned for a message id, kept in a shared field, and an error code. When no error code is
 * found, the method calls itself or its sibling on the Location URL, picking the method from the
 * URL scheme. Failures end in a null result.
 */
package com.mobile.auth;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class GatewayHttpClient {

    /**
     * Written from each redirect's "messageid" parameter and kept across calls and redirect hops.
     * It is reported as "data" in the error JSON, so an err_code placed before messageid in a
     * query reports the value left by an earlier response, or "" if none has been seen.
     */
    private String messageId = "";

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
     * default charset. Returns null if reading fails. If closing throws a Throwable that is not an
     * Exception, it is reported and the return in finally replaces the text with null.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i;
            while ((i = is.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
            byte[] data = bos.toByteArray();
            String msg = new String(data);
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (is != null)
                    is.close();
            } catch (Exception e) {
            } catch (Throwable t) {
                ExceptionReporter.report(t);
                return null;
            }
        }
        return null;
    }

    /**
     * Sends a GET to an https URI, copying the headers first, and returns the body on 200. On 302
     * it returns an error JSON or the result of following the redirect. Other status codes and any
     * Exception give null.
     */
    public String requestHttps(String uri, HashMap<String, String> headers, Network network) {
        HttpsURLConnection con = null;
        try {
            AuthLogger.logInfo(uri);
            URL url = new URL(uri);
            // A Network can only open the connection on API 21 and later. Otherwise the request
            // uses the process's default route.
            if (network != null && Build.VERSION.SDK_INT >= 21) {
                con = (HttpsURLConnection) network.openConnection(url);
            } else {
                // A non-https URI makes this cast throw, which the catch below turns into a null
                // result.
                con = (HttpsURLConnection) url.openConnection();
            }
            con.setDoInput(true);
            con.setDoOutput(false);
            con.setUseCaches(false);
            //不设置重定向,改为重定向时通过获取到的url解析参数
            con.setInstanceFollowRedirects(false);
            // Connecting and reading each wait at most 5000 ms before throwing, which also ends in
            // null.
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            // Accepts the peer only when its SSL session verifies for one of two fixed host names.
            // The requested hostname is used only in the log line.
            con.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    try {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        boolean vd = hv.verify("wostore.cn", session);
                        if(!vd){
                            vd = hv.verify("10010.com", session);
                        }
                        AuthLogger.logInfo("Hostname:" + hostname + " verify:" + vd);
                        return  vd;
                    }catch (Throwable e) {
                        ExceptionReporter.report(e);
                    }
                    return false;
                }
            });
            // setRequestProperty replaces any earlier value for the same key. The keep-alive value
            // added afterwards is appended, so a caller-supplied Connection header ends up with
            // both values.
            if (null != headers) {
                Iterator it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = headers.get(key);
                    con.setRequestProperty(key, value);
                }
            }
            con.addRequestProperty("Connection", "keep-alive");
            con.connect();


            // 判断请求是否成功
            if (con.getResponseCode() == 200) {
                // 获取返回的数据
                String response = readStream(con.getInputStream());
                // 200 is the only status that yields the body. The other 2xx codes fall through to
                // null.
                return response;
            } else if (con.getResponseCode() == 302) {
                String redirectUrl = con.getHeaderField("Location");
                if(!TextUtils.isEmpty(redirectUrl)){
                    // The query is parsed only when the URL has exactly one '?'. Otherwise the
                    // redirect is followed without looking for parameters.
                    String[] pl = redirectUrl.split("\\?");
                    if(pl != null && pl.length == 2){
                        String[] params = pl[1].split("&");
                        if(params != null){
                            for (int i = 0; i < params.length; i ++){
                                // contains matches the text anywhere in the parameter. A value is
                                // taken only when splitting on '=' gives exactly two parts, so
                                // "messageid=" with an empty value or "messageid=a=b" leaves the
                                // field unchanged.
                                if(params[i].contains("messageid=")){
                                    String[] ids = params[i].split("=");
                                    if(ids.length == 2){
                                        messageId = ids[1];
                                    }
                                }
                                if(params[i].contains("err_code=")){
                                    String[] eds = params[i].split("=");
                                    if(eds.length == 2){
                                        String err = eds[1];
                                        JSONObject errorJson = new JSONObject();
                                        errorJson.put("code", err);
                                        // Six known codes map to fixed messages. Any other code is
                                        // wrapped as "(code)" plus the unknown-error text.
                                        errorJson.put("msg", err.equals("-1") ? "(-1)ret_url长度超限(最大1024)" :
                                                err.equals("-2") ? "(-2)公网IP校验错误(未匹配到省分信息)":
                                                        err.equals("-4") ? "(-4)缺失APPID":
                                                                err.equals("-5") ? "(-5)当前省分暂不支持取号" :
                                                                        err.equals("-10") ? "(-10)系统内部错误" :
                                                                                err.equals("-11") ? "(-11)私网IP校验错误": "(" + err + ")未知错误");
                                        errorJson.put("data", messageId);
                                        return errorJson.toString();
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no usable err_code was found. The case-insensitive scheme
                    // picks the method, and headers are not sent again to the new location.
                    if(redirectUrl.toLowerCase().startsWith("https")){
                        return requestHttps(redirectUrl, null, network);
                    }else{
                        return requestHttp(redirectUrl, null, network);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects on every exit path. If disconnect throws, the Throwable is reported and
            // this return replaces any body or error JSON already produced.
            try {
                if (con != null)
                    con.disconnect();
            }catch (Throwable t){
                ExceptionReporter.report(t);
                return null;
            }


        }
        // Reached on exceptions, on status codes other than 200 and 302, and on a 302 without a
        // Location header.
        return null;
    }

    /**
     * Same flow as requestHttps over a plain HttpURLConnection, without the custom hostname check.
     * A 302 to an https URL is handed to requestHttps.
     */
    public String requestHttp(String uri, HashMap<String, String> headers, Network network) {
        HttpURLConnection con = null;
        try {
            AuthLogger.logInfo(uri);
            URL url = new URL(uri);
            // With a Network on API 21 and later the request is bound to that network. A redirect
            // hop passes the same network on.
            if (network != null && Build.VERSION.SDK_INT >= 21) {
                con = (HttpURLConnection) network.openConnection(url);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            con.setDoInput(true);
            con.setDoOutput(false);
            con.setUseCaches(false);
            //不设置重定向,改为重定向时通过获取到的url解析参数
            con.setInstanceFollowRedirects(false);
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            if (null != headers) {
                Iterator it = headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = headers.get(key);
                    con.setRequestProperty(key, value);
                }
            }
            con.addRequestProperty("Connection", "keep-alive");
            con.connect();


            // 判断请求是否成功
            if (con.getResponseCode() == 200) {
                // 获取返回的数据
                String response = readStream(con.getInputStream());
                return response;
            } else if (con.getResponseCode() == 302) {
                // An empty or missing Location skips parsing and redirecting, so the method
                // returns null.
                String redirectUrl = con.getHeaderField("Location");
                if(!TextUtils.isEmpty(redirectUrl)){
                    String[] pl = redirectUrl.split("\\?");
                    if(pl != null && pl.length == 2){
                        String[] params = pl[1].split("&");
                        if(params != null){
                            for (int i = 0; i < params.length; i ++){
                                // The messageId found here is shared with requestHttps, so an id
                                // seen on an http hop is reported by a later https hop, and the
                                // other way round.
                                if(params[i].contains("messageid=")){
                                    String[] ids = params[i].split("=");
                                    if(ids.length == 2){
                                        messageId = ids[1];
                                    }
                                }
                                if(params[i].contains("err_code=")){
                                    String[] eds = params[i].split("=");
                                    if(eds.length == 2){
                                        String err = eds[1];
                                        JSONObject errorJson = new JSONObject();
                                        errorJson.put("code", err);
                                        errorJson.put("msg", err.equals("-1") ? "(-1)ret_url长度超限(最大1024)" :
                                                err.equals("-2") ? "(-2)公网IP校验错误(未匹配到省分信息)":
                                                        err.equals("-4") ? "(-4)缺失APPID":
                                                                err.equals("-5") ? "(-5)当前省分暂不支持取号" :
                                                                        err.equals("-10") ? "(-10)系统内部错误" :
                                                                                err.equals("-11") ? "(-11)私网IP校验错误": "(" + err + ")未知错误");
                                        errorJson.put("data", messageId);
                                        return errorJson.toString();
                                    }
                                }
                            }
                        }
                    }
                    // The redirect recursion has no depth count of its own. It stops only at a
                    // 200, an err_code, or a failure.
                    if(redirectUrl.toLowerCase().startsWith("https")){
                        return requestHttps(redirectUrl, null, network);
                    }else{
                        return requestHttp(redirectUrl, null, network);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in requestHttps, a Throwable from disconnect turns the method's result into null.
            try {
                if (con != null)
                    con.disconnect();
            }catch (Throwable t){
                ExceptionReporter.report(t);
                return null;
            }


        }
        // Null here covers thrown exceptions, unhandled status codes and redirects without a
        // Location.
        return null;
    }



}
