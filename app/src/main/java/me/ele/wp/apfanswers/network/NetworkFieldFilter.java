/*
 * Rebuilds the params of "network" events before passing them on, while other events go through
 * unchanged. A 304 response is dropped. When status is an Integer, successful requests to filtered
 * hosts or domains are dropped; otherwise a new map is filled with the base fields and the success
 * and fail fields listed in the config. The code then adds a pvid parsed from the request header,
 * the network name and an optional check token. A query string may also be cut from url, either
 * discarded or stored under a separate key. The new map replaces the event's params.
 */
package me.ele.wp.apfanswers.network;

import android.text.TextUtils;

import com.selnelor.checksdk.CheckBase;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.filestore.LogUploader;
import me.ele.wp.apfanswers.filestore.interceptor.Event2;
import me.ele.wp.apfanswers.filestore.interceptor.Processor2;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.response.DemoteConfig.ConfigDTO;
import me.ele.wp.apfanswers.util.CodecUtils;
import me.ele.wp.apfanswers.util.DeviceInfo2;

public class NetworkFieldFilter implements Processor2 {

  /**
   * These fields are copied for each network event with an Integer status, whatever the config
   * holds.
   */
  private String[] baseFields = new String[]{
      "status",
      "time",
      "url",
      "http_client",
      "http_code",
      "protocol",
      "request_id",
      "serverOffset",
      "pvid",
      "tags",
      "extra"
  };
  /**
   * These domains are used only when the config gives no domain list. Each is matched as a
   * substring of the full URL of a successful request, and a match drops the event.
   */
  private String[] defaultDomains = new String[]{
      "mmstat.com",
      "alipayobjects.com",
      "alibabausercontent.com",
      "alicdn.com",
      "static-cdn.example",
      "qlogo.cn"
  };
  private static final int STATUS_SUCCESS = 1;
  private static final String MONITOR_HOST = "app-monitor.example";

  @Override
  public Event2 intercept(Chain chain) {
    if ("network".equals(chain.getName())) {
      Object obj = chain.getParams().get("url");
      // http_code is compared as text, so both an Integer 304 and the String "304" drop the event.
      if ("304".equals(String.valueOf(chain.getParams().get("http_code")))) {
        return null;
      }
      Map map = chain.getParams();
      Object status = map.get("status");
      HashMap<String, Object> fieldMap = new HashMap<>();
      // Without an Integer status, fieldMap starts empty, so only the fields added below reach the
      // next processor.
      if (status instanceof Integer) {
        DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
        if (shouldSkipHost((int) status, (String) obj, demoteConfig)) {
          return null;
        }
        copyFields((int) status, map, fieldMap, demoteConfig);
      }
      if (map.get("requestHeader") != null) {
        String pvid = extractPvid(String.valueOf(map.get("requestHeader")));
        // A pvid with no dot is left out.
        if (!TextUtils.isEmpty(pvid) && pvid.contains(".")) {
          fieldMap.put("pvid", pvid);
        }
      }
      fieldMap.put("net", DeviceInfo2.getNetworkName());

      DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
      // The check token is added only when the uploader reports the server reachable and
      // common.enableCheckSDK is 1. CheckBase.report sees fieldMap as built so far, before any url
      // change below. An empty token is not stored.
      if (LogUploader.serverReachable && demoteConfig != null && demoteConfig.getConfig() != null
          && demoteConfig.getConfig().getCommon() != null && demoteConfig.getConfig().getCommon().getEnableCheckSDK() == 1) {

        String tokenMonitor = CheckBase.report(fieldMap);

        if(!tokenMonitor.equals("")){
          fieldMap.put("token", tokenMonitor);
        }
      }


      if (obj instanceof String) {
        String url = (String) obj;
        if (url.contains("?")) {
          String endString = url.substring(0, url.indexOf("?"));
          DemoteConfig demoteConfig1 = DemoteConfigCache.getConfig();
          if (demoteConfig1 != null && demoteConfig1.getConfig() != null && demoteConfig1.getConfig().getCommon() != null && demoteConfig1.getConfig().getCommon().getDelQuery() == 1) {
            fieldMap.put("url", endString);
          } else {
            String startString = url.substring(url.indexOf("?") + 1);
            if (startString != null && !startString.isEmpty() && CodecUtils.needsEncryption(startString)) {
              fieldMap.put("url", endString);
              String query = CodecUtils.decodeOrEmpty(startString);
              // An empty result stores a queryError note instead, and the query text itself is
              // lost.
              if ("".equals(query)) {
                fieldMap.put("queryError", "Origin info dropped with compress IOException.");
              } else {
                fieldMap.put(CodecUtils.addGzipPrefix("query"), query);
              }
            }
          }
        }
      }
      return chain.proceed(chain.getName(), fieldMap);
    }
    return chain.proceed(chain.getName(), chain.getParams());
  }

  /**
   * URL-decodes the header, cuts from "x-ltraffic-src" to the next "}", decodes that piece again,
   * and returns the text from 7 characters past "pvid" up to the next "_". For example,
   * x-ltraffic-src:{"pvid":"1.2_x"} gives "1.2". Any exception, such as a missing "}", is caught
   * and gives null.
   */
  private static String extractPvid(String requestHeader) {
    String result = null;
    try {
      if (requestHeader.contains("x-ltraffic-src")) {
        requestHeader = URLDecoder.decode(requestHeader, "utf-8");
        int startIndex = requestHeader.indexOf("x-ltraffic-src");
        int endIndex = requestHeader.indexOf("}", startIndex);
        String tmpStr = requestHeader.substring(startIndex, endIndex);
        tmpStr = URLDecoder.decode(tmpStr, "utf-8");
        startIndex = tmpStr.indexOf("pvid");
        endIndex = tmpStr.indexOf("_", startIndex);
        result = tmpStr.substring(startIndex + 7, endIndex);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return result;
  }

  /**
   * Only non-null values are copied. Success fields from the config are copied for every status,
   * and fail fields only when status is not STATUS_SUCCESS. A name listed more than once just
   * writes the same value again.
   */
  private void copyFields(int status, Map<String, Object> originFields, HashMap<String, Object> toFields, DemoteConfig demoteConfig) {
    //list all the base fields
    for (String f : baseFields) {
      Object value = originFields.get(f);
      if (value != null) {
        toFields.put(f, value);
      }
    }
    //list all the success and fail fields
    if (demoteConfig != null && demoteConfig.getConfig() != null && demoteConfig.getConfig().getNetworkField() != null) {
      ConfigDTO.NetworkFieldDTO networkField = demoteConfig.getConfig().getNetworkField();
      List<String> successFields = networkField.getSuccess();
      if (successFields != null && !successFields.isEmpty()) {
        for (String f : successFields) {
          Object value = originFields.get(f);
          if (value != null) {
            toFields.put(f, value);
          }
        }
      }
      if (STATUS_SUCCESS != status && networkField.getFail() != null && !networkField.getFail().isEmpty()) {
        for (String f : networkField.getFail()) {
          Object value = originFields.get(f);
          if (value != null) {
            toFields.put(f, value);
          }
        }
      }
    }
  }

  private boolean shouldSkipHost(int status, String url, DemoteConfig demoteConfig) {
    if (STATUS_SUCCESS != status) {
      return false;
    }
    if (!TextUtils.isEmpty(url)) {
      String host = null;
      try {
        URL p = new URL(url);
        host = p.getHost();
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      DemoteConfig.ConfigDTO configDTO = null;
      if (demoteConfig != null && demoteConfig.getConfig() != null) {
        configDTO = demoteConfig.getConfig();
      }
      ArrayList<String> hosts = new ArrayList<>();
      if (configDTO != null && configDTO.getHostFilter() != null && configDTO.getHostFilter().size() > 0) {
        hosts.addAll(configDTO.getHostFilter());
      }
      if (!hosts.contains(MONITOR_HOST)) {
        hosts.add(MONITOR_HOST);
      }
      if (hosts.contains(host)) {
        return true;
      }
      ArrayList<String> domains = new ArrayList<>();
      if (configDTO != null && configDTO.getDomain() != null && configDTO.getDomain().size() > 0) {
        domains.addAll(configDTO.getDomain());
      } else {
        Collections.addAll(domains, defaultDomains);
      }
      for (String domain : domains) {
        if (!TextUtils.isEmpty(domain) && url.contains(domain)) {
          return true;
        }
      }
    }

    return false;
  }
}
